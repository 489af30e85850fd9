/*
 * The action is fixed at construction and has only a getter.
 */
package com.yr.cdread.bean.event;

/**
 * 首次启动设置的步骤事件：288 选完性别，289 选完标签。
 */
public class StartupSetEvent {

    private final int action;

    public StartupSetEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
