/*
 * Answers the confirm dialog shown before a BaseDateView's picker. Button1 opens the picker on the
 * text view given at construction, then calls onConfirm on the view's listener. Button2 calls only
 * onCancel. Listener calls are skipped when the listener field is null, and any other button id
 * does nothing.
 */
package com.wellavan.lightapp.view;

import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class DateViewDialogListener implements com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener
{
    final BaseDateView dateView;
    final TextView textView;
    
    DateViewDialogListener(BaseDateView aThis, TextView textView)
    {
        this.dateView = aThis;
        this.textView = textView;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                this.dateView.showPicker(this.textView);
                if (this.dateView.pickDateclickListener != null) {
                    this.dateView.pickDateclickListener.onConfirm();
                }
                break;
            case R.id.button2:
                if (this.dateView.pickDateclickListener != null) {
                    this.dateView.pickDateclickListener.onCancel();
                }
                break;
        }
    }
}
