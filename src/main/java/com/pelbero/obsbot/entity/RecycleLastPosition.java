/*
 * Holds two int values, lstOffSet and lastPosition, each 0 until set, in a Serializable object
 * with plain getters and setters and no toString override.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class RecycleLastPosition implements Serializable {

    private static final long serialVersionUID = -7698265155827554906L;

    private int lstOffSet;
    private int lastPosition;

    public int getLastPosition() {
        return lastPosition;
    }

    public int getLstOffSet() {
        return lstOffSet;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setLstOffSet(int lstOffSet) {
        this.lstOffSet = lstOffSet;
    }
}
