/*
 * Callback for the customer-service login started from the add menu. On success it opens the
 * customer-service screen, and on error it toasts the error text, both posted to the activity's UI
 * thread. Progress reports are ignored.
 */
package com.wellavan.base.login;

import com.hyphenate.helpdesk.callback.Callback;

class KefuLoginCallback implements Callback{

    final MenuItemClickListener parent;

    KefuLoginCallback(MenuItemClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.activity.runOnUiThread(new KefuOpenRunnable(this));
    }

    @Override
    public void onError(int i, String s) {
        parent.activity.runOnUiThread(new ErrorToastRunnable(this, s));
    }

    @Override
    public void onProgress(int i, String s) {

    }
}
