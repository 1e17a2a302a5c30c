/*
 * When an animation ends, shows the map activity's customer pager, hides the single-item bottom
 * view, and then starts the hide animation on the bottom container. The start and repeat callbacks
 * do nothing.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.view.animation.Animation;

class ListToMapAnimListener implements Animation.AnimationListener
{
	final CMCustomerNearByMapActivity activity;
	ListToMapAnimListener(CMCustomerNearByMapActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.viewPager.setVisibility(View.VISIBLE);
		activity.bottomSingleItem.setVisibility(View.GONE);
		activity.bottomRl.startAnimation(activity.hideAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
