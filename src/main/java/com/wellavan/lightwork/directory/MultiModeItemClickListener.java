/*
 * Handles a tap on a row of the multi-select directory list by toggling that row's checked flag
 * and keeping the activity's shared selection state in step. Rows with itemType 13 or 14 are
 * ignored. Department rows (departmentFlag "1") are gathered in selectedDepartments and shown in
 * selectedMembers as one combined entry, departmentEntry, whose id joins their ids with commas.
 * Other rows are added to or removed from selectedMembers directly. After each change both
 * adapters are refreshed and the confirm button's label is rewritten with the selection count.
 */
package com.wellavan.lightwork.directory;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.Employee;

import java.util.ArrayList;

class MultiModeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DirectorySelectMultiModeActivity activity;

    MultiModeItemClickListener(DirectorySelectMultiModeActivity directoryselectmultimodeactivity) {
        activity = directoryselectmultimodeactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Hides the soft keyboard opened by the search box, if it is active, before the selection
        // changes.
        InputMethodManager inputmethodmanager = (InputMethodManager) activity
                .getSystemService("input_method");
        if (inputmethodmanager.isActive()) {
            inputmethodmanager.hideSoftInputFromWindow(activity.searchEdit
                    .getWindowToken(), 0);
        }
        // Removes the header rows to get an index into the adapter items; for example, position 3
        // with one header gives index 2.
        int index = position - activity.listView.getHeaderViewsCount();
        Employee selectemployee = new Employee();
        ArrayList allemployeelist = activity.memberAdapter.getItems();
        Employee selectitememployee = (Employee) allemployeelist.get(index);
        // The fresh Employee keeps only the recent flag; in the department branch it is replaced
        // by the matching list entry before being written back at index.
        if ("1".equals(selectitememployee.recentFlag)) {
            selectemployee.recentFlag = "1";
        }

        // Rows of type 13 or 14 fall through every branch, so tapping them changes nothing.
        if (selectitememployee.itemType != 13 && selectitememployee.itemType != 14)
            if ("1".equals(selectitememployee.departmentFlag)) {
                if (activity.selectedDepartments == null) {
                    activity.selectedDepartments = new ArrayList();
                }
                // A null or "0" checked flag counts as unchecked, so the tap checks the
                // department; any other value unchecks it.
                if (selectitememployee.checked == null
                        || "0".equals(selectitememployee.checked)) {
                    activity.selectedDepartments.add(selectitememployee);
                    for (int j = 0; j < allemployeelist.size(); j++) {

                        Employee e = (Employee) allemployeelist.get(j);

                        // Every entry with the tapped id gets the new flag, including the tapped
                        // row itself, so selectemployee ends as the last such entry.
                        if (selectitememployee.id.equals(e.id)) {
                            selectemployee = e;
                            selectemployee.checked = "1";
                        }
                    }
                } else {
                    activity.selectedDepartments.remove(selectitememployee);
                    for (int j = 0; j < allemployeelist.size(); j++) {
                        Employee e = (Employee) allemployeelist.get(j);
                        if (selectitememployee.id.equals(e.id)) {
                            selectemployee = e;
                            selectemployee.checked = "0";
                        }
                    }
                }
                allemployeelist.set(index, selectemployee);
                // Joins the ids of all selected departments; for example, ids 5 and 8 build "5,8,"
                // and the trailing comma is then cut to give "5,8".
                String departmentsno = "";
                for (int j = 0; j < activity.selectedDepartments.size(); j++) {
                    departmentsno = (new StringBuilder()).append(departmentsno)
                            .append(((Employee) activity.selectedDepartments
                                    .get(j)).id).append(",").toString();
                }

                if (departmentsno.endsWith(",")) {
                    departmentsno = departmentsno.substring(0, departmentsno
                            .length() - 1);
                }
                // The existing combined entry is removed before it is reused so it is not added
                // twice; its name carries the count, for example "2个部门", and it is re-added at the
                // end.
                if (activity.selectedDepartments.size() > 0) {
                    if (activity.departmentEntry == null) {
                        activity.departmentEntry = new Employee();
                    } else {
                        activity.selectedMembers
                                .remove(activity.departmentEntry);
                    }
                    activity.departmentEntry.id = departmentsno;
                    activity.departmentEntry.name = (new StringBuilder())
                            .append(activity.selectedDepartments.size()).append("个部门").toString();
                    activity.selectedMembers.add(activity.departmentEntry);
                } else {
                    // With no departments left, the combined entry leaves the selection and is
                    // cleared.
                    activity.selectedMembers
                            .remove(activity.departmentEntry);
                    activity.departmentEntry = null;
                }
                activity.memberAdapter.notifyDataSetChanged();
                activity.selectedAdapter
                        .setMembers(activity.selectedMembers);
                activity.selectedAdapter.notifyDataSetChanged();
                activity.selectLayout.setVisibility(View.VISIBLE);
                // The label is the ok string followed by the count in parentheses; for example,
                // three selections append "(3)".
                activity.selectButton.setText((new StringBuilder())
                        .append(activity.getString(R.string.ok)).append(
                                "(").append(
                                activity.selectedMembers.size())
                        .append(")").toString());
            } else if (selectitememployee.checked == null || "0".equals(selectitememployee.checked)) {
                // An unchecked plain member is checked in every list entry with its id, and the
                // tapped row is inserted at the front of selectedMembers.
                for (int j = 0; j < allemployeelist.size(); j++) {
                    Employee e = (Employee) allemployeelist.get(j);
                    if (selectitememployee != null
                            && selectitememployee.id != null
                            && selectitememployee.id.equals(e.id)) {
                        e.checked = "1";
                        allemployeelist.set(j, e);
                    }
                }
                activity.memberAdapter.notifyDataSetChanged();
                activity.selectedMembers.add(0, selectitememployee);
                activity.selectedAdapter.setMembers(activity.selectedMembers);
                activity.selectedAdapter.notifyDataSetChanged();
                activity.selectLayout.setVisibility(View.VISIBLE);
                activity.selectButton.setText((new StringBuilder())
                        .append(activity.getString(R.string.ok)).append(
                                "(").append(
                                activity.selectedMembers.size())
                        .append(")").toString());
            } else {
                // Unchecking a member clears the flag on every list entry with its id and removes
                // it from selectedMembers.
                for (int j = 0; j < allemployeelist.size(); j++) {
                    Employee e = (Employee) allemployeelist.get(j);
                    if (selectitememployee != null
                            && selectitememployee.id.equals(e.id)) {
                        e.checked = "0";
                        allemployeelist.set(j, e);
                    }
                }
                activity.memberAdapter.notifyDataSetChanged();
                // Matching is done by id rather than by object identity.
                for (int j = 0; j < activity.selectedMembers.size(); j++) {
                    if (((Employee) activity.selectedMembers
                            .get(j)).id.equals(selectitememployee.id))
                        activity.selectedMembers.remove(j);
                }

                activity.selectedAdapter
                        .setMembers(activity.selectedMembers);
                activity.selectedAdapter.notifyDataSetChanged();
                // The bar is only made visible here when selections remain; nothing in this branch
                // hides it.
                if (activity.selectedMembers.size() > 0)
                    activity.selectLayout.setVisibility(View.VISIBLE);
                activity.selectButton.setText((new StringBuilder())
                        .append(activity.getString(R.string.ok)).append(
                                "(").append(
                                activity.selectedMembers.size())
                        .append(")").toString());
            }

    }
}
