/*
 * Removes a tapped entry from the selection strip of the multi-select directory and unchecks it in
 * the main list. If that entry is the combined department entry, departmentEntry is cleared and
 * every department row in the list is unchecked. Both adapters are then refreshed and the confirm
 * button shows the new count.
 */
package com.wellavan.lightwork.directory;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.Employee;

import java.util.ArrayList;

class SelectedItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DirectorySelectMultiModeActivity activity;

    SelectedItemClickListener(DirectorySelectMultiModeActivity directoryselectmultimodeactivity) {
        activity = directoryselectmultimodeactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Employee e2 = new Employee();
        ArrayList allEmployeesList = activity.memberAdapter
                .getItems();
        // Positions beyond the end of selectedMembers are ignored; the strip is indexed directly,
        // with no header offset.
        if (activity.selectedMembers.size() > position) {
            Employee selectitem = (Employee) activity.selectedMembers.get(position);
            selectitem.checked = "0";
            for (int i = 0; i < allEmployeesList.size(); i++) {
                if (selectitem != null
                        && selectitem.id.equals(((Employee) allEmployeesList
                        .get(i)).id)) {
                    // List entries with the same id are replaced by the removed object, now marked
                    // "0", so the main list shows it as unchecked.
                    allEmployeesList.set(i, selectitem);
                }
            }

            activity.selectedMembers.remove(position);
            // The combined entry's id is the comma-joined department ids, so a match means the
            // whole department group was removed.
            if (activity.departmentEntry != null
                    && selectitem.id.equals(activity.departmentEntry.id)) {
                activity.departmentEntry = null;
                for (int i = 0; i < allEmployeesList.size(); i++) {
                    if ("1".equals(((Employee) allEmployeesList
                            .get(i)).departmentFlag)) {
                        ((Employee) allEmployeesList.get(i)).checked = "0";
                    }
                }
            }
            activity.memberAdapter
                    .setItems(allEmployeesList);
            activity.memberAdapter.notifyDataSetChanged();
            activity.selectedAdapter.setMembers(activity.selectedMembers);
            activity.selectedAdapter.notifyDataSetChanged();
            // The bar is shown only while selections remain; this method never hides it.
            if (activity.selectedMembers.size() > 0) {
                activity.selectLayout.setVisibility(View.VISIBLE);
            }
            activity.selectButton.setText((new StringBuilder())
                    .append(activity.getString(R.string.ok)).append(
                            "(").append(
                            activity.selectedMembers.size())
                    .append(")").toString());
        }

    }
}
