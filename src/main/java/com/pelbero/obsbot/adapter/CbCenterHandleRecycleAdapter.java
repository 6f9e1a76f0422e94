/*
 * RecyclerView adapter that binds each CbHandleModel in a list onto an icon-and-title item view.
 * onBindViewHolder resets the icon, the background and the title's visibility on every bind,
 * because recycled holders still carry the previous item's state. Callers change the list they
 * passed in and then notify the adapter.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.CbHandleModel;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

/**
 * Grid of handle buttons: icon, background (selected or not) and, where asked, the title.
 */
public class CbCenterHandleRecycleAdapter extends RecyclerView.Adapter<CbCenterHandleRecycleAdapter.CenterHandleViewHolder> {

    /**
     * Kept as the caller's list; may be null, which getItemCount reports as zero items.
     */
    private List<CbHandleModel> models;

    public CbCenterHandleRecycleAdapter(List<CbHandleModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public CenterHandleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cb_center_handle, parent, false);
        return new CenterHandleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CenterHandleViewHolder holder, int position) {
        CbHandleModel model = models.get(position);
        // A resource id of 0 means no icon; the drawable is cleared so a recycled holder doesn't
        // keep an earlier item's icon.
        if (model.getNormalRes() != 0) {
            holder.icon.setImageResource(model.getNormalRes());
        } else {
            holder.icon.setImageDrawable(null);
        }
        // isSelect chooses between the two background ids, for example true uses
        // getSelectBackgroundRes; a chosen id of 0 clears the background.
        int background = model.isSelect() ? model.getSelectBackgroundRes() : model.getNormalBackgroundRes();
        if (background != 0) {
            holder.itemView.setBackgroundResource(background);
        } else {
            holder.itemView.setBackground(null);
        }
        // The title shows only when showText is set and the string id is non-zero; otherwise it is
        // GONE and takes no space.
        if (model.isShowText() && model.getTextRes() != 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(model.getTextRes());
            // A zero color id leaves the title's current color as it is.
            if (model.getTextNormalColor() != 0) {
                holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), model.getTextNormalColor()));
            }
        } else {
            holder.title.setVisibility(View.GONE);
        }
        // The enabled state follows isClickAble on the item view; the icon and title keep their
        // own state.
        holder.itemView.setEnabled(model.isClickAble());
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(models) ? 0 : models.size();
    }

    static class CenterHandleViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        CenterHandleViewHolder(View itemView) {
            super(itemView);
            icon = ViewHelpUtils.findView(itemView, R.id.item_cb_center_handle_icon);
            title = ViewHelpUtils.findView(itemView, R.id.item_cb_center_handle_title);
        }
    }
}
