/*
 * Toggles selection of a tapped row in the multi-select directory list. The row is found in the
 * member adapter's items after subtracting header rows, and rows with status 13 or 14 are ignored.
 * Department rows flip their checked flag and are gathered in selectedDepartments. That set
 * appears in selectedMembers as one departmentEntry, whose id joins all selected department ids
 * with commas. Other rows are added to or removed from selectedMembers directly. Each path then
 * refreshes both adapters and the count on the confirm button.
 */
package com.wellavan.lightwork.directory;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

class MultiItemClickListener implements AdapterView.OnItemClickListener {

    final DirectorySelectMultiModeActivity activity;

    MultiItemClickListener(DirectorySelectMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long id) {

        StringUtils.hideSoftInput(activity);
        // Header views count toward the list position, so with one header a tap at position 3 maps
        // to index 2 of the adapter's items.
        position = position - activity.listView.getHeaderViewsCount();

        EmployeeInfo department = new EmployeeInfo();
        ArrayList<EmployeeInfo> localEmployees = activity.memberAdapter.getItems();
        EmployeeInfo employeeInfo = localEmployees.get(position);

        if ("1".equals(employeeInfo.recentFlag)) {
            department.recentFlag = "1";
        }

        // entries of type 13 and 14 cannot be selected
        if (employeeInfo.status == 13) {

            return;
        } else if (employeeInfo.status == 14) {
            return;
        }

        if ("1".equals(employeeInfo.departmentFlag)) {
            if (activity.selectedDepartments == null) {
                activity.selectedDepartments = new ArrayList<EmployeeInfo>();
            }
            // Any checked value other than null or "0" counts as selected, so this branch
            // deselects; a null value is treated like "0".
            if (employeeInfo.checked != null
                    && !"0".equals(employeeInfo.checked)) {
                // Every row with the same id is then marked "0", so duplicates of one department
                // stay in step. The loop always matches the tapped item itself, so department ends
                // as the last row sharing its id.
                activity.selectedDepartments.remove(employeeInfo);
                for (int i = 0; i < localEmployees.size(); i++) {
                    if (employeeInfo.id.equals(localEmployees.get(i).id)) {
                        department = localEmployees.get(i);
                        department.checked = "0";
                    }
                }
            } else {
                activity.selectedDepartments.add(employeeInfo);
                for (int i = 0; i < localEmployees.size(); i++) {
                    if (employeeInfo.id.equals(localEmployees.get(i).id)) {
                        department = localEmployees.get(i);
                        department.checked = "1";
                    }
                }
            }

            // The last row matched by id is the object written back into the tapped slot.
            localEmployees.set(position, department);
            // Ids are joined in selection order: departments 5 and 9 give "5,9" once the trailing
            // comma is trimmed below. No departments gives an empty string.
            String departmentIds = "";
            for (int i = 0; i < activity.selectedDepartments.size(); i++) {
                departmentIds = departmentIds
                        + activity.selectedDepartments.get(i).id + ",";
            }
            if (departmentIds.endsWith(",")) {
                departmentIds = departmentIds.substring(0,
                        departmentIds.length() - 1);
            }

            // All selected departments appear as a single departmentEntry in selectedMembers. The
            // entry is removed and re-added, so it moves to the end and its id and name match the
            // current set. For example, two departments give id "5,9" and the count 2 in the
            // formatted name.
            if (activity.selectedDepartments.size() > 0) {
                if (activity.departmentEntry == null) {
                    activity.departmentEntry = new EmployeeInfo();
                } else {
                    activity.selectedMembers.remove(activity.departmentEntry);
                }
                activity.departmentEntry.id = departmentIds;
                activity.departmentEntry.name = String
                        .format(activity
                                        .getString(R.string.directory_count_departments),
                                "" + activity.selectedDepartments.size());
                activity.selectedMembers.add(activity.departmentEntry);

            } else {
                // With no departments left, the entry leaves selectedMembers and is cleared, so
                // the next department selection creates a new one.
                activity.selectedMembers.remove(activity.departmentEntry);
                activity.departmentEntry = null;
            }
            activity.memberAdapter.notifyDataSetChanged();
            activity.selectedAdapter.setMembers(activity.selectedMembers);
            activity.selectedAdapter.notifyDataSetChanged();
            activity.selectLayout.setVisibility(View.VISIBLE);
            activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedMembers.size() + ")");
        } else {
            // Deselecting a person unchecks every row sharing the tapped id, then drops entries
            // with that id from selectedMembers.
            if (employeeInfo.checked != null && !"0".equals(employeeInfo.checked)) {
                for (int i = 0; i < localEmployees.size(); i++) {
                    EmployeeInfo employeeInfo2 = localEmployees.get(i);
                    if ((employeeInfo != null) && (employeeInfo.id.equals(employeeInfo2.id))) {
                        employeeInfo2.checked = "0";
                        localEmployees.set(i, employeeInfo2);
                    }
                }
                activity.memberAdapter.notifyDataSetChanged();
                for (int i = 0; i < activity.selectedMembers.size(); i++) {
                    if (activity.selectedMembers.get(i).id.equals(employeeInfo.id)) {
                        activity.selectedMembers.remove(i);
                    }
                }
                activity.selectedAdapter.setMembers(activity.selectedMembers);
                activity.selectedAdapter.notifyDataSetChanged();
                // The selection bar is only made visible here, never hidden, so it keeps its
                // current state when the last member is removed.
                if (activity.selectedMembers.size() > 0) {
                    activity.selectLayout.setVisibility(View.VISIBLE);
                }
                activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedMembers.size() + ")");
            } else {
                for (int i = 0; i < localEmployees.size(); i++) {
                    EmployeeInfo employeeInfo2 = localEmployees.get(i);
                    if ((employeeInfo != null) && (employeeInfo.id != null) && (employeeInfo.id.equals(employeeInfo2.id))) {
                        employeeInfo2.checked = "1";
                        localEmployees.set(i, employeeInfo2);
                    }
                }
                activity.memberAdapter.notifyDataSetChanged();
                // People are inserted at index 0, so the latest pick shows first in the selected
                // list, while departmentEntry is appended at the end.
                activity.selectedMembers.add(0, employeeInfo);
                activity.selectedAdapter.setMembers(activity.selectedMembers);
                activity.selectedAdapter.notifyDataSetChanged();
                activity.selectLayout.setVisibility(View.VISIBLE);
                activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedMembers.size() + ")");
            }
        }
    }
}
