/*
 * Reloads the product list with the typed text when the keyboard's search action fires. It returns
 * false, so the event is not marked as handled.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.view.KeyEvent;
import android.widget.TextView;

class ProductSearchEditorListener implements TextView.OnEditorActionListener {
    final ProductManagerActivity activity;

    ProductSearchEditorListener(ProductManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is the value of EditorInfo.IME_ACTION_SEARCH.
        if(actionId == 3) {
            this.activity.refreshList(v.getText().toString());
        }

        return false;
    }
}
