/*
 * Shows a searchable, alphabetically indexed list of employees read from the offline data store
 * and lets the user pick several of them, optionally handing off to a department picker. onCreate
 * reads the SelectOptions and optional JSON extras, builds the views and starts CustomerLoader
 * with a callback. refreshList and filterMembers re-query the store and pass each result through
 * markSelectedState, so list check marks follow selectedMembers. The department screen reports
 * back through EventCenter into update, which rewrites selectedMembers. back returns the final
 * selection both as an activity result and as a ResultEvent keyed by queryParam.eventKey.
 */
package com.wellavan.lightwork.directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.model.TypedOption;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.StatusRequest;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.share.model.EmployeeSorter;
import com.wellavan.lightapp.kehu.share.view.HorizontalListView;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.adapter.MultiSelectAdapter;
import com.wellavan.lightwork.directory.adapter.SelectOptions;
import com.wellavan.lightwork.directory.adapter.SelectedMemberAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own views and, while the department screen is open, observes
 * EventCenter for that screen's result.
 */
public class DirectorySelectMultiModeActivity extends WqBaseActivity implements
		View.OnClickListener, Observer {

	protected Context context;
	private LinearLayout rootLayout;
	protected TextView titleView;
	protected TextView rightView;
	protected TextView dialogView;
	protected TextView noDataView;
	private SideBar sideBar;
	protected EditText searchEdit;
	public ImageButton searchClearButton;
	protected EmployeeSorter sorter;
	private Handler dataHandler;

	protected SelectOptions queryParam;

	@SuppressWarnings("rawtypes")
	CustomerLoader.LoadCallback callback;

	// 数据列表
	protected CustomListview listView;
	private HorizontalListView selectedListView;
	protected LinearLayout selectLayout;
	protected RelativeLayout positionLayout;
	protected MultiSelectAdapter memberAdapter;
	protected SelectedMemberAdapter selectedAdapter;
	/**
	 * Backs the main list adapter; refreshList clears and refills this same list instance rather
	 * than replacing it.
	 */
	protected ArrayList<EmployeeInfo> allMembers;
	/**
	 * The current selection shown in the horizontal strip; in department mode it can also hold
	 * departmentEntry as a single summary entry.
	 */
	protected ArrayList<EmployeeInfo> selectedMembers;

	/**
	 * One entry per department chosen on the department screen, each with type "1"; back appends
	 * these in place of departmentEntry.
	 */
	protected ArrayList<EmployeeInfo> selectedDepartments;

	protected LinearLayout noDataLayout;
	protected RelativeLayout hasDataLayout;
	protected Button selectButton;

	TextView labelView;
	List<EmployeeInfo> nearAtList;

	/**
	 * Static, so it is generated once per class load and shared by every instance; it serves as
	 * the event key when the caller gave none.
	 */
	private static final String sessionKey = UUID.randomUUID().toString();

	/**
	 * Summary entry for the chosen departments, whose id is their comma-joined ids; kept separate
	 * so it can be swapped out of selectedMembers and dropped again on return.
	 */
	EmployeeInfo departmentEntry;

	private List<TypedOption> pendingItems = new ArrayList<TypedOption>();

	private ImageView leftImageView;

	/**
	 * Comma-separated employee ids from the options, used by refreshList to rebuild the
	 * preselected members.
	 */
	private String exitingEmpIds = "";

	/**
	 * Time of the last tap on the department row; taps within 2000 ms of it are ignored.
	 */
	private long lastClickTime;

	private boolean needShowNearAt = true;

	private NoNetView noNetView;

	private void initCallback() {
		callback = new DepartmentMultiLoadCallback(this);
	}

	private void initHandler() {
		dataHandler = new MultiAtListHandler(this);
	}

	private void initViews() {

		// Starts the no-network view in its no-data state.
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.showNoData();

		rootLayout = (LinearLayout) findViewById(R.id.root);

		// Indented layouts get a 35 dp left margin; the cast requires the root's parent to be a
		// FrameLayout.
		if (queryParam.indentLayout) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout
					.getLayoutParams();
			params.setMargins(StringUtils.dip2px(this, 35.0F), 0, 0, 0);
		}

		leftImageView = (ImageView) findViewById(R.id.im_topbar_iv_left);
		leftImageView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.im_topbar_tv_center);
		dialogView = (TextView) findViewById(R.id.directoryselectmultimode_dialog);
		titleView
				.setText(TextUtils.isEmpty(queryParam.title) ? getResources()
						.getString(R.string.share_str_customrshare_choose)
						: queryParam.title);

		rightView = (TextView) findViewById(R.id.im_topbar_tv_right);

		rightView.setVisibility(View.GONE);

		noDataLayout = (LinearLayout) findViewById(R.id.directoryselectmultimode_ll_nodata);
		hasDataLayout = (RelativeLayout) findViewById(R.id.directoryselectmultimode_rl_havedata);

		listView = (CustomListview) findViewById(R.id.directoryselectmultimode_lv);
		noDataView = (TextView) findViewById(R.id.directoryselectmultimode_tv_nodata);
		selectedListView = (HorizontalListView) findViewById(R.id.directoryselectmultimode_lv_select);
		selectLayout = (LinearLayout) findViewById(R.id.directoryselectmultimode_ll_select);
		selectButton = (Button) findViewById(R.id.directoryselectmultimode_btn_select);
		// The confirm button shows the ok string followed by the selection count in parentheses,
		// for example "(0)" at start because selectedMembers is still empty here.
		selectButton.setText(getString(R.string.ok) + "("
				+ selectedMembers.size() + ")");
		selectButton.setOnClickListener(this);

		sideBar = (SideBar) findViewById(R.id.directoryselectmultimode_sidebar);
		sideBar.setTextView(dialogView);
		sideBar.setOnTouchingLetterChangedListener(new MultiSideBarListener(
				this));

		// The department row and the search bar live in this inflated header, so they scroll
		// together with the list instead of staying fixed.
		View directoryLayout = LayoutInflater.from(this).inflate(
				R.layout.directory_layout_directoryselectmultimode_item, null);

		positionLayout = (RelativeLayout) directoryLayout
				.findViewById(R.id.directoryselectmultimode_rl_position);
		positionLayout.setOnClickListener(this);

		View searchView = directoryLayout
				.findViewById(R.id.directoryselectmultimode_searchbar);
		searchEdit = (EditText) searchView.findViewById(R.id.query);
		searchEdit.setHint(getString(R.string.directory_for_search));
		searchClearButton = (ImageButton) searchView
				.findViewById(R.id.search_clear);
		searchClearButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new MultiSearchWatcher(this));

		// Both adapters receive the same list objects the activity holds, so refilling allMembers
		// or selectedMembers is visible to them once notified.
		memberAdapter = new MultiSelectAdapter(context, allMembers);
		listView.setAdapter(memberAdapter);

		listView.initState();

		selectedAdapter = new SelectedMemberAdapter(context, selectedMembers);
		selectedListView.setAdapter(selectedAdapter);

		listView.setonRefreshListener(new MultiRefreshListener(this));

		listView.setOnItemClickListener(new MultiItemClickListener(this));

		labelView = (TextView) findViewById(R.id.tv_label_f);

		listView.setCustomListviewOnScrollListener(new MultiScrollListener(
				this));

		selectedListView
				.setOnItemClickListener(new MultiSelectedItemClickListener(this));

		listView.addHeaderView(directoryLayout);

	}

	/** Marks each entry as selected ("1") or not ("0") and flags the ids listed in the options. */
	protected ArrayList<EmployeeInfo> markSelectedState(ArrayList<EmployeeInfo> list) {
		// Inside the loop a mismatch writes "0" and a match writes "1" and stops, so the last
		// write decides. For selected ids [A, B], an entry with id B gets "0" at A and then "1" at
		// B. An entry with a null id ends as "0".
		if (selectedMembers != null && selectedMembers.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < selectedMembers.size(); j++) {
					if (list.get(i).id != null
							&& list.get(i).id.equals(selectedMembers.get(j).id)) {
						list.get(i).checked = "1";
						break;
					} else {
						list.get(i).checked = "0";
					}
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).checked = "0";
			}
		}

		// Entries whose id is in markedIds get status 13. The check flag is left alone, so an
		// entry can be both checked and marked.
		if (queryParam.markedIds != null && queryParam.markedIds.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < queryParam.markedIds.size(); j++) {
					if (list.get(i).id != null
							&& list.get(i).id.equals(queryParam.markedIds.get(j))) {
						list.get(i).status = 13;
						break;
					}
				}
			}
		}
		return list;
	}

	protected void parseIntentParams() {
		// Optional JSON extra that overrides the access scope and the preselected ids in
		// queryParam.
		String jsonStr = this.getIntent().getStringExtra("jsonStr");
		if (jsonStr != null) {
			int len = jsonStr.length();
			try {
				if (len > 0) {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (jsonObject.has("aclType")) {
						// Only the string "2" selects SyncScope.SELF; any other value present
						// selects ALL.
						queryParam.aclType = "2".equals(jsonObject
								.getString("aclType")) ? OfflineDataManager2.SyncScope.SELF
								: OfflineDataManager2.SyncScope.ALL;
					}
					if (jsonObject.has("empIds")) {
						queryParam.empIds = jsonObject.getString("empIds");
					}
				}
			} catch (JSONException e) {

			}
		}
	}

	protected void filterMembers(String str) {
		ArrayList<EmployeeInfo> temp = new ArrayList<EmployeeInfo>();

		// An empty query restores the full store listing, re-marked and sorted, and hides the
		// no-data text.
		if (TextUtils.isEmpty(str)) {
			temp.clear();

			ArrayList<EmployeeInfo> result = OfflineDataStore.getInstance(this)
					.listEmployees(queryParam.aclType, queryParam.condition, queryParam.extraCondition);

			temp.addAll(markSelectedState(result));

			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			Collections.sort(temp, sorter);
			memberAdapter.setItems(temp);
			memberAdapter.notifyDataSetChanged();

		} else {
			temp.clear();
			ArrayList<EmployeeInfo> list = OfflineDataStore.getInstance(this)
					.listEmployees(queryParam.aclType, queryParam.condition, queryParam.extraCondition);
			for (EmployeeInfo emp : list) {
				String employeeName = emp.name;
				String employeeEngName = emp.engName;
				String employeeEngFirstName = "";
				// The second space-separated word of the English name is also matched, so "li
				// ming" matches the query "Mi". The query is lowercased to "mi", and "ming" starts
				// with it.
				if (employeeEngName.split(" ").length > 1)
					employeeEngFirstName = employeeEngName.split(" ")[1];
				// The name matches on any substring of the lowercased query, but the English names
				// only match on a prefix. Neither name is lowercased before comparing.
				if (employeeName.indexOf(str.toString().toLowerCase()) > -1
						|| employeeEngName.startsWith(str.toString()
								.toLowerCase())
						|| employeeEngFirstName.startsWith(str.toString()
								.toLowerCase())) {
					temp.add(emp);
				}
			}

			ArrayList<EmployeeInfo> filteredList = markSelectedState(temp);

			if (filteredList.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				Collections.sort(filteredList, sorter);
				memberAdapter.setItems(filteredList);
				memberAdapter.notifyDataSetChanged();
			} else {
				listView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.VISIBLE);
				memberAdapter.setItems(filteredList);
				memberAdapter.notifyDataSetChanged();
			}
		}
	}

	public void refreshList(boolean refreshSelected) {
		// Rebuilds the selection from exitingEmpIds. A null result becomes an empty list so later
		// size() calls and adapter updates do not fail.
		if (refreshSelected) {
			selectedMembers = OfflineDataStore.getInstance(this)
					.listEmployeesByIds(exitingEmpIds, queryParam.aclType,
							queryParam.condition, queryParam.extraCondition);

			if (selectedMembers == null || selectedMembers.size() <= 0) {
				if (selectedMembers == null) {
					selectedMembers = new ArrayList<EmployeeInfo>();
				}
				selectedAdapter.setMembers(selectedMembers);
				selectedAdapter.notifyDataSetChanged();
				selectLayout.setVisibility(View.GONE);
			} else {
				selectedAdapter.setMembers(selectedMembers);
				selectLayout.setVisibility(View.VISIBLE);
				selectButton.setText(getString(R.string.ok) + "("
						+ selectedMembers.size() + ")");
			}
		}

		// The full list is always re-read and re-marked here, so check marks reflect the selection
		// even when refreshSelected is false.
		allMembers.clear();
		ArrayList<EmployeeInfo> result = OfflineDataStore.getInstance(this)
				.listEmployees(queryParam.aclType, queryParam.condition, queryParam.extraCondition);
		allMembers.addAll(markSelectedState(result));
		Collections.sort(allMembers, sorter);
		memberAdapter.setItems(allMembers);
		memberAdapter.notifyDataSetChanged();
		Log.e("adapter", "2");
		// The caller can turn off the extra entries with the isNeedShowNearAt extra; it defaults
		// to true.
		needShowNearAt = getIntent().getBooleanExtra("isNeedShowNearAt", true);
		if (needShowNearAt) {
			// With no cached extra entries, a StatusRequest runs on a BlogRequestThread that
			// reports to dataHandler. A non-empty cached list is prepended to allMembers instead,
			// and an empty one triggers the request again.
			if (nearAtList == null) {
				StatusRequest request = new StatusRequest();
				BlogRequestThread thread = new BlogRequestThread(dataHandler,
						request);
				thread.start();
			} else {
				if (allMembers != null && nearAtList.size() > 0) {
					allMembers.addAll(0, nearAtList);
					memberAdapter.setItems(allMembers);
					memberAdapter.notifyDataSetChanged();
					Log.e("adapter", "1");
				} else {
					StatusRequest request = new StatusRequest();
					BlogRequestThread thread = new BlogRequestThread(
							dataHandler, request);
					thread.start();
				}
			}

		}

		noDataLayout.setVisibility(View.GONE);
		hasDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void back() {
		back(null);
	}

	/**
	 * A null list means cancel: no result is set, but a ResultEvent with null data is still posted
	 * and the screen closes.
	 */
	protected void back(ArrayList<EmployeeInfo> emps) {
		if (emps != null) {
			// In department mode the summary entry is swapped for the individual department
			// entries, so callers get one entry per department.
			if (queryParam.departmentMode) {
				if (departmentEntry != null) {
					emps.remove(departmentEntry);
				}

				if (selectedDepartments != null) {
					emps.addAll(selectedDepartments);
				}
			}

			Intent data = new Intent();
			data.putExtra("emps", emps);
			setResult(Activity.RESULT_OK, data);
		}

		ResultEvent event = new ResultEvent();
		event.key = queryParam.eventKey;
		event.data = emps;
		EventCenter.getInstance().notifyObservers(event);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear:
			searchEdit.getText().clear();
			break;
		case R.id.im_topbar_iv_left:
			back();
			break;
		case R.id.directoryselectmultimode_btn_select:
			// Reverses selectedMembers in place before returning it, so the caller receives the
			// entries in the reverse of their order in the strip.
			Collections.reverse(selectedMembers);
			back(selectedMembers);
			break;
		case R.id.directoryselectmultimode_rl_position:
			// Each tap inside the 2000 ms window also resets lastClickTime, so repeated quick taps
			// keep the row blocked until the user pauses.
			if ((System.currentTimeMillis() - lastClickTime) < 2000) {
				lastClickTime = System.currentTimeMillis();
				break;
			}
			lastClickTime = System.currentTimeMillis();
			String empIds = "";
			for (int i = 0; i < selectedMembers.size(); i++) {
				empIds += (selectedMembers.get(i).id + ",");
			}

			if (empIds.endsWith(",")) {
				empIds = empIds.substring(0, empIds.length() - 1);
			}

			// In department mode the department screen gets the ids of the departments chosen so
			// far; otherwise it gets the comma-joined ids of the selected employees.
			if (queryParam.departmentMode) {
				queryParam.empIds = departmentEntry == null ? ""
						: departmentEntry.id;
			} else {
				queryParam.empIds = empIds;
			}

			// The key must be set before launching so update can tell this screen's result from
			// other events.
			if (TextUtils.isEmpty(queryParam.eventKey))
				queryParam.eventKey = sessionKey;
			Intent intent = new Intent(context,
					DirectoryDepartmentSelectMultiModeActivity.class);
			intent.putExtra("param", queryParam);
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			// Registers only after launching; update removes the registration when the matching
			// event arrives, so each launch yields at most one update.
			EventCenter.getInstance().addObserver(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request runs before setContentView.
		AppHelper.requestNoTitle(this);
		context = this;
		setContentView(R.layout.directory_layout_directoryselectmultimodeactivity);
		// 页面参数
		if (getIntent().hasExtra("param")) {
			queryParam = (SelectOptions) getIntent().getSerializableExtra(
					"param");
		} else {
			queryParam = new SelectOptions();
		}
		// getSerializableExtra can still return null when the key exists, so the fallback is
		// repeated here.
		if (queryParam == null) {
			queryParam = new SelectOptions();
		}
		queryParam.normalize();

		sorter = new EmployeeSorter();

		allMembers = new ArrayList<EmployeeInfo>();
		selectedMembers = new ArrayList<EmployeeInfo>();

		initHandler();
		initCallback();

		// JSON extras are parsed before exitingEmpIds is copied, so an empIds value from the JSON
		// wins over the one in param.
		parseIntentParams();
		exitingEmpIds = queryParam.empIds;
		initViews();
		CustomerLoader.load(this, false, false, callback);

	}

	@Override
	protected void onDestroy() {
		// Resets the shared OfflineDataManager2 instance when this screen is destroyed, before the
		// base class teardown.
		OfflineDataManager2.getInstance(this).reset();
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ResultEvent) {
			// String.valueOf turns a null key into "null", so the compare cannot throw; only
			// events carrying this screen's key are handled.
			if (String.valueOf(queryParam.eventKey).equals(((ResultEvent) data).key)) {
				EventCenter.getInstance().deleteObserver(this);
				if (((ResultEvent) data).data instanceof HashMap<?, ?>) {
					HashMap<String, Object> hashMap = (HashMap<String, Object>) ((ResultEvent) data).data;
					if (queryParam.departmentMode
							&& hashMap.containsKey("selectDepList")
							&& hashMap.get("selectDepList") != null) {

						List<DepartmentItem> depList = (List<DepartmentItem>) hashMap
								.get("selectDepList");

						// Rebuilds selectedDepartments from scratch on each result, so departments
						// the user deselected on the other screen disappear here as well.
						if (depList != null) {
							if (selectedDepartments == null) {
								selectedDepartments = new ArrayList<EmployeeInfo>();
							} else {
								selectedDepartments.clear();
							}
							String ids = "";
							for (int i = 0; i < depList.size(); i++) {
								ids += depList.get(i).id + ",";

								EmployeeInfo safeItem = new EmployeeInfo();
								safeItem.id = depList.get(i).id;
								safeItem.name = depList.get(i).name;
								safeItem.type = "1";
								selectedDepartments.add(safeItem);
							}

							// Strips the trailing comma, so three departments d1, d2, d3 give the
							// id "d1,d2,d3".
							if (ids.endsWith(","))
								ids = ids.subSequence(0, ids.length() - 1)
										.toString();

							// Reuses departmentEntry, removing its old copy before re-adding, so
							// selectedMembers never holds the summary twice. An empty department
							// list removes the summary entirely.
							if (depList.size() > 0) {
								if (departmentEntry == null) {
									departmentEntry = new EmployeeInfo();
								} else {
									selectedMembers.remove(departmentEntry);
								}

								departmentEntry.id = ids;
								departmentEntry.name = String.format(
										getString(R.string.directory_count_departments),
										depList.size() + "");
								departmentEntry.type = "1";
								selectedMembers.add(departmentEntry);
							} else {
								selectedMembers.remove(departmentEntry);
								departmentEntry = null;
							}
						}

					} else if (hashMap.containsKey("exitingMembers")
							&& hashMap.get("exitingMembers") != null) {
						// Outside department mode the other screen returns employee ids, and the
						// selection is reloaded from the store with them. The list is replaced,
						// and the adapter is given the new list right after.
						String ids = (String) hashMap.get("exitingMembers");
						selectedMembers.clear();
						selectedMembers = OfflineDataStore.getInstance(
								this).listEmployeesByIds(ids,
								queryParam.aclType, queryParam.condition, queryParam.extraCondition);
					}
					selectedAdapter.setMembers(selectedMembers);
					selectedAdapter.notifyDataSetChanged();
					selectLayout.setVisibility(View.VISIBLE);
					selectButton.setText(getString(R.string.ok) + "("
							+ selectedMembers.size() + ")");
					// Re-marks the main list against the new selection without reloading
					// selectedMembers from exitingEmpIds, which would undo the result just
					// applied.
					refreshList(false);
				}
			}
		}
	}
}
