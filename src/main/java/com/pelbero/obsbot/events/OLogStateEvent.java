package com.pelbero.obsbot.events;

/**
 * The camera's log-video switch (1/0/0x1D1) changed.
 */
public class OLogStateEvent {
    private boolean open;

    public OLogStateEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
