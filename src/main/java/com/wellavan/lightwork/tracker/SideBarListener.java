/*
 * Scrolls the member list to the letter chosen on the side bar; '*' jumps to the very top.
 */
package com.wellavan.lightwork.tracker;

import com.wellavan.lightapp.kehu.share.view.SideBar;

/**
 * SideBar监听
 * */
class SideBarListener implements SideBar.LetterSelectListener {
	final TrackerListFragment fragment;
	
	SideBarListener(TrackerListFragment frag){
		this.fragment = frag;
	}
	@Override
	public void onLetterSelected(String letter) {
		if ('*' == letter.charAt(0)) {
			fragment.mListView.setSelection(0);
		} else {
			// indexOfLetter returns -1 when no member matches the letter, and then nothing moves.
			int position = fragment.mMemberListAdapter.indexOfLetter(letter.charAt(0));
			if (position != -1) {
				// Header rows are added back: with 2 headers and index 5 the selection is 7. A 2
				// dp smooth scroll over 10 ms follows.
				fragment.mListView.setSelection(
						position + fragment.mListView.getHeaderViewsCount());
				fragment.mListView.smoothScrollBy(com.welmerex.gaea.client.util.StringUtils
						.dip2px(fragment.getActivity(), 2.0F), 10);
			}
		}
	}
}
