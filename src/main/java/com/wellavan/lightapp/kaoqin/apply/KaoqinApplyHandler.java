/*
 * Handles two replies for KaoqinMeFragment: what 12 is a page of the fragment's own applications,
 * and what 21 is the result of a delete. For a page, it stores the response in fragment.listResult
 * and merges the records into items, refresh or append, using fragment.isRefresh. It then shows
 * the list or the status view. For a delete, it removes fragment.pendingItem from the adapter on
 * success, a field the delete listeners set before sending. Every other message type is ignored.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.MyApplyListResponse;
import com.wellavan.lightapp.kaoqin.response.StatusResponse;
import com.wellavan.lightapp.view.CustomToast;

class KaoqinApplyHandler extends Handler {
    final KaoqinMeFragment fragment;
    
    KaoqinApplyHandler(KaoqinMeFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Reset for each message, so text from an earlier reply never leaks into this one.
		String messageStr = "";
		switch (msg.what) {
		case 12:
			fragment.activity.dismissLoading();
			fragment.listResult = (MyApplyListResponse) msg.obj;
			// Success with code "1" is the only path that changes items; other outcomes only
			// report.
			if (fragment.listResult.isSuccess()) {
				if (fragment.listResult.getCode() != null && "1".equals(fragment.listResult.getCode())) {
					if (fragment.listResult.getRecords() != null) {
						int recPerPage = fragment.listResult.getRecPerPage();
						// A refresh replaces the whole list and a load-more appends; either one
						// hides the footer once a page comes back shorter than recPerPage,
						// e.g. 7 records with 10 per page means no more pages.
						if (fragment.listResult.getRecords().size() < recPerPage) {
							fragment.listView.hideFooter();
						} else {
							fragment.listView.showFooter();
						}
						if (fragment.isRefresh) {
							fragment.items.clear();
						}
						fragment.items.addAll(fragment.listResult.getRecords());
					}
					
					// An empty list after merging shows the status view with no text and no retry.
					if (fragment.items.size() == 0) {
						fragment.noNetView.setVisibility(View.VISIBLE);
						fragment.noNetView.showStatusText(fragment.listResult.resultCode, "", null);
						fragment.listView.setVisibility(View.GONE);
					} else {
						fragment.listView.setVisibility(View.VISIBLE);
						fragment.noNetView.setVisibility(View.GONE);
					}
					fragment.adapter.notifyDataSetChanged();
				} else {
					// Server text is preferred; otherwise the text is getdata_fail, full-width
					// comma, plase_try_again and "！".
					if(!TextUtils.isEmpty(fragment.listResult.getMessage())){
						messageStr = fragment.listResult.getMessage();
					} else {
						messageStr = fragment.getString(R.string.getdata_fail) + "，"
								+ fragment.getString(R.string.plase_try_again) + "！";
					}
					if (fragment.items.size() > 0) {
						CustomToast.showToast(fragment.activity, messageStr, Toast.LENGTH_LONG);
					} else {
						fragment.noNetView.setVisibility(View.VISIBLE);
						fragment.noNetView.showStatusText(fragment.listResult.resultCode, messageStr, null);
						fragment.listView.setVisibility(View.GONE);
					}
				}
			} else {
                // Transport failure uses ASCII punctuation; with no rows the status view gets
                // empty text plus a retry that calls refreshFromStart.
                messageStr = fragment.getString(R.string.getdata_fail) + "," + fragment.getString(R.string.plase_try_again) + "!";
                
                if (fragment.items.size() > 0) {
                    CustomToast.showToast(fragment.activity, messageStr, Toast.LENGTH_LONG);
                } else {
                    fragment.noNetView.setVisibility(View.VISIBLE);
                    fragment.noNetView.showStatusText(fragment.listResult.resultCode, "", new KaoqinMeRetryListener(this));
                    fragment.listView.setVisibility(View.GONE);
                }
			}
			// Both indicators stop after every page reply, whichever branch ran.
			fragment.listView.refreshComplete("");
			fragment.listView.onLoadMoreComplete();
			break;
		// Delete reply: a success toast uses server text or delete_success, and a failure toast
		// uses server text or delete_failure.
		case 21:
			fragment.activity.dismissLoading();
        	StatusResponse resumeResonpse = (StatusResponse) msg.obj;
        	if (resumeResonpse.isSuccess()) {
        		if (resumeResonpse.getCode() != null && "1".equals(resumeResonpse.getCode())) {
        			if(!TextUtils.isEmpty(resumeResonpse.getMessage())){
						messageStr = resumeResonpse.getMessage();
					} else {
						messageStr = fragment.getString(R.string.delete_success);
					}
        			CustomToast.showToast(fragment.activity, messageStr, Toast.LENGTH_SHORT);
        			// Cleared after removal so a second reply cannot remove the row again; on
        			// failure it stays set until the next delete overwrites it.
        			if (fragment.pendingItem != null) {
						fragment.adapter.removeItem(fragment.pendingItem);
						// The adapter is set on the list again after the removal so the list
						// redraws without the row.
						fragment.listView.setNewKaoQinListAdapter(fragment.adapter);
						fragment.pendingItem = null;
					}
        		} else {
        			if(!TextUtils.isEmpty(resumeResonpse.getMessage())){
						messageStr = resumeResonpse.getMessage();
					} else {
						messageStr = fragment.getString(R.string.delete_failure);
					}
        			CustomToast.showToast(fragment.activity, messageStr, Toast.LENGTH_SHORT);
        		}
        		
        	} else {
            	// A failed request shows only the network toast; the list and pendingItem are left
            	// as they were.
            	CustomToast.showNetErrorToast(fragment.activity, resumeResonpse.resultCode);
            }
			break;
		default:
			break;
		}
	}
};
