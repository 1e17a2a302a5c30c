/*
 * Dismisses the action sheet it was built with on any click, whatever view was clicked.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    DialogDismissClickListener(ActionSheet actionSheet) {
        super();
        this.actionSheet = actionSheet;
    }

    @Override
    public void onClick(View v) {
        actionSheet.dismiss();
    }

    final ActionSheet actionSheet;
}
