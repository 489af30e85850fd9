/*
 * Stand-in for the OverScroll library's ScrollView (the library is not served): a plain ScrollView,
 * without the over-scroll bounce.
 */
package com.mixiaoxiao.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OverScrollScrollView extends ScrollView {

    public OverScrollScrollView(Context context) {
        super(context);
    }

    public OverScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
