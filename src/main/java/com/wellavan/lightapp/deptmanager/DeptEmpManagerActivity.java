/*
 * Screen showing one department from the tree held by DeptTreeUtil, chosen by the deptId intent
 * extra, with its child nodes in a list and buttons to add a department, add an employee, search,
 * or edit the department. onCreate binds views and listeners, creates the adapter over the shared
 * items list, then calls refreshData. refreshData reloads the department, refills items and sets
 * the controls from the DeptManagerState flags. The activity registers with EventCenter, and each
 * refreshActivity event reloads the data, optionally scrolling to the end. Tapping a child
 * department opens a new instance of this screen for it.
 */
package com.wellavan.lightapp.deptmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.deptmanager.adapter.DeptEmpListAdapter;
import com.wellavan.lightapp.deptmanager.util.DeptTreeUtil;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class DeptEmpManagerActivity extends WqBaseActivity implements View.OnClickListener {
    /**
     * Package-private so DeptEmpItemClickListener can read its header count.
     */
    ListView deptListView;
    private TextView deptNameView;
    private Button addDeptButton;
    /**
     * Looked up again from DeptTreeUtil on every refreshData; null means the deptId no longer
     * resolves, and the screen then closes.
     */
    private DeptGroup currentDept;
    /**
     * The same list instance is given to the adapter, so refreshData clears and refills it in
     * place and then calls notifyDataSetChanged.
     */
    private List<TreeNode> items = new ArrayList<>();
    private DeptEmpListAdapter deptAdapter;
    private Button addEmpButton;
    private Button searchButton;
    private ImageView deptIconView;
    /**
     * Set by a Boolean true event so the next refreshData scrolls to the last row after the new
     * items are in; it is cleared after one use.
     */
    private boolean scrollToBottom = false;

    private void bindViews() {
        deptNameView = (TextView) findViewById(R.id.tvDept);
        deptIconView = (ImageView) findViewById(R.id.ivDept);
        deptListView = (ListView) findViewById(R.id.listView1);
        addDeptButton = (Button) findViewById(R.id.btnAddDept);
        addEmpButton = (Button) findViewById(R.id.btnAddEmp);
        searchButton = (Button) findViewById(R.id.btnSearch);
    }

    /**
     * Opens DMAddDeptActivity with the current department as the parent name and id, passing
     * isModify through. It does nothing without a current department, and for isModify true it
     * also does nothing when the department is expanded.
     */
    private void openAddDept(boolean isModify) {
        if (currentDept != null && (!isModify || !currentDept.expanded)) {
            Intent myIntent = new Intent(mContext, DMAddDeptActivity.class);
            myIntent.putExtra("superDeptName", currentDept.remark);
            myIntent.putExtra("superDeptId", currentDept.id);
            myIntent.putExtra("isModify", isModify);
            startActivity(myIntent);
        }
    }

    private void refreshData() {
        items.clear();
        currentDept = DeptTreeUtil.getGroupById(getIntent().getStringExtra("deptId"));
        if (currentDept != null) {
            // A null or empty count shows as 0; for example, a department named Sales with a null
            // count reads "Sales  (0)".
            deptNameView.setText(currentDept.remark + "" + "  (" + (TextUtils.isEmpty(currentDept.count) ? "0" : currentDept.count) + ")");
            items.addAll(currentDept.getChildren());
            deptAdapter.notifyDataSetChanged();
            // An expanded department disables both add buttons and hides the edit icon regardless
            // of the permission flags; otherwise each control follows its own DeptManagerState
            // flag. The search button is never changed.
            if (currentDept.expanded) {
                deptIconView.setVisibility(View.GONE);
                addDeptButton.setEnabled(false);
                addEmpButton.setEnabled(false);
            } else {
                if (DeptManagerState.canAddDept) {
                    addDeptButton.setEnabled(true);
                } else {
                    addDeptButton.setEnabled(false);
                }
                if (DeptManagerState.canUpdateDept) {
                    deptIconView.setVisibility(View.VISIBLE);
                } else {
                    deptIconView.setVisibility(View.GONE);
                }
                if (DeptManagerState.canAddEmp) {
                    addEmpButton.setEnabled(true);
                } else {
                    addEmpButton.setEnabled(false);
                }
            }
            // The last row index is the adapter count plus the header and footer counts minus one;
            // with 5 items, 1 header and 0 footers it scrolls to position 5.
            if (scrollToBottom) {
                scrollToBottom = false;
                deptListView.smoothScrollToPosition(deptAdapter.getCount() + deptListView.getHeaderViewsCount() + deptListView.getFooterViewsCount() - 1);
            }
        } else {
            // When the department is gone from the tree, the screen closes instead of showing the
            // old list.
            back();
        }
    }

    private void bindListeners() {
        findViewById(R.id.cuslogin_header_left).setOnClickListener(this);
        addDeptButton.setOnClickListener(this);
        addEmpButton.setOnClickListener(this);
        deptIconView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        deptListView.setOnItemClickListener(new DeptEmpItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cuslogin_header_left:
                back();
                break;
            case R.id.btnAddDept:
                openAddDept(false);
                break;
            case R.id.btnAddEmp:
                Intent javaIntent = new Intent(mContext, DMAddEmpActivity.class);
                javaIntent.putExtra("isModify", false);
                javaIntent.putExtra("deptId", currentDept.id);
                javaIntent.putExtra("deptName", currentDept.remark);
                startActivity(javaIntent);
                break;
            case R.id.btnSearch:
                Intent searchIntent = new Intent(mContext, DMEmpSearchActivity.class);
                searchIntent.putExtra("deptId", currentDept.id);
                startActivity(searchIntent);
                break;
            case R.id.ivDept:
                openAddDept(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dept_emp_manager_layout);
        bindViews();
        bindListeners();
        TextView titleTextView = (TextView) findViewById(R.id.cuslogin_header_title);
        titleTextView.setText(getString(R.string.cuslogin_dep_dir_manager_title));
        // The adapter must exist before refreshData, which calls notifyDataSetChanged on it.
        deptAdapter = new DeptEmpListAdapter(mContext, items, false, null);
        deptListView.setAdapter(deptAdapter);
        refreshData();
        // Once registered, events arrive in refreshActivity.
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Only the screen opened with deptId "-1" clears DeptManagerState when destroyed, so
        // nested department screens leave the shared flags in place.
        if ("-1".equals(getIntent().getStringExtra("deptId"))) {
            DeptManagerState.clearAll();
        }
        super.onDestroy();
    }

    @Override
    public void refreshActivity(EventCenter.EventMessage message) {
        // Only a data value of Boolean true requests a scroll to the end. The scroll starts now
        // against the old count and is flagged again to run after refreshData reloads the items.
        // Any other data, null included, only reloads.
        if (message.data != null && message.data instanceof Boolean && (Boolean) message.data) {
            scrollToBottom = true;
            deptListView.smoothScrollToPosition(deptAdapter.getCount() + deptListView.getHeaderViewsCount() + deptListView.getFooterViewsCount() - 1);
        }
        refreshData();
    }
}
