/*
 * On click, calls animateIn on the owner's sheet.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class SheetAnimateClickListener implements View.OnClickListener 
{
	final ActionSheet owner;
	
    SheetAnimateClickListener(ActionSheet owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.sheet.animateIn();
    }
}
