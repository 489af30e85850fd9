/*
 * Shows the new-user red packet popup, centred on an anchor view, with setCancelable(false). The
 * constructor inflates and binds the layout and starts a Lottie animation read from assets. It
 * also starts a 750 ms flip-in of the packet layout while the iv_m image fades out, and hides iv_m
 * at the end. Tapping the animation pulses it and requests the user's red packet history, which is
 * handed to RedPacketObserver on the main thread. The close button dismisses the popup, and
 * setDismissListener passes dismissal on to a caller callback.
 */
package com.yr.cdread.pop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewUserRedbagPopupWindow extends BaseDialog {
    @BindView(R.id.iv_redbag_bg)
    ImageView ivRedbagBg;
    @BindView(R.id.tl_redbag_layout)
    RelativeLayout tlRedbagLayout;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.iv_m)
    ImageView iv_m;

    /**
     * Set before initView runs, so the click handler built there passes a non-null context to
     * RedPacketObserver.
     */
    Context context;
    /**
     * Null until showAtLocation(View) is called, and only stored there.
     */
    View anchorView;
    OnDismissListener dismissListener;

    public NewUserRedbagPopupWindow(Context context) {
        super(context);
        this.context = context;
        // Clipping is turned off before the content is built, so the popup may extend past the
        // screen edges.
        this.setClippingEnabled(false);
        setCancelable(false);
        initView(context);
    }

    /**
     * Always centres the popup on the anchor's window with zero offsets; the anchor is only used
     * to find that window.
     */
    public void showAtLocation(View anchorView) {
        this.anchorView = anchorView;
        super.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.new_user_redbag_view_layout, null);
        ButterKnife.bind(this, root);
        setContentView(root);

        animationView.setAnimation("anim/redbag_anim.json");
        animationView.setImageAssetsFolder("anim/images");
        animationView.playAnimation();
        // Each tap runs a 250 ms 1 → 0.8 → 1 scale pulse and starts a new history request, so
        // repeated taps send repeated requests.
        animationView.setOnClickListener(view -> {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(animationView, "ScaleX", 1, 0.8F, 1);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(animationView, "ScaleY", 1, 0.8F, 1);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(250);
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.start();

            // The request runs on the IO scheduler; subscriber callbacks are moved to the main
            // thread so RedPacketObserver can touch views.
            EngineRegistry.getInstance().getUserEngine().getRedPacketHistory()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RedPacketObserver(NewUserRedbagPopupWindow.this,context));
        });
        close.setOnClickListener(view -> dismiss());

        this.setAnimationStyle(R.style.popwin_anim_alpha_style);

        // Both calls start at the same time, so the packet layout appears while the iv_m overlay
        // disappears.
        animateFade(tlRedbagLayout, false);
        animateFade(iv_m, true);
    }

    /**
     * @param view   需要设置动画的view
     * @param isFade 是否淡出
     */
    private void animateFade(final View view, final boolean isFade) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "ScaleX", 0F, 1F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "ScaleY", 0F, 1F);
        ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(view, "rotationY", -90F, -360F);

        // "aa" is no real property; the animator only drives the alpha in the listener
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "aa", 1F, 1F, 1F, 1F, 1F, 1F, 1F, 1F, 1F, 0F);
        // The animated value holds 1 for the first eight of the nine keyframe intervals and drops
        // to 0 only in the last, so the alpha change happens at the end of the 750 ms.
        animatorAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // When fading, alpha is written only once the value falls below 0.2, so the view
                // keeps its own alpha until then and goes from 0.2 to 0. Otherwise alpha is 1 -
                // value, so the view stays at 0 and rises to 1 at the end.
                if (isFade) {
                    if (value < 0.2) {
                        view.setAlpha(value);
                    }
                } else {
                    view.setAlpha(1 - value);
                }
            }
        });
        // An interpolator set on the AnimatorSet is applied to each child animator, including the
        // alpha driver.
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.setDuration(750);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This always hides iv_m, whichever view this set animates, so it runs at the end
                // of both initView calls.
                iv_m.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.playTogether(animatorX, animatorY, animatorRotate, animatorAlpha);
        set.start();
    }

    /**
     * Each call registers a new wrapper with the base class. The wrapper reads the field when the
     * popup is dismissed, so the latest listener is the one called, and a null listener is
     * skipped.
     */
    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        setOnDismissListener(() -> {
            if (NewUserRedbagPopupWindow.this.dismissListener != null) {
                NewUserRedbagPopupWindow.this.dismissListener.onDismiss();
            }
        });
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
