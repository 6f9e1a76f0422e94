package com.pelbero.obsbot.events;

/**
 * Result of choosing (or cancelling) the person the AI follows.
 */
public class SelectPeopleEvent {
    private boolean selectStatus;

    public boolean isSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }
}
