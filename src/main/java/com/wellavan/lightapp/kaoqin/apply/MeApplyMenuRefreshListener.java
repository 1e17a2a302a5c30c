package com.wellavan.lightapp.kaoqin.apply;

/**
 * Swipe-menu refreshes are accepted here and ignored.
 */
class MeApplyMenuRefreshListener implements com.baoyz.swipemenulistview.OnMenuRefreshListener {
	final MeApplyListFragment owner;
	MeApplyMenuRefreshListener(MeApplyListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void refresh(com.baoyz.swipemenulistview.SwipeMenu menu, int index) {}
	
}
