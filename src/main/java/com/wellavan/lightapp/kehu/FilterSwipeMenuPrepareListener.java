package com.wellavan.lightapp.kehu;

import com.baoyz.swipemenulistview.a;
import com.baoyz.swipemenulistview.g;
import com.wellavan.lightapp.kehu.model.FieldOption;

/**
 * Only selected rows (selected != 0) show the remove button; the add button is always hidden, so
 * swiping is only for removal.
 */
class FilterSwipeMenuPrepareListener implements g {
	final CMFilterEditActivity activity;

	FilterSwipeMenuPrepareListener(CMFilterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(a menu, int position) {
		// Positions past the adapter list are ignored, leaving the menu as built.
		if (activity.adapterItems != null && activity.adapterItems.size() > position) {
			FieldOption item = (FieldOption) activity.adapterItems.get(position);
			if (item.selected == 0) {
				menu.a(0).h = false;
				menu.a(1).h = false;
			}else {
				menu.a(0).h = true;
				menu.a(1).h = false;
			}
			menu.a(0).a();
			menu.a(1).a();
		}
	}
}
