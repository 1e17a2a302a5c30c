/*
 * Singleton list of location records behind HistoryAdapter. Each addItem and clear notifies every
 * registered observer that is still reachable, and observers are held only through weak
 * references.
 */
package com.wellavan.lightwork.tracker.model;

import android.database.DataSetObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TrackerDataManager {
	
	private static TrackerDataManager instance;
	
	private ArrayList<LocationRecord> items = new ArrayList<LocationRecord>(3);
	private final ArrayList<WeakReference<DataSetObserver>> observers = 
			new ArrayList<WeakReference<DataSetObserver>>();
	
	public static TrackerDataManager getInstance() {
		if (instance == null) {
			instance = new TrackerDataManager();
		}
		return instance;
	}
	
	private TrackerDataManager() {}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus one.
	 */
	public LocationRecord getItem(int position) {
		return this.items.get(position);
	}
	
	public void registerObserver(DataSetObserver observer) {
		WeakReference<DataSetObserver> weakRef = 
				new WeakReference<DataSetObserver>(observer);
		this.observers.add(weakRef);
	}
	
	/**
	 * Notifies once per record, so adding many records triggers as many list refreshes.
	 */
	public void addItem(LocationRecord record) {
		items.add(record);
		notifyObservers();
	}
	
	public void clear() {
		this.items.clear();
		notifyObservers();
	}
	
	public int getCount() {
		return this.items.size();
	}
	
	public void clearObservers() {
		if (this.observers != null) {
			this.observers.clear();
		}
	}
	
	public void notifyObservers() {
		final ArrayList<WeakReference<DataSetObserver>> obss = this.observers;
		// Iterates from the end so removing a cleared reference at i leaves the unvisited lower
		// indices in place.
		for (int i=obss.size()-1; i>=0; i--) {
			DataSetObserver observer = obss.get(i).get();
			if (observer != null) {
				observer.onChanged();
			} else {
				obss.remove(i);
			}
		}
	}
}
