/*
 * Click listener for a control on the detail map screen; each click calls the activity's goBack.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

class MapButtonClickListener implements View.OnClickListener{
	final TrackerDetailMapActivity activity;
	
	MapButtonClickListener(TrackerDetailMapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.goBack();
	}

}
