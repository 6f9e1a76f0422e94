/*
 * Shows video effect entries as text items, each with a top icon whose drawable depends on whether
 * its EffectRecycleBean is selected. Selection lives on the beans: updateSelect marks the equal
 * bean and clears the rest. updateSelectItem does the same by index and also scrolls the attached
 * RecyclerView so the chosen entry sits at the start. Long presses are reported with the row
 * position, which is stored as the item view's tag on each bind and read back in onLongClick.
 */
package com.pelbero.obsbot.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.dataInfo.EffectRecycleBean;
import com.pelbero.obsbot.interfaces.ISelectDecorateItem;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class VideoEditFilterAdapter extends RecyclerView.Adapter<VideoEditFilterAdapter.BodyViewHolder> implements View.OnLongClickListener {
    private List<EffectRecycleBean> effectRecycleBeanList;
    private ISelectDecorateItem mISelectDecorateItem;
    private VideoEditFilterAdapter.OnItemLongPressListener mOnItemLongPressListener;
    /**
     * Set through setRecycleViw. updateSelectItem uses it to scroll and expects its layout manager
     * to be a LinearLayoutManager.
     */
    private RecyclerView recycleViw;

    public VideoEditFilterAdapter(List<EffectRecycleBean> effectRecycleBeanList) {
        this.effectRecycleBeanList = effectRecycleBeanList;
    }

    public void updateData(List<EffectRecycleBean> effectRecycleBeanList) {
        this.effectRecycleBeanList = effectRecycleBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).
                inflate(R.layout.fragment_video_effect_recycle_item, parent, false);
        BodyViewHolder holder = new BodyViewHolder(view);
        // The adapter itself is attached as the long-click listener to each created view. The row
        // it reports is read from the view tag, not captured here.
        view.setOnLongClickListener(this);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        EffectRecycleBean effectRecycleBean = effectRecycleBeanList.get(position);

        holder.filterItemTv.setText(effectRecycleBean.getTextRes());
        // Set below to either the selected or the normal drawable of the bean, so the initial 0 is
        // always overwritten.
        int drawableRes = 0;
        if (effectRecycleBean.isSelect()) {
            holder.filterItemTv.setSelected(true);
            drawableRes = effectRecycleBean.getSelectDrawableRes();
            Log.e("haha", "select =" + drawableRes);


        } else {
            holder.filterItemTv.setSelected(false);
            drawableRes = effectRecycleBean.getNormalDrawableRes();
        }
        Drawable orderDrawable = ContextCompat.getDrawable(EESmartAppContext.getContext(), drawableRes);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to its minimum size.
        orderDrawable.setBounds(0, 0, orderDrawable.getMinimumWidth(), orderDrawable.getMinimumHeight());
        holder.filterItemTv.setCompoundDrawables(null, orderDrawable, null, null);
        // The tag holds the bound position and is refreshed on every bind, so onLongClick reports
        // the row currently shown in this recycled view.
        holder.itemView.setTag(position);

    }

    /**
     * Passing null clears every bean, because equals with null is false. The redraw then swaps
     * every icon to its normal drawable.
     */
    public void updateSelect(EffectRecycleBean effectRecycleBean) {
        for (EffectRecycleBean bean : effectRecycleBeanList) {
            if (bean.equals(effectRecycleBean)) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(effectRecycleBeanList) ? 0 : effectRecycleBeanList.size();
    }

    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        public TextView filterItemTv;

        public BodyViewHolder(View view) {
            super(view);
            filterItemTv = ViewHelpUtils.findView(view, R.id.item_tv);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), filterItemTv);
        }
    }

    public void setmOnItemLongPressListener(VideoEditFilterAdapter.OnItemLongPressListener mOnItemLongPressListener) {
        this.mOnItemLongPressListener = mOnItemLongPressListener;
    }

    public interface OnItemLongPressListener {
        void onItemLongPress(View view, int position);
    }


    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongPressListener != null) {
            mOnItemLongPressListener.onItemLongPress(v, (int) v.getTag());
        }
        // Returning false tells the view that the long press was not consumed.
        return false;
    }

    /**
     * Any index outside 0 to size-1 clears all selection: with 5 entries, both -1 and 5 clear. A
     * valid index that is already selected changes nothing and does not scroll.
     */
    public void updateSelectItem(int filterIndex) {
        if (filterIndex < 0 || filterIndex >= effectRecycleBeanList.size()) {
            updateSelect(null);
        } else {
            EffectRecycleBean bean = effectRecycleBeanList.get(filterIndex);
            if (!bean.isSelect()) {
                updateSelect(bean);
                // scrollToPosition only brings the row into view. The scrollToPositionWithOffset
                // call that follows, with offset 0, aligns the row to the start edge of the list.
                recycleViw.scrollToPosition(filterIndex);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recycleViw.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(filterIndex, 0);
            }
        }
    }

    /**
     * Must be called before updateSelectItem receives a valid, unselected index, because that path
     * scrolls this view.
     */
    public void setRecycleViw(RecyclerView recycleViw) {
        this.recycleViw = recycleViw;
    }
}
