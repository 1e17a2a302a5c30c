/*
 * Shows a read-only route that is under approval, fetched by approveId. onCreate reads the
 * approveId and freweek extras, builds the ApprovalDetailHandler, the views and a non-draggable
 * adapter, and then calls loadDetail. loadDetail runs ApproveDetailRequest on a
 * VisitRequestThread, which reports to that handler. The list header, the edit button and the
 * reject-reason text all start hidden. The no-network reload button and the back, edit and map
 * buttons all go through onClick.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.api.ApproveDetailRequest;
import com.wellavan.lightapp.visit.draglistview.DragSortController;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.model.VisitDragAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.util.ArrayList;
import java.util.HashMap;

public class SeniorVisitApprovalDetailActy extends WqBaseActivity implements View.OnClickListener{

	private Context context;
	/**
	 * Comes from the "approveId" extra and is the only parameter of the detail request.
	 */
	private String approveId;
	private Handler handler;
	TextView rejectReasonView;
	TextView editButtonView;
	NoNetView noNetView;
	
	TextView empNameView;
	TextView routeNameView;
	EditText reasonView;
	/**
	 * 拖拽更新列表
	 */
	DragSortListView listView;
	private String freWeek;
	/**
	 * 列表头部控件
	 */
	View headerView;
	
	
	
	VisitDragAdapter adapter;
	/**
	 * 客户列表数据
	 */
	ArrayList<CustomerInfo> customers;
	/**
	 * Passed to the sort screen when the edit button is tapped; it is never assigned in this
	 * class.
	 */
	RouteItem route;
	

	
	private void initHandler()
	{
		handler = new ApprovalDetailHandler(this);
	}
	


	
	private void initViews()
	{
		// Top bar: back closes the screen, the title reads "line detail", help is hidden, and the
		// edit button starts hidden.
		findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
		((TextView)findViewById(R.id.visit_topbar_tv_center)).setText(getString(R.string.line_detail));
		findViewById(R.id.visit_topbar_help).setVisibility(View.GONE);
		editButtonView = (TextView) findViewById(R.id.visit_topbar_tv_right);
		editButtonView.setText(getString(R.string.edit));
		editButtonView.setVisibility(View.GONE);
		editButtonView.setOnClickListener(this);

		
		/**
		 * 客户列表
		 */
		listView = (DragSortListView) findViewById(R.id.listview);
		
		/**
		 * 列表头部
		 */
		headerView = LayoutInflater.from(context).inflate(R.layout.senior_visit_cmsort_head, null);
		// The header shows the employee row, a disabled reason field and a map icon that calls
		// openMap.
		headerView.findViewById(R.id.cmsort_head_rlay_emp).setVisibility(View.VISIBLE);
		empNameView = (TextView) headerView.findViewById(R.id.cmsort_head_tv_empname);
		routeNameView = (TextView) headerView.findViewById(R.id.cmsort_head_tv_routename);
		reasonView = (EditText) headerView.findViewById(R.id.cmsort_head_et_reason);
		reasonView.setEnabled(false);
		ImageView mapBtn = (ImageView)headerView.findViewById(R.id.cmsort_head_iv_map);
		mapBtn.setVisibility(View.VISIBLE);
		mapBtn.setOnClickListener(this);
		
		
		// The header is hidden when it is added to the list.
		headerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
		
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The reload button uses this activity's listener; onClick reloads the detail for the
		// id_newkaoqin_tv_reloaddata case.
		noNetView.reloadButton.setOnClickListener(this);
		
		rejectReasonView = (TextView) findViewById(R.id.tv_rejectreason);
		rejectReasonView.setVisibility(View.GONE);
	}
	
	/**
	 * A drag controller is attached, but dragging and sorting are off, so the list is
	 * display-only.
	 */
	private void initAdapter() {
		DragSortController dragManager = createDragManager(listView);
		listView.setFloatViewManager(dragManager);
		listView.setOnTouchListener(dragManager);
		listView.setDragEnabled(false);
		
		customers = new ArrayList<CustomerInfo>();
		adapter = new VisitDragAdapter(this,customers);
		
		// Frequency options are shown only when freweek is "1", with no default item given.
		if ("1".equals(freWeek))
		{
			adapter.setFrequencyOptions(true,null);
		}
		
		adapter.setSortEnabled(false);
		adapter.setHighlightFrequency(false);
		listView.setAdapter(adapter);
	}
	

	
	/**
	 * Called from onCreate and from the reload button; each call shows a progress dialog and
	 * starts a new request thread.
	 */
	private void loadDetail()
	{
		this.showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("approveId", approveId);
		ApproveDetailRequest handle = new ApproveDetailRequest(token, paramMap);
		VisitRequestThread t = new VisitRequestThread(handler, handle);
		t.start();
		
	}
	
	public DragSortController createDragManager(DragSortListView listView) {
		DragSortController controller = new DragSortController(listView);
		controller.setDragHandleId(R.id.drag_item_sort);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(false);
		return controller;
	}
	
	/**
	 * Only customers with a non-empty address go to the map, as both the "select" and the "all"
	 * lists. tradeType is "1" for trade type "1" and "3" otherwise. An empty list shows
	 * add_cm_first, and a list with no addresses shows no_cm_addr.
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
				intent.putExtra("draw_line_between_points",true);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
		{
			back();
		}
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
		{
			loadDetail();
		}
			break;
		case R.id.visit_topbar_tv_right:
		{
			
				// Opens the sort screen with the current route and freweek, without waiting for a
				// result.
				Intent intent = new Intent(this,SeniorVisitRouteCmSortActy.class);
				intent.putExtra("route", route);
				intent.putExtra("freweek", freWeek);
				startActivity(intent);
		}
			break;
		case R.id.cmsort_head_iv_map:
		{
			openMap();
		}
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
		// Reuses the add-route layout, which holds the list, the no-network view and the
		// reject-reason text.
		setContentView(R.layout.senior_visit_add_route_layout);
		approveId = getIntent().getStringExtra("approveId");
		freWeek = getIntent().getStringExtra("freweek");
		initHandler();
		initViews();
		initAdapter();
		loadDetail();
	}

}
