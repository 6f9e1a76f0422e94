/*
 * Shows the camera dialog's photo-mode list, with one row per entry in the shared
 * CameraPhotoChoiceRecycleData.defaultModels list. Header rows and setting rows use different
 * layouts, and each setting row is bound by its PHOTOSETTINGTYPE. Tapping a row opens an inline
 * burst or timer option strip, raises a dialog event, or sends a single-shot command. A choice in
 * the strip returns through onItemSelected, which switches the device work mode first if needed
 * and then sends the value. Replies update CameraStatusManager and DeviceConfigStore, and
 * rebinding then redraws icons and hints from that state.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.biz.devicestatus.CameraStateStore;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.dialogdata.CameraPhotoChoiceRecycleData;
import com.pelbero.obsbot.biz.enumtype.DialogType;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.entity.CameraPhotoChoiceRecycleModel;
import com.pelbero.obsbot.entity.CategorySubModel;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.events.CameraModuleModeChangeEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.CameraParamsSubCategory;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CameraPhotoDialogRecycleAdapter extends RecyclerView.Adapter implements CameraParamsSubCategory.OnSubCategorySelectListener {

    /**
     * Used to turn a holder into its current layout position when an option strip opens, and to
     * turn that position back into a holder in onItemSelected.
     */
    private RecyclerView recyclerView;
    // Device option value -> string resource of its label
    private HashMap<Byte, Integer> burstTextResMap;
    /**
     * Same kind of lookup for timer interval values 0x00 to 0x05; any value without a key here is
     * left out of the timer option strip.
     */
    private HashMap<Byte, Integer> timerTextResMap;

    /**
     * Fills both lookup tables once per adapter. Their keys are the byte values that
     * DeviceConfigStore returns and that sendBurstCommand and sendTimerCommand send back.
     */
    public CameraPhotoDialogRecycleAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (CheckNotNull.isNull(burstTextResMap)) {
            burstTextResMap = new HashMap<>();
            burstTextResMap.put((byte) 0x00, R.string.c_burst_3);
            burstTextResMap.put((byte) 0x01, R.string.c_burst_5);
            burstTextResMap.put((byte) 0x02, R.string.c_burst_7);
            burstTextResMap.put((byte) 0x03, R.string.c_burst_10);
        }
        if (CheckNotNull.isNull(timerTextResMap)) {
            timerTextResMap = new HashMap<>();
            timerTextResMap.put((byte) 0x00, R.string.c_interval_1s);
            timerTextResMap.put((byte) 0x01, R.string.c_interval_2s);
            timerTextResMap.put((byte) 0x02, R.string.c_interval_3s);
            timerTextResMap.put((byte) 0x03, R.string.c_interval_5s);
            timerTextResMap.put((byte) 0x04, R.string.c_interval_10s);
            timerTextResMap.put((byte) 0x05, R.string.c_interval_30s);
        }
    }

    /**
     * View type 2 gets the setting layout and any other type gets the header layout. This matches
     * getItemViewType, which returns only 1 or 2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder item;
        if (viewType == 2) {
            View commView = LayoutInflater.from(EESmartAppContext.getContext()).
                    inflate(R.layout.c_layout_0052, parent, false);
            item = new SettingViewHolder(commView);
        } else {
            View headView = LayoutInflater.from(EESmartAppContext.getContext()).
                    inflate(R.layout.c_layout_0051, parent, false);
            item = new HeaderViewHolder(headView);
        }
        return item;
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Picks the bind routine by holder class, so a row's type is decided once in
     * onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SettingViewHolder) {
            SettingViewHolder sholder = (SettingViewHolder) holder;
            bindSettingRow(sholder, position);
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            bindHeaderRow(headerViewHolder, position);
        }
    }

    /**
     * Packs one option for CameraParamsSubCategory. Its value is the device byte that the strip
     * later hands back as the value argument of onItemSelected.
     */
    private CategorySubModel createSubModel(@StringRes int strId, int value, boolean selected, @ColorRes int selectColor, @ColorRes int noSelColor) {
        CategorySubModel model = new CategorySubModel();
        model.setItemNameRes(strId);
        model.setValue(value);
        model.setSelect(selected);
        model.setSelectColorRes(selectColor);
        model.setNormalColorRes(noSelColor);
        return model;
    }

    /**
     * Every bind first resets the hint, title, subtitle and option strip to their defaults,
     * because holders are recycled. A rebind therefore also collapses an open option strip, which
     * is how refreshItems closes it after a choice.
     */
    private void bindSettingRow(SettingViewHolder holder, final int position) {
        final CameraPhotoChoiceRecycleModel model = CameraPhotoChoiceRecycleData.defaultModels.get(position);
        if (model.isLastItem()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.burstHintText.setVisibility(View.GONE);
        holder.titleText.setVisibility(View.VISIBLE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.subCategoryView.setVisibility(View.GONE);
        // The listener captures the position given at bind time. Only burst, timer,
        // smart-shot-settings and single-shot rows act on a tap; smart-shot rows react only
        // through their switch.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getModelType() == CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.BURSTSHOT) {
                    showBurstOptions(holder, position);
                } else if (model.getModelType() == CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.TIMERSHOT) {
                    showTimerOptions(holder, position);
                } else if (model.getModelType() == CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.SMARTSHOTSETTING) {
                    EventsUtils.sendNormalEvent(new CameraJudgeDialogViewEvent(2, DialogType.PHOTODIALOG));
                } else if (model.getModelType() == CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.SINGLESHOT) {
                    requestSingleShot(holder, position);
                }
            }
        });
        switch (model.getModelType()) {
            case SMARTSHOT:
                holder.titleText.setText(model.getActionName());
                holder.subtitleText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                // Smart shot counts as on when the stored mode is 1. The settings row is added 500
                // ms later through the shared handler, so the insert runs after this bind pass
                // instead of inside it. addSmartShotItem skips rows that are already present, so
                // repeated binds add nothing extra.
                if (smartShotStatus.getSmartShotMode() == 1) {
                    holder.toggleSwitch.setChecked(true);
                    HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addSmartShotItem(position);
                        }
                    }, 500);
                } else {
                    holder.toggleSwitch.setChecked(false);
                }
                // A new listener is attached on each bind so that it carries this row's current
                // position for the reply callbacks.
                holder.toggleSwitch.setOnToggleListener(new SmartShotSwitchListener(this, position));
                break;
            case SMARTSHOTSETTING:
                holder.titleText.setText(model.getActionName());
                holder.subtitleText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                holder.iconImage.setImageResource(R.drawable.c_drawable_017f);
                break;
            case SINGLESHOT:
                holder.iconImage.setImageResource(R.drawable.c_drawable_0172);
                holder.titleText.setText(model.getActionName());
                holder.subtitleText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                // Whether the row is selected is recomputed from CameraStatusManager on every
                // bind, and the model's own flag is overwritten to match. The icon is then chosen
                // from that flag.
                if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.SINGLESHOT) {
                    model.setSlect(true);
                } else {
                    model.setSlect(false);
                }
                if (model.isSlect()) {
                    holder.iconImage.setImageResource(R.drawable.c_drawable_017b);
                } else {
                    holder.iconImage.setImageResource(R.drawable.c_drawable_0172);
                }
                break;
            case BURSTSHOT:
                holder.titleText.setText(model.getActionName());
                holder.subtitleText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                holder.iconImage.setImageResource(R.drawable.c_drawable_017f);
                // The hint appears only while the device status is BURSTSHOT. It formats
                // c_burst_hint with the label for the stored burst count; for example, a count of
                // 0x02 looks up R.string.c_burst_7.
                if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.BURSTSHOT) {
                    holder.burstHintText.setVisibility(View.VISIBLE);
                    holder.burstHintText.setText(String.format(EESmartAppContext.getContext().getString(R.string.c_burst_hint),
                            EESmartAppContext.getContext().getString(burstTextResMap.get(DeviceConfigStore.getInstance().getBurstCount()))));
                }
                break;
            case TIMERSHOT:
                holder.titleText.setText(model.getActionName());
                holder.subtitleText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                holder.iconImage.setImageResource(R.drawable.c_drawable_017f);
                // The timer row always shows its divider, even when isLastItem hid it a few lines
                // above.
                holder.divider.setVisibility(View.VISIBLE);
                // CONTINUESHOT is the status that requestTimerShot sets, so the interval hint
                // appears only after the timer mode has been taken.
                if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) {
                    holder.burstHintText.setVisibility(View.VISIBLE);
                    holder.burstHintText.setText(String.format(EESmartAppContext.getContext().getString(R.string.c_interval_hint),
                            EESmartAppContext.getContext().getString(timerTextResMap.get(DeviceConfigStore.getInstance().getTimerInterval()))));
                }
                break;
            // IDEL rows are plain text: the name goes into the subtitle view, and the title, icon
            // and switch are hidden.
            case IDEL:
                holder.subtitleText.setText(model.getActionName());
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
                holder.toggleSwitch.setVisibility(View.GONE);
                break;
        }
    }

    // Inserts the smart shot settings row right below the given row, once
    final void addSmartShotItem(int position) {
        // selectedModel is a shared static, created lazily once and then reused. Because of that,
        // the contains() check below finds it after it has been inserted, and SmartShotOffCallback
        // removes this exact object.
        if (CheckNotNull.isNull(CameraPhotoChoiceRecycleData.selectedModel)) {
            CameraPhotoChoiceRecycleData.selectedModel = new CameraPhotoChoiceRecycleModel();
            CameraPhotoChoiceRecycleData.selectedModel.setActionName(EESmartAppContext.getContext().getString(R.string.c_smart_shot_settings));
            CameraPhotoChoiceRecycleData.selectedModel.setModelType(CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.SMARTSHOTSETTING);
            CameraPhotoChoiceRecycleData.selectedModel.setLastItem(false);
            CameraPhotoChoiceRecycleData.selectedModel.setSlect(false);
        }
        // Inserting at position + 1 puts the settings row directly under the smart-shot row. For
        // example, a switch at index 3 puts the settings row at 4 and notifies index 4.
        if (!CameraPhotoChoiceRecycleData.defaultModels.contains(CameraPhotoChoiceRecycleData.selectedModel)) {
            CameraPhotoChoiceRecycleData.defaultModels.add(position + 1, CameraPhotoChoiceRecycleData.selectedModel);
            CameraPhotoDialogRecycleAdapter.this.notifyItemInserted(position + 1);

        }
    }

    /**
     * A shared store read while binding and written by the smart-shot callbacks through this
     * package-private field.
     */
    CameraStateStore smartShotStatus = CameraStateStore.getInstance();
    /**
     * Time in milliseconds when the last single-shot request was sent. It starts at 0, so the
     * first tap always sends.
     */
    private long lastSingleShotTime;

    private void requestSingleShot(SettingViewHolder holder, int position) {
        // Ignore taps closer than one second apart
        if (System.currentTimeMillis() - lastSingleShotTime > 1000) {
            // Sends the work-mode command with a final byte of 0. Burst and timer use the same
            // command with final bytes 2 and 1.
            PacketSender.sendCommand(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket baseResPacket) {
                    // The reply's mode is the low four bits of the byte at offset 12; for example,
                    // 0x10 gives 0. Only 0 sets SINGLESHOT and refreshes the rows, and any other
                    // value leaves all state unchanged.
                    baseResPacket.getBuffer().setReaderIndex(12);
                    int workModel = (baseResPacket.getBuffer().readByte() & 0x0f);
                    if (workModel == 0) {
                        CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.SINGLESHOT);
                        // If the module is not already CAMERA, it is switched and
                        // CameraModuleModeChangeEvent is broadcast, so listeners learn about the
                        // module change as well as the status change.
                        if (CameraModuleType.getInstance().getCurrentModel() != CameraModuleType.CameraModel.CAMERA) {
                            CameraModuleType.getInstance().setCurrentModel(CameraModuleType.CameraModel.CAMERA);
                            EventsUtils.sendNormalEvent(new CameraModuleModeChangeEvent());
                        }
                        refreshItems();
                    }
                }

                // A timeout changes nothing, so the rows keep their previous state.
                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.cameraCommand, 1, 0, 1, (byte) 0, (byte) 0);
            // The timestamp is taken when the request is sent, not when it is answered, so even a
            // timed-out request blocks taps for one second.
            lastSingleShotTime = System.currentTimeMillis();
        }
    }

    /**
     * If the status is already BURSTSHOT, the value is sent directly. Otherwise the work mode is
     * switched first, and only a result of 0 sets the status, queries the mode and then sends the
     * value. A failed result rebinds the rows and a timeout rebinds everything; both collapse the
     * strip.
     */
    private void requestBurstShot(final int value, final SettingViewHolder holder, final String text) {
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.BURSTSHOT) {
            sendBurstCommand(value, holder, text);
        } else {
            PacketSender.sendCommand(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket baseResPakcet) {
                    if (baseResPakcet.getResultCode() == 0) {
                        CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.BURSTSHOT);
                        CameraCommandListeners.queryWorkMode();
                        sendBurstCommand(value, holder, text);
                    } else {
                        refreshItems();
                    }
                }

                @Override
                public void sendOutTime() {
                    notifyDataSetChanged();
                }
            }, ModeConstants.cameraCommand, 1, 0, 1, (byte) 0, (byte) 2);
        }
    }

    /**
     * Same two-step flow as requestBurstShot, but the gate is CONTINUESHOT and the mode command
     * ends with byte 1. The value is sent only after that mode is accepted.
     */
    private void requestTimerShot(final int value, final SettingViewHolder holder, final String text) {
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) {
            sendTimerCommand(value, holder, text);
        } else {
            PacketSender.sendCommand(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket baseResPakcet) {
                    if (baseResPakcet.getResultCode() == 0) {
                        CameraCommandListeners.queryWorkMode();
                        CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.CONTINUESHOT);
                        sendTimerCommand(value, holder, text);
                    } else {
                        refreshItems();
                    }
                }

                @Override
                public void sendOutTime() {
                    notifyDataSetChanged();
                }
            }, ModeConstants.cameraCommand, 1, 0, 1, (byte) 0, (byte) 1);
        }
    }

    /**
     * Timer choices come from getTimerIntervalRange() and the current one from getTimerInterval(). A null array
     * leaves the row collapsed.
     */
    private void showTimerOptions(SettingViewHolder holder, final int position) {
        byte[] timerShotsParamsArray = DeviceConfigStore.getInstance().getTimerIntervalRange();
        if (!CheckNotNull.isNull(timerShotsParamsArray)) {
            holder.subCategoryView.setVisibility(View.VISIBLE);
            holder.burstHintText.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.GONE);
            List<CategorySubModel> subModels = new ArrayList<>();
            byte currentParams = DeviceConfigStore.getInstance().getTimerInterval();
            for (byte params : timerShotsParamsArray) {
                // Options are kept only when the map has a label for them, and the current value
                // is marked by equality. For example, a range of {0x01, 0x07, 0x03} gives two
                // options, for 0x01 and 0x03.
                if (timerTextResMap.containsKey(params)) {
                    int stringRes = timerTextResMap.get(params);
                    if (stringRes != 0) {
                        CategorySubModel model = createSubModel(stringRes, params, currentParams == params, R.color.c_color_0030, R.color.album_tab_text_normal);
                        subModels.add(model);
                    }
                }
            }
            // The current layout position is used instead of the bound position, which can be
            // stale once a row has been inserted above. The strip returns this index in
            // onItemSelected so the holder can be found again.
            int currentPosition = recyclerView.getChildLayoutPosition(holder.itemView);
            holder.subCategoryView.setSpacing(SizeTool.dpToPx(31, EESmartAppContext.getContext()), SizeTool.dpToPx(5, EESmartAppContext.getContext()));
            holder.subCategoryView.setData(subModels, this, CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.TIMERSHOT, currentPosition);
        }
    }


    /**
     * Burst choices come from getBurstCountRange() and the current one from getBurstCount(). A null array
     * leaves the row collapsed.
     */
    private void showBurstOptions(SettingViewHolder holder, final int position) {
        byte[] burstShotsParamsArray = DeviceConfigStore.getInstance().getBurstCountRange();
        if (!CheckNotNull.isNull(burstShotsParamsArray)) {
            holder.subCategoryView.setVisibility(View.VISIBLE);
            holder.burstHintText.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.GONE);
            List<CategorySubModel> subModels = new ArrayList<>();
            byte currentParams = DeviceConfigStore.getInstance().getBurstCount();
            // Filters the burst values the same way: a value is shown only if burstTextResMap has
            // a label for it, and the stored burst count is marked selected.
            for (byte params : burstShotsParamsArray) {
                if (burstTextResMap.containsKey(params)) {
                    int stringRes = burstTextResMap.get(params);
                    if (stringRes != 0) {
                        CategorySubModel model = createSubModel(stringRes, params, currentParams == params, R.color.c_color_0030, R.color.album_tab_text_normal);
                        subModels.add(model);
                    }
                }
            }
            // Same layout-position lookup as in showTimerOptions, here tagging the strip with
            // BURSTSHOT.
            int currentPosition = recyclerView.getChildLayoutPosition(holder.itemView);
            holder.subCategoryView.setSpacing(SizeTool.dpToPx(31, EESmartAppContext.getContext()), SizeTool.dpToPx(5, EESmartAppContext.getContext()));
            holder.subCategoryView.setData(subModels, this, CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.BURSTSHOT, currentPosition);
        }
    }

    /**
     * Header rows show only the model's action name.
     */
    private void bindHeaderRow(HeaderViewHolder holder, final int position) {
        CameraPhotoChoiceRecycleModel headModel = CameraPhotoChoiceRecycleData.defaultModels.get(position);
        holder.titleText.setText(headModel.getActionName());
    }


    /**
     * Sends the burst count with code 32. The local store is updated only on result 0, but the
     * rows are refreshed either way, so the hint always shows the stored count.
     */
    private void sendBurstCommand(int value, SettingViewHolder holder, String text) {
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket baseResPakcet) {
                if (baseResPakcet.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setBurstCount((byte) value);
                }
                refreshItems();
            }

            @Override
            public void sendOutTime() {
                notifyDataSetChanged();
            }
        }, ModeConstants.cameraCommand, 1, 32, 1, (byte) value);
    }

    /**
     * Sends the timer interval with code 33. As with burst, the store changes only on result 0 and
     * the rows are rebound in every reply case.
     */
    private void sendTimerCommand(int value, SettingViewHolder holder, String text) {
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket baseResPakcet) {
                if (baseResPakcet.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setTimerInterval((byte) value);
                }
                refreshItems();
            }

            @Override
            public void sendOutTime() {
                notifyDataSetChanged();
            }
        }, ModeConstants.cameraCommand, 1, 33, 1, (byte) value);
    }

    /**
     * The strip returns as model the PHOTOSETTINGTYPE it was given, along with the position set in
     * showBurstOptions or showTimerOptions. If no holder is laid out at that position, the choice
     * is dropped and no command is sent.
     */
    @Override
    public void onItemSelected(int value, Object model, int currentPosition, String text) {
        if (model instanceof CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE) {
            CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE type = (CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE) model;
            SettingViewHolder holder = (SettingViewHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);
            if (CheckNotNull.isNull(holder)) {
                return;
            }
            if (type == CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.BURSTSHOT) {
                requestBurstShot(value, holder, text);
            } else if (type == CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.TIMERSHOT) {
                requestTimerShot(value, holder, text);
            }

        }
    }

    @Override
    public int getItemCount() {
        return CameraPhotoChoiceRecycleData.defaultModels.size();
    }

    /**
     * Returns 1 for header models and 2 for all others, matching the two branches in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (CameraPhotoChoiceRecycleData.defaultModels.get(position).isHeadType()) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * Rebinds rows from index 2 onward. This collapses any open option strip and redraws icons and
     * hints from CameraStatusManager and DeviceConfigStore.
     */
    public void refreshItems() {
        notifyItemRangeChanged(2, CameraPhotoChoiceRecycleData.defaultModels.size());
    }

    /**
     * Holds the title view of a header row and applies the regular font to it once, at creation.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = ViewHelpUtils.findView(itemView, R.id.action_name_tv);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleText);
        }
    }

    /**
     * Caches every view a setting row can show. Over-scroll is turned off on the option strip, and
     * the regular font is applied to the title and subtitle.
     */
    static class SettingViewHolder extends RecyclerView.ViewHolder {
        public TextView burstHintText;
        public TextView titleText;
        public TextView subtitleText;
        public ImageView iconImage;
        public View divider;
        public IosSwitch toggleSwitch;
        public CameraParamsSubCategory subCategoryView;
        public PercentRelativeLayout rootLayout;

        public SettingViewHolder(View rootView) {
            super(rootView);
            this.titleText = ViewHelpUtils.findView(rootView, R.id.action_name_tv);
            this.subtitleText = ViewHelpUtils.findView(rootView, R.id.head_name_tv);
            this.iconImage = ViewHelpUtils.findView(rootView, R.id.foot_icon_iv);
            this.divider = ViewHelpUtils.findView(rootView, R.id.space_line);
            this.toggleSwitch = ViewHelpUtils.findView(rootView, R.id.toggle_switch);
            this.subCategoryView = ViewHelpUtils.findView(rootView, R.id.white_balace_scroll);
            this.subCategoryView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            this.burstHintText = ViewHelpUtils.findView(rootView, R.id.multi_photo_select_num_tv);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleText, subtitleText);
            this.rootLayout = ViewHelpUtils.findView(rootView, R.id.item_group);
        }
    }

}
