/*
 * Shows a list of NormalSetMode rows from one option-row layout. Each row has a title, an optional
 * trailing arrow and, for some setting types, a read-only value taken from DeviceConfigStore, a
 * constant or a stored version object. Tapping a row hands its NormalSetMode to the
 * ItemSelectListener and then rebinds every row. Items come from the constructor or later from
 * setItems; with the listener-only constructor the list stays null and the adapter shows no rows
 * until setItems is called.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.entity.DevicesVersionBean;
import com.pelbero.obsbot.entity.NormalSetMode;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class NormalSettingFragmentAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list reference as given; null is allowed and getItemCount treats it as
     * zero rows.
     */
    private List<NormalSetMode> items;
    private ItemSelectListener selectListener;

    public NormalSettingFragmentAdapter(List<NormalSetMode> items, ItemSelectListener selectListener) {
        this.items = items;
        this.selectListener = selectListener;
    }

    /**
     * Replaces the whole list and rebinds every row, because no per-item change is worked out.
     */
    public void setItems(List<NormalSetMode> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * With this constructor items is null, so nothing is shown until setItems supplies a list.
     */
    public NormalSettingFragmentAdapter(ItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemViewHolder, so for holders made by this adapter
        // the check passes and bindItem runs.
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_switch_option_layout, parent, false);
        return new ItemViewHolder(view);
    }

    private void bindItem(ItemViewHolder holder, int position) {
        NormalSetMode item = items.get(position);
        // Only the top row shows its divider; for example, position 0 gets VISIBLE and position 3
        // gets GONE.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);

        }


        // The tail-arrow flag of the model decides the arrow; recycled holders are reset both
        // ways, so no stale arrow carries over.
        if (item.isTailIsNarrowIcon()) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
        }


        holder.title.setText(item.getItemName());


        // Stores the bound position on the row so the click handler can look up the item when the
        // click happens.
        holder.container.setTag(position);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag written at the last bind, so the item it finds matches the
                // position this holder was last bound to.
                NormalSetMode itemBean = items.get((int) holder.container.getTag());
                if (!CheckNotNull.isNull(selectListener)) {
                    selectListener.feedBackSelectValue(itemBean);
                }
                // Rebinds every row after the listener runs, so each value text is read again from
                // the stores and the constant.
                notifyDataSetChanged();
            }
        });

        // Hides the value first, so a recycled holder from a row that had a value does not keep
        // it; each case below that has a value turns it back on.
        holder.valueText.setVisibility(View.GONE);
        switch (item.getnNormalSetType()) {
            case DEVICESNAME:
                holder.valueText.setVisibility(View.VISIBLE);
                holder.valueText.setText(R.string.normal_devices_name_default_text);
                break;
            case DEVICEMACADDRESS:
                holder.valueText.setVisibility(View.VISIBLE);
                holder.valueText.setText(Constants.CAMREA_MAC_ADDRESS);
                break;
            case WIFIBAND:
                holder.valueText.setVisibility(View.VISIBLE);
                // A stored band of 1 shows the three_minus string; any other value, including 0,
                // shows five_minus.
                if (DeviceConfigStore.getInstance().getWifiBand() == 1) {
                    holder.valueText.setText(R.string.three_minus);

                } else {
                    holder.valueText.setText(R.string.five_minus);
                }

                break;
            case WIFIPASS:
                holder.valueText.setVisibility(View.VISIBLE);
                holder.valueText.setText(DeviceConfigStore.getInstance().getPassword());
                break;
            case WIFISSID:
                holder.valueText.setVisibility(View.VISIBLE);
                holder.valueText.setText(DeviceConfigStore.getInstance().getSsid());
                break;
            case FIRMWARE:
                // Loads the saved version object under the key "Devices_Version"; if nothing is
                // stored the result is null and the value text stays hidden from the reset above.
                DevicesVersionBean versionBean = (DevicesVersionBean) SPStoreManager.getInstance().getObject("Devices_Version", DevicesVersionBean.class);
                if (!CheckNotNull.isNull(versionBean)) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.valueText.setText(versionBean.getBigVersion());
                }
                break;
        }
    }

    /**
     * Holds the row views once per inflated layout, so binding does not search the view tree
     * again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView valueText;
        private ImageView arrowIcon;
        private RelativeLayout container;
        private View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = ViewHelpUtils.findView(itemView, R.id.title);
            ImageView imageView = ViewHelpUtils.findView(itemView, R.id.icon);
            ViewHelpUtils.findView(itemView, R.id.split_line);
            container = ViewHelpUtils.findView(itemView, R.id.row_container);
            arrowIcon = ViewHelpUtils.findView(itemView, R.id.narrow_icon);
            valueText = ViewHelpUtils.findView(itemView, R.id.value_text);
            divider = ViewHelpUtils.findView(itemView, R.id.divider);
            // Gives both the title and the value text the medium font when the holder is built, so
            // binding does not have to set fonts.
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), title, valueText);
        }
    }
}
