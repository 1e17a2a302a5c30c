/*
 * On click of an editable BaseSelectMultView, shows the titled dialog when a dialog title exists.
 * Otherwise it disables the customer layout and calls attachAndReload directly. Non-editable views
 * ignore the click.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class SelectMultClickListener implements android.view.View.OnClickListener
{
    final BaseSelectMultView view;
    
    SelectMultClickListener(BaseSelectMultView aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        if (this.view.editable) {
            // 有标题的用对话框,无的走通常方法
            if (this.view.dialogTitle != null)
                this.view.showDialog(this.view.dialogTitle);
            else {
                this.view.customerLayout.setEnabled(false);
                this.view.attachAndReload();
            }
        }
    }
}
