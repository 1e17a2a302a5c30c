/*
 * Listens to the dragged item's settle animation. On start it tells the item that settling began.
 * On end, but only if the item is still active, it drops the animation reference, finishes the
 * settle, restores the shadows to full opacity and puts back the saved layout transition.
 */
package com.wellavan.lightapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SettleAnimatorListener extends AnimatorListenerAdapter {
    SettleAnimatorListener(DragLinearLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (layout.draggedItem.active) {
            layout.draggedItem.settleAnimation = null;
            layout.draggedItem.onSettleEnd();
            if (layout.dragTopShadow != null) layout.dragTopShadow.setAlpha(0xFF);

            layout.dragBottomShadow.setAlpha(0xFF);
            // The saved transition is restored only when one was saved and none is set now, so a
            // transition already in place is not replaced.
            if ((layout.layoutTransition != null) && (layout.getLayoutTransition() == null))
                layout.setLayoutTransition(layout.layoutTransition);

        }

    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.draggedItem.onSettleStart();
    }

    final DragLinearLayout layout;
}
