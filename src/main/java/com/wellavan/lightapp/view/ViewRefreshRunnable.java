/*
 * Runs the ActionSheet's refreshView when executed, so the refresh can be passed around as a
 * Runnable.
 */
package com.wellavan.lightapp.view;

class ViewRefreshRunnable implements Runnable {

	final ActionSheet actionSheet;
	ViewRefreshRunnable(ActionSheet actionSheet){
		this.actionSheet = actionSheet;
	}
	
	@Override
	public void run() {
		actionSheet.refreshView();
		
	}

}
