/*
 * Runs the main search from the keyboard's search action or from an Enter key, then hides the soft
 * keyboard.
 */
package com.wellavan.lightapp.kehu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CMSearchingMainEditorActionListener implements TextView.OnEditorActionListener {

    final CMSearchingMainActivity activity;

    CMSearchingMainEditorActionListener(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers a hardware Enter, which arrives with a KeyEvent. Acting only on
        // ACTION_DOWN stops the matching key-up from searching a second time.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.search();
                activity.hideSoftInput();
            }
            // Returning true consumes both the down and up events, so the field skips its default
            // handling.
            return true;
        }
        return false;
    }

}
