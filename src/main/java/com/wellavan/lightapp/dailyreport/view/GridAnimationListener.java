/*
 * Drives a ChanelGridView's move animation. When an animation starts, the grid is marked as
 * animating. When an animation whose toString matches the grid's animationTag ends, the channel
 * moves in the adapter from currentPosition to targetPosition, both position fields take the
 * target, and the animating flag is cleared.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.animation.Animation;

class GridAnimationListener implements Animation.AnimationListener {

    final ChanelGridView gridView;

    GridAnimationListener(ChanelGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        gridView.animating = true;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the tagged animation commits the move; when any other animation ends, nothing
        // changes.
        if (animation.toString().equalsIgnoreCase(gridView.animationTag)) {
            DraggableChannelAdapter adapter = (DraggableChannelAdapter) gridView.getAdapter();
            ((DraggableChannelAdapter) adapter).moveChannel(gridView.currentPosition, gridView.targetPosition);
            gridView.currentPosition = gridView.targetPosition;
            gridView.displayedPosition = gridView.targetPosition;
            gridView.animating = false;
        }
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
}
