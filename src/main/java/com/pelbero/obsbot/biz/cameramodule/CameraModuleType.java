/*
 * Lazily created singleton that maps the two mode title string resources to the VIDEO and CAMERA
 * modes and remembers the mode currently selected.
 */
package com.pelbero.obsbot.biz.cameramodule;

import com.pelbero.obsbot.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CameraModuleType {
    public enum CameraModel {
        VIDEO,
        CAMERA
    }

    private static CameraModuleType instance = null;
    /**
     * Declared as HashMap but built as a LinkedHashMap, so iteration follows insertion order: the
     * camera title first, then video.
     */
    private HashMap<Integer, CameraModel> modelMap;
    /**
     * Holds the same two entries, inserted in the opposite order (video first).
     */
    private HashMap<Integer, CameraModel> reverseModelMap;
    /**
     * Starts as VIDEO whatever the map order is; only setCurrentModel changes it.
     */
    private CameraModel currentModel = CameraModel.VIDEO;

    public HashMap<Integer, CameraModel> getModelMap() {
        return modelMap;
    }

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static CameraModuleType getInstance() {
        if (null == instance) {
            synchronized (CameraModuleType.class) {
                if (null == instance) {
                    instance = new CameraModuleType();
                }
            }
        }
        return instance;
    }

    private CameraModuleType() {
        modelMap = new LinkedHashMap<>();
        Integer cameraTitleId = R.string.camera_camera;
        modelMap.put(cameraTitleId, CameraModel.CAMERA);
        Integer videoTitleId = R.string.camera_video;
        modelMap.put(videoTitleId, CameraModel.VIDEO);
        reverseModelMap = new LinkedHashMap<>();
        reverseModelMap.put(videoTitleId, CameraModel.VIDEO);
        reverseModelMap.put(cameraTitleId, CameraModel.CAMERA);
    }

    public CameraModel getCurrentModel() {
        return currentModel;
    }

    public void setCurrentModel(CameraModel currentModel) {
        this.currentModel = currentModel;
    }
}
