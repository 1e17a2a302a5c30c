/*
 * Pull-to-refresh callback for the customer list. It reloads the approval count first, then calls
 * refreshOrLocate on the activity.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CustomerRefreshListener implements CustomListview.OnRefreshListener {
    final CustomerCRCActivity activity;

    CustomerRefreshListener(CustomerCRCActivity customerCRCActivity) {
        this.activity = customerCRCActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadApprovalCount();
        this.activity.refreshOrLocate();
    }
}
