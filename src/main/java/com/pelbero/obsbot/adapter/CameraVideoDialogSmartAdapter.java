/*
 * Builds the rows of a settings list inside a video-parameters dialog and runs the device commands
 * those rows trigger. reloadItems picks which rows exist from the camera's smart-mode flag,
 * recording state, track restriction, screen orientation and whether a car is present.
 * onBindViewHolder lays out each row by its model type and wires its click and switch handlers.
 * Those handlers either post bus events, dismiss the dialog, or send packets through PacketSender.
 * The packet callbacks write results into shared singletons such as CameraStatus and
 * DeviceConfigStore, then refresh the row with notifyItemChanged or rebuild the list with
 * reloadItems(true), so the views are redrawn from stored state.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CarStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.biz.dialogdata.CameraVideoDialogData;
import com.pelbero.obsbot.biz.enumtype.DialogSubType;
import com.pelbero.obsbot.biz.enumtype.DialogType;
import com.pelbero.obsbot.entity.VideoParamsModel;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.events.CarControlEvent;
import com.pelbero.obsbot.events.ClearAiTrackBoxEvent;
import com.pelbero.obsbot.events.CompositionPictureEvent;
import com.pelbero.obsbot.events.DpiSettingEvent;
import com.pelbero.obsbot.events.HandTrackEvent;
import com.pelbero.obsbot.events.HorseModeEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.listeners.SceneLabels;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.IosSwitch;
import com.pelbero.obsbot.widget.VideoParamsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO need refactor!!
 */
public class CameraVideoDialogSmartAdapter extends RecyclerView.Adapter<CameraVideoDialogSmartAdapter.SmartItemViewHolder> {

    /**
     * Row models in display order. The constructor fills the list at once, and later reloads clear
     * and refill the same instance. The null guards in getItemCount and indexOfType cover the case
     * where no list has been created yet.
     */
    private List<VideoParamsModel> items;
    /**
     * Owning dialog. The composition, hand-track and car row actions dismiss it.
     */
    VideoParamsDialog dialog;

    /**
     * Fills the rows with changed set to false. The adapter is still being constructed, so no
     * notification is sent.
     */
    public CameraVideoDialogSmartAdapter(VideoParamsDialog dialog) {
        this.dialog = dialog;
        reloadItems(false);
    }

    /**
     * Caches the views of one row layout shared by every row type. Holders are recycled across
     * types, so each bind first resets visibility and then shows only what the current type needs.
     */
    class SmartItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView arrowView;
        private PercentRelativeLayout rootLayout;
        TextView titleView;
        private TextView subtitleView;
        private View dividerView;
        ImageView iconView;
        private IosSwitch switchView;
        TextView valueView;

        //选择跟拍速度
        TextView option1View;
        TextView option2View;
        TextView option3View;
        TextView option4View;
        TextView option5View;

        /**
         * Container for the five track-speed options. It is shown only after a click on the
         * TRACKSPEEK row, and it is hidden again on every bind and after a successful speed
         * change.
         */
        LinearLayout expandLayout;

        private SmartItemViewHolder(View view) {
            super(view);
            titleView = ViewHelpUtils.findView(view, R.id.tvTitle);
            subtitleView = ViewHelpUtils.findView(view, R.id.tvSubTitle);
            iconView = ViewHelpUtils.findView(view, R.id.tvImg);
            dividerView = ViewHelpUtils.findView(view, R.id.tvSplit);
            switchView = ViewHelpUtils.findView(view, R.id.switch_btn);
            arrowView = ViewHelpUtils.findView(view, R.id.iv_arrow);
            valueView = ViewHelpUtils.findView(view, R.id.tvValue);

            expandLayout = ViewHelpUtils.findView(view, R.id.expandLayout);
            // Options 1 to 5 correspond in order to track speeds 0 to 4. A TRACKSPEEK click
            // highlights option n+1 for stored speed n, and each option sends the label string for
            // its speed.
            option1View = ViewHelpUtils.findView(view, R.id.option1);
            option2View = ViewHelpUtils.findView(view, R.id.option2);
            option3View = ViewHelpUtils.findView(view, R.id.option3);
            option4View = ViewHelpUtils.findView(view, R.id.option4);
            option5View = ViewHelpUtils.findView(view, R.id.option5);


            // Applies the regular font to every text view of the row once, at creation, so binds
            // do not repeat it.
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleView, subtitleView, valueView, option1View, option2View, option3View, option4View, option5View);


