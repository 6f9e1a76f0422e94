/*
 * Builds a fixed static list of five zoom-mode rows once, when the class is first used; the list
 * is never cleared or rebuilt here. Its CameraParamsType is a separate enum from the one in
 * CameraSettingParamData despite the shared name, so the two are not interchangeable.
 */
package com.pelbero.obsbot.biz.dialogdata;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.VideoParamsModel;

import java.util.ArrayList;
import java.util.List;

public class CameraVideoDialogData {

    /**
     * Never assigned in this class; callers set it.
     */
    public static VideoParamsModel selectedVideoModel;
    /**
     * Must stay declared above the static block: static initializers run in textual order, and the
     * list has to exist before initVideoModels adds to it.
     */
    public static List<VideoParamsModel> videoModels = new ArrayList<>();
    public static String getStringById(int messageId) {
        return EESmartAppContext.getContext().getString(messageId);
    }


    static {
        // Needs the application context on first use, since every title is read from string
        // resources.
        initVideoModels();
    }

    private static void initVideoModels() {
        videoModels.add(createVideoModel(getStringById(R.string.task_track_teacher_hide),//屏蔽
                CameraParamsType.IDEL, false,false));
        videoModels.add(createVideoModel(getStringById(R.string.task_track_camera_manual_zoom),//手动缩放
                CameraParamsType.MANUALZOOM, false,false));
        videoModels.add(createVideoModel(getStringById(R.string.task_track_camera_standard_zoom),//标准缩放
                CameraParamsType.STANDARDZOOM, false,false));
        videoModels.add(createVideoModel(getStringById(R.string.task_track_camera_auto_zoom),//自动缩放
                CameraParamsType.AUTOZOOM, false,false));
        // Only this last row, RANDOMZOOM, is flagged as the last item.
        videoModels.add(createVideoModel(getStringById(R.string.task_track_camera_random_zoom),//随机缩放
                CameraParamsType.RANDOMZOOM, true,false));
    }

    /**
     * head is passed to setSlect; every row built here passes false.
     */
    public static VideoParamsModel createVideoModel(String actionName,CameraParamsType type,boolean isIndex,boolean head){
        VideoParamsModel model = new VideoParamsModel();
        model.setActionName(actionName);
        model.setModelType(type);
        model.setLastItem(isIndex);
        model.setSlect(head);
        return model;
    }

    public enum CameraParamsType{
        IDEL,
        SMARTMODE,
        SMARTCAPTURESHOT,
        ZOOM,
        TRACKSPEEK,
        GIMBALRANGE,
        LOCKGIMBAL,
        COMPOSITIONLINE,
        GIMBALREDEFAULT,//云台归中
        MANUALZOOM,
        STANDARDZOOM,
        AUTOZOOM,
        RANDOMZOOM,
        SUBGIMBALRANGE,
        SUBGIMBALSETTING,
        LOCKYAW,//锁定水平
        LOCKPITCH,//锁定俯仰
        HAND_TRACK_CUSTOM,//手势自定义
        CAR_CONTROL,//遥控模式
        HORSEMODE//跑马模式
    }
}
