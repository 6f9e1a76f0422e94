/*
 * Shows a list of selectable platform rows, each an icon and a name from a SelectLivePlatformBean,
 * and passes a tapped row's bean to the SelectCallback given at construction. The adapter keeps
 * the caller's list by reference, so changes the caller makes to it appear after the next notify
 * call. A null list counts as zero rows.
 */
package com.pelbero.obsbot.adapter.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.SelectCallback;
import com.pelbero.obsbot.entity.SelectLivePlatformBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class SelectLivePlatformAdapter extends RecyclerView.Adapter<SelectLivePlatformAdapter.PlatformViewHolder> {
    private List<SelectLivePlatformBean> items;
    private SelectCallback callback;

    public SelectLivePlatformAdapter(List<SelectLivePlatformBean> data, SelectCallback callback) {
        items = data;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull PlatformViewHolder holder, int position) {
        SelectLivePlatformBean bean = items.get(position);
        holder.icon.setImageResource(bean.getDrawable());
        holder.label.setText(bean.getItemName());
        // A new listener on each bind captures this row's bean, so a recycled holder reports the
        // bean it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callBackSelect(bean);
            }
        });
    }

    @NonNull
    @Override
    public PlatformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the application context, and passes false so that RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_live_platform_view, parent, false);
        return new PlatformViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }


    /**
     * Looks up the icon and name views once, when the holder is created, so binding only sets
     * their content.
     */
    class PlatformViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public PlatformViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews(itemView);

        }

        private void initViews(View view) {
            icon = ViewHelpUtils.findView(view, R.id.item_select_live_platform_view_image);
            label = ViewHelpUtils.findView(view, R.id.item_select_live_platform_view_name);
        }
    }
}
