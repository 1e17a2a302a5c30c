/*
 * Runnable that blanks the cart activity's store address and coordinates, reaching the activity
 * through the callback's reference.
 */
package com.wellavan.lightapp.dms.store;

class CartLocationClearTask implements Runnable {
	final DMSStoreCartActivity.RequestCallback cartRef;
	
	CartLocationClearTask(DMSStoreCartActivity.RequestCallback ref){
		cartRef = ref;
	}
	@Override
	public void run() {
		cartRef.activity.storeParams.address = "";
		cartRef.activity.storeParams.coordinates = "";
	}
};
