/*
 * Forwards each query string from the search view, unchanged, to the search activity's
 * searchEmployees.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.view.SearchView;

class SearchTextListener implements SearchView.OnQueryListener {
    final DMEmpSearchActivity activity;

    SearchTextListener(DMEmpSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuery(String queryText) {
        this.activity.searchEmployees(queryText);
    }
}
