/*
 * Applies paged dealer results for the online selection screen. Message 32 carries a
 * CustomerPageResponse: its count drives the footer, its dealers are added to customers, and a
 * failure shows an error. Other messages are ignored. The refreshing flag chooses between clearing
 * and appending.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.model.DealerInfo;
import com.wellavan.lightapp.kehu.net.response.CustomerPageResponse;

import java.util.ArrayList;

/**
 * 在线搜索：数据更新处理
 */
class SelectResultHandler extends Handler {
	final KsfSuperCmSelectActivity activity;
	
	SelectResultHandler(KsfSuperCmSelectActivity activity) {
		this.activity = activity;
	}

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        switch (msg.what) {
            case 32:
                CustomerPageResponse response = (CustomerPageResponse) msg.obj;
                
                if (response.isSucceeded()) {
                    // firstPage holds the response's parsed count and is compared with pageNum:
                    // pageNum 4 with count "4" hides the footer, while pageNum 2 shows it if it is
                    // hidden.
                    activity.firstPage = StringUtils.parseInt(response.count, 1);
                    if (activity.pageNum >= activity.firstPage) {
                        activity.listView.hideFooter();
                    } else if (!activity.listView.isFooterShown()){
                        activity.listView.showFooter();
                    }
                    // When refreshing is true, the list is reset and earlier dealers are dropped
                    // before adding; SelectLoadMoreListener sets it to false, so later pages
                    // append and the load-more state ends.
                    if (activity.refreshing) {
                        activity.listView.reset("");
                        activity.customers.clear();
                    } else {
                        activity.listView.onLoadComplete();
                    }
                    if (response.customers != null) {
                        ArrayList<DealerInfo> customers = response.customers;
                        activity.customers.addAll(customers);
                        activity.adapter.setItems(activity.customers);
                        // Emptiness is judged after adding, so the empty view appears only when no
                        // dealers are held at all.
                        if (activity.customers.size() == 0) {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showEmpty();
                        } else {
                            activity.noNetView.setVisibility(View.GONE);
                        }
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.adapter.notifyDataSetChanged();
                    } 
                } else {
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showError(response.message);
                    activity.listView.setVisibility(View.GONE);
                }
                // The progress dialog is dismissed on success and on failure alike.
                activity.dismissProgressDialog();
                break;
        }
    }
}
