/*
 * Handles keyboard actions on every count input of the count adapter. On Done it clears focus,
 * which fires the focus listeners that detach watchers, then hides the keyboard through the
 * adapter context, which must be an Activity; every action returns true.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener implements TextView.OnEditorActionListener {
    final CartCountAdapter adapter;

    EditorDoneListener(CartCountAdapter cartCountAdapter) {
        this.adapter = cartCountAdapter;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (i) {
            case EditorInfo.IME_ACTION_DONE:
                textView.clearFocus();
                com.welmerex.gaea.client.util.StringUtils.hideKeyboard((Activity) this.adapter.context);
                return true;
            default:
                return true;
        }
    }
}
