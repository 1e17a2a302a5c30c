/*
 * Scrolls the directory list to the section of a letter touched on the side index, with "*"
 * jumping to the top.
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.kehu.share.view.IndexLetterListener;

class DirectoryLetterListener implements IndexLetterListener {
    final DirectoryActivity activity;

    DirectoryLetterListener(DirectoryActivity directoryactivity) {
        activity = directoryactivity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if ("*".equals(s))
            activity.listView.setSelection(0);
        else {
            int i = activity.adapter.positionForSection(s.charAt(0));
            // A result of -1 means the letter has no section, so the list stays put; header rows
            // come before adapter rows, so their count is added.
            if (i != -1) {
                activity.listView.setSelection(i + activity.listView.getHeaderViewsCount());
            }
        }
    }
}
