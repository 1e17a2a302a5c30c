/*
 * Passes each search string from the search view to the activity's filterRecords.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.SearchView;

/**
 * 文本改变事件
 */
class SearchTextListener implements SearchView.OnSearchListener {
    
    final VisitSearchActivity activity;
    
    SearchTextListener(VisitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String str) {
        // 开始过滤
        activity.filterRecords(str);
    }
}
