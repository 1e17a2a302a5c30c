/*
 * Handles the two buttons of the confirm dialog shown before a vertical date view's picker.
 * Button1 opens the date picker on the text view captured at construction, then notifies the pick
 * dialog listener with onPickDialogConfirm. Button2 only calls onPickDialogCancel. Both
 * notifications are skipped when no listener is set.
 */
package com.wellavan.lightapp.view;

import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class DateVerticalDialogListener implements com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener
{
    final BaseDateView_vertical dateView;
    final TextView textView;
    
    DateVerticalDialogListener(BaseDateView_vertical aThis, TextView textView)
    {
        this.dateView = aThis;
        this.textView = textView;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                this.dateView.showDatePicker(this.textView);
                if (this.dateView.pickDialogListener != null) {
                    this.dateView.pickDialogListener.onPickDialogConfirm();
                }
                break;
            case R.id.button2:
                if (this.dateView.pickDialogListener != null) {
                    this.dateView.pickDialogListener.onPickDialogCancel();
                }
                break;
        }
    }
}
