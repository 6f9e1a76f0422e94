/*
 * Lists battery details in a RecyclerView as rows of a label and a value. The list is held by
 * reference and can be swapped with setItems, which redraws every row, and a null list counts as
 * no rows. Holders apply the regular font once when they are created. Binding only sets the texts
 * and the top divider.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.BatteryInfoBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class BatteryInfoAdapter extends RecyclerView.Adapter<BatteryInfoAdapter.BodyHolder> {

    private List<BatteryInfoBean> itemList;

    public BatteryInfoAdapter(List<BatteryInfoBean> hangModels) {
        this.itemList = hangModels;
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(itemList) ? 0 : itemList.size();
    }

    public static class BodyHolder extends RecyclerView.ViewHolder {

        private TextView itemName;
        private TextView contentValue;
        private View divider;

        BodyHolder(@NonNull View view) {
            super(view);
            itemName = ViewHelpUtils.findView(view, R.id.item_name);
            contentValue = ViewHelpUtils.findView(view, R.id.content_value);
            ViewHelpUtils.findView(view, R.id.right_image);
            // The divider used here is the row layout's top divider, so the line sits above the
            // row's content.
            divider = ViewHelpUtils.findView(view, R.id.top_divider);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), itemName, contentValue);

        }
    }


    @NonNull
    @Override
    public BodyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_single_text_layout, parent, false);
        return new BodyHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull BodyHolder holder, int position) {


        // Only position 0 shows the divider. The explicit hide matters because a holder recycled
        // from position 0 would otherwise show it lower down.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        BatteryInfoBean deviceInfoBean = itemList.get(position);

        holder.itemName.setText(deviceInfoBean.getItemName());
        holder.contentValue.setText(deviceInfoBean.getContentValue());


    }

    public void setItems(List<BatteryInfoBean> datas) {
        // A full data-set change is reported because the new list may differ in both size and
        // content, for example going from three rows to none.
        this.itemList = datas;
        notifyDataSetChanged();
    }
}
