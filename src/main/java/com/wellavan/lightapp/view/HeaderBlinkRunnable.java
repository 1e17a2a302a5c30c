/*
 * Toggles the owner's header to GONE and straight back to VISIBLE each time it runs.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class HeaderBlinkRunnable implements Runnable 
{
	final ActionSheet owner;
	
    HeaderBlinkRunnable(ActionSheet owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.header.setVisibility(View.GONE);
        owner.header.setVisibility(View.VISIBLE);
    }
}
