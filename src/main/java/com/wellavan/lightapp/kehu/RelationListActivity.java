/*
 * Shows a paged list of customers related to the one whose id arrives in the "cmId" extra. The
 * "tradeType" extra decides the title and the filter key: "3" filters by dealerId, "2" filters by
 * storeId, and any other value adds no relation filter. Each page of 10 is requested through
 * CustomerNearByRequest on a RequestThread, and RelationListHandler receives the replies. The
 * refresh and load-more listeners call back into loadPage.
 */
package com.wellavan.lightapp.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerNearByRequest;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

public class RelationListActivity extends WqBaseActivity implements View.OnClickListener{
	
	CustomListview listView;	
	RelativeLayout layout;
	ArrayList<CustomerInfo> customers;
	CustomerListAdapter adapter;
	private HashMap<String, String> queryParams;
	private String cmId;
	private String tradeType;
	boolean loading = false;
	int currentPage = 1;
	/**
	 * The page size sent with each request is hard-coded in loadPage rather than taken from this
	 * field.
	 */
	int pageSize=10;
	NoNetView noNetView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_relationlist);
		
		// The handler has to exist before initViews, because initViews ends by calling reload,
		// which sends the first request.
		initHandler();
		initViews();
	}
	
	
	private void initHandler(){
		
		handler = new RelationListHandler(this);
	}
	
	
	private Handler handler;
	/*
	 * 通过网络请求数据用
	 */
	final void loadPage(int index) {
		// queryParams is reused across calls, so only the page number and the relation filter
		// change between requests.
		queryParams.put("page.currentPage", String.valueOf(index));
		if ("3".equals(tradeType))
			queryParams.put("dealerId", cmId);
		else if ("2".equals(tradeType))
			queryParams.put("storeId", cmId);
		showProgressDialog("");
		// Every request asks for 10 records, for all customers, with menuViewAll set.
		queryParams.put("page.recPerPage", "10");
		queryParams.put("menuViewAll", "1");
		queryParams.put("shortcutKey", "all");
		
		String token = AppHelper.getString2(this, "_token", "");
		
		CustomerNearByRequest req = new CustomerNearByRequest(token, queryParams);
		
		RequestThread requestThread = new RequestThread(handler, req);
		requestThread.start();
	}

	private void initViews() { 

		TextView tv = (TextView) findViewById(R.id.cm_topbar_tv_center);
		ImageView imgView = (ImageView) findViewById(R.id.cm_topbar_img_left);
		imgView.setOnClickListener(this);
		
		cmId = getIntent().getStringExtra("cmId");
		tradeType = getIntent().getStringExtra("tradeType");		
		queryParams = new HashMap<String, String>();
		// The trade type is always sent as-is, even when the extra is absent and the value is
		// null.
		queryParams.put("tradeType", tradeType);
		
		if("2".equals(tradeType))
			tv.setText(getString(R.string.cm_str_agencylist));
		else
			tv.setText(getString(R.string.cm_str_storelist));
		
		TextView textView = (TextView) findViewById(R.id.cm_topbar_tv_right);	
		textView.setVisibility(View.GONE);
		
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		layout = (RelativeLayout) findViewById(R.id.cm_id_relationlist_havedata);
		listView = (CustomListview) findViewById(R.id.cm_id_relationlist_listView);
		
		// The adapter and the activity share this list, so changes to it show up once the adapter
		// is notified.
		customers = new ArrayList<CustomerInfo>(1) ;		
		adapter = new CustomerListAdapter( RelationListActivity.this, customers);
		adapter.setShowHead(false);
		listView.setAdapter(adapter);
		listView.hideFooter();
		
		listView.setonRefreshListener( new RelationListRefreshListener(this));		
		listView.setonHistoryListener(new RelationListLoadMoreListener(this));
		
		reload();
		
	}
	
	private void reload() {
		
		// Restarts at page 1 and marks a load as in progress.
		currentPage = 1;
		loading = true;
		loadPage(currentPage);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.cm_topbar_img_left:
			back();
			break;
		}
	}
}
