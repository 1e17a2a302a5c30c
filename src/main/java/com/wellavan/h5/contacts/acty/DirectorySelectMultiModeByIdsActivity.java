/*
 * Multi-select screen limited to the comma-separated employee ids in the allCanSelectIds extra. It
 * reuses the base multi-select activity but replaces its list loading, search filtering and click
 * handling. The full list and search results both come from OfflineDataStore.listEmployeesByIds
 * for those ids, using the scope and checkable flag in queryParam.
 */
package com.wellavan.h5.contacts.acty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;

import java.util.ArrayList;
import java.util.Collections;

public class DirectorySelectMultiModeByIdsActivity extends DirectorySelectMultiModeActivity {
	
	/**
	 * Ids the list may show. They are read in parseIntentParams and again at the start of
	 * refreshList.
	 */
	private String allCanSelectIds;

	@Override
	protected void parseIntentParams() {
		super.parseIntentParams();
		allCanSelectIds = getIntent().getStringExtra("allCanSelectIds");
	}

	@Override
	protected void filterMembers(String key) {
		ArrayList<EmployeeInfo> members = new ArrayList<EmployeeInfo>();
		if (TextUtils.isEmpty(key)) {
			members.clear();
			// An empty key shows every allowed employee, and the list stays visible even when that
			// set is empty.
			members.addAll(markSelectedState(OfflineDataStore.getInstance(this).listEmployeesByIds(allCanSelectIds,queryParam.scope, queryParam.checkable)));
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			Collections.sort(members, sorter);
			memberAdapter.setItems(members);
			memberAdapter.notifyDataSetChanged();
		} else {
			members.clear();
			// The store is queried again on every keystroke, not filtered from allMembers.
			ArrayList<EmployeeInfo> sdList = OfflineDataStore.getInstance(this).listEmployeesByIds(allCanSelectIds,queryParam.scope, queryParam.checkable);
			for (EmployeeInfo sd : sdList) {
				String name = sd.name;
				String code = sd.code;
				String code2 = "";
				// The second space-separated token of code is also matched: "zhang san" gives
				// "san", so the key "san" matches. Only index 1 is used.
				if (code.split(" ").length > 1) {
					code2 = code.split(" ")[1];
				}
				// The key may appear anywhere in the name, which is not lowercased, while code and
				// code2 must start with it.
				if (name.indexOf(key.toString().toLowerCase()) != -1 || code.startsWith(key.toString().toLowerCase())|| code2.startsWith(key.toString().toLowerCase())) {
					members.add(sd);
				}
			}
			members = markSelectedState(members);
			if (members.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				Collections.sort(members, sorter);
				memberAdapter.setItems(members);
				memberAdapter.notifyDataSetChanged();
			} else {
				// With no match the adapter keeps its previous items, and only the empty view is
				// shown over them.
				listView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void refreshList(boolean reset2) {
		allCanSelectIds = getIntent().getStringExtra("allCanSelectIds");
		// departmentId 中是已选人员ID列表，用逗号隔开
		if (reset2 && !TextUtils.isEmpty(queryParam.departmentId)) {
			selectedMembers = OfflineDataStore.getInstance(this).listEmployeesByIds(queryParam.departmentId, queryParam.scope, queryParam.checkable);
			if (selectedMembers != null && selectedMembers.size() > 0) {
				selectedAdapter.setMembers(selectedMembers);
				selectLayout.setVisibility(View.VISIBLE);
				selectButton.setText(getString(R.string.ok) + "(" + selectedMembers.size() + ")");
			}
		}
		// 读取可选员工列表
		allMembers.clear();
		// The candidates are reloaded, marked, sorted and shown, and the data layout is shown even
		// when none are found.
		allMembers.addAll(markSelectedState(OfflineDataStore.getInstance(this).listEmployeesByIds(allCanSelectIds,queryParam.scope, queryParam.checkable)));
		Collections.sort(allMembers, sorter);
		memberAdapter.setItems(allMembers);
		memberAdapter.notifyDataSetChanged();
		noDataLayout.setVisibility(View.GONE);
		hasDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.directoryselectmultimode_btn_select:
			// Confirm returns the current selection, while the top-bar back button leaves without
			// passing a list.
			back(selectedMembers);
			break;
		case R.id.im_topbar_iv_left:
			back();
			break;
		case R.id.search_clear:
			// Clearing the text fires the search watcher with an empty string, which restores the
			// full allowed list.
			searchEdit.getText().clear();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The position section is hidden, and this class's watcher is attached so that searching
		// uses the id-restricted filter.
		positionLayout.setVisibility(View.GONE);
		searchEdit.addTextChangedListener(new DirectoryIdsSearchWatcher(this));
	}
}
