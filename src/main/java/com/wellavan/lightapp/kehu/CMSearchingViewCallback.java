/*
 * Receives the search view's clear event for CMSearchingActivity and does nothing, so the keyword
 * and the results stay as they were.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.SearchView;

class CMSearchingViewCallback implements SearchView.OnClearListener {

    final CMSearchingActivity activity;

    CMSearchingViewCallback(CMSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {

    }

}
