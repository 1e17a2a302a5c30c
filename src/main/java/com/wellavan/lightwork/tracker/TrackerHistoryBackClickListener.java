/*
 * Click listener for TrackerHistoryActivity's back control; each click calls the activity's back
 * method.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

class TrackerHistoryBackClickListener implements View.OnClickListener {
	final TrackerHistoryActivity activity;
	
	TrackerHistoryBackClickListener(TrackerHistoryActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.back();
	}
}
