package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.MyApprovalListResponse;
import com.wellavan.lightapp.kaoqin.response.ResultResponse;
import com.wellavan.lightapp.view.CustomToast;

class CheckHandler extends Handler {
    final KaoqinCheckFragment owner;
    
    CheckHandler(KaoqinCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must have the type its what value implies, or the cast throws
        // ClassCastException.
        switch(msg.what) {
        case 20: { // approval list loaded
           owner.activity.dismissLoadingDialog();
           // Batch buttons belong to the pending tab; the empty and error branches below hide them
           // again.
           if(owner.checkedMode) {
              owner.btnLayout.setVisibility(View.GONE);
           } else {
              owner.btnLayout.setVisibility(View.VISIBLE);
           }

           owner.checkResult = (MyApprovalListResponse)msg.obj;
           if(owner.checkResult.isSuccess()) {
              // The body's code must also be "1"; any other code is shown as an error.
              if(owner.checkResult.code != null && "1".equals(owner.checkResult.code)) {
                 // A null approvals list leaves items and the load-more switch unchanged.
                 if(owner.checkResult.approvals != null) {
                    int pageSize = owner.checkResult.recPerPage;
                    // A refresh replaces the list. A page shorter than
                    // pageSize, for example 7 of 10, marks the end and disables history.
                    if(owner.checkResult.approvals.size() < pageSize) {
                       owner.listView.disableHistory();
                    } else {
                       owner.listView.enableHistory();
                    }
                    if(owner.isRefresh) {
                       owner.items.clear();
                    }
                    owner.items.addAll(owner.checkResult.approvals);
                 }

                 // An empty list swaps in the status view with resultCode and no message, hiding
                 // the list and buttons.
                 if(owner.items.size() == 0) {
                    owner.noNetView.setVisibility(View.VISIBLE);
                    owner.noNetView.showStatusText(owner.checkResult.resultCode, "", null);
                    owner.listView.setVisibility(View.GONE);
                    owner.btnLayout.setVisibility(View.GONE);
                 } else {
                    owner.listView.setVisibility(View.VISIBLE);
                    owner.noNetView.setVisibility(View.GONE);
                 }

                 owner.adapter.notifyDataSetChanged();
              } else {
                 String errorMsg;
                 if(!TextUtils.isEmpty(owner.checkResult.message)) {
                    errorMsg = owner.checkResult.message;
                 } else {
                    errorMsg = owner.getString(R.string.getdata_fail) + "，" + owner.getString(R.string.plase_try_again) + "！";
                 }

                 // With rows on screen the error is only toasted and the list kept; with none, the
                 // status view replaces it.
                 if(owner.items.size() > 0) {
                    CustomToast.showToast(owner.activity, errorMsg, 1);
                 } else {
                    owner.noNetView.setVisibility(View.VISIBLE);
                    owner.noNetView.showStatusText(owner.checkResult.resultCode, errorMsg, null);
                    owner.listView.setVisibility(View.GONE);
                    owner.btnLayout.setVisibility(View.GONE);
                 }
              }
           } else {
              String failMsg = owner.getString(R.string.getdata_fail) + "，" + owner.getString(R.string.plase_try_again) + "！";
              if(owner.items.size() > 0) {
                 CustomToast.showToast(owner.activity, failMsg, 1);
              } else {
                 owner.noNetView.setVisibility(View.VISIBLE);
                 // Only this failed-request branch gives the status view a retry listener.
                 owner.noNetView.showStatusText(owner.checkResult.resultCode, "", new KaoqinCheckRetryListener(this));
                 owner.listView.setVisibility(View.GONE);
                 owner.btnLayout.setVisibility(View.GONE);
              }
           }

           // Both completions run after every outcome, so a pending refresh or load-more indicator
           // always stops.
           owner.listView.onRefreshComplete("");
           owner.listView.onHistoryComplete();
           break;
        }

		case 22: { // batch approval finished
           owner.activity.dismissLoadingDialog();
           ResultResponse approveResult = (ResultResponse)msg.obj;
           // Success needs code "1" too; then the fragment switches to the pending tab as a tap on
           // it does and reloads from the first page.
           if(approveResult.isSuccess()) {
              if("1".equals(approveResult.code)) {
                 CustomToast.showToast(owner.activity, owner.getString(R.string.check_success), 0);
                 owner.items.clear();
                 owner.activity.showLoadingDialog();
                 owner.waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
                 owner.checkedTab.setTextColor(Color.parseColor("#333333"));
                 owner.checkedMode = false;
                 owner.items.clear();
                 owner.listView.disableHistory();
                 owner.refreshFromStart();
              } else {
                 // Other codes toast the server message, or the composed fallback when it is
                 // empty; nothing is reloaded.
                 CustomToast.showToast(owner.activity,TextUtils.isEmpty(approveResult.message) ? owner.getString(R.string.getdata_fail) + "，" + owner.getString(R.string.plase_try_again) + "！" : approveResult.message, 0);
              }
           } else {
              // A failed request toasts approveResult.message with no fallback text.
              CustomToast.showToast(owner.activity, approveResult.message);
           }
           break;
        }
        }

    }
}
