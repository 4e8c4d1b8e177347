// Stand-in for the album library (the app's fork is not served): multiple image picker.
package com.yanzhenjie.album.api;

import android.content.Context;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public final class ImageMultipleWrapper extends BasicChoiceWrapper<ImageMultipleWrapper> {

    ImageMultipleWrapper(Context context) {
        super(context, false, true);
    }

    /**
     * Most files the result may hold, the checked list included.
     */
    public ImageMultipleWrapper selectCount(int selectCount) {
        this.selectCount = selectCount;
        return this;
    }

    /**
     * Files already chosen. The system picker cannot show them, so they lead the result and the
     * new picks follow. Null means none.
     */
    public ImageMultipleWrapper checkedList(ArrayList<AlbumFile> checkedList) {
        this.checkedList = checkedList;
        return this;
    }
}
