/*
 * Sorts strings in descending lexicographic order by negating compareTo; for example "9" comes
 * before "10", and "b" before "a".
 */
package com.wellavan.lightapp.kehu.response;

import java.util.Comparator;

class ReverseKeyComparator implements Comparator {
    final TagDataResponse response;
  

    ReverseKeyComparator(TagDataResponse tagdataresponse)
    {
        response = tagdataresponse;
    }

    public int compareReverse(String itemL, String itemR)
    {
        return -itemL.compareTo(itemR);
    }

    @Override
    public int compare(Object objL, Object objR)
    {
        return compareReverse((String)objL, (String)objR);
    }
}
