/*
 * Runs refreshMarkers on a new thread, clearing markerOptions first so that method's empty-list
 * guard lets the rebuild proceed.
 */
package com.wellavan.lightwork.tracker;

class ZoomRefreshThread extends Thread {
    final MapStatusListener listener;

    ZoomRefreshThread(MapStatusListener mapstatuslistener)
    {
        listener = mapstatuslistener;
    }

    @Override
    public void run()
    {
        listener.owner.markerOptions.clear();
        listener.owner.refreshMarkers();
    }

}
