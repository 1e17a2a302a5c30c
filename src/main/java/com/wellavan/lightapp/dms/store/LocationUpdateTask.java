/*
 * Runnable that copies a received location onto the store activity and derives its two location
 * strings from it, or clears both strings when the location is null.
 */
package com.wellavan.lightapp.dms.store;

import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

/**
 * Location更新任务
 */

class LocationUpdateTask implements Runnable
{
	
	final KSFStoreActivity.StoreLocationListener holder;
	final LocationInfo location; //地址信息

	
	LocationUpdateTask(KSFStoreActivity.StoreLocationListener holder, LocationInfo location) 
	{
		this.holder = holder;
		this.location = location;
	}
	
	public void run() 
	{
		if (location != null)
		{
			CoordUtil.convertToBaidu(location.getLatitude(), location.getLongitude(), 
					location.getLocType());
			
			// The activity keeps its own LocationInfo built from the received one, and the two
			// strings below are read from that object.
			holder.activity.location = new LocationInfo(location);
			holder.activity.searchText = holder.activity.location.getAddress();
			// With latitude 31.2 and longitude 121.5 this gives "31.2,121.5"; StoreSubmitListener
			// later sends the string as the order's locationC.
			holder.activity.filterText = String.format("%s,%s", 
					holder.activity.location.getLatitude(), 
					holder.activity.location.getLongitude());
		}
		else
		{
			holder.activity.searchText = "";
			holder.activity.filterText = "";
		}
	}
	
}
