/*
 * Redraws the vertical date view's content text view when run; the text watcher posts it, so the
 * redraw comes after the edit.
 */
package com.wellavan.lightapp.view;

class DateVerticalInvalidateRunnable implements Runnable
{
    final DateVerticalTextWatcher watcher;
    
    DateVerticalInvalidateRunnable(DateVerticalTextWatcher aThis)
    {
        this.watcher = aThis;
    }
    
    @Override
    public void run() {
        watcher.view.tvContent.invalidate();
    }
}
