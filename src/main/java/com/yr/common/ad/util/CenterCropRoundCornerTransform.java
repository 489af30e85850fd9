/*
 * Glide bitmap transformation that center-crops to the target size and then rounds the corners
 * with a fixed pixel radius. equals, hashCode and updateDiskCacheKey all depend only on the class
 * ID and the radius. Glide therefore treats two instances with the same radius as the same
 * transformation for both memory and disk caching.
 */
package com.yr.common.ad.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 先居中裁剪，再切圆角（半径单位 px，0 为直角）。
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {

    /**
     * This identifier feeds both hashCode and the disk cache key, so changing it invalidates every
     * cached result of this transformation.
     */
    private static final String ID = "com.yr.common.ad.util.CenterCropRoundCornerTransform";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final int radius;

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Glide refuses a radius of 0, which callers pass for square corners.
        return radius > 0 ? TransformationUtils.roundedCorners(pool, cropped, radius) : cropped;
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances with equal radius compare equal, so Glide can reuse cached results
        // between them.
        return o instanceof CenterCropRoundCornerTransform && ((CenterCropRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends the radius as four big-endian bytes after the ID, for example radius 8 as 00 00
        // 00 08. Different radii therefore get different disk cache entries.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
