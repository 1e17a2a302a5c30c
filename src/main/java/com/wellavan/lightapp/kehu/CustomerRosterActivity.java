/*
 * Shows a paged customer roster with pull-to-refresh, load-more at the bottom, a slide-in filter
 * popup and a count of items awaiting approval. onCreate builds the data handler, the retry
 * listener and the views, then starts CustomerLoader. Roster and count requests both run on a
 * RequestThread and report back through dataHandler. The filter picks are kept in filterParams,
 * and filterApplied decides whether the route, type and asset ids are sent with each page request.
 */
package com.wellavan.lightapp.kehu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerItem;
import com.wellavan.lightapp.kehu.model.CustomerItemListAdapter;
import com.wellavan.lightapp.kehu.model.FilterParams;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.ApprovaCountRequest;
import com.wellavan.lightapp.kehu.response.CustomerListRequest;
import com.wellavan.lightapp.kehu.view.CMCustomerTypePickerView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerAssetSelectView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerRouteSelectView_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

/** 客户花名册Activity. */
public class CustomerRosterActivity extends WqBaseActivity implements View.OnClickListener{
	/**
	 * Shows the count returned by the approval-count request; its row opens the approval list.
	 */
	TextView approvalCountText;
	LinearLayout approvalLayout;
	/** 过滤面板布局. */
	LinearLayout filterRootLayout;
	TextView screenResultText;
	LinearLayout screenResultLayout;
	NoNetView noNetView;
	CustomListview listView;
	/** Pages of the roster, as the server counts them. */
	int totalPages = 1;
	CustomerItemListAdapter adapter;
    ImageButton screenButton;
	/**
	 * Backing list shared with the adapter; initListView creates it once and only clears it
	 * afterwards, so the adapter and this field keep pointing at the same instance.
	 */
	ArrayList<CustomerItem> customerList;
	private EmployeeSelectView_Vertical agentSelectView;
	CustomerRouteSelectView_vertical routeSelectView;
	private CMCustomerTypePickerView_vertical customerTypeView;
	private CustomerAssetSelectView_vertical assetSelectView;

	/** 用户设定的过滤参数 */
	FilterParams filterParams;
	/**
	 * Page last requested; refreshFromFirstPage sets it back to 1 before loading.
	 */
	int pageNum = 1;
	/**
	 * Set to true by refreshFromFirstPage just before the first page is requested.
	 */
	boolean refreshing = false;

	/** 标记是否已经设定过过滤条件 */
	boolean filterApplied = false;
	/** 底部Loading Page（默认从第1页开始）  */
	int defaultPage = 1;

	CustomerLoader.LoadCallback retryListener;
	PopupWindow filterPopup;
	Animation slideOutAnimation;
	private Animation slideInAnimation;

	/** 请求花名册. */
	void loadPage(int pageNum) {
		// Builds the request parameters: the page number, a fixed page size of 10 and the employee
		// id are always sent. For example, page 2 with no filter sends pageNum=2, pageSize=10 and
		// empId only.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param.pageNum", String.valueOf(pageNum));
		params.put("param.pageSize", "10");
		params.put("param.empId", filterParams.empId);

		// Route, customer type and asset ids go out only after the OK button has marked the filter
		// as applied; otherwise those keys are left out of the request.
		if (filterApplied) {
			params.put("param.routeId", filterParams.routeId);
			params.put("param.cusTypeId", filterParams.cusTypeId);
			params.put("param.assetTypeId", filterParams.assetTypeId);
		}

		// The progress dialog opens before the request thread starts; onDestroy dismisses it if
		// the activity closes first.
		showProgressDialog(getString(R.string.refreshing));
		requestRoster(params);
	}

	// =============================================================================
	// 初始化方法
	// 【初始化列表重新加载器】【初始化界面事件处理】
	// 【初始化参数】【初始化界面】
	// =============================================================================

	/** 初始化列表重新加载器. */
	private void initReloadListener() {
		// The same listener is passed to CustomerLoader.load in onCreate and again when the
		// no-network reload is tapped.
		retryListener = new CustomerRosterDownloadListener(this);
	}
    private Handler dataHandler;
    /**
     * Must run before initViews, because initViews calls loadRosterInfo, which hands dataHandler
     * to a RequestThread.
     */
    private void initHandler() {
        dataHandler = new CustomerRosterHandler(this);
    }

	/**
	 * 初始化界面.
	 */
	private void initViews() {
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The reload button of the no-network view is routed to onClick.
		noNetView.reloadButton.setOnClickListener(this);

		ImageView backImg = (ImageView) findViewById(R.id.cm_topbar_img_left);
		backImg.setOnClickListener(this);

		TextView moreTxt = (TextView) findViewById(R.id.cm_topbar_tv_right);
		// The text is cleared so that only the add icon shows.
		moreTxt.setText("");
		moreTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select, 0, 0, 0);
		moreTxt.setOnClickListener(this);

