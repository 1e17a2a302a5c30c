/*
 * Shows the error text from a failed customer-service login as a toast, using the context of the
 * activity reached through the callback's parent listener.
 */
package com.wellavan.base.login;

import com.wellavan.lightapp.view.CustomToast;

class ErrorToastRunnable implements Runnable {

    private final KefuLoginCallback parent;

    private final String message;
    ErrorToastRunnable(KefuLoginCallback parent, String message){
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        CustomToast.showToast(parent.parent.activity.mContext, message, 0);
    }
}
