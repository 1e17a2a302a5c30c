/*
 * Area picker that shows a tree of districts from offline data. The tree can be limited to areas
 * linked to the user's department and rooted under a given parent. onCreate reads the Intent
 * options, resolves the department, and fills selectedNames by walking up the ancestors of each
 * linked district. It also builds an optional hidden parent item. initViews then wires the list
 * and starts AreaLoadThread behind a progress dialog. loadAreas gets the items from
 * CustomerForms.loadAreaItems, appends them to areaList, and sends handler message 10, or 11 when
 * the loader returns null. Every exit goes through returnResult, which adds the comma-joined ids
 * of the chosen item and its descendants and posts a ResultEvent; results from the recent-areas
 * page take the same path.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.base.db.cmfilteritem.CMFilterItemManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.db.offlinedata.SixStringBean;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.model.SingleFilterAdapter;
import com.wellavan.lightapp.kehu.share.model.AreaInfo;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地区的选择界面
 */
public class CMCustViewAreaActivity extends WqBaseActivity implements 
																View.OnClickListener,
																AdapterView.OnItemClickListener {
	
    private Handler handler;
    
    /**
     * Flat list filled by loadAreas; when a parent item exists it comes first, ahead of its
     * children.
     */
    ArrayList<CMFilterItem> areaList;
    SingleFilterAdapter areaAdapter;
    /**   
    * 初始选择项
    */ 
    private CMFilterItem initialFilter;
    /**
     * Built in onCreate only when "parentid" names a known district; it is hidden and starts with
     * an empty child list that loadAreas replaces.
     */
    private CMFilterItem parentFilter;
    /**   
    * 是否隐藏最近使用的项目
    */ 
	private boolean hiddenRecent;
	/**   
	* 是否为窗口模式
	*/ 
	private boolean windowMode;
	/**   
	* 是否只能选择叶子节点
	*/ 
	private String leafCheckOnly;
	/**   
	* 是否关联部门
	*/ 
	private boolean linkDept;
	/**   
	* 关联部门的id
	*/ 
	private String deptId;
	/**   
	* 选择的项
	*/ 
	private HashMap<String, String> selectedNames = new HashMap<String, String> ();
	
	/**
	* 查找有下属地区的部门id，当前部门没有则向上级部门查找
	*/
	private String resolveAreaId(String deptId) {
		// Returns the first department, starting at deptId and climbing through parentId, that has
		// districts, or null when the chain ends or a department is not found. If D3 has no
		// districts and its parent D2 does, D2 is returned.
		List<SixStringBean> districtList = OfflineDataManager.getInstance(this).getDistrictsByDepartment(deptId);
		if (districtList != null && districtList.size() > 0) {
			return deptId;
		} else {
			AreaInfo areaInfo = OfflineDataStore.getInstance(this).getDeptInfo(deptId);
			if (areaInfo != null && !TextUtils.isEmpty(areaInfo.parentId)) {
				return resolveAreaId(areaInfo.parentId);
			}
		}
		return null;
	}
	
	/**   
	* 初始化Handler
	*/ 
	private void initHandler() {
		this.handler = new AreaHandler(this);
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		
		TextView back = (TextView) findViewById(R.id.customer_topbar_tv_left);
		back.setOnClickListener(this);
		
		TextView topTitle = (TextView) findViewById(R.id.customer_topbar_tv_center);
		String title = getIntent().getStringExtra("title");
		// The "title" extra overrides the default heading when it is non-empty.
		if (!TextUtils.isEmpty(title)) {
			topTitle.setText(title);
		} else {
			topTitle.setText(getString(R.string.area_select));
		}
		
		TextView right = (TextView)findViewById(R.id.customer_topbar_tv_right);
		right.setVisibility(View.GONE);
		
		ListView areaListView = (ListView) findViewById(R.id.customer_id_screening_list);
		areaListView.setOnItemClickListener(this);
	
		areaAdapter = new SingleFilterAdapter(this, initialFilter, deptId, selectedNames);
		areaAdapter.setOnSelectListener(new AreaResultListener(this));
		// "0" makes items uncheckable and "1" makes them checkable; any other value, including
		// null, falls back to the "is_selected_area_leaf" preference, which defaults to false.
		if ("0".equals(leafCheckOnly)) {
			areaAdapter.setCheckable(false);
		} else if ("1".equals(leafCheckOnly)) {
			areaAdapter.setCheckable(true);
		} else {
			boolean isAreaSelected = AppHelper.getBoolean2(ExmobiApp.getInstance().getApplicationContext(), "is_selected_area_leaf", false);
			areaAdapter.setCheckable(isAreaSelected);
		}
		areaAdapter.setIconResources(R.drawable.cm_screening_left_open_icon, R.drawable.cm_screening_left_close_icon);
		RelativeLayout recentArea = (RelativeLayout) findViewById(R.id.recently_area);
		recentArea.setOnClickListener(this);
		if (hiddenRecent) {
			recentArea.setVisibility(View.GONE);
		}
		areaListView.setAdapter(areaAdapter);
		
		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		if (windowMode) {
			// The cast holds only when root sits in a FrameLayout; in window mode it shifts the
			// page 35dp from the left.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
			params.setMargins(StringUtils.dip2px(this, 35.0F), 0, 0, 0);
		}
		//异步加载列表
		showProgressDialog("");
		new AreaLoadThread(this).start();
	}
	
	/**   
	* 选中初始所在的地区
	* @param id 地区id
	*/ 
	private void loadAreaHierarchy(String id) {
		// Stores value1 mapped to value2 for this district, then recurses on value3 as the next
		// id. It stops at an empty id or an unknown district, so the recursion is as deep as the
		// hierarchy.
		if (!TextUtils.isEmpty(id)) {
			SixStringBean area = OfflineDataManager.getInstance(this).getDistrictById(id);
			if (area != null) {
				selectedNames.put(area.getValue1(), area.getValue2());
				loadAreaHierarchy(area.getValue3());
			}
		}
	}
	
	/**   
	* 加载下级地区到列表
	*/ 
	final void loadAreas() {
		HashMap<String, CMFilterItem> allFilters = new HashMap<String, CMFilterItem>();
		if (initialFilter != null) {
			// The map is seeded with the initial selection keyed by its id before the loader runs.
			allFilters.put(initialFilter.getId(), initialFilter);
		}
		ArrayList<CMFilterItem> areas = CustomerForms.loadAreaItems(this, allFilters, parentFilter, deptId, selectedNames, null);
		if (areas != null) {
			// The loaded areas become the parent's children; the parent is marked expanded only
			// when there is at least one child.
			if (parentFilter != null) {
    			parentFilter.children = areas;
    			if (areas.size() > 0) {
    				parentFilter.setHasChildren(true);
    				parentFilter.setExpandedState(true);
    			} else {
    				parentFilter.setHasChildren(false);
    			}
    			areaList.add(parentFilter);
			}
			areaList.addAll(areas);
			// Success and failure are passed to the handler as message codes 10 and 11.
			Message message = new Message();
			message.what = 10;
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 11;
			handler.sendMessage(message);
		}
	}
	
	/**   
	* 加载最近的地区
	*/ 
	private void openRecentAreas() {
		// Entries whose district no longer exists offline are deleted before the recent page
		// opens.
		List<CMFilterItem> recentAreas = CMFilterItemManager.getInstance().loadAll();
		if (recentAreas != null && recentAreas.size() > 0) {
			for (CMFilterItem recentArea : recentAreas) {
				if (!OfflineDataManager.getInstance(this).hasDistrict(recentArea.getId())) {
					CMFilterItemManager.getInstance().deleteById(recentArea.getId());
				}
			}
		}
		Intent intent = new Intent(this, CMRecentSelectedAreaActivity.class);
		intent.putExtra("windowMode", windowMode);
		// Only RESULT_OK from this page is acted on, in onActivityResult.
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**   
	* 获取所选地区id和子地区id
	* @param item 要处理的地区
	* @return 地区id和子地区id
	*/ 
	public ArrayList<String> collectIds(CMFilterItem item) {
		// Pre-order walk: the item's id comes first, then each child's subtree in order. With A
		// holding children B and C, and B holding D, the result is A, B, D, C.
		ArrayList<String> result = new ArrayList<String>();
		if (item != null) {
			result.add(item.getId());
			if (item.getChildren() != null) {
				List<CMFilterItem> children = item.getChildren();
				for (int i = 0; i < children.size(); i++) {
					result.addAll(collectIds(children.get(i)));
				}
			}
		}
		return result;
	}
	
	/**   
	* 选择地区后返回处理
	* @param data 包含所地区信息、子地区id的Intent
	*/
	public void returnResult(Intent data) {
		ResultEvent re = new ResultEvent();
		re.returnTo = getIntent().getStringExtra("returnTo");
		// Ids are added only when the data carries a "cmFilterItem"; null data is posted as is.
		if (data != null && data.getSerializableExtra("cmFilterItem") != null) {
			CMFilterItem selected = (CMFilterItem) data.getSerializableExtra("cmFilterItem");
			ArrayList<String> ids = collectIds(selected);
			String result = "";
			for (int i = 0; ids != null && i < ids.size(); i++) {
				// The ids are joined with commas and the trailing comma removed, so the example
				// above gives "A,B,D,C".
				result += ids.get(i) + ",";
			}
			if (result.endsWith(",")) {
				result = result.substring(0, result.length() - 1);
			}
			data.putExtra("childIds", result);
		}
		re.data = data;
		EventCenter.getInstance().notifyObservers(re);
		this.back();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode) {
		case RESULT_OK:
			if (data != null) {
				returnResult(data);
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back returns the initial selection unchanged, or null data when there was none.
		if (initialFilter != null) {
			Intent data = new Intent();
			data.putExtra("cmFilterItem", initialFilter);
			returnResult(data);
		} else {
			returnResult(null);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_topbar_tv_left:
			if (initialFilter != null) {
				Intent data = new Intent();
				data.putExtra("cmFilterItem", initialFilter);
				returnResult(data);
			} else {
				returnResult(null);
			}
			break;
		case R.id.recently_area:
			openRecentAreas();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		this.setContentView(R.layout.customer_area_select);
		areaList = new ArrayList<CMFilterItem>();
		initialFilter = (CMFilterItem) getIntent().getSerializableExtra("cmFilterItem");
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		leafCheckOnly = getIntent().getStringExtra("isLeafCheckOnly");
		
		linkDept =   getIntent().getBooleanExtra("isLinkDept", false);
		if (linkDept) {
			EmployeeInfo user = OfflineDataStore.getInstance(this).getEmployeeItem(LoginConfig.getInstance().getPersonUserId(this));
			if (user != null) {
				deptId = resolveAreaId(user.deptId);
				// A resolved id of "-1" is treated as no department.
				if ("-1".equals(deptId)) {
					deptId = null;
				}
			}
			if (!TextUtils.isEmpty(deptId)) {
	    		// The ancestors of each district tied to the department are loaded into
	    		// selectedNames. If none are found, deptId is dropped so the adapter receives no
	    		// department.
	    		List<SixStringBean> districtList = OfflineDataManager.getInstance(this).getDistrictsByDepartment(deptId);
	    		for (int i = 0; i < districtList.size(); i++) {
	    			loadAreaHierarchy(districtList.get(i).getValue3());
	    		}
	    		if (selectedNames.isEmpty()) {
	    			deptId = null;
	    		}
			}
		}
		String parentId = getIntent().getStringExtra("parentid");
		if (!TextUtils.isEmpty(parentId)) {
			SixStringBean area = OfflineDataManager.getInstance(this).getDistrictById(parentId);
			if (area != null) {
				parentFilter = new CMFilterItem();
				parentFilter.setId(parentId);
				parentFilter.setParentNames(area.getValue2());
				parentFilter.setParent(null);
				// The hidden parent starts checked when it is itself the initial selection.
				if (initialFilter != null && parentId.equals(initialFilter.getId())) {
					parentFilter.checked = true;
				}
				parentFilter.visible = false;
				parentFilter.children = new ArrayList<CMFilterItem>(1);
			}
		}
		// Read before initViews, which hides the recent-areas row when this is set.
		hiddenRecent = getIntent().getBooleanExtra("hiddenRecent", false);
		initHandler();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SingleFilterAdapter adapter = (SingleFilterAdapter) parent.getAdapter();
		// Row taps are passed to the adapter by position.
		adapter.onItemClick(position);
	}

}
