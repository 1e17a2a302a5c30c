/*
 * Runnable that resets the store screen's address text and coordinate text to empty strings,
 * reaching the activity through the location listener.
 */
package com.wellavan.lightapp.dms.store;

/**
 * 清空Location任务
 */
class LocationClearTask implements Runnable {

	final KSFStoreActivity.StoreLocationListener holder;
	
	LocationClearTask(KSFStoreActivity.StoreLocationListener holder) {
		this.holder = holder;
	}
	
	public void run() {
		holder.activity.searchText = "";
		holder.activity.filterText = "";
	}
	
}
