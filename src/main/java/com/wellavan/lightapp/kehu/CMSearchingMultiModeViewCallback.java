/*
 * Receives the search view's clear event for the multi-select screen and takes no action, so
 * clearing the field does not reset the list.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.SearchView;

class CMSearchingMultiModeViewCallback implements SearchView.OnClearListener {

    final CMSearchingMultiModeActivity activity;

    CMSearchingMultiModeViewCallback(CMSearchingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {

    }

}
