/*
 * On each scroll of the multi-select list, updates the floating section label from the first
 * visible adapter row and recentres the search box while it is empty. While an adapter row is at
 * the top, focus and keyboard leave the search box, and the label shows "最近＠的对象" for recent rows
 * or a star label otherwise. While only header rows are at the top, the label is hidden.
 */
package com.wellavan.lightwork.directory;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.welmerex.dailyreport.view.ListScrollListener;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.wellavan.lightapp.kehu.share.model.Employee;

class MultiModeScrollListener extends ListScrollListener {
    final DirectorySelectMultiModeActivity activity;

    MultiModeScrollListener(DirectorySelectMultiModeActivity directoryselectmultimodeactivity) {
        super();
        activity = directoryselectmultimodeactivity;
    }

    @Override
    public void onListScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int arg3) {
        // pos is the first visible adapter row; a negative value means a header row is at the top.
        int pos = firstVisibleItem - activity.listView.getHeaderViewsCount();
        if (pos >= 0) {
            activity.searchEdit.clearFocus();
            DisplayUtils.hideSoftInput(activity);
            // The box is centred here only when the keyboard is reported inactive after hiding and
            // the box holds no text.
            boolean isvis = DisplayUtils.isSoftInputActive(activity, activity.searchEdit);
            if (!isvis && TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
                android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) activity.searchEdit
                        .getLayoutParams();
                // This clears the left alignment and centers the search box.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                activity.searchEdit.setLayoutParams(params);
            }
            Employee e = (Employee) activity.memberAdapter
                    .getItem(pos);
            // A row with sortWeight 99999.0 and recentFlag "0" shows its own section label, with
            // "$" replaced by "星标"; a recent row shows the recent label; any other row shows "星标".
            if (e.sortWeight == 99999.0
                    && "0".equals(((Employee) activity.memberAdapter
                    .getItem(pos)).recentFlag)) {
                activity.labelView.setVisibility(View.VISIBLE);
                activity.labelView.setText(e.sectionLabel
                        .replace("$", "星标"));
            } else if ("1".equals(((Employee) activity.memberAdapter
                    .getItem(pos)).recentFlag)) {
                activity.labelView.setVisibility(View.VISIBLE);
                activity.labelView.setText("最近＠的对象");
            } else {
                activity.labelView.setVisibility(View.VISIBLE);
                activity.labelView.setText("星标");
            }
        } else {
            activity.labelView.setVisibility(View.GONE);
        }
        // This runs on every scroll, headers included, so an empty box is centred even while the
        // label is hidden; rules 9 and 13 are ALIGN_PARENT_LEFT and CENTER_IN_PARENT, and -1 is
        // RelativeLayout.TRUE.
        if (TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
            android.widget.RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) activity.searchEdit
                    .getLayoutParams();
            params1.addRule(9, 0);
            params1.addRule(13, -1);
            activity.searchEdit.setLayoutParams(params1);
        }

    }
}
