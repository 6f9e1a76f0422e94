/*
 * Lists PerfectMomentBean rows, each with a title and a value worked out from CameraStatus: a clip
 * count for CLIPNUMBER rows and a length in seconds for CLIPTIME rows. Tapping a row hands its
 * bean to the PerfectMomentCallback, if one is set. Only the first row shows its divider.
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
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.contract.PerfectMomentCallback;
import com.pelbero.obsbot.entity.PerfectMomentBean;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.List;
import java.util.Locale;

public class PerfectMomentAdapter extends RecyclerView.Adapter<PerfectMomentAdapter.MomentViewHolder> {
    private List<PerfectMomentBean> items;
    private PerfectMomentCallback listener;

    public PerfectMomentAdapter(List<PerfectMomentBean> items, PerfectMomentCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MomentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_normal_switch_layout
                , parent, false);
        return new MomentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MomentViewHolder holder, int position) {
        PerfectMomentBean item = items.get(position);
        // Only position 0 shows the divider; every other row hides it, which also resets recycled
        // holders.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.titleText.setText(item.getItemName());
        switch (item.getSettingType()) {
            // Maps the camera's raw clip number 0x01, 0x04, 0x07 or 0x0a to 1, 4, 7 or 10; any
            // other value shows 1, so a raw 0x05 displays "1".
            case CLIPNUMBER:
                int number = 10;
                if (CameraStatus.getInstance().getClipNumber() == 0x01) {
                    number = 1;
                } else if (CameraStatus.getInstance().getClipNumber() == 0x04) {
                    number = 4;
                } else if (CameraStatus.getInstance().getClipNumber() == 0x07) {
                    number = 7;
                } else if (CameraStatus.getInstance().getClipNumber() == 0x0a) {
                    number = 10;
                } else {
                    number = 1;
                }
                // Formats with the device's default locale, so the digits follow the user's locale
                // settings.
                holder.valueText.setText(String.format(Locale.getDefault(), "%d", number));
                break;
            case CLIPTIME:
                // Maps raw clip times 0x0a, 0x0f, 0x1E and 0x3c to 10, 15, 30 and 60 seconds; for
                // example, 0x1E displays "30s". An unrecognised value keeps the starting 10 and
                // shows "10s".
                int timeNumber = 10;
                if (CameraStatus.getInstance().getClipTime() == 0x0a) {
                    timeNumber = 10;
                } else if (CameraStatus.getInstance().getClipTime() == 0x0f) {
                    timeNumber = 15;
                } else if (CameraStatus.getInstance().getClipTime() == 0x1E) {
                    timeNumber = 30;
                } else if (CameraStatus.getInstance().getClipTime() == 0x3c) {
                    timeNumber = 60;
                }
                holder.valueText.setText(String.format(Locale.getDefault(), "%d%s"
                        , timeNumber, "s"));
                break;
        }

        // The click listener captures the item bound here; if no callback is set, a tap does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNotNull.isNull(listener)) {
                    return;
                }
                listener.selectPerfectMoment(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    static class MomentViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private TextView titleText;
        private TextView valueText;

        public MomentViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            itemView.findViewById(R.id.right_img);
            titleText = itemView.findViewById(R.id.left_title);
            valueText = itemView.findViewById(R.id.right_title);
            // The title and value texts get the regular font once, when the holder is built.
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleText, valueText);
        }
    }
}
