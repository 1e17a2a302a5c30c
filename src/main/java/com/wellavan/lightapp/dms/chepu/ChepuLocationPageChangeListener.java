package com.wellavan.lightapp.dms.chepu;

import android.support.v4.view.ViewPager;

/**
 * Keeps the map in step with the pager: selecting a page highlights that page's marker.
 */
class ChepuLocationPageChangeListener implements ViewPager.OnPageChangeListener {

	final ChepuLocationActivity activity;
	
  ChepuLocationPageChangeListener(ChepuLocationActivity activity) {
		this.activity = activity;
	}

/**
   * This method will be invoked when a new page becomes selected.
   * 
   * @param position
   *            Position index of the new selected page.
   */
  public void onPageSelected(int position) {
		// Position is used straight as the marker index, matching the z-index that marker clicks
		// read.
		activity.showMarker(position);
  }
/**
   * This method will be invoked when the current page is scrolled, either as
   * part of a programmatically initiated smooth scroll or a user initiated
   * touch scroll.
   * 
   * @param position
   *            Position index of the first page currently being displayed.
   *            Page position+1 will be visible if positionOffset is nonzero.
   * @param positionOffset
   *            Value from [0, 1) indicating the offset from the page at
   *            position.
   * @param positionOffsetPixels
   *            Value in pixels indicating the offset from position.
   */
  public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
	  // pagerLayout may be null, and redrawing it on every scroll frame keeps neighbouring pages
	  // drawn as they slide.
	  if(activity.pagerLayout != null){
		  activity.pagerLayout.invalidate();
	  }
	  
  }

  /**
   * Called when the scroll state changes. Useful for discovering when the user
   * begins dragging, when the pager is automatically settling to the current
   * page, or when it is fully stopped/idle.
   * 
   * @param state
   *            The new scroll state.
   * @see ViewPager#SCROLL_STATE_IDLE
   * @see ViewPager#SCROLL_STATE_DRAGGING
   * @see ViewPager#SCROLL_STATE_SETTLING
   */
  public void onPageScrollStateChanged(int state) {

  }

}
