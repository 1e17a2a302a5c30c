/*
 * Applies the member location response to TrackerListFragment. Message code 9 carries a
 * LocationListResponse. On success it updates the members, the list and the side bar, and tells
 * the fragment's listener whether single or list mode applies. On failure it shows the network
 * error view with the response's error code.
 */
package com.wellavan.lightwork.tracker;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.wellavan.lightwork.tracker.model.TrackerLocation;
import com.wellavan.lightwork.tracker.result.LocationListResponse;

import java.util.ArrayList;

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
				// A non-empty message on a success response is shown as an error, and the break
				// skips the member update.
				if (locationListResponse.getMessage() != null && locationListResponse.getMessage().length() > 0) {
					fragment.mHaveDataLayout.setVisibility(View.GONE);
					fragment.mNoNetView.setVisibility(View.VISIBLE);
					fragment.mNoNetView.showNetError(locationListResponse.errorCode);
					break;
				}

				fragment.mHaveDataLayout.setVisibility(View.VISIBLE);
				fragment.mNoNetView.setVisibility(View.GONE);
				
				ArrayList<TrackerLocation> trackerList = locationListResponse.getLocations();
				fragment.updateMembers(trackerList);

				// The cached count selects the mode: 0 gives single mode, with the side bar and
				// title hidden; any other count, for example 12, gives list mode.
				fragment.mCurrentMode = fragment.dataCache.cachedCount();
				// Failures inside this block are only logged, so the views keep whatever state
				// they had reached when the exception was thrown.
				try {
					fragment.updateMemberCount();
					fragment.initListView();
					if (fragment.mCurrentMode == 0 ) {
						fragment.mSideBar.setVisibility(View.GONE);
						fragment.mFragmentTitle.setVisibility(View.GONE);
						fragment.mSideBar.setVisibility(View.INVISIBLE);
						// mIsSingle and mMemberList change only when a listener is set; without
						// one, an error is logged and those fields keep their old values.
						if(fragment.listener != null){
							fragment.listener.onStatusChanged(true, null);
							fragment.mIsSingle = true;
						}else{
							Log.e("Tracker", "singleListener == null");
						}
					} else {

						fragment.mSideBar.setVisibility(View.VISIBLE);
						fragment.mFragmentTitle.setVisibility(View.VISIBLE);
						fragment.mSideBar.setVisibility(View.VISIBLE);
						if(fragment.listener != null){
							fragment.mMemberList = trackerList;
							fragment.listener.onStatusChanged(false, null);
							fragment.mIsSingle = false;
							
						}else{
							Log.e("Tracker", "singleListener == null");
						}
					}
				} catch (Exception e) {
					Log.e("Tracker", e.toString());
				}
			} else {
				fragment.mHaveDataLayout.setVisibility(View.GONE);
				fragment.mNoNetView.setVisibility(View.VISIBLE);
				fragment.mNoNetView.showNetError(locationListResponse.errorCode);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
}
