package com.wellavan.lightapp.kehu.response;

import java.util.Comparator;

import com.wellavan.lightapp.kehu.model.CmDetailItem;

/**
 * 按Float大小比较
 */
class ApFloatComparator implements Comparator {
	final FieldMetadataResponse fieldMetadataResponse;

	ApFloatComparator(FieldMetadataResponse fieldMetadataResponse) {
		this.fieldMetadataResponse = fieldMetadataResponse;
	}

	/**
	 * Orders by the float sequence the reply sets on each field, lowest first.
	 */
	public int compareFloat(CmDetailItem first, CmDetailItem second) {
		return Float.valueOf(first.sequence).compareTo(Float.valueOf(second.sequence));
	}

	@Override
	public int compare(Object first, Object second) {
		// The raw Comparator casts both arguments, so it may only sort lists of CmDetailItem.
		return compareFloat((CmDetailItem) first, (CmDetailItem) second);
	}
}
