/*
 * Runnable that invalidates the owning ListViewInScroller, so running or posting it requests a
 * redraw.
 */
package com.wellavan.lightapp.kehu.view;

// Task to invalidate list view
class ListViewInvalidateTask implements Runnable {
    final ListViewInScroller owner;

    ListViewInvalidateTask(ListViewInScroller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.invalidate();
    }
}
