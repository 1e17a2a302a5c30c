/*
 * Removes an entry when it is tapped in the selected list and unchecks the matching rows in the
 * member list. Tapping departmentEntry also unchecks every department row and clears
 * departmentEntry. Both adapters and the confirm button's count are then refreshed.
 */
package com.wellavan.lightwork.directory;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

class MultiSelectedItemClickListener implements AdapterView.OnItemClickListener {

    final DirectorySelectMultiModeActivity activity;

    MultiSelectedItemClickListener(DirectorySelectMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long id) {

        EmployeeInfo department = new EmployeeInfo();
        ArrayList<EmployeeInfo> localEmployees = activity.memberAdapter.getItems();
        // Positions at or beyond the size of selectedMembers are ignored.
        if (activity.selectedMembers.size() > position) {
            department = activity.selectedMembers.get(position);
            department.checked = "0";
            for (int i = 0; i < localEmployees.size(); i++) {
                if ((department != null)
                        && (department.id.equals(localEmployees
                        .get(i).id))) {
                    // The tapped selected object replaces each member row with the same id, so
                    // those slots now hold that instance with checked "0".
                    localEmployees.set(i, department);
                }
            }
            activity.selectedMembers.remove(position);
            // departmentEntry's id is the comma-joined department ids, such as "5,9", so this
            // matches only when the tapped entry is that summary.
            if ((activity.departmentEntry != null)
                    && (department.id
                    .equals(activity.departmentEntry.id))) {
                activity.departmentEntry = null;
                // Every row with departmentFlag "1" is unchecked, since the removed summary stood
                // for all selected departments.
                for (int i = 0; i < localEmployees.size(); i++) {
                    if ("1".equals(localEmployees.get(i).departmentFlag)) {
                        localEmployees.get(i).checked = "0";
                    }
                }
            }

            activity.memberAdapter.setItems(localEmployees);
            activity.memberAdapter.notifyDataSetChanged();
            activity.selectedAdapter.setMembers(activity.selectedMembers);
            activity.selectedAdapter.notifyDataSetChanged();
            if (activity.selectedMembers.size() > 0) {
                activity.selectLayout.setVisibility(View.VISIBLE);
            }
            activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedMembers.size() + ")");
        }
    }
}
