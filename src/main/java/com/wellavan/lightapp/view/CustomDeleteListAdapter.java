/*
 * Bridges SwipeMenuBaseAdapter callbacks to hooks set on a CustomDeleteListView. Menu building
 * goes to its menuCreator, refreshing goes to its menuRefresher, and item clicks go to its
 * menuItemClickListener. Each hook is optional and is skipped when null.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.widget.ListAdapter;

import com.wellavan.lightapp.view.adapter.SwipeMenuView;
import com.wellavan.lightapp.view.adapter.SwipeMenuBaseAdapter;

class CustomDeleteListAdapter extends SwipeMenuBaseAdapter {

	final CustomDeleteListView deleteListView;
	
	CustomDeleteListAdapter(
			CustomDeleteListView deleteListView,
			Context context,
			ListAdapter adapter) {
		super(context, adapter);
		this.deleteListView = deleteListView;
	}

	@Override
	public void createMenu(com.baoyz.swipemenulistview.SwipeMenu menu) {
		if(deleteListView.menuCreator != null){
			deleteListView.menuCreator.create(menu);
		}
	}
	
	@Override
	public void updateMenu(com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
		if(deleteListView.menuRefresher != null){
			deleteListView.menuRefresher.refresh(menu, index);
		}
		
	}

	@Override
	public void onItemClick(SwipeMenuView view, com.baoyz.swipemenulistview.SwipeMenu menu,
			int index) {
		// The touched row's menu closes unless the listener returns true, so returning true keeps
		// it open; with no listener, flag stays false and the menu closes.
		boolean flag = false;
		if (deleteListView.menuItemClickListener != null) {
            flag = deleteListView.menuItemClickListener.onMenuItemClick(view.getPosition(), menu,
                    index);
        }
        if (deleteListView.touchedMenuLayout != null&&!flag) {
        	deleteListView.touchedMenuLayout.closeMenu();
        }
		
	}
}
