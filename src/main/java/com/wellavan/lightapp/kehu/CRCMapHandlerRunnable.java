/*
 * Draws customer markers on a worker thread, started by CRCMapHandler after a customer response,
 * reaching the activity through the handler.
 */
package com.wellavan.lightapp.kehu;

class CRCMapHandlerRunnable implements Runnable {

    final CRCMapHandler handler;
    
    CRCMapHandlerRunnable(CRCMapHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.drawCustomerMarkers();
    }

}
