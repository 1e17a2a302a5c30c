/*
 * Runnable that, when run, calls fillDistrict on the activity reached through the given location
 * listener.
 */
package com.wellavan.lightapp.kehu;

class DelayedSearchTask implements Runnable {
	
	private final CMAddCustomerLocationListener owner;
	
	DelayedSearchTask(CMAddCustomerLocationListener param) {
		owner = param;
	}

    @Override
    public void run() {
    	owner.activity.fillDistrict();
    }
    
}
