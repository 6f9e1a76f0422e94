/*
 * Process-wide singleton that remembers, for each album view type, a list's last scroll position
 * and offset.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.biz.enumtype.AlbumType.ModelType;
import com.pelbero.obsbot.entity.RecycleLastPosition;

import java.util.HashMap;

public class LastPositionCache {
    private static LastPositionCache instance;
    /**
     * One RecycleLastPosition per ModelType; saving again for a type overwrites the existing
     * object's values rather than adding another.
     */
    HashMap<ModelType, RecycleLastPosition> lastPositions = new HashMap<>();

    private LastPositionCache() {
    }

    public static LastPositionCache getInstance() {
        if (instance == null) {
            synchronized (LastPositionCache.class) {
                if (instance == null) instance = new LastPositionCache();
            }
        }
        return instance;
    }

    public void saveLastPosition(ModelType type, int position, int offset) {
        RecycleLastPosition recycleLastPosition = lastPositions.get(type);
        if (recycleLastPosition == null) {
            recycleLastPosition = new RecycleLastPosition();
            lastPositions.put(type, recycleLastPosition);
        }
        recycleLastPosition.setLastPosition(position);
        recycleLastPosition.setLstOffSet(offset);
    }


}
