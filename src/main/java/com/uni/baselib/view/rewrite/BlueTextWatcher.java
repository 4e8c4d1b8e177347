/*
 * Adapts TextWatcher so subclasses implement only reAfter, which afterTextChanged calls with the
 * edited text; the before-change and on-change callbacks do nothing.
 */
package com.uni.baselib.view.rewrite;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that only needs afterTextChanged, as reAfter.
 */
public abstract class BlueTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        reAfter(s);
    }

    public abstract void reAfter(Editable editable);
}
