/*
 * List click handler for the department screen that opens a nested department screen when a
 * non-leaf tree node is tapped.
 */
package com.wellavan.lightapp.deptmanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.deptmanager.adapter.DeptEmpListAdapter;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.TreeNode;

class DeptEmpItemClickListener implements AdapterView.OnItemClickListener {
    final DeptEmpManagerActivity activity;

    DeptEmpItemClickListener(DeptEmpManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position includes header rows, so the header count is subtracted to get the adapter
        // index; with one header, position 3 reads entry 2.
        TreeNode node = ((DeptEmpListAdapter) parent.getAdapter()).getEntry(position - activity.deptListView.getHeaderViewsCount());
        // Only non-leaf nodes are cast to DeptGroup and opened; tapping a leaf does nothing here.
        if (!node.leaf) {
            DeptGroup d = (DeptGroup) node;
            Intent myIntent = new Intent(activity.mContext, DeptEmpManagerActivity.class);
            myIntent.putExtra("deptId", d.id);
            activity.startActivity(myIntent);
        }
    }
}
