/*
 * Sets which swipe menu items a filter row shows when its menu is refreshed. Unselected fields
 * show none and selected fields show only remove, so the add item is never shown.
 */
package com.wellavan.lightapp.kehu;

import com.baoyz.swipemenulistview.OnMenuRefreshListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.wellavan.lightapp.kehu.model.FieldOption;

class FilterSwipeMenuPrepareListener implements OnMenuRefreshListener {
	final CMFilterEditActivity activity;

	FilterSwipeMenuPrepareListener(CMFilterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refresh(SwipeMenu menu, int position) {
		// The size check skips positions beyond the current adapter list, leaving that menu
		// unchanged.
		if (activity.adapterItems != null && activity.adapterItems.size() > position) {
			FieldOption item = (FieldOption) activity.adapterItems.get(position);
			if (item.selected == 0) {
				menu.getMenuItem(0).visible = false;
				menu.getMenuItem(1).visible = false;
			}else {
				menu.getMenuItem(0).visible = true;
				menu.getMenuItem(1).visible = false;
			}
			menu.getMenuItem(0).refresh();
			menu.getMenuItem(1).refresh();
		}
	}
}
