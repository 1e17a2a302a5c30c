package com.wellavan.lightwork.tracker.model;

import java.util.Comparator;

/**
 * Orders index keys the same way ItemComparator orders entries, so letters match the list order.
 */
class IndexKeyComparator implements Comparator {

    final TrackerDataCache owner;

    IndexKeyComparator(TrackerDataCache cache) {
        this.owner = cache;
    }


    public int compareKeys(String lhs, String rhs) {
        if (lhs != null && lhs.equals(rhs)) {
            return 0;
        }

        if ("@".equals(lhs) || "*".equals(lhs) || "#".equals(rhs)) {
            return -1;
        }

        if ("#".equals(lhs) || "@".equals(rhs) || "*".equals(rhs)) {
            return 1;
        }

        return lhs.compareTo(rhs);
    }


    @Override
    public int compare(Object a1, Object a2) {
        String lhs = (String) a1;
        String rhs = (String) a2;
        return compareKeys(lhs, rhs);
    }

}
