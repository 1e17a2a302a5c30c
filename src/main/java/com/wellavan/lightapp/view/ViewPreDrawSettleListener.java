/*
 * Acts once before the next draw, after layout has placed a view at its new top. It animates the
 * view's y from the old top to the new one, over a duration the layout computes from the distance.
 * It also attaches a listener that records the animator on the item at nextPosition.
 */
package com.wellavan.lightapp.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

class ViewPreDrawSettleListener implements ViewTreeObserver.OnPreDrawListener {
    ViewPreDrawSettleListener(DragLinearLayout layout, ViewTreeObserver observer, View view, float startTop, int nextPosition) {
        super();
        this.layout = layout;
        this.observer = observer;
        this.view = view;
        this.startTop = startTop;
        this.nextPosition = nextPosition;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run for one frame only; left registered, every later
        // draw would start another animation.
        observer.removeOnPreDrawListener(this);
        // animate the view from its old position to its new top after layout
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", new float[]{startTop, view.getTop()}).setDuration(DragLinearLayout.getTranslateDuration(layout, (float) view.getTop() - startTop));
        animator.addListener(new ItemSettleAnimatorListener(this, animator));
        animator.start();
        return true;
    }

    final DragLinearLayout layout;
    final ViewTreeObserver observer;
    final View view;
    final float startTop;
    final int nextPosition;

}
