/*
 * Orders LabeledValue tags by ascending integer type, by subtracting the two types. With the
 * stable Collections.sort, tags sharing a type keep their relative order.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.Comparator;

import com.wellavan.lightapp.kehu.model.LabeledValue;

class TagTypeComparator implements Comparator {
    final TagDataResponse response;
    
    TagTypeComparator(TagDataResponse tagdataresponse)
    {
        response = tagdataresponse;
    }

    public int compareType(LabeledValue itemL, LabeledValue itemR)
    {
        return itemL.type - itemR.type;
    }

	@Override
	public int compare(Object objL, Object objR) {
		
		return compareType((LabeledValue)objL, (LabeledValue)objR);
	}
}
