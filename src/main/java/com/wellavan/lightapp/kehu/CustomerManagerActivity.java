/*
 * Shows a paged customer list and fills it either from a network request or, when offline, from
 * the local store. onCreate creates the handler and load callback, then the views, whose setup
 * parses the "jsonStr" extra into the parameter maps; it then requests a location and starts
 * CustomerLoader. Each reload goes reloadList → refreshFirstPage → loadPage, which uses
 * filterParams when a filter is set and requestParams otherwise. Online queries go through
 * queryCustomers, where an ApiRequestThread reports to the handler; offline pages are posted to
 * the same handler as message 1020. The customers list is shared with the adapter, so clearing it
 * empties the screen.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager3;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.compons.location.LocationClient2;
import com.wellavan.compons.location.LocationUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.api.ApiRequestThread;
import com.wellavan.lightapp.kehu.api.request.CustomerListRequest2;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.kehu.loader.SyncCallback;
import com.wellavan.lightapp.kehu.model.DealerListAdapter;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerManagerActivity extends WqBaseActivity implements View.OnClickListener
{
		private Handler handler;
		SyncCallback loadCallback;
		private CustomerFilterPopup screenPopup;
		
		
		/**
		 * 这里是widgets来的
		 */
		private TextView titleView;
		private TextView addButton;
		private ImageButton searchButton;
		private LinearLayout switchLeft;
		LinearLayout switchRight;
		TextView noDataView;
		private TextView locFailView;
		NoNetView noNetView;
		LinearLayout screenResultLayout;
		TextView screenResult;
		CustomListview listView;
		ConfirmDialog errorDialog;
		/**
		 *  这里是Extras来的
		 */     
		boolean pendingReload;
	
		
	/**
		 * 这里是Listeners来的
		 */
	private LocationListener2 locationListener;

	/**
	 * 这里是Data来的
	 */
	ArrayList customers;
	HashMap intentParams;
	HashMap requestParams;
	HashMap filterParams; 
	HashMap jsonParams;
	DealerListAdapter adapter;
	/**
	 * Page numbers start at 1; refreshFirstPage resets this to 1 before loading.
	 */
	int currentPage = 1;
	boolean refreshing = false;
	public int tradeType = 1;
	private boolean needLoad = true;
	private LocationClient2 locator;
	/**
	 * Only its parity is used: even counts pick the network provider and odd counts pick GPS.
	 */
	private int locateCount = 0;
	int displayMode = 1;

		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result -1 is Activity.RESULT_OK and reloads only for request 300, which the add button
		// uses. Results 111, 114, 117 and 133 reload whatever the request code was.
		switch(resultCode)
		{
			case -1:
				if(requestCode == 300)
				{
					//添加客户成功
					reloadList();
				}
				break;
			case 111:
			case 114:
			case 117:
			case 133:
				reloadList();
				break;
			default:
				break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	final void refreshFirstPage(){
		currentPage = 1;
		// The refreshing flag is set before the load starts and is not cleared in this class.
		refreshing = true;
		loadPage(currentPage);
	}
	
	private void reloadList(){
		// needLoad is set just before it is checked, so every call reaches refreshFirstPage.
		needLoad = true;
		
		if(noDataView.getVisibility() == View.VISIBLE)
		{
			noDataView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
		// The same list object is passed back to the adapter, so the empty list shows at once and
		// new pages fill this instance.
		customers.clear();
		adapter.setData(customers);
		adapter.notifyDataSetChanged();
		listView.reset();
		
		if(needLoad){
			refreshFirstPage();
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch(v.getId()){
			case R.id.cm_topbar_img_left:
				finishWithResult();
				break;
			case R.id.cm_topbar_search: //搜索按钮
			{
				intent = new Intent(this, CMSearchingMainActivity.class);
				intent.putExtra("intentHashMap", intentParams);
				intent.putExtra("jsonHashMap", jsonParams);
				intent.putExtra("isOnline", AppConfig.isOnline);
				intent.putExtra("cooperate_status", "all");
				// Search and nearby screens use request code 0, so only their resultCode decides
				// in onActivityResult whether the list reloads.
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				break;
			}
			case R.id.cm_topbar_tv_right:
				intent = new Intent(this,CMAddCustomerSelectWaysActivity.class);
				intent.putExtra("jsonHashMap", jsonParams);
				startActivityForResult(intent,300);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				//友盟事件
				MobclickAgent.onEvent(this, "kehu_manager_addCM");
				break;
			case R.id.cm_id_switchbar_left: //周边客户
			{
				intent = new Intent(this, CMCustomerNearByActivity.class);
				intent.putExtra("intentHashMap", intentParams);
				intent.putExtra("jsonHashMap", jsonParams);
				intent.putExtra("cooperate_status", "all");
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				break;
			}
			case R.id.cm_id_switchbar_right: //筛选客户弹框
				// The filter entry is disabled while the popup is open. The back-key path in
				// onKeyDown re-enables it when it closes the popup.
				switchRight.setEnabled(false);
				screenPopup.show();
				break;
			case R.id.id_newkaoqin_tv_reloaddata:
				CustomerLoader.load(this, false, false, loadCallback);
				break;
			case R.id.cm_id_main_tv_locfail:
				// The progress message is shown first, then a new location attempt starts,
				// alternating provider on each retry.
				showProgress(getString(R.string.customer_str_lochint));
				startLocating();
				break;
			default:
				break;
		}
	}

	
	private void initLoadCallback()
	{
		loadCallback = new InitLoadCallback(this);
	}

	private void loadPage(int page)
	{
		if(filterParams == null) //没有筛选条件
		{
			// The page goes in as a string, so loading page 3 sends "3". tradeType is copied from
			// jsonParams and stored as null if the extra lacked it.
			requestParams.put("page.currentPage", String.valueOf(page));
			requestParams.put("tradeType", jsonParams.get("tradeType"));
			if(AppConfig.isOnline)
			{
				requestParams.put("page.recPerPage","10");
				showProgress("正在刷新数据");
				requestParams.put("query.cooperate_status", "0,1,2,3");
				requestParams.put("query.approval_status", "1,2,3");
				
				queryCustomers(requestParams);
			}
			else
			{
				requestParams.put("shortcutKey", "all");
				requestParams.put("cooperate_status", "all");
				// The offline query runs on the calling thread, and its list is posted to the
				// handler as 1020, the same way the network thread reports its result.
				ArrayList list = OfflineDataManager.getInstance(this).queryCustomersPaged(requestParams);
				Message msg = new Message();
				msg.what = 1020;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
		else 
		{
			
			showProgress("正在筛选客户");
			filterParams.put("page.currentPage", String.valueOf(page));
			filterParams.put("page.recPerPage","10");
			//默认筛选条件
			if(!filterParams.containsKey("query.cooperate_status"))
			{
				filterParams.put("query.cooperate_status", "0,1,2,3");
			}
			if(!filterParams.containsKey("query.approval_status"))
			{
				filterParams.put("query.approval_status", "1,2,3");
			}
			
			// Offline filtering also goes through queryCustomers, which marks the request with
			// menuViewAll "0".
			queryCustomers(filterParams);
		}
	}

	private void initHandler()
	{
		handler = new InitHandlerCallback(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

	private void initViews()
	{
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadView.setOnClickListener(this);
		
		//TitleBar LeftTop Button
		ImageView topLeftButton = (ImageView) findViewById(R.id.cm_topbar_img_left);
		topLeftButton.setOnClickListener(this);
		addButton = (TextView) findViewById(R.id.cm_topbar_tv_right);
		addButton.setText("");
		addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select, 0, 0, 0);
		addButton.setOnClickListener(this);
		searchButton = (ImageButton) findViewById(R.id.cm_topbar_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		//Title
		titleView = (TextView)findViewById(R.id.cm_topbar_tv_center); 
		titleView.setOnClickListener(this);		
		
		//SwitchBar
		switchLeft = (LinearLayout) findViewById(R.id.cm_id_switchbar_left);
		switchLeft.setOnClickListener(this);
		switchRight = (LinearLayout) findViewById(R.id.cm_id_switchbar_right);
		switchRight.setOnClickListener(this);
		
		// SearchResultBar
		screenResult = (TextView)findViewById(R.id.cm_id_main_screenresult);
		screenResultLayout = (LinearLayout)findViewById(R.id.cm_id_main_screenresult_ll);
		
		//hint
		noDataView = (TextView)findViewById(R.id.cm_id_main_tv_nodata);
		locFailView = (TextView)findViewById(R.id.cm_id_main_tv_locfail);		
		locFailView.setOnClickListener(this);
		
		//list
		listView = (CustomListview)findViewById(R.id.cm_id_main_listView);	
		// initParams writes the title, so titleView must already be found above. The filter popup
		// below reads tradeType from jsonParams, so it must be created after this call.
		initParams();
		initListView();
		
		//error dialog
		errorDialog = new ConfirmDialog(this, "提示", "数据获取失败，请稍后重试！",ConfirmDialog.MODE_SINGLE,
				new ErrorDialogListener(this));
		
		//添加按钮权限
		if(AppConfig.menuConfig != null)
		{
			// When menuConfig is null, the add button keeps its layout visibility. Otherwise it
			// shows only when the rights contain "ADD".
			if(AppConfig.menuConfig.rights.contains("ADD"))
			{
				addButton.setVisibility(View.VISIBLE);
			}
			else
			{
				addButton.setVisibility(View.GONE);
			}
		}
		//筛选
		screenPopup = new CustomerFilterPopup(this,(String)jsonParams.get("tradeType"),false,true,true);
		screenPopup.setFilterCallback(new ScreenPopupListener(this));
	}

	private void initListView()
	{
		listView.setHeadViewBackgroundResource(R.color.system_bg);	
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		
		// An existing list is cleared rather than replaced, so the same instance stays shared with
		// the new adapter.
		if(customers == null)
		{
			customers = new ArrayList(1);
		}
		else 
		{
			customers.clear();
		}
		adapter = new DealerListAdapter(this, customers);
		adapter.setCheckable(false);
		listView.setAdapter(adapter);
		listView.reset();
		
		listView.setonRefreshListener(new RefreshListener(this));
		
		//分页加载
		listView.setonHistoryListener(new HistoryListener(this));
		
		//客户列表页点击事件
		listView.setOnItemClickListener(new CustomerItemClickListener(this));
	}
	
	/**
	 * Every value in jsonStr is kept as a string. If jsonStr is missing, it is read as an empty
	 * object; if it is malformed, the exception is swallowed. Either way the maps stay empty, so
	 * tradeType falls back to 1.
	 */
	private void initParams(){
		needLoad = true;
		intentParams = new HashMap();
		requestParams = new HashMap();
		jsonParams = new HashMap();
		
		String jsonStr = getIntent().getStringExtra("jsonStr");
		try {
			//解析所有参数传递
			JSONObject json = new JSONObject(jsonStr == null ? "{}" : jsonStr);
			Iterator it = json.keys(); 
			while(it.hasNext())
			{
				String key = (String)it.next();
				String value = json.getString(key);
				jsonParams.put(key, value);
			}
		} catch (JSONException e) {
		}
		
		// The two maps get copies of the entries. Later page and status keys put into
		// requestParams do not reach jsonParams or intentParams.
		intentParams.putAll(jsonParams);
		requestParams.putAll(jsonParams);
		
		String tt = (String)jsonParams.get("tradeType");
		// The comparison ignores case, and any other value, including null, falls through to type
		// 1. For example, "3" gives tradeType 3 and the 终端门店 title, unless a non-empty "title"
		// extra then overrides the text.
		if("2".equalsIgnoreCase(tt))
		{
			tradeType = 2;
			titleView.setText("经销商");
		}
		else if("3".equalsIgnoreCase(tt))
		{
			tradeType = 3;
			titleView.setText("终端门店");
		}
		else
		{
			tradeType = 1;
			titleView.setText(getString(R.string.tab_customer));
		}
		String subTitle = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(subTitle))
		{
			titleView.setText(subTitle);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ActivityHelper.addActivity(this);
		
		setContentView(R.layout.cm_layout_main);
		
		// Activity-Handler-Intents-Data-View
		initHandler();
		initLoadCallback(); 
		initViews();	
		
		//定位是一个异步耗时操作，先页面初始化，然后定位
		LocationUtil.requestLocation(this);
		
		// initParams, called from initViews, always sets needLoad to true, so the loader always
		// starts here.
		if(needLoad){
			CustomerLoader.load(this, false, false, loadCallback);
		}
	}
	
	private void finishWithResult()
	{
		setResult(Activity.RESULT_OK);
		back();
	}
	
	
	private void startLocating()
	{
		if(locationListener == null)
		{
			locationListener = new LocationListener2(this);
		}
		if(locator==null)
		{
			locator = new LocationClient2(locationListener);
		}
		//这个Map有缓存，在网络和GPS切换时，不提高定位精确度。故循环切换算法，
		if(locateCount % 2 == 0)
		{
			locator.useNetworkProvider();
		}
		else
		{
			locator.useGpsProvider();
		}
		// The timeout is in milliseconds, so 10000 gives each attempt 10 seconds.
		locator.setTimeout(10000); //10秒超时
		locator.setContext(this);
		locator.start();
		locateCount++;
	}
	
	final void stopLocating()
	{
		if(locator!=null)
		{
			locator.stop();
		}
	}


	@Override
	protected void onDestroy()
	{
		
		// Pending offline data is flushed before the progress dialog is dismissed and the location
		// client is released.
		OfflineDataManager3.getInstance(this).flush();
		
		dismissProgress();
		if (locator != null)
		{
			locator.release();
		}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open filter popup and only leaves the screen when none is
			// shown. Closing the popup consumes the key; otherwise it is still passed to the
			// superclass afterwards.
			if(screenPopup.isShowing())
			{
				screenPopup.dismiss();
				switchRight.setEnabled(true);
				return true;
			}
			else
			{
				// After finishWithResult the key still falls through to super.onKeyDown.
				finishWithResult();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void queryCustomers(HashMap params)
	{
		// These keys are written into the caller's map, so they persist on requestParams or
		// filterParams for later pages.
		if(AppConfig.isOnline)
		{
			params.put("shortcutKey", "all");
			params.put("menuViewAll", "1");
		}
		else
		{
			params.put("menuViewAll", "0");
		}
		
		// The login token is passed to the request in its username argument.
		String username  = LoginDataManager.getInstance().getToken(this);
	    CustomerListRequest2 customerListRequest = new CustomerListRequest2(username,params);
	    // The request runs on its own thread, and its result comes back through the handler, not
	    // as a return value.
	    ApiRequestThread requestThread = new ApiRequestThread(handler,customerListRequest);
	    requestThread.start();
	}
}
