/*
 * Turns the reply to a copy-to list request into list and status-view updates for
 * CopyToOverTimeListFragment. It merges records into the fragment's shared items list, refresh or
 * append, according to the fragment's isRefresh flag. It then shows either the list or the
 * NoNetView status view. A failure toasts when rows are already shown and otherwise fills the
 * status view. Only the transport-failure case adds a retry listener, which calls loadData again.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.CopyToMeListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Reply handler for this list; any exception, including a wrong message type, is logged, and a
 * failed list reply still ends the pull states.
 */
class CheckListHandler extends Handler {
    /**
     * The fragment whose items, adapter, listView and noNetView this handler updates; it is also
     * reached by CheckListRetryListener.
     */
    final CopyToOverTimeListFragment fragment;
    
    CheckListHandler(CopyToOverTimeListFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message what 14 is the only one acted on; any other message passes through the
			// switch without effect.
			case 14:
				// Dismissed first, so the loading shown by onResume or by a retry goes away even
				// when the reply is null.
				fragment.activity.dismissLoading();

				CopyToMeListResponse response = (CopyToMeListResponse) msg.obj;
				if (response != null) {
					// Null or empty server text becomes "", so the isEmpty checks below can swap
					// in the generic network text.
					String display = TextUtils.isEmpty(response.message) ? "" : response.message;
					if (response.isSuccess()) {
		                // Records are merged only when isSuccess is true and code is exactly "1";
		                // every other outcome leaves items untouched.
		                if (response.code != null && "1".equals(response.code)) {
		                	if (response.copyToRecords != null) {
		                		// Example: with recPerPage 10, a page of 10 keeps the footer for
		                		// another load-more, while 7, or 0 on a load-more, hides it.
		                		int recPerPage = response.recPerPage;
		                		// Merge rules are the same as in KaoqinApplyHandler: refresh
		                		// replaces the list, load-more appends, and either hides the
		                		// footer on a short page.
		                		if (response.copyToRecords.size() < recPerPage) {
		                			fragment.listView.hideFooter();
		                		} else {
		                			fragment.listView.showFooter();
		                		}
		                		if (fragment.isRefresh) {
		                			fragment.items.clear();
		                		}
		                		fragment.items.addAll(response.copyToRecords);
		                	}
		                    
		                    // An empty list after the merge shows the status view with no text and
		                    // no retry listener.
		                    if (fragment.items.size() == 0) {
		                    	fragment.noNetView.setVisibility(View.VISIBLE);
		                    	fragment.noNetView.showStatusText(response.resultCode, "", null);
		                        fragment.listView.setVisibility(View.GONE);
		                    } else {
		                        fragment.listView.setVisibility(View.VISIBLE);
		                        fragment.noNetView.setVisibility(View.GONE);
		                    }
		                    // The adapter wraps this same items list, so it must be told after the
		                    // merge or it draws stale rows.
		                    fragment.adapter.notifyDataSetChanged();
		                } else {
		                    // Server-side failure: rows already on screen stay and only a toast
		                    // appears; with no rows the status view takes over.
		                    if (fragment.items.size() > 0) {
		                    	if (TextUtils.isEmpty(display)) {
		                    		// Fallback text example: resultCode 503 gives the tips string
		                    		// plus "(503)！", while a resultCode of 0 or below drops the
		                    		// parentheses.
		                    		display = fragment.getString(R.string.net_connect_error_tips) + (response.resultCode > 0 ? "(" + response.resultCode + ")" : "") + "！";
		                    	}
		                        CustomToast.showToast(fragment.activity, display, Toast.LENGTH_LONG);
		                    } else {
		                    	fragment.noNetView.setVisibility(View.VISIBLE);
		                    	fragment.noNetView.showStatusText(response.resultCode, display, null);
		                        fragment.listView.setVisibility(View.GONE);
		                    }
		                }
	                } else {
	                	// Taken when isSuccess is false; the same toast-or-status choice applies,
	                	// but only this empty-list case offers a retry.
	                	if (fragment.items.size() > 0) {
	                		if (TextUtils.isEmpty(display)) {
	                			display = fragment.getString(R.string.net_connect_error_tips) + (response.resultCode > 0 ? "(" + response.resultCode + ")" : "") + "！";
	                		}
	                        CustomToast.showToast(fragment.activity, display, Toast.LENGTH_LONG);
	                    } else {
	                    	fragment.noNetView.setVisibility(View.VISIBLE);
	                    	// The retry calls loadData with isRefresh unchanged, so it repeats the
	                    	// kind of request that failed.
	                    	fragment.noNetView.showStatusText(response.resultCode, display, new CheckListRetryListener(this));
	                        fragment.listView.setVisibility(View.GONE);
	                    }
	                }
				}
				// Runs after every message 14, null response included, so both the pull header and
				// the load-more footer stop.
				fragment.listView.refreshComplete("");
				fragment.listView.onLoadMoreComplete();
				break;
			}
		} catch (Exception e) {
			Log.e("CheckListHandler", "list reply handling failed", e);
			// Only a failed list reply needs its indicators stopped; other message types have no
			// state to reset.
			if (msg.what == 14) {
				try {
					fragment.adapter.notifyDataSetChanged();
					fragment.listView.refreshComplete("");
					fragment.listView.onLoadMoreComplete();
				} catch (Exception ignored) {
					Log.e("CheckListHandler", "list state reset failed", ignored);
				}
			}
		}
	}
};
