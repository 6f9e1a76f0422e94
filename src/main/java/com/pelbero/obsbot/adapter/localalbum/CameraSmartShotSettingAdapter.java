/*
 * Shows camera setting rows, one switch per CameraSettingBean. Toggling a switch sends a command
 * packet to the camera, and stored state changes only when the camera accepts it. The bean list is
 * shared by reference and changed in place by replies: the accepted row's selection flag and one
 * of three CameraStatus switch bytes, picked by row index. A rejected reply or a timeout rebinds
 * the row, so the switch returns to the bean's value. Every row shows a switch and hides its icon,
 * and only row 0 shows its divider.
 */
package com.pelbero.obsbot.adapter.localalbum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.List;

public class CameraSmartShotSettingAdapter extends RecyclerView.Adapter<CameraSmartShotSettingAdapter.SettingViewHolder> {
    private List<CameraSettingBean> items;

    public CameraSmartShotSettingAdapter(List<CameraSettingBean> items, CameraSettingSelectListener listener) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        CameraSettingBean bean = items.get(position);
        // INVISIBLE rather than GONE keeps every row the same height.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(bean.getItemName());
        // These are set on every bind because holders are recycled and may carry another row's
        // state.
        holder.switchView.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.GONE);
        if (bean.isSelect()) {
            holder.switchView.setChecked(true);
        } else {
            holder.switchView.setChecked(false);
        }
        // The position is captured at bind time, so the reply updates the bean at that index.
        holder.switchView.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean on) {
                sendSwitchPacket(holder, bean.getSendValue(), position, on);
            }
        });
    }

    /**
     * Compares with equals. For rows A, B and C with B passed, B becomes selected and A and C are
     * cleared.
     */
    private void selectExclusive(CameraSettingBean bean) {
        for (CameraSettingBean mBean : items) {
            if (mBean.equals(bean)) {
                mBean.setSelect(true);
            } else {
                mBean.setSelect(false);
            }
        }
    }

    /**
     * Protocol type 0 in the reply makes the tapped row the only selected bean when switched on,
     * or clears that row's selection when switched off. It also stores 1
     * (on) or 0 (off) in that row's status field: row 0 is first, row 1 second, any other row
     * third. Any other reply, or a timeout, shows a toast and rebinds the row, which resets the
     * switch from the bean's stored state.
     */
    private void sendSwitchPacket(SettingViewHolder holder, byte modeValue, int position, boolean isChecked) {
        // The last argument is 1 to turn the setting on and 0 to turn it off; modeValue is the
        // bean's send value read at bind time.
        PacketSender.sendCommand(
                new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packet) {
                        // 0 means the camera accepted the setting
                        if (packet.getResultCode() == 0) {
                            // Switching on clears the selection flag of every other bean in the
                            // list, not only the flag of this row.
                            if (isChecked) {
                                selectExclusive(items.get(position));
                            } else {
                                items.get(position).setSelect(false);
                            }
                            if (position == 0) {
                                CameraStatus.getInstance().setFirstSmartShotSwitch((byte) (isChecked ? 1 : 0));
                            } else if (position == 1) {
                                CameraStatus.getInstance().setSecondSmartShotSwitch((byte) (isChecked ? 1 : 0));
                            } else {
                                CameraStatus.getInstance().setThirdSmartShotSwitch((byte) (isChecked ? 1 : 0));
                            }
                        } else {
                            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.write_request_denied, Toast.LENGTH_SHORT);
                            notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void sendOutTime() {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.write_request_denied, Toast.LENGTH_SHORT);
                        notifyItemChanged(position);
                    }
                }, ModeConstants.aiCommand, 0
                , 81, 3, modeValue, isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the application context, and passes false so that RecyclerView attaches
        // the row.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_camera_smart_shot_setting_view, parent, false);
        return new SettingViewHolder(view);
    }

    /**
     * Finds the views and applies the regular font to the title once, at creation, so binding
     * doesn't reapply the font.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView icon;
        private IosSwitch switchView;
        private View divider;

        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            RelativeLayout layout = ViewHelpUtils.findView(itemView, R.id.item_camera_setting_view);
            title = ViewHelpUtils.findView(itemView, R.id.item_camera_setting_view_title);
            icon = ViewHelpUtils.findView(itemView, R.id.item_camera_setting_view_icon);
            switchView = ViewHelpUtils.findView(itemView, R.id.item_camera_setting_view_switch);
            divider = ViewHelpUtils.findView(itemView, R.id.item_camera_setting_view_divider);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), title);
        }
    }

}
