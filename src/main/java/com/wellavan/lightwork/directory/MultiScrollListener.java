/*
 * Keeps a floating section label in step with the first visible member row while the list scrolls.
 * The first visible position minus the header rows gives the adapter index, and when that index
 * falls on a header the label is hidden. Otherwise the soft keyboard is hidden and the label shows
 * one of three texts, chosen from that item's sortWeight and recentFlag.
 */
package com.wellavan.lightwork.directory;

import android.view.View;
import android.widget.AbsListView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

class MultiScrollListener extends CustomListview.OnScrollListener {

    final DirectorySelectMultiModeActivity activity;

    MultiScrollListener(DirectorySelectMultiModeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // With one header and first visible position 0, pos is -1 and the label is hidden.
        int pos = firstVisibleItem - activity.listView.getHeaderViewsCount();

        if (pos >= 0) {
            StringUtils.hideSoftInput(activity);
            // A sortWeight of exactly 99999.0 with recentFlag "0" shows the item's own sortLabel,
            // with every "$" replaced by the directory_star_point string.
            if (((EmployeeInfo) activity.memberAdapter.getItem(pos)).sortWeight == 99999.0
                    && "0".equals(((EmployeeInfo) activity.memberAdapter.getItem(pos)).recentFlag)) {
                activity.labelView.setVisibility(View.VISIBLE);
                activity.labelView.setText(((EmployeeInfo) activity.memberAdapter
                        .getItem(pos)).sortLabel.replace("$",
                        activity.getString(R.string.directory_star_point)));
            } else if ("1".equals(((EmployeeInfo) activity.memberAdapter.getItem(pos)).recentFlag)) {
                activity.labelView.setVisibility(View.VISIBLE);
                activity.labelView
                        .setText(activity
                                .getString(R.string.directory_last_at));
            } else {
                activity.labelView.setVisibility(View.VISIBLE);
                activity.labelView
                        .setText(activity
                                .getString(R.string.directory_star_point));
            }
        } else {
            activity.labelView.setVisibility(View.GONE);
        }
    }
}
