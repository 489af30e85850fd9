package com.yr.cdread.bean.event;

/**
 * 更换背景的事件
 *
 */
public class BackgroundEvent {
}
