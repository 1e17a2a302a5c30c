package com.wellavan.lightapp.kaoqin.apply;

/**
 * Menu clicks are accepted here and ignored.
 */
class MenuItemClickListener implements com.baoyz.swipemenulistview.g {
	final MeApplyListFragment owner;
	MenuItemClickListener(MeApplyListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void a(com.baoyz.swipemenulistview.a menu, int index) {}
	
}
