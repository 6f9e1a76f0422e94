/*
 * Drives the gimbal range dialog. It starts with two rows, a tip row and a range toggle row. While
 * a range is active, an options row with four choices sits just below the toggle. Each choice, and
 * switching the toggle off, sends a PacketSender command whose last byte is the range value (1 to
 * 4, or 0 for off). A reply byte of zero is taken as acceptance, and the value is then stored as
 * the yaw angle state in the GimbalScreenStatus singleton. The inserted options row is the static
 * CameraVideoDialogData.selectedVideoModel, shared with other code, and show and hide rely on the
 * toggle row sitting at index 1.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.biz.dialogdata.CameraVideoDialogData;
import com.pelbero.obsbot.biz.enumtype.DialogType;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.entity.VideoParamsModel;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.IosSwitch;
import com.pelbero.obsbot.widget.SubGimbalRangeDialog;

import java.util.ArrayList;
import java.util.List;

public class CameraVideoSubGimbalRangeDialogAdapter extends RecyclerView.Adapter {

    /**
     * Holds the tip row at 0, the toggle row at 1, and, while shown, the options row at 2.
     */
    private List<VideoParamsModel> items;
    private SubGimbalRangeDialog dialog;

    /**
     * Used for the tip and toggle rows; iconView is the right-arrow view, used as the tip row's
     * clickable arrow.
     */
    static class SwitchRowViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public View rowDivider;
        public TextView valueView;
        public TextView titleView;
        public IosSwitch toggle;

        public SwitchRowViewHolder(View itemView) {
            super(itemView);

            iconView = ViewHelpUtils.findView(itemView, R.id.right_arrow);
            titleView = ViewHelpUtils.findView(itemView, R.id.value_title);
            valueView = ViewHelpUtils.findView(itemView, R.id.option_value);
            rowDivider = ViewHelpUtils.findView(itemView, R.id.row_divider);
            PercentRelativeLayout layout = ViewHelpUtils.findView(itemView, R.id.item_layout);
            toggle = ViewHelpUtils.findView(itemView, R.id.switch_tog);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleView, valueView);
        }
    }

    /**
     * Used for the options row; option_1 to option_4 send range values 1 to 4 through
     * bindOptionItem.
     */
    static class OptionRowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView option1;
        public TextView option2;
        public TextView option3;
        public TextView option4;

        public OptionRowViewHolder(View itemView) {
            super(itemView);
            option1 = ViewHelpUtils.findView(itemView, R.id.option_1);
            option2 = ViewHelpUtils.findView(itemView, R.id.option_2);
            option3 = ViewHelpUtils.findView(itemView, R.id.option_3);
            option4 = ViewHelpUtils.findView(itemView, R.id.option_4);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), option1, option2, option3, option4, titleView);
        }
    }


    /**
     * The field has no initializer, so a new list is always created here before the two initial
     * rows are added.
     */
    public CameraVideoSubGimbalRangeDialogAdapter(SubGimbalRangeDialog dialog) {
        this.dialog = dialog;

        if (CheckNotNull.isNull(items)) {
            items = new ArrayList<>();
        }
        items.clear();

        addInitialItems();
    }


    // Inserts the range options row right below the toggle row
    void showSubGimbalSetting(SwitchRowViewHolder viewHolder, final int position) {
        if (CheckNotNull.isNull(CameraVideoDialogData.selectedVideoModel)) {
            CameraVideoDialogData.selectedVideoModel =
                    CameraVideoDialogData.createVideoModel(null,
                            CameraVideoDialogData.CameraParamsType.SUBGIMBALSETTING,
                            true, false);
        }

        items.get(1).setLastItem(false);

        if (!items.contains(CameraVideoDialogData.selectedVideoModel)) {
            items.add(position + 1, CameraVideoDialogData.selectedVideoModel);
            notifyDataSetChanged();
        }
    }


    /**
     * Yaw state 1 to 4 selects exactly the matching option. Any other value, such as 0, leaves the
     * views' previous selected flags untouched.
     */
    private void refreshOptionSelection(OptionRowViewHolder viewHolder) {
        if (GimbalScreenStatus.getInstance().getYawAngleState() == 1) {
            viewHolder.option1.setSelected(true);
            viewHolder.option2.setSelected(false);
            viewHolder.option3.setSelected(false);
            viewHolder.option4.setSelected(false);
        } else if (GimbalScreenStatus.getInstance().getYawAngleState() == 2) {
            viewHolder.option1.setSelected(false);
            viewHolder.option2.setSelected(true);
            viewHolder.option3.setSelected(false);
            viewHolder.option4.setSelected(false);
        } else if (GimbalScreenStatus.getInstance().getYawAngleState() == 3) {
            viewHolder.option1.setSelected(false);
            viewHolder.option2.setSelected(false);
            viewHolder.option3.setSelected(true);
            viewHolder.option4.setSelected(false);
        } else if(GimbalScreenStatus.getInstance().getYawAngleState() == 4){
            viewHolder.option1.setSelected(false);
            viewHolder.option2.setSelected(false);
            viewHolder.option3.setSelected(false);
            viewHolder.option4.setSelected(true);
        }
    }

    /**
     * The holder is reset to a title-only row first, since recycled holders may carry the other
     * row type's visibilities.
     */
    private void bindSwitchItem(final SwitchRowViewHolder holder, final int position) {
        final VideoParamsModel item = items.get(position);
        if (item.isLastItem()) {
            holder.rowDivider.setVisibility(View.GONE);
        } else {
            holder.rowDivider.setVisibility(View.VISIBLE);
        }
        holder.iconView.setVisibility(View.GONE);
        holder.valueView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.toggle.setVisibility(View.GONE);

        switch (item.getModelType()) {
            // The arrow posts a CameraJudgeDialogViewEvent with 1 and VIDEODIALOG before
            // dismissing; when the dialog is null, neither happens.
            case IDEL:
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CheckNotNull.isNull(dialog)) {
                            EventsUtils.sendNormalEvent(new CameraJudgeDialogViewEvent(1, DialogType.VIDEODIALOG));
                            dialog.dismiss();
                        }
                    }
                });
                holder.valueView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
                holder.valueView.setText(item.getActionName());
                break;
            case SUBGIMBALRANGE:
                holder.toggle.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.getActionName());
                // A positive yaw state means a range is already set, so the switch shows on. The
                // options row is inserted 500 ms later instead of during the bind pass, because
                // notifyDataSetChanged while RecyclerView is computing a layout is not allowed.
                if (GimbalScreenStatus.getInstance().getYawAngleState() > 0) {
                    holder.toggle.setChecked(true);
                    HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSubGimbalSetting(holder, position);
                        }
                    }, 500);
                }

                holder.toggle.setOnToggleListener(new IosSwitch.OnToggleListener() {
                    @Override
                    public void onSwitchChangeListener(boolean isOn) {
                        if (!isOn) {
                            // Switching off sends value 0 and reads the reply byte at read
                            // position 12. Zero resets the stored state to 0 and removes the
                            // options row. Any other byte, or a timeout, rebinds this row, so the
                            // switch is redrawn from the unchanged positive state.
                            PacketSender.sendCommand(new PacketCallback() {
                                @Override
                                public void callBackPacket(AbstractPacket abstractPacket) {
                                    abstractPacket.getBuffer().setReadPosition(12);
                                    if (abstractPacket.getBuffer().readByte() == 0) {
                                        GimbalScreenStatus.getInstance().setYawAngleState((byte) 0);
                                        hideSubGimbalSetting(position);
                                    } else {
                                        notifyItemChanged(position);
                                    }
                                }

                                @Override
                                public void sendOutTime() {
                                    notifyItemChanged(position);
                                }
                            }, ModeConstants.aiCommand, 0, 41, 3, (byte) 3, (byte) 0);

                        } else {
                            // Switching on inserts the options row after 300 ms. It also
                            // immediately asks for range 1 if none is stored yet.
                            HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showSubGimbalSetting(holder, position);
                                }
                            }, 300);
                            requestDefaultRange();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Selection is drawn from the stored yaw state, not from the model; each option's listener
     * sends its own fixed value.
     */
    private void bindOptionItem(final OptionRowViewHolder holder, final int position) {
        final VideoParamsModel item = items.get(position);
        refreshOptionSelection(holder);

        holder.option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRangeCommand((byte) 1, holder, position);
            }
        });
        holder.option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRangeCommand((byte) 2, holder, position);
            }
        });
        holder.option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRangeCommand((byte) 3, holder, position);
            }
        });

        holder.option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRangeCommand((byte) 4, holder, position);
            }
        });
    }


    /**
     * The order sets the indices that showSubGimbalSetting and hideSubGimbalSetting rely on: tip
     * at 0, range toggle at 1.
     */
    private void addInitialItems() {
        items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.camera_video_tip),
                CameraVideoDialogData.CameraParamsType.IDEL, false, false));
        items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.gimbal_range),
                CameraVideoDialogData.CameraParamsType.SUBGIMBALRANGE, true, false));
    }

    /**
     * Removes the shared options model and marks row 1 as last again so its divider hides. If that
     * model was never created, the list is left as it is.
     */
    void hideSubGimbalSetting(final int position) {
        if (!CheckNotNull.isNull(CameraVideoDialogData.selectedVideoModel)) {
            items.remove(CameraVideoDialogData.selectedVideoModel);
            items.get(1).setLastItem(true);
            notifyDataSetChanged();
        }
    }


    /**
     * On an accepted reply, only this holder's selection flags are refreshed, without a full
     * rebind. On rejection or timeout the row is rebound, so it shows the stored state again.
     * Example: state 2, option 4 rejected, and option 2 stays selected.
     */
    private void sendRangeCommand(final byte value, final OptionRowViewHolder holder, final int position) {
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                abstractPacket.getBuffer().setReadPosition(12);
                if (abstractPacket.getBuffer().readByte() == 0) {
                    GimbalScreenStatus.getInstance().setYawAngleState(value);
                    refreshOptionSelection(holder);
                } else {
                    notifyItemChanged(position);
                }
            }

            @Override
            public void sendOutTime() {
                notifyItemChanged(position);
            }
        }, ModeConstants.aiCommand, 0, 41, 3, (byte) 3, value);
    }

    // Sets the first range option when no range is selected yet
    void requestDefaultRange() {
        if (GimbalScreenStatus.getInstance().getYawAngleState() < 1) {
            PacketSender.sendCommand(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket abstractPacket) {
                    abstractPacket.getBuffer().setReadPosition(12);
                    if (abstractPacket.getBuffer().readByte() == 0) {
                        GimbalScreenStatus.getInstance().setYawAngleState((byte) 1);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.aiCommand, 0, 41, 3, (byte) 3, (byte) 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the options row and 1 marks every other row; onCreateViewHolder picks its
        // layout from these same numbers.
        if (items.get(position).getModelType() == CameraVideoDialogData.CameraParamsType.SUBGIMBALSETTING) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type, so
        // each holder reaches the binder that matches its layout.
        if (holder instanceof SwitchRowViewHolder) {
            bindSwitchItem((SwitchRowViewHolder) holder, position);
        } else {
            bindOptionItem((OptionRowViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 inflates the switch-row layout; any other type gets the four-option layout.
        if (viewType == 1) {
            View v = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_sys_setting_checkbox, parent, false);
            holder = new SwitchRowViewHolder(v);
        } else {
            View v = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_sys_setting_option, parent, false);
            holder = new OptionRowViewHolder(v);
        }
        return holder;
    }
}
