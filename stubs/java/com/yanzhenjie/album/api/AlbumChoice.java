// Stand-in for the album library (the app's fork is not served): video picking entry.
package com.yanzhenjie.album.api;

import android.content.Context;

public final class AlbumChoice {

    private final Context context;

    public AlbumChoice(Context context) {
        this.context = context;
    }

    public AlbumSingleWrapper singleChoice() {
        return new AlbumSingleWrapper(context);
    }

    public AlbumMultipleWrapper multipleChoice() {
        return new AlbumMultipleWrapper(context);
    }
}
