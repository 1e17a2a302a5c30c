package com.wellavan.lightapp.deptmanager;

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
	public void onSelectChanged(List paramList) {
		// Marks the form as edited on every change, even when no item with id "2" is selected.
		activity.formChanged = true;
		Iterator localIterator = paramList.iterator();
		boolean flag = false;
		while (localIterator.hasNext()) {
			SelectableItem localSelectableItem = (SelectableItem) localIterator.next();
			// Item id "2" shows the extra selector; any selection without it hides that selector.
			if ((localSelectableItem != null)
					&& ("2".equals(localSelectableItem.id))) {
				flag = true;
				break;
			}
		}
		if (flag) {
			// 0 and 8 are View.VISIBLE and View.GONE.
			activity.locGroupSelect.setVisibility(0);
			ArrayList<SelectableItem> localArrayList = new ArrayList<SelectableItem>();
			// Pre-fills the selector from the shared cache, using only the checked entries.
			Iterator<SelectableItem> it = DeptCache.selectedEmps.iterator();
			while (it.hasNext()) {
				SelectableItem localSelectableItem2 = it.next();
				if (localSelectableItem2.checked) {
					localArrayList.add(localSelectableItem2);
				}
			}
			activity.locGroupSelect.setSelectedItems(localArrayList);
		} else {
			activity.locGroupSelect.setVisibility(8);
		}
	}
}
