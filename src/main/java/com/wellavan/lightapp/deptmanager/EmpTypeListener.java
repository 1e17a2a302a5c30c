/*
 * Reacts to changes in the employee type choice. It marks the form as changed and shows
 * locGroupSelect only while an item with id "2" is selected. The widget is filled from the checked
 * entries of DeptCache.selectedEmps.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.wellavan.lightapp.deptmanager.model.SelectableItem;
import com.wellavan.lightapp.view.SelectChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class EmpTypeListener implements SelectChangeListener {
	final DMAddEmpActivity activity;

	EmpTypeListener(DMAddEmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectChanged(List selectedItems) {
		activity.formChanged = true;
		Iterator iterator = selectedItems.iterator();
		// The search stops at the first match, and null items are skipped.
		boolean flag = false;
		while (iterator.hasNext()) {
			SelectableItem item = (SelectableItem) iterator.next();
			if ((item != null)
					&& ("2".equals(item.id))) {
				flag = true;
				break;
			}
		}
		if (flag) {
			activity.locGroupSelect.setVisibility(View.VISIBLE);
			ArrayList<SelectableItem> checkedItems = new ArrayList<SelectableItem>();
			// Only entries whose checked flag is set are passed on; the cached list itself is not
			// modified.
			Iterator<SelectableItem> it = DeptCache.selectedEmps.iterator();
			while (it.hasNext()) {
				SelectableItem cachedItem = it.next();
				if (cachedItem.checked) {
					checkedItems.add(cachedItem);
				}
			}
			activity.locGroupSelect.setSelectedItems(checkedItems);
		} else {
			// Hiding the widget leaves its current selection in place.
			activity.locGroupSelect.setVisibility(View.GONE);
		}
	}
}
