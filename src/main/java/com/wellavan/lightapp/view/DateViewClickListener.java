/*
 * On click, opens the date picker for the BaseDateView's content view. It goes through the pick
 * dialog first when a pick-date title is set, and straight to the picker when the title is null.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class DateViewClickListener implements android.view.View.OnClickListener
{
    final BaseDateView view;
    
    DateViewClickListener(BaseDateView aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v)
    {
        if (this.view.pickDateTitle != null) {
            this.view.showPickDialog(this.view.pickDateTitle, this.view.contentView);
        }
        else {
            this.view.showPicker(this.view.contentView);
        }
    }
}
