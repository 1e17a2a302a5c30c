/*
 * Handles a search submit from the search bar for ChildFormSearchActivity. A non-empty query that
 * arrives while no load is running resets paging to page 1 and clears the old results. It then
 * shows a progress dialog, starts requestSearch and hides the soft keyboard.
 */
package com.wellavan.lightapp.visit;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.SearchView;

/** 搜索条的事件处理 */
class ChildFormSearchListener implements SearchView.SearchListener {
    final ChildFormSearchActivity activity;
    ChildFormSearchListener(ChildFormSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String newText) {
        // A submit made while isLoading is set is dropped. Setting the flag before requestSearch
        // makes repeated submits wait for the current one.
        if (activity.isLoading)
            return;
        // queryText is stored even when empty, but only non-empty text starts a search.
        activity.queryText = newText;
        if (!TextUtils.isEmpty(activity.queryText)) {
            activity.isLoading = true;
            activity.page = 1;
            activity.results.clear();
            activity.showProgressDialog(activity.mContext.getString(R.string.net_connectting));
            activity.requestSearch();
            StringUtils.hideSoftInput(activity);
        }
    }
}
