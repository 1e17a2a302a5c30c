/*
 * Rebuilds the map fragment's markers from the shared TrackerDataCache on a separate thread,
 * refilling TrackerMainActivity.allList and passing that list to the fragment.
 */
package com.wellavan.lightwork.tracker;

import android.support.v4.app.Fragment;

import com.wellavan.lightwork.tracker.model.TrackerDataCache;

class FragmentRefreshThread extends Thread {
    final Fragment fragment;
    final TrackerMainActivity activity;

    FragmentRefreshThread(TrackerMainActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((TrackerMapFragment)fragment).markerOptions.clear();

        // allList is cleared and refilled in place, so the cached items come first and the current
        // item is appended last.
        activity.allList.clear();
        activity.allList.addAll(TrackerDataCache.getInstance().getCachedItems());
        activity.allList.add(TrackerDataCache.getInstance().getCurrent());

        ((TrackerMapFragment) fragment).replaceItems(activity.allList);
        ((TrackerMapFragment) fragment).refreshMarkers();
    }
}
