/*
 * When the popup closes, the fragment's title arrow is rotated back, but only while
 * mTitleWindowVisbility is true.
 */
package com.wellavan.lightwork.tracker;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener{
	final TrackerListFragment fragment;
	
	PopupDismissListener(TrackerListFragment frag){
		this.fragment = frag;
	}
	
	@Override
	public void onDismiss() {
		if(fragment.mTitleWindowVisbility){
			//箭头复原
			fragment.rotateArrow(false);
		}
	}

}
