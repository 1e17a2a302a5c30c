package com.wellavan.lightapp.kaoqin.apply;

/**
 * Menu clicks are accepted here and ignored.
 */
class MenuItemClickListener implements com.baoyz.swipemenulistview.OnMenuRefreshListener {
	final MeApplyListFragment owner;
	MenuItemClickListener(MeApplyListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void refresh(com.baoyz.swipemenulistview.SwipeMenu menu, int index) {}
	
}