            rootLayout = ViewHelpUtils.findView(view, R.id.root_layout);
            // Forces root_layout to full width and a fixed 45 dp height, converted to pixels for
            // the current display density.
            PercentRelativeLayout.LayoutParams rootParams = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT,
                    SizeTool.dpToPx(45, EESmartAppContext.getContext()));
            rootLayout.setLayoutParams(rootParams);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while items is null.
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    /**
     * 是否刷新adapter
     *
     * @param changed
     */
    public void reloadItems(boolean changed) {
        // Reuses the existing list when there is one, clearing it so rows from the previous mode
        // do not linger.
        if (CheckNotNull.isNull(items)) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // Recording state is read once so every condition below sees the same value.
        boolean recording = CameraStatusManager.getInstance().isCurrentlyRecording();
        // Smart mode state 1 gives the full row set, and any other value gives only the idle
        // header and the smart-mode switch. Example: smart mode on, recording, landscape, no car,
        // track restriction 0 yields IDEL, HORSEMODE, SMARTCAPTURESHOT, ZOOM, TRACKSPEEK,
        // HAND_TRACK_CUSTOM, GIMBALREDEFAULT, LOCKYAW, LOCKPITCH, GIMBALRANGE and COMPOSITIONLINE,
        // which is eleven rows.
        if (CameraStatus.getInstance().getSmartModeState() == 1) {
            //大家按照根据静止和动态进行添加就行
            items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.gimbal_discordant_stop), CameraVideoDialogData.CameraParamsType.IDEL, false, false));

            //跟随模式
            if (recording) {
                // The horse-mode switch row is offered only while recording.
                items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.device_horse_model), CameraVideoDialogData.CameraParamsType.HORSEMODE, false, false));

            }

            // A track restriction of 0 is the only value that adds the capture-shot row here and
            // the track-speed row below. Any other value leaves out both.
            if (CameraStatus.getInstance().getTrackRestrictState() == 0) {
                items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.camera_params_smart), CameraVideoDialogData.CameraParamsType.SMARTCAPTURESHOT, false, false));
            }

            if (recording) {
                // The zoom row, like most rows after it, depends on recording. When not recording,
                // smart mode shows at most IDEL, capture shot, track speed and composition.
                items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.smart_zoom), CameraVideoDialogData.CameraParamsType.ZOOM, false, false));
            }

            if (CameraStatus.getInstance().getTrackRestrictState() == 0) {
                items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.gimbal_track_speek), CameraVideoDialogData.CameraParamsType.TRACKSPEEK, false, false));
            }

            if (recording) {
                // The hand-track row needs both recording and landscape orientation.
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.custom_hand_track), CameraVideoDialogData.CameraParamsType.HAND_TRACK_CUSTOM, false, false));
                }

                // The car row appears only while recording and when CarStatusManager reports a
                // car.
                if (CarStatusManager.getInstance().isCarExited()) {
                    items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.track_car), CameraVideoDialogData.CameraParamsType.CAR_CONTROL, false, false));
                }
            }

            if (recording) {
                // The recenter, axis-lock and range rows are added only while recording, in this
                // fixed order.
                items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.gimbal_redefault), CameraVideoDialogData.CameraParamsType.GIMBALREDEFAULT, false, false));
            }

            if (recording) {
                items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.gimbal_lock_yaw), CameraVideoDialogData.CameraParamsType.LOCKYAW, false, false));
                items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.gimbal_lock_pitch), CameraVideoDialogData.CameraParamsType.LOCKPITCH, false, false));
            }

            if (recording) {
                items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.gimbal_range), CameraVideoDialogData.CameraParamsType.GIMBALRANGE, false, false));
            }

            // The composition row is the only smart-mode row created with the third flag true, and
            // it is appended last. It appears only in landscape.
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.composition_penal), CameraVideoDialogData.CameraParamsType.COMPOSITIONLINE, true, false));
            }

        } else {
            //非智能模式
            items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.gimbal_discordant_stop), CameraVideoDialogData.CameraParamsType.IDEL, false, false));
            // Only two rows exist in this branch. The SMARTMODE switch is the way back to the full
            // list, because its success callback calls reloadItems(true).
            items.add(CameraVideoDialogData.createVideoModel(CameraVideoDialogData.getStringById(R.string.camera_params_smart_mode), CameraVideoDialogData.CameraParamsType.SMARTMODE, true, false));
        }

        // Packet callbacks pass true so the visible list redraws after the row set changes. The
        // constructor passes false.
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Binds a row in three stages: reset shared views to defaults, install click and toggle
     * listeners that dispatch on the row's model type, then use a switch on the type to show the
     * pieces that row needs and load its state from the device singletons. The listeners capture
     * position and pass it to notifyItemChanged in packet callbacks to refresh this row.
     */
    @Override
    public void onBindViewHolder(final SmartItemViewHolder holder, final int position) {
        final VideoParamsModel model = items.get(position);
        //绑定结束关闭
        if (model.isLastItem()) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // These reset defaults undo whatever a recycled holder showed for its previous row.
        // Without them, a switch or value could leak into a row type that has none.
        holder.arrowView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.subtitleView.setVisibility(View.GONE);
        holder.switchView.setVisibility(View.VISIBLE);

        holder.valueView.setVisibility(View.GONE);

        holder.switchView.setVisibility(View.GONE);

        // Collapses the speed options in case this holder was expanded while it showed a
        // TRACKSPEEK row.
        holder.expandLayout.setVisibility(View.GONE);

        // The arrow is hidden on every bind above. Its listener posts a CameraJudgeDialogViewEvent
        // with code 1 for the video dialog.
        holder.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //二级界面操作
                EventsUtils.sendNormalEvent(new CameraJudgeDialogViewEvent(1, DialogType.VIDEODIALOG));
            }
        });
        //此处为点击处理事件区域
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //子菜单的选择
                if (model.getModelType() == CameraVideoDialogData.CameraParamsType.TRACKSPEEK) {

                    // Expanding swaps the icon, value and title for the five speed options in the
                    // same row. No packet is sent until an option is clicked.
                    holder.expandLayout.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.GONE);
                    holder.valueView.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);

                    // Highlights in white the option matching the current speed. A speed outside 0
                    // to 4 highlights none. selectTrackSpeek resets all five to white_2 after a
                    // successful change.
                    if (CameraStatus.getInstance().getTrackSpeed() == 0) {
                        holder.option1View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white));
                    } else if (CameraStatus.getInstance().getTrackSpeed() == 1) {
                        holder.option2View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white));
                    } else if (CameraStatus.getInstance().getTrackSpeed() == 2) {
                        holder.option3View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white));
                    } else if (CameraStatus.getInstance().getTrackSpeed() == 3) {
                        holder.option4View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white));
                    } else if (CameraStatus.getInstance().getTrackSpeed() == 4) {
                        holder.option5View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white));
                    }

                    // Each option passes its label string. selectTrackSpeek turns that label into
                    // the speed byte through SceneLabels.labelIndexes, so the five labels must be
                    // keys of that map.
                    holder.option1View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectTrackSpeek(holder, EESmartAppContext.getContext().getString(R.string.track_speek_up), position);
                        }
                    });

                    holder.option2View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectTrackSpeek(holder, EESmartAppContext.getContext().getString(R.string.track_speek_slow), position);
                        }
                    });

                    holder.option3View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectTrackSpeek(holder, EESmartAppContext.getContext().getString(R.string.track_speek_stop), position);
                        }
                    });

                    holder.option4View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectTrackSpeek(holder, EESmartAppContext.getContext().getString(R.string.track_speek_fast), position);
                        }
                    });

                    holder.option5View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectTrackSpeek(holder, EESmartAppContext.getContext().getString(R.string.track_speek_v), position);
                        }
                    });

                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.GIMBALRANGE) {
                    //随动指向
                    CameraJudgeDialogViewEvent taskFlowNextEvent = new CameraJudgeDialogViewEvent(2, DialogType.VIDEODIALOG);
                    // Code 2 together with the GIMBALRANGE subtype is posted to the dialog host.
                    // The row's value text is taken from GimbalScreenStatus at bind time.
                    taskFlowNextEvent.setmDialogSubType(DialogSubType.GIMBALRANGE);
                    EventsUtils.sendNormalEvent(taskFlowNextEvent);
                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.COMPOSITIONLINE) {
                    //构图辅助线
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        EventsUtils.sendNormalEvent(new CompositionPictureEvent(true));//事件更新
                    } else {
                        // In portrait only a tip toast is shown. The dialog is dismissed in both
                        // orientations.
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.biz_composition_tips, Toast.LENGTH_SHORT);
                    }
                    dialog.dismiss();

                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.GIMBALREDEFAULT) {
                    //云台回中
                    sendRecenterCommand(holder, position);
                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.HAND_TRACK_CUSTOM) {

                    //手动跟拍、、、
                    if (!CheckNotNull.isNull(dialog)) {
                        dialog.dismiss();
                    }

                    // The dialog is closed before the hand-track event is posted. The car row
                    // below follows the same order with CarControlEvent(true).
                    EventsUtils.sendNormalEvent(new HandTrackEvent());
                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.CAR_CONTROL) {
                    //车配模式
                    if (!CheckNotNull.isNull(dialog)) {
                        dialog.dismiss();
                    }

                    EventsUtils.sendNormalEvent(new CarControlEvent(true));
                }
            }
        });

        // Only the recenter row picks its icon from isSlect. Every other row gets the launcher
        // icon, which several types hide in the switch below.
        if (model.getModelType() == CameraVideoDialogData.CameraParamsType.GIMBALREDEFAULT) {
            if (model.isSlect()) {
                holder.iconView.setImageResource(R.drawable.icon_specialeffects_selected);
            } else {
                holder.iconView.setImageResource(R.drawable.icon_specialeffects_default);
            }
        } else {
            holder.iconView.setImageResource(R.mipmap.ic_launcher_round);
        }

        // Toggle dispatch for switch rows. For LOCKGIMBAL, bindLockToggle replaces this listener
        // later in the same bind.
        holder.switchView.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean isOpen) {
                if (model.getModelType() == CameraVideoDialogData.CameraParamsType.SMARTCAPTURESHOT) {
                    //智能连拍、
                    setSmartCaptureShot(holder, position, isOpen);

                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.SMARTMODE) {
                    //智能模式切换
                    setSmartMode(holder, position, isOpen);
                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.ZOOM) {
                    //智能Zoom
                    setZoomEnabled(holder, position, (byte) (isOpen ? 1 : 0));
                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.LOCKYAW) {
                    //锁偏航
                    byte value = CameraStatus.getInstance().getYawLockState() == 0 ? (byte) 1 : (byte) 0;
                    // The lock commands ignore isOpen and toggle from stored state: a yaw lock
                    // state of 0 sends 1, and any other value sends 0. Pitch is passed as 5, which
                    // sendLockAxisCommand treats as "do not store this axis".
                    sendLockAxisCommand(holder, position, value, (byte) 5);
                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.LOCKPITCH) {
                    //锁俯仰
                    byte value = CameraStatus.getInstance().getPitchLockState() == 0 ? (byte) 1 : (byte) 0;
                    // Mirrors the yaw case, with yaw fixed at 5 and the pitch byte toggled from
                    // getPitchLockState.
                    sendLockAxisCommand(holder, position, (byte) 5, value);
                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.HORSEMODE) {
                    //跟随模式
                    setHorseModeEnabled(holder, position, isOpen);
                }
            }
        });

        // Per-type layout. A type with no case here keeps the reset defaults above: title visible,
        // with no switch, value or options.
        switch (model.getModelType()) {
            //灵动
            case IDEL:
                // The idle row is a header: its name goes into the subtitle view, and the title,
                // icon and switch are hidden.
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                holder.subtitleView.setText(model.getActionName());
                holder.switchView.setVisibility(View.GONE);
                break;
            //智能模式
            case SMARTMODE:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setText(model.getActionName());

                holder.switchView.setVisibility(View.VISIBLE);
                // The switch follows the smart mode state. The divider shows
                // only while smart mode is on.
                if (CameraStatus.getInstance().getSmartModeState() == 1) {
                    holder.switchView.setChecked(true);
                    holder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    holder.switchView.setChecked(false);
                    holder.dividerView.setVisibility(View.GONE);
                }
                break;
            //智能连拍
            case SMARTCAPTURESHOT:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setText(model.getActionName());

                holder.switchView.setVisibility(View.VISIBLE);
                // Any capture-shot state other than 1 shows the switch off.
                if (CameraStatus.getInstance().getCaptureShotState() == 1) {
                    holder.switchView.setChecked(true);
                } else {
                    holder.switchView.setChecked(false);
                }
                break;
            //智能Zoom
            case ZOOM:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setText(model.getActionName());

                holder.switchView.setVisibility(View.VISIBLE);
                // ZOOM always shows its divider, overriding the isLastItem choice made above.
                holder.dividerView.setVisibility(View.VISIBLE);
                if (CameraStatus.getInstance().getZoomState() == 1) {
                    holder.switchView.setChecked(true);
                } else {
                    holder.switchView.setChecked(false);
                }
                break;
            //跟拍速度
            case TRACKSPEEK:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setText(model.getActionName());

                holder.valueView.setVisibility(View.VISIBLE);

                // Speeds 0 to 4 map to the same five label strings the options send. Any other
                // value sets no text, so a recycled view keeps its earlier text.
                if (CameraStatus.getInstance().getTrackSpeed() == 0) {
                    holder.valueView.setText(R.string.track_speek_up);
                } else if (CameraStatus.getInstance().getTrackSpeed() == 1) {
                    holder.valueView.setText(R.string.track_speek_slow);
                } else if (CameraStatus.getInstance().getTrackSpeed() == 2) {
                    holder.valueView.setText(R.string.track_speek_stop);
                } else if (CameraStatus.getInstance().getTrackSpeed() == 3) {
                    holder.valueView.setText(R.string.track_speek_fast);
                } else if (CameraStatus.getInstance().getTrackSpeed() == 4) {
                    holder.valueView.setText(R.string.track_speek_v);
                }
                break;
            //随动指向
            case GIMBALRANGE:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setText(model.getActionName());
                holder.switchView.setVisibility(View.GONE);
                holder.valueView.setVisibility(View.VISIBLE);
                // Yaw angle states 1 to 4 each pick one range label. A value of zero or less shows
                // gimbal_range_6. A value above 4 sets no text.
                if (GimbalScreenStatus.getInstance().getYawAngleState() > 0) {
                    if (GimbalScreenStatus.getInstance().getYawAngleState() == 1) {
                        holder.valueView.setText(R.string.gimbal_range_yaw);
                    } else if (GimbalScreenStatus.getInstance().getYawAngleState() == 2) {
                        holder.valueView.setText(R.string.gimbal_range_pitch);
                    } else if (GimbalScreenStatus.getInstance().getYawAngleState() == 3) {
                        holder.valueView.setText(R.string.gimbal_range_roll);
                    } else if (GimbalScreenStatus.getInstance().getYawAngleState() == 4) {
                        holder.valueView.setText(R.string.gimbal_range_yaw_roll);
                    }
                } else {
                    holder.valueView.setText(R.string.gimbal_range_6);
                }
                break;
            //锁定芯片
            case LOCKGIMBAL:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setText(model.getActionName());
                //TODO 测试是否默认关闭
                holder.switchView.setVisibility(View.VISIBLE);
                if (CameraStatus.getInstance().getGimbalLock() == 1) {
                    holder.switchView.setChecked(true);
                } else {
                    holder.switchView.setChecked(false);
                }
                // Overwrites the generic toggle listener installed above, so this row's switch
                // goes through bindLockToggle instead.
                bindLockToggle(holder, position);
                break;
            //构图辅助线
            case COMPOSITIONLINE:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setText(model.getActionName());
                holder.switchView.setVisibility(View.GONE);
                break;
            //云台回中
            case GIMBALREDEFAULT:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setText(model.getActionName());
                holder.switchView.setVisibility(View.GONE);
                break;
            case LOCKYAW:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setText(model.getActionName());

                holder.switchView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
                // A stored yaw lock state of 0 shows the switch checked, and any other value shows
                // it unchecked.
                if (CameraStatus.getInstance().getYawLockState() == 0) {
                    holder.switchView.setChecked(true);
                } else {
                    holder.switchView.setChecked(false);
                }
                break;
            case LOCKPITCH:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setText(model.getActionName());

                holder.switchView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
                // Same rule as the yaw row: a stored pitch lock state of 0 shows the switch
                // checked.
                if (CameraStatus.getInstance().getPitchLockState() == 0) {
                    holder.switchView.setChecked(true);
                } else {
                    holder.switchView.setChecked(false);
                }
                break;
            case HAND_TRACK_CUSTOM:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setText(model.getActionName());

                holder.valueView.setVisibility(View.GONE);

                break;

            case CAR_CONTROL:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setText(model.getActionName());

                holder.valueView.setVisibility(View.GONE);
                break;

            case HORSEMODE:
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setText(model.getActionName());

                holder.switchView.setVisibility(View.VISIBLE);

                // Like ZOOM and SMARTCAPTURESHOT, this case sets both checked and unchecked
                // explicitly.
                if (CameraStatus.getInstance().getHorseModeState() == 1) {
                    holder.switchView.setChecked(true);
                } else {
                    holder.switchView.setChecked(false);
                }

                break;

        }
    }

    //发送发送一次云台
    final void sendRecenterCommand(final SmartItemViewHolder holder, final int position) {
        // Reports the outcome only as a toast and stores nothing in CameraStatus. The row is then
        // refreshed on success, failure and timeout alike.
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // A result code of 0 counts as success for this command.
                if (abstractPacket.getResultCode() == 0) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.device_successAll, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.device_error, Toast.LENGTH_SHORT);
                }
                notifyItemChanged(position);
            }

            @Override
            public void sendOutTime() {
                // A timeout is reported with the same error toast as a nonzero result.
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.device_error, Toast.LENGTH_SHORT);
                notifyItemChanged(position);

            }
        }, ModeConstants.aiCommand, 0, 33, 3, (byte) 3);
    }

    /**
     * Sends both axis bytes in one packet. The caller puts 5 in the axis it is not changing. On
     * result 0, only axes whose byte is not 5 are written to CameraStatus. Example: toggling yaw
     * from state 0 sends yaw 1 and pitch 5, stores a yaw lock of 1, and leaves pitch untouched.
     */
    private void sendLockAxisCommand(final SmartItemViewHolder holder, final int position, final byte yaw, final byte pitch) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    if (yaw != 5) {
                        CameraStatus.getInstance().setYawLockState(yaw);
                    }
                    if (pitch != 5) {
                        CameraStatus.getInstance().setPitchLockState(pitch);
                    }
                } else {
                    //失败
                }

                // The refresh is posted 200 ms later on the shared handler and runs after success
                // and failure alike, so the switch is redrawn from whatever CameraStatus now
                // holds.
                HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                }, 200);
            }

            // A timeout neither stores state nor refreshes, so the switch stays where the user
            // toggled it.
            @Override
            public void sendOutTime() {
                //失败
            }
        }, ModeConstants.aiCommand, 0,
                113, 3, yaw, pitch);
    }

    /**
     * Runs only when DeviceConfigStore's PAL/NTSC mode is nonzero (see updateHorseModeState). It
     * sends byte 0 with command 99 on the camera channel and, on result 0, stores PAL/NTSC mode 0
     * locally. It then requests command 64 and stores the response byte as the record resolution
     * before calling setHorseMode(0). Each step starts only inside the previous step's success
     * callback, so the order is fixed.
     */
    private void syncHorseModeState() {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setPalNtscMode((byte) 0);
                    //读取灯光模式后再设置
                    PacketSender.send(new PacketCallback() {
                        @Override
                        public void callBackPacket(AbstractPacket lightPacket) {
                            if (lightPacket.getResultCode() == 0) {
                                // seek must come before readByte. The value stored is the byte at
                                // offset 13 of the response.
                                lightPacket.getBuffer().seek(13);
                                byte lightMode = lightPacket.getBuffer().readByte();
                                DeviceConfigStore.getInstance().setRecordResolution(lightMode);
                                // setHorseMode is reached on this path only when both the write
                                // and the read succeed.
                                setHorseMode((byte) 0);
                            }
                        }

                        @Override
                        public void sendOutTime() {
                            // A timeout on the read posts DpiSettingEvent instead of continuing to
                            // setHorseMode.
                            EventsUtils.sendNormalEvent(new DpiSettingEvent());
                        }
                    }, ModeConstants.cameraCommand, 0, 64, 1);
                } else {
                    // A failed first step shows a toast and stops the chain, so PAL/NTSC mode
                    // stays unchanged locally.
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_fail, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_fail, Toast.LENGTH_SHORT);
            }
        }, ModeConstants.cameraCommand, 1,
                99, 1,
                (byte) 0);
    }

    //跟拍速度
    final void selectTrackSpeek(final SmartItemViewHolder holder, final String name, final int position) {

        // The speed byte sent is the SceneLabels.labelIndexes value for the chosen label. The same
        // lookup is stored in CameraStatus on success.
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {

                // Success is judged by the byte at offset 12 of the response being 0, not by
                // getResultCode as in the lock and recenter callbacks.
                abstractPacket.getBuffer().seek(12);
                int success = abstractPacket.getBuffer().readByte() & 0xFF;

                if (success == 0) {
                    // On success the options collapse and the row shows the new label directly
                    // through the captured holder, without calling notifyItemChanged.
                    holder.expandLayout.setVisibility(View.GONE);
                    holder.valueView.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.valueView.setText(name);
                    holder.titleView.setVisibility(View.VISIBLE);

                    CameraStatus.getInstance().setSpeedMode(SceneLabels.labelIndexes.get(name).byteValue(), true);

                    //还原字体颜色
                    holder.option1View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_2));
                    holder.option2View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_2));
                    holder.option3View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_2));
                    holder.option4View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_2));
                    holder.option5View.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_2));
                }
            }

            // On timeout or a nonzero byte nothing changes: the options stay expanded and the
            // stored speed is kept.
            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.aiCommand, 0, 85, 3, SceneLabels.labelIndexes.get(name).byteValue());
    }

    /**
     * Called only after horse mode is enabled. A nonzero PAL/NTSC mode goes through
     * syncHorseModeState first, and otherwise setHorseMode(0) is sent at once. Both paths end in
     * setHorseMode(0) when every step succeeds.
     */
    private void updateHorseModeState() {
        //根据audio 模式判断
        if (DeviceConfigStore.getInstance().getPalNtscMode() != 0) {
            syncHorseModeState();
        } else {
            setHorseMode((byte) 0);
        }
    }

    /**
     * Sends enable with command 64 on the camera channel. On result 0 the same byte is stored as
     * the record resolution and HorseModeEvent is posted. Failure and timeout only show a toast
     * and store nothing.
     */
    private void setHorseMode(final byte enable) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    //修改状态
                    DeviceConfigStore.getInstance().setRecordResolution(enable);
                    EventsUtils.sendNormalEvent(new HorseModeEvent());

                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_fail, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_fail, Toast.LENGTH_SHORT);
            }
        }, ModeConstants.cameraCommand, 1,
                64, 1, enable);
    }

    //zoom 设置
    private void setZoomEnabled(final SmartItemViewHolder holder, final int position, final byte isOpen) {
        // Sends byte 9 followed by the on/off byte. A zero byte at offset 12 stores the new zoom
        // state. Otherwise the row is refreshed so the switch returns to the stored state.
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                abstractPacket.getBuffer().seek(12);
                if (abstractPacket.getBuffer().readByte() == 0) {
                    // No refresh on success: the switch already shows the user's choice, which now
                    // matches CameraStatus.
                    CameraStatus.getInstance().setZoomState(isOpen);
                } else {
                    notifyItemChanged(position);
                }
            }

            @Override
            public void sendOutTime() {
                notifyItemChanged(position);
            }
        }, ModeConstants.aiCommand, 0, 81, 3, (byte) 9, isOpen);
    }

    //智能连拍
    private void setSmartCaptureShot(final SmartItemViewHolder holder, final int position, final boolean isOpen) {

        // Command 81 with first byte 1. The second byte is 1 to turn on and 0 to turn off. The
        // state is stored only on result code 0.
        Byte captureShotItem = (byte) 1;
        // A nonzero result or a timeout in either branch refreshes the row, so the switch returns
        // to the stored capture-shot state.
        if (isOpen) {
            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket abstractPacket) {
                    if (abstractPacket.getResultCode() == 0) {
                        CameraStatus.getInstance().setCaptureShotState((byte) 1);
                    } else {
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void sendOutTime() {
                    notifyItemChanged(position);
                }
            }, ModeConstants.aiCommand, 0, 81, 3, captureShotItem, captureShotItem);
        } else {

            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket abstractPacket) {
                    if (abstractPacket.getResultCode() == 0) {
                        CameraStatus.getInstance().setCaptureShotState((byte) 0);
                    } else {
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void sendOutTime() {
                    notifyItemChanged(position);
                }
            }, ModeConstants.aiCommand, 0, 81, 3, captureShotItem, (byte) 0);
        }

    }

    /**
     * Replaces the row's toggle listener. The direction comes from CameraStatus.getGimbalLock, not
     * from isOpen: a lock of 0 sends 7 then 1 and stores 1, and any other value sends 7 then 0 and
     * stores 0. Each stores only when the byte at offset 12 is 0, and refreshes the row otherwise
     * or on timeout.
     */
    private void bindLockToggle(final SmartItemViewHolder holder, final int position) {
        holder.switchView.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean isOpen) {
                //TODO 发送锁 芯片
                Byte lock = 7;
                if (CameraStatus.getInstance().getGimbalLock() == 0) {
                    PacketSender.send(new PacketCallback() {
                        @Override
                        public void callBackPacket(AbstractPacket abstractPacket) {
                            abstractPacket.getBuffer().seek(12);
                            if (abstractPacket.getBuffer().readByte() == 0) {
                                CameraStatus.getInstance().setGimbalLock((byte) 1);
                            } else {
                                notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void sendOutTime() {
                            notifyItemChanged(position);
                        }
                    }, ModeConstants.aiCommand, 0, 81, 3, lock, (byte) 1);
                } else {
                    PacketSender.send(new PacketCallback() {
                        @Override
                        public void callBackPacket(AbstractPacket abstractPacket) {
                            abstractPacket.getBuffer().seek(12);
                            if (abstractPacket.getBuffer().readByte() == 0) {
                                CameraStatus.getInstance().setGimbalLock((byte) 0);
                            } else {
                                notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void sendOutTime() {
                            notifyItemChanged(position);
                        }
                    }, ModeConstants.aiCommand, 0, 81, 3, lock, (byte) 0);
                }
            }
        });
    }

    /**
     * Sends 1 or 0 with command 129. On result 0 the horse-mode state is stored and, only when
     * enabling, updateHorseModeState starts the follow-up configuration chain. Disabling sends
     * nothing further.
     */
    private void setHorseModeEnabled(final SmartItemViewHolder holder, final int position, final boolean enable) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    CameraStatus.getInstance().setHorseModeState(enable ? (byte) 1 : (byte) 0);
                    if (enable) {
                        //主动读取并且设置模式
                        updateHorseModeState();
                    }
                } else {
                    // A nonzero result or a timeout refreshes the row so the switch returns to the
                    // stored horse-mode state.
                    notifyItemChanged(position);
                }
            }

            @Override
            public void sendOutTime() {
                notifyItemChanged(position);
            }
        }, ModeConstants.aiCommand, 0, 129, 3, enable ? (byte) 1 : (byte) 0);
    }

    //智能模式切换
    private void setSmartMode(final SmartItemViewHolder holder, final int position, final boolean isOpen) {
        // Both packets start with byte 0. The second byte is 1 to turn smart mode on and 0 (this
        // same variable) to turn it off.
        Byte smartModeItem = (byte) 0;
        if (isOpen) {

            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket abstractPacket) {
                    abstractPacket.getBuffer().seek(12);
                    if (abstractPacket.getBuffer().readByte() == 0) {
                        CameraStatus.getInstance().setSmartModeState((byte) 1);
                        // The row set depends on smart mode, so success rebuilds the whole list
                        // with notification rather than refreshing one row.
                        reloadItems(true);
                    } else {
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void sendOutTime() {
                    notifyItemChanged(position);
                }
            }, ModeConstants.aiCommand, 0, 81, 3, smartModeItem, (byte) 1);
        } else {
            //智能模式 关闭并且清空所有view
            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket abstractPacket) {
                    abstractPacket.getBuffer().seek(12);
                    if (abstractPacket.getBuffer().readByte() == 0) {
                        CameraStatus.getInstance().setSmartModeState((byte) 0);
                        // Turning off also posts ClearAiTrackBoxEvent(false) before the list is
                        // rebuilt into its two-row form.
                        EventsUtils.sendNormalEvent(new ClearAiTrackBoxEvent(false));
                        reloadItems(true);
                    } else {
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void sendOutTime() {
                    notifyItemChanged(position);
                }
            }, ModeConstants.aiCommand, 0, 81, 3, smartModeItem, smartModeItem);
        }
    }

    @Override
    public SmartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent, so the row's size comes from the layout params the holder
        // constructor sets on root_layout.
        View itemView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.adapter_camera_smart_params, null);
        return new SmartItemViewHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(SmartItemViewHolder holder) {
        // Only defers to the superclass. No per-row cleanup happens on detach.
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Linear scan that returns the first row whose type matches, or -1 when the list is null or
     * has no such row. Example: in non-smart mode, indexOfType(SMARTMODE) returns 1 and
     * indexOfType(ZOOM) returns -1.
     */
    public int indexOfType(CameraVideoDialogData.CameraParamsType paramsType) {
        int index = -1;
        if (CheckNotNull.isNull(items)) {
            return index;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).getModelType() == paramsType) {
                index = i;
                break;
            }
        }
        return index;
    }
}
