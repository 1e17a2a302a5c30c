/*
 * Scrolls the single-select directory list to the first row of a letter touched on the side index,
 * and skips letters that have no section (-1).
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.share.view.IndexLetterListener;

class SideBarLetterListener implements IndexLetterListener {
    final DirectorySelectSingleModeActivity activity;

    SideBarLetterListener(DirectorySelectSingleModeActivity directoryselectsinglemodeactivity) {
        activity = directoryselectsinglemodeactivity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int i = activity.adapter.positionForSection(s.charAt(0));
        if (i != -1) {
            CustomListview customlistview = activity.listView;
            // The position is shifted by one, so a section starting at adapter row 4 is selected
            // at list position 5.
            int j = i + 1;
            customlistview.setSelection(j);
        }
    }
}
