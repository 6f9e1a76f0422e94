/*
 * RecyclerView adapter for a filter strip where each row shows an image, a name and, when
 * selected, an adjust icon. Selection lives in each bean's select flag. Tapping an image clears
 * all flags through clearFlag, marks that bean, redraws every row and notifies the first-click
 * callback. Tapping the adjust icon of a selected row notifies the second callback, except at
 * position 0, which gets a different icon and no callback. updateBeautyData swaps the list
 * reference and redraws.
 */
package com.pelbero.obsbot.adapter;

import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.BeautyFilterBean;
import com.pelbero.obsbot.interfaces.ICallBackFirstOnclickBeautyFilterBean;
import com.pelbero.obsbot.interfaces.ICallBackOnclikBeautyFilterBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.util.List;

/**
 * 美颜滤镜  Adapter
 */
public class BeautyFilterAdapter extends RecyclerView.Adapter {

    /**
     * Beans are shared with the caller, and the adapter writes their select flags directly.
     */
    private List<BeautyFilterBean> mBeautyFilterBeanList;

    private ICallBackOnclikBeautyFilterBean iCallBackOnclikBeautyFilterBean;

    private ICallBackFirstOnclickBeautyFilterBean iCallBackFirstOnclickBeautyFilterBean;

    public BeautyFilterAdapter(List<BeautyFilterBean> mBeautyFilterBeanList,
                               ICallBackFirstOnclickBeautyFilterBean iCallBackFirstOnclickBeautyFilterBean,
                               ICallBackOnclikBeautyFilterBean iCallBackOnclikBeautyFilterBean) {
        this.mBeautyFilterBeanList = mBeautyFilterBeanList;
        this.iCallBackFirstOnclickBeautyFilterBean = iCallBackFirstOnclickBeautyFilterBean;
        this.iCallBackOnclikBeautyFilterBean = iCallBackOnclikBeautyFilterBean;
        LogUtils.logError("bbb BeautyFilterAdapter ==" + mBeautyFilterBeanList.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View beautyFilterItem = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.filter_content_recyclerview_item, parent, false);
        return new BeautyFilterViewHolder(beautyFilterItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BeautyFilterBean beautyFilterBean = mBeautyFilterBeanList.get(position);
        BeautyFilterViewHolder beautyFilterViewHolder = (BeautyFilterViewHolder) holder;
        if (CheckNotNull.isNull(beautyFilterViewHolder)) {
            return;
        }
        beautyFilterViewHolder.itemTv.setText(beautyFilterBean.getName());

        int itemImageRes = beautyFilterBean.getImageResource();
        beautyFilterViewHolder.itemIv.setImageResource(itemImageRes);

        if (beautyFilterBean.getSelectFlag()) {
            beautyFilterViewHolder.itemUpIv.setVisibility(View.VISIBLE);
            beautyFilterViewHolder.itemTv.setTextColor(Color.WHITE);

            if (position != 0) {
                beautyFilterViewHolder.itemUpIv.setImageResource(R.mipmap.icon_filter_adjust_n);
            } else {
                beautyFilterViewHolder.itemUpIv.setImageResource(R.mipmap.icon_filter_adjust_or_n);
            }

        } else {
            beautyFilterViewHolder.itemTv.setTextColor(EESmartAppContext.getContext().getResources().getColor(R.color.about_activity_txt_gray));
            beautyFilterViewHolder.itemUpIv.setVisibility(View.GONE);
        }

        beautyFilterViewHolder.itemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves only the tapped bean selected; notifyDataSetChanged then
                // rebinds every row so the previous row loses its adjust icon.
                clearFlag();
                // Uses the position captured at bind time, which is the same index the callback
                // receives.
                mBeautyFilterBeanList.get(position).setSelectFlag(true);
                notifyDataSetChanged();
                if (iCallBackFirstOnclickBeautyFilterBean != null) {
                    iCallBackFirstOnclickBeautyFilterBean.onFirstClickSelectBeaytyFilterItem(beautyFilterBean, position);
                }
            }
        });

        beautyFilterViewHolder.itemUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 0 && iCallBackOnclikBeautyFilterBean != null) { // 不等于0 //滤镜
                    iCallBackOnclikBeautyFilterBean.onClickSelectBeaytyFilterItem(beautyFilterBean, position);
                }
            }
        });

    }

    public void updateBeautyData(List<BeautyFilterBean> mBeautyFilterBeanList) {
        this.mBeautyFilterBeanList = mBeautyFilterBeanList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows.
        return (CheckNotNull.isNull(mBeautyFilterBeanList) || mBeautyFilterBeanList.isEmpty()) ? 0 : mBeautyFilterBeanList.size();
    }

    public class BeautyFilterViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemIv;
        public ImageView itemUpIv;
        public TextView itemTv;

        public BeautyFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            itemIv = itemView.findViewById(R.id.filter_content_item_iv);
            itemUpIv = itemView.findViewById(R.id.filter_content_item_up_iv);
            itemTv = itemView.findViewById(R.id.filter_content_item_tv);

        }
    }

    /**
     * Expects a non-null list.
     */
    public void clearFlag() {
        for (int i = 0; i < mBeautyFilterBeanList.size(); i++) {
            mBeautyFilterBeanList.get(i).setSelectFlag(false);
        }
    }
}
