/*
 * Presenter base that holds a view reference between attachView and detachView, along with a keyed
 * map of RxJava Disposables that detachView disposes. getJustCode and getJustMsg split a two-line
 * error message into the first-line text and a number parsed from the second line.
 */
package com.uni.baselib.base;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Set;

public class BasePresenter<V extends BaseView> {

    private V view;
    /**
     * Keys are names chosen by callers. Putting the same key again replaces the earlier
     * Disposable, which detachView then no longer disposes.
     */
    private HashMap<String, Disposable> dMap = new HashMap<>();

    public void attachView(V v) {
        this.view = v;
    }

    public void detachView() {
        this.view = null;
        if (dMap.size() > 0) {
            Set<String> set = dMap.keySet();
            for (String key : set) {
                Disposable disposable = dMap.get(key);
                if (!disposable.isDisposed()) disposable.dispose();
            }
        }
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public HashMap<String, Disposable> getDs() {
        return dMap;
    }

    public int getJustCode(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.contains(" ") && msg.contains("\n")) {
            try {
                String codeStr = msg.split("\n")[1];
                // Reads the second line from its sixth character on: for example, "Not
                // found\ncode:404" yields 404. An index or parse failure returns 1, and a message
                // without both a space and a newline returns 99.
                return Integer.parseInt(codeStr.substring(5));
            } catch (Exception e) {
                return 1;
            }
        } else {
            return 99;
        }
    }

    public String getJustMsg(String msg) {
        // Uses the same test as getJustCode, so "Not found\ncode:404" gives "Not found", and any
        // other message, null included, comes back unchanged.
        if (TextUtils.isEmpty(msg) || !(msg.contains(" ") && msg.contains("\n"))) {
            return msg;
        } else
            return msg.split("\n")[0];
    }
}
