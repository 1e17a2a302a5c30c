/*
 * Scrolls the type list so that the offset typeListHeight lands mid-view, clamped at 0. For
 * example, 900 minus half of a 600 px view gives 600.
 */
package com.wellavan.lightapp.product;

class ScrollToSelectedRunnable implements Runnable {
    final ProductSelectActivityNew activity;

    ScrollToSelectedRunnable(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void run() {
        activity.typeScrollView.scrollTo(0, Math.max(0, activity.typeListHeight - (activity.typeScrollView.getHeight() / 2)));
    }
}
