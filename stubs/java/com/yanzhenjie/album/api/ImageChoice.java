// Stand-in for the album library (the app's fork is not served): image picking entry.
package com.yanzhenjie.album.api;

import android.content.Context;

public final class ImageChoice {

    private final Context context;

    public ImageChoice(Context context) {
        this.context = context;
    }

    public ImageSingleWrapper singleChoice() {
        return new ImageSingleWrapper(context);
    }

    public ImageMultipleWrapper multipleChoice() {
        return new ImageMultipleWrapper(context);
    }
}
