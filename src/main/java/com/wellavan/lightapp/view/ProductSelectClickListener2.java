package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Toggles selection on tap, but only when the view is marked selectable.
 */
class ProductSelectClickListener2 implements View.OnClickListener
{
	final ProductSelectView_vertical view;
	
	ProductSelectClickListener2(ProductSelectView_vertical view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) 
    {
        if (view.selectable) 
        {           
            // A non-null current selection is re-applied through select; otherwise every selection
            // is cleared.
            if (view.selected != null) 
            {
            	view.select(view.selected);
            } 
            else //no select 
            {
            	view.clearSelection();
            }
        }
    }
}
