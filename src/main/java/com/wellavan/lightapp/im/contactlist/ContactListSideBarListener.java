/*
 * Scrolls ContactListActivity's list to the first contact under the letter picked on the side bar.
 */
package com.wellavan.lightapp.im.contactlist;

import com.wellavan.lightapp.kehu.share.view.SideBar;

class ContactListSideBarListener implements SideBar.LetterSelectListener {

    final ContactListActivity activity;

    ContactListSideBarListener(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String letter) {
        // 该字母首次出现的位置,如果没有这个字母为-1
        int itemIndex = activity.adapter.getPositionForSection(letter.charAt(0));
        if (itemIndex != -1) {
            // The row is one past the adapter index: a letter first found at index 4 selects row
            // 5.
            activity.listView.setSelection(itemIndex + 1);
        }
    }
}
