/*
 * Shows the advanced camera settings as rows in a RecyclerView and turns taps and switch flips
 * into device commands. reloadItems picks the rows from the current camera model and from stored
 * device values, and onBindViewHolder draws each row from DeviceConfigStore and
 * CameraStatusManager. Tapping a white balance, sharpness or anti-flicker row opens an inline chip
 * strip. Choosing a chip comes back through onItemSelected, which sends a packet with PacketSender
 * and, on a zero result code, writes the value back into DeviceConfigStore. selectedPosition and
 * the held RecyclerView tie these steps together: the first collapses the row that was open
 * before, and the second maps a holder to its layout position and back.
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
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.dialogdata.CameraSettingParamData;
import com.pelbero.obsbot.biz.enumtype.DialogSubType;
import com.pelbero.obsbot.biz.enumtype.DialogType;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.entity.CameraParamsModel;
import com.pelbero.obsbot.entity.CategorySubModel;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.CameraParamsSubCategory;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnSubCategorySelectListener so that each chip strip it fills can report a choice back
 * through onItemSelected, with the chip value, the setting type and the row's layout position.
 */
public class CameraPhotoDialogAdvanceRecycleAdapter extends RecyclerView.Adapter<CameraPhotoDialogAdvanceRecycleAdapter.ItemViewHolder> implements CameraParamsSubCategory.OnSubCategorySelectListener {
    /**
     * Rebuilt from scratch by each reloadItems call, so the row order follows whatever the device
     * state was at that moment.
     */
    private List<CameraParamsModel> items;
    /**
     * Each map turns a device value byte into a string resource for that setting. They are filled
     * only while still null, so later reloads keep the first maps.
     */
    private HashMap<Byte, Integer> whiteBalanceTexts;
    private HashMap<Byte, Integer> hdrTexts;
    private HashMap<Byte, Integer> acuityTexts;
    private HashMap<Byte, Integer> blinkTexts;
    /**
     * Position of the row whose chip strip is open, or -1 when none is. It is set only by taps on
     * the white balance, sharpness and anti-flicker rows.
     */
    private int selectedPosition = -1;
    /**
     * Needed to turn a holder into its layout position for the chip strip, and to turn that
     * position back into a holder when a chip is picked.
     */
    private RecyclerView recyclerView;

