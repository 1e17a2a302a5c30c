/*
 * Runnable that empties both location fields of the activity's sales order, reached through the
 * upload callback holder.
 */
package com.wellavan.lightapp.sales;

class ClearLocationTask implements Runnable {
	final SalesInfoActivity.UploadCallback holder;
	ClearLocationTask(SalesInfoActivity.UploadCallback holder){
		this.holder = holder;
	}
	@Override
	public void run() {
		holder.activity.salesOrder.locationA = "";
		holder.activity.salesOrder.locationC = "";
	}
	
}
