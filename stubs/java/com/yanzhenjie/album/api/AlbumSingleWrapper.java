// Stand-in for the album library (the app's fork is not served): single video picker.
package com.yanzhenjie.album.api;

import android.content.Context;

public final class AlbumSingleWrapper extends BasicChoiceWrapper<AlbumSingleWrapper> {

    AlbumSingleWrapper(Context context) {
        super(context, true, false);
    }
}
