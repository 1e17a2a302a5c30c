/*
 * Click handler on a comment that shows a different menu depending on who wrote it. If the
 * signed-in user id equals the commenter id, an action sheet with a single delete entry, wired to
 * DeleteConfirmListener, appears at the bottom of the window. Otherwise the adapter's shared
 * action dialog is loaded with the comment and shown.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.Gravity;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.view.ActionSheet;

class ReportDeleteClickListener implements View.OnClickListener {
    final DailyReportAdapter adapter;
    final CommentItem comment;


    ReportDeleteClickListener(DailyReportAdapter adapter, CommentItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View view) {
                // equals is called on the signed-in user id, so that value must be non-null; a
                // null commenter id simply takes the else branch.
                if (LoginConfig.getInstance().getPersonUserId(adapter.context).equals(comment.commenterId)) {
                    ActionSheet actionSheet = new ActionSheet(adapter.context);
                    actionSheet.setItems(new String[]{adapter.context.getString(R.string.deletes)},
                            new DeleteConfirmListener(this, actionSheet));
                    actionSheet.showAtLocation(((Activity) adapter.context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                } else {
                    FragmentManager fm = ((Activity) adapter.context).getFragmentManager();
                    adapter.actionHelper.setItem(comment);
                    adapter.actionHelper.show(fm, "custom");
                }
            }
}
