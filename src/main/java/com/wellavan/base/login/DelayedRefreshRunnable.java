/*
 * Each run posts a RefreshRunnable 500 ms later on a Handler created on the running thread, which
 * therefore needs a Looper.
 */
package com.wellavan.base.login;

import android.os.Handler;

/**
 * 延时500毫秒后再执行刷新
 *
 */
class DelayedRefreshRunnable implements Runnable {
    final LoginMainActivity activity;

    DelayedRefreshRunnable(LoginMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Handler handler = new Handler();
        handler.postDelayed(new RefreshRunnable(this), 500);
    }
}