    public CameraPhotoDialogAdvanceRecycleAdapter(RecyclerView recyclerView) {
        SharePrefernceSec.getSharedPreferences();
        this.recyclerView = recyclerView;
        // Passes false so no change notice is sent while the adapter is still being built.
        reloadItems(false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context from EESmartAppContext and attachToRoot false, since
        // RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.photo_content_dialog_advance_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The item and position are captured by the listeners below, so a click acts on the row as
        // it was at bind time.
        CameraParamsModel item = items.get(position);
        if (item.isLastItem()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Holders are recycled, so every bind resets the row to its collapsed look. That means the
        // title shows and the value text, subtitle and chip strip are hidden. The same reset is
        // what closes an open strip when its row is rebound.
        holder.valueText.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.subtitleView.setVisibility(View.GONE);
        holder.subCategory.setVisibility(View.GONE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getModelType() == CameraSettingParamData.CameraParamsType.WHITEBALANCE) {
                    // Rebinds the row that was open before, which collapses its strip through the
                    // reset above. Tapping the same row again skips this and only rebuilds its
                    // chips.
                    if (selectedPosition != -1 && selectedPosition != position) {
                        notifyItemChanged(selectedPosition);
                    }
                    showWhiteBalanceOptions(holder, position);
                    selectedPosition = position;
                } else if (item.getModelType() == CameraSettingParamData.CameraParamsType.ACUITY) {
                    if (selectedPosition != -1 && selectedPosition != position) {
                        notifyItemChanged(selectedPosition);
                    }
                    showAcuityOptions(holder, position);
                    selectedPosition = position;
                } else if (item.getModelType() == CameraSettingParamData.CameraParamsType.BLINK) {
                    if (selectedPosition != -1 && selectedPosition != position) {
                        notifyItemChanged(selectedPosition);
                    }
                    showBlinkOptions(holder, position);
                    selectedPosition = position;
                } else if (item.getModelType() == CameraSettingParamData.CameraParamsType.SLOWRECORD) {
                    // handled by the item's switch
                } else if (item.getModelType() == CameraSettingParamData.CameraParamsType.ASSIST) {
                    // These rows don't expand here. They post a CameraJudgeDialogViewEvent with 2
                    // and ADVANCEDIALOG plus a sub type, and whatever listens for that event
                    // decides what to show.
                    CameraJudgeDialogViewEvent event = new CameraJudgeDialogViewEvent(2, DialogType.ADVANCEDIALOG);
                    event.setmDialogSubType(DialogSubType.ADVANCEASSIST);
                    EventsUtils.sendNormalEvent(event);
                } else if (item.getModelType() == CameraSettingParamData.CameraParamsType.EXPOSURE) {
                    CameraJudgeDialogViewEvent event = new CameraJudgeDialogViewEvent(2, DialogType.ADVANCEDIALOG);
                    event.setmDialogSubType(DialogSubType.ADVANCEEXPOSE);
                    EventsUtils.sendNormalEvent(event);
                } else if (item.getModelType() == CameraSettingParamData.CameraParamsType.GIMBALSETTING) {
                    CameraJudgeDialogViewEvent event = new CameraJudgeDialogViewEvent(2, DialogType.ADVANCEDIALOG);
                    event.setmDialogSubType(DialogSubType.GIMBALSETTING);
                    EventsUtils.sendNormalEvent(event);
                }
            }
        });
        // Sets each row's widgets by type. A type that has no case keeps the reset state from
        // above.
        switch (item.getModelType()) {
            case IDEL:
                // IDEL rows put the action name in the subtitle view and hide the title, check
                // icon and switch.
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
                holder.subtitleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.GONE);
                holder.toggleSwitch.setVisibility(View.GONE);
                break;
            case SLOWRECORD:
                holder.valueText.setVisibility(View.GONE);
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                // The switch state comes from the camera's current status, not from the stored
                // slow motion value. So a failed enable, which rebinds the rows, shows it off
                // again.
                if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.SLOWRECODE) {
                    holder.toggleSwitch.setChecked(true);
                } else {
                    holder.toggleSwitch.setChecked(false);
                }
                holder.toggleSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
                    @Override
                    public void onSwitchChangeListener(boolean checked) {
                        // getSlowMotion returns -1 when nothing is stored, and then 1 is sent.
                        // Turning the switch off passes -1, which takes the stop branch of
                        // applySlowRecordMode.
                        byte index = DeviceConfigStore.getInstance().getSlowMotion();
                        if (checked) {
                            if (index == -1) {
                                enableSlowRecord(1, holder, EESmartAppContext.getContext().getString(R.string.YEY10_completed));
                            } else {
                                enableSlowRecord(index, holder, EESmartAppContext.getContext().getString(R.string.YEY10_completed));
                            }
                        } else {
                            applySlowRecordMode(-1, holder, EESmartAppContext.getContext().getString(R.string.close));
                        }
                    }
                });
                break;
            case HDR:
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.GONE);
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                break;
            case O_LOG:
                holder.valueText.setVisibility(View.GONE);
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                // Checked only when getLogVideoState() is exactly 1. ToggleResultCallback writes that
                // value after a successful toggle.
                if (DeviceConfigStore.getInstance().getLogVideoState() == 1) {
                    holder.toggleSwitch.setChecked(true);
                } else {
                    holder.toggleSwitch.setChecked(false);
                }
                // The listener carries this adapter and row position so that ToggleResultCallback
                // can rebind just this row when the change fails.
                holder.toggleSwitch.setOnToggleListener(new OLogToggleListener(this, position));
                break;
            case SMARTAE:
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.GONE);
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                holder.valueText.setVisibility(View.GONE);
                // Checked only when getSmartAe() is 1. setSmartAe stores the new value there on
                // success.
                if (DeviceConfigStore.getInstance().getSmartAe() == 1) {
                    holder.toggleSwitch.setChecked(true);
                } else {
                    holder.toggleSwitch.setChecked(false);
                }
                // The result callback rebinds this row on success or timeout, so the switch always
                // ends up matching getSmartAe().
                holder.toggleSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
                    @Override
                    public void onSwitchChangeListener(boolean checked) {
                        if (checked) {
                            setSmartAe((byte) 1, position);
                        } else {
                            setSmartAe((byte) 0, position);
                        }
                    }
                });

                break;

            case EXPOSURE:
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                // Exposure modes 0, 1 and 2 each pick a label. Any other value leaves valueText
                // hidden from the reset above.
                byte mGearAperture = DeviceConfigStore.getInstance().getExposureMode();
                if (mGearAperture == 0) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.valueText.setText(R.string.preview_visible);
                } else if (mGearAperture == 1) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.valueText.setText(R.string.amount_light);
                } else if (mGearAperture == 2) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.valueText.setText(R.string.measurement);
                }
                break;
            case WHITEBALANCE:
                // A label shows only when the value is not negative, has a key in
                // whiteBalanceTexts and maps to a nonzero resource. For example, 3 shows
                // wb_indoor, while -1 or 9 leave the value text hidden.
                byte whiteBalanceIndex = DeviceConfigStore.getInstance().getWhiteBalance();
                if (whiteBalanceIndex >= 0) {
                    if (!CheckNotNull.isNull(whiteBalanceTexts) && whiteBalanceTexts.containsKey(whiteBalanceIndex)) {
                        int stringRes = whiteBalanceTexts.get(whiteBalanceIndex);
                        if (stringRes != 0) {
                            holder.valueText.setVisibility(View.VISIBLE);
                            holder.valueText.setText(stringRes);
                        }
                    }
                }
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                break;
            case ACUITY:
                // Same lookup as white balance, using getSharpness and acuityTexts.
                byte acuityIndex = DeviceConfigStore.getInstance().getSharpness();
                if (acuityIndex >= 0) {
                    if (!CheckNotNull.isNull(acuityTexts) && acuityTexts.containsKey(acuityIndex)) {
                        int stringRes = acuityTexts.get(acuityIndex);
                        if (stringRes != 0) {
                            holder.valueText.setVisibility(View.VISIBLE);
                            holder.valueText.setText(stringRes);
                        }
                    }
                }
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                break;
            case BLINK:
                // Same lookup, using getAntiFlicker and blinkTexts. Value 1 has no label there, so
                // it shows no text.
                byte blinkIndex = DeviceConfigStore.getInstance().getAntiFlicker();
                if (blinkIndex >= 0) {
                    if (!CheckNotNull.isNull(blinkTexts) && blinkTexts.containsKey(blinkIndex)) {
                        int stringRes = blinkTexts.get(blinkIndex);
                        if (stringRes != 0) {
                            holder.valueText.setVisibility(View.VISIBLE);
                            holder.valueText.setText(stringRes);
                        }
                    }
                }
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                break;
            // ASSIST and GIMBALSETTING rows show only the title and check icon, because their taps
            // open a dialog instead.
            case ASSIST:
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                break;
            case GIMBALSETTING:
                holder.titleView.setText(item.getActionName());
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.toggleSwitch.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    /**
     * Finds every row widget once per inflated view, so binds reuse the references instead of
     * searching again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView valueText;
        public ImageView checkIcon;
        public View divider;
        public IosSwitch toggleSwitch;
        public CameraParamsSubCategory subCategory;
        public PercentRelativeLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = ViewHelpUtils.findView(itemView, R.id.name_text);
            subtitleView = ViewHelpUtils.findView(itemView, R.id.tip_text);
            checkIcon = ViewHelpUtils.findView(itemView, R.id.select_image);
            divider = ViewHelpUtils.findView(itemView, R.id.v_line_view);
            toggleSwitch = ViewHelpUtils.findView(itemView, R.id.zoom_toggle);
            subCategory = ViewHelpUtils.findView(itemView, R.id.photo_dialog_advance_item_sub);
            // Turns off the overscroll effect on the chip strip inside the row.
            subCategory.setOverScrollMode(View.OVER_SCROLL_NEVER);
            valueText = ViewHelpUtils.findView(itemView, R.id.name_text_sub);
            // Applies the regular font to the three text views once, when the holder is created.
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleView, subtitleView, valueText);
            container = ViewHelpUtils.findView(itemView, R.id.zoom_bar_layout);
        }
    }

    /**
     * Builds the row list for the current camera model. CAMERA and VIDEO get separate lists, and
     * any other model gets an empty list and so zero rows. Pass refresh as true once the adapter
     * is attached, so the RecyclerView redraws with the new list.
     */
    public void reloadItems(boolean refresh) {
        items = new ArrayList<CameraParamsModel>();
        // The exposure mode controls which rows appear. With mode 1, SMARTAE stays (if getAeLock()
        // is 0) but BLINK is dropped. With mode 2 both are dropped. With mode 0 both stay, if the
        // AE lock allows.
        byte pairState = DeviceConfigStore.getInstance().getExposureMode();
        if (CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.CAMERA) {
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.zoom_ratio_area),
                    CameraSettingParamData.CameraParamsType.IDEL,
                    false,
                    false
            ));
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.wb),
                    CameraSettingParamData.CameraParamsType.WHITEBALANCE,
                    false,
                    false
            ));
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.exposure),
                    CameraSettingParamData.CameraParamsType.EXPOSURE,
                    false,
                    false
            ));
            // SMARTAE is listed only when getAeLock() is 0 and pairState is not 2.
            if (DeviceConfigStore.getInstance().getAeLock() == 0 && pairState != 2) {
                items.add(CameraSettingParamData.createParamModel(
                        CameraSettingParamData.getStringById(R.string.AE),
                        CameraSettingParamData.CameraParamsType.SMARTAE,
                        false,
                        false
                ));
            }
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.sharpen),
                    CameraSettingParamData.CameraParamsType.ACUITY,
                    false,
                    false
            ));
            // The noise reduction row (type BLINK) is listed only when the exposure mode is
            // neither 1 nor 2.
            if (pairState != 2 && pairState != 1) {
                items.add(CameraSettingParamData.createParamModel(
                        CameraSettingParamData.getStringById(R.string.denoise),
                        CameraSettingParamData.CameraParamsType.BLINK,
                        false,
                        false
                ));
            }

            // ASSIST is added last in both lists, and it is the only row created with true as the
            // third argument.
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.assist_focus),
                    CameraSettingParamData.CameraParamsType.ASSIST,
                    true,
                    false
            ));
        } else if (CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.VIDEO) {
            // The video list adds the slow record and O-LOG rows after IDEL, then follows the same
            // order and the same conditions as the camera list.
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.zoom_ratio_area),
                    CameraSettingParamData.CameraParamsType.IDEL,
                    false,
                    false
            ));
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.slow_record),
                    CameraSettingParamData.CameraParamsType.SLOWRECORD,
                    false,
                    false
            ));
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.o_log),
                    CameraSettingParamData.CameraParamsType.O_LOG,
                    false,
                    false
            ));
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.wb),
                    CameraSettingParamData.CameraParamsType.WHITEBALANCE,
                    false,
                    false
            ));
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.exposure),
                    CameraSettingParamData.CameraParamsType.EXPOSURE,
                    false,
                    false
            ));
            if (DeviceConfigStore.getInstance().getAeLock() == 0 && pairState != 2) {
                items.add(CameraSettingParamData.createParamModel(
                        CameraSettingParamData.getStringById(R.string.AE),
                        CameraSettingParamData.CameraParamsType.SMARTAE,
                        false,
                        false
                ));
            }
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.sharpen),
                    CameraSettingParamData.CameraParamsType.ACUITY,
                    false,
                    false
            ));
            if (pairState != 2 && pairState != 1) {
                items.add(CameraSettingParamData.createParamModel(
                        CameraSettingParamData.getStringById(R.string.denoise),
                        CameraSettingParamData.CameraParamsType.BLINK,
                        false,
                        false
                ));
            }
            items.add(CameraSettingParamData.createParamModel(
                    CameraSettingParamData.getStringById(R.string.assist_focus),
                    CameraSettingParamData.CameraParamsType.ASSIST,
                    true,
                    false
            ));
        }

        // Keys not put here have no label. A value missing from a map shows no text when bound and
        // gets no chip in the option strip.
        if (CheckNotNull.isNull(whiteBalanceTexts)) {
            whiteBalanceTexts = new HashMap<>();
            whiteBalanceTexts.put((byte) 0, R.string.wb_auto);
            whiteBalanceTexts.put((byte) 4, R.string.wb_refer_color);
            whiteBalanceTexts.put((byte) 2, R.string.wb_shade);
            whiteBalanceTexts.put((byte) 3, R.string.wb_indoor);
            whiteBalanceTexts.put((byte) 1, R.string.wb_cloudy);
            whiteBalanceTexts.put((byte) 5, R.string.wb_refer_reference);
        }

        if (CheckNotNull.isNull(acuityTexts)) {
            acuityTexts = new HashMap<>();
            acuityTexts.put((byte) 0, R.string.still_shape);
            acuityTexts.put((byte) 1, R.string.low);
            acuityTexts.put((byte) 2, R.string.middle);
            acuityTexts.put((byte) 3, R.string.preview_high);
            acuityTexts.put((byte) 4, R.string.hignost);
        }

        if (CheckNotNull.isNull(blinkTexts)) {
            blinkTexts = new HashMap<>();
            blinkTexts.put((byte) 0, R.string.LIGHTWEIGHT_SLEEP);
            blinkTexts.put((byte) 2, R.string.StandardNoiseReduction);
            blinkTexts.put((byte) 3, R.string.BEST_NOISE_REDUCTION);
        }

        if (CheckNotNull.isNull(hdrTexts)) {
            hdrTexts = new HashMap<>();
            hdrTexts.put((byte) 0, R.string.auto);
            hdrTexts.put((byte) 1, R.string.YEY10_completed);
            hdrTexts.put((byte) 2, R.string.hdr_effect1);
            hdrTexts.put((byte) 3, R.string.hdr_effect2);
        }

        // Every row is rebound, which also collapses any open chip strip.
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Packs one chip: the label resource, the device value that onItemSelected receives if it is
     * picked, whether it starts selected, and the color resources for the selected and normal
     * states.
     */
    private CategorySubModel buildCategoryModel(@StringRes int id, int value, boolean isSelect, @ColorRes int selectColor, @ColorRes int normalColor) {
        CategorySubModel subModel = new CategorySubModel();
        subModel.setItemNameRes(id);
        subModel.setValue(value);
        subModel.setSelect(isSelect);
        subModel.setSelectColorRes(selectColor);
        subModel.setNormalColorRes(normalColor);
        return subModel;
    }

    /**
     * The choices come from the byte array returned by getWhiteBalanceRange, in the order the device gives
     * them. A null array leaves the row collapsed. A value without a label, or with a zero
     * resource, is dropped. For example, the values {0, 9, 3} give two chips: auto and indoor.
     */
    private void showWhiteBalanceOptions(ItemViewHolder holder, int position) {
        byte[] whiteBalanceOptions = DeviceConfigStore.getInstance().getWhiteBalanceRange();
        if (!CheckNotNull.isNull(whiteBalanceOptions)) {
            // Hides the title, value text and check icon so that the strip takes over the row's
            // content until the next bind resets it.
            holder.subCategory.setVisibility(View.VISIBLE);
            holder.valueText.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            List<CategorySubModel> subCategorys = new ArrayList<>();
            byte currentWhiteBalance = DeviceConfigStore.getInstance().getWhiteBalance();
            for (byte value : whiteBalanceOptions) {
                if (whiteBalanceTexts.containsKey(value)) {
                    int stringRes = whiteBalanceTexts.get(value);
                    if (stringRes != 0) {
                        // The chip matching getWhiteBalance() is marked selected. Selected chips use
                        // c_FFFFFF and unselected chips use c_65D4D5.
                        subCategorys.add(buildCategoryModel(stringRes, value, currentWhiteBalance == value, R.color.c_FFFFFF, R.color.c_65D4D5));
                    }
                }
            }
            // Uses the layout position from the RecyclerView, not the position argument. The strip
            // passes it back to onItemSelected, which looks the holder up with
            // findViewHolderForLayoutPosition.
            int pos = recyclerView.getChildLayoutPosition(holder.itemView);
            // Two spacing values for the chip strip, 31 dp and 5 dp, converted to pixels for the
            // current screen.
            holder.subCategory.setSpacing(SizeTool.dpToPx(31.0f, EESmartAppContext.getContext()), SizeTool.dpToPx(5.0f, EESmartAppContext.getContext()));
            holder.subCategory.setData(subCategorys, this, CameraSettingParamData.CameraParamsType.WHITEBALANCE, pos);
        }
    }

    /**
     * Same flow as white balance. The options come from getSharpnessRange and the current value from
     * getSharpness.
     */
    private void showAcuityOptions(ItemViewHolder holder, int position) {
        byte[] acuityOptions = DeviceConfigStore.getInstance().getSharpnessRange();
        if (!CheckNotNull.isNull(acuityOptions)) {
            holder.subCategory.setVisibility(View.VISIBLE);
            holder.valueText.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            holder.subCategory.setVisibility(View.VISIBLE);
            holder.valueText.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            List<CategorySubModel> subCategorys = new ArrayList<>();
            // The chip whose value equals getSharpness() is marked selected.
            byte currentAcuity = DeviceConfigStore.getInstance().getSharpness();
            for (byte value : acuityOptions) {
                if (acuityTexts.containsKey(value)) {
                    int stringRes = acuityTexts.get(value);
                    if (stringRes != 0) {
                        subCategorys.add(buildCategoryModel(stringRes, value, currentAcuity == value, R.color.c_FFFFFF, R.color.c_65D4D5));
                    }
                }
            }
            int pos = recyclerView.getChildLayoutPosition(holder.itemView);
            holder.subCategory.setSpacing(SizeTool.dpToPx(31.0f, EESmartAppContext.getContext()), SizeTool.dpToPx(5.0f, EESmartAppContext.getContext()));
            holder.subCategory.setData(subCategorys, this, CameraSettingParamData.CameraParamsType.ACUITY, pos);
        }
    }

    /**
     * Same flow. The options come from getAntiFlickerRange and the current value from getAntiFlicker.
     */
    private void showBlinkOptions(ItemViewHolder holder, int position) {
        byte[] blinkOptions = DeviceConfigStore.getInstance().getAntiFlickerRange();
        if (!CheckNotNull.isNull(blinkOptions)) {
            holder.subCategory.setVisibility(View.VISIBLE);
            holder.valueText.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            List<CategorySubModel> subCategorys = new ArrayList<>();
            // The chip whose value equals getAntiFlicker() is marked selected.
            byte currentSignalLevel = DeviceConfigStore.getInstance().getAntiFlicker();
            for (byte value : blinkOptions) {
                if (blinkTexts.containsKey(value)) {
                    int stringRes = blinkTexts.get(value);
                    if (stringRes != 0) {
                        subCategorys.add(buildCategoryModel(stringRes, value, currentSignalLevel == value, R.color.c_FFFFFF, R.color.c_65D4D5));
                    }
                }
            }
            int pos = recyclerView.getChildLayoutPosition(holder.itemView);
            holder.subCategory.setSpacing(SizeTool.dpToPx(31.0f, EESmartAppContext.getContext()), SizeTool.dpToPx(5.0f, EESmartAppContext.getContext()));
            holder.subCategory.setData(subCategorys, this, CameraSettingParamData.CameraParamsType.BLINK, pos);
        }
    }

    /**
     * type is 1 for on and 0 for off. A result code of 0 in the reply is taken as success, and
     * only then is getSmartAe updated.
     */
    private void setSmartAe(byte type, int position) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setSmartAe(type);
                }
                // Rebinds the row whatever the result code, so the switch is redrawn from
                // getSmartAe(). After a failure that value is unchanged and the switch goes back.
                notifyItemChanged(position);
            }

            @Override
            public void sendOutTime() {
                notifyItemChanged(position);
            }
        }, ModeConstants.cameraCommand, 1, 130, 1, type);
    }

    /**
     * Sends the command that enters slow recording (code 0 with bytes 1 and 1). When it succeeds,
     * this chains applySlowRecordMode to send the chosen value. A failure or timeout rebinds all
     * rows. The status has not changed at that point, so the slow record switch shows off again.
     */
    private void enableSlowRecord(final int value, final ItemViewHolder holder, final String text) {
        PacketCallback packetCallback = new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    CameraCommandListeners.queryWorkMode();
                    // The status is set before the value is sent, so later chip choices in
                    // onItemSelected go straight to applySlowRecordMode instead of enabling again.
                    CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.SLOWRECODE);
                    applySlowRecordMode(value, holder, text);

                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void sendOutTime() {
                notifyDataSetChanged();

            }
        };
        PacketSender.sendPacket(packetCallback, ModeConstants.cameraCommand, 1, 0, 1, (byte) 1, (byte) 1);
    }

    /**
     * The sign of value picks the command. A value of 0 or more is sent with code 70 and stored as
     * the slow motion value on success. A negative value sends the same command as
     * enableSlowRecord but with last byte 0 instead of 1. In both branches, a failed reply or a
     * timeout rebinds all rows.
     */
    private void applySlowRecordMode(final int value, final ItemViewHolder holder, final String text) {
        PacketCallback packetCallback;
        if (value >= 0) {
            packetCallback = new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket abstractPacket) {
                    // These lines run on any reply. They restore the title and check icon and hide
                    // the strip without waiting for a rebind.
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.subCategory.setVisibility(View.GONE);
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    if (abstractPacket.getResultCode() == 0) {
                        CameraCommandListeners.queryWorkMode();
                        // Stored as a byte, so the next time the switch is turned on,
                        // getSlowMotion gives this value back to enableSlowRecord.
                        DeviceConfigStore.getInstance().setSlowMotion((byte) value);
                    } else {
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void sendOutTime() {
                    notifyDataSetChanged();
                }
            };
            PacketSender.sendPacket(packetCallback, ModeConstants.cameraCommand, 1, 70, 1, (byte) value);
        } else {
            packetCallback = new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket abstractPacket) {
                    if (abstractPacket.getResultCode() == 0) {
                        CameraCommandListeners.queryWorkMode();
                    } else {
                        notifyDataSetChanged();
                    }
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.subCategory.setVisibility(View.GONE);
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void sendOutTime() {
                    notifyDataSetChanged();
                }
            };
            PacketSender.sendPacket(packetCallback, ModeConstants.cameraCommand, 1, 0, 1, (byte) 1, (byte) 0);
        }
    }

    /**
     * On a zero result code, stores the value and writes the chip's text straight into valueText,
     * without rebinding. Any reply collapses the strip, and a timeout rebinds all rows. For
     * example, picking chip 3 with text "indoor" stores 3 and shows "indoor".
     */
    private void applyWhiteBalance(final int value, final ItemViewHolder holder, final String text) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setWhiteBalance((byte) value);
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.valueText.setText(text);
                }
                holder.subCategory.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void sendOutTime() {
                notifyDataSetChanged();
            }
        }, ModeConstants.cameraCommand, 1, 101, 1, (byte) value);
    }

    /**
     * Same flow as applyWhiteBalance, stored through setSharpness.
     */
    private void applyAcuity(final int value, final ItemViewHolder holder, final String text) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setSharpness((byte) value);
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.valueText.setText(text);
                }
                holder.subCategory.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void sendOutTime() {
                notifyDataSetChanged();

            }
        }, ModeConstants.cameraCommand, 1, 125, 1, (byte) value);
    }

    /**
     * Same flow as applyWhiteBalance, stored through setAntiFlicker.
     */
    private void applyBlink(final int value, final ItemViewHolder holder, final String text) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setAntiFlicker((byte) value);
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.valueText.setText(text);
                }
                holder.titleView.setVisibility(View.VISIBLE);
                holder.subCategory.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void sendOutTime() {
                notifyDataSetChanged();
            }
        }, ModeConstants.cameraCommand, 1, 117, 1, (byte) value);
    }

    /**
     * Called by a chip strip when a chip is picked. type tells which setting it is, and position
     * is the layout position handed to setData. If no holder is laid out at that position, the
     * choice is dropped and nothing is sent.
     */
    @Override
    public void onItemSelected(int value, Object type, int position, String text) {
        if (type instanceof CameraSettingParamData.CameraParamsType) {
            CameraSettingParamData.CameraParamsType mType = (CameraSettingParamData.CameraParamsType) type;
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
            if (!CheckNotNull.isNull(holder)) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                if (mType == CameraSettingParamData.CameraParamsType.WHITEBALANCE) {
                    applyWhiteBalance(value, viewHolder, text);
                } else if (mType == CameraSettingParamData.CameraParamsType.ACUITY) {
                    applyAcuity(value, viewHolder, text);
                } else if (mType == CameraSettingParamData.CameraParamsType.BLINK) {
                    applyBlink(value, viewHolder, text);
                } else if (mType == CameraSettingParamData.CameraParamsType.SLOWRECORD) {
                    // For slow record, the value is sent directly while the camera is already in
                    // slow recording. Otherwise slow recording is enabled first, and only for
                    // values of 0 or more; a negative value does nothing.
                    if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.SLOWRECODE) {
                        applySlowRecordMode(value, viewHolder, text);
                    } else {
                        if (value >= 0) {
                            enableSlowRecord(value, viewHolder, text);
                        }
                    }
                }
            }

        }
    }

}
