/*
 * Opens the form for a tapped template.
 */
package com.wellavan.lightapp.terminalcheck;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.terminalcheck.list.CheckItem;

class CheckProcessItemClickListener implements AdapterView.OnItemClickListener {
    final CheckProcessActivity activity;

    CheckProcessItemClickListener(CheckProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row position counts header rows, so these are subtracted to index checkList. With
        // one header, position 3 selects item 2.
        activity.selectedItem = (CheckItem) activity.checkList
                .get(position
                        - activity.listView
                        .getHeaderViewsCount());
        activity.openCheckForm();
    }
}
