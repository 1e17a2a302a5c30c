/*
 * Turns a list reply into screen state on CopyToOutListFragment; the reply arrives as message code
 * 14 on the request thread that requestList starts. On success with code "1", the received records
 * go into the fragment's shared items list, which is cleared first when the fragment's refreshing
 * flag is set, and the footer, list and status-view visibility are set from the result. On failure
 * it shows a toast if rows are already on screen and the status view otherwise. Each path ends by
 * telling the list that refresh and load-more have completed, and this also happens when an
 * exception is caught.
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
 * Holds the fragment it updates and reads and writes that fragment's items, views and refreshing
 * flag directly.
 */
class  ApplyCheckListHandler extends Handler{
	final CopyToOutListFragment owner;
	ApplyCheckListHandler(CopyToOutListFragment fragment){
		this.owner = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			switch (msg.what) {
			case 14:
				owner.activity.dismissLoading();
				// A null obj skips every view update but still reaches the completion calls at the
				// end of the case.
				CopyToMeListResponse copyResponse = (CopyToMeListResponse) msg.obj;
				if (null != copyResponse) {
					String errorTip = "";
					if (TextUtils.isEmpty(copyResponse.message)) {
					} else {
						errorTip = copyResponse.message;
					}

					// Records are used only when isSuccess holds and code is "1". Either failure
					// falls into an error branch, and only the transport-failure branch gives the
					// status view a retry listener.
					if (copyResponse.isSuccess()) {
						if (copyResponse.code != null
								&& "1".equals(copyResponse.code)) {
							if (copyResponse.copyToRecords != null) {
								int recPerPage = copyResponse.recPerPage;
								// A page shorter than recPerPage means no older records remain, so
								// the load-more footer is hidden. For example, 7 records with
								// recPerPage 10 hides it, while 10 of 10 shows it.
								if (copyResponse.copyToRecords.size() < recPerPage) {
									owner.listView.hideFooter();
								} else {
									owner.listView.showFooter();
								}
								// refresh() sets refreshing and loadMore() clears it, so a
								// pull-down replaces the list while a load-more appends to it.
								if (owner.refreshing) {
									owner.items.clear();
								}
								owner.items.addAll(copyResponse.copyToRecords);
							}

							// The count is checked after the append, so an empty page on load-more
							// keeps the existing rows visible.
							if (owner.items.size() == 0) {
								owner.noNetView
										.setVisibility(View.VISIBLE);
								owner.noNetView.showStatusText(
										copyResponse.resultCode, "", null);
								owner.listView
										.setVisibility(View.GONE);
							} else {
								owner.listView
										.setVisibility(View.VISIBLE);
								owner.noNetView
										.setVisibility(View.GONE);
							}
							owner.adapter.notifyDataSetChanged();
						} else {
							// With rows already shown, the error is only a toast, so the list
							// stays usable.
							if (owner.items.size() > 0) {
								if (TextUtils.isEmpty(errorTip)) {
									// The fallback tip includes resultCode in parentheses only
									// when it is positive. For example, 500 adds "(500)" before
									// the fixed closing character, while 0 adds nothing.
									errorTip = owner.getString(R.string.net_connect_error_tips)
											+ (copyResponse.resultCode > 0 ? "("
													+ copyResponse.resultCode
													+ ")" : "") + "\uff01";
								}
								CustomToast.showToast(
										owner.activity, errorTip,
										Toast.LENGTH_LONG);
							} else {
								owner.noNetView
										.setVisibility(View.VISIBLE);
								owner.noNetView.showStatusText(
										copyResponse.resultCode, errorTip,
										null);
								owner.listView
										.setVisibility(View.GONE);
							}
						}
					} else {
						if (owner.items.size() > 0) {
							if (TextUtils.isEmpty(errorTip)) {
								errorTip = owner.getString(R.string.net_connect_error_tips)
										+ (copyResponse.resultCode > 0 ? "("
												+ copyResponse.resultCode + ")"
												: "") + "\uff01";
							}
							CustomToast.showToast(owner.activity, errorTip,
									Toast.LENGTH_LONG);
						} else {
							owner.noNetView.setVisibility(View.VISIBLE);
							// This status view gets a retry listener that re-sends the list
							// request when tapped.
							owner.noNetView.showStatusText(
									copyResponse.resultCode, errorTip,
									new ApplyCheckNetErrorListener(this));
							owner.listView.setVisibility(View.GONE);
						}
					}
				}
				// These calls run on every code-14 reply, so the pull-down and load-more
				// indicators stop even when the reply was null or failed.
				owner.listView.refreshComplete("");
				owner.listView.onLoadMoreComplete();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("ApplyCheckListHandler", "list reply handling failed", e);
			// List indicators are reset only for list replies, so a fault while handling one does
			// not leave them spinning. A second failure during the reset is only logged.
			if (msg.what == 14) {
				try {
					owner.adapter.notifyDataSetChanged();
					owner.listView.refreshComplete("");
					owner.listView.onLoadMoreComplete();
				} catch (Exception ignored) {
					Log.e("ApplyCheckListHandler", "list state reset failed", ignored);
				}
			}
		}
	}
	
}
