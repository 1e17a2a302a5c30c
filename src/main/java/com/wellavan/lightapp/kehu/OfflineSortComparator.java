package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.Comparator;

/**
 * 离线：比较排序序号
 */
class OfflineSortComparator implements Comparator<Object> {
	final OfflineCmSelectActivity activity;
	
	OfflineSortComparator(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
    /**
     * 根据sortOrder排序
     * 
     * @return lhs - rhs
     */
    public int compareByOrder(CustomerInfo lhs, CustomerInfo rhs) {
        // sortOrder values of MAX_VALUE (from -1) and negatives are compared without
        // subtraction so the sign stays correct.
        return Integer.compare(lhs.sortOrder, rhs.sortOrder);
    }
    
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((CustomerInfo) lhs, (CustomerInfo) rhs);
    }
}
