/*
 * A card-style ad template with an image above a title, plus a name, a logo, a tag icon, a close
 * button, a download button and a media view, all looked up once in the constructor from an
 * inflated layout. Callers configure it through chained setters that each return this. The image
 * and the logo load through Glide with a rounded center-crop transform and a placeholder. setTitle
 * picks one or two title lines after layout, based on the isSingle flag. start pulses the download
 * button, and the window attach and detach hooks stop and restart that pulse.
 */
package com.yr.common.ad.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qq.e.ads.nativ.MediaView;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.util.CenterCropRoundCornerTransform;
import com.yr.common.ad.util.DisplayUtil;

/**
 * 上图片、下文案的广告样式
 */
public class AbovePicBelowTextAdView extends CardView {

    public AbovePicBelowTextAdView(Context context) {
        super(context);
        // This style keeps square card corners; setRadiusDp does not change them later.
        setRadius(0.0f);
        // The layout is inflated with this card as its parent, so convertView is the card itself
        // and the lookups below search its children.
        View convertView = FrameLayout.inflate(context, R.layout.view_above_pic_below_single_text, this);
        image = convertView.findViewById(R.id.iv_ad_image);
        closeBtn = convertView.findViewById(R.id.iv_close_ad);
        tvName = convertView.findViewById(R.id.tv_ad_name);
        tvTag = convertView.findViewById(R.id.tv_ad_tag);
        tvTitle = convertView.findViewById(R.id.tv_ad_title);
        ivIcon = convertView.findViewById(R.id.iv_icon);
        ivDown = convertView.findViewById(R.id.iv_down);
        vRoot = convertView.findViewById(R.id.v_root);
        mGdtVideoView = convertView.findViewById(R.id.gdt_media_view);
    }


    /**
     * Null until start is first called; a non-null value is what makes onAttachedToWindow restart
     * the pulse.
     */
    AnimatorSet animatorSet;
    public ImageView image;  //广告图
    public ImageView ivIcon;  //广告logo
    public TextView ivDown;  //下载按钮
    public FrameLayout vRoot;  //根布局
    public ImageView closeBtn;  //关闭按钮
    public TextView tvName;  //广告名称
    public ImageView tvTag;  //广告tag
    public TextView tvTitle;  //广告标题
    /**
     * Public, like the other views, so callers can reach the media view slot directly.
     */
    public MediaView mGdtVideoView;


