/*
 * Extends PopupWindow so that each show or dismiss also fades a full-screen mask view in or out
 * over the host Activity's decor view. It reports each step to protected subclass hooks and to an
 * optional StateListener. A show call runs the platform show, creates or recolors the mask, lazily
 * builds the enter AnimatorSet and starts it; that set's listener attaches the mask, records the
 * phase in animDuration and fires the start and end callbacks. dismiss does the reverse with the
 * exit set, whose end removes the mask. Durations and interpolators must be set before the first
 * show or dismiss, because each AnimatorSet is built once and then reused.
 */
package com.yr.cdread.pop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BasePopupDialog extends PopupWindow {

    /**
     * Resolved against an animation style; applyAnimations treats position 0 as the enter
     * animation and position 1 as the exit animation.
     */
    private final int[] animAttrs = new int[]{
            android.R.attr.windowEnterAnimation,
            android.R.attr.windowExitAnimation
    };

    private final Interpolator defaultEnterInterpolator = new LinearInterpolator();

    private final Interpolator defaultExitInterpolator = new LinearInterpolator();

    /**
     * Translucent black that tints the mask; maskColor starts from this value.
     */
    private final int defaultMaskColor = Color.parseColor("#20000000");

    private StateListener stateListener;

    private int maskColor = defaultMaskColor;

    /**
     * Non-positive values, including the initial 0, are replaced with 230 ms the first time
     * getExitDuration runs.
     */
    private long exitDuration;

    /**
     * Non-positive values, including the initial 0, are replaced with 320 ms the first time
     * getEnterDuration runs.
     */
    private long enterDuration;

    private Interpolator enterInterpolator;

    private Interpolator exitInterpolator;

    /**
     * Built on first use and reused for every later show, so duration or interpolator changes made
     * afterwards never reach it.
     */
    private AnimatorSet enterAnimatorSet;

    private AnimatorSet exitAnimatorSet;

    /**
     * Handed to the mask only when the mask is attached, so a listener set while the mask is on
     * screen takes effect from the next attach.
     */
    private View.OnTouchListener touchListener;

    /**
     * Created by the first show and kept across shows; while it is null, startExitAnimation
     * returns early and no dismiss callbacks fire.
     */
    private MaskView maskView;

    // Phase code: 309 showing, 307 shown, 313 dismissing, 311 dismissed.
    private long animDuration = 311L;

    /**
     * Cleared on every show and never filled in this class, so the show callbacks receive an empty
     * Bundle.
     */
    private Bundle showArgs;

    /**
     * One reused Bundle; the same instance goes to onDismissStart, onDismissEnd and the listener.
     */
    private Bundle dismissArgs;

    /**
     * Identifies this popup's mask among the decor view's children; it is set from hashCode in the
     * constructor and stored on the mask as a Long tag.
     */
    private long tagId;

    private Context context;

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private void setTagId(long tagId) {
        this.tagId = tagId;
    }

    private long getTagId() {
        return tagId;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    /**
     * Fades the mask from opaque to transparent, with the set's interpolator applied to its single
     * alpha animator. The mask reference is captured here as the animation target, so this must
     * only run once the mask exists.
     */
    private AnimatorSet createExitAnimator() {
        MaskView targetView = getMaskView();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1, 0.0F);
        animatorSet.setInterpolator(getExitInterpolator());
        animatorSet.removeAllListeners();
        animatorSet.addListener(new ExitAnimListener());
        animatorSet.setDuration(getExitDuration());
        animatorSet.playTogether(alphaObjectAnimator);
        return animatorSet;
    }

    /**
     * Counterpart of createExitAnimator, fading alpha from 0 to 1; startEnterAnimation calls
     * showMask first, so the captured target is not null.
     */
    private AnimatorSet createEnterAnimator() {
        MaskView targetView = getMaskView();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0.0F, 1.0F);
        animatorSet.setInterpolator(getEnterInterpolator());
        animatorSet.removeAllListeners();
        animatorSet.addListener(new EnterAnimListener());
        animatorSet.setDuration(getEnterDuration());
        animatorSet.playTogether(alphaObjectAnimator);
        return animatorSet;
    }

    public Context getContext() {
        return this.context;
    }

    private MaskView getMaskView() {
        return maskView;
    }

    /**
     * View hierarchy changes must happen on the main thread. From any other thread the removal is
     * posted to a main-looper Handler and runs later; on the main thread it runs at once.
     */
    private void removeMaskViewOnMainThread() {
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (myLooper != mainLooper) {
            Handler handler = new Handler(mainLooper);
            handler.post(new RemoveMaskTask());
            return;
        }
        removeMaskView();
    }

    /**
     * Adds the mask as a MATCH_PARENT child of the Activity decor view, so the context must be an
     * Activity or the cast throws ClassCastException. Looking up the tag first keeps a repeated
     * attach from adding a second mask.
     */
    private void attachMaskView() {
        View maskView = getMaskView();
        if (maskView == null) {
            return;
        }
        Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        View masker = decorView.findViewWithTag(getTagId());
        if (masker != null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        // The long is boxed to a Long here, and findViewWithTag later matches it with equals
        // against the boxed tag id.
        maskView.setTag(getTagId());
        maskView.setOnTouchListener(getTouchListener());
        decorView.addView(maskView, params);
    }

    /**
     * Same thread rule as removeMaskViewOnMainThread, applied to attaching.
     */
    private void attachMaskViewOnMainThread() {
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (myLooper != mainLooper) {
            Handler handler = new Handler(mainLooper);
            handler.post(new AttachMaskTask());
            return;
        }
        attachMaskView();
    }

    /**
     * Removes the decor-view child carrying this popup's tag if there is one. The Long type and
     * value checks confirm the match before removeView, so a mask with another popup's tag stays.
     */
    private void removeMaskView() {
        Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        View masker = decorView.findViewWithTag(getTagId());
        if (masker == null) {
            return;
        }
        Object tag = masker.getTag();
        if (!(tag instanceof Long)) {
            return;
        }
        long tag_long = ((Long) tag).longValue();
        long tagId_long = getTagId();
        if (tag_long != tagId_long) {
            return;
        }
        decorView.removeView(masker);
    }

    /**
     * Same lookup as removeMaskView, but it returns the matching view, or null when the context,
     * decor view or tagged child is missing; the animation listeners use it to decide whether to
     * attach or remove.
     */
    private View findTaggedView() {
        Context ctx = getContext();
        if (ctx == null) {
            return null;
        }
        View decorView = ((Activity) ctx).getWindow().getDecorView();
        if (decorView == null) {
            return null;
        }
        View masker = decorView.findViewWithTag(getTagId());
        if (masker == null) {
            return null;
        }
        Object tag = masker.getTag();
        if (!(tag instanceof Long)) {
            return null;
        }
        long tag_long = ((Long) tag).longValue();
        long tagId_long = getTagId();
        if (tag_long != tagId_long) {
            return null;
        }
        return masker;
    }

    /**
     * A value of 0 or below becomes 320 ms and is written back to the field, so
     * setEnterAnimDuration(0) restores the default before the set is built.
     */
    private long getEnterDuration() {
        if (0L >= enterDuration) {
            enterDuration = 320L;
        }
        return enterDuration;
    }

    /**
     * Same rule as getEnterDuration with a 230 ms default; for example, setExitAnimDuration(-5)
     * yields 230.
     */
    private long getExitDuration() {
        if (0L >= exitDuration) {
            exitDuration = 230L;
        }
        return exitDuration;
    }

    private AnimatorSet getEnterAnimatorSet() {
        if (enterAnimatorSet == null) {
            enterAnimatorSet = createEnterAnimator();
        }
        return enterAnimatorSet;
    }

    /**
     * Returns the set without building it, so callers can cancel a running enter fade without
     * creating one that was never needed.
     */
    private AnimatorSet peekEnterAnimatorSet() {
        return enterAnimatorSet;
    }

    /**
     * A null interpolator falls back to the linear default.
     */
    private Interpolator getEnterInterpolator() {
        if (enterInterpolator == null) {
            enterInterpolator = defaultEnterInterpolator;
        }
        return enterInterpolator;
    }

    private AnimatorSet getExitAnimatorSet() {
        if (exitAnimatorSet == null) {
            exitAnimatorSet = createExitAnimator();
        }
        return exitAnimatorSet;
    }

    private AnimatorSet peekExitAnimatorSet() {
        return exitAnimatorSet;
    }

    private Interpolator getExitInterpolator() {
        if (exitInterpolator == null) {
            exitInterpolator = defaultExitInterpolator;
        }
        return exitInterpolator;
    }

    /**
     * The subclass hook runs before the external listener; both get the dismiss arguments.
     */
    private void notifyDismissEnd() {
        onDismissEnd(getDismissArgs());
        if (stateListener != null) {
            stateListener.onDismissEnd(getDismissArgs());
        }
    }

    private void notifyDismissStart() {
        onDismissStart(getDismissArgs());
        if (stateListener != null) {
            stateListener.onDismissStart(getDismissArgs());
        }
    }

    private void notifyShowEnd() {
        onShowEnd(getShowArgs());
        if (stateListener != null) {
            stateListener.onShowEnd(getShowArgs());
        }
    }

    private void notifyShowStart() {
        onShowStart(getShowArgs());
        if (stateListener != null) {
            stateListener.onShowStart(getShowArgs());
        }
    }

    /**
     * The mask can only attach if this context is an Activity. The tag id is fixed here for the
     * popup's lifetime.
     */
    public BasePopupDialog(Context context) {
        this.context = context;
        initTag();
    }

    protected void onShowStart(Bundle args) {
    }

    protected void onDismissEnd(Bundle args) {
    }

    protected void onShowEnd(Bundle args) {
    }

    protected void onDismissStart(Bundle args) {
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void setAnimationStyle(int animationStyle) {
        // super must run first so that getAnimationStyle returns the new style when
        // loadAnimationStyle reads its enter and exit animations.
        super.setAnimationStyle(animationStyle);
        loadAnimationStyle();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Platform show first, then the argument reset and the mask fade; every show overload
        // repeats this order.
        super.showAtLocation(parent, gravity, x, y);
        getShowArgs().clear();
        startEnterAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        getShowArgs().clear();
        startEnterAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        getShowArgs().clear();
        startEnterAnimation();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        getShowArgs().clear();
        startEnterAnimation();
    }

    @Override
    public void dismiss() {
        // The popup window closes at once; only the mask fades out afterwards through the exit
        // animation.
        super.dismiss();
        getDismissArgs().clear();
        startExitAnimation();
    }

    /**
     * Clears the reused Bundle before copying args, so keys from an earlier dismiss do not carry
     * over; null args leave it empty.
     */
    public void dismiss(Bundle args) {
        super.dismiss();
        getDismissArgs().clear();
        if (null != args) {
            getDismissArgs().putAll(args);
        }
        startExitAnimation();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        setOutsideTouchable(isOutsideTouchable());
    }

    /**
     * animDuration holds the phase code rather than a time; the listeners overwrite it at each
     * animation start and end.
     */
    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    public long getAnimDuration() {
        return animDuration;
    }

    private void initTag() {
        // The int hashCode is widened to long and becomes the mask tag.
        setTagId(hashCode());
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    private void recycleArray(TypedArray array) {
        if (null != array) {
            array.recycle();
        }
    }

    /**
     * For each resolved attribute, a loaded animation at position 0 copies its duration and
     * interpolator to the enter fields, and one at position 1 copies them to the exit fields.
     * Animations that fail to load are skipped. For example, a style whose exit animation lasts
     * 200 ms sets exitDuration to 200.
     */
    private void applyAnimations(TypedArray array) {
        int indexCount = array.getIndexCount();
        for (int index = 0; index < indexCount; index++) {
            int res = array.getResourceId(index, 0);
            Animation anim = AnimationUtils.loadAnimation(getContext(), res);
            if (null == anim) {
                continue;
            }
            if (0 == index) {
                setEnterAnimDuration(anim.getDuration());
                setEnterInterpolator(anim.getInterpolator());
            }
            if (1 == index) {
                setExitAnimDuration(anim.getDuration());
                setExitInterpolator(anim.getInterpolator());
            }
        }
    }

    /**
     * A missing resource is logged and ignored, and the TypedArray is recycled in every case
     * through finally.
     */
    private void loadAnimationStyle() {
        int animationStyle = getAnimationStyle();
        TypedArray array = null;
        try {
            array = getContext().obtainStyledAttributes(animationStyle, animAttrs);
            if (null != array) {
                if (array.length() > 0) {
                    applyAnimations(array);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } finally {
            recycleArray(array);
        }
    }

    /**
     * Cancelling a running enter fade first makes its listener skip onShowEnd. An exit fade that
     * is already running is left to finish rather than restarted.
     */
    private void startExitAnimation() {
        if (null == getMaskView()) {
            return;
        }
        AnimatorSet exitAnimatorSet = getExitAnimatorSet();
        AnimatorSet enterAnimatorSet = peekEnterAnimatorSet();
        if (null != enterAnimatorSet) {
            if (enterAnimatorSet.isRunning()) {
                enterAnimatorSet.cancel();
            }
        }
        if (exitAnimatorSet.isRunning()) {
            return;
        }
        exitAnimatorSet.start();
    }

    /**
     * showMask must come first so the mask exists before the enter set captures it as its target.
     * Cancelling a running exit fade makes its listener skip the dismiss-end callback, but the
     * listener still removes the mask before the new enter start re-attaches it.
     */
    private void startEnterAnimation() {
        showMask();
        AnimatorSet enterAnimatorSet = getEnterAnimatorSet();
        AnimatorSet exitAnimatorSet = peekExitAnimatorSet();
        if (null != exitAnimatorSet) {
            if (exitAnimatorSet.isRunning()) {
                exitAnimatorSet.cancel();
            }
        }
        if (enterAnimatorSet.isRunning()) {
            return;
        }
        enterAnimatorSet.start();
    }

    public void setEnterAnimDuration(long enterDuration) {
        this.enterDuration = enterDuration;
    }

    public void setExitAnimDuration(long exitDuration) {
        this.exitDuration = exitDuration;
    }

    public void setEnterInterpolator(Interpolator enterInterpolator) {
        this.enterInterpolator = enterInterpolator;
    }

    public void setExitInterpolator(Interpolator exitInterpolator) {
        this.exitInterpolator = exitInterpolator;
    }

    /**
     * Reuses the existing mask when there is one and reapplies the mask color on every show.
     */
    private void showMask() {
        MaskView mask = getMaskView();
        if (null == mask) {
            mask = new MaskView(getContext());
        }
        mask.setBackgroundColor(getMaskColor());
        setMaskView(mask);
    }

    private int getMaskColor() {
        return maskColor;
    }

    private Bundle getShowArgs() {
        if (null == showArgs) {
            showArgs = new Bundle();
        }
        return showArgs;
    }

    private Bundle getDismissArgs() {
        if (null == dismissArgs) {
            dismissArgs = new Bundle();
        }
        return dismissArgs;
    }

    private void setMaskView(MaskView maskView) {
        this.maskView = maskView;
    }

    /**
     * Source-only marker annotation that declares no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Drives the show phase: the start callback reports showing and attaches the mask, and the end
     * callback reports shown unless the run was cancelled.
     */
    private class EnterAnimListener extends AnimatorListenerAdapter {

        /**
         * Set to 1 by a cancel. AnimatorSet calls onAnimationCancel before onAnimationEnd, so the
         * end callback can tell a cancel from a completed run. It is reset on each start because
         * one listener serves every run.
         */
        private int canceled = 0;

        @Override
        public void onAnimationStart(Animator animation) {
            setAnimDuration(309L);
            notifyShowStart();
            // Attaches only when no tagged view is present, so repeated shows reuse the mask
            // already on screen.
            if (null == findTaggedView()) {
                attachMaskViewOnMainThread();
            }
            canceled = 0;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (1 == canceled) {
                return;
            }
            notifyShowEnd();
            setAnimDuration(307L);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            canceled = 1;
        }
    }

    /**
     * Drives the dismiss phase. The mask is removed at the end even after a cancel, but
     * dismiss-end and phase 311 are reported only for a completed run.
     */
    private class ExitAnimListener extends AnimatorListenerAdapter {

        private int canceled = 0;

        @Override
        public void onAnimationCancel(Animator animation) {
            canceled = 1;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            View taggedView = findTaggedView();
            if (null != taggedView) {
                removeMaskViewOnMainThread();
            }
            if (1 == canceled) {
                return;
            }
            notifyDismissEnd();
            setAnimDuration(311L);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            setAnimDuration(313L);
            notifyDismissStart();
            canceled = 0;
        }
    }

    /**
     * Full-screen view that the alpha animators fade in and out; showMask sets its tint.
     */
    private class MaskView extends View {

        public MaskView(Context context) {
            super(context);
        }

        @Override
        public void setAlpha(float alpha) {
            super.setAlpha(alpha);
        }
    }

    /**
     * Lets removeMaskView run on the main looper when the exit animation ends on another thread.
     */
    private class RemoveMaskTask implements Runnable {

        @Override
        public void run() {
            removeMaskView();
        }
    }

    /**
     * Lets attachMaskView run on the main looper when the enter animation starts on another
     * thread.
     */
    private class AttachMaskTask implements Runnable {

        @Override
        public void run() {
            attachMaskView();
        }
    }

    /**
     * Receives the same four lifecycle events as the protected hooks, each after the matching hook
     * has run.
     */
    public interface StateListener {

        void onShowStart(Bundle args);

        void onDismissEnd(Bundle args);

        void onShowEnd(Bundle args);

        void onDismissStart(Bundle args);
    }

}
