/*
 * Renders a caller-chosen row layout for each BeautyBean as a filter option and keeps one option
 * marked as the chosen filter. It works like the beauty-level adapter but reads and writes the
 * beans' separate filter-select flag, so a bean's filter and beauty selections do not affect each
 * other. A tap on an unselected option goes to ISelectDecorateItem.callbackSelectFilter. The flags
 * are then rewritten and the list redrawn. updateData swaps in a new list.
 */
package com.pelbero.obsbot.adapter;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.interfaces.ISelectDecorateItem;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class PhotoEditFilterAdapter extends RecyclerView.Adapter<PhotoEditFilterAdapter.BodyViewHolder> {
    private List<BeautyBean> beautybeanList;
    /**
     * Layout resource inflated for every row; it must contain a view with id filter_item_tv, which
     * the holder looks up.
     */
    private int layoutId;
    private ISelectDecorateItem mISelectDecorateItem;

    public PhotoEditFilterAdapter(List<BeautyBean> beautybeanList, ISelectDecorateItem mISelectDecorateItem,int layoutId) {
        this.beautybeanList = beautybeanList;
        this.mISelectDecorateItem = mISelectDecorateItem;
        this.layoutId=layoutId;
    }

    /**
     * Replaces the list reference and redraws everything; selection comes from the flags already
     * set on the new beans.
     */
    public void updateData(List<BeautyBean> beautybeanList){
        this.beautybeanList=beautybeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(layoutId, parent, false);
        return new BodyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        final BeautyBean mBeautybean = beautybeanList.get(position);
        holder.filterItemTv.setText(mBeautybean.getTextRes());
        if (mBeautybean.isSelectFilter()) {
            holder.filterItemTv.setSelected(true);
        } else {
            holder.filterItemTv.setSelected(false);
        }
        holder.filterItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNotNull.isNull(mISelectDecorateItem)){
                    return;
                }
                // An already selected filter is ignored, so tapping it again does not send the
                // callback a second time.
                if (mBeautybean.isSelectFilter()){
                    return;
                }
                // Reported before the flags change, so the caller still sees the old selection in
                // place.
                mISelectDecorateItem.callbackSelectFilter(mBeautybean);
                mBeautybean.setSelectFilter(true);
                updateSelect(mBeautybean);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The click handler has already set the flag on the tapped bean. This pass sets it again on
     * every bean equal to it and clears it on the rest.
     */
    private void updateSelect(BeautyBean beautybean) {
        for (BeautyBean bean:beautybeanList){
            if (bean.equals(beautybean)){
                bean.setSelectFilter(true);
            }else {
                bean.setSelectFilter(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows until data is set.
        return CheckNotNull.isNull(beautybeanList) ? 0 : beautybeanList.size();
    }



    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        public TextView filterItemTv;

        public BodyViewHolder(View itemView) {
            super(itemView);
            filterItemTv= ViewHelpUtils.findView(itemView,R.id.filter_item_tv);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(),filterItemTv);
        }
    }
}
