package com.wellavan.lightwork.tracker;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.wellavan.lightwork.tracker.model.TrackerLocation;
import com.wellavan.lightwork.tracker.result.LocationListResponse;

import java.util.ArrayList;

/**
 * Handles what 9, the employee location list response, on the handler's thread.
 */
class TrackerHandler extends Handler{
	final TrackerListFragment fragment;
	
	TrackerHandler(TrackerListFragment frag){
		super();
		this.fragment = frag;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取更新员工足迹响应
		case 9:
			// 隐藏启动掉线dialog
			fragment.hideLoading();
			LocationListResponse locationListResponse = (LocationListResponse) msg.obj;
			if (locationListResponse.isSuccess()) {
				// A successful response that still carries a message is treated as an error and
				// shows the no-network view with its error code.
				if (locationListResponse.getMessage() != null && locationListResponse.getMessage().length() > 0) {
					fragment.haveDataLayout.setVisibility(View.GONE);
					fragment.noNetView.setVisibility(View.VISIBLE);
					fragment.noNetView.showNetErrorWithHint(locationListResponse.errorCode);
					break;
				}

				fragment.haveDataLayout.setVisibility(View.VISIBLE);
				fragment.noNetView.setVisibility(View.GONE);
				
				ArrayList<TrackerLocation> trackerList = locationListResponse.getLocations();
				fragment.populateList(trackerList);

				// The manager count after populating decides the mode. Zero entries switches to
				// single mode and hides the side bar and header. Otherwise the list mode shows
				// them.
				fragment.selectedIndex = fragment.trackerManager.getCount();
				try {
					fragment.updateCountText();
					fragment.initListView();
					if (fragment.selectedIndex == 0 ) {
						fragment.sideBar.setVisibility(View.GONE);
						fragment.currentFragHeadLayout.setVisibility(View.GONE);
						fragment.sideBar.setVisibility(View.INVISIBLE);
						// The mode flag and the stored list change only when a callback is set.
						if(fragment.callback != null){
							fragment.callback.onStatusChanged(true, null);
							fragment.isSingleMode = true;
						}else{
							Log.e("Tracker", "singleListener == null");
						}
					} else {

						fragment.sideBar.setVisibility(View.VISIBLE);
						fragment.currentFragHeadLayout.setVisibility(View.VISIBLE);
						fragment.sideBar.setVisibility(View.VISIBLE);
						if(fragment.callback != null){
							fragment.trackerList = trackerList;
							fragment.callback.onStatusChanged(false, null);
							fragment.isSingleMode = false;
							
						}else{
							Log.e("Tracker", "singleListener == null");
						}
					}
				} catch (Exception e) {
					Log.e("Tracker", e.toString());
				}
			} else {
				fragment.haveDataLayout.setVisibility(View.GONE);
				fragment.noNetView.setVisibility(View.VISIBLE);
				fragment.noNetView.showNetErrorWithHint(locationListResponse.errorCode);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
}
