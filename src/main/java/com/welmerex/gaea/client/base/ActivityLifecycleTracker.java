/*
 * Counts started activities in the shared static ExmobiApp.activityCount to spot moves between
 * background and foreground, and reports each move as a tracker event sent on its own thread. The
 * very first start sends event 1001 and clears app.firstLaunch. A later return to the foreground
 * sends 1102, starts location tracking with the B2F_TAG tag and may start a token refresh.
 * Dropping to zero started activities sends 1107 and starts tracking with the F2B_TAG tag. The
 * start check must read the count before the increment, and each stop decrements the same counter.
 */
package com.welmerex.gaea.client.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.xloc.broadcast.LocationTracker;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.RetokenRequest;
import com.wellavan.lightwork.tracker.net.TrackerRequestThread;
import com.wellavan.lightwork.tracker.net.request.TrackEventRequest;

import java.util.Date;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    final ExmobiApp app;

    ActivityLifecycleTracker(ExmobiApp app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The check runs before the increment below, so it is true only for the first activity to
        // start while none are started.
        if (ExmobiApp.activityCount == 0) {
            if (!app.firstLaunch) {
                TrackEventRequest event = new TrackEventRequest(app.getApplicationContext(), 1102, new Date());
                TrackerRequestThread thread = new TrackerRequestThread(null, event);
                thread.start();

                LocationTracker lt = new LocationTracker(ExmobiApp.instance);
                lt.startTracking(LocationTracker.B2F_TAG);

                // Login type "5" skips the token refresh; when no type is stored the default is
                // empty, which does not match, so the refresh check runs.
                if (!"5".equals(AppHelper.getString2(app.getApplicationContext(), "_loginType", ""))) {
                    long validtimestamp = LoginConfig.getInstance().getZkValidTimestamp(app.getApplicationContext());
                    long expiretime = StringUtils.parseLongOrDefault(LoginConfig.getInstance().getZkExpireTime(app.getApplicationContext()), -1L);
                    long now = System.currentTimeMillis();
                    // A refresh starts when less than half of validtimestamp remains before
                    // expiretime. For example, validtimestamp 3,600,000 with expiretime 1,000,000
                    // ms away gives 1,000,000 < 1,800,000, so a RetokenRequest starts. A missing
                    // or unparseable expire time becomes -1 and skips the refresh.
                    if (validtimestamp > 0 && expiretime > 0 && (expiretime - now < 50 * validtimestamp / 100)) {
                        RetokenRequest ntrequest = new RetokenRequest();
                        RequestThread t = new RequestThread(null, ntrequest);
                        t.start();
                        FileLog.writeErrorLog("TOKEN***retoken validtimestamp|nowtime|expiretime " + validtimestamp
                                + "|" + now + "|" + expiretime);
                    }
                }

            } else {
                TrackEventRequest event = new TrackEventRequest(app.getApplicationContext(), 1001, new Date());
                TrackerRequestThread thread = new TrackerRequestThread(null, event);
                thread.start();

                // Cleared only here, so every later return to the foreground takes the branch
                // above.
                app.firstLaunch = false;
            }
        }
        ExmobiApp.activityCount = ExmobiApp.activityCount + 1;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The decrement comes first, so the check below sees the count after this activity has
        // stopped.
        ExmobiApp.activityCount = ExmobiApp.activityCount - 1;
        // The event fires only when no activity is started and ExmobiApp.inBackground is false.
        if (ExmobiApp.activityCount == 0 && !ExmobiApp.inBackground) {
            TrackEventRequest event = new TrackEventRequest(app.getApplicationContext(), 1107, new Date());
            TrackerRequestThread thread = new TrackerRequestThread(null, event);
            thread.start();

            LocationTracker lt = new LocationTracker(ExmobiApp.instance);
            lt.startTracking(LocationTracker.F2B_TAG);
        }
    }
}
