/*
 * Carries one public completion flag, set in the constructor.
 */
package com.pelbero.obsbot.events;

public class CompleteDownLoadTaskEvent {
    public boolean isComplete;

    public CompleteDownLoadTaskEvent(boolean isComplete) {
        this.isComplete = isComplete;
    }
}
