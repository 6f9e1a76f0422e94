/*
 * Shows a row of two options, each a text label with an indicator icon, and keeps exactly one of
 * them highlighted in white while the other is greyed. Construction inflates the row, makes it
 * 55dp tall and centred, and marks the first option as chosen. A tap on either option restyles
 * both options through selectItem and then reports that option's index (0 or 1) to the
 * ItemSelectListener, if one is set. Calling selectItem directly changes only the look and does
 * not notify the listener.
 */
package com.pelbero.obsbot.widget.customView;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.SystemUtils;

public class BeautyAFilterSelect extends RelativeLayout {
    /**
     * Kept so resetDefaultState and selectItem can look up the grey colour resource.
     */
    private Context context;
    private LinearLayout rootView;

    private LinearLayout firstItem;
    private TextView firstText;
    private ImageView firstIcon;

    private LinearLayout secondItem;
    private TextView secondText;
    private ImageView secondIcon;

    public BeautyAFilterSelect(Context context) {
        this(context, null);
    }

    public BeautyAFilterSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyAFilterSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }


    private void initView(Context context) {
        this.context = context;

        // Inflated with no parent, so the layout params on the XML root are not applied; the code
        // below sets the width, height and centring itself before addView.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_beauty_filter, null, false);

        firstItem = rootView.findViewById(R.id.item_first);
        firstText = rootView.findViewById(R.id.txt_first);
        firstIcon = rootView.findViewById(R.id.icon_first);

        secondItem = rootView.findViewById(R.id.item_second);
        secondText = rootView.findViewById(R.id.txt_second);
        secondIcon = rootView.findViewById(R.id.icon_second);

        // Full width and 55dp tall, centred in this RelativeLayout; dp2px is given the application
        // context rather than the view's own context.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) SystemUtils.dp2px(EESmartAppContext.getContext(), 55));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.setLayoutParams(params);
        rootView.setGravity(Gravity.CENTER);

        addView(rootView);

        // Must run after the findViewById calls, because it uses all four child views.
        resetDefaultState();

        firstItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new selection is drawn before the listener runs, so the listener already
                // sees the highlighted option.
                selectItem(0);
               if(itemSelectListener!=null){
                   itemSelectListener.onItemSelected(0);
               }
            }
        });


        secondItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(1);

                if(itemSelectListener!=null){
                    itemSelectListener.onItemSelected(1);
                }
            }
        });
    }

    /**
     * Starting look: the first option is white with its icon visible, and the second is grey with
     * its icon INVISIBLE, which keeps its space. Both labels are set to size 16, and selectItem
     * never changes that size. No icon image is set here, so each icon shows whatever image it
     * already has.
     */
    private void resetDefaultState(){
        firstIcon.setVisibility(View.VISIBLE);
        firstText.setTextSize(16);
        firstText.setTextColor(Color.WHITE);

        secondIcon.setVisibility(View.INVISIBLE);
        secondText.setTextSize(16);
        secondText.setTextColor(context.getResources().getColor(R.color.color_585858));
    }

    /**
     * First turns both options grey with hidden icons, then highlights only the option at
     * position. Any position other than 0 or 1 leaves both options grey.
     */
    public void selectItem(int position) {
        firstIcon.setVisibility(View.INVISIBLE);
        secondIcon.setVisibility(View.INVISIBLE);
        // Context.getColor exists only from API 23 (M), so older devices read the colour through
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            firstText.setTextColor(context.getColor(R.color.color_585858));
            secondText.setTextColor(context.getColor(R.color.color_585858));
        } else {
            firstText.setTextColor(context.getResources().getColor(R.color.color_585858));
            secondText.setTextColor(context.getResources().getColor(R.color.color_585858));
        }
        switch (position) {
            case 0: {
                firstText.setTextColor(Color.WHITE);
                firstIcon.setVisibility(View.VISIBLE);
                firstIcon.setImageResource(R.mipmap.sel_menu_item);

            }
            break;
            case 1: {
                secondText.setTextColor(Color.WHITE);
                secondIcon.setVisibility(View.VISIBLE);
                secondIcon.setImageResource(R.mipmap.sel_menu_item);
            }
            break;
        }
    }

    public interface ItemSelectListener{
        void onItemSelected(int position);
    }
    /**
     * Null until setOnClickItemListener is called; while it is null, taps still change the
     * highlight.
     */
    private ItemSelectListener itemSelectListener;

    public void setOnClickItemListener(ItemSelectListener listener){
        this.itemSelectListener=listener;
    }
}
