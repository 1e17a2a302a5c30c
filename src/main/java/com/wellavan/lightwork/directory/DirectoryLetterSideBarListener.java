/*
 * Scrolls the directory list when a side-bar letter is chosen.
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.kehu.share.view.SideBar;

class DirectoryLetterSideBarListener implements SideBar.LetterSelectListener {
	final DirectoryActivity activity;
	
	DirectoryLetterSideBarListener(DirectoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLetterSelected(String s) {
		// "*" jumps to the top. A letter with no section (-1) is ignored, and any other position
		// is shifted past the header rows.
		if ("*".equals(s)) {
			activity.listView.setSelection(0);
		} else {
			int position = activity.adapter.positionForSection(s.charAt(0));
			if (position != -1) {
				activity.listView.setSelection(position + activity.listView.getHeaderViewsCount());
			}
		}
	}
}
