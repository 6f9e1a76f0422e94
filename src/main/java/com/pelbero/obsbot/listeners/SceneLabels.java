/*
 * Maps each localized scene-mode name to its index, default 0 through food 4, so a shown label
 * converts back to a mode number.
 */
package com.pelbero.obsbot.listeners;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;

import java.util.HashMap;

public class SceneLabels {
    public static HashMap<String, Integer> labelIndexes = new HashMap<>();

    static {
        labelIndexes.put(EESmartAppContext.getContext().getString(R.string.obsbot_scene_mode_default),0);
        labelIndexes.put(EESmartAppContext.getContext().getString(R.string.obsbot_scene_mode_indoor),1);
        labelIndexes.put(EESmartAppContext.getContext().getString(R.string.obsbot_scene_mode_outdoor),2);
        labelIndexes.put(EESmartAppContext.getContext().getString(R.string.obsbot_scene_mode_night),3);
        labelIndexes.put(EESmartAppContext.getContext().getString(R.string.obsbot_scene_mode_food),4);
    }
}
