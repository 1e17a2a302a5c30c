/*
 * Runnable that invalidates the owning FloatScrollView, so running or posting it requests a
 * redraw.
 */
package com.wellavan.lightapp.kehu.view;

// Task to invalidate scroll
class FloatScrollInvalidateTask implements Runnable {
    final FloatScrollView owner;

    FloatScrollInvalidateTask(FloatScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.invalidate();
    }
}
