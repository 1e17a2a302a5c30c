package com.wellavan.lightapp.deptmanager;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchView;

/**
 * Each edit starts a new thread; searchEmployees passes the search on to the UI thread.
 */
class SearchEditListener implements SearchView.OnEditListener {
    final DMEmpSearchActivity activity;

    SearchEditListener(DMEmpSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(Editable s) {
        new Thread(new SearchTextRunnable(this, s)).start();
    }
}
