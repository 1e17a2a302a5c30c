/*
 * Processes server replies for the plan map screen on the handler's thread, dispatching on
 * msg.what. Message 701 carries a VisitListResponse: on success with code "1" it rebuilds allPlans
 * and the located subset plans, sorts them and redraws the markers. It then refreshes whichever
 * adapter fromPage selects. Message 704 carries a ModifyPlanSequResponse: on success it drops the
 * plan at editIndex and refreshes the same adapter. Any other what value is ignored.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.ModifyPlanSequResponse;
import com.wellavan.lightapp.visit.api.VisitListResponse;
import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 拜访计划列表消息处理器
 */
class PlanListHandler extends Handler {
    private final SeniorVisitPlanMapActivity activity;

    PlanListHandler(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 701:
                // The progress dialog is closed first, so it goes away in every outcome of this
                // reply.
                activity.dismissProgressDialog();
                // msg.obj must be a non-null VisitListResponse, because its fields are read
                // without a check.
                VisitListResponse jsonrsp = (VisitListResponse) msg.obj;
                String switchMessage = activity.getString(R.string.rquire_data_failure);

                if (jsonrsp.message != null && jsonrsp.message.length() > 0) {
                    switchMessage = jsonrsp.message;
                }

                // If isSuccess is false, a toast shows the errorCode. If it succeeds with a code
                // other than "1", the generic getdata_fail_2 toast shows instead.
                if (jsonrsp.isSuccess()) {
                    if (jsonrsp.code != null && "1".equals(jsonrsp.code)) {
                        ArrayList<VisitPlan> history = jsonrsp.visitRecords;
                        // allPlans is created on the first reply and cleared on later ones, so
                        // after addAll it holds exactly the latest records. history must be
                        // non-null.
                        if (activity.allPlans == null) {
                            activity.allPlans = new ArrayList<VisitPlan>();
                        }
                        else {
                            activity.allPlans.clear();
                        }
                        activity.allPlans.addAll(history);

                        // plans is cleared without a null check, so it must already exist. Only
                        // records whose location is non-empty and contains a comma are kept. For
                        // example, of the locations "31.2,121.5", "" and null, only the first is
                        // kept.
                        activity.plans.clear();
                        for (int i = 0; i < history.size(); i++) {
                            VisitPlan info = history.get(i);
                            if (!TextUtils.isEmpty(info.location) && info.location.contains(",")) {
                                activity.plans.add(info);
                            }
                        }

                        // 按日期时间升序排序
                        Collections.sort(activity.plans, new PlanTimeComparator(this));

                        // The map is cleared before initMarkers so that markers from the previous
                        // list do not stay on it.
                        activity.baiduMap.clear();
                        activity.initMarkers();

                        // A fromPage of "planManage" selects visitPlanAdapter. Any other value,
                        // null included, selects planMapAdapter.
                        if ("planManage".equals(activity.fromPage)) {
                            activity.visitPlanAdapter.setPlans(activity.plans);
                            activity.visitPlanAdapter.notifyDataSetChanged();
                        }
                        else {
                            activity.planMapAdapter.setPlans(activity.plans);
                            activity.planMapAdapter.notifyDataSetChanged();
                        }

                        // After the rebuild, the pager goes back to currentPosition and that
                        // page's marker is highlighted again.
                        activity.viewPager.setCurrentItem(activity.currentPosition);
                        activity.showMarker(activity.currentPosition);
                    }
                    else {
                        String message = activity.getString(R.string.getdata_fail_2);
                        CustomToast.showToast(activity, message, Toast.LENGTH_SHORT);
                    }
                }
                else {
                    CustomToast.showToast(activity.context, jsonrsp.errorCode);
                }

                break;

            case 704:
                activity.dismissProgressDialog();
                ModifyPlanSequResponse response = (ModifyPlanSequResponse) msg.obj;
                // The toast for a code other than "1" uses the server's message when it is
                // non-empty, and otherwise the rquire_data_failure string.
                String message = activity.getString(R.string.rquire_data_failure);

                if (response.message != null && response.message.length() > 0) {
                    message = response.message;
                }

                if (response.isSuccess()) {
                    if (response.code != null && "1".equals(response.code)) {
                        // An editIndex of -1 means no plan is pending. Otherwise remove(int) drops
                        // the plan at that index, so editIndex must be below plans.size();
                        // editIndex itself keeps its value here.
                        if (activity.editIndex != -1) {
                            activity.plans.remove(activity.editIndex);
                            activity.modified = true;
                            activity.selectedPlan = null;
                        }

                        if ("planManage".equals(activity.fromPage)) {
                            activity.visitPlanAdapter.setPlans(activity.plans);
                            activity.visitPlanAdapter.notifyDataSetChanged();
                        }
                        else {
                            activity.planMapAdapter.setPlans(activity.plans);
                            activity.planMapAdapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        CustomToast.showToast(activity.context, message, Toast.LENGTH_SHORT);
                    }
                }
                else {
                    // A failed request shows the response's errorCode through the two-argument
                    // showToast.
                    CustomToast.showToast(activity.context, response.errorCode);
                }

                break;

            default:
                break;
        }
    }
}
