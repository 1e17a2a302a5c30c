/*
 * Counterpart of CMMapFadeInListener. When the fade-out ends, it starts the shared slide-up on the
 * bottom layout, hides the pager and shows bottomItemLayout.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.view.animation.Animation;

class CMMapFadeOutListener implements Animation.AnimationListener{
	final SeniorVisitCMMapActivity activity;
	
	CMMapFadeOutListener(SeniorVisitCMMapActivity activity){
		this.activity = activity;
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Unlike the fade-in listener, this one starts the slide-up before the pager and
		// bottomItemLayout swap visibility.
		activity.bottomLayout.startAnimation(activity.slideUpAnim);
		activity.pager.setVisibility(View.GONE);
		activity.bottomItemLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
