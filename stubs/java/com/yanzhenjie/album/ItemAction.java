// Stand-in for the album library (the app's fork is not served): gallery item callback.
package com.yanzhenjie.album;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Called by the gallery screen with itself and the item it concerns.
 */
public interface ItemAction<T> {
    void onAction(AppCompatActivity activity, T item);
}