    /**
     * 设置广告标签 是gdt 还是 默认
     */
    public AbovePicBelowTextAdView setAdTag(int adTag) {
        // Only ADType.GDT_SELF.type selects the first icon; every other value, including unknown
        // ones, gets the default icon.
        if (adTag == ADType.GDT_SELF.type) {
            tvTag.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_ad_gdt));
        } else {
            tvTag.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_ad_def));
        }
        return this;
    }

    /**
     * 关闭广告的点击事件
     */
    public AbovePicBelowTextAdView setCloseOnclick(View.OnClickListener onClickListener) {
        // The button is made visible here, so it appears once a listener is set, whatever
        // visibility the layout gave it.
        closeBtn.setVisibility(VISIBLE);
        closeBtn.setOnClickListener(onClickListener);
        return this;
    }

    //设置下载要显示的文案
    public AbovePicBelowTextAdView setDownBtnText(String downBtnText) {
        ivDown.setText(downBtnText);
        return this;
    }

    /**
     * Defaults to a single-line title. It is read when setTitle's posted runnable runs, so a
     * setSingle call made before that still takes effect.
     */
    boolean isSingle = true;

    /**
     * 广告图片的设置
     *
     * @param imageResource 图片id
     */
    public AbovePicBelowTextAdView setImageResource(@Nullable @DrawableRes @RawRes Integer imageResource
            , float radius) {
        // The radius is given in dp and converted to px for the corner transform; the placeholder
        // shows until the load finishes.
        Glide.with(image)
                .load(imageResource)
                .apply(new RequestOptions().transform(new CenterCropRoundCornerTransform(DisplayUtil.dp2px(getContext(), radius))).placeholder(R.drawable.bg_default_image_r8))
                .into(image);

        return this;
    }

    /**
     * 加载图片 url
     *
     * @param imageUrl 图片url
     */
    public AbovePicBelowTextAdView setImageUrl(String imageUrl, float radius) {
        // Same request as setImageResource, but the image comes from a URL string.
        Glide.with(image)
                .load(imageUrl)
                .apply(new RequestOptions().transform(new CenterCropRoundCornerTransform(DisplayUtil.dp2px(getContext(), radius))).placeholder(R.drawable.bg_default_image_r8))
                .into(image);

        return this;
    }

    //设置Logo图像
    public AbovePicBelowTextAdView setLogoResource(@Nullable @DrawableRes @RawRes Integer logoResource) {
        // The logo uses a fixed 5 dp corner radius and its own default-logo placeholder.
        Glide.with(ivIcon)
                .load(logoResource)
                .apply(new RequestOptions().transform(new CenterCropRoundCornerTransform(DisplayUtil.dp2px(getContext(), 5.0f))).placeholder(R.drawable.icon_ad_def_logo))
                .into(ivIcon);
        return this;
    }

    //设置Logo url
    public AbovePicBelowTextAdView setLogoUrl(String logoUrl) {
        // Same logo request as setLogoResource, loaded from a URL instead.
        Glide.with(ivIcon)
                .load(logoUrl)
                .apply(new RequestOptions().transform(new CenterCropRoundCornerTransform(DisplayUtil.dp2px(getContext(), 5.0f))).placeholder(R.drawable.icon_ad_def_logo))
                .into(ivIcon);
        return this;
    }


    public AbovePicBelowTextAdView setName(String name) {
        tvName.setText(name);
        return this;
    }

    /**
     * 此样式不设置圆角
     */
    public AbovePicBelowTextAdView setRadiusDp(float radiusDp) {
        // Leaves the square corners set in the constructor and only returns this, so chained calls
        // still compile.
        return this;
    }

    /**
     * 整个根布局的点击事件
     */
    public AbovePicBelowTextAdView setRootViewOnclick(View.OnClickListener onClickListener) {
        // The listener is set on the card itself; a child with its own click listener, such as the
        // close button, handles its own taps.
        setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 设置标题是否为单行
     */
    public AbovePicBelowTextAdView setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /**
     * 设置广告标题
     */
    public AbovePicBelowTextAdView setTitle(String title) {
        tvTitle.setText(title);
        // Posting defers the check until after layout, when getLineCount reflects the new text.
        // Example: with isSingle false and text that wraps to 2 lines, the first branch allows 2
        // lines with 6 dp bottom padding. Every other case gives 1 line with 8 dp bottom padding.
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                if (tvTitle.getLineCount() == 2 && !isSingle) {
                    tvTitle.setSingleLine(false);
                    tvTitle.setMaxLines(2);
                    tvTitle.setPadding(16, 10, 16, 4);
                    tvTitle.setPadding(DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 12), DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 6));
                } else if (!isSingle) {
                    tvTitle.setSingleLine(true);
                    tvTitle.setMaxLines(1);
                    tvTitle.setPadding(DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 12), DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 8));
                } else {
                    tvTitle.setSingleLine(true);
                    tvTitle.setMaxLines(1);
                    tvTitle.setPadding(DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 12), DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 8));
                }
            }
        });
        return this;
    }


    /**
     * Cancelling the previous set first keeps repeated calls from stacking animators on ivDown.
     * The button pulses 1.0 → 1.1 → 1.0 every 800 ms. A repeat count of -1 means forever, until the
     * next start() or until the view leaves its window; it starts again when the view returns.
     */
    public void start() {
        View targetView = ivDown;
        // The old set is read into a local and cancelled before a new one replaces it in the
        // field.
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        this.animatorSet = new AnimatorSet();
        // The property names resolve to the view's scale setters, and each animator repeats on its
        // own, because the set has no repeat count of its own.
        ObjectAnimator widthAnim = ObjectAnimator.ofFloat(targetView, "ScaleX", new float[]{1.0f, 1.1f, 1.0f});
        ObjectAnimator heightAnim = ObjectAnimator.ofFloat(targetView, "ScaleY", new float[]{1.0f, 1.1f, 1.0f});
        widthAnim.setRepeatCount(-1);
        heightAnim.setRepeatCount(-1);
        this.animatorSet.setInterpolator(new LinearInterpolator());
        // The set's duration applies to both children. With three keyframes and linear timing, the
        // scale reaches 1.1 at 400 ms and is back to 1.0 at 800 ms.
        this.animatorSet.setDuration(800);
        this.animatorSet.playTogether(new Animator[]{widthAnim, heightAnim});
        this.animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start builds a fresh set rather than resuming the cancelled one, so the pulse restarts
        // from scale 1.0.
        if (animatorSet != null) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pulse is cancelled before the view is detached, so the animators do not keep running
        // while it is off screen.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }
}
