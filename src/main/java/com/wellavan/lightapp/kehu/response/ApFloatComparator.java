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
	 * sortValue is parsed with Float.valueOf on every comparison, so a null or non-numeric value
	 * throws out of the sort instead of ordering the item first or last.
	 */
	public int compareFloat(CmDetailItem first, CmDetailItem second) {
		return Float.valueOf(first.sortValue).compareTo(Float.valueOf(second.sortValue));
	}

	@Override
	public int compare(Object first, Object second) {
		// The raw Comparator casts both arguments, so it may only sort lists of CmDetailItem.
		return compareFloat((CmDetailItem) first, (CmDetailItem) second);
	}
}
