/*
 * On a search reset, clears both the activity's employees and its searchResults, then calls
 * refreshList so the emptied list is shown.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.view.SearchView;

class SearchResetListener implements SearchView.OnResetListener {
    final DMEmpSearchActivity activity;

    SearchResetListener(DMEmpSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {
        this.activity.employees.clear();
        this.activity.searchResults.clear();
        this.activity.refreshList();
    }
}
