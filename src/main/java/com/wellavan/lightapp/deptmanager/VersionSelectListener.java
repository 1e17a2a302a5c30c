package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.deptmanager.model.SelectItem;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reacts to changes in the version (开通版本) selection by showing or hiding the location group
 * selector on the add-employee form.
 */
class VersionSelectListener implements BaseSelectViewNew_vertical.OnChangeListener {
    final DMAddEmpActivity activity;

    VersionSelectListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<SelectableOption> selected) {
        boolean sales = false;
        this.activity.formChanged = true;
        Iterator iterator = selected.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            // Every entry is cast to SelectItem, so the selector must only ever hold SelectItem
            // options or this throws ClassCastException.
            SelectItem item = (SelectItem) iterator.next();
            if (item != null && "2".equals(item.id)) {
                sales = true;
                break;
            }
        }
        // The location group selector is only shown when option "2" is selected
        if (sales) {
            // The selector is refilled from the shared state each time it
            // becomes visible.
            this.activity.locGroupSelect.setVisibility(View.VISIBLE);
            List locGroupItems = new ArrayList();
            for (SelectItem si : DeptManagerState.locGroupItems) {
                if (si.selected) {
                    locGroupItems.add(si);
                }
            }
            this.activity.locGroupSelect.setSelectedItems(locGroupItems);
            return;
        }
        // An empty selection also lands here and hides the selector.
        this.activity.locGroupSelect.setVisibility(View.GONE);
    }
}
