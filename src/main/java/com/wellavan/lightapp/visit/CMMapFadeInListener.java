/*
 * Finishes the fade-in step of the customer map screen. When the fade ends, the pager becomes
 * visible, bottomItemLayout is hidden, and the bottom layout plays the shared slide-up animation.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.view.animation.Animation;

class CMMapFadeInListener implements Animation.AnimationListener{
	final SeniorVisitCMMapActivity activity;
	
	CMMapFadeInListener(SeniorVisitCMMapActivity activity){
		this.activity = activity;
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.pager.setVisibility(View.VISIBLE);
		activity.bottomItemLayout.setVisibility(View.GONE);
		// The slide-up starts after the visibility swap, so it runs with the pager already shown.
		activity.bottomLayout.startAnimation(activity.slideUpAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
