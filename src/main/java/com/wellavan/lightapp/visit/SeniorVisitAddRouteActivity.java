/*
 * Shows a visit route for adding, viewing or editing: a name, a visitor, a remark and an ordered,
 * drag-sortable list of customers. onCreate reads the intent extras and then calls initHandler,
 * initViews, initList, bindRouteData and bindListeners in that order, because each step uses
 * views, the adapter or the handler made by the step before it. Line-config and save requests run
 * on a VisitRequestThread and report back to the AddRouteHandler. In detail mode the edit and sort
 * buttons open another screen for request code 304, and onActivityResult rebinds from the route it
 * returns. A frequency picked for a row arrives in update() as a ResultEvent tagged with
 * observerKey.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectMultViewForVisit;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.visit.api.GetLineConfigRequest;
import com.wellavan.lightapp.visit.api.SaveLineRequest;
import com.wellavan.lightapp.visit.draglistview.DragSortController;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.model.VisitDragAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

public class SeniorVisitAddRouteActivity extends WqBaseActivity implements View.OnClickListener,Observer{
	/**
	 * Set to this activity in onCreate; handleBack and onClick use it to build dialogs and
	 * intents, so they only work after onCreate has run.
	 */
	Context context;
	
	/**
	 * 头部按钮控件
	 */
	private ImageView backButtonView;
	private TextView centerTitleView;
	private TextView rightButtonView;
	/**
	 * 拖拽更新列表
	 */
	DragSortListView listView;
	private DragSortController dragManager;
	/**
	 * Built when the field is initialised, with this activity passed in; initList attaches it to
	 * the list as the drop listener.
	 */
	private DragSortListView.DropListener dropListener = new AddRouteDragListener(this);
	/**
	 * 列表头部控件
	 */
	private View headerView;
	private SingleTextView_vertical routeNameView;
	EmployeeSelectView_Vertical visitorView; 
	private MultilineTextView_Vertical remarkView;
	private Button mapButton;

	private Button sortButton;
	CustomerSelectMultViewForVisit customerSelectView;
	private LinearLayout remarkLayout;
	/**
	 * 添加客户按钮
	 */
	private Button addCustomerButton;
	
	

	/**
	 * 客户列表数据
	 */
	ArrayList<CustomerInfo> customers;
	VisitDragAdapter adapter;


	/**
	 * A random id made once for each activity instance and sent as lineData.token with every save,
	 * so repeated submits from the same screen carry the same token.
	 */
	private String requestToken = UUID.randomUUID().toString();
	/**
	 * 是否编辑状态
	 */
	boolean isEdit = false;
	/**
	 * Becomes true once an edit or sort screen returns isModify=true; finishWithResult passes it
	 * back to the caller as "isModify".
	 */
	boolean isModify = false;
	/**
	 * 路线信息
	 */
	private RouteItem route;
	/**
	 * Comes from the "visitorId" extra; when it is non-empty, bindRouteData fixes the visitor to
	 * this employee and locks the picker.
	 */
	private String visitorId = "";
	
	private Handler handler;
	ConfirmDialog tipDialog;
	/**
	 * 拜访频次选项相关
	 */
	ArrayList<KeyValueItem> cycleTimeList;
	/**
	 * Comes from the "freweek" extra. Empty makes initList fetch the line config; "1" turns on
	 * per-customer visit-frequency options.
	 */
	String freWeek;
	/**
	 * 当前操作频次的list item
	 */
	int selectedIndex;
	/**
	 * 表单退出之前的二次确认
	 */
	ConfirmDialog backDialog;
	/**
	 * Random per instance; update() ignores any ResultEvent whose key does not equal this value.
	 */
	public final String observerKey  = UUID.randomUUID().toString();
	/**
	 * 退出界面
	 * @param resultIntent 
	 */
	void finishWithResult(Intent resultIntent)
	{
		// A null intent is allowed; a new one is made so that the isModify flag always goes back
		// to the caller.
		if (resultIntent == null) resultIntent = new Intent();
		resultIntent.putExtra("isModify", isModify);
		// The result code is 200 whatever happened; the caller has to read the isModify extra to
		// learn whether the route changed.
		setResult(200, resultIntent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	private void initHandler()
	{
		// Must run before initList, because initList may start the line-config request, and that
		// request posts its result to this handler.
		handler = new AddRouteHandler(this);
	}
	
	
	
	/**
	 * 路线数据绑定到页面
	 */
	private void bindRouteData()
	{
		// A null route means a new route; in that case only the visitor block further down runs.
		if (route != null)
		{
			routeNameView.setValue(route.name);
			
			// An existing route keeps its own visitor, and the picker is locked so the visitor
			// cannot be changed.
			visitorView.setEmpInfo(OfflineDataStore.getInstance(this).getEmployeeItem(route.visitorId));
			visitorView.setEdit(false);
			
			remarkView.setValue(route.remark);
			
			/**
			 * 路线客户 列表显示
			 */
			
			customers = route.customers;
			// From here on, customers is the route's own list, so submitRoute, openMap and
			// update() all read and change it.
			adapter.setItems(customers);
			customerSelectView.setList(customers);
			adapter.notifyDataSetChanged();

			// Edit mode turns on drag sorting, the submit button, editable name and remark fields,
			// the add-customer button and frequency highlighting.
			if (isEdit)
			{
				listView.setDragEnabled(true);
				rightButtonView.setText(getString(R.string.submit));
				centerTitleView.setText(getString(R.string.edit_line));
				routeNameView.setEdit(true);
				remarkView.setEdit(true);
				addCustomerButton.setVisibility(View.VISIBLE);
				adapter.setSortEnabled(true);
				adapter.setHighlightFrequency(true);
			}
			else
			{
				// Detail mode is read-only. The right button reads "edit" and is shown only if
				// route.editable, the sort button is shown only if route.sortable, and the remark
				// block is hidden when the remark is empty.
				listView.setDragEnabled(false);
				rightButtonView.setText(getString(R.string.edit));
				if (route.editable) {
					rightButtonView.setVisibility(View.VISIBLE);
				}
				else
				{
					rightButtonView.setVisibility(View.GONE);
				}
				
				if (route.sortable) {
					sortButton.setVisibility(View.VISIBLE);
				}
				else
					sortButton.setVisibility(View.GONE);
				centerTitleView.setText(getString(R.string.line_detail));
				routeNameView.setEdit(false);
				routeNameView.setMustIgnoreEdit("1");
				remarkView.setEdit(false);
				addCustomerButton.setVisibility(View.GONE);
				adapter.setSortEnabled(false);
				adapter.setHighlightFrequency(false);
				if (TextUtils.isEmpty(route.remark)) {
					remarkLayout.setVisibility(View.GONE);
				}
				else
				{
					remarkLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		
		/**
		 * 查询客户， 指定人员
		 */
		
		if (!TextUtils.isEmpty(visitorId)) {
			// A non-empty visitorId extra takes priority even over the route's visitor, and it
			// locks the picker.
			visitorView.setEmpInfo(OfflineDataStore.getInstance(this).getEmployeeItem(visitorId));
			visitorView.setEdit(false);
		}
		else if (route != null && !TextUtils.isEmpty(route.visitorId))
		{}
		else
		{
			// Reached only when there is no visitorId extra and no route visitor. The empty branch
			// above keeps a route visitor that was set earlier, so the logged-in user is used only
			// as the default for a brand-new route.
			String userId = LoginConfig.getInstance().getPersonUserId(this);
			
			visitorView.setEmpInfo(OfflineDataStore.getInstance(this).getEmployeeItem(userId));
		}
		
		
		// If the chosen visitor is not the logged-in user, the customer picker is switched to
		// online mode; in every case the picker's query is scoped to the visitor's id.
		if (!LoginConfig.getInstance().getPersonUserId(this).equals(visitorView.getEmpInfo().id)) {
			customerSelectView.setOnline(true);
		}
		customerSelectView.setQueryEmpId(visitorView.getEmpInfo().id);
	}

	
	private void initViews()
	{
		
		// The top bar starts as "add line" with a submit button; bindRouteData later changes the
		// title and the button for edit or detail mode.
		backButtonView = (ImageView) findViewById(R.id.visit_topbar_img_left);
		centerTitleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		rightButtonView = (TextView) findViewById(R.id.visit_topbar_tv_right);
		ImageView helpButtonView = (ImageView) findViewById(R.id.visit_topbar_help);
		helpButtonView.setVisibility(View.VISIBLE);
		helpButtonView.setOnClickListener(this);
		centerTitleView.setText(getString(R.string.add_line));
		rightButtonView.setText(getString(R.string.submit));
		
		backButtonView.setOnClickListener(this);
		rightButtonView.setOnClickListener(this);
		
		
		/**
		 * 客户列表
		 */
		listView = (DragSortListView) findViewById(R.id.listview);
		
		/**
		 * 列表头部
		 */
		headerView = LayoutInflater.from(context).inflate(R.layout.senior_visit_add_route_head_for_visit, null);
		
		// Header widgets live in a separately inflated view, so they are looked up through
		// headerView; that view becomes the list header at the end of this method.
		remarkLayout = (LinearLayout) headerView.findViewById(R.id.route_remark_ll);
		routeNameView = (SingleTextView_vertical) headerView.findViewById(R.id.route_name);
		routeNameView.setBottomLineStatus(false);
		routeNameView.setHint(getString(R.string.input_line_name));
		routeNameView.setLabel(getString(R.string.line_name));
		routeNameView.setMustIgnoreEdit("1");
		
		
		
		visitorView = (EmployeeSelectView_Vertical) headerView.findViewById(R.id.visitor);
		visitorView.setBottomLineStatus(false);
		visitorView.setMustinput("1");

		// Outside debug mode the visitor picker is limited to SyncScope.SELF; in debug mode it may
		// pick from SyncScope.ALL.
		if(!GlobalSettings.debugMode){
			visitorView.setAclType(OfflineDataManager2.SyncScope.SELF);
		}else{
			visitorView.setAclType(OfflineDataManager2.SyncScope.ALL);
		}

		visitorView.setLabel(this.getString(R.string.creator));
		visitorView.setHint(this.getString(R.string.select_visitor));
		
		visitorView.setOnEmployeeSelectListener(new AddRouteEmployeeSelectListener(this));
		
		remarkView = (MultilineTextView_Vertical) headerView.findViewById(R.id.content);
		remarkView.setBottomLineStatus(false);
		remarkView.setLabel(this.getString(R.string.remark));
		remarkView.setHint(this.getString(R.string.input_pd_remark));
		
		addCustomerButton = (Button) headerView.findViewById(R.id.visit_route_addcm);
		mapButton = (Button) headerView.findViewById(R.id.visit_route_map_view);
		sortButton = (Button) headerView.findViewById(R.id.visit_route_sort);
		mapButton.setOnClickListener(this);
		addCustomerButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		
		
		customerSelectView = (CustomerSelectMultViewForVisit) headerView.findViewById(R.id.customer);
		// INVISIBLE rather than GONE, so the required-field marker keeps its space in the layout.
		headerView.findViewById(R.id.cm_ivMust).setVisibility(View.INVISIBLE);

		// The header is added here, before initList sets the adapter.
		listView.addHeaderView(headerView);
	}
	private void bindListeners()
	{
		// The visitor can be changed, after a confirmation dialog, only while creating a new route
		// in edit mode; an existing route keeps its visitor.
		if (isEdit)
		{
			if (route == null) // 新增状态下才允许选人
			visitorView.setOnSelectClickDialog(getString(R.string.change_visitor_tips), new AddRouteEmployeeListener(this));
		}
		
		/**
		 * 选择客户之后的监听
		 */
		customerSelectView.setOnSizeChange(new AddRouteSelectMultListener(this));
	}
	private void initList() {
		// Dragging starts from the drag_item_sort handle. It is turned on here, and bindRouteData
		// turns it off again in detail mode.
		dragManager = createDragManager(listView);
		listView.setFloatViewManager(dragManager);
		listView.setOnTouchListener(dragManager);
		listView.setDragEnabled(true);

		listView = (DragSortListView) getListView();
		listView.setDropListener(dropListener);

		// Starts as an empty list; bindRouteData replaces it with the route's customers when a
		// route was passed in.
		customers = new ArrayList<CustomerInfo>();
		adapter = new VisitDragAdapter(this,customers);
		adapter.setHighlightFrequency(true);
		
		if (cycleTimeList == null) cycleTimeList = new ArrayList<KeyValueItem>();
		// With no freweek extra, the line config is fetched behind a progress dialog. With "1",
		// the first cycle item flagged as default (or null if none is flagged) is given to the
		// adapter as the default frequency. Any other value enables no frequency options.
		if (StringUtils.isEmpty(freWeek))
		{
			this.showProgressDialog("");
			GetLineConfigRequest handle = new GetLineConfigRequest(auth_code);
			VisitRequestThread t = new VisitRequestThread(handler, handle);
			t.start();
		}
		else if ("1".equals(freWeek))
		{
			KeyValueItem defaultItem = null;
			for (int i=0; i<cycleTimeList.size(); i++)
			{
				KeyValueItem item = cycleTimeList.get(i);
				if (item.isDefault())
				{
					defaultItem = item;
					break;
				}
			}
			adapter.setFrequencyOptions(true, defaultItem);
		}


		//设置选择拜访频次的监听对象
		adapter.setSortListener(new AddRouteFreqClickListener(this));
		
		listView.setAdapter(adapter);
		// Long-click handling is attached only in edit mode.
		if (isEdit)listView.setOnItemLongClickListener(new AddRouteItemLongClickListener(this));

	}
	
	
	
	private void submitRoute()
	{
		// The name is trimmed and must not be empty, and a visitor must be chosen; each failure
		// shows a toast and stops before any request is sent.
		String routeName = routeNameView.getInputText().toString().trim();
		if (TextUtils.isEmpty(routeName))
		{
			CustomToast.showToast(this, getString(R.string.input_line_name), Toast.LENGTH_SHORT);
			return;
		}
		
		if (visitorView.getEmpInfo() == null)
		{
			CustomToast.showToast(this, visitorView.getLabel(), Toast.LENGTH_SHORT);
			return;
		}
		
		
		// Builds a comma-separated list of customer ids, adding "_" plus the frequency name where
		// one is set; the trailing comma is cut off. For example, A with "weekly" and B with none
		// gives "A_weekly,B". A null or empty list gives "".
		String customerIds = "";
		if (customers != null)
		{
			for (int i=0; i<customers.size() ; i++)
			{
				String freStr = customers.get(i).frequencyName;
				if (!StringUtils.isEmpty(freStr))
					customerIds += customers.get(i).id + "_" + freStr + ",";
				else
					customerIds += customers.get(i).id + ",";
			}
			if (customerIds.endsWith(","))
				customerIds = customerIds.substring(0, customerIds.length()-1);
		}
		// Keeps the values being submitted, with an empty id, in a field that outlives this
		// method.
		pendingRoute = new RouteItem();
		pendingRoute.customers = customers;
		pendingRoute.id = "";
		pendingRoute.name = routeName;
		pendingRoute.remark = remarkView.getText().toString().trim();
		pendingRoute.visitorId = visitorView.getEmpInfo().id;
		pendingRoute.visitorName = visitorView.getEmpInfo().name;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// lineData.id is sent only for an existing route whose id is non-empty; a new route leaves
		// the key out.
		if(route!=null){
			if(!TextUtils.isEmpty(route.id)){
				paramMap.put("lineData.id", route.id);
			}
		}
		paramMap.put("lineData.name", routeName);
		paramMap.put("lineData.visitor", visitorView.getEmpInfo().id);
		paramMap.put("lineData.remarks", remarkView.getText().toString().trim());
		paramMap.put("lineData.customers", customerIds);
		paramMap.put("lineData.token", requestToken);
		
		this.showProgressDialog(getString(R.string.data_submiting));
		// The save request authenticates with the login token, while the config request in
		// initList uses auth_code.
		String token = LoginConfig.getInstance().getToken(this);
		SaveLineRequest handle = new SaveLineRequest(token, paramMap);
		VisitRequestThread t = new VisitRequestThread(this.handler, handle);
		t.start();
	}
	
	public ListView getListView() {
		return listView;
	}
	

	/**
	 * Sorting is on and removal is off; rows can be dragged only by the drag_item_sort handle.
	 */
	public DragSortController createDragManager(DragSortListView listView) {
		DragSortController controller = new DragSortController(listView);
		controller.setDragHandleId(R.id.drag_item_sort);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
		controller.setDragInitMode(2);
		controller.setRemoveMode(0);
		return controller;
		}
	
	
	/**
	 * Only customers with a non-empty address are sent to the map, as both the "select" and the
	 * "all" lists, with lines drawn between the points. tradeType is "1" when the user's trade
	 * type is "1" and "3" otherwise. An empty list shows add_cm_first, and a list with no
	 * addresses shows no_cm_addr.
	 */
	public void openMap()
	{
		if (customers != null && customers.size() > 0)
		{
			ArrayList<CustomerInfo> temp = new ArrayList<CustomerInfo>();
			for (CustomerInfo cm : customers)
			{
				if (!TextUtils.isEmpty(cm.address))
				{
					temp.add(cm);
				}
			}
			
			if (temp.size() == 0)
				CustomToast.showToast(this, getString(R.string.no_cm_addr), Toast.LENGTH_SHORT);
			else
			{
				HashMap<String,String> jsonHashMap = new HashMap<String, String>();
				 if("1".equals(LoginConfig.getInstance().getCmTradeType(this))){
				     jsonHashMap.put("tradeType", "1");
				  }else{
				     jsonHashMap.put("tradeType", "3");
				  }
				
				Intent intent = new Intent(this, SeniorVisitCMMapActivity.class);
				intent.putExtra("select", temp);
				intent.putExtra("all", temp);
				intent.putExtra("isNear", false);
				intent.putExtra("draw_line_between_points", true);
				intent.putExtra("jsonHashMap", jsonHashMap);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
		else
		{
			CustomToast.showToast(this, getString(R.string.add_cm_first), Toast.LENGTH_SHORT);
			return;
		}
		
	}
	
	/**
	 * In edit mode a confirmation dialog is created once, reused on later presses, and its
	 * listener decides what happens next. In any other mode the screen closes at once, reporting
	 * isModify.
	 */
	public void handleBack()
	{
		if (isEdit)
		{
			if (backDialog == null)
			{
				String msg = context.getResources().getString(R.string.edit_route_back);
				backDialog = new ConfirmDialog(context, "", msg, ConfirmDialog.STYLE_DEFAULT, new AddRouteSubmitDialogListener(this));
			}
			backDialog.show();
		}
		else
			finishWithResult(null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Results for request code 304 are ignored in edit mode. In detail mode, when the child
		// reports isModify and returns a route, that route replaces the current one and is
		// rebound; isModify stays true so that finishing reports the change.
		case 304:
		{
			if (isEdit) return;
			
			if (data != null && data.getBooleanExtra("isModify", false))
			{
				isModify = true;
				RouteItem r = (RouteItem) data.getSerializableExtra("route");
				if (r != null){
					route = r;
					bindRouteData();
				}
			}
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}


	RouteItem pendingRoute = null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
		{
			handleBack();
		}
			break;
		case R.id.visit_topbar_tv_right:
		{
			// The action depends on the button's current text: the submit text saves the route,
			// and any other text (the edit label) opens this same screen in edit mode for request
			// code 304.
			String text = rightButtonView.getText().toString().trim();

			if (getString(R.string.submit).equals(text))
			{
				submitRoute();
			}
			else
			{
				Intent intent = new Intent(context,SeniorVisitAddRouteActivity.class);
				intent.putExtra("route", route);
				intent.putExtra("isEdit", true);
				intent.putExtra("cycletimelist", cycleTimeList);
				intent.putExtra("freweek", freWeek);
				startActivityForResult(intent, 304);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
			break;
			
		case R.id.visit_topbar_help:
		{
			ActivityNavigator.startCockpit(this, getString(R.string.use_desc), "http://mobile.example/p-faq-1073.html");
		}
			break;

		case R.id.visit_route_map_view:
		{
			
			openMap();
		}
			break;
		case R.id.visit_route_addcm:
		{
			customerSelectView.attachAndReload();
		}
			break;
		case R.id.visit_route_sort:
			// The sort screen also uses request code 304, so its result is handled by the same
			// path in onActivityResult.
			Intent intent = new Intent(context,SeniorVisitRouteCmSortActy.class);
			intent.putExtra("route", route);
			intent.putExtra("cycletimelist", cycleTimeList);
			intent.putExtra("freweek", freWeek);
			startActivityForResult(intent, 304);
			break;
			
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this) ;
		setContentView(R.layout.senior_visit_add_route_layout);
		// All extras are read before setup, because the init steps below depend on isEdit, route,
		// cycleTimeList and freWeek.
		route = (RouteItem) getIntent().getSerializableExtra("route");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		visitorId = getIntent().getStringExtra("visitorId");
		cycleTimeList = (ArrayList<KeyValueItem>) getIntent().getSerializableExtra("cycletimelist");
		freWeek = getIntent().getStringExtra("freweek");
		initHandler();
		initViews();
		initList();
		bindRouteData();
		bindListeners();

	}

	@Override
	public void update(Observable observable, Object data) {
		// Acts only on a ResultEvent with a matching key and HashMap data. The observer removes
		// itself from EventCenter on the first such event. It then matches the "result" value
		// against the cycle keys and writes the matching key and name into row selectedIndex. Any
		// exception is caught and leaves the row unchanged.
		if (data != null && data instanceof ResultEvent) {
			String key = ((ResultEvent)data).key;
			if (observerKey.equals(key)){ 
				try {
	
					Object d = ((ResultEvent)data).data;
					if (d instanceof HashMap)
					{
						try{
							HashMap<String, Object> mapData = (HashMap<String, Object>) d;
							EventCenter.getInstance().deleteObserver(this);
							
							if (mapData != null && mapData.get("result") != null)
							{
								String key_str = String.valueOf(mapData.get("result"));
								for (int i=0;i<cycleTimeList.size(); i++)
								{
									KeyValueItem item = cycleTimeList.get(i);
									if (key_str.equals(item.getKey()))
									{						
										customers.get(selectedIndex).selectedKey = key_str;
										customers.get(selectedIndex).frequencyName = item.getName();
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}
							
						}
						catch(Exception e){}
					}
				} catch (Exception e) {
				}
			}
		}
		
	
	}
	
}
