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
        // Subtraction can overflow. For example, MAX_VALUE minus a negative sortOrder wraps to a
        // negative number and reverses the order.
        return customer1.sortOrder - customer2.sortOrder;
    }
    
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((CustomerInfo) lhs, (CustomerInfo) rhs);
    }
}
