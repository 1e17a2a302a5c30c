/*
 * Scrolls the province list to the letter chosen on the side bar.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.share.view.SideBar;

class ProvinceSideBarListener implements SideBar.LetterSelectListener {
	final CMCreditProvinceActivity activity;

	ProvinceSideBarListener(CMCreditProvinceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String selectedLetter) {
		// "*" jumps straight to the top, headers included.
		if ('*' == selectedLetter.charAt(0)) {// 滚动到置顶位置
			activity.listView.setSelection(0);
		} else {
			int position = activity.adapter.getPositionForLetter(selectedLetter.charAt(0));
			// getPositionForLetter returns -1 when no item starts with that letter, and then the
			// list does not move.
			if (position != -1) {
				// The header count is added because setSelection counts header rows. The smooth
				// scroll of 2dp over 10ms then nudges the list by that distance.
				activity.listView.setSelection(position + activity.listView.getHeaderViewsCount());
				activity.listView.smoothScrollBy(StringUtils.dipToPx(activity, 2f), 10);
			}
		}
	}
}
