/*
 * Lets the user choose products to return from one order, passed in as "RGAlanvantOrder". onCreate
 * registers for events and starts CustomerLoader with a callback built on this activity; loadData
 * builds the views, fills the list from the order's products and restores any preselection.
 * Submitting checks the selection with ProductPriceHelper.checkOverLimit. It then posts
 * close_activity to the order list screen and the selection plus order to
 * CustomerReturnGoodsAddActy, and finishes.
 */
package com.wellavan.lightapp.returngoods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.returngoods.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.returngoods.model.ReturnGoodsOrder;
import com.wellavan.lightapp.returngoods.permission.ReturnGoodsPermissions;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CRGRelavantOrderProductsActy extends WqBaseActivity implements View.OnClickListener{

	private TitleBar titleBar;
	private TextView explainText;
	private CustomListview listView;
	private NoNetView noNetView;
	private RelativeLayout bottomLayout;
	
	TextView submitText;
	
	private ProductSelectAdapter adapter;
	/**
	 * The cart items chosen so far; loadData replaces it with the intent's "selected_list" extra.
	 */
	private List<CartItem> selectedList = new ArrayList<CartItem>();
	private ReturnGoodsOrder order;
	/**
	 * Handed to the adapter in initViews, then filled in loadData from the order's products.
	 */
	private List<ProductInfo> products = new ArrayList<ProductInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_goods_relanvant_orders__products_list_acty);
		EventCenter.getInstance().addObserver(this);
		CustomerLoader.load(mContext, true, false, new RelevantOrderProductsCallback(this));
	}
	
	/**
	 * initViews runs first so the adapter and views exist before the order's data is applied.
	 */
	final void loadData(){
		initViews();
		order = (ReturnGoodsOrder) getIntent().getSerializableExtra("RGAlanvantOrder");
		if(order == null){
			CustomToast.showToast(this, getString(R.string.param_error),
					Toast.LENGTH_LONG);
			finish();
			return;
		}
		
		// A failure reading "selected_list" falls back to an empty list; a missing extra leaves it
		// null, which the check below allows.
		try {
			selectedList = (List<CartItem>) getIntent().getSerializableExtra("selected_list");
		} catch (Exception e) {
			e.printStackTrace();
			selectedList = new ArrayList<CartItem>();
		}
		
		// The order number is highlighted inside the formatted message; without an order number
		// the line is hidden.
		if(!TextUtils.isEmpty(order.orderNo)){
			String explain = String.format(getString(R.string.pd_list_explain_2), order.orderNo);
			int color = Color.parseColor("#5BADEB");
			explainText.setText(
					ReportTextUtils.highlightKeyword(explain, order.orderNo, color));
		}else{
			explainText.setVisibility(View.GONE);
		}
		
		if(order.products != null && order.products.size() > 0){
			
			products.addAll(order.products);

			// A preselection is pushed to the adapter and enables submit with its count, e.g.
			// three items give the submit label followed by "(3)".
			if(selectedList != null && selectedList.size() > 0){
				adapter.setCartItems(selectedList);
				submitText.setEnabled(true);
				submitText.setText(getString(R.string.submit)+"("+selectedList.size()+")");
			}
		
			
			adapter.notifyDataSetChanged();
			
		}else{
			
			// An order without products hides the list and the submit bar and shows an empty
			// message instead.
			listView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			noNetView.showEmptyMessage(getString(R.string.rg_no_products));
		}
		adapter.setCountChangeListener(new RelevantOrderProductsSelectListener(this));
	}
	
	public void initViews(){
		titleBar = (TitleBar) findViewById(R.id.rgropli_tb);
		titleBar.titleText.setText(getString(R.string.select_pd));
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
		explainText = (TextView) findViewById(R.id.rgropli_tv_explain);
		
		listView = (CustomListview) findViewById(R.id.rgropli_clv_list);
		adapter = new ProductSelectAdapter(mContext, products);
		adapter.setIsJT(ReturnGoodsPermissions.getInstance(mContext).isDisabledFeature());
		listView.setAdapter(adapter);
		listView.initList();
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		bottomLayout = (RelativeLayout) findViewById(R.id.rgropli_rl_bottom);
		submitText = (TextView) findViewById(R.id.rgropli_tv_submit);
		submitText.setText(getString(R.string.submit));
		// Submit starts disabled; loadData enables it only when a preselection exists.
		submitText.setEnabled(false);
		submitText.setOnClickListener(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 1002 returns a selectedList that replaces the adapter's cart items; a
			// null list changes nothing.
			case 1002:
				if (data != null) {
					List<CartItem> list = (List<CartItem>) data.getSerializableExtra("selectedList");
					if(list != null){
						adapter.setCartItems(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btb_ib_left:
		case R.id.btb_rl_left:
			finish();
			break;
		case R.id.rgropli_tv_submit:
			submitSelected(adapter.getCartItems());
			break;
		}
	}
	
	/**
	 * A null list asks the user to pick products; otherwise nothing is sent unless checkOverLimit
	 * returns true for the selection against the order's products.
	 */
	private void submitSelected(List<CartItem> cartItemList) {
		
		if(cartItemList == null){
			showToast(getString(R.string.please_select_pd));
			return;
		}
		
		if(ProductPriceHelper.checkOverLimit(cartItemList, order.products)){
			HashMap<String, Object> transferMap = new HashMap<String, Object>();
			transferMap.put("selectedList", cartItemList);
			transferMap.put("order", order);

			// close_activity goes to the order list screen and has_data carries the map to the add
			// screen before this screen finishes.
			EventCenter.getInstance().postEvent("close_activity", null, CRGRelanvantOrdersActy.class);
			EventCenter.getInstance().postEvent("has_data", transferMap, CustomerReturnGoodsAddActy.class);
			finish();
		}
		
	}
	
	@Override
	public void hasData(EventCenter.EventMessage data) {
		// A map payload holds a new cart list under "key" that refreshes the adapter; any other
		// payload is taken as a cart list and submitted.
		if(data.data instanceof HashMap<?, ?>){
			HashMap<String, Object> map =  (HashMap<String, Object>) data.data;
			if(map != null){
				List<CartItem> list = (List<CartItem>) map.get("key");
				if(list != null){
					adapter.setCartItems(list);
					adapter.notifyDataSetChanged();
				}
			}
		}else{
			List<CartItem> cartItemList = (List<CartItem>) data.data;
			submitSelected(cartItemList);
		}
	}
}
