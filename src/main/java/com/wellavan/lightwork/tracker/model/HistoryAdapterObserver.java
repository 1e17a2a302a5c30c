/*
 * Forwards data-set events from a data manager to one HistoryAdapter, handling invalidation the
 * same as a change so the list just redraws.
 */
package com.wellavan.lightwork.tracker.model;

import android.database.DataSetObserver;

class HistoryAdapterObserver extends DataSetObserver {
    final HistoryAdapter adapter;

    HistoryAdapterObserver(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
    	this.adapter.notifyDataSetChanged();
    }
}
