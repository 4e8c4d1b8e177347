// Stand-in for the album library (the app's fork is not served): options shared by the pickers.
package com.yanzhenjie.album.api;

import android.content.Context;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.AlbumChooseActivity;

import java.util.ArrayList;

/**
 * Collects the picker options; start() hands them to AlbumChooseActivity, which runs the system
 * picker and answers through onResult or onCancel.
 */
public abstract class BasicChoiceWrapper<Returner extends BasicChoiceWrapper<Returner>> {

    private final Context context;
    private final boolean video;
    private final boolean multiple;

    private Widget widget;
    private boolean camera;
    private Action<ArrayList<AlbumFile>> result;
    private Action<String> cancel;

    int selectCount;
    ArrayList<AlbumFile> checkedList;

    BasicChoiceWrapper(Context context, boolean video, boolean multiple) {
        this.context = context;
        this.video = video;
        this.multiple = multiple;
        this.selectCount = multiple ? Integer.MAX_VALUE : 1;
    }

    public Returner widget(Widget widget) {
        this.widget = widget;
        return self();
    }

    /**
     * Offers the camera next to the picker.
     */
    public Returner camera(boolean camera) {
        this.camera = camera;
        return self();
    }

    /**
     * Accepted for the call chain only: the system picker lays out its own grid.
     */
    public Returner columnCount(int columnCount) {
        return self();
    }

    public Returner onResult(Action<ArrayList<AlbumFile>> result) {
        this.result = result;
        return self();
    }

    public Returner onCancel(Action<String> cancel) {
        this.cancel = cancel;
        return self();
    }

    public void start() {
        String title = widget == null ? null : widget.getTitle();
        AlbumChooseActivity.start(context, new AlbumChooseActivity.Request(video, multiple, camera,
                selectCount, checkedList, title, result, cancel));
    }

    @SuppressWarnings("unchecked")
    final Returner self() {
        return (Returner) this;
    }
}
