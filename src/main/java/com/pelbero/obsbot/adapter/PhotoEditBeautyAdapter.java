/*
 * Shows a list of BeautyBean levels as tappable text items and keeps one of them marked as the
 * chosen beauty level. The list comes from the caller and can be swapped through updateListData.
 * Selection is stored on the beans themselves through their beauty-select flag. A tap on an
 * unselected item first reports the bean to the ISelectDecorateItem callback. It then marks that
 * bean, clears the flag on every other bean and redraws the whole list.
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

public class PhotoEditBeautyAdapter extends RecyclerView.Adapter<PhotoEditBeautyAdapter.BodyViewHolder> {
    private List<BeautyBean> beautybeanList;
    private ISelectDecorateItem mISelectDecorateItem;

    /**
     * Both arguments may be null: a null list shows zero items, and a null callback makes taps do
     * nothing.
     */
    public PhotoEditBeautyAdapter(List<BeautyBean> beautybeanList, ISelectDecorateItem mISelectDecorateItem) {
        this.beautybeanList = beautybeanList;
        this.mISelectDecorateItem = mISelectDecorateItem;
    }

    public void updateListData(List<BeautyBean> beautybeanList) {
        this.beautybeanList = beautybeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.activity_photo_edit_beauty_recycle_item, parent, false);
        return new BodyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        final BeautyBean mBeautybean = beautybeanList.get(position);
        // Concatenating with an empty string makes the level a CharSequence, so setText shows its
        // value as text.
        holder.beautyItemTv.setText(mBeautybean.getLevelFilter() + "");
        if (mBeautybean.isSelectBeauty()) {
            holder.beautyItemTv.setSelected(true);
        } else {
            holder.beautyItemTv.setSelected(false);
        }
        // The listener is replaced on every bind, so a recycled view always acts on the bean now
        // bound at that position.
        holder.beautyItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNotNull.isNull(mISelectDecorateItem)) {
                    return;
                }
                // Tapping the level that is already selected is ignored, so the callback fires
                // only when the choice changes.
                if (mBeautybean.isSelectBeauty()) {
                    return;
                }
                // The callback runs before any flag changes, so during it the previously chosen
                // bean still reports itself as selected.
                mISelectDecorateItem.callBackSelect(mBeautybean);
                mBeautybean.setSelectBeauty(true);
                updateSelect(mBeautybean);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Marks the given bean and clears all others, comparing with equals. If two beans in the list
     * are equal, both stay marked.
     */
    private void updateSelect(BeautyBean beautybean) {
        for (BeautyBean bean : beautybeanList) {
            if (bean.equals(beautybean)) {
                bean.setSelectBeauty(true);
            } else {
                bean.setSelectBeauty(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(beautybeanList) ? 0 : beautybeanList.size();
    }

    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        public TextView beautyItemTv;

        public BodyViewHolder(View itemView) {
            super(itemView);
            beautyItemTv = ViewHelpUtils.findView(itemView, R.id.beauty_item_tv);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), beautyItemTv);
        }
    }
}
