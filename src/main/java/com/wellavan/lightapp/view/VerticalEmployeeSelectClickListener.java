/*
 * Handles clicks on the vertical employee select view. Nothing happens unless it is editable; then
 * it shows the select dialog when a dialog title is set, and otherwise opens the directory
 * directly.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class VerticalEmployeeSelectClickListener implements View.OnClickListener {
    VerticalEmployeeSelectClickListener(EmployeeSelectView_Vertical selectView) {
        super();
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        if (selectView.editable)
            if (selectView.dialogTitle != null) {
                selectView.showSelectDialog(selectView.dialogTitle);
            } else {
                selectView.openDirectory();
            }

    }

    final EmployeeSelectView_Vertical selectView;
}
