/*
 * Searches ListFilter's items on the Android Filter worker thread, then hands the matching list to
 * the owner's callback on the UI thread. An empty or null query returns every item in its original
 * order. Otherwise an item is kept when any one of its text fields matches.
 */
package com.wellavan.lightwork.tracker.model;

import android.widget.Filter;

import java.util.ArrayList;

class ListSearchFilter extends Filter {

    final ListFilter owner;

    ListSearchFilter(ListFilter listFilter) {
        this.owner = listFilter;
    }


    /**
     * Runs on Filter's worker thread and builds a new list on each call, so a list already
     * handed to the listener is not changed here.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<TrackerLocation> results = new ArrayList<>();

        FilterResults filterResults = new FilterResults();

        // A query of length zero copies the whole source list, so clearing the search box brings
        // every row back.
        if (constraint == null || constraint.length() == 0) {
            for (int i = 0; i < owner.items.size(); i++) {
                TrackerLocation item = owner.items.get(i);
                results.add(item);
            }
            filterResults.count = results.size();
            filterResults.values = results;

        } else {
            for(int i=0; i<owner.items.size(); i++){
                TrackerLocation item = owner.items.get(i);
                // nameEn is the second space-separated word of nameSpell, or "" when there is
                // none; for "zhang san" it is "san".
                String nameEn = "";
                if (item.nameSpell.split(" ").length > 1) {
                    nameEn = item.nameSpell.split(" ")[1];
                }
                // Name, department and mobile match when they contain the query as typed, with
                // case mattering. nameSpell and nameEn must start with the lower-cased query: "Sa"
                // becomes "sa" and matches "san", but "an" does not.
                if ((item.name.contains(constraint))
                        || (item.deptName.contains(constraint))
                        || (item.nameSpell.startsWith(constraint.toString().toLowerCase()))
                        || (nameEn.startsWith(constraint.toString().toLowerCase()))
                        || (item.mobile.contains(constraint))) {
                    results.add(item);
                }
            }
            filterResults.count = results.size();
            filterResults.values = results;
        }
        return filterResults;
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // With no listener set, the result is dropped and owner.results keeps the list from the
        // previous publish.
        if(owner.listener!=null){
            owner.results = (ArrayList<TrackerLocation>)results.values;
            owner.listener.onFiltered(owner.results, constraint == null ? "" : constraint.toString());
        }
    }

}
