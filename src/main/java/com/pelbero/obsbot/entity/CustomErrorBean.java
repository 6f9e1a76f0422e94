package com.pelbero.obsbot.entity;

/**
 * An error the live screens report: a code (0 when none applies) and the message to show.
 */
public class CustomErrorBean {
    private int code;
    private String message;

    public CustomErrorBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
