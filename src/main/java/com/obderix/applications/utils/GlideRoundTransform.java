/*
 * Converts the dp radius to pixels once, when the transform is built, then has Glide round each
 * bitmap's corners by that many pixels. The disk-cache key, equals and hashCode all come from the
 * class ID plus the pixel radius, so transforms with the same radius share cached results and
 * different radii never do.
 */
package com.obderix.applications.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Des: Glide transformation that rounds a bitmap's corners with a radius given in dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.obderix.applications.utils.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // The pixel radius is density times dp, rounded: density 2.0 with 4 dp gives 8 px, and
        // density 1.5 with 3 dp gives 4.5, which rounds to 5 px.
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
