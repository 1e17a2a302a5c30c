/*
 * Applies server replies for AskLeaveCheckListFragment by reading and rewriting that fragment's
 * fields (host, listView, dataList, noNetView, buttonLayout, checkedOnly, loadingMore) inside
 * handleMessage. A list reply (what 20) chooses between the list, the inline status view and a
 * toast, then ends both the refresh and the load-more state of the list view. The three approval
 * replies (22, 37, 38) share one flow that differs only in the response class cast. On code "1"
 * that flow toasts success, switches back to the pending tab and calls refreshList. Otherwise it
 * toasts the server message, a fallback text or a network error.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.CodeMessageAckResponse;
import com.wellavan.lightapp.kaoqin.response.CodeMessageResponse;
import com.wellavan.lightapp.kaoqin.response.MyApprovalListResponse;
import com.wellavan.lightapp.kaoqin.response.ResultResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Handles list and approval replies for AskLeaveCheckListFragment, by msg.what: 20 for the list, and
 * 22, 37 and 38 for approval results.
 */
class  ApplyCheckHandler  extends Handler  {

	final AskLeaveCheckListFragment outer;

	ApplyCheckHandler(AskLeaveCheckListFragment applychecklistfragment4) {
		super();
		outer = applychecklistfragment4;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The loading dialog is dismissed before the switch for every message, including what
		// values that no case handles.
		outer.host.dismissLoadingDialog();
		switch(msg.what){
		case 20:
			outer.host.dismissLoadingDialog();
			
			if(outer.checkedOnly){
				outer.buttonLayout.setVisibility(View.GONE);
			}else{
				outer.buttonLayout.setVisibility(View.VISIBLE);
			}
			// For what 20, msg.obj must be a MyApprovalListResponse; any other type throws
			// ClassCastException here.
			outer.listRequest = (MyApprovalListResponse)msg.obj;
			// A false isSuccess is treated as a connection failure in the else branch below; with
			// isSuccess true, code "1" marks a usable page and any other code a server-reported
			// error.
			if(outer.listRequest.isSuccess()){
				if(outer.listRequest.code != null && "1".equals(outer.listRequest.code)){
					// A null approvals list leaves dataList untouched, but the empty check below
					// still runs, so an empty list still shows the status view.
					if(outer.listRequest.approvals!=null){
						int max = outer.listRequest.recPerPage;
						// A page shorter than recPerPage means no more pages, so the footer is
						// hidden; e.g. 7 items with recPerPage 10. When loadingMore is set the
						// new page replaces the list.
						if(outer.listRequest.approvals.size()<max){
							outer.listView.hideFooter();
						}else{
							outer.listView.showFooter();
						}
						if(outer.loadingMore){
							outer.dataList.clear();
						}
						outer.dataList.addAll(outer.listRequest.approvals);
					}
					// An empty result hides both the list and the batch buttons and shows the
					// status view with an empty text and the reply's resultCode.
					if(outer.dataList.size()==0){
						outer.noNetView.setVisibility(View.VISIBLE);

						outer.noNetView.showStatusText(outer.listRequest.resultCode,"",null);
						outer.listView.setVisibility(View.GONE);
						outer.buttonLayout.setVisibility(View.GONE);
					}else{
						outer.listView.setVisibility(View.VISIBLE);
						outer.noNetView.setVisibility(View.GONE);
					}
					outer.adapter.notifyDataSetChanged();
				}else{
					// The server message wins when present; otherwise resultCode is added in
					// brackets only when positive, e.g. resultCode 500 gives the tip text plus
					// "(500)！" and resultCode 0 gives the tip text plus "！".
					String text = !TextUtils.isEmpty(outer.listRequest.message)?outer.listRequest.message:outer.getString(R.string.net_connect_error_tips)+(outer.listRequest.resultCode>0?"("+outer.listRequest.resultCode+")":"")+"！";
					// With rows already on screen the error only toasts, so the current list
					// stays; with none, the status view replaces the list.
					if(outer.dataList.size()>0){
						CustomToast.showToast(outer.host, text, 1);
					}else{
						outer.noNetView.setVisibility(View.VISIBLE);
						outer.noNetView.showStatusText(outer.listRequest.resultCode,text,null);
						outer.listView.setVisibility(View.GONE);
						outer.buttonLayout.setVisibility(View.GONE);
					}
				}
				
			}else{
				String text =outer.getString(R.string.net_connect_error_tips)+(outer.listRequest.resultCode>0?"("+outer.listRequest.resultCode+")":"")+"！";
				if(outer.dataList.size()>0){
					CustomToast.showToast(outer.host, text, 1);
				}else{
					outer.noNetView.setVisibility(View.VISIBLE);
					// Only this connection-failure branch passes a NetErrorListener, so the status
					// view can offer a retry through refreshList; the server-error branch above
					// passes null.
					outer.noNetView.showStatusText(outer.listRequest.resultCode,"",new NetErrorListener(this));
					outer.listView.setVisibility(View.GONE);
					outer.buttonLayout.setVisibility(View.GONE);
				}
			}
			
			// Both finish calls run for every list reply, success or not, so whichever gesture
			// started the request is ended.
			outer.listView.refreshComplete("");
			outer.listView.onLoadMoreComplete();
			break;
			
		case 22:
			outer.host.dismissLoadingDialog();
			// Each success path clears dataList and hides the footer before refreshList, with
			// checkedOnly forced to false, so the reload starts from an empty pending list.
			ResultResponse checkRes = (ResultResponse)msg.obj;
			if(checkRes.isSuccess()){
				if("1".equals(checkRes.code)){
					CustomToast.showToast(outer.host, outer.getString(R.string.check_success)+"!", 0);
					outer.dataList.clear();
					// The dialog shown here is closed by the dismissLoadingDialog call at the top
					// of handleMessage when the next message arrives.
					outer.host.showLoadingDialog();
					// Orange #ff9008 marks the active tab and grey #333333 the inactive one, the
					// same pair ApplyCheckListFragment uses for its tab clicks.
					outer.waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
					outer.checkedTab.setTextColor(Color.parseColor("#333333"));
					outer.checkedOnly = false;
					outer.dataList.clear();
					outer.listView.hideFooter();
					outer.refreshList();
				}else{
					// With an empty message, the toast falls back to check_fail and
					// plase_try_again joined by a comma and ending in "!".
					String responseText = TextUtils.isEmpty(checkRes.message)?outer.getString(R.string.check_fail)+","+outer.getString(R.string.plase_try_again)+"!":checkRes.message;
					CustomToast.showToast(outer.host, responseText, 0);
				}
			}else{
				// A failed transport shows only the shared network-error toast keyed by
				// resultCode, and the list is left as it was.
				CustomToast.showNetErrorToast(outer.host, checkRes.resultCode);
			}
			break;
			
		case 37:
			outer.host.dismissLoadingDialog();
			// Same flow as case 22, with a CodeMessageResponse expected in msg.obj.
			CodeMessageResponse batchResponse = (CodeMessageResponse)msg.obj;
			
			if(batchResponse.isSuccess()){
				if("1".equals(batchResponse.code)){
					CustomToast.showToast(outer.host, outer.getString(R.string.check_success)+"!", 0);
					outer.dataList.clear();
					outer.host.showLoadingDialog();
					outer.waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
					outer.checkedTab.setTextColor(Color.parseColor("#333333"));
					outer.checkedOnly = false;
					outer.dataList.clear();
					outer.listView.hideFooter();
					outer.refreshList();
				}else{
					String responseText = TextUtils.isEmpty(batchResponse.message)?outer.getString(R.string.check_fail)+","+outer.getString(R.string.plase_try_again)+"!":batchResponse.message;
					CustomToast.showToast(outer.host, responseText, 0);
				}
			}else{
				CustomToast.showNetErrorToast(outer.host, batchResponse.resultCode);
			}
			break;
			
		case 38:
			outer.host.dismissLoadingDialog();
			// Same flow again with a CodeMessageAckResponse; a different class in msg.obj for what
			// 38 throws ClassCastException.
			CodeMessageAckResponse batchRes = (CodeMessageAckResponse)msg.obj;
			
			if(batchRes.isSuccess()){
				if("1".equals(batchRes.code)){
					CustomToast.showToast(outer.host, outer.getString(R.string.check_success)+"!", 0);
					outer.dataList.clear();
					outer.host.showLoadingDialog();
					outer.waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
					outer.checkedTab.setTextColor(Color.parseColor("#333333"));
					outer.checkedOnly = false;
					outer.dataList.clear();
					outer.listView.hideFooter();
					outer.refreshList();
				}else{
					String responseText = TextUtils.isEmpty(batchRes.message)?outer.getString(R.string.check_fail)+","+outer.getString(R.string.plase_try_again)+"!":batchRes.message;
					CustomToast.showToast(outer.host, responseText, 0);
				}
			}else{
				CustomToast.showNetErrorToast(outer.host, batchRes.resultCode);
			}
			break;
		}

	
	}

	
}
