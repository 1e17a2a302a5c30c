/*
 * Handles the confirm dialog shown before the department selector. Button1 opens the selector with
 * openDeptSelector, then calls onSelectDialogConfirm on the view's select click listener. Button2
 * only calls onSelectDialogCancel. Without a listener, only the selector opening happens, and any
 * other id does nothing.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;

class DepartmentSelectDialogListener implements com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener
{
    final BaseDepartmentSelectView_vertical view;
    
    DepartmentSelectDialogListener(BaseDepartmentSelectView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                this.view.openDeptSelector();
                if (this.view.selectClickListener != null) {
                    this.view.selectClickListener.onSelectDialogConfirm();
                }
                break;
            case R.id.button2:
                if (this.view.selectClickListener != null) {
                    this.view.selectClickListener.onSelectDialogCancel();
                }
                break;
        }
    }
}
