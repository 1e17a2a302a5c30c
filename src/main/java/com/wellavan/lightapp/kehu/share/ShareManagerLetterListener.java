/*
 * Scrolls the customer list to the first entry in the section of the touched letter's first
 * character, and leaves the list where it is when the adapter reports -1.
 */
package com.wellavan.lightapp.kehu.share;

import com.wellavan.lightapp.kehu.share.view.IndexLetterListener;

class ShareManagerLetterListener implements IndexLetterListener {

	final ShareManagerActivity activity;

	ShareManagerLetterListener(ShareManagerActivity parent) {
		activity = parent;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int pos = activity.customerAdapter.getPositionForSection(s.charAt(0));
		if (pos != -1) {
			activity.listView.setSelection(pos);
		}
	}

}
