/*
 * Applies the outcome of the dynamic filter popup to the customer list. It re-enables the filter
 * button, clears the loaded items, stores or drops the search parameters, sets whether the adapter
 * shows approval marks, and reloads the list.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import java.util.HashMap;

class CustomerSearchListener implements DynamicCustomerFilterPopup.FilterListener {
    final CustomerCRCActivity activity;

    CustomerSearchListener(CustomerCRCActivity customerCRCActivity) {
        this.activity = customerCRCActivity;
    }

    @Override
    public void onCancel() {
        // Cancelling only re-enables the filter button; the current filter and loaded items stay.
        this.activity.filterButton.setEnabled(true);
    }

    @Override
    public void onQueryChanged(boolean filterActive, HashMap<String, String> queries, int pageIndex) {
        // The page index from the popup replaces the current one.
        this.activity.filterActive = filterActive;
        this.activity.pageIndex = pageIndex;
        this.activity.filterButton.setEnabled(true);
        if (this.activity.items != null) {
            this.activity.items.clear();
        }
        // While a filter is active, approval marks are hidden. Without a filter they follow the
        // approval bar's visibility, which the approval count response sets.
        if (filterActive) {
            this.activity.searchParams = queries;
            this.activity.adapter.setShowApproval(false);
        } else {
            this.activity.searchParams = null;
            this.activity.screenResultLayout.setVisibility(View.GONE);
            if (this.activity.approvalLayout.getVisibility() == View.VISIBLE) {
                this.activity.adapter.setShowApproval(true);
            } else {
                this.activity.adapter.setShowApproval(false);
            }
        }
        this.activity.refreshList();
    }
}
