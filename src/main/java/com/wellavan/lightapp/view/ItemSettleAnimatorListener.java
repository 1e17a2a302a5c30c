/*
 * Tracks one item's move animation in the drag layout. On start it records the animator as the
 * running animation of the item holder at the pre-draw listener's next position, and on end it
 * sets that back to null.
 */
package com.wellavan.lightapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class ItemSettleAnimatorListener extends AnimatorListenerAdapter {
    ItemSettleAnimatorListener(ViewPreDrawSettleListener preDrawListener, ObjectAnimator animator) {
        super();
        this.preDrawListener = preDrawListener;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((DragLinearLayout.ItemHolder) preDrawListener.layout.draggableChildren.get(preDrawListener.nextPosition)).runningAnimation = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ((DragLinearLayout.ItemHolder) preDrawListener.layout.draggableChildren.get(preDrawListener.nextPosition)).runningAnimation = animator;
    }

    final ViewPreDrawSettleListener preDrawListener;
    /**
     * This is the same animator the listener is attached to; it is kept so that onAnimationStart
     * can store it on the item holder.
     */
    final ObjectAnimator animator;

}
