/*
 * Scrolls the member list to the first row of the letter tapped on the side bar. Letters for which
 * the adapter finds no section (index -1) are ignored.
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.kehu.share.view.SideBar;

class MultiSideBarListener implements SideBar.LetterSelectListener {

    final DirectorySelectMultiModeActivity activity;

    MultiSideBarListener(DirectorySelectMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String letter) {
        int localLetterIndex = activity.memberAdapter.positionForSection(letter.charAt(0));
        if (localLetterIndex != -1) {
            // One is added to the adapter index to get the list position; for example, a section
            // starting at 4 selects list row 5.
            activity.listView.setSelection(localLetterIndex + 1);
        }
    }
}
