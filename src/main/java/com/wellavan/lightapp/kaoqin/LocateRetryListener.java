/*
 * Restarts locating on the map page: clears the stored location, starts locating again and shows
 * the locating tip in the location text.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;

/**
 * 位置定位面板按钮点击事件监听器
 *
 */
class LocateRetryListener implements View.OnClickListener {
	
	final KaoQinMapActivity activity ;
	 
	LocateRetryListener(KaoQinMapActivity activ){
		
		activity = activ ;
	}

	@Override
	public void onClick(View v) {

		// 重新定位
		activity.location = null;
		activity.startLocating();
		activity.locationText.setText(activity.getString(R.string.locating_tips));
	}
}
