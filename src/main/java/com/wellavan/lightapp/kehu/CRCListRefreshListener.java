/*
 * Pull-to-refresh on the customer list restarts loading from the first page through the activity's
 * reloadFirstPage.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CRCListRefreshListener implements CustomListview.OnRefreshListener 
{
    final CRCListActivity activity;
    
    CRCListRefreshListener(CRCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reloadFirstPage();
    }

}
