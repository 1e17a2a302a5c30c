/*
 * Applies paged approval list results (message 27) to the approval list screen and ignores other
 * messages. It follows the activity's currentPage: page 1 replaces the items list, later pages
 * append, then load-more and the empty or error view are set from the totals.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.kehu.model.ApprovalItem;
import com.wellavan.lightapp.kehu.response.PagedListResponse;

import java.util.ArrayList;

class ApprovalListHandler extends Handler {
  final CMApprovalListActy activity;

  ApprovalListHandler(CMApprovalListActy activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch (msg.what) {
    case 27:
      PagedListResponse plResponse = (PagedListResponse) msg.obj;
      // Refresh and load-more indicators close before the outcome is checked, so a failed load
      // still stops them.
      activity.dismissProgressDialog();
      activity.listView.onRefreshComplete("");
      activity.listView.onLoadMoreComplete();
      if (plResponse.isSuccess()) {
        if ("1".equals(plResponse.code)) {
          ArrayList<ApprovalItem> newItems = plResponse.items;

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

          // Accumulated count against the server total: 20 of 35 shows load-more, 35 of 35 hides
          // it.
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
          // response's errorCode.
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
    default:
      break;
    }
  }
}
