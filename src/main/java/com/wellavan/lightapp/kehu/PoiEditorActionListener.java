package com.wellavan.lightapp.kehu;

import android.view.KeyEvent;
import android.widget.TextView;

class PoiEditorActionListener implements TextView.OnEditorActionListener {

    final CMPoiSearchActivity activity;

    PoiEditorActionListener(CMPoiSearchActivity paramCMPoiSearchActivity) {
        this.activity = paramCMPoiSearchActivity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt,
            KeyEvent paramKeyEvent) {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH and 0 is IME_NULL, which comes with a
        // hardware Enter, so both start a search.
        if ((paramInt == 3) || (paramInt == 0)) {
            this.activity.searchPoi();
            return true;
        } else {
            return false;
        }
    }

}
