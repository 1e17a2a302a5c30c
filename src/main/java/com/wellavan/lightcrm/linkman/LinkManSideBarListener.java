/*
 * Jumps the list to the section chosen on the side bar.
 */
package com.wellavan.lightcrm.linkman;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.share.view.SideBar;

class LinkManSideBarListener implements SideBar.LetterSelectListener {
    final CMLinkManActivity activity;

    LinkManSideBarListener(CMLinkManActivity cmActivity) {
        activity = cmActivity;
    }

    @Override
    public void onLetterSelected(String s) {

        // Only the first character is used. "*" scrolls to the top, and a letter with no section
        // (-1) leaves the list unchanged.
        if ('*' == s.charAt(0)) {
            activity.listView.setSelection(0);
        } else {

            int pos = activity.adapter.getPositionForSection(s.charAt(0));

            if (pos != -1) {
                // Header rows are added back to the adapter position, and a 2dp smooth scroll over
                // 10 ms follows the jump.
                activity.listView.setSelection(pos + activity.listView.getHeaderViewsCount());

                activity.listView.smoothScrollBy(StringUtils.dip2px(activity, 2.0f), 10);
            }

        }

    }
}
