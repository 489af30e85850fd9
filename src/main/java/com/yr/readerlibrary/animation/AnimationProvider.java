/*
 * Base of the page-turn effects. It records the press point, the current touch point and the
 * direction, and turns them into a clamped horizontal offset. On release it starts a Scroller
 * toward the end point. Subclasses supply draw, which places the view's current and next page
 * bitmaps using that offset.
 */
package com.yr.readerlibrary.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

import com.yr.readerlibrary.reader.DocumentView;

/**
 * 翻页动画：在 DocumentView 的两张页面快照（要离开的页和要去的页）之间按触摸点作画。
 * 触摸点从按下处出发，向左移动一个屏宽是翻到下一页，向右是翻到上一页。
 */
public abstract class AnimationProvider {

    public enum Direction {
        next, pre
    }

    private static final int DURATION = 400;

    protected final DocumentView view;
    protected final int screenWidth;
    protected final int screenHeight;
    protected float startX;
    protected float startY;
    protected float touchX;
    protected float touchY;
    protected Direction direction = Direction.next;
    protected boolean cancel;
    protected boolean touching;

    public AnimationProvider(DocumentView view, int width, int height) {
        this.view = view;
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
        // Resets the touch point to the press point, so offset starts at zero.
        touchX = x;
        touchY = y;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    /**
     * 页面的位移：翻向下一页在 [-屏宽, 0]，翻向上一页在 [0, 屏宽]
     */
    protected int offset() {
        // Example with width 1080, direction next: dx -300 gives -300, dx 200 gives 0 and dx -1500
        // gives -1080.
        float dx = touchX - startX;
        if (direction == Direction.next) {
            return (int) Math.max(-screenWidth, Math.min(0, dx));
        }
        return (int) Math.min(screenWidth, Math.max(0, dx));
    }

    protected Bitmap leaving() {
        return view.getCurPageBitmap();
    }

    protected Bitmap coming() {
        return view.getNextPageBitmap();
    }

    /**
     * A null bitmap draws nothing.
     */
    protected static void drawAt(Canvas canvas, Bitmap bitmap, int x) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, 0, null);
        }
    }

    public abstract void draw(Canvas canvas);

    /**
     * 松手后把触摸点滚到终点：翻页成功时移满一个屏宽，取消时回到按下处。
     */
    public void startAnimation(Scroller scroller) {
        float endX;
        if (cancel) {
            endX = startX;
        } else if (direction == Direction.next) {
            endX = startX - screenWidth;
        } else {
            endX = startX + screenWidth;
        }
        int dx = (int) (endX - touchX);
        // The duration scales with the distance still to go: 540 px left of a 1080 width gives 200
        // ms. A zero width gives 0 instead of dividing by zero.
        int duration = screenWidth == 0 ? 0 : Math.abs(dx) * DURATION / screenWidth;
        scroller.startScroll((int) touchX, (int) touchY, dx, 0, duration);
    }
}
