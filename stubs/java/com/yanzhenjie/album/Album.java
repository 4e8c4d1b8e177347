// Stand-in for the album library (the app's fork is not served): entry point. Picking goes through
// the system picker (app.AlbumChooseActivity); the gallery is app.GalleryActivity.
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.AlbumChoice;
import com.yanzhenjie.album.api.GalleryWrapper;
import com.yanzhenjie.album.api.ImageChoice;

public final class Album {

    private static AlbumConfig sAlbumConfig;

    private Album() {
    }

    public static void initialize(AlbumConfig albumConfig) {
        sAlbumConfig = albumConfig;
    }

    /**
     * The configuration given to initialize, or one with the default loader before that.
     */
    public static AlbumConfig getAlbumConfig() {
        if (sAlbumConfig == null) {
            sAlbumConfig = AlbumConfig.newBuilder(null).build();
        }
        return sAlbumConfig;
    }

    /**
     * Picks images.
     */
    public static ImageChoice image(Context context) {
        return new ImageChoice(context);
    }

    /**
     * Picks videos.
     */
    public static AlbumChoice album(Context context) {
        return new AlbumChoice(context);
    }

    /**
     * Shows a list of image paths or urls page by page.
     */
    public static GalleryWrapper gallery(Context context) {
        return new GalleryWrapper(context);
    }
}
