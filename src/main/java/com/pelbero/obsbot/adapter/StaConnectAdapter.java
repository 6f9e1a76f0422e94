/*
 * Lists stations found on the device network, one row per bean, showing the SSID with its IP and a
 * check mark taken from the bean's select flag. A tap only hands the bean to the listener. The
 * adapter never changes isSelect itself, so a new check mark appears only once the caller updates
 * the beans and refreshes through setItems or a notify call.
 */
package com.pelbero.obsbot.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.interfaces.IStaConnectSelect;
import com.pelbero.obsbot.entity.StaConnectBean;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.List;

public class StaConnectAdapter extends RecyclerView.Adapter<StaConnectAdapter.StaConnectViewHolder> {

    private List<StaConnectBean> items;
    private IStaConnectSelect listener;

    public StaConnectAdapter(List<StaConnectBean> list, IStaConnectSelect listener) {
        this.items = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public StaConnectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_7f0d0150, parent, false);
        return new StaConnectViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull StaConnectViewHolder holder, int position) {

        StaConnectBean bean = items.get(position);

        // For a null bean nothing is bound. A recycled holder then keeps its earlier text, check
        // mark and click listener.
        if (!CheckNotNull.isNull(bean)) {

            if (!TextUtils.isEmpty(bean.getDeviceSSID())) {
                String ssid = bean.getDeviceSSID() + " (" + bean.getDeviceIp() + ")";
                holder.ssidText.setText(ssid);
            } else {
                holder.ssidText.setText("");
            }

            if (bean.isSelect()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CheckNotNull.isNull(listener)) {
                        // The listener is looked up on each tap, so a null listener makes rows
                        // inert instead of failing.
                        listener.selectStaBean(bean);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    /**
     * Swaps the list reference and redraws all rows. A null list shows as empty.
     */
    public void setItems(List<StaConnectBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    static class StaConnectViewHolder extends RecyclerView.ViewHolder {

        TextView ssidText;
        ImageView selectedIcon;

        public StaConnectViewHolder(@NonNull View itemView) {
            super(itemView);
            ssidText = itemView.findViewById(R.id.tv_sta_ssid);
            selectedIcon = itemView.findViewById(R.id.iv_check);


            // The font is applied once, when the holder is created.
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), ssidText);
        }
    }
}
