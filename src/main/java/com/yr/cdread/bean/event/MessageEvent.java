package com.yr.cdread.bean.event;

/**
 * 消息（公告）有变化，收到后重新读取消息列表。
 */
public class MessageEvent {
}
