/*
 * A card that shows one ad image loaded by URL with center crop and a placeholder, with a corner
 * radius set in dp.
 */
package com.yr.common.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.common.ad.R;
import com.yr.common.ad.util.DisplayUtil;

/**
 * 单张图片的广告样式
 */
public class ImageAdView extends CardView {

    public ImageAdView(Context context) {

        super(context);
        // Inflated into this card, so the image lookup searches the card's own children.
        View convertView = FrameLayout.inflate(getContext(), R.layout.view_image_ad, this);
        image = convertView.findViewById(R.id.iv_image);


    }


    ImageView image;  //广告图

    public ImageAdView setContent(String content) {
        // Any exception raised while starting the load is printed and swallowed, so the chained
        // call still returns this.
        try {
            Glide.with(image).load(content).apply(new RequestOptions().centerCrop().placeholder(R.drawable.bg_default_image_r8)).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置圆角弧度
     */
    public ImageAdView setRadiusDp(float radiusDp) {
        // The radius is converted from dp to px for the card's corners.
        setRadius(DisplayUtil.dp2px(getContext(), radiusDp));

        return this;
    }
}
