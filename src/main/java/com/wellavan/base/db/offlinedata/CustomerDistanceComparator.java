/*
 * Orders customers by ascending integer distance so searchCustomers can list the nearest first;
 * the manager passed in is only stored.
 */
package com.wellavan.base.db.offlinedata;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.Comparator;

class CustomerDistanceComparator implements Comparator<CustomerInfo> {
	final OfflineDataManager manager;

	CustomerDistanceComparator(OfflineDataManager o) {
		manager = o;
	}

	@Override
	public int compare(CustomerInfo c1, CustomerInfo c2) {
		return c1.distance - c2.distance;
	}

}
