/*
 * When an animation ends, starts the hide animation on the map activity's bottom container, hides
 * the customer pager and shows the single-item bottom view. This is the reverse of
 * ListToMapAnimListener.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.view.animation.Animation;

class MapToListAnimListener implements Animation.AnimationListener
{
	final CMCustomerNearByMapActivity activity;
	MapToListAnimListener(CMCustomerNearByMapActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.bottomRl.startAnimation(activity.hideAnimation);
		activity.viewPager.setVisibility(View.GONE);
		activity.bottomSingleItem.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
