// Stand-in for the album library (the app's fork is not served): screen style.
package com.yanzhenjie.album.api.widget;

import android.content.Context;
import android.graphics.Color;

/**
 * Colours and title for the album screens, in a light or a dark style.
 */
public final class Widget {

    public static final int STYLE_LIGHT = 1;
    public static final int STYLE_DARK = 2;

    private final int uiStyle;
    private final int statusBarColor;
    private final int toolBarColor;
    private final int navigationBarColor;
    private final String title;
    private final int mediaItemCheckNormalColor;
    private final int mediaItemCheckHighlightColor;

    /**
     * Unlike the library's Widget, this class is not Parcelable, so it cannot be sent in an Intent
     * extra.
     */
    private Widget(Builder builder) {
        this.uiStyle = builder.uiStyle;
        this.statusBarColor = builder.statusBarColor;
        this.toolBarColor = builder.toolBarColor;
        this.navigationBarColor = builder.navigationBarColor;
        this.title = builder.title;
        this.mediaItemCheckNormalColor = builder.mediaItemCheckNormalColor;
        this.mediaItemCheckHighlightColor = builder.mediaItemCheckHighlightColor;
    }

    /**
     * The context is ignored here, and the defaults are the fixed colours set in the Builder
     * constructor, whereas the library's builders read their defaults from the app's resources
     * through the context.
     */
    public static Builder newLightBuilder(Context context) {
        return new Builder(STYLE_LIGHT);
    }

    public static Builder newDarkBuilder(Context context) {
        return new Builder(STYLE_DARK);
    }

    public int getUiStyle() {
        return uiStyle;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getToolBarColor() {
        return toolBarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public String getTitle() {
        return title;
    }

    public int getMediaItemCheckNormalColor() {
        return mediaItemCheckNormalColor;
    }

    public int getMediaItemCheckHighlightColor() {
        return mediaItemCheckHighlightColor;
    }

    public static final class Builder {

        private final int uiStyle;
        private int statusBarColor;
        private int toolBarColor;
        private int navigationBarColor;
        private String title;
        private int mediaItemCheckNormalColor;
        private int mediaItemCheckHighlightColor;

        private Builder(int uiStyle) {
            this.uiStyle = uiStyle;
            boolean dark = uiStyle == STYLE_DARK;
            this.statusBarColor = dark ? Color.BLACK : Color.WHITE;
            this.toolBarColor = dark ? Color.BLACK : Color.WHITE;
            this.navigationBarColor = Color.BLACK;
            this.mediaItemCheckNormalColor = dark ? Color.WHITE : Color.GRAY;
            this.mediaItemCheckHighlightColor = 0xFFFFAF02;
        }

        public Builder statusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder toolBarColor(int color) {
            this.toolBarColor = color;
            return this;
        }

        public Builder navigationBarColor(int color) {
            this.navigationBarColor = color;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder mediaItemCheckSelector(int normalColor, int highLightColor) {
            this.mediaItemCheckNormalColor = normalColor;
            this.mediaItemCheckHighlightColor = highLightColor;
            return this;
        }

        /**
         * Accepted for the call chain only: the system picker shows its own folder list.
         */
        public Builder bucketItemCheckSelector(int normalColor, int highLightColor) {
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
