// Stand-in for the album library (the app's fork is not served): gallery options, with the fork's
// shareable/shareClick/downClick.
package com.yanzhenjie.album.api;

import android.content.Context;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.ItemAction;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.GalleryActivity;

import java.util.ArrayList;

/**
 * Collects the gallery options; start() opens GalleryActivity over the checked list.
 */
public final class GalleryWrapper {

    private final Context context;
    private Widget widget;
    private ArrayList<String> checkedList;
    private boolean checkable;
    private boolean shareable;
    private int currentPosition;
    private ItemAction<String> shareClick;
    private ItemAction<String> downClick;
    private ItemAction<String> itemClick;
    private ItemAction<String> itemLongClick;
    private Action<ArrayList<String>> result;
    private Action<String> cancel;

    public GalleryWrapper(Context context) {
        this.context = context;
    }

    public GalleryWrapper widget(Widget widget) {
        this.widget = widget;
        return this;
    }

    /**
     * The paths or urls to show, all checked at first.
     */
    public GalleryWrapper checkedList(ArrayList<String> checkedList) {
        this.checkedList = checkedList;
        return this;
    }

    /**
     * Shows a check box per page and a 完成 button that returns the still checked items.
     */
    public GalleryWrapper checkable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    /**
     * Shows the 分享 and 下载 buttons under the pages.
     */
    public GalleryWrapper shareable(boolean shareable) {
        this.shareable = shareable;
        return this;
    }

    public GalleryWrapper currentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public GalleryWrapper shareClick(ItemAction<String> shareClick) {
        this.shareClick = shareClick;
        return this;
    }

    public GalleryWrapper downClick(ItemAction<String> downClick) {
        this.downClick = downClick;
        return this;
    }

    public GalleryWrapper itemClick(ItemAction<String> itemClick) {
        this.itemClick = itemClick;
        return this;
    }

    public GalleryWrapper itemLongClick(ItemAction<String> itemLongClick) {
        this.itemLongClick = itemLongClick;
        return this;
    }

    public GalleryWrapper onResult(Action<ArrayList<String>> result) {
        this.result = result;
        return this;
    }

    public GalleryWrapper onCancel(Action<String> cancel) {
        this.cancel = cancel;
        return this;
    }

    public void start() {
        GalleryActivity.Request request = new GalleryActivity.Request(widget,
                checkedList == null ? new ArrayList<String>() : new ArrayList<>(checkedList),
                checkable, shareable, currentPosition, result, cancel);
        request.setItemActions(shareClick, downClick, itemClick, itemLongClick);
        GalleryActivity.start(context, request);
    }
}
