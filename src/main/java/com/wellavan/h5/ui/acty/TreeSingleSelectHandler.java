/*
 * Builds and configures the tree adapter for TreeSingleSelectActy on the main thread once parsing
 * is done, then attaches it to the list view. It handles only message 1, and it reads and writes
 * the activity's fields directly.
 */
package com.wellavan.h5.ui.acty;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.h5.ui.treeselect.TreeSelectAdapter;

class TreeSingleSelectHandler extends Handler {
    final TreeSingleSelectActy activity;

    TreeSingleSelectHandler(TreeSingleSelectActy activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.adapter = new TreeSelectAdapter(activity, activity.treeNodes, activity.selectParams.selectAll);
                // The checks come from the departmentId ids, and the fixed marks come from the
                // option's own selectedIds. Either list may be null.
                activity.adapter.checkByIds(activity.selectedIds);
                activity.adapter.markFixedByIds(activity.selectParams.selectedIds);
                activity.adapter.setShowCheckBoxes(true);
                activity.adapter.setIconResources(R.drawable.share_shareselectbydepartment_listview_iv_open,
                        R.drawable.share_shareselectbydepartment_listview_iv_close,
                        R.drawable.share_shareselectbydepartment_listview_iv_open_select,
                        R.drawable.share_shareselectbydepartment_listview_iv_close_select,
                        R.drawable.directory_leaf,
                        R.drawable.directory_leaf_select);
                // The tree first expands to level 1, and then expandToLevel is called again with
                // showToLevel from the intent.
                activity.adapter.expandToLevel(1);
                activity.adapter.setMaxSelectCount(activity.selectParams.maxCount);
                // Single-select mode wires selection straight to the hidden OK button, so one tap
                // finishes the activity.
                if (activity.selectParams.maxCount == 1) {
                    AutoOkListener autoOkListener = new AutoOkListener(this);
                    activity.adapter.setSingleSelectListener(autoOkListener);
                }

                activity.adapter.setCascadeCheck(activity.selectParams.visible);
                activity.adapter.expandToLevel(activity.showToLevel);
                activity.treeListView.setAdapter(activity.adapter);
                // 处理不可选择节点
                if (activity.disabledIds != null && activity.disabledIds.size() > 0) {
                    activity.adapter.markFixedByIds(activity.disabledIds);
                }
                break;
        }
    }

}
