/*
 * Stores the submitted query in keyword, then runs search() and hides the soft keyboard. This
 * order makes keyword current before the search starts.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.SearchView;

class CMSearchingQueryListener implements SearchView.OnSearchListener {

    final CMSearchingActivity activity;

    CMSearchingQueryListener(CMSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String query) {
        activity.keyword = query;
        activity.search();
        activity.hideSoftInput();
    }

}
