/*
 * Passes a tap on an option's icon to the adapter's current item click listener, and does nothing
 * when none is set.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

class FilterEditClickListener implements View.OnClickListener {

    final FilterEditAdapter adapter;


    FilterEditClickListener(FilterEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.itemClickListener)
            adapter.itemClickListener.onItemClick(v);
    }
}
