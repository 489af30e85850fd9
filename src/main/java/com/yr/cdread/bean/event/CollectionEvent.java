/*
 * Mutable event. Both fields start empty, 0 and null, until set, so a receiver should check the
 * bundle.
 */
package com.yr.cdread.bean.event;

import android.os.Bundle;

/**
 * 书架变化事件：action 为变化类型，bundle 的 "shelf" 为相关书架项。
 */
public class CollectionEvent {

    private int action;

    private Bundle bundle;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
