/*
 * A click listener for the map fragment whose onClick does nothing, so clicks on the view it is
 * set on have no effect.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final TrackerMapFragment fragment;

    NoOpClickListener(TrackerMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
