/*
 * Handles two responses for the route visit manager. Message 805 brings route lines and a page of
 * customers. It picks the selected route, switches between the no-data, data and error views,
 * appends the page with cached customer details, and turns load-more on or off. Message 706 brings
 * one refreshed visit that replaces the entry at modifyPosition. Both messages close the progress
 * dialog first.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.dailyreport.model.SimpleOption;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.VisitLinesResponse;
import com.wellavan.lightapp.visit.api.GetVisitsResponse;
import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.ArrayList;

class RouteVisitManagerHandler extends Handler {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerHandler(RouteVisitManagerActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 805:

      activity.dismissProgressDialog();
      VisitLinesResponse res = (VisitLinesResponse)msg.obj;

      // Any code other than "1", including null, is handled as a failure. The failure path shows
      // the no-network view with the response's error code.
      if (res.code != null && "1".equals(res.code)) {
        activity.optionsLayout.setVisibility(View.VISIBLE);
        // planList is taken only from the first successful response, so later pages keep the
        // earlier line list.
        if (activity.planList == null) {
          activity.planList = res.lines;
        }
        if (activity.planList.size() == 0) {
          activity.noDataLayout.setVisibility(View.VISIBLE);
          activity.hasDataLayout.setVisibility(View.GONE);
          activity.noNetView.setVisibility(View.GONE);
          activity.planButton.setVisibility(View.GONE);
          activity.dividerLine.setVisibility(View.GONE);
          // With no route lines, the plan button and divider are hidden and the record button is
          // widened to fill the row.
          activity.recordButton.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        } else {
          activity.planButton.setVisibility(View.VISIBLE);
          // An empty selectedPlan key means no route has been chosen yet, so the first line
          // becomes the default.
          if (TextUtils.isEmpty(activity.selectedPlan.key)) {
            activity.selectedPlan = (SimpleOption)activity.planList.get(0);
          }
          activity.planButton.setText(activity.selectedPlan.label);
          activity.dividerLine.setVisibility(View.VISIBLE);
          activity.recordButton.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
          activity.showGuide();

          // pageIndex advances after each successful page so that the next loadRouteList asks for
          // the following page. A refresh sets it back to 1.
          activity.pageIndex = activity.pageIndex + 1;
          int count = res.limit;
          ArrayList<VisitPlan> items = res.customers;
          // A page shorter than limit counts as the last page. For example, with limit 20, a page
          // of 12 items hides load-more, while exactly 20 keeps it shown.
          if (items.size() < count) // 没有下一页了
          {
            activity.routeListView.hideLoadMore();
          } else {
            activity.routeListView.showLoadMore();
          }

          for (int i = 0; i < items.size(); i++) {
            // 加载客户资料
            if (!TextUtils.isEmpty(items.get(i).customerId)) {
              CustomerInfo cmInfo = OfflineDataManager.getInstance(activity.context)
                  .getCustomer(items.get(i).customerId);
              if (cmInfo != null) {
                cmInfo.location = items.get(i).location;
                items.get(i).customerInfo = cmInfo;
              }
            }
          }
          // Items are appended, so visitList holds every page loaded since the last refresh.
          activity.visitList.addAll(items);

          // visitList can still be empty when the route has lines but no customers; in that case
          // the no-data view is shown.
          if (activity.visitList.size() > 0) {
            activity.routeAdapter.setRecords(activity.visitList);
            activity.routeAdapter.notifyDataSetChanged();

            activity.noDataLayout.setVisibility(View.GONE);
            activity.hasDataLayout.setVisibility(View.VISIBLE);
            activity.noNetView.setVisibility(View.GONE);

          } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.hasDataLayout.setVisibility(View.GONE);
            activity.noNetView.setVisibility(View.GONE);
          }
        }
      } else {
        activity.noDataLayout.setVisibility(View.GONE);
        activity.hasDataLayout.setVisibility(View.GONE);
        activity.noNetView.setVisibility(View.VISIBLE);

        activity.noNetView.showError(res.errorCode);
      }

      // Both the refresh and load-more indicators are reset whatever the outcome of the request.
      activity.routeListView.onRefreshComplete(""); // 数据加载完毕，刷新上下视图
      activity.routeListView.onLoadMoreComplete();

      break;
    case 706:

      activity.dismissProgressDialog();
      GetVisitsResponse updateRes = (GetVisitsResponse)msg.obj;

      // The generic failure text is used unless the server sends a non-empty message.
      String sinfo = activity.getString(R.string.rquire_data_failure);
      if ((updateRes.message != null) && (updateRes.message.length() > 0)) {
        sinfo = updateRes.message;
      }

      if (updateRes.isSuccess()) {
        if (updateRes.code != null && "1".equals(updateRes.code)) {
          if (updateRes.records != null && updateRes.records.size() > 0) {
            // modifyPosition is set by the start-process listener before it opens the visit
            // screen. The first returned record replaces that entry.
            activity.visitList.set(activity.modifyPosition, updateRes.records.get(0));
            activity.routeAdapter.notifyDataSetChanged();
          } else {
            CustomToast.showToast(activity.context, activity.getString(R.string.no_data),
                0);
          }
        } else {
          CustomToast.showToast(activity.context, sinfo, 0);
        }
      } else {
        // A failed request shows a toast for its error code instead of the message text.
        CustomToast.showErrorToast(activity.context, updateRes.errorCode);
      }

      break;

    default:
      break;
    }
  }
}
