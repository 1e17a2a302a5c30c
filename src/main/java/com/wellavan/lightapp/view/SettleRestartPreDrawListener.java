/*
 * Acts once before the next draw. It recomputes the dragged item's target top after layout and, if
 * a settle animation is running, cancels it and starts a new one toward the new target.
 */
package com.wellavan.lightapp.view;

import android.util.Log;
import android.view.ViewTreeObserver;

class SettleRestartPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    SettleRestartPreDrawListener(DragLinearLayout layout, ViewTreeObserver observer) {
        super();
        this.layout = layout;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        layout.draggedItem.updateTargetTop();
        if (layout.draggedItem.isSettling()) {
            Log.d(DragLinearLayout.LOG_TAG, "Updating settle animation");
            // Listeners are removed before cancelling, so the cancel does not deliver the old
            // animation's callbacks while the new settle starts.
            layout.draggedItem.settleAnimation.removeAllListeners();
            layout.draggedItem.settleAnimation.cancel();
            layout.startSettleAnimation();
        }

        // Returning true lets the current frame draw.
        return true;
    }

    final DragLinearLayout layout;
    final ViewTreeObserver observer;

}
