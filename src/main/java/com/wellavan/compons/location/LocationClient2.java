package com.wellavan.compons.location;

import android.content.Context;

/**
 * The locating client under the names most screens use: a {@link LocationService} that is given
 * its context and timeout first, then started and stopped. "GPS" names the AMap source here and
 * "network" the Baidu one; the priority and only modes choose the same single source.
 */
public class LocationClient2 extends LocationService {

    private Context context;

    public LocationClient2(LocationCallback callback) {
        super(callback);
        useBaidu();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTimeout(int timeoutMillis) {
        setTimeoutMillis(timeoutMillis);
    }

    /** Sets up the chosen source on the context and starts locating. */
    public void start() {
        start(context);
        startLocating();
    }

    public void stop() {
        stopLocating();
    }

    public void release() {
        destroy();
    }

    /** Stops a running attempt, so the next start begins afresh. */
    public void reset() {
        stopLocating();
    }

    /** Nothing to prepare beyond what the service does; kept for the screens that call it. */
    public void prepare() {
    }

    public void useGpsPriority() {
        useGps();
    }

    public void useGpsOnly() {
        useGps();
    }

    public void setGpsMode() {
        useGps();
    }

    public void useGpsProvider() {
        useGps();
    }

    public void selectSecondaryProvider() {
        useGps();
    }

    public void useNetworkPriority() {
        useBaidu();
    }

    public void useNetworkOnly() {
        useBaidu();
    }

    public void setNetworkMode() {
        useBaidu();
    }

    public void useNetworkProvider() {
        useBaidu();
    }

    public void selectPrimaryProvider() {
        useBaidu();
    }
}
