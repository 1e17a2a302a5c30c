/*
 * Decides what tapping a comment does. If the logged-in user wrote the comment, a bottom action
 * sheet with a single delete item appears, and ItemMenuCallback handles its result. Otherwise the
 * adapter's shared dialog is filled with the comment and shown.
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

class ItemMenuClickListener implements View.OnClickListener {

    final CommentItem item;
    final ReportListAdapter host;

    ItemMenuClickListener(ReportListAdapter host, CommentItem item) {
        this.host = host;
        this.item = item;
    }

    public void onClick(View v) {

        // Ownership is decided by comparing the logged-in person's user id with the comment's
        // commenterId.
        if (LoginConfig.getInstance().getPersonUserId(host.context).equals(item.commenterId)) {
            final ActionSheet sheet = new ActionSheet(host.context);
            sheet.setItems(new String[]{host.context.getString(R.string.deletes)},
                    new ItemMenuCallback(this, sheet));
            sheet.setItemTextColor("#FE3824");
            // host.context must be an Activity, because both branches cast it to reach the window
            // or the fragment manager.
            sheet.showAtLocation(((Activity) host.context).getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            FragmentManager fm = ((Activity) host.context).getFragmentManager();
            host.dialog.setData(item);
            host.dialog.show(fm, "custom");
        }
    }
}
