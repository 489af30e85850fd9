/*
 * Shrinks each item according to its distance from the list centre, as passed in by
 * ViewPagerLayoutManager during layout.
 */
package com.yr.cdread.widget.layoutmanager;

import android.content.Context;
import android.view.View;

/**
 * 居中的条目原大, 离中心越远越小, 距离一个间隔及以外缩到 MIN_SCALE。
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private static final float MIN_SCALE = 0.8f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    @Override
    protected void applyItemTransform(View view, float distance) {
        float interval = getInterval();
        float fraction = interval <= 0 ? 0f : Math.min(1f, Math.abs(distance) / interval);
        // Example: interval 600 and distance 300 give a fraction of 0.5, so the scale is 0.9.
        float scale = 1f - fraction * (1f - MIN_SCALE);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
