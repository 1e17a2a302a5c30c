/*
 * Applies two kinds of result message on the approval bundle screen. Message 27 carries a paged
 * approval list that replaces or extends the shared items list, then sets load-more and the empty
 * or error view. Message 29 carries an approval result; on code "1" it updates the local status of
 * the selected ids, returns isModify to the caller and leaves the screen.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.model.ApprovalItem;
import com.wellavan.lightapp.kehu.response.PagedListResponse;
import com.wellavan.lightapp.kehu.response.ResultResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class ApprovalBundleHandler extends Handler {
  final CMApprovalBundleActy activity;

  ApprovalBundleHandler(CMApprovalBundleActy activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch (msg.what) {
    case 27:
      PagedListResponse plResponse = (PagedListResponse) msg.obj;
      // The spinner and both list indicators stop before the outcome is checked, so refresh and
      // load-more also end on failure.
      activity.dismissProgressDialog();
      activity.listView.onRefreshComplete("");
      activity.listView.onLoadMoreComplete();
      if (plResponse.isSuccess()) {
        if ("1".equals(plResponse.code)) {
          ArrayList<ApprovalItem> newItems = plResponse.items;

          // currentPage must be set before the request: page 1 with 20 items shows just those 20,
          // page 2 adds the next batch after them.
          if (activity.currentPage == 1) {
            activity.items.clear();
            activity.items.addAll(newItems);
            activity.adapter.setData(activity.items);
            activity.adapter.notifyDataSetChanged();
          } else {
            activity.items.addAll(newItems);
            activity.adapter.setData(activity.items);
            activity.adapter.notifyDataSetChanged();
          }

          // The accumulated size is compared with the server total: 40 of 45 keeps load-more
          // visible, 45 of 45 hides it.
          if (activity.items.size() < plResponse.totalCount) {
            activity.listView.showLoadMore();
          } else {
            activity.listView.hideLoadMore();
          }

          if (activity.items.size() > 0) {
            activity.noNetView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
          } else {
            activity.noNetView.setVisibility(View.VISIBLE);
            activity.noNetView.showEmpty();
            activity.listView.setVisibility(View.GONE);
          }
        } else {
          // A successful call with a code other than "1" shows error 0; a failed call shows the
          // response's own errorCode below.
          activity.noNetView.setVisibility(View.VISIBLE);
          activity.noNetView.showError(0);
          activity.listView.setVisibility(View.GONE);
        }
      } else {
        activity.noNetView.setVisibility(View.VISIBLE);
        activity.noNetView.showError(plResponse.errorCode);
        activity.listView.setVisibility(View.GONE);
      }

      break;
    case 29:
      activity.dismissProgressDialog();
      ResultResponse response = (ResultResponse) msg.obj;
      if (response.isSuccess()) {
        // The toast shows whenever a message is present, even when the code is not "1".
        if(!TextUtils.isEmpty(response.message)) {
          CustomToast.show(activity, response.message, Toast.LENGTH_SHORT);
        }
        if ("1".equals(response.code)) {
          // The status written depends on approvalFlag: "0" writes "2", "1" writes "3", any other
          // flag writes nothing; empty selectedIds skips the update.
          if ("0".equals(activity.approvalFlag)) {
            if(!StringUtils.isEmpty(activity.selectedIds)){
              OfflineDataManager.getInstance(activity).updateStatus(activity.selectedIds, "2");
            }
          } else if ("1".equals(activity.approvalFlag)) {
            if(!StringUtils.isEmpty(activity.selectedIds)){
              OfflineDataManager.getInstance(activity).updateStatus(activity.selectedIds, "3");
            }
          }
          Intent intent = new Intent();
          intent.putExtra("isModify", true);
          activity.setResult(0, intent);
          activity.back();
        }
      }
      break;
    }
  }
}
