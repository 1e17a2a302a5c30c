/*
 * Process-wide singleton holding the history items that HistoryListAdapter and PopupHistoryAdapter
 * both display, plus a shared Reloadable listener slot. Each change to the items, through addAll
 * or clear, calls notifyObservers, which sends onChanged to every registered observer that is
 * still reachable.
 */
package com.wellavan.lightwork.tracker.model;

import android.database.DataSetObserver;

import com.wellavan.lightwork.tracker.TrackerHistoryActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HistoryDataManager {
	
	private static HistoryDataManager instance;
	
	private ArrayList<HistoryItem> items = new ArrayList<HistoryItem>(100);
	
	private final ArrayList<WeakReference<DataSetObserver>> observers = 
			new ArrayList<WeakReference<DataSetObserver>>();
	
	private TrackerHistoryActivity.Reloadable listener;
	
	public static HistoryDataManager getInstance() {
		if (instance == null) {
			instance = new HistoryDataManager();
		}
		return instance;
	}
	
	private HistoryDataManager() {}
	
	public HistoryItem getItem(int position) {
		return items.get(position);
	}
	
	/**
	 * Only a weak reference is kept, so the caller must hold the observer strongly or it may be
	 * collected and silently dropped.
	 */
	public void registerObserver(DataSetObserver observer) {
		WeakReference<DataSetObserver> weakRef = 
				new WeakReference<DataSetObserver>(observer);
		this.observers.add(weakRef);
	}
		
	public void setListener(TrackerHistoryActivity.Reloadable listener){
		this.listener = listener;
	}
	
	/**
	 * Appends in order and notifies once for the whole batch, not once per item.
	 */
	public void addAll(ArrayList<HistoryItem> newItems) {
		int size = newItems.size();
		for (int i=0; i<size; i++) {
			items.add(newItems.get(i));
			
		}
		notifyObservers();
	}
	
	public TrackerHistoryActivity.Reloadable getListener(){
		return this.listener;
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
		// Walks backwards so remove(i) only shifts entries already visited; references whose
		// observer was collected are pruned here.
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
