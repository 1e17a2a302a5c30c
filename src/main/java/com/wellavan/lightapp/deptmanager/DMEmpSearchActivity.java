/*
 * Searches the department tree for employees whose names match the typed text, across the whole
 * company or only among the children of the department named by the "deptId" extra. Results go
 * into two lists that DeptEmpListAdapter holds by reference: employees are the matched nodes, and
 * searchResults holds the query and highlight colour. The search re-runs with the current text
 * whenever EventCenter calls refreshActivity.
 */
package com.wellavan.lightapp.deptmanager;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.deptmanager.adapter.DeptEmpListAdapter;
import com.wellavan.lightapp.deptmanager.util.DeptTreeUtil;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.TreeNode;
import com.wellavan.lightapp.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title DMEmpSearchActivity.java 
 * @Package com.wellavan.lightapp.deptmanager 
 * @Description 员工查询页面 
 */
public class DMEmpSearchActivity extends WqBaseActivity{
	
	private SearchView searchView;
	private ListView listView;
	private DeptEmpListAdapter adapter;
	
	private DeptGroup dept;
	
	/**
	 * Both lists are passed by reference to the adapter in onCreate. They must be changed in place
	 * and never reassigned, or the adapter would keep showing the old lists.
	 */
	List<TreeNode> employees = new ArrayList<TreeNode>();
	List<HashMap<String, Object>> searchResults = new ArrayList<HashMap<String,Object>>();
	//检索
    final void searchEmployees(final String query)
    {
        // The lists are the adapter's, so they change only on the UI thread; a call from another
        // thread is passed there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchEmployees(query);
                }
            });
            return;
        }
        // Both lists are cleared first, so an empty query leaves the list empty.
        employees.clear();
        searchResults.clear();
    	if (!TextUtils.isEmpty(query)) {
    		// A single map passes the query text and a colour to the adapter.
    		HashMap<String, Object> map = new HashMap<String, Object>();
    		map.put("markString", query);
    		map.put("color", Color.parseColor("#ff9908"));
    		searchResults.add(map);
    		
    		// A null dept, from a missing or unknown "deptId", widens the search to the whole
    		// company.
    		if (dept == null) {
    		    employees.addAll(DeptTreeUtil.searchLeavesInCompany(query));
    		} else {
    		    employees.addAll(DeptTreeUtil.searchLeaves(query, dept.getChildren()));
    		}
    	} 
    	// The list refresh is posted as a runnable to the UI thread after the lists are filled.
    	runOnUiThread(new EmpSearchRunnable(this));
    }
    
    private void bindViews() {
    	searchView = (SearchView)findViewById(R.id.searchView);
    	listView = (ListView)findViewById(R.id.listView1);
    }
    
    final void refreshList(){
		adapter.notifyDataSetChanged();
	}
    
    private void bindListeners() {
    	searchView.setClearListener(new SearchResetListener(this));
		searchView.setSearchListener(new SearchTextListener(this));
		searchView.setOnSearchKeyChangedListener(new SearchEditListener(this));
		searchView.setHint(getString(R.string.input_emp_name));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_emp_search_layout);
		bindViews();
		bindListeners();
		
		adapter = new DeptEmpListAdapter(mContext, employees, true, searchResults);
		listView.setAdapter(adapter);
		
		dept = DeptTreeUtil.getGroupById(getIntent().getStringExtra("deptId"));
		
		// Registering as an observer lets EventCenter call refreshActivity so the results are
		// recomputed.
		EventCenter.getInstance().addObserver(this);

	}
	
	@Override
	public void refreshActivity(EventCenter.EventMessage message){
		String text = searchView.getSearchText();
        searchEmployees(text);
	}
	
}
