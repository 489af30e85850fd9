package com.yr.cdread.network;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Default options of Glide for remote cover image.
 *
 */
public class CoverImageOptions {

    /**
     * Default cover look, with radius 2 and margin 0.
     */
    public static RequestOptions defaultCoverOptions() {
        return coverOptions(2, 0);
    }

    /**
     * MultiTransformation applies CenterCrop first and then rounds the corners of its output. radius goes
     * through dp2px, while margin is used as given.
     */
    public static RequestOptions coverOptions(int radius, int margin) {
        return new RequestOptions()
                .placeholder(R.drawable.qy_drawable_book_cover_loading)
                .error(R.drawable.qy_drawable_book_cover_loading)
                .transform(new MultiTransformation(new CenterCrop(),
                        new RoundedCornersTransformation(SizeUtils.dp2px(radius), margin)));
    }

}
