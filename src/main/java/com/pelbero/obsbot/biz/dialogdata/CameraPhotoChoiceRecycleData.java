/*
 * Builds the rows for a photo-settings choice list as static shared lists. refreshBasicModels and
 * refreshFullModels each clear photoModels and refill it with four or seven rows, taking titles
 * from string resources at call time. defaultModels gets its single row once, when the class
 * loads. selectedModel is never assigned here; callers set it.
 */
package com.pelbero.obsbot.biz.dialogdata;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.CameraPhotoChoiceRecycleModel;

import java.util.ArrayList;
import java.util.List;

public class CameraPhotoChoiceRecycleData {

    public static CameraPhotoChoiceRecycleModel selectedModel;
    /**
     * Declared before the static block, so it already exists when the static initializer runs
     * initDefaultList; class initialization runs in textual order.
     */
    public static List<CameraPhotoChoiceRecycleModel> defaultModels = new ArrayList<>();
    /**
     * Cleared and refilled in place, so any adapter holding this same reference sees the new rows
     * after a refresh.
     */
    public static List<CameraPhotoChoiceRecycleModel> photoModels = new ArrayList<>();

    /**
     * Four rows. Only the last, COMPOSITIONPICTURE, has the last-item flag, and none starts
     * selected or as a header.
     */
    public static void refreshBasicModels() {
        photoModels.clear();
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.smart_shot_photo_settings_dialog_smart_mode), PHOTOSETTINGTYPE.SMARTIDEL, false, false, false));
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.active_subject_tracking), PHOTOSETTINGTYPE.SMARTSNAPSHOT, false, false, false));
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.super_speed_track), PHOTOSETTINGTYPE.SMARTAIRECTSPEED, false, false, false));
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.composition_photo), PHOTOSETTINGTYPE.COMPOSITIONPICTURE, true, false, false));
    }

    /**
     * Seven rows: the basic ones plus smile, moving and lock-gimbal rows, with composition still
     * last and flagged.
     */
    public static void refreshFullModels() {
        photoModels.clear();
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.smart_shot_photo_settings_dialog_smart_mode), PHOTOSETTINGTYPE.SMARTIDEL, false, false, false));
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.active_subject_tracking), PHOTOSETTINGTYPE.SMARTSNAPSHOT, false, false, false));
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.setting_smile_shot), PHOTOSETTINGTYPE.SMILESNAPSHOT, false, false, false));
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.setting_object_respond), PHOTOSETTINGTYPE.MOVINGSNAPSHOT, false, false, false));
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.super_speed_track), PHOTOSETTINGTYPE.SMARTAIRECTSPEED, false, false, false));
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.lock_gimbal), PHOTOSETTINGTYPE.SMARTLOCKGIMBAL, false, false, false));
        photoModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.composition_photo), PHOTOSETTINGTYPE.COMPOSITIONPICTURE, true, false, false));
    }

    /**
     * Every caller passes false for both isSelect and isHeader.
     */
    private static CameraPhotoChoiceRecycleModel createPhotoModel(String title, PHOTOSETTINGTYPE photoType, boolean isLastIndex, boolean isSelect, boolean isHeader) {
        CameraPhotoChoiceRecycleModel model = new CameraPhotoChoiceRecycleModel();
        model.setActionName(title);
        model.setModelType(photoType);
        model.setLastItem(isLastIndex);
        model.setSlect(isSelect);
        model.setHeadType(isHeader);
        return model;
    }

    private static void initDefaultList() {
        defaultModels.add(createPhotoModel(EESmartAppContext.getContext().getString(R.string.smart_shot_photo_settings_dialog_default),
                PHOTOSETTINGTYPE.SMARTSHOT, false, false, false));
    }

    public enum PHOTOSETTINGTYPE{
        IDEL,
        SMARTSHOT,SMARTSHOTSETTING,
        TAKEPHOTOMODE,SINGLESHOT,BURSTSHOT,TIMERSHOT,
        SMARTIDEL,SMARTSNAPSHOT,SMARTAIRECTSPEED,SMARTLOCKGIMBAL,SMARTSHOWAIRECT,COMPOSITIONPICTURE,
        SMILESNAPSHOT,//微笑抓拍
        MOVINGSNAPSHOT//运动抓拍
    }

    static {
        // Runs once on first use of the class and needs EESmartAppContext to have a context by
        // then, since initDefaultList resolves a string resource.
        initDefaultList();
    }

}
