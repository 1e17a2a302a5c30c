/*
 * Orders TrackerLocation objects by the first character of nameSpell, subtracting the two char
 * codes so that the smaller code sorts first.
 */
package com.wellavan.lightwork.tracker;

import com.wellavan.lightwork.tracker.model.TrackerLocation;

import java.util.Comparator;

class LessCharSortComparator implements Comparator {
    final TrackerStatusDetailActivity activity;

    LessCharSortComparator(TrackerStatusDetailActivity trackerStatusDetailActivity) {
        this.activity = trackerStatusDetailActivity;
    }

    /**
     * Each nameSpell must be non-null and non-empty, since charAt(0) is read from both; compare
     * casts both arguments to TrackerLocation.
     */
    public int compareFirstChar(TrackerLocation trackerLocation, TrackerLocation trackerLocation2) {
        return trackerLocation.nameSpell.charAt(0) - trackerLocation2.nameSpell.charAt(0);
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return compareFirstChar((TrackerLocation) obj, (TrackerLocation) obj2);
    }
}
