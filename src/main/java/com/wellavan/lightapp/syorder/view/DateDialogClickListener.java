/*
 * Handles the buttons of a confirm dialog shown before a date pick. The first button opens the
 * date view's picker for the stored text view and the second cancels; both then report to the
 * optional pickListener.
 */
package com.wellavan.lightapp.syorder.view;

import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;

class DateDialogClickListener implements ConfirmDialogListener {
    final SyBaseDateView dateView;
    /**
     * The text view the picker writes into, fixed when the listener is built.
     */
    final TextView textView;

    DateDialogClickListener(SyBaseDateView dateView, TextView textView) {
        this.dateView = dateView;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // The picker is shown before onPick is called, so the callback runs with the
                // picker already open.
                dateView.showPicker(textView);
                if (null != dateView.pickListener) {
                    dateView.pickListener.onPick();
                }
                break;

            case R.id.button2:
                if (null != dateView.pickListener) {
                    dateView.pickListener.onCancel();
                }
                break;

            default:
                break;
        }
    }
}
