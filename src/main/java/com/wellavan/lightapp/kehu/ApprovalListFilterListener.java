package com.wellavan.lightapp.kehu;

import java.util.HashMap;

/**
 * Applies filter popup choices to the approval list and reloads.
 */
class ApprovalListFilterListener implements CustomerFilterPopup.FilterListener {
  final CMApprovalListActy activity;

  ApprovalListFilterListener(CMApprovalListActy activity) {
    this.activity = activity;
  }

  @Override
  public void onFilterReset() {
    activity.searchButton.setEnabled(true);
  }

  @Override
  public void onFilterApplied(boolean hasExtraParam, HashMap<String, String> extraParams, int page) {
    activity.searchButton.setEnabled(true);
    activity.useExtraParams = hasExtraParam;
    // The value passed as page is stored as the current page number, which decides whether the
    // handler replaces or appends.
    activity.currentPage = page;
    if (hasExtraParam) {
      activity.extraParams = extraParams;
    } else {
      // Clearing extraParams when no extra parameter is set keeps an earlier filter from leaking
      // into the reload.
      activity.extraParams = null;
    }
    activity.loadData();
  }
}
