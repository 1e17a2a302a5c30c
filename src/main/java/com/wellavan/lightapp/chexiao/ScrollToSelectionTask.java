/*
 * Scrolls the type list so the offset typeListHeight lands mid-view, clamped at 0: height 300 in a
 * 400-pixel view scrolls to 300 − 200 = 100.
 */
package com.wellavan.lightapp.chexiao;

class ScrollToSelectionTask implements Runnable {
	final CheLiangKuCunActivity activity;

	ScrollToSelectionTask(CheLiangKuCunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.typeScrollView.scrollTo(
				0,
				Math.max(0, (activity.typeListHeight - activity.typeScrollView.getHeight() / 2)));
	}
}
