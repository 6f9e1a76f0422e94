/*
 * Shows one list of option strings for a photo setting chosen by mode. The row whose text matches
 * the stored selection gets a check icon, and each row can also show a toggle. Tapping a row sends
 * a camera command with that option's index through PacketSender. A zero result code stores the
 * new value in DeviceConfigStore and tells the listener; otherwise a failure toast is shown; in
 * both cases every row is rebound. Toggles send an AI command for their row and, on success, save
 * the on or off state in CameraStatus. options starts null, so rows only appear after setData.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.List;

public class PhotoSettingFragmentAdapter extends RecyclerView.Adapter<PhotoSettingFragmentAdapter.OptionViewHolder> {
    private ItemSelectListener listener;
    private List<String> options;
    /**
     * Shows or hides the toggle on every row; set together with the options in setData.
     */
    private boolean showSwitch;
    /**
     * Picks the stored value and command used: 0 photo format, 1 HDR, 2 photo quality; 3 has no
     * selected index and only drives the toggle states.
     */
    private int mode;

    public PhotoSettingFragmentAdapter(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(options) ? 0 : options.size();
    }

    /**
     * Replaces the options, the toggle flag and the mode together, then rebinds every row so the
     * check marks match the new mode.
     */
    public void setData(List<String> options, boolean showSwitch, int mode) {
        this.showSwitch = showSwitch;
        this.options = options;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        String item = options.get(position);
        if (showSwitch) {
            holder.toggle.setVisibility(View.VISIBLE);
        } else {
            holder.toggle.setVisibility(View.GONE);
        }
        // The last row hides its divider; with three options rows 0 and 1 show it and row 2 does
        // not.
        if (position == options.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.title.setText(item);
        // Turns the stored value into a 1-based index. Mode 1 stores HDR 1-based, because the
        // command sends indexOf plus 1; the other modes store 0-based values, so 1 is added. For
        // example, mode 0 with format 2 gives index 3, which points at options.get(2).
        int index = getSelectedIndex();
        if (mode != 1) {
            index += 1;
        }
        // Indexes outside 1 to options.size(), such as 0 from a -1 lookup, mean no row is checked.
        if (index > 0 && index <= options.size()) {
            // Compares by text, so every row whose label equals the selected option shows the
            // check.
            if (item.equals(options.get(index - 1))) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setBackgroundResource(R.mipmap.selected_enable_ic_style);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // In mode 3 the first three rows take their toggle from CameraStatus, where 0x01 means on;
        // rows from position 3 onward are shown off.
        if (mode == 3) {
            if (CameraStatus.getInstance().getFirstOptionSwitch() == 0x01 && position == 0) {
                holder.toggle.setChecked(true);
            } else if (CameraStatus.getInstance().getSecondOptionSwitch() == 0x01 && position == 1) {
                holder.toggle.setChecked(true);
            } else if (CameraStatus.getInstance().getThirdOptionSwitch() == 0x01 && position == 2) {
                holder.toggle.setChecked(true);
            } else {
                holder.toggle.setChecked(false);
            }
        }
        // The tag records the bound position so the click looks up the option when it happens.
        holder.rowView.setTag(position);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option = options.get((int) holder.rowView.getTag());
                sendSelectCommand(option);
            }
        });
        // A new toggle listener is set on each bind, with the position of this bind.
        holder.toggle.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean value) {
                sendSwitchCommand(holder, position, value);
            }
        });
    }

    /**
     * Reads the raw stored selection for the current mode; in mode 1 a negative HDR value becomes
     * -1, and other modes with no stored value return -1.
     */
    private int getSelectedIndex() {
        switch (mode) {
            case 0:
                return DeviceConfigStore.getInstance().getPhotoFormat();
            case 1:
                if (DeviceConfigStore.getInstance().getHdr() >= 0) {
                    return DeviceConfigStore.getInstance().getHdr();
                }
                return -1;
            case 2:
                return DeviceConfigStore.getInstance().getPhotoQuality();
            default:
                return -1;
        }
    }

    private void sendSelectCommand(String option) {
        int index;
        switch (mode) {
            case 0:
                // Photo format is sent and stored as the 0-based list index.
                index = this.options.indexOf(option);
                PacketSender.sendPacket(new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packet) {
                        if (packet.getResultCode() == 0) {
                            if (!CheckNotNull.isNull(listener)) {
                                listener.feedBackSelectValue(option);
                            }
                            // The store changes only after the device reports success, so the
                            // check mark moves only after it confirms; the notifyDataSetChanged
                            // that follows rebinds rows from the new value.
                            DeviceConfigStore.getInstance().setPhotoFormat((byte) index);
                        } else {
                            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.notice_action_fail, Toast.LENGTH_SHORT);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void sendOutTime() {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.notice_action_fail, Toast.LENGTH_SHORT);
                        notifyDataSetChanged();
                    }
                }, ModeConstants.cameraCommand, 0x01, 0x60, 0x01, (byte) index);
                break;
            case 1:
                // HDR is sent and stored 1-based, so the first option goes out as 1; this matches
                // the missing +1 in onBindViewHolder for mode 1.
                index = this.options.indexOf(option) + 1;
                PacketSender.sendPacket(new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packet) {
                        if (packet.getResultCode() == 0) {
                            if (!CheckNotNull.isNull(listener)) {
                                listener.feedBackSelectValue(option);
                            }
                            DeviceConfigStore.getInstance().setHdr((byte) index);
                        } else {
                            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.notice_action_fail, Toast.LENGTH_SHORT);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void sendOutTime() {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.notice_action_fail, Toast.LENGTH_SHORT);
                        notifyDataSetChanged();
                    }
                }, ModeConstants.cameraCommand, 0x01, 0x13, 0x01, (byte) index);
                break;
            case 2:
                // Photo quality uses the 0-based index, like photo format.
                index = this.options.indexOf(option);
                PacketSender.sendPacket(new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packet) {
                        if (packet.getResultCode() == 0) {
                            if (!CheckNotNull.isNull(listener)) {
                                listener.feedBackSelectValue(option);
                            }
                            DeviceConfigStore.getInstance().setPhotoQuality((byte) index);
                        } else {
                            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.notice_action_fail, Toast.LENGTH_SHORT);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void sendOutTime() {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.notice_action_fail, Toast.LENGTH_SHORT);
                        notifyDataSetChanged();
                    }
                }, ModeConstants.cameraCommand, 0x01, 0x61, 0x01, (byte) index);
                break;
        }
    }

    // Rows 0 and 1 map to switch types 2 and 3, every other row to type 4
    private void sendSwitchCommand(OptionViewHolder holder, final int index, boolean value) {
        int type = 0x02;
        if (index == 0) {
            type = 0x02;
        } else if (index == 1) {
            type = 0x03;
        } else {
            type = 0x04;
        }
        // The toggle state goes out as 1 for on and 0 for off; for example, turning row 1 on sends
        // type 0x03 with param 1.
        final int param = value ? 1 : 0;
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // On success the state is saved to the CameraStatus switch for that row, such as
                // setSecondOptionSwitch(1) for row 1; rows from 2 onward all write the third
                // switch.
                if (packet.getResultCode() == 0) {
                    if (index == 0) {
                        CameraStatus.getInstance().setFirstOptionSwitch((byte) param);
                    } else if (index == 1) {
                        CameraStatus.getInstance().setSecondOptionSwitch((byte) param);
                    } else {
                        CameraStatus.getInstance().setThirdOptionSwitch((byte) param);
                    }
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.notice_action_fail, Toast.LENGTH_SHORT);
                    // Rebinding only that row makes mode 3 reset the toggle from the CameraStatus
                    // value, which was not changed.
                    notifyItemChanged(index);
                }
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.notice_action_fail, Toast.LENGTH_SHORT);
                notifyItemChanged(index);
            }
        }, ModeConstants.aiCommand, 0x00, 0x51, 0x03, (byte) type, (byte) param);
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.normal_option_item_layout, parent, false);
        return new OptionViewHolder(view);
    }

    /**
     * Holds the row views, with public fields so the bind code and the toggle path can use them
     * directly.
     */
    static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public IosSwitch toggle;
        public ImageView checkIcon;
        public View divider;
        public RelativeLayout rowView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            title = ViewHelpUtils.findView(itemView, R.id.title);
            checkIcon = ViewHelpUtils.findView(itemView, R.id.icon);
            divider = ViewHelpUtils.findView(itemView, R.id.split_line);
            rowView = ViewHelpUtils.findView(itemView, R.id.row_container);
            toggle = ViewHelpUtils.findView(itemView, R.id.toggle);
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), title);
        }
    }
}
