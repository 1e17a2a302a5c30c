/*
 * Redraws the whole window by invalidating the decor view, and the watcher's context must be an
 * Activity for the cast to work.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;

/**
 * Selector, 刷新窗口 DecorView;
 */
class SelectDecorRefreshTask implements Runnable {
    final SelectTextWatcher owner;

    SelectDecorRefreshTask(SelectTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((Activity) owner.context).getWindow().getDecorView().invalidate();
    }
}
