/*
 * Wraps one log command string, given at construction and replaceable through its setter.
 */
package com.pelbero.obsbot.events;

public class LogCommandEvent {
    /**
     * Holds whatever string was passed in, null included.
     */
    private String logCommandContent;

    public LogCommandEvent(String logCommandContent) {
        this.logCommandContent = logCommandContent;
    }

    public String getLogCommandContent() {
        return logCommandContent;
    }

    public void setLogCommandContent(String logCommandContent) {
        this.logCommandContent = logCommandContent;
    }
}
