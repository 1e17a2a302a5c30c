/*
 * Single-choice employee picker that reads SelectOptionsExtra from the "param" extra and loads
 * employees from offline storage through CustomerLoader. It shows them sorted by PinyinComparator,
 * with side-bar letters and text search. SingleModeLoadListener calls loadEmployees after each
 * load or pull refresh, and filterEmployees narrows the list by search text. A choice goes out
 * through returnResult, which sets the activity result and posts a ResultEvent keyed by
 * params.searchKey. The position row instead opens the department picker and forwards whatever it
 * returns.
 */
package com.wellavan.lightwork.directory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.share.model.PinyinComparator;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.adapter.SelectOptionsExtra;
import com.wellavan.lightwork.directory.adapter.SingleSelectAdapter;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录-单选模式Activity
 */
public class DirectorySelectSingleModeActivity extends WqBaseActivity implements View.OnClickListener {

	// 职员列表的Adapter
	public SingleSelectAdapter adapter;

	// 职员列表(共用)
	public ArrayList<EmployeeInfo> employees;

	// 中文排序的Comparator(共用)
	public PinyinComparator comparator;

	/**
	 * Shown when loadEmployees finds at least one employee; noDataLayout is shown in the opposite
	 * case.
	 */
	protected RelativeLayout hasDataLayout;

	protected LinearLayout noDataLayout;

	/** 回调 **/
	CustomerLoader.LoadCallback loadListener;

	/** 参数 **/
	protected SelectOptionsExtra params;

	private TextView titleView;

	private TextView rightView;

	/**
	 * Package-private so the refresh, letter and click listeners can reach it.
	 */
	CustomListview listView;

	private TextView dialogView;

	private SideBar sideBar;

	private RelativeLayout positionLayout;

	private RelativeLayout noSelectLayout;

	private EditText searchInput;

	Context context;
	
	private RelativeLayout rootLayout;
	
	private NoNetView noNetView;
	
	private TextView noDataView;
	
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		context = this;
		setContentView(R.layout.directory_layout_directoryselectsinglemodeactivity);

		// getSerializableExtra can still yield null for an extra stored as null, hence the second
		// check below. This way params is never null once normalize runs.
		if (this.getIntent().hasExtra("param")) {
			params = (SelectOptionsExtra) this.getIntent().getSerializableExtra(
					"param");
		} else {
			params = new SelectOptionsExtra();
		}
		if (params == null) {
			params = new SelectOptionsExtra();
		}
		params.normalize();

		// The comparator and list must exist before initViews, which builds the adapter on this
		// list. The load listener and the JSON scope must also be set before loading starts.
		comparator = new PinyinComparator();
		employees = new ArrayList<EmployeeInfo>();

