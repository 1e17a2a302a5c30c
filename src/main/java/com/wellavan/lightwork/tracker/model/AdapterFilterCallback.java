/*
 * Moves search results from ListFilter into the adapter's rows, reports whether the result is
 * empty (a null result counts as empty), and then redraws the list.
 */
package com.wellavan.lightwork.tracker.model;

import java.util.ArrayList;

class AdapterFilterCallback implements ListFilter.ResultCallback {

    final TrackerListAdapter adapter;

    AdapterFilterCallback(TrackerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFiltered(ArrayList<TrackerLocation> results, String constraint) {
        adapter.items.clear();
        if(results!=null){
            adapter.items.addAll(results);
            if(results.size()==0){
                adapter.notifyEmptyState(true);
            }else{
                adapter.notifyEmptyState(false);
            }
        }else{
            adapter.notifyEmptyState(true);
        }
        // This runs after the empty-state call, so the toggle listener hears about emptiness
        // before the rows are redrawn.
        adapter.notifyDataSetChanged();
    }

}
