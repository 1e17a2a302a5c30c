/*
 * Redraws the BaseDateView's content view when run; the text watcher posts it, so drawing follows
 * the edit.
 */
package com.wellavan.lightapp.view;

class DateViewInvalidateRunnable implements Runnable
{
    final DateViewTextWatcher watcher;
    
    DateViewInvalidateRunnable(DateViewTextWatcher aThis)
    {
        this.watcher = aThis;
    }
    
    @Override
    public void run() {
        watcher.view.contentView.invalidate();
    }
}
