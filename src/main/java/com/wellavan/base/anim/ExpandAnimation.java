/*
 * Animates a view's height by rewriting its layout params on every frame rather than scaling its
 * drawing. Callers set the target and the start and end heights before starting it.
 */
package com.wellavan.base.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * 上滑下拉的动画渐变
 */
public class ExpandAnimation extends ScaleAnimation {
    private int startHeight;
    private int endHeight;
    private int initialHeight;
    private int finalHeight;
    private View target;

    public ExpandAnimation(float fromX, float toX, float fromY, float toY) {
        super(fromX, toX, fromY, toY);
    }

    public void setStartHeight(int startHeight) {
        this.startHeight = startHeight;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (target != null) {
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            if (finalHeight - initialHeight != 0) {
                lp.height = (int) (initialHeight + (finalHeight - initialHeight) * interpolatedTime);
                target.setLayoutParams(lp);
            }
            // Linear interpolation: start 100 and end 300 at interpolatedTime 0.5 gives a height
            // of 200; equal heights leave the layout params untouched.
            if (endHeight - startHeight != 0) {
                lp.height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
                target.setLayoutParams(lp);
            }
        }
    }

    public void setEndHeight(int endHeight) {
        this.endHeight = endHeight;
    }

    /**
     * Tells the animation framework that the view's bounds change, which it uses when deciding
     * what to invalidate.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
