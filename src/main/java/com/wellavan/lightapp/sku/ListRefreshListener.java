/*
 * Runs the list activity's refreshList when the custom list view reports a pull-to-refresh,
 * reloading the list from its first page.
 */
package com.wellavan.lightapp.sku;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListRefreshListener implements CustomListview.OnRefreshListener {
    
    final SKUListActivity listActivity;
    
    ListRefreshListener(SKUListActivity activity) {
        listActivity = activity;
    }
    
    @Override
    public void onRefresh() {
        listActivity.refreshList();
    }
    
}
