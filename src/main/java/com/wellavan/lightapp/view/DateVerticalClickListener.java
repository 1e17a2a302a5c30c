/*
 * On click, opens the date picker for the vertical date view's content field. When a dialog title
 * is set, a confirm dialog is shown first instead.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class DateVerticalClickListener implements View.OnClickListener
{
    final BaseDateView_vertical view;
    
    DateVerticalClickListener(BaseDateView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        if (this.view.dialogTitle != null)
            this.view.showConfirmDialog(this.view.dialogTitle, this.view.tvContent);
        else
            this.view.showDatePicker(this.view.tvContent);
    }
}
