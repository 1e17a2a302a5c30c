/*
 * Opens the customer-service screen on the main activity after the login callback reports success.
 */
package com.wellavan.base.login;

class KefuOpenRunnable implements Runnable {

    private final KefuLoginCallback parent;

    KefuOpenRunnable(KefuLoginCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.toKeFu();
    }
}
