/*
 * Starts a fresh search for places when the keyboard's search action or Enter is used in the
 * search field.
 */
package com.wellavan.lightapp.kehu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PoiEditorActionListener implements TextView.OnEditorActionListener {

    final CMPoiSearchActivity activity;

    PoiEditorActionListener(CMPoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId,
            KeyEvent event) {
        // IME_NULL comes with a
        // hardware Enter, so both start a search.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL)) {
            // A soft keyboard passes a null event; a hardware Enter sends key down and key up, and
            // only the down starts a search, so one press searches once.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                // The page number is reset to 0 before searchPoi, so a new query starts from the
                // first page.
                this.activity.pageNum = 0;
                this.activity.searchPoi();
            }
            // Returning true for both actions consumes the key up as well.
            return true;
        } else {
            return false;
        }
    }

}
