/*
 * Runnable posted by NewPlanSelectListener that invalidates the new-plan window's decor view,
 * forcing it to redraw.
 */
package com.wellavan.lightapp.visit;

class NewPlanDelayedRedrawTask implements Runnable {

	private final NewPlanSelectListener owner;
	
	NewPlanDelayedRedrawTask(NewPlanSelectListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		owner.activity.getWindow().getDecorView().invalidate();
	}
	
	
}
