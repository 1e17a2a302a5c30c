/*
 * Scrolls the group-pick list to the first contact under the letter picked on the side bar.
 */
package com.wellavan.lightapp.im.contactlist;

import com.wellavan.lightapp.kehu.share.view.SideBar;

class GroupPickSideBarListener implements SideBar.LetterSelectListener {
	final GroupPickContactsListActivity activity;
	GroupPickSideBarListener(GroupPickContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String s) {
		// 该字母首次出现的位置,如果没有这个字母为-1
		int position = activity.contactAdapter.indexOfLetter(s.charAt(0));
		if (position != -1) {
			// The row is the index plus one: index 4 selects row 5.
			activity.contactListView.setSelection(position + 1);
		}
	}
}
