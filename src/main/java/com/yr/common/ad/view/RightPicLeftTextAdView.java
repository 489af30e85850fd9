/*
 * A card-style ad template that places text beside an image; the image, close button, name, tag
 * and title are looked up once in the constructor. Callers fill them through chained setters that
 * each return this. The image loads through Glide with a rounded center-crop transform whose
 * radius is given in dp.
 */
package com.yr.common.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.common.ad.R;
import com.yr.common.ad.util.CenterCropRoundCornerTransform;
import com.yr.common.ad.util.DisplayUtil;

/**
 * 右图片左文案模板
 */
public class RightPicLeftTextAdView extends CardView {


    ImageView image;  //广告图
    ImageView closeBtn;//关闭按钮
    TextView tvName;   //广告名称
    /**
     * Unlike the image-above template, the tag here is text, set by setTagText.
     */
    TextView tvTag;   //广告tag
    TextView tvTitle;  //广告标题


    public RightPicLeftTextAdView(Context context) {

        super(context);
        // Inflated with this card as parent, so the lookups below search the card's own children.
        View convertView = FrameLayout.inflate(context, R.layout.view_right_pic_left_text_ad, this);
        image = convertView.findViewById(R.id.iv_ad_image);
        closeBtn = convertView.findViewById(R.id.iv_close_ad);
        tvName = convertView.findViewById(R.id.tv_ad_name);
        tvTag = convertView.findViewById(R.id.tv_ad_tag);
        tvTitle = convertView.findViewById(R.id.tv_ad_title);

    }

    /**
     * 关闭广告的点击事件
     */
    public RightPicLeftTextAdView setCloseOnclick(View.OnClickListener onClickListener) {
        // Only the listener is set; the button's visibility stays whatever the layout gives it.
        closeBtn.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 加载图片
     *
     * @param imageUrl 图片url
     */
    public RightPicLeftTextAdView setImageUrl(String imageUrl, float img_radius) {
        // img_radius rounds the image itself, in dp converted to px, and is separate from the card
        // radius set by setRadiusDp.
        Glide.with(image)
                .load(imageUrl)
                .apply(new RequestOptions().transform(new CenterCropRoundCornerTransform(DisplayUtil.dp2px(getContext(), img_radius))).placeholder(R.drawable.bg_default_image_r8))
                .into(image);

        return this;
    }


    public RightPicLeftTextAdView setName(String name) {
        tvName.setText(name);
        return this;
    }

    /**
     * 设置圆角弧度
     */
    public RightPicLeftTextAdView setRadiusDp(float radiusDp) {
        // Rounds the card's own corners, not the image's.
        setRadius(DisplayUtil.dp2px(getContext(), radiusDp));

        return this;
    }

    /**
     * 整个根布局的点击事件
     */
    public RightPicLeftTextAdView setRootViewOnclick(View.OnClickListener onClickListener) {
        // Set on the card, so a tap anywhere except on a child with its own listener reaches it.
        setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 设置tag 文案内容
     */
    public RightPicLeftTextAdView setTagText(String text) {
        tvTag.setText(text);
        return this;
    }

    public RightPicLeftTextAdView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

}
