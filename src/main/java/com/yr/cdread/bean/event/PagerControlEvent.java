/*
 * Event that carries one of five pager-control action codes and an optional Bundle of extra
 * arguments for the receiver.
 */
package com.yr.cdread.bean.event;

import android.os.Bundle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 控制 ViewPager 操作的事件
 *
 */
public class PagerControlEvent {
    /**
     * 可以通过指定 Bundle 传递参数
     */
    public static final int ACTION_SKIP_TO_MY = 0x116;
    public static final int ACTION_SKIP_TO_SHELF = 0x117;
    public static final int ACTION_CATALOG_BG_CLICKED = 0x118;
    public static final int ACTION_SKIP_TO_MALL = 0x119;
    public static final int ACTION_OPEN_CLASSIFY_PAGER = 0x120;

    /**
     * Source retention means the allowed-value check exists only for lint and the IDE, not at
     * runtime.
     */
    @IntDef({ACTION_SKIP_TO_MY, ACTION_SKIP_TO_SHELF, ACTION_SKIP_TO_MALL, ACTION_CATALOG_BG_CLICKED, ACTION_OPEN_CLASSIFY_PAGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    private int mAction;
    /**
     * Stays null unless setBundle is called, so receivers must handle a missing Bundle.
     */
    private Bundle mBundle;

    @Action
    public int getAction() {
        return mAction;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setAction(@Action int action) {
        mAction = action;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }
}
