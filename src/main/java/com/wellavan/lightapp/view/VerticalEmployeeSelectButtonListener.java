/*
 * Handles the buttons of the confirm dialog shown by the vertical employee select view, choosing
 * what to do from the clicked view's id.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class VerticalEmployeeSelectButtonListener implements ConfirmDialog.ConfirmDialogListener {
    VerticalEmployeeSelectButtonListener(EmployeeSelectView_Vertical selectView) {
        super();
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first button opens the directory before notifying the optional callback, so the
            // directory opens even when no callback is set.
            case R.id.button1: {
                selectView.openDirectory();
                if (selectView.dialogCallback != null) {
                    selectView.dialogCallback.onButton1Click();
                }

                break;
            }
            case R.id.button2: {
                if (selectView.dialogCallback != null) {
                    selectView.dialogCallback.onButton2Click();
                }

                break;
            }
            // Clicks from any other id are ignored.
            default: {
                break;
            }
        }
    }

    final EmployeeSelectView_Vertical selectView;
}
