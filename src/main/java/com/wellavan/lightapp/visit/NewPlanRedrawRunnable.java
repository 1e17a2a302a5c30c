/*
 * Runnable that invalidates the new-plan activity's window decor view, so the whole window is
 * redrawn.
 */
package com.wellavan.lightapp.visit;

class NewPlanRedrawRunnable implements Runnable {

	private final SeniorVisitNewPlanActivity activity;
	
	NewPlanRedrawRunnable(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.getWindow().getDecorView().invalidate();
	}

}
