/*
 * Updates each frame of the settle animation. While the dragged item is active, it moves the item
 * to the animated offset, fades the shadows and invalidates the layout so it redraws.
 */
package com.wellavan.lightapp.view;

import android.animation.ValueAnimator;

class SettleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    SettleAnimatorUpdateListener(DragLinearLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (layout.draggedItem.active) {
            layout.draggedItem.updateOffset(((Float) animation.getAnimatedValue()).intValue());
            // fade the shadows out as the settle animation progresses
            int v = (int) ((1.0F - animation.getAnimatedFraction()) * 0xFF);
            if (layout.dragTopShadow != null) layout.dragTopShadow.setAlpha(v);

            layout.dragBottomShadow.setAlpha(v);
            layout.invalidate();
        }

    }


    final DragLinearLayout layout;

}
