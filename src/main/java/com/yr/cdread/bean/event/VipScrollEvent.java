/*
 * Carries a single vertical scroll offset for listeners of the VIP area.
 */
package com.yr.cdread.bean.event;

/**
 * VIP 区域页面滑动的事件
 *
 */
public class VipScrollEvent {
    private int scrollY;

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }
}
