/*
 * Click handler that loads the tapped comment into the adapter's shared action dialog and shows it
 * under the tag "custom". The adapter's context must be an Activity.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.wellavan.lightapp.dailyreport.model.CommentItem;

//点击时弹出评论操作菜单
class ReportDetailClickListener implements View.OnClickListener {
    final DailyReportAdapter adapter;
    final CommentItem comment;

    ReportDetailClickListener(DailyReportAdapter adapter, CommentItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View view) {
                FragmentManager fm = ((Activity) adapter.context).getFragmentManager();
                adapter.actionHelper.setItem(comment);
                adapter.actionHelper.show(fm, "custom");
            }
}
