/*
 * Starts a new background thread that runs TouchEventRunnable, because
 * Instrumentation.sendPointerSync must not be called on the main application thread.
 */
package com.wellavan.lightapp.product;

class ClickSimulateRunnable implements Runnable {
    final ProductSearchActivityNew activity;

    ClickSimulateRunnable(ProductSearchActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        (new Thread(new TouchEventRunnable(this))).start();
    }
}
