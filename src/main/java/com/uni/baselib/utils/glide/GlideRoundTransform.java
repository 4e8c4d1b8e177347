/*
 * Glide transformation that rounds bitmap corners, with the radius converted from dp to px once in
 * the constructor. equals, hashCode and updateDiskCacheKey all depend only on that pixel radius,
 * so Glide treats instances with the same radius as the same transformation in its memory and disk
 * caches. The nested options class combines center crop with a 5 dp rounding and a placeholder
 * image.
 */
package com.uni.baselib.utils.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.uni.baselib.R;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the corners of a bitmap by a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.uni.baselib.utils.glide.GlideRoundTransform";
    /**
     * These bytes start the disk cache key, so results of this transformation are kept apart from
     * those of other transformations.
     */
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final int radiusPx;

    public GlideRoundTransform() {
        this(5);
    }

    public GlideRoundTransform(int radiusDp) {
        // Uses the system density, so no Context is needed. For example, 5 dp at density 3.0 gives
        // 15 px, and 0 dp is raised to 1 px.
        this.radiusPx = Math.max(1, Math.round(Resources.getSystem().getDisplayMetrics().density * radiusDp));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal radii give equal hash codes.
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the ID as four big-endian bytes, so 15 px and 16 px results are
        // cached separately.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }

    /**
     * Ready-made options for picture grids: center crop, rounded corners, placeholder and error
     * image.
     */
    public static class RequestOptionsStrategy extends RequestOptions {

        public RequestOptionsStrategy() {
            // The crop runs before the rounding, so the corners are cut on the area that is
            // finally shown.
            transform(new CenterCrop(), new GlideRoundTransform());
            placeholder(R.mipmap.app_pic_image_placeholder_s);
            error(R.mipmap.app_pic_image_placeholder_s);
        }
    }
}
