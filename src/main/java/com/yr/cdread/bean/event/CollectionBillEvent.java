package com.yr.cdread.bean.event;

/**
 * 书单收藏状态有变化。
 */
public class CollectionBillEvent {
}
