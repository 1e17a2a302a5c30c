/*
 * Scrolls the single-select list to a chosen side-bar letter. The +1 skips one leading row,
 * matching the one-row shift in SingleModeItemClickListener, and -1 means no such section.
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.kehu.share.view.SideBar;

class LetterSideBarListener implements SideBar.LetterSelectListener {
	final DirectorySelectSingleModeActivity activity;
	
	LetterSideBarListener(DirectorySelectSingleModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLetterSelected(String s) {
		int position = activity.adapter.positionForSection(s.charAt(0));
		if (position != -1) {
			activity.listView.setSelection(position + 1);
		}
	}
}
