/*
 * Immutable event that carries the new switch value.
 */
package com.yr.cdread.bean.event;

/**
 * 青少年模式开关变化。
 */
public class YoungEvent {

    private final boolean open;

    public YoungEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
