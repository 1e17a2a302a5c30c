/*
 * Runs one step of the drag layout's auto-scroll. It moves the dragged item by the stored step,
 * but only while a drag is active and the scroll container has actually scrolled away from the Y
 * position captured at construction.
 */
package com.wellavan.lightapp.view;

class AutoScrollRunnable implements Runnable {
    AutoScrollRunnable(DragLinearLayout layout, int lastScrollY, int velocityToIndex) {
        super();
        this.layout = layout;
        this.lastScrollY = lastScrollY;
        this.velocityToIndex = velocityToIndex;
    }

    @Override
    public void run() {
        // only move the dragged item if the container actually scrolled
        if ((layout.draggedItem.dragging) && (lastScrollY != layout.scrollContainer.getScrollY())) {
            // The new offset is the item's current total offset plus the stored step, so each run
            // pushes the item further by that amount.
            DragLinearLayout.onDrag(layout, layout.draggedItem.totalOffset + velocityToIndex);
        }

    }

    final DragLinearLayout layout;
    final int lastScrollY;
    final int velocityToIndex;

}
