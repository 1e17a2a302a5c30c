/*
 * When the department search popup closes, this stores false under the "tracker_dist_search_dept"
 * key through AppHelper, using the owning TrackerMainActivity as the context.
 */
package com.wellavan.lightwork.tracker;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

/**
 * 部门搜索窗口消失事件
 */
class DeptSearchDismissListener implements PopupWindow.OnDismissListener {
    final TrackerMainActivity activity;

    DeptSearchDismissListener(TrackerMainActivity activity) { this.activity = activity; }

    @Override
    public void onDismiss() {
        AppHelper.saveBoolean(activity, "tracker_dist_search_dept", false);
    }
}
