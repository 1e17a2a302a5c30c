/*
 * Closes the action sheet when a touch is released below the top offset of its action view group.
 * Every touch event is consumed.
 */
package com.wellavan.lightapp.view;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.wellavan.client.R;

class OutsideTouchListener implements View.OnTouchListener
{
    final ActionSheet dialog;
    
    OutsideTouchListener(ActionSheet aThis)
    {
        this.dialog = aThis;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = dialog.sheetView.findViewById(R.id.action_viewgroup).getTop();
        int y = (int) event.getY();
        // Example: if the group's top is 400 and the finger lifts at y 420, the sheet closes; at y
        // 380 it stays.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dialog.dismiss();
            }
        }
        return true;
    }
}
