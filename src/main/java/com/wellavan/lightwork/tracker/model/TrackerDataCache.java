/*
 * Keeps a process-wide singleton with a cached list, a filtered list and a current item, plus
 * weakly held DataSetObservers. Both lists are kept sorted by extraField through
 * IndexKeyComparator: "@" and "*" first, "#" last, and the rest in string order. Only changes to
 * the cached list notify the observers.
 */
package com.wellavan.lightwork.tracker.model;

import android.database.DataSetObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackerDataCache {


    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static TrackerDataCache instance;


    private ArrayList<TrackerLocation> cachedItems = new ArrayList<>(3);
    private ArrayList<TrackerLocation> filteredItems = new ArrayList<>(3);


    private TrackerLocation current;

    private Map<String, Integer> letterPositions = new HashMap<>();
    private Map<String, Integer> sectionPositions = new HashMap<>();

    /**
     * Weak references let an observer be garbage-collected without unregistering; notifyObservers
     * prunes the cleared ones.
     */
    private final ArrayList<WeakReference<DataSetObserver>> observers = new ArrayList<>();

    private TrackerDataCache() {
    }


    public static TrackerDataCache getInstance() {
        if (instance == null) {
            instance = new TrackerDataCache();
        }
        return instance;
    }


    @SuppressWarnings("unchecked")
    private synchronized void sortItems(List items) {
        if (items != null) {
            Collections.sort(items, new ItemComparator());
        }
    }

    private synchronized void sortCached() {
        sortItems(cachedItems);
    }


    class ItemComparator implements Comparator {

        final IndexKeyComparator keys = new IndexKeyComparator(TrackerDataCache.this);

        public int compareItems(TrackerLocation lhs, TrackerLocation rhs) {
            return keys.compareKeys(lhs.extraField, rhs.extraField);
        }


        @Override
        public int compare(Object a1, Object a2) {
            TrackerLocation lhs = (TrackerLocation) a1;
            TrackerLocation rhs = (TrackerLocation) a2;
            return compareItems(lhs, rhs);
        }
    }


    public void setCurrent(TrackerLocation current) {
        this.current = current;
    }

    /**
     * Appends and then re-sorts the whole filtered list; unlike addCached, it does not notify
     * observers.
     */
    public void addFilteredItems(List<TrackerLocation> items) {
        filteredItems.addAll(items);
        sortItems(filteredItems);
    }


    /**
     * Collects each distinct extraField once, with an optional leading "*", and sorts them in the
     * same order as the lists. For keys B, @, A, B with addEmpty, letterList is [*, B, @, A], and
     * sorting gives [*, @, A, B]. A null list gives an empty array.
     */
    public String[] buildLetters(ArrayList<TrackerLocation> items, boolean addEmpty) {
        String[] arrays = null;
        if (items != null) {
            ArrayList<String> letterList = new ArrayList<>();
            if (addEmpty) {
                letterList.add("*");
            }

            for (TrackerLocation item : items) {
                if (!letterList.contains(item.extraField)) {
                    letterList.add(item.extraField);
                }

            }
            int sz = letterList.size();
            Collections.sort(letterList, new IndexKeyComparator(this));
            arrays = letterList.toArray(new String[sz]);
        }
        if (arrays == null) {
            arrays = new String[]{};
        }
        return arrays;
    }


    public void clearCached() {
        cachedItems.clear();
        notifyObservers();
    }


    /**
     * Appends every item, re-sorts the full cached list, and only then notifies, so observers
     * always see it in order.
     */
    public void addCached(List<TrackerLocation> items) {
        int sz = items.size();
        for (int i = 0; i < sz; i++) {
            TrackerLocation item = items.get(i);
            cachedItems.add(item);
        }
        sortCached();
        notifyObservers();
    }

    public TrackerLocation getCurrent() {
        return current;
    }


    public int cachedCount() {
        return cachedItems.size();
    }


    public void clearFiltered() {
        filteredItems.clear();
    }


    /**
     * Returns the internal list itself, so a caller's changes alter the cache directly.
     */
    public List<TrackerLocation> getFilteredItems() {
        return filteredItems;
    }


    /**
     * Also the live list; changes made through it skip sorting and do not notify observers.
     */
    public ArrayList<TrackerLocation> getCachedItems() {
        return cachedItems;
    }


    /**
     * Walks backwards so removing a cleared reference at index i does not shift entries still to
     * be visited.
     */
    public void notifyObservers() {
        final ArrayList<WeakReference<DataSetObserver>> observers = this.observers;
        final int count = observers.size();
        for (int i = count - 1; i >= 0; i--) {
            final DataSetObserver observer = observers.get(i).get();
            if (observer != null) {
                observer.onChanged();
            } else {
                observers.remove(i);
            }
        }
    }
}
