/*
 * Runs on the worker thread started by ClickSimulateRunnable and injects touch events into the app
 * through Instrumentation.
 */
package com.wellavan.lightapp.product;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;

class TouchEventRunnable implements Runnable {
    final ClickSimulateRunnable clickRunnable;

    TouchEventRunnable(ClickSimulateRunnable clickRunnable) {
        this.clickRunnable = clickRunnable;
    }

    @Override
    public void run() {
        // sends a down and an up event at the same point to simulate a tap
        Instrumentation instrumentation = new Instrumentation();
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        // Both events take fresh uptime stamps and share the same coordinates, so the pair reads
        // as one tap rather than a drag.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 200.0F, 150.0F, 0);
        // sendPointerSync blocks until the event has been dispatched, which is why this runs off
        // the main thread.
        instrumentation.sendPointerSync(event);
        downTime = SystemClock.uptimeMillis();
        eventTime = SystemClock.uptimeMillis();
        event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 200.0F, 150.0F, 0);
        instrumentation.sendPointerSync(event);
    }
}
