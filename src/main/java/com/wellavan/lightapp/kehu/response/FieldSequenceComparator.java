/*
 * Orders CmDetailItem objects by ascending sequence using Float.compare, which keeps the order
 * consistent even for NaN. Used to sort the customer-detail linkman configuration.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.Comparator;

import com.wellavan.lightapp.kehu.model.CmDetailItem;

class FieldSequenceComparator implements Comparator {
    final CustomerDetailResponse response;

    FieldSequenceComparator(CustomerDetailResponse customerdetailresponse)
    {
        response = customerdetailresponse;
    }

   public int compareSequence(CmDetailItem itemL, CmDetailItem itemR) {
				
		return Float.compare(itemL.sequence, itemR.sequence);
	}

	/**
	 * Raw Comparator: arguments that are not CmDetailItem throw ClassCastException.
	 */
	@Override
	public int compare(Object objL, Object objR) {
		
		return this.compareSequence((CmDetailItem) objL, (CmDetailItem)objR);
	}
}
