package com.wellavan.lightapp.kehu.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each finished edit on to the view's text listener, if one is set.
 */
class MultilineTextHWatcher implements TextWatcher {

    final MultilineTextViewH view;

    MultilineTextHWatcher(MultilineTextViewH view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.textChangedListener != null) {
            view.textChangedListener.onTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
