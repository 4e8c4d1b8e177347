// Stand-in for the album library (the app's fork is not served): multiple video picker.
package com.yanzhenjie.album.api;

import android.content.Context;

public final class AlbumMultipleWrapper extends BasicChoiceWrapper<AlbumMultipleWrapper> {

    AlbumMultipleWrapper(Context context) {
        super(context, true, true);
    }

    /**
     * Most files the result may hold.
     */
    public AlbumMultipleWrapper selectCount(int selectCount) {
        this.selectCount = selectCount;
        return this;
    }
}
