package com.wellavan.lightapp.kehu;

import java.util.Comparator;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

/**
 * Orders customers by ascending sortOrder, compared without subtraction so values that are far
 * apart cannot overflow.
 */
@SuppressWarnings("rawtypes")
class DistanceComparator implements Comparator {
	final NearByCustomerHandler owner;
	
	DistanceComparator(NearByCustomerHandler owner){
		this.owner = owner;
	}
	
	public int compareByOrder(CustomerInfo lhs, CustomerInfo rhs) {
		int result = 0;
		result = Integer.compare(lhs.sortOrder, rhs.sortOrder);
		return result;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByOrder((CustomerInfo)lhs, (CustomerInfo)rhs);
	}
}
