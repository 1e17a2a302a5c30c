/*
 * Handles taps on a filter row's swipe menu. Item 0 moves the row's field from the selected list
 * to the unselected list, and item 1 moves it the other way. Each move rebuilds the adapter list
 * as selected fields followed by unselected ones.
 */
package com.wellavan.lightapp.kehu;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.wellavan.lightapp.kehu.model.FieldOption;

class FilterSwipeItemListener implements SwipeMenuListView.OnMenuItemClickListener {
	final CMFilterEditActivity  activity;

	FilterSwipeItemListener(CMFilterEditActivity  activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0: {
			try {
				FieldOption selectedOp = (FieldOption) activity.adapter.getItem(position);
				// The field is found by fieldKey in the selected list, marked unselected and
				// appended to the end of the unselected list. If no key matches, both lists stay
				// unchanged.
				for (int i = 0; null != selectedOp && activity.selectedItems != null && i < activity.selectedItems.size(); i++) {
					FieldOption op = (FieldOption) activity.selectedItems.get(i);
					if (op.fieldKey.equals(selectedOp.fieldKey)) {
						activity.selectedItems.remove(i);
						selectedOp.selected = 0;
						activity.items.add(selectedOp);

						activity.adapterItems.clear();
						activity.adapterItems.addAll(activity.selectedItems);
						activity.adapterItems.addAll(activity.items);
						activity.adapter.setItems(activity.adapterItems);
						activity.adapter.notifyDataSetChanged();
						break;
					}
				}
				// Any exception thrown during the move or the refresh is caught and ignored.
				menu.getMenuItem(index).refresh();
			} catch (Exception e) {
			}
			break;
		}

		case 1: {
			try {
				FieldOption selectedOp = (FieldOption) activity.adapter.getItem(position);
				// Mirror of case 0: a field found in the unselected list is marked selected and
				// appended after the existing selected fields.
				for (int i = 0; null != selectedOp && activity.items != null && i < activity.items.size(); i++) {
					FieldOption op = (FieldOption) activity.items.get(i);
					if (op.fieldKey.equals(selectedOp.fieldKey)) {
						activity.items.remove(i);
						selectedOp.selected = 1;
						activity.selectedItems.add(selectedOp);

						activity.adapterItems.clear();
						activity.adapterItems.addAll(activity.selectedItems);
						activity.adapterItems.addAll(activity.items);
						activity.adapter.setItems(activity.adapterItems);
						activity.adapter.notifyDataSetChanged();
						break;
					}
				}
				menu.getMenuItem(index).refresh();
			} catch (Exception e) {
			}
			break;
		}
		}
		return false;
	}
}
