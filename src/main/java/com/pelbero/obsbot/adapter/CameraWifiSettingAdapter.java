/*
 * Lists camera Wi-Fi settings as rows that pair a name with its value, and forwards the bean of a
 * tapped row to a WifiSettingListener. Each row's height is set once, when its holder is made, to
 * one eighth of a screen dimension. Only the first row shows its divider.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.WifiSettingListener;
import com.pelbero.obsbot.entity.WifiSettingBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class CameraWifiSettingAdapter extends RecyclerView.Adapter<CameraWifiSettingAdapter.WifiViewHolder> {

    private List<WifiSettingBean> settings;

    private WifiSettingListener listener;

    /**
     * The list is kept as given, so later changes to it appear only after the caller notifies the
     * adapter.
     */
    public CameraWifiSettingAdapter(List<WifiSettingBean> settings, WifiSettingListener listener) {

        this.settings = settings;

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {

        final WifiSettingBean setting = settings.get(position);

        if (!CheckNotNull.isNull(setting)) {

            // The divider is shown on the first row only; it is set both ways because holders are
            // recycled.
            if (position == 0) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }

            holder.nameText.setText(setting.getItemName());

            holder.valueText.setText(setting.getContentValue());

            // The bean is captured on each bind, so a tap reports the setting the row currently
            // shows; with a null listener the tap does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!CheckNotNull.isNull(listener)) {
                        listener.callBackSelect(setting);
                    }
                }
            });

        }

    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_camera_wifi_setting, parent, false);

        return new WifiViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return CheckNotNull.isNull(settings) ? 0 : settings.size();
    }

    class WifiViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;

        private TextView nameText;

        private TextView valueText;

        private View divider;

        public WifiViewHolder(@NonNull View itemView) {

            super(itemView);

            container = ViewHelpUtils.findView(itemView, R.id.item_container);

            // Must run after container is looked up, since initLayout sets its layout params.
            initLayout();

            nameText = ViewHelpUtils.findView(itemView, R.id.item_wifi_setting_title);

            ImageView navigationIcon = ViewHelpUtils.findView(itemView, R.id.item_wifi_setting_navigation_icon);

            valueText = ViewHelpUtils.findView(itemView, R.id.item_wifi_setting_value);

            divider = ViewHelpUtils.findView(itemView, R.id.item_wifi_setting_divider);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), nameText, valueText);

        }

        private void initLayout() {

            int screenWidth;

            // Uses the screen height in landscape and the width otherwise, then takes 12.5% of it:
            // a value of 1080 gives a row height of 135 pixels, and the cast drops any fraction.
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                screenWidth = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            } else {
                screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            }

            // The new params replace whatever params the layout file gave container, including any
            // margins or rules.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((double) screenWidth * 0.125));

            container.setLayoutParams(layoutParams);
        }
    }

}
