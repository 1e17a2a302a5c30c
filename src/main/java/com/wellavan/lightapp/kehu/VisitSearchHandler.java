package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.response.CustomerInfosResponse;

/**
 * Handles search results on the UI thread for the visit variant; message 17 carries a
 * CustomerInfosResponse.
 */
class VisitSearchHandler extends Handler {
	
	private final CMSearchingMultiModeForVisitActivity activity;
	
	VisitSearchHandler(CMSearchingMultiModeForVisitActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
    	case 17: // 搜索客户
    		activity.searchPending = false;
    		activity.dismissProgressDialog();
    		CustomerInfosResponse resp = (CustomerInfosResponse) msg.obj;
    		if (resp.isSucceeded()) {
    			// totalCount defaults to 1, so the footer hides once currentPage reaches it.
    			activity.totalCount = StringUtils.parseCount(resp.totalCount, 1);
    			if (activity.currentPage >= activity.totalCount) {
    				activity.listView.hideFooter();
    			} else if (!activity.listView.isFooterShown()) {
    				activity.listView.showFooter();
    			}
				if (resp.customers != null) {
					// On a refresh the list is replaced; otherwise the page is
					// appended. Both paths reapply prior selections through
					// markSelected.
					if (activity.isRefreshing) {
						activity.customers = activity.markSelected(resp.customers);
						activity.adapter.setItems(activity.customers);
					} else {
						activity.customers.addAll(activity.markSelected(resp.customers));
					}
					// With no customers at all, the list and OK button are swapped for the no-data
					// view.
					if (activity.customers.size() == 0) {
						activity.noDataLayout.setVisibility(View.VISIBLE);
						activity.listView.setVisibility(View.GONE);
						activity.selectButton.setVisibility(View.GONE);
						
					} else {
						activity.noDataLayout.setVisibility(View.GONE);
						activity.listView.setVisibility(View.VISIBLE);
						activity.selectButton.setVisibility(View.VISIBLE);
						activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedCustomers.size() + ")");
					}
					
					
					activity.adapter.notifyDataSetChanged();
				}
    		}
    		// The refresh or load-more indicator is completed even when the request failed, so the
    		// list never stays stuck in loading.
    		if (activity.isRefreshing) {
    			activity.listView.completeRefresh("");
    		} else {
    			activity.listView.completeLoadMore();
    		}
    		activity.dismissProgressDialog();
    		
			break;
		}
    }
}
