package com.wellavan.lightapp.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that measures itself to its full height, for use inside other scrolling views.
 */
public class ExpandGridView extends GridView{

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, so AT_MOST with it
        // lets the grid lay out every row instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    // touch blank callback
    private OnTouchBlankPositionListener touchBlankListener;
    /**
     * INVALID_POSITION is what pointToPosition returns when the point hits no item.
     */
    private final int noPosition = INVALID_POSITION;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener the grid behaves exactly like a plain GridView.
        if(touchBlankListener != null){
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }
            // Only the finger-up of a gesture is checked, so a drag that ends on blank space also
            // counts as a blank touch.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                int motionPosition = pointToPosition((int)ev.getX(), (int)ev.getY());
                if (motionPosition == noPosition) {
                    // The grid still finishes its own handling of the finger-up, and the listener's
                    // result is combined with the grid's for this event.
                    boolean handled = super.onTouchEvent(ev);
                    return touchBlankListener.onTouchBlank() || handled;
                }
            }
        }
        // Touches on items, and all non-up actions, keep the normal item click behaviour.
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
