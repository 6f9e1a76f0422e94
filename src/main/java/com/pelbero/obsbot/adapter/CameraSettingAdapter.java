/*
 * Binds the camera settings list for a RecyclerView, turning each SettingItem into either a
 * category-style row or a full setting row chosen by getItemViewType. Full rows read their current
 * value from the DeviceConfigStore and CameraStatus singletons at bind time, so notifyItemChanged
 * is how a changed value reaches the screen. Toggling a switch row sends a packet through
 * PacketSender. Its reply callback stores the new value only on result code 0 and then refreshes
 * the row, which rebinds from the stores and lines the switch up with the stored state. Taps on
 * full rows go to the SettingItemListener with the item and its position.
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

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.settingconfig.SettingItem;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.SettingItemListener;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.List;

public class CameraSettingAdapter extends RecyclerView.Adapter {

    /**
     * Can be null, in which case getItemCount reports 0; onBindViewHolder indexes it without a
     * null check and relies on RecyclerView binding only positions below that count.
     */
    private List<SettingItem> settingItems;

    private SettingItemListener selectListener;
    /**
     * Positions of the UVC and U disk rows as they were last bound. Both rows read the one usbMode
     * value, so a U disk or UVC reply refreshes both positions and lets the other row drop its
     * check when one is turned on.
     */
    private int uvcPosition;
    private int uDiskPosition;

    public CameraSettingAdapter(List<SettingItem> settingItems, SettingItemListener selectListener) {
        this.settingItems = settingItems;
        this.selectListener = selectListener;
    }

    /**
     * View types: 0 when the list is null or the position is past its end, 1 for a simple item, 2
     * for any other item, and 3 for a hidden item of either kind. onCreateViewHolder maps 1 and 3
     * to SimpleViewHolder and 2 to SettingViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        int value = 0;
        if (CheckNotNull.isNull(settingItems)) {
            return value;
        }
        if (position >= settingItems.size()) {
            return value;
        }
        SettingItem settingItem = settingItems.get(position);
        if (settingItem.isSimpleItem()) {
            value = 1;
        } else {
            value = 2;
        }
        // Checked after the simple test, so a hidden item is type 3 even when it is not simple.
        // Such an item is bound through the SimpleViewHolder branch, whose isHidden case blanks
        // it.
        if (settingItem.isHidden()) {
            value = 3;
        }
        return value;
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(settingItems) ? 0 : settingItems.size();
    }

    /**
     * Swaps the list reference and redraws every row. The adapter keeps the caller's list, so
     * later changes to that list show only after another notify call.
     */
    public void setItems(List<SettingItem> settingItems) {
        this.settingItems = settingItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder class follows getItemViewType: types 1 and 3 arrive as SimpleViewHolder, type
        // 2 as SettingViewHolder.
        final SettingItem settingItem = settingItems.get(position);
        if (viewHolder instanceof SimpleViewHolder) {
            SimpleViewHolder holder = ((SimpleViewHolder) viewHolder);
            // INVISIBLE rather than GONE keeps these views taking up layout space, so a hidden
            // item still holds its height in the list.
            if (settingItem.isHidden()) {
                holder.title.setVisibility(View.INVISIBLE);
                holder.indicator.setVisibility(View.INVISIBLE);
                holder.hint.setVisibility(View.INVISIBLE);
            } else {
                // Only the first row shows the top indicator line; every other category row
                // removes it from layout.
                if (position == 0) {
                    holder.getIndicator().setVisibility(View.VISIBLE);
                } else {
                    holder.getIndicator().setVisibility(View.GONE);
                }
                holder.title.setText(settingItem.getTitle());
                // getTitleColor is treated as a color resource id and resolved against the
                // application context.
                holder.title.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), settingItem.getTitleColor()));
            }
        } else {
            SettingViewHolder holder = ((SettingViewHolder) viewHolder);

            holder.title.setText(settingItem.getTitle());
            // Each of the four flags sets its view in both directions, because a recycled holder
            // may still carry the visibility from the item it showed before.
            if (settingItem.isArrowHidden()) {
                holder.arrow.setVisibility(View.GONE);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
            }

            if (settingItem.hasValue()) {
                holder.value.setVisibility(View.VISIBLE);
            } else {
                holder.value.setVisibility(View.GONE);
            }

            if (settingItem.hasBadge()) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }

            if (settingItem.hasToggle()) {
                holder.toggle.setVisibility(View.VISIBLE);
            } else {
                holder.toggle.setVisibility(View.GONE);
            }
            //Link icon
            holder.icon.setImageResource(R.drawable.selector_link);

            // Each case reads the current value from DeviceConfigStore or CameraStatus at bind
            // time, which is why a notifyItemChanged on the row shows a changed value. Types not
            // listed are left to the flags above.
            switch (settingItem.getType()) {
                //设置初始值,并控制数值变化后的状态处理
                case PHOTOFORMAT:
                    // Photo format bytes 0, 1 and 2 map to m_4, m_16 and m_10; for example a
                    // stored 1 shows m_16. Other bytes leave the text as it was.
                    byte zoom = DeviceConfigStore.getInstance().getPhotoFormat();
                    if (zoom == 0) {
                        holder.value.setText(R.string.m_4);
                    } else if (zoom == 1) {
                        holder.value.setText(R.string.m_16);
                    } else if (zoom == 2) {
                        holder.value.setText(R.string.m_10);
                    }
                    break;

                case ORITATION:
                    // Orientation 0 shows landscape; any other value shows portrait.
                    if (CameraStatus.getInstance().getDefaultOrientation() == 0) {
                        holder.value.setText(R.string.landscape);
                    } else {
                        holder.value.setText(R.string.portrait);
                    }
                    break;

                case U_DISK_MODE:
                    uDiskPosition = position;
                    // usbMode 1 checks this U disk switch, 2 belongs to the UVC row and 0 leaves
                    // both off. When both rows are bound from the same value, at most one shows
                    // checked.
                    if (DeviceConfigStore.getInstance().getUsbMode() == 1) {
                        holder.toggle.setChecked(true);
                    } else {
                        holder.toggle.setChecked(false);
                    }
                    // Setting the listener on every bind ties the switch to this row's position.
                    // Turning off sends 0, the value that leaves both USB rows unchecked.
                    holder.toggle.setOnToggleListener(new IosSwitch.OnToggleListener() {
                        @Override
                        public void onSwitchChangeListener(boolean open) {
                            if (open) {
                                sendUDiskSwitch((byte) 1, position);
                            } else {
                                sendUDiskSwitch((byte) 0, position);
                            }
                        }
                    });
                    break;

                case UVC_MODE:
                    uvcPosition = position;
                    // Mirror of the U disk case with mode 2. For example, turning this on sends 2,
                    // and after result code 0 the rebinds check this row and uncheck the U disk
                    // row.
                    if (DeviceConfigStore.getInstance().getUsbMode() == 2) {
                        holder.toggle.setChecked(true);
                    } else {
                        holder.toggle.setChecked(false);
                    }
                    holder.toggle.setOnToggleListener(new IosSwitch.OnToggleListener() {
                        @Override
                        public void onSwitchChangeListener(boolean open) {
                            if (open) {
                                sendUDiskSwitch((byte) 2, position);
                            } else {
                                sendUDiskSwitch((byte) 0, position);
                            }
                        }
                    });
                    break;

                case GESTURECONTROL:
                    if (CameraStatus.getInstance().getGestureControl() == 1) {
                        holder.toggle.setChecked(true);
                    } else {
                        holder.toggle.setChecked(false);
                    }
                    // Switching gestures on may take two packets, so it goes through
                    // GestureToggleListener, which calls back into sendSwitchPacket with this
                    // position.
                    holder.toggle.setOnToggleListener(new GestureToggleListener(this, position));
                    break;

                case WARINGTONE:
                    // This switch is driven by getWarningTone, and sendWarningToneSwitch writes the
                    // result back through setWarningTone.
                    if (DeviceConfigStore.getInstance().getWarningTone() == 1) {
                        holder.toggle.setChecked(true);
                    } else {
                        holder.toggle.setChecked(false);
                    }
                    holder.toggle.setOnToggleListener(new IosSwitch.OnToggleListener() {
                        @Override
                        public void onSwitchChangeListener(boolean open) {
                            if (open) {
                                sendWarningToneSwitch((byte) 1, position);
                            } else {
                                sendWarningToneSwitch((byte) 0, position);
                            }
                        }
                    });
                    break;

                case FOCUSMODE:
                    // Focus bytes 0, 1 and 2 map to mf, af and hbf; other bytes leave the text
                    // unchanged.
                    byte focus = DeviceConfigStore.getInstance().getFocusMode();
                    if (focus == 0) {
                        holder.value.setText(R.string.mf);
                    } else if (focus == 1) {
                        holder.value.setText(R.string.af);
                    } else if (focus == 2) {
                        holder.value.setText(R.string.hbf);
                    }
                    break;

                case SLOWACTION:
                    // This row reads getSlowMotion, while FOCUSMODE above reads getFocusMode.
                    byte action = DeviceConfigStore.getInstance().getSlowMotion();
                    // Bytes 0 to 3 each pick one label, 3 being slaction_off. There is no default
                    // case, so other bytes keep the old text.
                    switch (action) {
                        case (byte) 0:
                            holder.value.setText(R.string.zdjs);
                            break;
                        case (byte) 1:
                            holder.value.setText(R.string.zdtc);
                            break;
                        case (byte) 2:
                            holder.value.setText(R.string.rgjc);
                            break;
                        case (byte) 3:
                            holder.value.setText(R.string.slaction_off);
                            break;
                    }
                    break;

                case HDR:
                    // Only HDR values 1 and 2 set a label; 0 or any other byte keeps the previous
                    // text.
                    final byte bufferdScope = DeviceConfigStore.getInstance().getHdr();
                    if (bufferdScope == 1) {
                        holder.value.setText(R.string.bfhdr);
                    } else if (bufferdScope == 2) {
                        holder.value.setText(R.string.xshdr);
                    }
                    break;

                case RESOLUTION:
                    // The label depends on two bytes. getPalNtscMode picks the group (1, 0 or 2) and
                    // getRecordResolution picks entry 0 to 5 inside that group. For example, group 2 with
                    // level 3 shows resolution_120fps_16t9. A group outside 0 to 2 leaves the text
                    // unchanged.
                    final byte level = DeviceConfigStore.getInstance().getRecordResolution();
                    byte resolution = DeviceConfigStore.getInstance().getPalNtscMode();
                    if (resolution == 1) {
                        switch (level) {
                            case (byte) 0:
                                holder.value.setText(R.string.resolution_4k);
                                break;
                            case (byte) 1:
                                holder.value.setText(R.string.resolution_2d7k);
                                break;
                            case (byte) 2:
                                holder.value.setText(R.string.resolution_1080p);
                                break;
                            case (byte) 3:
                                holder.value.setText(R.string.resolution_120fps);
                                break;
                            case (byte) 4:
                                holder.value.setText(R.string.resolution_240fps);
                                break;
                            case (byte) 5:
                                holder.value.setText(R.string.resolution_1080p4t3);
                                break;
                        }
                    } else if (resolution == 0) {
                        switch (level) {
                            case (byte) 0:
                                holder.value.setText(R.string.resolution_4k2t3);
                                break;
                            case (byte) 1:
                                holder.value.setText(R.string.resolution_2d7k2t3);
                                break;
                            case (byte) 2:
                                holder.value.setText(R.string.resolution_1080p2t3);
                                break;
                            case (byte) 3:
                                holder.value.setText(R.string.resolution_100fps);
                                break;
                            case (byte) 4:
                                holder.value.setText(R.string.resolution_200fps);
                                break;
                            case (byte) 5:
                                holder.value.setText(R.string.resolution_1080p3t2);
                                break;
                        }
                    } else if (resolution == 2) {
                        switch (level) {
                            case (byte) 0:
                                holder.value.setText(R.string.resolution_9d4k);
                                break;
                            case (byte) 1:
                                holder.value.setText(R.string.resolution_2d7k9t16);
                                break;
                            case (byte) 2:
                                holder.value.setText(R.string.resolution_1080p9t16);
                                break;
                            case (byte) 3:
                                holder.value.setText(R.string.resolution_120fps_16t9);
                                break;
                            case (byte) 4:
                                holder.value.setText(R.string.resolution_240fps_16t9);
                                break;
                            case (byte) 5:
                                holder.value.setText(R.string.resolution_1080p16t9);
                                break;
                        }
                    }

                    break;

                case STREAMDPI:
                    byte stream_dpi = DeviceConfigStore.getInstance().getPreviewResolution();
                    // Preview resolution 0 shows stream_middle1 and 1 shows stream_low.
                    switch (stream_dpi) {
                        case (byte) 0:
                            holder.value.setText(R.string.stream_middle1);
                            break;
                        case (byte) 1:
                            holder.value.setText(R.string.stream_low);
                            break;
                    }
                    break;

                case VIDEOENCODING:
                    byte streamDecoding = DeviceConfigStore.getInstance().getEncodeMode();
                    // Encode mode 0 shows h264 and 1 shows h265.
                    switch (streamDecoding) {
                        case (byte) 0:
                            holder.value.setText(R.string.h264);
                            break;
                        case (byte) 1:
                            holder.value.setText(R.string.h265);
                            break;
                    }
                    break;

                case AITARGETTYPE:
                    byte aiModel = CameraStatus.getInstance().getTarget();
                    // AI target 0 shows ai_human and 1 shows ai_pet. This value is read from
                    // CameraStatus, not DeviceConfigStore.
                    switch (aiModel) {
                        case (byte) 0:
                            holder.value.setText(R.string.ai_human);
                            break;
                        case (byte) 1:
                            holder.value.setText(R.string.ai_pet);
                            break;
                    }
                    break;

                case CONNECTION_TYPE:
                    DeviceConfigStore bean = DeviceConfigStore.getInstance();
                    // Wifi work mode 0 shows the Wi-Fi label; any other value shows the USB label.
                    if (bean.getWifiWorkMode() == 0) {
                        holder.value.setText(R.string.wifi_lab);
                    } else {
                        holder.value.setText(R.string.usb_lab);
                    }
                    break;

                default:
                    break;
            }

            // Only full setting rows are clickable. The listener receives the item and the
            // position captured at this bind, and a null listener makes the tap do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckNotNull.isNull(selectListener)) {
                        selectListener.callBackSelect(settingItem, position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Types 1 and 3 share the category layout, so a hidden row looks like a category row whose
        // views are made invisible at bind.
        switch (type) {
            case 1:
                return new SimpleViewHolder(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_setting_category, viewGroup, false));
            case 2:
                return new SettingViewHolder(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_setting, viewGroup, false));
            case 3:
                return new SimpleViewHolder(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_setting_category, viewGroup, false));
        }
        return null;
    }

    /**
     * Holder for type 2 rows; the six fields are found once at creation and reused across binds.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView value;
        ImageView icon;
        IosSwitch toggle;
        View arrow;
        View badge;

        public SettingViewHolder(View itemView) {
            super(itemView);
            title = ViewHelpUtils.findView(itemView, R.id.title);
            value = ViewHelpUtils.findView(itemView, R.id.value);
            icon = ViewHelpUtils.findView(itemView, R.id.iv_icon);
            toggle = ViewHelpUtils.findView(itemView, R.id.toggle);
            PercentRelativeLayout arrow_pr = ViewHelpUtils.findView(itemView, R.id.rl_link);
            arrow = ViewHelpUtils.findView(itemView, R.id.arrow);
            // badge is looked up by the top_divider id, so hasBadge shows or hides that view.
            badge = ViewHelpUtils.findView(itemView, R.id.top_divider);
        }
    }

    /**
     * Holder for types 1 and 3. Its fields are private, and the adapter reads them directly
     * because it is the enclosing class.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private View indicator;
        private View hint;

        SimpleViewHolder(View itemView) {
            super(itemView);
            title = ViewHelpUtils.findView(itemView, R.id.title);

            // The top divider serves as the indicator that onBindViewHolder shows only on the
            // first row. The bottom divider is the hint view, which is touched only when hiding.
            indicator = ViewHelpUtils.findView(itemView, R.id.top_divider);
            hint = ViewHelpUtils.findView(itemView, R.id.bottom_divider);
        }

        public View getIndicator() {
            return indicator;
        }
    }

    /**
     * Sends the gesture on or off packet. Only a reply with result code 0 stores the new state.
     * Every reply and the timeout refresh the row, which rebinds from CameraStatus, so after a
     * failure the switch shows the old state again. The method is package-private so that
     * GestureToggleListener and GesturePacketCallback can call it.
     */
    final void sendSwitchPacket(final byte state, final int position) {
        // The arguments after the callback go to PacketSender as given, with state as the last
        // byte. GestureToggleListener sends the same leading values with bytes 0 and 1 as its
        // pre-step.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    // The store is updated before the refresh, so the rebind reads the new gesture
                    // value and the switch stays where the user put it.
                    CameraStatus.getInstance().setGestureControl(state);
                    notifyItemChanged(position);
                } else {
                    notifyItemChanged(position);
                }
            }

            @Override
            public void sendOutTime() {
                notifyItemChanged(position);
            }
        }, ModeConstants.aiCommand, 0, 81, 3, (byte) 5, state);

    }

    /**
     * Sends the shared USB mode: 1 from the U disk row, 2 from the UVC row, and 0 from either when
     * turned off.
     */
    private void sendUDiskSwitch(final byte model, final int position) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // Only result code 0 writes usbMode. On any other code the stored mode stays, and
                // the refresh below flips the switch back.
                if (packet.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setUsbMode(model);
                }
                // Both USB rows are refreshed on every reply, since a change in usbMode can change
                // either switch. For example, a successful 2 leaves the U disk row unchecked.
                notifyItemChanged(uvcPosition);
                notifyItemChanged(uDiskPosition);

            }

            @Override
            public void sendOutTime() {
                // A timeout changes nothing stored and refreshes only the tapped row, which
                // restores its switch to the stored mode.
                notifyItemChanged(position);
            }
        }, ModeConstants.cameraCommand, 1, 246, 1, model);
    }

    /**
     * Same send and refresh pattern as sendUDiskSwitch, but for a single row, with model 1 or 0
     * from the warning tone switch.
     */
    private void sendWarningToneSwitch(final byte model, final int position) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // Same success rule as the U disk switch. The value is stored through setWarningTone,
                // which is what the WARINGTONE row reads.
                if (packet.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setWarningTone(model);
                }
                // Refreshing on every reply puts the switch back to the stored tone when the code
                // is not 0.
                notifyItemChanged(position);
            }

            @Override
            public void sendOutTime() {
                notifyItemChanged(position);
            }
        }, ModeConstants.cameraCommand, 1, 457, 1, model);
    }
}
