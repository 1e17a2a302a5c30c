/*
 * Saves a single text view's current input to the visit cache when the view loses focus, keyed by
 * the view's cache id and code. Gaining focus, or an empty cache id, saves nothing.
 */
package com.wellavan.lightapp.syorder.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.lightapp.visit.util.VisitUtils;

class SingleTextFocusListener implements View.OnFocusChangeListener {

    final SySingleTextView textView;

    SingleTextFocusListener(SySingleTextView textView) {
        super();
        this.textView = textView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Text typed while the field is focused is written once focus leaves, not on every change.
        if (!hasFocus) {
            if (!TextUtils.isEmpty(textView.getCacheId())) {
                VisitUtils.saveVisitCache(
                        textView.getContext(),
                        textView.getCacheId(), textView.getCode(), textView.getInputText().toString());
            }
        }
    }
}
