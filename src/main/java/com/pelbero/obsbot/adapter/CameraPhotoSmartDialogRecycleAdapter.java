/*
 * Backs the photo settings dialog list. Rows come from the shared static list
 * CameraPhotoChoiceRecycleData.photoModels. The constructor fills that list with the full or the
 * basic set, depending on whether smart snapshot is on in the CameraStatus singleton.
 * onBindViewHolder resets each row, then shapes it by model type, reading values from CameraStatus
 * or, for the track box, from shared preferences. Toggles and taps send commands through
 * PacketSender; on success the callbacks write the confirmed value into CameraStatus, and on a
 * nonzero reply or timeout they call notifyItemChanged so the row is redrawn from the stored
 * status.
 */
package com.pelbero.obsbot.adapter;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.dialogdata.CameraPhotoChoiceRecycleData;
import com.pelbero.obsbot.biz.enumtype.DialogType;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.entity.CameraPhotoChoiceRecycleModel;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.listeners.SceneLabels;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.IosSwitch;
import com.pelbero.obsbot.widget.PhotoSelectDialog2;

public class CameraPhotoSmartDialogRecycleAdapter extends RecyclerView.Adapter<CameraPhotoSmartDialogRecycleAdapter.ItemViewHolder> {
    /**
     * Closed by the close icon and by the composition row's click handler; package-visible so
     * PhotoSettingClickListener can reach it.
     */
    PhotoSelectDialog2 dialog;

