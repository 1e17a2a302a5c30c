/*
 * Handles the plan-list response for CyclePlanActivity: message 719 shows the plans through
 * cyclePlanAdapter, or a message or error page in place of the list. Other message codes are
 * ignored.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.api.VisitPlanListResponse;

class CyclePlanHandler extends Handler {
    final CyclePlanActivity activity;

    CyclePlanHandler(CyclePlanActivity cycleplanactivity) {
        activity = cycleplanactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 719:
                activity.dismissProgressDialog();
                VisitPlanListResponse presponse = (VisitPlanListResponse) message.obj;
                if (presponse.isSuccess()) {
                    // Only code "1" replaces activity.visits and the adapter data; a blank message
                    // falls back to the connect_timeout text.
                    if ("1".equals(presponse.code)) {
                        activity.contentView.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                        activity.visits = presponse.plans;
                        activity.cyclePlanAdapter.setData(activity.visits);
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView
                                .showMessage(StringUtils.isEmpty(presponse.message) ? activity.getString(R.string.connect_timeout) : presponse.message);
                        activity.contentView.setVisibility(View.GONE);
                    }
                } else {
                    activity.noNetView.showError(presponse.errorCode);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.contentView.setVisibility(View.GONE);
                }
                // Reached in every branch, so the pull-to-refresh state started by
                // CyclePlanRefreshListener always ends, with the refresh time left empty.
                activity.listView.setRefreshTime("");
                activity.listView.onRefreshComplete();
                break;
        }
    }
}
