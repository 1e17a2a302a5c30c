/*
 * Scrolls the path bar horizontally to the given x offset after a short pause. When the current
 * folder shows no items, it also hides the icon of the last segment.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

import com.wellavan.lightapp.im.adapter.CustFileItemView;

class FileListScrollRunnable implements Runnable {
  	final SelectFileActivity activity;
	final int position;

	FileListScrollRunnable(SelectFileActivity activity, int position) {
		this.activity = activity;
		this.position = position;

	}

	@Override
	public void run() {
		try {
			// The 10 ms sleep blocks whichever thread runs this. Any exception, an interrupt
			// included, is only printed.
			Thread.sleep(10);
			if (this.activity.displayItems != null
					&& this.activity.displayItems.size() == 0) {
				View lastView = this.activity.switchBar
						.getChildAt(this.activity.switchBar.getChildCount() - 1);
				if (lastView instanceof CustFileItemView) {
					((CustFileItemView) lastView).setIconVisible(false);
				}
			}

			this.activity.switchBarScroll.scrollTo(this.position, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
