/*
 * Loads picker thumbnails through Glide from a path or URL, showing the same placeholder image
 * while loading and on error.
 */
package com.uni.baselib.utils.album;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.uni.baselib.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import org.jetbrains.annotations.NotNull;

/**
 * 相册图片加载
 */

public class BaseMediaLoader implements AlbumLoader {

    @Override
    @SuppressWarnings("unchecked")
    public void load(@NotNull ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .error(R.mipmap.app_pic_image_placeholder_s)
                .placeholder(R.mipmap.app_pic_image_placeholder_s)
                .into(imageView);
    }

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        // Loads by the file's path, so Glide resolves both overloads the same way.
        load(imageView, albumFile.getPath());
    }

}