    /**
     * Holds the local SHOW_TRACK_BOX flag that the track box row reads and writes; obtained once
     * in the constructor.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public int getItemCount() {
        // Counts the shared static list, so the count changes whenever initPhotoModeData refreshes
        // it; the snapshot result listeners call notifyDataSetChanged right after such a refresh.
        return CameraPhotoChoiceRecycleData.photoModels.size();
    }

    public CameraPhotoSmartDialogRecycleAdapter(PhotoSelectDialog2 dialog) {
        super();
        // Fills the shared list before any bind, so getItemCount sees the set matching the current
        // smart snapshot state.
        initPhotoModeData();
        sharedPreferences = SharePrefernceSec.getSharedPreferences();
        this.dialog = dialog;
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final CameraPhotoChoiceRecycleModel cameraPhotoChoiceRecycleModel = CameraPhotoChoiceRecycleData.photoModels.get(position);
        // The last row hides its divider so no line trails below the list.
        if (cameraPhotoChoiceRecycleModel.isLastItem()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Rows are recycled, so the optional views are reset here before the switch turns on only
        // what each type needs; otherwise a view left visible by another row type would show on
        // the wrong row.
        holder.valueText.setVisibility(View.GONE);
        holder.colorScroll.setVisibility(View.GONE);
        holder.closeIcon.setVisibility(View.GONE);
        holder.actionText.setVisibility(View.VISIBLE);
        holder.idleText.setVisibility(View.GONE);
        // Set on every row, but the icon is only made visible for the SMARTIDEL row; it posts a
        // CameraJudgeDialogViewEvent with 1 and the photo dialog type, then dismisses the dialog.
        holder.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventsUtils.sendNormalEvent(new CameraJudgeDialogViewEvent(1, DialogType.PHOTODIALOG));
                dialog.dismiss();
            }
        });
        // A new listener is made on each bind so it captures this row's model, holder and
        // position; it acts only for the speed and composition types.
        holder.rootLayout.setOnClickListener(new PhotoSettingClickListener(this, cameraPhotoChoiceRecycleModel, holder, position));
        switch (cameraPhotoChoiceRecycleModel.getModelType()) {
            // This row shows its name in idleText instead of actionText, shows the close icon and
            // ends with the toggle hidden.
            case SMARTIDEL:
                holder.closeIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setVisibility(View.GONE);
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                holder.actionText.setVisibility(View.GONE);
                holder.idleText.setVisibility(View.VISIBLE);
                holder.idleText.setText(cameraPhotoChoiceRecycleModel.getActionName());
                holder.toggleSwitch.setVisibility(View.GONE);
                break;
            case SMARTSNAPSHOT:
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                holder.actionText.setText(cameraPhotoChoiceRecycleModel.getActionName());
                holder.checkIcon.setVisibility(View.GONE);
                // In this case and the next three, the switch mirrors CameraStatus: a stored 1
                // means on, and any other value means off.
                if (CameraStatus.getInstance().getSmartSnapshot() == 1) {
                    holder.toggleSwitch.setChecked(true);
                } else {
                    holder.toggleSwitch.setChecked(false);
                }
                // Flipping this switch sends a smart snapshot command, and a confirmed change
                // rebuilds the whole list.
                bindSmartSnapshotToggle(holder, position);
                break;
            case SMILESNAPSHOT:
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                holder.actionText.setText(cameraPhotoChoiceRecycleModel.getActionName());
                holder.checkIcon.setVisibility(View.GONE);
                if (CameraStatus.getInstance().getSmileSnapshot() == 1) {
                    holder.toggleSwitch.setChecked(true);
                } else {
                    holder.toggleSwitch.setChecked(false);
                }
                // Flipping sends selector 2 through sendSwitchCommand, with the value taken from
                // the switch.
                bindSmileSnapshotToggle(holder, position);
                break;
            case MOVINGSNAPSHOT:
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                holder.actionText.setText(cameraPhotoChoiceRecycleModel.getActionName());
                holder.checkIcon.setVisibility(View.GONE);
                if (CameraStatus.getInstance().getMovingSnapshot() == 1) {
                    holder.toggleSwitch.setChecked(true);
                } else {
                    holder.toggleSwitch.setChecked(false);
                }
                // Flipping sends selector 3 through sendSwitchCommand, with the value taken from
                // the switch.
                bindMovingSnapshotToggle(holder, position);
                break;
            case SMARTLOCKGIMBAL:
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                holder.actionText.setText(cameraPhotoChoiceRecycleModel.getActionName());
                holder.checkIcon.setVisibility(View.GONE);
                if (CameraStatus.getInstance().getSmartLockGimbal() == 1) {
                    holder.toggleSwitch.setChecked(true);
                } else {
                    holder.toggleSwitch.setChecked(false);
                }
                // Flipping sends selector 7 with the opposite of the stored gimbal lock value.
                bindSmartLockGimbalToggle(holder, position);
                break;
            case SMARTAIRECTSPEED:
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.actionText.setText(cameraPhotoChoiceRecycleModel.getActionName());
                holder.toggleSwitch.setVisibility(View.GONE);
                holder.valueText.setVisibility(View.VISIBLE);
                // Stored codes 0 to 4 map in order to the xxfast, fast, middle, slowly and
                // xxslowly strings; for example, a stored 2 shows the middle string. Any other
                // value leaves valueText with whatever text it held before.
                if (CameraStatus.getInstance().getAiRectSpeed() == 0) {
                    holder.valueText.setText(R.string.xxfast);
                } else if (CameraStatus.getInstance().getAiRectSpeed() == 1) {
                    holder.valueText.setText(R.string.fast);
                } else if (CameraStatus.getInstance().getAiRectSpeed() == 2) {
                    holder.valueText.setText(R.string.middle);
                } else if (CameraStatus.getInstance().getAiRectSpeed() == 3) {
                    holder.valueText.setText(R.string.slowly);
                } else if (CameraStatus.getInstance().getAiRectSpeed() == 4) {
                    holder.valueText.setText(R.string.xxslowly);
                }
                break;
            case SMARTSHOWAIRECT:
                holder.checkIcon.setVisibility(View.GONE);
                holder.actionText.setText(cameraPhotoChoiceRecycleModel.getActionName());
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                // This flag lives only in local preferences and reads as off when the key is
                // absent; no device command is involved.
                if (sharedPreferences.getBoolean("SHOW_TRACK_BOX", false)) {
                    holder.toggleSwitch.setChecked(true);
                } else {
                    holder.toggleSwitch.setChecked(false);
                }

                holder.toggleSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
                    @Override
                    public void onSwitchChangeListener(boolean isOn) {
                        // The change is written to preferences in the background, so the next bind
                        // reads the new state.
                        sharedPreferences.edit().putBoolean("SHOW_TRACK_BOX", isOn).apply();
                    }
                });
                break;
            case COMPOSITIONPICTURE:
                // Shows only a check icon; the tap action is handled in PhotoSettingClickListener.
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.actionText.setText(cameraPhotoChoiceRecycleModel.getActionName());
                holder.toggleSwitch.setVisibility(View.GONE);
                break;
        }

    }


    //智能抓拍
    private void bindSmartSnapshotToggle(final ItemViewHolder holder, final int position) {
        // The listener chooses the direction from CameraStatus rather than from the switch, and
        // routes the reply to one of the two snapshot result listeners.
        holder.toggleSwitch.setOnToggleListener(new SnapshotToggleListener(this, position));
    }

    //微笑抓拍
    private void bindSmileSnapshotToggle(final ItemViewHolder holder, final int position) {
        holder.toggleSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean isOn) {
                // Selector 2 picks this setting both in the command and in the callback that
                // stores the confirmed value.
                if (isOn) {
                    sendSwitchCommand((byte) 2, (byte)  1, holder, position);
                } else {
                    sendSwitchCommand((byte) 2, (byte) 0, holder, position);
                }
            }
        });
    }


    private void bindMovingSnapshotToggle(final ItemViewHolder holder, final int position) {
        holder.toggleSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean isOn) {
                // Selector 3 picks the moving snapshot setting; the callback stores the confirmed
                // value with setMovingSnapshot.
                if (isOn) {
                    sendSwitchCommand((byte) 3, (byte)  1, holder, position);
                } else {
                    sendSwitchCommand((byte) 3, (byte) 0, holder, position);
                }
            }
        });
    }

    private void bindSmartLockGimbalToggle(final ItemViewHolder holder, final int position) {
        holder.toggleSwitch.setOnToggleListener(new SmartLockGimbalToggleListener(this, position));
    }



    /**
     * Looks up each view of the item layout once. The five speed texts are the picker options that
     * PhotoSettingClickListener highlights and wires when it shows colorScroll, and that
     * sendSpeedOption resets.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView actionText;
        public TextView speedText0;
        public TextView speedText1;
        public TextView speedText2;
        public TextView speedText3;
        public TextView speedText4;
        public IosSwitch toggleSwitch;
        public View divider;
        public ImageView closeIcon;
        public TextView idleText;
        public TextView valueText;
        public ImageView checkIcon;
        public HorizontalScrollView colorScroll;
        public PercentRelativeLayout rootLayout;

        public ItemViewHolder(View view) {
            super(view);
            actionText = ViewHelpUtils.findView(view, R.id.recycle_title_text);
            idleText = ViewHelpUtils.findView(view, R.id.recycle_idel_text);
            checkIcon = ViewHelpUtils.findView(view, R.id.recycle_check);
            divider = ViewHelpUtils.findView(view, R.id.item_divider);
            toggleSwitch = ViewHelpUtils.findView(view, R.id.recycle_toggle_switch);
            colorScroll = ViewHelpUtils.findView(view, R.id.recycle_item_top_speed);
            closeIcon = ViewHelpUtils.findView(view, R.id.recycle_with_close);
            speedText0 = ViewHelpUtils.findView(view, R.id.recycle_speed_text_0);
            speedText1 = ViewHelpUtils.findView(view, R.id.recycle_speed_text_1);
            speedText2 = ViewHelpUtils.findView(view, R.id.recycle_speed_text_2);
            speedText3 = ViewHelpUtils.findView(view, R.id.recycle_speed_text_3);
            speedText4 = ViewHelpUtils.findView(view, R.id.recycle_speed_text_4);
            valueText = ViewHelpUtils.findView(view, R.id.recycle_with_text);
            // Applies the regular font to every text view of the row, including the five speed
            // options.
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), actionText, idleText, valueText, speedText0, speedText1, speedText2, speedText3, speedText4);
            rootLayout = ViewHelpUtils.findView(view, R.id.recycle_item_root_view);
            // Forces each row to full width and a fixed 45 dp height, replacing the root's own
            // params.
            PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeTool.dpToPx(45f, EESmartAppContext.getContext()));
            rootLayout.setLayoutParams(layoutParams);

        }
    }

    /**
     * Rebuilds the shared model list: a stored smart snapshot of 1 selects the full set, and any
     * other value selects the basic set.
     */
    final void initPhotoModeData(){
        if (CameraStatus.getInstance().getSmartSnapshot() == 1) {
            CameraPhotoChoiceRecycleData.refreshFullModels();
        } else {
            CameraPhotoChoiceRecycleData.refreshBasicModels();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout root's params, which is why the holder
        // sets its own.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.a_camera_photo_choice_smart_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Sends the selector byte and value as the last two arguments. On result code 0 the value is
     * stored under the setting named by mode: 2 for smile, 3 for moving, any other mode for the
     * smart mode value. On a nonzero code or a timeout it shows an error toast and rebinds the
     * row, which resets the switch to the stored state.
     */
    private void sendSwitchCommand(final byte mode, final byte value, final ItemViewHolder holder, final int position) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    if (mode == 2) {
                        CameraStatus.getInstance().setSmileSnapshot(value);
                    } else if (mode == 3) {
                        CameraStatus.getInstance().setMovingSnapshot(value);
                    }else{
                        CameraStatus.getInstance().setSmartModeValue(value);
                    }
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_error_message, Toast.LENGTH_SHORT);
                    notifyItemChanged(position);
                }

            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_error_message, Toast.LENGTH_SHORT);
                notifyItemChanged(position);
            }
        }, ModeConstants.aiCommand, 0, 81, 3, mode, value);
    }

    /**
     * Text is the chosen speed's label and must be a key of SceneLabels.labelIndexes; the code
     * looked up there is both sent to the device and stored on success.
     */
    final void sendSpeedOption(final ItemViewHolder holder, final String text, final int position) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // The reply's result is the byte at offset 12, read unsigned; only zero commits
                // the choice, and any other value leaves the picker open with nothing stored.
                abstractPacket.getDataBuffer().setPosition(12);
                if ((abstractPacket.getDataBuffer().readByte() & 0xff) == 0) {
                    // Closes the picker, shows the new label and turns all five options back to
                    // white, so the orange highlight starts clean on the next opening.
                    holder.colorScroll.setVisibility(View.GONE);
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.valueText.setText(text);
                    CameraStatus.getInstance().setAiRectSpeed((byte) SceneLabels.labelIndexes.get(text).intValue(), true);
                    holder.speedText0.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_white));
                    holder.speedText1.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_white));
                    holder.speedText2.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_white));
                    holder.speedText3.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_white));
                    holder.speedText4.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_white));
                }
            }

            @Override
            public void sendOutTime() {
                // A rebind closes the picker and redraws the stored speed label, because binding
                // hides colorScroll and shows valueText.
                notifyItemChanged(position);
            }
        }, ModeConstants.aiCommand, 0, 85, 3, (byte) SceneLabels.labelIndexes.get(text).intValue());
    }


}
