/*
 * Draws a drawable divider between RecyclerView items and reserves room for it. With orientation
 * 1, getItemOffsets adds the divider's intrinsic height below each item, and drawVertical paints
 * it at the item's bottom, narrowed by leftInset and rightInset. Otherwise the intrinsic width is
 * added on the right, and drawHorizontal paints a full-height strip there. Subclasses can override
 * isSpecialPaddingEnabled and isSpecialItem to leave chosen items without reserved space and, when
 * both show flags are set, without a divider.
 */
package com.yr.cdread.utils;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class YJDividerItemDecoration extends RecyclerView.ItemDecoration {
    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;
    private Drawable divider;
    private int leftInset;
    private int rightInset;
    private int orientation;
    /**
     * Scratch rectangle reused for every child; getDecoratedBoundsWithMargins overwrites it before
     * each read.
     */
    private Rect bounds = new Rect();

    /**
     * orientation 1 draws the divider under each row of a vertical list; any other value draws it
     * right of each item.
     */
    public YJDividerItemDecoration(Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    @SuppressLint("NewApi")
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int top;
        int bottom;
        // When the list clips to its padding, the canvas is clipped the same way, so dividers do
        // not paint over the padding.
        if(parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        for(int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.bounds);
            // The divider sits against the right edge of the decorated bounds, inside the width
            // reserved by getItemOffsets, and follows the child's translationX so it moves with
            // item animations.
            int right = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));
            int left = right - this.divider.getIntrinsicWidth();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
        }

        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int left;
        int right;
        if(parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.bounds);
            // The bottom edge includes translationY, so the divider moves with animated children;
            // its height is the intrinsic height reserved in getItemOffsets.
            int bottom = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            int top = bottom - this.divider.getIntrinsicHeight();
            this.divider.setBounds(left + this.leftInset, top, right - this.rightInset, bottom);
            // With both flags set, each child gets a divider; with special padding on, it is drawn
            // instead at the top of non-special children only.
            if(this.showFirstDivider && this.showLastDivider) {
                if(isSpecialPaddingEnabled()) {
                    if(i < childCount && !this.isSpecialItem(parent.getChildViewHolder(parent.getChildAt(i)))) {
                        top = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
                        bottom = top + this.divider.getIntrinsicHeight();
                        this.divider.setBounds(left + this.leftInset, top, right - this.rightInset, bottom);
                        this.divider.draw(canvas);
                    }
                } else {
                    this.divider.draw(canvas);
                }
            } else {
                // Otherwise the two checks draw at the same bounds independently. With both flags
                // false (the defaults) and three children, child 0 is drawn once by the second
                // check, child 1 twice, and child 2 once by the first; a single child gets none.
                if(!this.showFirstDivider && i != 0) {
                    this.divider.draw(canvas);
                }

                if(!this.showLastDivider && i != childCount - 1) {
                    this.divider.draw(canvas);
                }
            }
        }

        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Vertical mode reserves the divider height at the bottom; with special padding on,
        // special items get no offset set.
        if(this.orientation == 1) {
            if(isSpecialPaddingEnabled()) {
                if(!isSpecialItem(parent.getChildViewHolder(view))) {
                    outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
                }
            } else {
                outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
            }
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager nothing is drawn, since the bounds come from
        // getDecoratedBoundsWithMargins.
        if(parent.getLayoutManager() != null) {
            if(this.orientation == 1) {
                this.drawVertical(c, parent);
            } else {
                this.drawHorizontal(c, parent);
            }

        }
    }

    /**
     * Hook for subclasses; returning false here makes isSpecialItem irrelevant.
     */
    public boolean isSpecialPaddingEnabled() {
        return false;
    }

    public boolean isSpecialItem(RecyclerView.ViewHolder holder) {
        return false;
    }
}
