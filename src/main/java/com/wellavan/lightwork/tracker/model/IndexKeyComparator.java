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


    /**
     * "@" and "*" come first and "#" last; keys of the same special rank compare as equal, and
     * the rest go in plain string order.
     */
    public int compareKeys(String lhs, String rhs) {
        int lr = rank(lhs);
        int rr = rank(rhs);
        if (lr != rr) {
            return lr < rr ? -1 : 1;
        }

        if (lr != 1) {
            return 0;
        }

        return lhs.compareTo(rhs);
    }

    private int rank(String key) {
        if ("@".equals(key) || "*".equals(key)) {
            return 0;
        }
        return "#".equals(key) ? 2 : 1;
    }


    @Override
    public int compare(Object a1, Object a2) {
        String lhs = (String) a1;
        String rhs = (String) a2;
        return compareKeys(lhs, rhs);
    }

}
