/*
 * On submit, passes the query straight to search on CMSearchingMultiModeActivity, then hides the
 * soft keyboard.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.SearchView;

class CMSearchingMultiModeQueryListener implements SearchView.OnSearchListener {

    final CMSearchingMultiModeActivity activity;

    CMSearchingMultiModeQueryListener(CMSearchingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String query) {
        activity.search(query);
        activity.hideSoftInput();
    }

}
