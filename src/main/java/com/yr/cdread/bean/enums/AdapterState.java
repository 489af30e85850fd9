/*
 * Four state keys used to choose a list page's view. As enum constants, each is a single shared
 * instance.
 */
package com.yr.cdread.bean.enums;

import com.yr.corelib.decorator.StateDecoratorAdapter;

/**
 * 列表页的状态：正常、加载中、空、出错。
 */
public enum AdapterState implements StateDecoratorAdapter.StateKey {
    IDLE,
    LOADING,
    EMPTY,
    ERROR
}
