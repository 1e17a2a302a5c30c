/*
 * Handles clicks on the employee select view. Nothing happens unless the view is editable; then it
 * shows the select dialog when a dialog title is set, and otherwise opens the directory directly.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class EmployeeSelectClickListener implements View.OnClickListener {
    EmployeeSelectClickListener(EmployeeSelectView selectView) {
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

    final EmployeeSelectView selectView;
}
