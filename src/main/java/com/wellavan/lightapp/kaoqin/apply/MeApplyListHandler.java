/*
 * Applies replies for the own-applications list to MeApplyListFragment. Message 12 carries a list
 * page, which is stored as the fragment's response and merged into dataList, cleared first when
 * refreshing. It also sets footer, list and status-view visibility, showing errors as a toast over
 * existing rows or in the status view. Message 21 carries a delete result; on success it toasts,
 * then removes the fragment's selectedItem from the adapter and clears it.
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

class MeApplyListHandler extends Handler{
	final MeApplyListFragment owner;
	MeApplyListHandler(MeApplyListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 12:
			owner.activity.dismissLoading();
			// The reply is kept on the fragment as response, so it stays readable there after this
			// message is handled.
			owner.response = (MyApplyListResponse) msg.obj;
			if (owner.response.isSuccess()) {
				if (owner.response.getCode() != null
						&& "1".equals(owner.response.getCode())) {

					if (owner.response.getRecords() != null) {
						int recPerPage = owner.response.getRecPerPage();
						// Fewer records than recPerPage means the last page has been reached and
						// the footer is hidden; for example, 3 of 20 hides it, while 20 of 20
						// shows it.
						if (owner.response.getRecords().size() < recPerPage) {
							owner.listView.hideFooter();
						} else {
							owner.listView.showFooter();
						}
						// refreshing decides whether this page replaces dataList or is appended
						// after it.
						if (owner.refreshing) {
							owner.dataList.clear();
						}
						owner.dataList.addAll(owner.response
								.getRecords());
					}

					// The count is taken after merging, so an empty load-more page keeps the rows
					// already shown.
					if (owner.dataList.size() == 0) {
						owner.noNetView.setVisibility(View.VISIBLE);
						owner.noNetView.showStatusText(
								owner.response.resultCode, "", null);
						owner.listView.setVisibility(View.GONE);
					} else {
						owner.listView.setVisibility(View.VISIBLE);
						owner.noNetView.setVisibility(View.GONE);
					}
					owner.adapter.notifyDataSetChanged();
				} else {
					String errorTip = "";
					if (!TextUtils.isEmpty(owner.response
							.getMessage())) {
						errorTip = owner.response.getMessage();
					} else {
						// With no server message, the tip is built from two string resources
						// joined by fixed separator characters.
						errorTip = owner.getString(R.string.getdata_fail) + "\uff0c" +
								owner.getString(R.string.plase_try_again) + "\uff01";
					}

					if (owner.dataList.size() > 0) {
						CustomToast.showToast(
								owner.activity, errorTip,
								Toast.LENGTH_LONG);
					} else {
						owner.noNetView.setVisibility(View.VISIBLE);
						owner.noNetView.showStatusText(
								owner.response.resultCode, errorTip,
								null);
						owner.listView.setVisibility(View.GONE);
					}
				}
			} else {
				String errorTip = owner.getString(R.string.getdata_fail) + "\uff0c" +
						owner.getString(R.string.plase_try_again) + "\uff01";

				// A transport failure over existing rows only toasts. With an empty list, the
				// status view gets a retry listener that calls refresh.
				if (owner.dataList.size() > 0) {
					CustomToast.showToast(
							owner.activity, errorTip,
							Toast.LENGTH_LONG);
				} else {
					owner.noNetView.setVisibility(View.VISIBLE);
					owner.noNetView.showStatusText(
							owner.response.resultCode, "",
							new ApplyListNetErrorListener(this));
					owner.listView.setVisibility(View.GONE);
				}
			}
			// Both list indicators are stopped on every list reply, success or failure.
			owner.listView.refreshComplete("");
			owner.listView.onLoadMoreComplete();
			break;
		case 21:
			owner.activity.dismissLoading();
			StatusResponse statusResponse = (StatusResponse) msg.obj;
			if(statusResponse.isSuccess()) {
				if(statusResponse.getCode() != null && "1".equals(statusResponse.getCode())) {
					String tip = "";
					if(!TextUtils.isEmpty(statusResponse.getMessage())) {
						tip = statusResponse.getMessage();
					}else {
						tip = owner.getString(R.string.delete_success);
					}
					CustomToast.showToast(owner.activity, tip,
							Toast.LENGTH_SHORT);
					
					// 更新界面UI
					if(null != owner.selectedItem) {
						owner.adapter.remove(owner.selectedItem);
						owner.listView.setNewKaoQinListAdapter(owner.adapter);
						
						owner.selectedItem = null;
					}
				}else {
					// Deletion failures show the server message, or a fixed failure string when
					// that message is empty, and leave the list unchanged.
					String tip = "";
					if(!TextUtils.isEmpty(statusResponse.getMessage())) {
						tip = statusResponse.getMessage();
					}else {
						tip = owner.getString(R.string.delete_failure);
					}
					CustomToast.showToast(owner.activity, tip,
							Toast.LENGTH_SHORT);
				}
			}else {
				// A failed transport shows a network error toast built from resultCode and keeps
				// selectedItem as it is.
				CustomToast.showNetErrorToast(owner.activity,
						statusResponse.resultCode);
			}	
			
			break;
		default:
			break;
		}
	}
	
	
}
