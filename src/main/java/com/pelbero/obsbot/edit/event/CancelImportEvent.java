/*
 * Mutable event that pairs a type string with a cancel-fragment flag. The constructor sets both
 * values, and the setters can change either one afterwards.
 */
package com.pelbero.obsbot.edit.event;

public class CancelImportEvent {
    private String type;
    private boolean isCancelFragment;

    public CancelImportEvent(String type, boolean isCancelFragment) {
        this.type = type;
        this.isCancelFragment = isCancelFragment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCancelFragment() {
        return isCancelFragment;
    }

    public void setCancelFragment(boolean cancelFragment) {
        isCancelFragment = cancelFragment;
    }
}
