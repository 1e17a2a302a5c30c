package com.wellavan.lightapp.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wellavan.lightapp.view.GridViewWithHeaderAndFooter;

/**
 * GridViewWithHeaderAndFooter that reports touches on blank positions.
 */
public class ExpandGridViewWithHeaderAndFooter extends GridViewWithHeaderAndFooter {

    public ExpandGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    // touch blank callback
    private OnTouchBlankPositionListener touchBlankListener;
    /**
     * INVALID_POSITION is what pointToPosition returns when the point hits no item, header or
     * footer cell aside.
     */
    private final int noPosition = INVALID_POSITION;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener the grid behaves like its parent class.
        if(touchBlankListener != null){
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }
            // Only the finger-up is checked, so a drag that ends on blank space also counts as a
            // blank touch.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                int motionPosition = pointToPosition((int)ev.getX(), (int)ev.getY());
                if (motionPosition == noPosition) {
                    // The parent still finishes its handling of the finger-up, and the listener's
                    // result is combined with the parent's for this event.
                    boolean handled = super.onTouchEvent(ev);
                    return touchBlankListener.onTouchBlank() || handled;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * set touch blank callback listener
     */
    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener touchBlankListener){
        this.touchBlankListener = touchBlankListener;
    }

    /**
     * When touch blank position and listener exists, do
     * onTouchBlank() and return result.
     * If the return of onTouchBlank() is false,
     * the touch event will also pass to the item onClickListener.
     */
    public interface OnTouchBlankPositionListener{
        boolean onTouchBlank();
    }
}
