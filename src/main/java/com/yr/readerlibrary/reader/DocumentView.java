/*
 * Displays document pages with animated page turns. setAdapter builds a ring of holder views
 * (three by default); currentIndex marks the one bound to currentPage, and its wrapping neighbours
 * hold the next and previous pages. A gesture snapshots the current and neighbouring holders into
 * bitmaps for an AnimationProvider. On release the turn is either committed, by advancing
 * currentIndex and the page, or played back as cancelled, while the Scroller feeds frames through
 * computeScroll. Setting a page also sets its chapter, which runs chapter callbacks for the
 * current and adjacent chapters in EMPTY or ERROR state and resets chapters farther away.
 * setAdapter must come first, since the paging and touch code index holderList.
 */
package com.yr.readerlibrary.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yr.corelib.util.Functions;
import com.yr.readerlibrary.ReaderConfig;
import com.yr.readerlibrary.animation.AnimationProvider;
import com.yr.readerlibrary.animation.CoverAnimationProvider;
import com.yr.readerlibrary.animation.ScrollAnimationProvider;
import com.yr.readerlibrary.animation.SlideAnimationProvider;

import java.util.ArrayList;
import java.util.List;

public class DocumentView extends FrameLayout {

    /**
     * onPageChanged fires after a new page is bound. onChapterChanged fires when the current
     * chapter object changes. onCenterTap fires for a tap in the middle zone, or for any ACTION_UP
     * while the view is disabled. onPageTurned fires only when a turn is asked for toward a page
     * that has no neighbour in that direction.
     */
    public interface PageEventListener {
        void onPageChanged(DocumentRoot.Page page);

        void onChapterChanged(DocumentRoot.Chapter chapter);

        void onCenterTap();

        void onPageTurned(boolean isNext);
    }

    /**
     * Wraps one page view; the view is drawn into bitmaps that the animation uses.
     */
    public static abstract class Holder {
        public final View view;

        public Holder(View view) {
            this.view = view;
        }
    }

    public static abstract class Adapter<H extends Holder> {
        /**
         * Package-private, so only adapter subclasses in this package can change the ring size
         * from three.
         */
        int getCount() {
            return 3;
        }

        /**
         * Called from the root callback installed in setModel, always with the current holder.
         */
        public void bindDocument(H holder, DocumentRoot document) {
        }

        public void bindChapter(H holder, DocumentRoot.Chapter chapter) {
        }

        /**
         * updateView calls this for the previous, next and current holders, with the current one
         * bound last.
         */
        public abstract void bindPage(H holder, DocumentRoot.Page page);

        /**
         * Called getCount times by setAdapter, with this view as parent; each returned view is
         * added as a child.
         */
        public abstract H createHolder(ViewGroup parent);
    }

    private AnimationProvider mAnimationProvider;
    /**
     * Full display size from init, not the laid-out size. Bitmaps and animation providers are
     * sized from these values.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Becomes true once the finger passes the touch slop, and stays true until the next
     * ACTION_DOWN.
     */
    private Boolean isMove = false; //是否移动了
    private Boolean isNext = false; //是否下一页
    /**
     * Set when the finger reverses against the chosen direction; on release it keeps the page
     * unchanged.
     */
    private Boolean cancelPage = false; //是否取消翻页
    /**
     * While true, the animation provider paints over the children instead of the live holder
     * views.
     */
    private boolean isRunning;
    /**
     * Marks a gesture that ran into the first or last page, so release starts no animation.
     */
    private Boolean noNext = false;

    private int downX = 0;
    private int downY = 0;
    /**
     * Last move position. Both being 0 marks the first move past the slop, where the direction is
     * chosen.
     */
    private int moveX = 0;
    private int moveY = 0;

    /**
     * Reused buffers: currentBitmap holds the page being left and nextBitmap the page being turned
     * to.
     */
    private Bitmap currentBitmap;
    private Bitmap nextBitmap;
    private PageEventListener eventListener;
    private DocumentRoot.Chapter currentChapter;
    private DocumentRoot.Page currentPage;
    /**
     * Position in holderList of the holder that shows currentPage.
     */
    private int currentIndex = 0;
    private DocumentModel model;
    private Adapter<DocumentView.Holder> adapter;
    private final List<DocumentView.Holder> holderList = new ArrayList<>();
    private Scroller mScroller;

