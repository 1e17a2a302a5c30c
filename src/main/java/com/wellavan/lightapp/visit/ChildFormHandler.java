/*
 * Handles results of the child form list query on the UI thread, adds each page to the activity's
 * results, and switches between the list and the empty or error view. A success code of "1"
 * appends the page and compares its size with rows to decide whether more pages exist. On failure,
 * rows already loaded are kept, and the error is shown only when nothing has been loaded. Both
 * paths end the pull-to-refresh state.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.visit.api.CustomerTypeResponse;
import com.wellavan.lightapp.visit.model.SelectOption;

import java.util.ArrayList;

/**
 * 消息处理器
 */
class ChildFormHandler extends Handler {
    
    final ChildFormSelectActivity activity;
    
    ChildFormHandler(ChildFormSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message code 718 is handled; any other code has no effect.
        switch (msg.what) {
        
        // 查询子表单列表
        case 718:
            // The progress dialog closes first, whatever the outcome.
            activity.dismissProgressDialog();
            CustomerTypeResponse response = (CustomerTypeResponse)msg.obj;
            // response is used with no null check, so msg.obj must be a CustomerTypeResponse.
            if (response.code != null && "1".equals(response.code)) {
                ArrayList<SelectOption> items = (ArrayList<SelectOption>)response.items;
                // A page shorter than rows is the last one: with rows 20, receiving 12 hides
                // load-more, while receiving 20 shows it and advances page for the next request.
                if (items.size() < activity.rows) {
                    activity.listView.hideLoadMore();
                }else {
                    activity.listView.showLoadMore();
                    activity.page ++;
                }
                // Items are appended, so results keeps growing across pages until the activity
                // clears it.
                activity.results.addAll(items);
                
                if (activity.results.size() == 0) {
                    // 空数据情况
                    activity.listView.setVisibility(View.GONE);
                    
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showEmpty();
                    
                }else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noNetView.setVisibility(View.GONE);
                    activity.resultAdapter.setData(activity.results);
                }
                
            }else {
                // On failure with rows already loaded, those rows stay visible and load-more
                // remains shown.
                if (activity.results.size() == 0) {
                    // 空数据情况
                    activity.listView.setVisibility(View.GONE);
                    
                    activity.noNetView.setVisibility(View.VISIBLE);
                    // 错误原因
                    activity.noNetView.showError(response.message);
                }else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.listView.showLoadMore();
                    activity.noNetView.setVisibility(View.GONE);
                }
            }
            // Reached on both paths, so the refresh indicator always stops.
            activity.listView.setRefreshTime("");
            activity.listView.stopRefresh();
            break;
        }
    }
}
