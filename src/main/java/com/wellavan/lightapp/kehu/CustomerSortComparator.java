package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.Comparator;

// 按sortOrder升序比较客户
class CustomerSortComparator implements Comparator {
	final OfflineResultHandler owner;
	
	CustomerSortComparator(OfflineResultHandler owner) {
		this.owner = owner;
	}
	
    public int compareByOrder(CustomerInfo customer1, CustomerInfo customer2) {
        // Compared without subtraction, which could overflow for MAX_VALUE and a negative
        // sortOrder and reverse the order.
        return Integer.compare(customer1.sortOrder, customer2.sortOrder);
    }
    
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((CustomerInfo) lhs, (CustomerInfo) rhs);
    }
}
