/*
 * Keeps, for each album model type, the last scroll position and offset of its list view in one
 * shared instance created on first use.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.entity.RecycleLastPosition;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class ScreenDirection {
    //记录视图所在位置
    HashMap<AlbumType.ModelType,RecycleLastPosition> positionHashMap;
    private boolean isLandSpace;
    private static ScreenDirection mScreenDirection;
    private ScreenDirection(){
        positionHashMap=new HashMap<>();
    }
    /**
     * Double-checked locking builds the instance once, even when several threads call this at the
     * same time.
     */
    public static ScreenDirection obtain(){
        if (mScreenDirection==null){
            synchronized (ScreenDirection.class){
                if (mScreenDirection==null){
                    mScreenDirection=new ScreenDirection();
                }
            }
        }
        return mScreenDirection;
    }

   /**
    * Creates the entry on first save, then overwrites both values.
    */
   public void savePosition(AlbumType.ModelType modelType,int lastPosition,int offset){
        RecycleLastPosition rLast=positionHashMap.get(modelType);
        if (rLast==null){
            rLast=new RecycleLastPosition();
            positionHashMap.put(modelType,rLast);
        }
        rLast.setLastPosition(lastPosition);
        rLast.setLstOffSet(offset);
   }
   /**
    * Returns null for a type that has never been saved.
    */
   public RecycleLastPosition getRecycleLastPosition(AlbumType.ModelType modelType){
        return positionHashMap.get(modelType);
   }


}
