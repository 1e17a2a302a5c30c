/*
 * Adds an elastic overscroll to a ScrollView. When a drag pulls past the top or bottom edge, the
 * first child moves by half the finger distance, and on release it slides back over 300 ms.
 * onFinishInflate captures that child and onLayout records its resting bounds. dispatchTouchEvent
 * sets the atTop and atBottom flags on ACTION_DOWN, or on the first move once an edge is reached,
 * and uses them to decide whether to shift the child. Every event still goes on to the normal
 * ScrollView handling afterwards.
 */
package com.wellavan.base.login.mainview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomReboundScrollView extends ScrollView
{
    /**
     * First child taken at inflation; it stays null when the view is built in code or has no
     * child, and then all touch handling is left to ScrollView.
     */
    private View contentView;

    private float touchStartY;

    /**
     * The child's laid-out bounds, refreshed on every layout; every shift is applied relative to
     * them and the release restores them.
     */
    private Rect originalRect = new Rect();

    private boolean atTop = false, atBottom = false, moved = false;

    public CustomReboundScrollView(Context context) {
        super(context);
    }

    public CustomReboundScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private boolean isAtTop() {
        return getScrollY() == 0
                || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isAtBottom() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();

                atBottom = isAtBottom();

                touchStartY = ev.getY();

                break;

            case MotionEvent.ACTION_UP:
                if (moved) {

                    // Animates from the child's current shifted top back to its resting top; the
                    // layout call just after moves the child home at once, and the animation only
                    // shows that jump as a slide.
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            contentView.getTop(), originalRect.top);

                    anim.setDuration(300);

                    contentView.startAnimation(anim);

                    contentView.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);

                    atTop = atBottom = moved = false;

                }
                break;

            case MotionEvent.ACTION_MOVE:

                // The gesture did not start at an edge, so the start point is re-based and the
                // edges re-checked on each move; the pull is then measured from where an edge was
                // first reached, not from the original touch.
                if (!atTop && !atBottom) {
                    touchStartY = ev.getY();

                    atTop = isAtTop();

                    atBottom = isAtBottom();

                    break;
                }

                int deltaY = (int) (ev.getY() - touchStartY);

                boolean shouldMove = (atTop && deltaY > 0)
                        || (atBottom && deltaY < 0)
                        || (atTop && atBottom);

                if (shouldMove) {

                    // Halving gives the rubber-band resistance: a 120 px drag moves the child 60
                    // px. When the content fits entirely, atTop and atBottom are both true and the
                    // child follows the finger either way.
                    int offset = (int) (deltaY * 0.5f);

                    contentView.layout(originalRect.left, originalRect.top
                            + offset, originalRect.right, originalRect.bottom
                            + offset);

                    moved = true;
                }

                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (contentView != null) {
            originalRect.set(contentView.getLeft(), contentView.getTop(),
                    contentView.getRight(), contentView.getBottom());
        }
    }

}
