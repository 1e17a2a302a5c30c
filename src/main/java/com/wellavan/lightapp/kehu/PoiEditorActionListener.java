package com.wellavan.lightapp.kehu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PoiEditorActionListener implements TextView.OnEditorActionListener {

    final CMPoiSearchActivity activity;

    PoiEditorActionListener(CMPoiSearchActivity paramCMPoiSearchActivity) {
        this.activity = paramCMPoiSearchActivity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt,
            KeyEvent paramKeyEvent) {
        // IME_NULL comes with a
        // hardware Enter, so both start a search.
        if ((paramInt == EditorInfo.IME_ACTION_SEARCH) || (paramInt == EditorInfo.IME_NULL)) {
            if (paramKeyEvent == null || paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                this.activity.pageNum = 0;
                this.activity.searchPoi();
            }
            return true;
        } else {
            return false;
        }
    }

}