		initLoadListener();
		parseJsonParams();
		initViews();
		CustomerLoader.loadOfflineData(this, false, false, loadListener);

	}

	private void initLoadListener() {
		loadListener = new SingleModeLoadListener(this);
	}

	private void initViews() {
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.showNoData();
		backButton = (ImageView) findViewById(R.id.directory_topbar_iv_left);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.directory_topbar_tv_center);
		rightView = (TextView) findViewById(R.id.directory_topbar_tv_right);
		rightView.setOnClickListener(this);
		dialogView = (TextView) findViewById(R.id.directoryselectsinglemode_dialog);
		noDataView = (TextView) findViewById(R.id.directoryselectsinglemode_tv_nodata);
		positionLayout = (RelativeLayout) findViewById(R.id.directoryselectsinglemode_rl_position);
		positionLayout.setOnClickListener(this);
		noSelectLayout = (RelativeLayout)findViewById(R.id.rl_no_select);
		noSelectLayout.setOnClickListener(this);
		// The no-select row appears only when params.checked is set. Its tick shows when
		// departmentId, also passed as the adapter's selected id, is empty or "-1".
		if (!params.checked) {
			noSelectLayout.setVisibility(View.GONE);
		}else{
			if (TextUtils.isEmpty(params.departmentId) || "-1".equals(params.departmentId)) {
				findViewById(R.id.no_select_iv).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.no_select_iv).setVisibility(View.GONE);
			}
		}

		// The title shows params.employeeId when it is set, else the default choose text.
		titleView.setText(TextUtils.isEmpty(params.employeeId) ? getResources().getString(R.string.share_str_customrshare_choose) : params.employeeId);
		listView = (CustomListview) findViewById(R.id.directoryselectsinglemode_lv);

		sideBar = (SideBar) findViewById(R.id.directoryselectsinglemode_sidebar);
		sideBar.setTextView(dialogView);
		noDataLayout = (LinearLayout)this.findViewById(R.id.directoryselectsinglemode_ll_nodata);
		hasDataLayout = (RelativeLayout)this.findViewById(R.id.directoryselectsinglemode_rl_havedata);
		sideBar.setOnTouchingLetterChangedListener(new LetterSideBarListener(this));
		searchInput = (EditText) findViewById(R.id.query);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		adapter = new SingleSelectAdapter(context, employees);
		adapter.setSelectedId(params.departmentId);
		listView.setAdapter(adapter);
		listView.enableRefresh();
		listView.setonRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new SingleModeItemClickListener(this));
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		// With onlyOwn, the root gets a 35dp left margin, converted to pixels.
		if (params.onlyOwn) {
			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
			lParams.setMargins(StringUtils.dip2px(this, 35.0F), 0, 0, 0);
		}
	}
	
	/**
	 * Only a non-empty jsonStr is parsed. An aclType of "2" limits the scope to SELF and any other
	 * value widens it to ALL; a missing key keeps the normalized scope, and malformed JSON is
	 * ignored.
	 */
	protected void parseJsonParams() {
		String jsonStr = getIntent().getStringExtra("jsonStr");
		if (jsonStr != null) {
			int count = jsonStr.length();
			try {
				if (count > 0) {
					JSONObject object = new JSONObject(jsonStr);
					if (object.has("aclType")) {
						String aclType = object.getString("aclType");
						params.scope = "2".equals(aclType) ? OfflineDataManager2.SyncScope.SELF : OfflineDataManager2.SyncScope.ALL;
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * A null employee just finishes without setting a result, as back and cancel do. Otherwise the
	 * result carries the whole EmployeeInfo plus its id and name.
	 */
	protected void returnResult(EmployeeInfo employee) {
		if (employee != null){
			Intent data = new Intent();
			data.putExtra("EmpInfo", employee);
			data.putExtra("empid", employee.id);
			data.putExtra("empname", employee.name);
			setResult(RESULT_OK, data);
			ResultEvent event = new ResultEvent();
			event.key = params.searchKey;
			// An employee whose id is null or empty is posted as null, so observers never receive
			// a record without an id.
			event.value = TextUtils.isEmpty(employee.id) ? null : employee;
			EventCenter.getInstance().notifyObservers(event);
		}
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.directory_topbar_iv_left:
			returnResult(null);
			break;
		// The department picker receives the same params and answers under request code 100, which
		// onActivityResult handles.
		case R.id.directoryselectsinglemode_rl_position:
			Intent intent = new Intent(context, DirectoryDepartmentSelectSingleModeActivity.class);
			intent.putExtra("param", params);
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.rl_no_select:
			// A fresh, unfilled EmployeeInfo stands for "no selection"; returnResult still sets
			// RESULT_OK with it.
			EmployeeInfo empVO = new EmployeeInfo();
			returnResult(empVO);
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Clears and refills the existing list rather than replacing the field. It reads from
	 * OfflineDataStore with the current scope and checkable flag, then sorts and toggles the data
	 * and no-data layouts.
	 */
	protected void loadEmployees() {
		employees.clear();
		employees.addAll(OfflineDataStore.getInstance(context).listEmployees(params.scope, params.checkable));
		Collections.sort(employees, comparator);
		adapter.notifyDataSetChanged();
		if (employees.size() > 0) {
			hasDataLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		} else {
			hasDataLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
		
	}

    /**
     * 搜索过滤职员
     */
    void filterEmployees(String text) {
        ArrayList<EmployeeInfo> filteredEmployees = employees;
        ArrayList<EmployeeInfo> sortEmployees = new ArrayList<EmployeeInfo>();
        // Empty text restores the full list, sorted in place, as the adapter's items.
        if (TextUtils.isEmpty(text)) {
            filteredEmployees = employees;
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            Collections.sort(filteredEmployees, comparator);
            adapter.setItems(filteredEmployees);
            adapter.notifyDataSetChanged();
        } else {
            sortEmployees.clear();
            for (EmployeeInfo model : employees) {
                String name = model.name;
                String namePinyin = model.pinyin;
                String displayName = "";
                // The pinyin is split on spaces and its second token kept, so for "zhang san"
                // typing "sa" matches through "san".
                if (namePinyin.split(" ").length > 1) {
                    displayName = namePinyin.split(" ")[1];
                }
                // A row matches when its name contains the lowercased text, or when the full
                // pinyin or that second token starts with it. Each call filters the full list, not
                // the previous result.
                if (name.indexOf(text.toString().toLowerCase()) != -1 ||
                        namePinyin.startsWith(text.toString().toLowerCase()) ||
                        displayName.startsWith(text.toString().toLowerCase())) {
                    sortEmployees.add(model);
                }
            }
            if (sortEmployees.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                filteredEmployees = sortEmployees;
                Collections.sort(filteredEmployees, comparator);
                adapter.setItems(filteredEmployees);
                adapter.notifyDataSetChanged();
            } else {
                // With no match, the list is hidden and the no-data text shown, but the adapter
                // keeps its previous items.
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the department picker ends this screen, forwarding its
		// EmpInfo or finishing with nothing. A cancel keeps this picker open.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data != null && data.getSerializableExtra("EmpInfo") != null) {
				returnResult((EmployeeInfo) data.getSerializableExtra("EmpInfo"));
			} else {
				returnResult(null);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through returnResult so it finishes with the same slide-out animation as the
		// top-bar back button.
		returnResult(null);
	}
}
