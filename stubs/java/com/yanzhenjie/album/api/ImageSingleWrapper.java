// Stand-in for the album library (the app's fork is not served): single image picker.
package com.yanzhenjie.album.api;

import android.content.Context;

public final class ImageSingleWrapper extends BasicChoiceWrapper<ImageSingleWrapper> {

    ImageSingleWrapper(Context context) {
        super(context, false, false);
    }
}
