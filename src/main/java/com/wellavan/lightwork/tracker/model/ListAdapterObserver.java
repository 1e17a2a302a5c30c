/*
 * Relays data-set events to one HistoryListAdapter; both callbacks call notifyDataSetChanged, so
 * invalidation only triggers a redraw.
 */
package com.wellavan.lightwork.tracker.model;

import android.database.DataSetObserver;

class ListAdapterObserver extends DataSetObserver {
    final HistoryListAdapter adapter;

    ListAdapterObserver(HistoryListAdapter adapter) {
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
