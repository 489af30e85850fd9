/*
 * A horizontal RecyclerView layout manager that keeps one float scroll offset and, on every layout
 * or scroll, rebuilds the visible children from it in fill. Every item is laid out at the width
 * and height measured from position 0. scrollToPosition only records a target, which the next
 * onLayoutChildren turns into an offset. In infinite mode the offset is never clamped and indexes
 * wrap modulo the item count.
 */
package com.yr.cdread.widget.layoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 横向翻页式布局: 条目水平排成一行, 位置 i 的中心在 "列表中心 + i × 间隔 - 滚动量" 处, 间隔为条目宽度加
 * itemSpace。可设为无限循环。子类可在 applyItemTransform 里按离中心的距离变换条目。
 */
public class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    private final int itemSpace;
    private boolean infinite;
    /**
     * 滚动量 (px), 0 表示位置 0 居中
     */
    private float offset;
    private int itemWidth;
    private int itemHeight;
    /**
     * The target from scrollToPosition, or NO_POSITION when none is waiting.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    /**
     * 无限循环时首尾相接, 可一直向两边滚动。
     */
    public void setInfinite(boolean infinite) {
        if (this.infinite == infinite) {
            return;
        }
        this.infinite = infinite;
        requestLayout();
    }

    /**
     * 相邻两个条目中心的距离
     */
    protected float getInterval() {
        return itemWidth + itemSpace;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 高度可随条目 (wrap_content): 由 RecyclerView 按摆好的条目量出自身大小。
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        // Position 0 is measured once and returned to the pool; its size sets the slot for every
        // item.
        View scrap = recycler.getViewForPosition(0);
        measureChildWithMargins(scrap, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(scrap);
        itemHeight = getDecoratedMeasuredHeight(scrap);
        recycler.recycleView(scrap);

        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * getInterval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        if (!infinite) {
            // Keeps the offset between the first item centred (0) and the last item centred,
            // including after the item count shrinks.
            offset = Math.max(0f, Math.min(offset, getMaxOffset()));
        }
        fill(recycler);
    }

    private float getMaxOffset() {
        return (getItemCount() - 1) * getInterval();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0 || getItemCount() == 0) {
            return 0;
        }
        int consumed = dx;
        if (!infinite) {
            // Example: offset 900, max 1000 and dx 300 give a target of 1000 and a consumed value
            // of 100. Returning less than dx tells RecyclerView the edge was reached.
            float target = Math.max(0f, Math.min(offset + dx, getMaxOffset()));
            consumed = Math.round(target - offset);
        }
        offset += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Applied in onLayoutChildren, where the interval is known after measuring.
        pendingPosition = position;
        requestLayout();
    }

    /**
     * 摆放可见范围内的条目: 离中心远的先加入, 中间的条目画在最上面。
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every pass starts by detaching all children to scrap, so getViewForPosition below can
        // reuse the views for positions still shown.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        float interval = getInterval();
        if (count == 0 || interval <= 0) {
            return;
        }
        int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float center = getPaddingLeft() + parentWidth / 2f;
        // Example: parent width 1080, interval 600 and offset 1250 give a centre index of 2 and a
        // reach of ceil(540 / 600) + 1 = 2. Indexes 0 to 4 are the candidates, and the off-screen
        // test below drops the ones outside.
        int centerIndex = Math.round(offset / interval);
        int reach = (int) Math.ceil(parentWidth / 2f / interval) + 1;

        List<Integer> indexes = new ArrayList<>();
        for (int i = centerIndex - reach; i <= centerIndex + reach; i++) {
            if (infinite || (i >= 0 && i < count)) {
                indexes.add(i);
            }
        }
        Collections.sort(indexes, (a, b) -> Float.compare(
                Math.abs(b * interval - offset), Math.abs(a * interval - offset)));

        // Items are centred vertically in the padded height.
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        for (int index : indexes) {
            float distance = index * interval - offset;
            float itemCenter = center + distance;
            if (itemCenter + itemWidth / 2f < 0 || itemCenter - itemWidth / 2f > getWidth()) {
                continue;
            }
            // Wraps negative and too-large indexes: index -1 with 5 items gives position 4.
            int position = ((index % count) + count) % count;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = Math.round(itemCenter - itemWidth / 2f);
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            applyItemTransform(view, distance);
        }
        // 没再用到的条目回收
        List<RecyclerView.ViewHolder> scrapList = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrapList) {
            recycler.recycleView(holder.itemView);
        }
    }

    /**
     * @param distance 条目中心到列表中心的距离 (px), 左负右正
     */
    protected void applyItemTransform(View view, float distance) {
    }

    /**
     * 当前居中 (或最接近中心) 的条目位置。
     */
    public int getCurrentPosition() {
        int count = getItemCount();
        float interval = getInterval();
        if (count == 0 || interval <= 0) {
            return 0;
        }
        // Uses the same rounding and wrapping as fill, so the result is the item fill places
        // nearest the centre.
        int index = Math.round(offset / interval);
        return ((index % count) + count) % count;
    }

    /**
     * 让当前条目居中还需横向滚动的距离 (px), 可直接交给 scrollBy / smoothScrollBy。
     */
    public int getOffsetToCenter() {
        float interval = getInterval();
        if (interval <= 0) {
            return 0;
        }
        // Example: offset 1250 and interval 600 make 1200 the nearest centred offset, so the
        // result is -50, a scroll of 50 px to the left.
        return Math.round(Math.round(offset / interval) * interval - offset);
    }
}
