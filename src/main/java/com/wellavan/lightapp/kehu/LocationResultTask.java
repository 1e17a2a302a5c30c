/*
 * Acts on a location result for the activity reached through the LocateCallback host. On success
 * it stores the position and either asks the server for nearby customers or loads customers
 * through CustomerLoader. On a null location it shows the location dialog in the same way
 * LocationFailureTask does.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.PlaceBean;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.NearbyCustomersRequest;

/**
 * 检测定位结果，启动下一步
 * 
 * @see {@link OfflineCmSelectActivity}
 */
class LocationResultTask implements Runnable {
	final OfflineCmSelectActivity.LocateCallback host;
	final LocationInfo location;
	
	LocationResultTask(OfflineCmSelectActivity.LocateCallback host, LocationInfo location) {
		this.host = host;
		this.location = location;
	}

	@Override
	public void run() {
	    if (location != null) {// 定位成功
	        host.activity.dismissProgressDialog();
	        // The position text is latitude then longitude joined by a comma, e.g. 31.2 and 121.5
	        // give "31.2,121.5"; it goes into queryParams as queryPos only when sorting by
	        // location.
	        host.activity.currentPos = String.format("%s,%s", location.getLatitude(), location.getLongitude());
	        if (host.activity.sortByLocation) {
	        	host.activity.queryParams.put("queryPos", host.activity.currentPos);
	        }
	        
	        // The nearby request is sent only outside debug mode, in nearby mode, and when the
	        // state is not offline-only; its RequestThread reports to the activity's handler.
	        if (!GlobalSettings.debugMode && host.activity.nearbyMode && !host.activity.state.offlineOnly) {
	            host.activity.showProgressDialog("");
	            PlaceBean bean = new PlaceBean();
	            bean.secondary = host.activity.currentPos;
	            NearbyCustomersRequest ncr = new NearbyCustomersRequest(LoginConfig.getInstance().getToken(host.activity), bean);
	            new RequestThread(host.activity.handler, ncr).start();
	        } else {
	            CustomerLoader.loadWithFlags(host.activity, false, false, host.activity.downloadCallback);
	        }
	        
	    } else {// 定位失败
	        if (!host.activity.locationDialog.isShowing()) {
	        	host.activity.locationDialog.show();
	        }
	        host.activity.dismissProgressDialog();
	    }
	}
}
