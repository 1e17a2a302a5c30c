/*
 * Restarts the child-form search from page 1 when the user pulls to refresh. It does this only
 * when the activity's query text is non-empty; otherwise the refresh does nothing.
 */
package com.wellavan.lightapp.visit;

import android.text.TextUtils;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ChildFormSearchRefreshListener implements CustomListview.OnRefreshListener {
  final ChildFormSearchActivity activity;

  ChildFormSearchRefreshListener(ChildFormSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    if (!TextUtils.isEmpty(activity.queryText)) {
      activity.page = 1;
      // The results are cleared before the request so that the new response does not mix with
      // stale rows.
      activity.results.clear();
      activity.requestSearch();
    }
  }
}
