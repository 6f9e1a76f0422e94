/*
 * Shows a plain list of CameraSettingBean choices in a RecyclerView, marks selected beans with a
 * check icon and passes a tapped bean to a CameraSettingSelectListener. Each holder sizes its row
 * and margins from the screen size when it is created, not on every bind. Selection state lives in
 * the beans and the adapter only reflects it, so a new selection shows only after the beans change
 * and the list is redrawn, for example through setItems.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.List;

public class CameraSettingDefaultAdapter extends RecyclerView.Adapter<CameraSettingDefaultAdapter.ItemViewHolder> {


    private List<CameraSettingBean> items;

    private CameraSettingSelectListener selectListener;

    public CameraSettingDefaultAdapter(List<CameraSettingBean> items, CameraSettingSelectListener selectListener) {
        this.items = items;
        this.selectListener = selectListener;
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final CameraSettingBean cameraSettingBean = items.get(position);
        // Only the first row shows its top divider. The others use INVISIBLE, so the divider still
        // keeps its space.
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.INVISIBLE);
        }
        holder.nameText.setText(cameraSettingBean.getItemName());
        // This list never shows the switch, even though the layout has one.
        holder.toggle.setVisibility(View.GONE);
        // Both branches set the icon state, so a recycled row that was selected does not keep its
        // check.
        if (cameraSettingBean.isSelect()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(R.drawable.check);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // The whole row is the tap target. The bean goes to the listener as it is, and nothing
        // here updates selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(selectListener)) {
                    selectListener.callBackSelect(cameraSettingBean);
                }
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_setting_default, parent, false));
    }

    /**
     * Replaces the list and redraws all rows; a null list shows as empty through getItemCount.
     */
    public void setItems(List<CameraSettingBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView nameText;
        private ImageView checkIcon;
        private View topDivider;
        private View bottomDivider;
        private IosSwitch toggle;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = ViewHelpUtils.findView(itemView, R.id.rl_setting_item);
            nameText = ViewHelpUtils.findView(itemView, R.id.text_item_name);
            checkIcon = ViewHelpUtils.findView(itemView, R.id.image_item_select);
            toggle = ViewHelpUtils.findView(itemView, R.id.item_switch);
            topDivider = ViewHelpUtils.findView(itemView, R.id.top_divider);
            bottomDivider = ViewHelpUtils.findView(itemView, R.id.bottom_divider);

            // Runs at creation, not at bind, so the sizes follow the screen as it was when the
            // holder was made.
            applyScreenLayout();
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), nameText);
        }

        /**
         * Every size scales from one screen dimension: the height in landscape, the width
         * otherwise. For example, a portrait width of 1080 gives a row height of (int)(1080 ×
         * 0.125) = 135 and margins of (int)(1080 × 0.04166) = 44, with the fraction dropped by the
         * int cast.
         */
        public void applyScreenLayout() {
            int phoneWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            int phoneHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            boolean lanscape = SystemUtils.isScreenLanspace(EESmartAppContext.getContext());
            PercentRelativeLayout.LayoutParams containerParams = null;
            if (lanscape) {
                // -1 is MATCH_PARENT, so the row keeps the parent's width and only its height is
                // set. A new params object replaces whatever the container had.
                containerParams = new PercentRelativeLayout.LayoutParams(-1, (int) (phoneHeight * 0.125));
            } else {
                containerParams = new PercentRelativeLayout.LayoutParams(-1, (int) (phoneWidth * 0.125));
            }
            container.setLayoutParams(containerParams);

            // The text, icon, switch and top divider reuse their existing params and change only
            // one margin each, so their other layout rules from the XML stay in place.
            PercentRelativeLayout.LayoutParams textParams = (PercentRelativeLayout.LayoutParams) nameText.getLayoutParams();
            if (lanscape) {
                textParams.leftMargin = (int) (phoneHeight * 0.04166);
            } else {
                textParams.leftMargin = (int) (phoneWidth * 0.04166);
            }
            nameText.setLayoutParams(textParams);

            PercentRelativeLayout.LayoutParams checkIconParams = (PercentRelativeLayout.LayoutParams) checkIcon.getLayoutParams();
            if (lanscape) {
                checkIconParams.rightMargin = (int) (phoneHeight * 0.04166);
            } else {
                checkIconParams.rightMargin = (int) (phoneWidth * 0.04166);
            }
            checkIcon.setLayoutParams(checkIconParams);

            PercentRelativeLayout.LayoutParams toggleParams = (PercentRelativeLayout.LayoutParams) toggle.getLayoutParams();
            if (lanscape) {
                toggleParams.rightMargin = (int) (phoneHeight * 0.04166);
            } else {
                toggleParams.rightMargin = (int) (phoneWidth * 0.04166);
            }
            toggle.setLayoutParams(toggleParams);

            PercentRelativeLayout.LayoutParams topParams = (PercentRelativeLayout.LayoutParams) topDivider.getLayoutParams();
            if (lanscape) {
                topParams.leftMargin = (int) (phoneHeight * 0.04166);
            } else {
                topParams.leftMargin = (int) (phoneWidth * 0.04166);
            }
            topDivider.setLayoutParams(topParams);

            // The bottom divider may be absent from the layout, so its margin is set only when the
            // view was found.
            if (!CheckNotNull.isNull(bottomDivider)) {
                PercentRelativeLayout.LayoutParams bottomParams = (PercentRelativeLayout.LayoutParams) bottomDivider.getLayoutParams();
                if (lanscape) {
                    bottomParams.leftMargin = (int) (phoneHeight * 0.04166);
                } else {
                    bottomParams.leftMargin = (int) (phoneWidth * 0.04166);
                }
                bottomDivider.setLayoutParams(bottomParams);
            }
        }
    }
}