	    screenButton = (ImageButton) findViewById(R.id.cm_topbar_screen);
	    screenButton.setImageResource(R.drawable.title_filter_selector);
	    screenButton.setVisibility(View.VISIBLE);
	    screenButton.setOnClickListener(this);

		TextView middleTxt = (TextView) findViewById(R.id.cm_topbar_tv_center);
		// A non-empty "title" extra replaces the default roster title; a null or empty one falls
		// back to the string resource.
		String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            middleTxt.setText(title);
        }else {
            middleTxt.setText(R.string.ksf_roster_title);
        }


	    screenResultText = (TextView) findViewById(R.id.cmroster_id_main_screenresult);
	    screenResultLayout = (LinearLayout) findViewById(R.id.cmroster_id_main_screenresult_ll);
	    listView = (CustomListview) findViewById(R.id.cmroster_id_main_listView);
        approvalLayout = (LinearLayout) findViewById(R.id.cmroster_approval_ll);
        approvalLayout.setOnClickListener(this);
        approvalCountText = (TextView) findViewById(R.id.cmroster_approval_count);
        // Called after listView has been looked up, since initListView configures that view.
        initListView();

		// 根据权限，控制右上角 + 的现实
		if (GlobalSettings.loginInfo != null) {
            boolean allowAdd = CustomerLoader.isRosterAllowed(GlobalSettings.loginInfo.ops);
            if (allowAdd) {
                moreTxt.setVisibility(View.VISIBLE);
            } else {
                moreTxt.setVisibility(View.GONE);
            }
        }

		// 初始化过滤条件值
        resetFilterValues();
        loadRosterInfo();
    }

    /**
     * Starts a fresh FilterParams for the logged-in user and, once the popup has been shown,
     * pushes those values into its pickers. filterApplied is left unchanged; only the OK button
     * sets it.
     */
    private void resetFilterValues() {
        filterParams = new FilterParams();
        filterParams.empId = LoginConfig.getInstance().getPersonUserId(this);
        filterParams.empName = LoginConfig.getInstance().getPersonName(this);

        if(agentSelectView != null) {
            agentSelectView.setValue(filterParams.empId);
            agentSelectView.setDisplayValue(filterParams.empName);
        }

        if(routeSelectView != null) {
            routeSelectView.reset();
            // Route choices are scoped to the employee selected as visitor.
            routeSelectView.setVisitor(filterParams.empId);
        }

        if(customerTypeView != null) {
            customerTypeView.clear();
        }

        if(assetSelectView != null) {
            assetSelectView.reset();
        }
    }

	/**
	 * 获取未审批数量
	 */
	final void loadRosterInfo(){
		// Asks for the pending-approval count with trade type "3", signed with the login token.
		String md5 = LoginConfig.getInstance().getToken(mContext);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tradeType", "3");
		ApprovaCountRequest request = new ApprovaCountRequest(md5, params);
		RequestThread thread = new RequestThread(dataHandler, request);
		thread.start();
	}

	/**
	 * 初始化列表【初始化下拉刷新】
	 */
	private void initListView(){
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		// The first call creates the list; later calls clear it in place.
		if (customerList == null) {
			customerList = new ArrayList<CustomerItem>(1);

		} else {
			customerList.clear();
		}
		adapter = new CustomerItemListAdapter(this, customerList);
		adapter.setShowAvatar(false); // 不显示头像
		listView.setAdapter(adapter);
		// Clears the list view's loading state before the listeners are attached.
		listView.resetLoadState();
		listView.setonRefreshListener(new CustomerRosterRefreshListener(this));

		// 触底事件监听
		listView.setonHistoryListener(new CustomerRosterLoadMoreListener(this));

		// 点击事件监听
		listView.setOnItemClickListener(new CustomerRosterItemClickListener(this));
	}

	/** 下拉刷新 */
	final void refreshFromFirstPage() {
		// 重新加载时，从第一页重新开始
		pageNum = 1;
		refreshing = true;
		loadPage(pageNum);
	}
	
	// =============================================================================
	// 一般页面控制方法
	// 【重新加载】
	// 【返回处理】
	// =============================================================================
	
	/** 当花名册添加或变动后，对列表进行重新加载. */
	private void reloadAfterChange() {
		// Swaps the no-network view back to the list, then empties the list and notifies the
		// adapter so stale rows are gone before page 1 is requested.
		if (noNetView.getVisibility() == View.VISIBLE) {
			noNetView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		customerList.clear();
		adapter.setData(customerList);
		adapter.notifyDataSetChanged();
		listView.resetLoadState();

		refreshFromFirstPage();
	}

	/**
	 * If the filter popup is open it is closed and the filter button, disabled when it was opened,
	 * is enabled again; otherwise the activity returns RESULT_OK and goes back.
	 */
	private void handleBack() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            screenButton.setEnabled(true);
        } else {
            setResult(RESULT_OK);
            this.back();
        }
    }

	// =============================================================================
	// 弹出过滤框的相关控制：初始化、显示、事件处理、及动画
	// =============================================================================

	/**
	 * 初始化弹出框并显示
	 */
	public void showFilterPopup() {
		// A new popup and new picker views are built on every call, so each picker is filled from
		// filterParams rather than from the last popup.
		LayoutInflater infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View filterView = infalter.inflate(R.layout.ksf_layout_filter_pop, null, false);

		filterPopup = new CustomerRosterPopupWindow(this, filterView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		// The window animation is turned off; the slide-in is started on filterRootLayout further
		// down.
		filterPopup.setAnimationStyle(0);
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
		filterPopup.setOutsideTouchable(true);
		filterRootLayout = (LinearLayout) filterView.findViewById(R.id.ksf_view_root);

		// 返回按钮
		ImageView backImg = (ImageView) filterView.findViewById(R.id.cm_topbar_img_left);
		backImg.setVisibility(View.GONE);
		TextView backTxt = (TextView) filterView .findViewById(R.id.cm_topbar_tv_left);
		backTxt.setOnClickListener(this);
		backTxt.setVisibility(View.VISIBLE);
		// 更多操作
		TextView moreTxt = (TextView) filterView.findViewById(R.id.cm_topbar_tv_right);
		moreTxt.setVisibility(View.GONE);
		// 标题文本框
		TextView titleTxt = (TextView) filterView .findViewById(R.id.cm_topbar_tv_center);
		titleTxt.setText(getString(R.string.customer_str_screeningwithspace));
		// 点击其他区域，关闭过滤
		filterView.findViewById(R.id.ksf_view_otherarea).setOnClickListener(this);
		// 初始化确定和重置按钮
		filterView.findViewById(R.id.ksf_btn_ok).setOnClickListener(this);
		filterView.findViewById(R.id.ksf_btn_reset).setOnClickListener(this);


		// 业务员
		agentSelectView = (EmployeeSelectView_Vertical) filterView.findViewById(R.id.ksf_view_agent);
		agentSelectView.setLabel(getString(R.string.ksf_cm_agent));
		agentSelectView.setWindowMode(true);

        // ACL过滤，正式版本改为显示自己，测试版本显示全部
        boolean isReleaseVersion = !GlobalSettings.debugMode;
        if (isReleaseVersion) {
            agentSelectView.setAclType(OfflineDataManager2.SyncScope.SELF);
        } else {
            agentSelectView.setAclType(OfflineDataManager2.SyncScope.ALL);
        }

        agentSelectView.setBottomLineStatus(true);
		agentSelectView.setValue(filterParams.empId);
		agentSelectView.setDisplayValue(filterParams.empName);
		agentSelectView.setOnEmployeeSelectListener(new CustomerRosterVisitorListener(this));

		routeSelectView = (CustomerRouteSelectView_vertical) filterView.findViewById(R.id.ksf_view_cmroute);
		routeSelectView.setLabel(getString(R.string.ksf_cm_line));
		routeSelectView.setWindowMode(true);
		routeSelectView.setVisitor(filterParams.empId);
		routeSelectView.setBottomLineStatus(true);
		routeSelectView.setValue(filterParams.routeId);
		routeSelectView.setDisplayValue(filterParams.routeName);
		routeSelectView.setOnRouteValueListener(new CustomerRosterRouteListener(this));

		// 客户类型
		customerTypeView = (CMCustomerTypePickerView_vertical) filterView.findViewById(R.id.ksf_view_cmtype);
		customerTypeView.setLabel(getString(R.string.ksf_cm_type));
		customerTypeView.setWindowMode(true);
		// The type picker is given trade types "2,3".
		customerTypeView.setTradeType("2,3");
		customerTypeView.setBottomLineStatus(true);
		customerTypeView.setValue(filterParams.cusTypeId);
		customerTypeView.setDisplayValue(filterParams.cusTypeName);
		customerTypeView.setOnCMTypeSelectListener(new CustomerRosterTypeListener(this));

		// 资产组
		assetSelectView = (CustomerAssetSelectView_vertical) filterView.findViewById(R.id.ksf_view_cmasset);
		assetSelectView.setLabel(getString(R.string.ksf_cm_asset));
		assetSelectView.setWindowMode(true);
		assetSelectView.setBottomLineStatus(false);
		assetSelectView.setValue(filterParams.assetTypeId);
		assetSelectView.setDisplayValue(filterParams.assetTypeName);
		assetSelectView.setOnAssetSelectListener(new CustomerRosterAssetListener(this));

		final View parent = getWindow().getDecorView();
		// The popup is anchored to the decor view at the right edge with an x offset of 20.
		filterPopup.showAtLocation(parent, Gravity.RIGHT, 20, 0);

		filterRootLayout.setVisibility(View.VISIBLE);
		filterRootLayout.clearAnimation();
		filterRootLayout.startAnimation(slideInAnimation);
		// The runnable is posted once the slide-in has finished, plus 100 ms; a 300 ms animation,
		// for example, gives a 400 ms delay.
		new Handler().postDelayed(new CustomerRosterShowRunnable(this), slideInAnimation.getDuration() + 100);
	}

	/** 请求花名册. */
	public void requestRoster(HashMap<String, String> params) {
		// Sends the roster request with the login token; the response is delivered to dataHandler.
		String md5 = LoginConfig.getInstance().getToken(this);
		CustomerListRequest request = new CustomerListRequest(md5, params);
		RequestThread thread = new RequestThread(dataHandler, request);
		thread.start();
	}


	// =============================================================================
	// 覆写基类方法
	// 【onCreate】【onActivityResult】【onKeyDown】【onClick】
	// =============================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView.
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cmroster_layout_main);
		// Order matters: the handler and retry listener must exist before initViews starts the
		// first count request and before CustomerLoader.load receives retryListener.
		this.initHandler();
		this.initReloadListener();
		this.initViews();
		CustomerLoader.load(this, false, false, retryListener);
	}

	@Override
	protected void onDestroy() {
		// Resets the OfflineDataManager2 instance and closes any open progress dialog before the
		// base class tears down.
		OfflineDataManager2.getInstance(this).reset();
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These result codes reload both the approval count and the list from page 1, whatever the
		// request code was.
		switch (resultCode) {
		case 111:
		case 114:
		case 117:
		case 133:
			// 客户数据变动后，重新刷新界面
            loadRosterInfo();
			reloadAfterChange();
			break;
		default:
			break;
		}

		// 141 is the request code used to open the approval list; the list and count reload only
		// when it returns isModify set to true. Both switches are checked, so one result can
		// trigger both reloads.
		switch (requestCode) {
		case 141:
			if (data != null && data.getBooleanExtra("isModify", false)) {
                loadRosterInfo();
				reloadAfterChange();
			}
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回
			if (filterPopup != null && filterPopup.isShowing()) {
				handleBack();
				return true;
			}
			handleBack();
			break;

		default:
			break;
		}

		// Unless it only closed the popup, the back key is still passed to the superclass after
		// handleBack, so the base class may act on it as well.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
		case R.id.cm_topbar_tv_left:
		case R.id.ksf_view_otherarea:
		    handleBack();
			break;

        case R.id.cm_topbar_screen:
            // Disabled so a second tap cannot open another popup while one is showing; handleBack
            // enables it again.
            screenButton.setEnabled(false);
            showFilterPopup();
            break;

		case R.id.cm_topbar_tv_right: // 点击创建
			// Opens the add-customer screen with a map holding tradeType "3" under "jsonhashmap";
			// its result code is handled in onActivityResult.
			Intent addCMIntent = new Intent(this, CMAddCustomerActivity.class);
			HashMap<String, String> cmParams = new HashMap<String, String>();
			cmParams.put("tradeType", "3");
			addCMIntent.putExtra("jsonhashmap", cmParams);
			startActivityForResult(addCMIntent, 0);
			break;

        case R.id.cmroster_approval_ll:// 点击审批列表
            // Request code 141 is what onActivityResult checks for.
            Intent intent = new Intent(mContext, CMApprovalListActy.class);
            intent.putExtra("tradeType", "3");
            startActivityForResult(intent, 141);
            break;

		case R.id.id_newkaoqin_tv_reloaddata: // 重新加载（无网络imageView的按钮点击事件）
			CustomerLoader.load(this, false, false, retryListener);
			break;

        case R.id.ksf_btn_ok:
            // 筛选事件
            if(LoginConfig.getInstance().getPersonUserId(this).equals(filterParams.empId) &&
                    TextUtils.isEmpty(filterParams.routeId) &&
                    TextUtils.isEmpty(filterParams.cusTypeId) &&
                    TextUtils.isEmpty(filterParams.assetTypeId)) {
                filterApplied = false;
            } else {
                filterApplied = true;
            }

            if(filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            // The list reloads from page 1 with the new filter state.
            refreshFromFirstPage();
            break;
        case R.id.ksf_btn_reset:
            // 重置按钮
            resetFilterValues();
            break;
		default:
			break;
		}
	}
}
