/*
 * Copies the filter popup's customer, creator text and start and end dates into
 * activity.queryParams, using "" where a value is absent. It then clears the list, reloads and
 * closes the popup. Dates are formatted as yyyy-MM-dd.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

class SearchClickListener implements View.OnClickListener
{
    final SKUListActivity activity;
    
    SearchClickListener(SKUListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.queryParams.cmId = activity.customerSelect.getSelectedItem() == null ? ""
            : activity.customerSelect.getSelectedItem().id;
        activity.queryParams.creatorId = activity.employeeSelect.getInputText().toString()
            .trim();
        activity.queryParams.startDate = activity.startDateView.getFormattedDate("yyyy-MM-dd") == null
            ? ""
            : activity.startDateView.getFormattedDate("yyyy-MM-dd");
        activity.queryParams.endDate = activity.endDateView.getFormattedDate("yyyy-MM-dd") == null
            ? ""
            : activity.endDateView.getFormattedDate("yyyy-MM-dd");
        // The list is cleared and load-more is turned off before refreshList(), so the new query
        // replaces old rows. ResultHandler turns load-more back on only after a full page arrives.
        activity.skuList.clear();
        activity.listView.disableLoadMore();
        activity.refreshList();
        activity.filterPopup.hide();
    }
}
