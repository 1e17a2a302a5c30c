/*
 * On a click, records the fragment's refresh time, shows its loading dialog and starts a
 * background location-status request signed with the login token.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightwork.tracker.result.LocationStatusRequest;
import com.wellavan.lightwork.tracker.result.RequestThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 启动足迹点击
 * */
class StartTrackerClickListener implements View.OnClickListener {
	final TrackerListFragment fragment;
	
	StartTrackerClickListener(TrackerListFragment frag){
		this.fragment = frag;
	}
	
	@Override
	public void onClick(View v) {
		
		//记录访问时间
		fragment.refreshTime = System.currentTimeMillis();

		// 登陆获得的令牌
		String token = LoginConfig.getInstance().getToken(
				fragment.getActivity());
		// 显示启动dialog
		fragment.showLoading();

		//请求参数
		HashMap<String, String> hashMap = new HashMap<String, String>();
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
				.format(new Date(System.currentTimeMillis()));
		hashMap.put("qdate", date);
		LocationStatusRequest request = new LocationStatusRequest(token);
		// The thread reports to fragment.mHandler. The loading dialog shown above stays up until a
		// handler calls hideLoading, as TrackerHandler does for message code 9.
		new RequestThread(fragment.mHandler, request).start();
	
	}
}
