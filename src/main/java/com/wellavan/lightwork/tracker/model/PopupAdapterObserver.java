/*
 * Relays data-set events to one PopupHistoryAdapter, treating onInvalidated like onChanged so the
 * popup list simply redraws.
 */
package com.wellavan.lightwork.tracker.model;

import android.database.DataSetObserver;

class PopupAdapterObserver extends DataSetObserver {
    final PopupHistoryAdapter adapter;

    PopupAdapterObserver(PopupHistoryAdapter adapter) {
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
