/*
 * Pages a list of string resource ids and colours the text of the page at selectedIndex
 * differently from the others. The page layout is chosen by screen orientation each time a page is
 * built. setSelectedIndex stores the index and calls notifyDataSetChanged; because getItemPosition
 * returns -2, which is PagerAdapter's POSITION_NONE, the existing pages are rebuilt through
 * instantiateItem and pick up the new colours.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.ViewPagerAdapter;

import java.util.List;

public class IntTextPagerAdapter extends ViewPagerAdapter {
    private List<Integer> texts;

    public IntTextPagerAdapter(List<Integer> texts) {
        this.texts = texts;
    }

    /**
     * Defaults to 0, so the first page is styled as selected before setSelectedIndex is ever
     * called.
     */
    private int selectedIndex;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return CheckNotNull.isNull(texts) ? 0 : texts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Landscape uses item_mode_choose_view, any other orientation the _v layout; the
        // orientation is read per page, not once.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_mode_choose_view, container, false);
        } else {
            view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_mode_choose_view_v, container, false);
        }
        TextView textView = view.findViewById(R.id.item_name_text);
        // intValue makes this the setText(int) overload, so each Integer is read as a string
        // resource id, not shown as a number.
        textView.setText(texts.get(position).intValue());
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), textView);
        // Only the text colour differs between the branches; both set the same 3-pixel shadow at
        // offset (1, 1).
        if (selectedIndex == position) {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_99));
            textView.setShadowLayer(3, 1, 1, ContextCompat.getColor(EESmartAppContext.getContext(), R.color.grey_99));
        } else {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.black_99));
            textView.setShadowLayer(3, 1, 1, ContextCompat.getColor(EESmartAppContext.getContext(), R.color.grey_99));
        }
        container.addView(view);
        return view;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Without this notification, already-built pages would keep their old colours until they
        // were recreated.
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
