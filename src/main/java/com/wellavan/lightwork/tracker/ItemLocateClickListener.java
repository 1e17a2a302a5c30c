/*
 * Binds one TrackerLocation at construction and, on click, opens the fragment's map for it with
 * the flag set to true, unlike row taps, which pass false.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

import com.wellavan.lightwork.tracker.model.TrackerLocation;

class ItemLocateClickListener implements View.OnClickListener{
	final TrackerListFragment fragment;
	final TrackerLocation item;
	
	ItemLocateClickListener(TrackerListFragment frag, TrackerLocation x){
		this.fragment = frag;
		this.item = x;
	}
	@Override
	public void onClick(View view) {
		fragment.openMap(item, true);
	}
	
}
