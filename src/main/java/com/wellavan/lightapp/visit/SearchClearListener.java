/*
 * When the search text is cleared, empties the matched records, refreshes the adapter and shows
 * the list in place of the empty view.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.wellavan.lightapp.view.SearchView;

/**
 * 清除事件
 */
class SearchClearListener implements SearchView.OnClearListener {
    
    final VisitSearchActivity activity;
    
    SearchClearListener(VisitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        // 清除过滤数据
        activity.matchedRecords.clear();
        // Notified after the clear so the adapter redraws without the removed rows.
        activity.adapter.notifyDataSetChanged();
        activity.listView.setVisibility(View.VISIBLE);
        activity.noNetView.setVisibility(View.GONE);
    }
}
