package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Opens the product selector on tap, but only when the view is marked selectable.
 */
class VerticalProductSelectClickListener implements View.OnClickListener
{
	final ProductSelectView_vertical view;
	
	VerticalProductSelectClickListener(ProductSelectView_vertical view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) 
    {
        if (view.selectable) 
        {           
            view.openSelector();
        }
    }
}
