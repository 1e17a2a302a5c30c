/*
 * Keeps the floating letter overlay in step with the first visible contact while the list scrolls.
 */
package com.wellavan.lightcrm.linkman;

import android.view.View;
import android.widget.AbsListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;

class LinkManScrollListener extends CustomListview.OnScrollListener {
    final CMLinkManActivity activity;

    LinkManScrollListener(CMLinkManActivity cmActivity) {
        activity = cmActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Header rows are subtracted, e.g. firstVisibleItem 1 with one header gives adapter index
        // 0. A negative result means a header is at the top, and the overlay is hidden.
        int firstPos = firstVisibleItem - activity.listView.getHeaderViewsCount();
        if (firstPos >= 0) {
            LinkmanItem item = (LinkmanItem) activity.adapter.getItem(firstPos);
            // The overlay is also hidden when there is no item or when the first item is the
            // logged-in user's own entry; otherwise it shows that item's sortLetter.
            if (item == null
                    || item.id
                            .equals(LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()))) {
                activity.letterLayout.setVisibility(View.GONE);
            } else {
                activity.letterLayout.setVisibility(View.VISIBLE);
                activity.letterText.setText("" + item.sortLetter);
            }
        } else {
            activity.letterLayout.setVisibility(View.GONE);
        }

    }
}
