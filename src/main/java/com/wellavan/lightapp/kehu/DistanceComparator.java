package com.wellavan.lightapp.kehu;

import java.util.Comparator;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

/**
 * Orders customers by ascending sortOrder, using int subtraction; values that are far apart can
 * overflow.
 */
@SuppressWarnings("rawtypes")
class DistanceComparator implements Comparator {
	final NearByCustomerHandler owner;
	
	DistanceComparator(NearByCustomerHandler owner){
		this.owner = owner;
	}
	
	public int compareByOrder(CustomerInfo lhs, CustomerInfo rhs) {
		int result = 0;
		result = lhs.sortOrder - rhs.sortOrder;
		return result;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByOrder((CustomerInfo)lhs, (CustomerInfo)rhs);
	}
}
