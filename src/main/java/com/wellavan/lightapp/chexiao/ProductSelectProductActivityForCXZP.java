/*
 * Shows all car-stock products in PDXS display as one unpaged list for choosing a single product.
 * A list item tap goes to ItemClickListenerForCXZP. The search bar opens
 * ProductSearchActivityForCXZP directly with request code 103. The scan button first opens the
 * capture screen with 102, whose code is then forwarded to the same search screen, also with 103.
 * An OK result from 103 carrying data is handed back to this screen's caller, and the screen
 * closes.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.event.ActivityEventBus;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductRepository;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.SelectProductAdapter;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.product.ProductEntryType;
import com.wellavan.lightapp.product.model.ProductDisplayMode;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectProductActivityForCXZP extends WqBaseActivity implements View.OnClickListener
{
	private NoNetView noDataView;
	CustomListview listView;
	private TitleBar titleBar;
	private SelectProductAdapter productAdapter;
	List productList;
	private ProductQuery query = new ProductQuery();
	
	
	private View searchBar;
	private View scanButton;
	

	/**
	 * Rows are checkable, but setSelectOnCheck(false) is also applied.
	 */
	private void initAdapter(){
		productList = new ArrayList();
		
		productAdapter = new SelectProductAdapter(productList, context);
		boolean fromAim=getIntent().getBooleanExtra("isSeniorVisit",false);
		if(fromAim){
			productAdapter.setMode(ProductEntryType.GJBF);
		}else{
			productAdapter.setMode(ProductEntryType.MENU);
		}
		productAdapter.setCheckable(true);
		productAdapter.setSelectOnCheck(false);
	}
	

	
	/**
	 * Not private, so it can be called from outside this class. Every call refetches page "1" with
	 * a page size of 1000000, so all matching rows arrive at once and load-more is hidden whatever
	 * the result.
	 */
	final void loadProducts(){
		query.carOnly = true;
		query.displayMode=ProductDisplayMode.PDXS;
		query.pageSize = "1000000";
		query.pageIndex = "1";
		List products = OfflineProductRepository.getInstance(context).pagedChexiaoSearch(query);
		
		if("1".equals(query.pageIndex)){
			productList.clear();
			listView.onRefreshComplete("");
		}else{
			listView.onLoadMoreComplete();
		}
		listView.hideLoadMore();
		productList.addAll(productList.size(), products);
		productAdapter.notifyDataSetChanged();
		if(productList.size() == 0){
			noDataView.setVisibility(View.VISIBLE);
			noDataView.showNoData();
		}else{
			noDataView.setVisibility(View.GONE);
		}	
	}
	

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		noDataView = (NoNetView) findViewById(R.id.tv_nodata);
		listView = (CustomListview) findViewById(R.id.selectproduct_lv);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setAdapter(productAdapter);
		listView.hideLoadMore();
		searchBar = findViewById(R.id.rlSearch);
		scanButton = findViewById(R.id.ibScan);
		
		titleBar.titleText.setText("选择商品");
		titleBar.rightPanel.setVisibility(View.GONE);
		titleBar.rightImage.setVisibility(View.GONE);
	
		noDataView.mBtnRefresh.setVisibility(View.GONE);
	}
	
	private void bindListeners(){
		titleBar.backButton.setOnClickListener(this);
		searchBar.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		listView.setOnItemClickListener(new ItemClickListenerForCXZP(this));
		listView.setonRefreshListener(new LoadListenerForCXZP(this));
	}
	
	/**
	 * Shows the fixed "暂无数据" message through setMsg, whereas loadProducts uses showNoData for an
	 * empty list.
	 */
	final void updateEmptyView(){
		if(productList.size() == 0){
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setMsg("暂无数据", false);
		}else{
			noDataView.setVisibility(View.GONE);
		}
	}
	
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data){
	// Cancelled or failed results from either child are ignored.
	if(resultCode!=RESULT_OK)
		return;
	switch (requestCode) {
	
	// The capture screen returns a bundle under "qrResult" whose "result" string is passed on as
	// "productCode" to the search screen.
	case 102:
		Bundle data1=data.getBundleExtra("qrResult");
		final String productCode = data1.getString("result");
		Intent intent = new Intent(context,ProductSearchActivityForCXZP.class);
		boolean fromAim=getIntent().getBooleanExtra("isSeniorVisit",false);
		intent.putExtra("isSeniorVisit", fromAim);
		intent.putExtra("productCode", productCode);
		startActivityForResult(intent,103);
		break;
	// The search screen's data is relayed unchanged to this activity's caller; without data the
	// screen stays open.
	case 103:
		if(data!=null){
			setResult(RESULT_OK,data);
			finish();
		}
		break;
	}
}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btb_ib_left:
			finish();
            break;
		// Search and scan both end in request 103, so both paths return through the same relay.
		case R.id.rlSearch:
			Intent intent = new Intent(context,ProductSearchActivityForCXZP.class);
			boolean fromAim=getIntent().getBooleanExtra("isSeniorVisit",false);
			intent.putExtra("isSeniorVisit",fromAim);
			startActivityForResult(intent,103);
		 break;
		case R.id.ibScan:
			Intent intent2 = new Intent(context,OrderCaptureActivity.class);
			startActivityForResult(intent2, 102);
		break;
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.product_layout_selectproduct_for_cxzp);
		initAdapter();
		initViews();
		bindListeners();
		if(OfflineProductRepository.getInstance(context).isEmpty()){
			listView.startRefresh();
		}else{
			
			CustomerLoader.load(context, true, false, new CPCXAddCallbackForCXZP(this));
		}
		ActivityEventBus.getInstance().addObserver(this);
	}
}