    public DocumentView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DocumentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars.
        wm.getDefaultDisplay().getRealMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        if (ReaderConfig.getInstance().isBottomBarShown()) {
            // Example: for a 1080×2340 display with the bar shown, 2340 − 0.16·1080 = 2167.2,
            // which truncates to 2167.
            mScreenHeight = (int) (mScreenHeight - 0.16f * mScreenWidth);
        } else {
            mScreenHeight = dm.heightPixels;
        }
        mScroller = new Scroller(context, new LinearInterpolator());
    }

    private boolean isNextToPage() {
        if (currentPage == null) {
            return false;
        }
        DocumentRoot.Page next = currentPage.getNext();
        while (next != null && (
                next.getState() == DocumentNode.NodeState.EMPTY
                        || next.getState() == DocumentNode.NodeState.ERROR)) {
            next = next.getNext();
        }
        if (next != null) {
            next.getState();
        }
        return false;
    }

    private void onCurrentChapterChanged() {
        // Only notifies; loading and rebinding happen in onCurrentChapterUpdated.
        if (currentChapter != null && eventListener != null) {
            eventListener.onChapterChanged(currentChapter);
        }
    }

    private void onCurrentChapterUpdated() {
        if (currentChapter != null) {
            // One callback is shared by the current chapter and its two neighbours. It always
            // forwards to the model's chapter callback, but only rebinds and re-snapshots the
            // visible holder for the chapter that is current at call time, so a call for a
            // neighbour leaves the screen as it is.
            DocumentNode.NodeCallback<DocumentRoot.Chapter> callback = c -> {
                // 先交给文档模型加载章节内容（模型设了章节回调时）
                if (model.getChapterCallback() != null) {
                    model.getChapterCallback().accept(c);
                }
                if (c == currentChapter) {
                    adapter.bindChapter(holderList.get(currentIndex), c);
                    currentBitmap = view2Bitmap(holderList.get(currentIndex).view, currentBitmap);
                    postInvalidate();
                }
            };
            // notify self
            currentChapter.setCallback(callback);
            if (currentChapter.getCallback() != null) {
                // The callback runs right away only for chapters that have no content yet or whose
                // last attempt ended in ERROR; COMPLETE chapters are left as they are.
                if (currentChapter.getState() == DocumentNode.NodeState.EMPTY || currentChapter.getState() == DocumentNode.NodeState.ERROR) {
                    currentChapter.getCallback().accept(currentChapter);
                }
            }
            // notify previous
            DocumentRoot.Chapter previous = currentChapter.getPrevious();
            if (previous != null) {
                previous.setCallback(callback);
                if (previous.getCallback() != null) {
                    if (previous.getState() == DocumentNode.NodeState.EMPTY || previous.getState() == DocumentNode.NodeState.ERROR) {
                        previous.getCallback().accept(previous);
                    }
                }
                // Every chapter before the previous one loses its callback and is reset to EMPTY,
                // which drops its pages. This keeps at most three chapters populated around the
                // current one; a reset chapter is filled again here once it becomes adjacent.
                while (previous.getPrevious() != null) {
                    previous = previous.getPrevious();
                    previous.setCallback(null);
                    previous.onReset();
                }
            }
            // notify next
            DocumentRoot.Chapter next = currentChapter.getNext();
            if (next != null) {
                next.setCallback(callback);
                if (next.getCallback() != null) {
                    if (next.getState() == DocumentNode.NodeState.EMPTY || next.getState() == DocumentNode.NodeState.ERROR) {
                        next.getCallback().accept(next);
                    }
                }
                while (next.getNext() != null) {
                    next = next.getNext();
                    next.setCallback(null);
                    next.onReset();
                }
            }
        }
    }

    private void onCurrentPageChanged() {
        if (currentPage != null) {
            DocumentRoot.Page pre = currentPage.getPrevious();
            // Pages more than one step away have their renderers reset, but their links stay.
            // Example: with pages p1…p5 and current p3, the loop starts at p2, moves to p1 and
            // resets it; the forward loop resets p5 the same way.
            while (pre != null && pre.getPrevious() != null) {
                pre = pre.getPrevious();
                pre.onReset();
            }
            DocumentRoot.Page next = currentPage.getNext();
            while (next != null && next.getNext() != null) {
                next = next.getNext();
                next.onReset();
            }
            // Rebinds the three holders before listeners see the new page.
            updateView();
            if (eventListener != null) {
                eventListener.onPageChanged(currentPage);
            }
        }
    }

    /**
     * Reuses the given bitmap or allocates one of screen size. At 1080×2167 in ARGB_8888 that is
     * about 9.4 MB per bitmap. A null view returns null and ignores the passed bitmap.
     */
    private Bitmap view2Bitmap(View view, Bitmap bitmap) {
        if (view == null) {
            return null;
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // Without a background the page is painted on white, not on leftover pixels from the
            // reused buffer.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Moves the provider's touch point to the scroller's end position and ends the turn, so the
     * live page views show the finished page.
     */
    public void abortAnimation() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            mAnimationProvider.setTouchPoint(mScroller.getFinalX(), mScroller.getFinalY());
            isRunning = false;
        }
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        //自动增长直到返回false
        //如果返回true我们可以得到滚动的位置
        if (mScroller.computeScrollOffset()) {

            float x = mScroller.getCurrX();
            float y = mScroller.getCurrY();

            mAnimationProvider.setTouchPoint(x, y);

            if (mScroller.getFinalX() == x && mScroller.getFinalY() == y) {
                isRunning = false;
            }
            // Requests the next frame while the scroller is still moving.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The animation is painted over the children only while a turn runs.
        if (mAnimationProvider != null && isRunning) {
            mAnimationProvider.draw(canvas);
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public Bitmap getCurPageBitmap() {
        return currentBitmap;
    }

    public DocumentRoot.Chapter getCurrentChapter() {
        return currentChapter;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public DocumentRoot.Page getCurrentPage() {
        return currentPage;
    }

    public DocumentModel getModel() {
        return model;
    }

    public Bitmap getNextPageBitmap() {
        return nextBitmap;
    }

    public boolean nextToPage() {
        // Skips neighbouring pages in EMPTY or ERROR state and moves to the first COMPLETE one. A
        // page in any other state stops the search and returns false. currentIndex is not changed;
        // updateView rebinds the ring around the same holder.
        if (currentPage != null) {
            DocumentRoot.Page next = currentPage.getNext();
            while (next != null && (
                    next.getState() == DocumentNode.NodeState.EMPTY
                            || next.getState() == DocumentNode.NodeState.ERROR)) {
                next = next.getNext();
            }
            if (next != null && next.getState() == DocumentNode.NodeState.COMPLETE) {
                setCurrentPage(next);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimationProvider != null && isRunning) {
            mAnimationProvider.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Initial snapshots: the first holder if an adapter is already set, otherwise this whole
        // view.
        currentBitmap = currentBitmap == null ? view2Bitmap(holderList.isEmpty() ? this : holderList.get(0).view, null) : currentBitmap;
        nextBitmap = nextBitmap == null ? view2Bitmap(this, null) : nextBitmap;

        // Cover is the default, but a provider chosen earlier by setPageMode is kept.
        if (mAnimationProvider == null) {
            mAnimationProvider = new CoverAnimationProvider(this, mScreenWidth, mScreenHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        Log.e("testtest", "onTouchEvent: " + event.toString() );
        // While disabled, every release counts as a center tap and no turn happens.
        if (!isEnabled()) {
            if (eventListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                eventListener.onCenterTap();
            }
            return true;
        }
        // A turn that is still animating blocks new gestures. Returning false on ACTION_DOWN also
        // stops the rest of that gesture from reaching this view.
        if (!mScroller.isFinished()) {
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        mAnimationProvider.setTouchPoint(x, y);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Snapshots the page as it looks before any movement, to be used as the outgoing page.
            currentBitmap = view2Bitmap(holderList.get(currentIndex).view, currentBitmap);
            downX = (int) event.getX();
            downY = (int) event.getY();
            moveX = 0;
            moveY = 0;
            isMove = false;
            noNext = false;
            isNext = false;
            isRunning = false;
            mAnimationProvider.setTouching(true);
            mAnimationProvider.setCancel(false);
            mAnimationProvider.setStartPoint(downX, downY);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 判断是否移动了
            final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (!isMove) {
                isMove = Math.abs(downX - x) > slop || Math.abs(downY - y) > slop;
            }

            if (isMove) {
                isMove = true;
                if (moveX == 0 && moveY == 0) {
                    // 判断翻页方向
                    isNext = x - downX <= 0;
                    cancelPage = false;
                    // At the end of the document the direction is never set up. moveX stays 0, so
                    // each later move comes back here and returns early.
                    if (isNext && (currentPage == null || currentPage.getNext() == null)) {
                        noNext = true;
                        return true;
                    }
                    if (!isNext && (currentPage == null || currentPage.getPrevious() == null)) {
                        noNext = true;
                        return true;
                    }
                    // 设置有前一页的值
                    View next = holderList.get(isNext ? (currentIndex + 1 < holderList.size() ? currentIndex + 1 : 0) : ((currentIndex - 1 < 0 ? holderList.size() : currentIndex) - 1)).view;
                    next.setVisibility(View.VISIBLE);
                    mAnimationProvider.setDirection(isNext ? AnimationProvider.Direction.next : AnimationProvider.Direction.pre);

                    nextBitmap = view2Bitmap(next, nextBitmap);
                } else if (isNext) {
                    // 下一页情况
                    if (x - moveX > 0) {
                        // 向右滑动
                        cancelPage = true;
                        mAnimationProvider.setCancel(true);
                    } else {
                        // 向左滑动
                        cancelPage = false;
                        mAnimationProvider.setCancel(false);
                    }
                } else {
                    // 上一页情况
                    if (x - moveX < 0) {
                        mAnimationProvider.setCancel(true);
                        cancelPage = true;
                    } else {
                        mAnimationProvider.setCancel(false);
                        cancelPage = false;
                    }
                }
                moveX = x;
                moveY = y;
                isRunning = true;
                if (!(mAnimationProvider instanceof ScrollAnimationProvider)) {
                    postInvalidate();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mAnimationProvider.setTouching(false);
            if (!isMove) {
                //设置上一页，下一页事件 isNext;
                if (downX > mScreenWidth / 5 && downX < mScreenWidth * 4 / 5
                        && downY > mScreenHeight / 3 && downY < mScreenHeight * 2 / 3) {
                    cancelPage = false;
                    if (eventListener != null) {
                        eventListener.onCenterTap();
                    }
                    return true;
                }
                isNext = x >= mScreenWidth / 2;
                mAnimationProvider.setDirection(isNext ? AnimationProvider.Direction.next : AnimationProvider.Direction.pre);
            }
            // Also catches taps toward a missing page, and drags that were already stopped at the
            // first move.
            if ((isNext && (currentPage == null || currentPage.getNext() == null)) || (!isNext && (currentPage == null || currentPage.getPrevious() == null))) {
                noNext = true;
                if (eventListener != null) {
                    eventListener.onPageTurned(isNext);
                }
                return true;
            }
            // 未取消翻页时切换到目标页
            if (!cancelPage) {
                int lastIndex = currentIndex;
                // Uses the same wraparound as the neighbour lookup during the drag, so the holder
                // that was shown as the neighbour becomes the current one.
                int nextIndex = isNext ? (currentIndex + 1 < holderList.size() ? currentIndex + 1 : 0) : ((currentIndex - 1 < 0 ? holderList.size() : currentIndex) - 1);
                currentIndex = nextIndex;
                setCurrentPage(isNext ? (currentPage.getNext() == null ? currentPage : currentPage.getNext())
                        : (currentPage.getPrevious() == null ? currentPage : currentPage.getPrevious()));
                // Runs after setCurrentPage, because updateView has already bound the new page and
                // overwritten currentBitmap with it. The outgoing holder at lastIndex is
                // snapshotted again so the animation runs from the old page to the new one.
                nextBitmap = view2Bitmap(holderList.get(currentIndex).view, nextBitmap);
                currentBitmap = view2Bitmap(holderList.get(lastIndex).view, currentBitmap);
            }

            // 使可视的一直是正在显示的
            for (int i = 0; i < holderList.size(); i++) {
                holderList.get(i).view.setVisibility(i == currentIndex ? View.VISIBLE : View.INVISIBLE);
            }

            cancelPage = false;
            if (!noNext) {
                isRunning = true;
                // The provider sets the scroller's path; computeScroll then plays it out frame by
                // frame.
                mAnimationProvider.startAnimation(mScroller);
                postInvalidate();
            }
        }
        return true;
    }

    public boolean prewToPage() {
        // Mirror of nextToPage, searching backwards through EMPTY and ERROR pages.
        if (currentPage != null) {
            DocumentRoot.Page pre = currentPage.getPrevious();
            while (pre != null && (
                    pre.getState() == DocumentNode.NodeState.EMPTY
                            || pre.getState() == DocumentNode.NodeState.ERROR)) {
                pre = pre.getPrevious();
            }
            if (pre != null && pre.getState() == DocumentNode.NodeState.COMPLETE) {
                setCurrentPage(pre);
                return true;
            }
        }
        return false;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        holderList.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            Holder holder = adapter.createHolder(this);
            // The tag records each view's position in the ring.
            holder.view.setTag(i);
            holderList.add(holder);
            addView(holder.view);
        }
        // 使可视的一直是正在显示的
        for (int i = 0; i < holderList.size(); i++) {
            holderList.get(i).view.setVisibility(i == currentIndex ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setCurrentChapter(DocumentRoot.Chapter chapter) {
        boolean chapterChanged = chapter != currentChapter;
        // An EMPTY chapter, for example one reset by Chapter.onReset, takes the full update path
        // even when it is already current.
        boolean chapterUpdated = chapterChanged
                || chapter.getState() == DocumentNode.NodeState.EMPTY;
        currentChapter = chapter;
        if (chapterUpdated) {
            onCurrentChapterUpdated();
        } else {
            adapter.bindChapter(holderList.get(currentIndex), chapter);
            currentBitmap = view2Bitmap(holderList.get(currentIndex).view, currentBitmap);
            postInvalidate();
        }

        if (chapterChanged) {
            onCurrentChapterChanged();
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setCurrentPage(DocumentRoot.Page page) {
        // The chapter is set first, so its callbacks and neighbour resets are done before the page
        // window is rebound. Setting the same page again runs only the chapter step.
        setCurrentChapter(page.getParent());
        boolean pageChanged = page != currentPage;
        currentPage = page;
        if (pageChanged) {
            onCurrentPageChanged();
        }
    }

    public void setEventListener(PageEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setModel(DocumentModel model) {
        this.model = model;
        // The callback binds the document into whichever holder is current when it runs. It does
        // nothing if no adapter is set by then.
        model.getRoot().setCallback((DocumentNode.NodeCallback<DocumentRoot>) root -> {
            if (adapter != null) {
                adapter.bindDocument(holderList.get(currentIndex), root);
                currentBitmap = view2Bitmap(holderList.get(currentIndex).view, currentBitmap);
                postInvalidate();
            }
        });
    }

    public void setPageMode(int mode) {
        // 0 selects cover, 2 selects slide, and any other value, including 1, selects scroll. The
        // new provider replaces the old one and starts fresh; no turn state is carried over.
        if (mode == 0) {
            mAnimationProvider = new CoverAnimationProvider(this, mScreenWidth, mScreenHeight);
        } else if (mode == 2) {
            mAnimationProvider = new SlideAnimationProvider(this, mScreenWidth, mScreenHeight);
        } else {
            mAnimationProvider = new ScrollAnimationProvider(this, mScreenWidth, mScreenHeight);
        }
    }

    public void updateView() {
        if (currentPage != null) {
            Holder current = holderList.get(currentIndex);
            if (currentPage.getNext() != null) {
                // Example with three holders and currentIndex 0: holder 1 gets the next page and
                // holder 2 the previous one. A missing neighbour leaves that holder with its old
                // binding.
                Holder next = holderList.get((currentIndex + 1 < holderList.size()) ? (currentIndex + 1) : 0);
                adapter.bindPage(next, currentPage.getNext());
            }
            if (currentPage.getPrevious() != null) {
                Holder pre = holderList.get(((currentIndex - 1 < 0) ? holderList.size() : currentIndex) - 1);
                adapter.bindPage(pre, currentPage.getPrevious());
            }
            adapter.bindPage(current, currentPage);
            // Only the current holder is snapshotted; neighbour snapshots are taken when a drag
            // starts.
            currentBitmap = view2Bitmap(current.view, currentBitmap);
            postInvalidate();
        }
    }
}
