/*
 * Loads images into ImageViews through Glide; each public method builds a RequestOptions and hands
 * it to load. The rounded variants go through rounded, which converts the dp radius with
 * DisplayUtils and applies center crop before corner rounding, or only center crop when the radius
 * rounds to zero or less. load skips the request when the context or view is null, or when the
 * context resolves to a destroyed Activity. The variants differ only in placeholder, rounding and
 * cache settings.
 */
package com.uni.baselib.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.uni.baselib.R;
import com.uni.baselib.utils.DisplayUtils;

/**
 * Image loading through Glide. Radii are in dp; a radius of at least half the view size gives a
 * circle (head images). setImg with radius and placeholder skips the caches so a changed image
 * behind the same address shows at once; setImgWithCache/setImgWithCatch keep them.
 */
public class GlideUtils {

    public static void setImg(Context context, String url, ImageView iv) {
        load(context, url, iv, new RequestOptions()
                .placeholder(R.mipmap.app_pic_image_placeholder_s)
                .error(R.mipmap.app_pic_image_placeholder_s));
    }

    /**
     * Skipping both the memory cache and the disk cache means every call fetches the image again.
     */
    public static void setImg(Context context, String url, int radius, @DrawableRes int placeholder, ImageView iv) {
        load(context, url, iv, rounded(context, radius)
                .placeholder(placeholder)
                .error(placeholder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE));
    }

    public static void setImg(Context context, String url, float radius, ImageView iv) {
        load(context, url, iv, rounded(context, radius)
                .placeholder(R.mipmap.app_pic_image_placeholder_s)
                .error(R.mipmap.app_pic_image_placeholder_s));
    }

    public static void setImg(Context context, String url, @DrawableRes int placeholder, ImageView iv) {
        load(context, url, iv, new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder));
    }

    /**
     * DiskCacheStrategy.ALL stores both the source data and the transformed result on disk.
     */
    public static void setImgWithCache(Context context, String url, int radius, @DrawableRes int placeholder, ImageView iv) {
        load(context, url, iv, rounded(context, radius)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /**
     * Caches like setImgWithCache, but takes a fractional dp radius and uses the default
     * placeholder.
     */
    public static void setImgWithCatch(Context context, String url, float radius, ImageView iv) {
        load(context, url, iv, rounded(context, radius)
                .placeholder(R.mipmap.app_pic_image_placeholder_s)
                .error(R.mipmap.app_pic_image_placeholder_s)
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /**
     * Plain options: no placeholder, error image, crop or rounding.
     */
    public static void setImgWithoutPlace(Context context, String url, ImageView iv) {
        load(context, url, iv, new RequestOptions());
    }

    private static RequestOptions rounded(Context context, float radiusDp) {
        // For example, 8 dp at density 2.0 gives 16 px, while 0.2 dp at 2.0 rounds to 0 and falls
        // back to plain center crop, since RoundedCorners accepts only a positive radius.
        int px = DisplayUtils.dip2px(context, radiusDp);
        if (px <= 0) {
            return new RequestOptions().centerCrop();
        }
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(px));
    }

    private static void load(Context context, String url, ImageView iv, RequestOptions options) {
        if (context == null || iv == null || isDestroyed(context)) {
            return;
        }
        // url is passed as it is; Glide.with(context) ties the request to that context's
        // lifecycle.
        Glide.with(context).load(url).apply(options).into(iv);
    }

    // Glide refuses to start a load for a destroyed activity.
    private static boolean isDestroyed(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper around an Activity, until it
        // reaches an Activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there; a null
            // base also ends the loop.
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        // Application and other non-Activity contexts are never treated as destroyed.
        return false;
    }
}
