/*
 * Runs on its own thread. It empties the map fragment's marker option list, reached through the
 * handler's fragment reference, and only then calls refreshMarkers on that same fragment.
 */
package com.wellavan.lightwork.tracker;

class ClearAndRefreshThread extends Thread {
    final TrackerMapFragment.MapMessageHandler handler;

    ClearAndRefreshThread(TrackerMapFragment.MapMessageHandler handler) {
        this.handler = handler;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.handler.fragmentRef.get().markerOptions.clear();
        this.handler.fragmentRef.get().refreshMarkers();
    }
}
