/*
 * RecyclerView adapter for a beauty-option list; each row shows an icon and a name. A row whose
 * bean is flagged selected also shows a marker icon and a highlight colour. A row click only
 * reports the bean and position to the callback and does not touch the flags. Flags move when
 * changeSelectItem marks the beans equal to the given one and redraws all rows. updateBeautyData
 * replaces the list and redraws.
 */
package com.pelbero.obsbot.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.interfaces.ICallBackSelectBeautyBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

/**
 * 美颜选择列表适配器
 */
public class BeautySelectAdapter extends RecyclerView.Adapter<BeautySelectAdapter.BodyViewHolder> {

    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private List<BeautyBean> filterListData;
    private ICallBackSelectBeautyBean mICallBackSelectBeautyBean;

    public BeautySelectAdapter(List<BeautyBean> filterListData, ICallBackSelectBeautyBean ICallBackSelectBeautyBean) {
        this.filterListData = filterListData;
        this.mICallBackSelectBeautyBean = ICallBackSelectBeautyBean;
    }

    public void updateBeautyData(List<BeautyBean> filterListData) {
        this.filterListData = filterListData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_beauty_select_item, parent, false);
        return new BodyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        final BeautyBean mBeautyBean = filterListData.get(position);
        // A null bean returns early, so a recycled row keeps its previous contents.
        if (CheckNotNull.isNull(mBeautyBean)) {
            return;
        }
        holder.beautyNameTv.setVisibility(View.VISIBLE);

        if (mBeautyBean.isSelectFilter()) {
            holder.selectIv.setVisibility(View.VISIBLE);
            // Row 0 uses a different marker drawable from every other row.
            if (position == 0) {
                holder.selectIv.setImageResource(R.drawable.icon_filter_adjust_or_n);
            } else {
                holder.selectIv.setImageResource(R.drawable.icon_filter_adjust_n);
            }
            holder.beautyNameTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
        } else {
            holder.selectIv.setVisibility(View.GONE);
            holder.beautyNameTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
        }

        holder.beautyIconIv.setImageResource(mBeautyBean.getDrawRes());
        holder.beautyNameTv.setText(mBeautyBean.getTextRes());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mICallBackSelectBeautyBean)) {
                    mICallBackSelectBeautyBean.selectBeautyBean(mBeautyBean, position);
                }
            }
        });

    }

    public void changeSelectItem(BeautyBean beautyBean, int position) {
        for (BeautyBean e : filterListData) {
            // Matching uses equals, so several equal beans would all be marked selected; the
            // position argument plays no part.
            if (e.equals(beautyBean)) {
                e.setSelectFilter(true);
            } else {
                e.setSelectFilter(false);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(filterListData) ? 0 : filterListData.size();
    }

    static class BodyViewHolder extends RecyclerView.ViewHolder {
        private ImageView beautyIconIv;
        private ImageView selectIv;
        private TextView beautyNameTv;
        private PercentRelativeLayout rootPfl;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            beautyIconIv = ViewHelpUtils.findView(itemView, R.id.beauty_icon_iv);
            selectIv = ViewHelpUtils.findView(itemView, R.id.select_iv);
            beautyNameTv = ViewHelpUtils.findView(itemView, R.id.beauty_name_tv);
            rootPfl = ViewHelpUtils.findView(itemView, R.id.root_pfl);

            // The font is set once per holder rather than on every bind, because holders are
            // reused.
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), beautyNameTv);

        }

        /**
         * Sets the row root to 15% of the screen height in landscape and otherwise to 15% of the
         * screen width; a 1080-pixel width gives 162. The cast requires the root to be the row's
         * top view inside the RecyclerView.
         */
        private void changeRootParams() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootPfl.getLayoutParams();
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {  // 横屏
                layoutParams.height = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.15);
            } else {
                layoutParams.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.15);
            }
            rootPfl.setLayoutParams(layoutParams);
        }
    }
}
