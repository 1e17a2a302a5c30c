/*
 * Runnable that redraws the watcher owner's content view, so a redraw can be queued instead of run
 * at once.
 */
package com.wellavan.lightapp.syorder.view;

class DateInvalidateTask implements Runnable {
    final DateTextWatcher watcher;

    DateInvalidateTask(DateTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.owner.contentView.invalidate();
    }
}
