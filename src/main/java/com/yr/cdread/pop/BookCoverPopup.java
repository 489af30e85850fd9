/*
 * Shows a full-screen, focusable popup with a book cover, a title, a close icon and two
 * configurable buttons. The constructor inflates the layout and applies cover and title when they
 * are non-empty; callers then chain setPrimaryButton or setSecondaryButton before showing it.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.network.CoverImageOptions;

public class BookCoverPopup extends PopupWindow {
    private View contentView;
    private View closeView;
    private View maskView;
    private TextView primaryButton;
    private TextView titleText;
    private TextView secondaryButton;
    private ImageView coverImage;

    public BookCoverPopup(@NonNull Context context, String cover, String title) {
        this(context, cover, title, R.style.CenterPopWindowStyle);
    }

    public BookCoverPopup(@NonNull Context context, String cover, String title, @StyleRes int animStyle) {
        super(context);
        contentView = View.inflate(context, R.layout.layout_book_cover_popup, null);
        closeView = contentView.findViewById(R.id.iv_dialog_close);
        maskView = contentView.findViewById(R.id.mask_view);
        primaryButton = (TextView) contentView.findViewById(R.id.tv_discover_more);
        titleText = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        secondaryButton = (TextView) contentView.findViewById(R.id.tv_follow_logo);
        coverImage = (ImageView) contentView.findViewById(R.id.iv_dialog_image);

        closeView.setOnClickListener(v -> dismiss());
        // Calls performClick for each touch event and returns true, so touches on the mask are
        // consumed and never reach what lies beneath the popup.
        maskView.setOnTouchListener((v, event) -> {
            v.performClick();
            return true;
        });
        // An empty cover or title leaves the layout's default image or text in place.
        if (!TextUtils.isEmpty(cover)) {
            loadCoverImage(cover);
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        setContentView(contentView);
        setTouchable(true);
        setFocusable(true);
        // MATCH_PARENT on both axes with clipping disabled lets the mask cover the whole screen,
        // since PopupWindow may then extend beyond the screen bounds.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setAnimationStyle(animStyle);
        setClippingEnabled(false);
    }

    /**
     * Loads the URL through Glide with the shared cover options and a cross-fade, bound to the
     * content view's context; returns this for chaining.
     */
    public BookCoverPopup loadCoverImage(String url) {
        RequestOptions options = CoverImageOptions.defaultCoverOptions();
        RequestBuilder<Drawable> requestBuilder = Glide.with(contentView.getContext()).load(url).apply(options);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(coverImage);
        return this;
    }

    /**
     * Empty text keeps the current label and a null listener keeps the current handler, so text
     * and listener can be changed separately.
     */
    public BookCoverPopup setSecondaryButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            secondaryButton.setText(text);
        }

        if (listener != null) {
            secondaryButton.setOnClickListener(listener);
        }
        return this;
    }

    public BookCoverPopup setPrimaryButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            primaryButton.setText(text);
        }

        if (listener != null) {
            primaryButton.setOnClickListener(listener);
        }
        return this;
    }
}
