/*
 * Handles the visit plan list response (message 1) for VisitManagerActivity. On an OK response it
 * clears plans, shows today's highlighted to-visit count and stores the view-all flag from remark.
 * It then attaches offline customer records to each plan and refills the adapter. On failure it
 * hides the list and shows the no-network view with a message or the error code. needReload is
 * increased for every message 1, whether or not the response is OK.
 */
package com.wellavan.lightapp.visit;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.api.GetUserVisitPlansResponse;
import com.wellavan.lightapp.visit.model.VisitInfo;

import java.util.ArrayList;

class VisitManagerHandler extends Handler
{
    
    final VisitManagerActivity activity;
    
    VisitManagerHandler(VisitManagerActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // 请求拜访列表
            case 1:
                activity.needReload++;
                GetUserVisitPlansResponse obPlans = (GetUserVisitPlansResponse) msg.obj;
                
                // The views are first reset to show the data layout; the branches below then
                // choose the data, empty or error view.
                activity.noNetView.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.GONE);
                activity.dataLayout.setVisibility(View.VISIBLE);
                
                if (obPlans.isResponseOk())
                {
                    activity.dismissProgressDialog();
                    activity.plans.clear();
                    
                    // 今日待拜访
                    String countStr = String.format(
                            activity.getString(R.string.visit_counter),
                            obPlans.visitPlanDay.address);
                    
                    // The count itself is highlighted in orange inside the counter text; for
                    // example, address "3" gives the counter string with "3" colored #ff9008.
                    SpannableStringBuilder highlightCount = ReportTextUtils.highlightKeyword(countStr,obPlans.visitPlanDay.address,Color.parseColor("#ff9008"));
                    activity.countView.setText(highlightCount);
                    
                    // 查看下属门店权限
                    AppHelper.saveBoolean(activity.context, "visit_is_can_view_all",
                            "1".equals(obPlans.visitPlanDay.remark));
                    
                    // address also serves as the plan count. It is read as an int with default 0,
                    // and a count of 0 shows the empty view instead of the list.
                    if (StringUtils.toInt(
                            obPlans.visitPlanDay.address, 0) == 0)
                    {
                        // 清空适配器
                        activity.planAdapter.notifyDataSetChanged();
                        // 当没有拜访计划的时候，显示空view
                        activity.dataLayout.setVisibility(View.GONE);
                        activity.noDataLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        activity.dataLayout.setVisibility(View.VISIBLE);
                        activity.noDataLayout.setVisibility(View.GONE);
                        for (VisitInfo info : obPlans.visitPlanDay.plans)
                        {
                            // Each plan's customer is looked up offline by info.status, and the
                            // first match is attached. A plan with no match keeps the customer it
                            // already had.
                            ArrayList<CustomerInfo> customers = OfflineDataManager
                                    .getInstance(activity.context).getCustomersByIds(
                                            info.status);
                            if (customers != null && customers.size() > 0)
                            {
                                info.setCustomer(customers.get(0));
                            }
                        }
                    }
                    // Plans are added whenever the list is non-null, even after a 0 count has
                    // shown the empty view.
                    if (obPlans.visitPlanDay.plans != null)
                    {
                        activity.plans.addAll(obPlans.visitPlanDay.plans);
                        activity.planAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    activity.dataLayout.setVisibility(View.GONE);
                    activity.noDataLayout.setVisibility(View.GONE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    // err stays null when visitPlanDay is missing, so the error-code path below is
                    // taken.
                    String err = null;
                    if (obPlans.visitPlanDay != null)
                    {
                        // 获取错误描述
                        err = obPlans.visitPlanDay.name;
                        activity.noNetView.tipText.setText(TextUtils.isEmpty(err) ? activity.getString(R.string.no_data) : err);
                    }
                    
                    // When the server sent no message, showNetError builds the tip from
                    // obPlans.errorCode.
                    if (err == null || err.length() == 0)
                    {
                        activity.noNetView.showNetError(obPlans.errorCode);
                    }
                    activity.dismissProgressDialog();
                    
                }
                break;
        }
    }
}
