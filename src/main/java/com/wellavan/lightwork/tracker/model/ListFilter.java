/*
 * Holds the list that ListSearchFilter searches, the last list it published, and the callback that
 * receives each result. The single Filter made per instance reads and writes these shared fields.
 */
package com.wellavan.lightwork.tracker.model;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ListFilter {

    List<TrackerLocation> items;

    ArrayList<TrackerLocation> results;

    ResultCallback listener;

    private Filter filter = new ListSearchFilter(this);

    public ListFilter(List<TrackerLocation> items) {
        this.items = items;
        // A null list becomes an empty one, so the filter can call size() without checking for
        // null.
        if(this.items == null){
            this.items = new ArrayList<TrackerLocation>();
        }

    }


    public Filter getFilter() {
        return filter;
    }


    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }


    public interface ResultCallback {

        void onFiltered(ArrayList<TrackerLocation> results, String constraint);
    }

}
