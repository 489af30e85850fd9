/*
 * Lays out RecyclerView items in wrapping rows. onLayoutChildren measures every item once to build
 * a frame per position and the total content height. fill then attaches only the items whose
 * frames intersect the visible window, shifted by verticalOffset. Scrolling moves verticalOffset
 * within 0..maxOffset and calls fill again without recomputing frames, which stay valid until the
 * next layout pass. The scroll bar values come from the same offset, the view height and the
 * content height.
 */
package com.yr.corelib.rv.manager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局（标签）：子项从左到右排列，一行放不下时换到下一行，可竖直滚动。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * 每个位置的子项区域（含外边距），以内容顶部为原点，不计滚动。
     */
    private final List<Rect> itemFrames = new ArrayList<>();

    /**
     * 已向上滚过的距离。
     */
    private int verticalOffset;

    /**
     * 全部内容（含上下内边距）的高度。
     */
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The pre-layout pass is ignored; frames are built only during the real layout pass.
        if (state.isPreLayout()) {
            return;
        }
        // Scraps the current children, so every position is taken from the recycler again below.
        detachAndScrapAttachedViews(recycler);
        // An empty adapter resets the offset and height, so a later non-empty list starts at the
        // top.
        if (getItemCount() == 0) {
            itemFrames.clear();
            verticalOffset = 0;
            contentHeight = 0;
            return;
        }
        measureFrames(recycler);
        // Clamps the previous offset to the new content. For example, offset 500 with content 800
        // and height 600 becomes 200.
        verticalOffset = Math.max(0, Math.min(verticalOffset, maxOffset()));
        fill(recycler);
    }

    /**
     * 量出每个子项的大小并排好行，量过的子项放回 scrap 供 fill 取用。
     */
    private void measureFrames(RecyclerView.Recycler recycler) {
        itemFrames.clear();
        int lineStart = getPaddingLeft();
        int lineEnd = getWidth() - getPaddingRight();
        int left = lineStart;
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            // Every item is bound, added and measured even when off screen, so this pass costs
            // time in proportion to the item count.
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 本行已有子项且放不下时换行；比整行还宽的子项独占一行
            if (left > lineStart && left + width > lineEnd) {
                left = lineStart;
                top += lineHeight;
                lineHeight = 0;
            }
            // Frames include margins. In a 300 px row with no padding, items 120 and 150 wide fit
            // together, ending at 270. A third item 80 wide wraps, because 270 + 80 > 300.
            itemFrames.add(new Rect(left, top, left + width, top + height));
            left += width;
            lineHeight = Math.max(lineHeight, height);
            // Scrapping the view instead of removing it lets fill reuse the same view for this
            // position.
            detachAndScrapView(child, recycler);
        }
        // The total is the last row's top, plus its tallest item, plus the bottom padding.
        contentHeight = top + lineHeight + getPaddingBottom();
    }

    /**
     * 摆放可见区域内的子项，其余回收。高度不确定（测量阶段）时摆放全部子项。
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        // When the height mode is not EXACTLY, as in auto-measure with wrap_content, every item is
        // laid out so RecyclerView can size itself to the full content.
        boolean all = getHeightMode() != View.MeasureSpec.EXACTLY;
        int visibleTop = verticalOffset;
        int visibleBottom = verticalOffset + getHeight();
        for (int i = 0; i < itemFrames.size(); i++) {
            Rect frame = itemFrames.get(i);
            // The overlap test is strict, so a frame whose edge exactly touches the window edge is
            // not attached.
            if (all || (frame.bottom > visibleTop && frame.top < visibleBottom)) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                // Frames are in content coordinates, so subtracting verticalOffset maps them to
                // on-screen positions.
                layoutDecoratedWithMargins(child, frame.left, frame.top - verticalOffset,
                        frame.right, frame.bottom - verticalOffset);
            }
        }
        // The scrap list is copied first, because recycling a scrapped view removes it from the
        // recycler's own list.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int maxOffset() {
        // Zero when the content fits in the view, which makes every scroll consume nothing.
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no children laid out yet, there is nothing to scroll.
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        // Clamps dy so the offset stays within 0..maxOffset; for example, offset 50 with dy -80
        // consumes only -50. Returning less than dy tells RecyclerView that an edge was reached.
        int consumed = Math.max(-verticalOffset, Math.min(dy, maxOffset() - verticalOffset));
        if (consumed == 0) {
            return 0;
        }
        verticalOffset += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return verticalOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        // Using at least the view height keeps the extent from exceeding the range when the
        // content is shorter than the view.
        return Math.max(contentHeight, getHeight());
    }
}
