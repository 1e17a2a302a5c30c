/*
 * Applies list-load results to CopyToAllListFragment. Message 14 carries a CopyToMeListResponse.
 * The handler hides the loading dialog, adds the records to dataList (clearing it first while the
 * fragment is refreshing), shows or hides the history footer, and switches between the list and
 * the NoNetView. A failure toasts when rows are already shown; otherwise it shows the NoNetView,
 * which gets a retry listener only when isSuccess is false.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.CopyToMeListResponse;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

class ListLoadHandler extends Handler {
	final CopyToAllListFragment owner;

	ListLoadHandler(CopyToAllListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			switch(msg.what) {
			case 14:
				this.owner.activity.hideLoadingDialog();
				CopyToMeListResponse listRes = (CopyToMeListResponse)msg.obj;
				if(listRes != null) {
					String message = TextUtils.isEmpty(listRes.message) ? "" : listRes.message;
					if(listRes.isSuccess()) {
						// Success also needs code "1"; any other code takes the error branches
						// below.
						if(listRes.code != null && "1".equals(listRes.code)) {
							if(listRes.copyToRecords != null) {
								int itemCount = listRes.recPerPage;
								// A refresh replaces the list and a load-more appends; either one
								// hides the history footer when the page came back short, e.g. 7
								// records with recPerPage 10.
								if(listRes.copyToRecords.size() < itemCount) {
									this.owner.listView.hideHistoryFooter();
								} else {
									this.owner.listView.showHistoryFooter();
								}
								if(this.owner.refreshing) {
									this.owner.dataList.clear();
								}
								this.owner.dataList.addAll(listRes.copyToRecords);
							}

							// An empty result after a successful load shows the NoNetView with no
							// message and no retry.
							if(this.owner.dataList.size() == 0) {
								this.owner.noNetView.setVisibility(View.VISIBLE);
								this.owner.noNetView.showStatusText(listRes.resultCode, "", (NoNetView.NetErrorOptClickListener)null);
								this.owner.listView.setVisibility(View.GONE);
							} else {
								this.owner.listView.setVisibility(View.VISIBLE);
								this.owner.noNetView.setVisibility(View.GONE);
							}

							this.owner.adapter.notifyDataSetChanged();
						} else if(this.owner.dataList.size() > 0) {
							if(TextUtils.isEmpty(message)) {
								// Fallback text is the connection-error string, plus the result
								// code in parentheses when it is positive. For example, resultCode
								// 500 appends "(500)" before the final mark.
								message = this.owner.getString(R.string.net_connect_error_tips) + (listRes.resultCode > 0?"(" + listRes.resultCode + ")":"") + "！";
							}

							CustomToast.showToast(this.owner.activity, message, 1);
						} else {
							this.owner.noNetView.setVisibility(View.VISIBLE);
							this.owner.noNetView.showStatusText(listRes.resultCode, message, (NoNetView.NetErrorOptClickListener)null);
							this.owner.listView.setVisibility(View.GONE);
						}
					} else if(this.owner.dataList.size() > 0) {
						if(TextUtils.isEmpty(message)) {
							message = this.owner.getString(R.string.net_connect_error_tips) + (listRes.resultCode > 0?"(" + listRes.resultCode + ")":"") + "！";
						}

						CustomToast.showToast(this.owner.activity, message, 1);
					} else {
						this.owner.noNetView.setVisibility(View.VISIBLE);
						// Only this branch, a failed request with nothing on screen, offers a
						// retry.
						this.owner.noNetView.showStatusText(listRes.resultCode, message, new CopyToAllRetryListener(this));
						this.owner.listView.setVisibility(View.GONE);
					}
				}

				// These run after every message 14, including a null response, so the refresh
				// header always stops.
				this.owner.listView.setRefreshTime("");
				this.owner.listView.onRefreshComplete();
			// Case 14 falls through to this break, which does nothing more.
			default:
				break;
			}
		} catch (Exception ignored) {
			;
		}

	}
}
