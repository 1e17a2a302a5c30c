/*
 * Lists delivery orders awaiting receipt confirmation, with a slide-in filter panel. queryParams
 * holds the current filters and page, and the filter panel, the event refresh and the no-network
 * reload all share it. Each load passes it to OrderListRequest on a RequestThread that reports to
 * ResultHandler, and loads that restart at page 1 set refreshFlag first. The activity observes
 * EventCenter, so a posted refresh event, such as the one sent after a sign is saved on the detail
 * screen, reloads page 1 with the filters in place.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.huidanqueren.adapter.OrderListAdapter;
import com.wellavan.lightapp.dms.huidanqueren.model.OrderQuery;
import com.wellavan.lightapp.dms.huidanqueren.model.SentOrder;
import com.wellavan.lightapp.dms.huidanqueren.request.RequestThread;
import com.wellavan.lightapp.dms.huidanqueren.request.message.OrderListRequest;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * 回单确认列表
 */
public class DMSHDOrderListActivity extends WqBaseActivity  implements
		View.OnClickListener,ConfirmDialog.ConfirmDialogListener,Observer {
    
	/**
     * topbar
     */
	private ImageView backButton;
	private TextView titleView;
	private TextView submitButton;
	
    /**
     * list
     */
	CustomListview listView;
	NoNetView noNetView;
	private Handler handler;
	OrderListAdapter orderAdapter;
	/**
	 * Starts empty and is handed to orderAdapter in initViews.
	 */
	List<SentOrder> orders;
	
	private ConfirmDialog tipDialog;

	
	 /**
     *查询面板 
     */
	private SlidePopup filterPopup;// 查询面板
	private View searchView;
	
	private CustomerSelectView_Vertical customerSelector;
	private SingleTextView_vertical codeSelector;
	private SingleTextView_vertical remarkSelector;
	DateViewNoClear_vertical startDateSelector;
	DateViewNoClear_vertical endDateSelector;
	private EmployeeSelectView_Vertical employeeSelector;
	private TextView rightButton;
	
	HashMap<String, String> startDateParams; // 开始日期弹框参数
	HashMap<String, String> endDateParams; // 结束日期弹框参数


	/**
	 * Current filter and paging state; an empty string means that filter is unset.
	 */
	OrderQuery queryParams = new OrderQuery();
	/**
	 * Set true each time a load restarts at page 1.
	 */
	boolean refreshFlag = false;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.dms_order_layout_orderlist_hd);       
	        EventCenter.getInstance().addObserver(this);
            // When its button3 is clicked, onClick dismisses this dialog and restarts the list
            // refresh.
            tipDialog = new ConfirmDialog(this,  getString(R.string.res_msg_tip),ConfirmDialog.ONE_BUTTON, this);

	        initHandler();
            initViews();
            bindListeners();
            
            initSearchPanel();
            
	 }
    /**
     * 初始化视图
     */
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
		submitButton = (TextView) findViewById(R.id.order_topbar_submit);
		submitButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector,
				0, 0, 0);
		submitButton.setText("");
		submitButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		// Uses the title intent extra when present, else the default function name.
		titleView.setText(getIntent().getStringExtra("title")==null?getString(R.string.order_func_name):getIntent().getStringExtra("title"));
        listView = (CustomListview)findViewById(R.id.order_list_lv);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The no-network reload button reloads page 1 with the current filters.
        noNetView.reloadButton.setOnClickListener(new OrderListClickListener(this));
        
        orders = new ArrayList<SentOrder>();
        orderAdapter = new OrderListAdapter(this, orders);
        listView.setAdapter(orderAdapter);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setonRefreshListener(new RefreshListener(this));
        listView.setonHistoryListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        // startRefresh begins the list's refresh at startup; loading is left to the refresh
        // listener set above.
        listView.initState();
        listView.startRefresh();
    }
    
    /**
     * 加载数据
     */
    final void loadOrders(OrderQuery param) {
    	// Reads the token on each call and returns at once; results arrive on handler.
    	String auth_code = LoginConfig.getInstance().getToken(this);
		OrderListRequest req = new OrderListRequest(auth_code, param);
		new RequestThread(handler, req).start();
    }
    
 
    /**
     * 绑定监听器
     */
	private void bindListeners(){
    	backButton.setOnClickListener(this);
    	submitButton.setOnClickListener(this);
    }

	/**
	 * 初始化查询面板
	 */
	private void initSearchPanel() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchView = inflater.inflate(R.layout.dms_sentorder_layout_search, null);

		customerSelector = (CustomerSelectView_Vertical) searchView.findViewById(R.id.order_search_cname_ll);
		codeSelector = (SingleTextView_vertical) searchView.findViewById(R.id.order_search_code_ll);
		remarkSelector = (SingleTextView_vertical) searchView.findViewById(R.id.order_search_remark_ll);
		startDateSelector = (DateViewNoClear_vertical) searchView.findViewById(R.id.order_search_order_date_start_ll);
		endDateSelector = (DateViewNoClear_vertical) searchView.findViewById(R.id.order_search_order_date_end_ll);
		employeeSelector = (EmployeeSelectView_Vertical) searchView.findViewById(R.id.order_search_submit_ll);
		rightButton = (TextView) searchView.findViewById(R.id.plt_topbar_tv_right);
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
		
		searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);
		
		customerSelector.setLabel(getString(R.string.customer));
		customerSelector.setHint(getString(R.string.select_customer_tips));
		customerSelector.setDMSParam("1", null, null, null);
		
		codeSelector.setLabel(getString(R.string.order_code));
		codeSelector.setHint(getString(R.string.input_order_code));

		startDateSelector.setLabel(getString(R.string.fh_time_start));
		startDateSelector.setDate(null);
		startDateSelector.setHintText(getString(R.string.select_time));
		endDateSelector.setLabel(getString(R.string.fh_time_end));
		endDateSelector.setDate(null);
		endDateSelector.setHintText(getString(R.string.select_time));
		// Caches each date selector's dialog parameter map; resetSearch sets both to null.
		startDateParams = startDateSelector.getDialogParams();
		endDateParams = endDateSelector.getDialogParams();
		startDateSelector.setOnDateChangedListener(new StartDateChangeListener(this));
		endDateSelector.setOnDateChangedListener(new EndDateChangeListener(this));

		employeeSelector.setLabel(getString(R.string.submitter));
		employeeSelector.setHint(getString(R.string.select_cm_submiter));
		
		remarkSelector.setLabel(getString(R.string.order_remark));
		remarkSelector.setHint(getString(R.string.rg_input_remark));
		remarkSelector.setBottomLineStatus(false);
		// The submitter picker is limited to the user's own scope, with viewing all allowed only
		// in debug mode.
		employeeSelector.setAclType(OfflineDataManager2.SyncScope.SELF);
		employeeSelector.setCanViewAll(GlobalSettings.debugMode);
		
		filterPopup = new SlidePopup(mContext, searchView, -1, -1,
				SlidePopup.AnimType.TYPE_RIGHT);

	}

	/**
	 * 取消查询面板过滤参数
	 */
	private void resetSearch() {

		// Clears both the panel controls and the matching query fields, but does not reload and
		// leaves page unchanged. The next OK press queries with the cleared values.
		customerSelector.reset();
		codeSelector.reset();
		remarkSelector.reset();
		startDateSelector.reset();
		endDateSelector.reset();
		employeeSelector.reset();
		
		queryParams.customerId = "";
		queryParams.startDate = "";
		queryParams.endDate = "";
		queryParams.orderNo = "";
		queryParams.remark = "";
		queryParams.submitterId = "";
		startDateParams = null;
		endDateParams = null;
	}

    private void initHandler(){
    	handler = new ResultHandler(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The panel's OK and the right topbar button both apply filters. Each field is read into
		// queryParams, with an empty string for no customer, no date or no submitter. The load
		// restarts at page 1 before the popup closes.
		case R.id.plt_topbar_tv_right:
		case R.id.olos_btn_ok:
			if(codeSelector!=null){
				StringUtils.hideSoftInput(codeSelector);
			}
			queryParams.customerId = customerSelector.getCmCustomerInfo()==null?"":customerSelector.getCmCustomerInfo().id;
		    queryParams.orderNo = codeSelector.getInputText().toString().trim();
		    queryParams.remark = remarkSelector.getInputText().toString().trim();
		    queryParams.startDate = startDateSelector.getDateString("yyyy-MM-dd")==null?"":startDateSelector.getDateString("yyyy-MM-dd");
		    queryParams.endDate = endDateSelector.getDateString("yyyy-MM-dd")==null?"":endDateSelector.getDateString("yyyy-MM-dd");
		    queryParams.submitterId = employeeSelector.getEmpInfo()==null?"":employeeSelector.getEmpInfo().id;
		    queryParams.page = "1";
		    refreshFlag = true;
			loadOrders(queryParams);
			filterPopup.hide();
			break;
		case R.id.olos_btn_reset:
			resetSearch();
			break;
		case R.id.order_topbar_img_left://返回
			back();
			break;
		case R.id.order_topbar_submit://筛选图标
			filterPopup.show(findViewById(R.id.root), 0, StringUtils.dip2px(mContext, 0.5f));
			break;
		case R.id.button3:
			tipDialog.dismiss();
			// Closing the tip dialog retries the list refresh.
			listView.startRefresh();
			break;
		}
	}

	/**
	 * EventCenter callback that reloads page 1 with the filters in place, for example after the
	 * detail screen posts reinit_activity for this class.
	 */
	@Override
	public void refreshActivity(EventCenter.EventMessage eventMessage) {
		refreshFlag = true;
	    queryParams.page = "1";
		loadOrders(queryParams);	
	}


}
