package com.yr.cdread.bean.event;

/**
 * 今日阅读时长有更新。
 */
public class ReadTimeUpdateEvent {
}
