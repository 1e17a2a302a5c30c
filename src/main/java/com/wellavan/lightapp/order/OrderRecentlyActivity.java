/*
 * Shows the products the current customer ordered recently and lets the user pick them into a
 * cart, then hands the selection back. onCreate reads a ProductSelectParam from the intent, builds
 * the views, listeners and adapter, and requests the first page. onDataLoaded merges each returned
 * page into the shared products list that the adapter displays. Adapter callbacks keep the confirm
 * button and selectParams.cartList in step with the cart. Confirming posts the selection on
 * ActivityEventBus, while back or finish() returns the param with the current cart through
 * setResult.
 */
package com.wellavan.lightapp.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.event.ActivityEventBus;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.network.OrderDataTask;
import com.wellavan.lightapp.order.network.request.RecentProductsRequest;
import com.wellavan.lightapp.product.ProductBaseActivityNew;
import com.wellavan.lightapp.product.ProductSearchActivityNew;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductSelectParam;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

public class OrderRecentlyActivity extends ProductBaseActivityNew implements
		View.OnClickListener {
	/** 返回按钮 */
	private ImageView backImage;

	/** 标题 */
	private TextView titleText;

	/** 列表 */
	CustomListview productListView;
	NoNetView noNetView;

	/** 适配器 */
	ProductSelectAdapter productAdapter;

	/** 查询参数 */
	ProductSelectParam selectParams;
	/**
	 * Copy of the incoming param, or null when none was passed; finish() prefers it so the
	 * returned param keeps the original fields and only its cartList is replaced.
	 */
	private ProductSelectParam initialParams;

	/** 底部View */
	private View bottomLayout;

	/** 确定按钮 */
	private Button addButton;

	/** 商品列表 */
	private List products = new ArrayList();

	/**
	 * One-based page counter: pull refresh and retry reset it to 1, the history listener advances
	 * it, and a failed load rolls it back.
	 */
	int pageIndex = 1;

	/**
	 * 选择商品
	 * 
	 * @param product
	 */
	private void selectProduct(ProductItem product) {
		if (product == null) {
			showToast("请选择商品！");
		} else {
			// A single pick is wrapped in a list so it leaves through the same path as a
			// multi-select confirmation.
			List resultList = new ArrayList();
			resultList.add(product);
			finishWithSelection(resultList);
		}
	}

	/**
	 * 标题文字
	 * 
	 * @return
	 */
	private String getTitleText() {
		return "最近订货";
	}

	/**
	 * 更新底部确定按钮
	 */
	private void updateConfirmButton(int productCount) {
		// With 3 cart entries the button is enabled and reads "确定(3)"; with 0 it is disabled and
		// shows the plain OK string.
		if (productCount > 0) {
			addButton.setEnabled(true);
			addButton.setText("确定" + "(" + productCount + ")");
		} else {
			addButton.setEnabled(false);
			addButton.setText(getString(R.string.ok));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleText.setText(getTitleText());

		findViewById(R.id.order_topbar_right_widget_ll).setVisibility(View.GONE);

		// 列表
		productListView = (CustomListview) findViewById(R.id.order_productrecently_lv);

		noNetView = (NoNetView) findViewById(R.id.nnv_view);

		bottomLayout = findViewById(R.id.llBottom);
		addButton = (Button) findViewById(R.id.addProduct);

		// The bottom bar holds only the confirm button, so single-select mode hides it.
		if (!selectParams.multiSelect)
			bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		backImage.setOnClickListener(this);

		productListView.setonRefreshListener(new CustomListview.OnPullUpListener() {
			@Override
			public void onPullUpRefresh() {
				// Resetting to page 1 makes onDataLoaded replace the list instead of appending to
				// it.
				pageIndex = 1;
				loadRecentProducts(pageIndex);
			}
		});

		productListView.setonHistoryListener(new CustomListview.OnHistoryRefreshListener() {
			@Override
			public void loadHistoryRefresh() {
				// The page is advanced before the request; onDataLoaded steps it back if the load
				// fails.
				pageIndex++;
				loadRecentProducts(pageIndex);
			}
		});

		noNetView.retryButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				pageIndex = 1;
				loadRecentProducts(pageIndex);
			}
		});
	}

	/**
	 * 响应列表点击事件
	 */
	private class itemClickAdapter implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 商品的选择由适配器内的控件处理，整行点击不做处理
		}
	}

	/**
	 * 初始化商品
	 */
	private void initProductList() {
		// The adapter is built over this same list, so it is cleared first to start empty.
		products.clear();
		productAdapter = createAdapter();
		productAdapter.setProductSelectedListener(new ProductSelectAdapter.ProductSelectedListener() {
			@Override
			public void onProductSelected(String productId) {
				// 更新提交按钮状态
				updateConfirmButton(productAdapter.getCartList().size());

				// Rows are redrawn only when the changed id belongs to a loaded product, and the
				// loop stops at the first match.
				for (int i = 0; i < productAdapter.getCount(); i++) {
					ProductItem product = (ProductItem) productAdapter.getItem(i);

					if (product != null) {
						if (productId.equals(product.id)) {
							productAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		});
		productAdapter.setOnClickAddedListener(new ProductSelectAdapter.OnClickAddedListener() {

			@Override
			public void onClickAdded(ProductItem product) {
				// 更新提交按钮状态
				updateConfirmButton(productAdapter.getCartList().size());
			}

		});
		productListView.setAdapter(productAdapter);
		productListView.setOnItemClickListener(new itemClickAdapter());
	}

	/**
	 * 获取最近下单商品
	 * 
	 * @param page
	 *            页码
	 */
	public void loadRecentProducts(int page) {
		// The page number only decides whether the progress dialog shows; the request itself
		// carries just the token and the customer id.
		if (page == 1) {
			showProgress("");
		}
		CustomerInfo model = ProductCartManager.getInstance().getCurrentCustomer();
		// Without a current customer no request is made and the dialog is dismissed at once.
		if (model != null) {
			String token = LoginDataManager.getInstance().getToken(this);
			RecentProductsRequest qinRequest = new RecentProductsRequest(token,
					model.id);
			new OrderDataTask(requestHandler, qinRequest).start();
		} else {
			dismissProgress();
		}
	}

	public OrderRecentlyHandler requestHandler;

	final void onDataLoaded(String retCode,String errorMessage, List products) {
		// "1" is the success code; any other code takes the failure branch.
		if ("1".equals(retCode)) {
			// Page 1 replaces the list; later pages append to it.
			if (pageIndex == 1) {
				this.products.clear();
			}

			this.products.addAll(products);
			// The title carries the running total, e.g. 12 loaded items give "最近订货(12)".
			if (this.products.size() == 0) {
				titleText.setText(getTitleText());
			} else {
				titleText.setText(getTitleText() + "(" + this.products.size() + ")");
			}
			if (products.size() == Integer.MAX_VALUE) {
				productListView.showLoadMore();
			} else {
				productListView.hideLoadMore();
			}

			// An empty list after merging shows the NoNetView tip in place of the list.
			if (this.products.size() == 0) {
				noNetView.setVisibility(View.VISIBLE);
				noNetView.showTip();
			}else{
				noNetView.setVisibility(View.GONE);
			}
		} else {
			// Rolling back keeps paging consistent: a failure at page 3 sets pageIndex to 2, so
			// the next history pull asks for page 3 again.
			if (pageIndex > 1)
				pageIndex--;
			showToast("数据获取失败,原因:"
					+ ("".equals(errorMessage) ? "未知,请联系管理员!"
							: errorMessage));

			if (this.products.size() == 0) {
				noNetView.setVisibility(View.VISIBLE);
				noNetView.showTip();

			}else{
				noNetView.setVisibility(View.GONE);
			}
		}
		// The adapter reads this.products directly, so it is notified after every result, success
		// or failure.
		productAdapter.notifyDataSetChanged();
	}

	/**
	 * 结束当前界面并返回选择结果
	 * 
	 * @param products
	 *            选择结果
	 */
	private void finishWithSelection(List products) {
		if (products == null) {
			showToast("请选择商品！");
		} else {
			// The search screen is closed and the list is posted under "has_data" before this
			// screen ends.
			ActivityEventBus.getInstance().postToActivity(
					"close_activity", null,
					ProductSearchActivityNew.class);
			ActivityEventBus.getInstance().post("has_data",
					products);

			// super.finish() skips this class's finish() override, so no setResult is made on this
			// path.
			super.finish();
		}
	}

	/**
	 * 创建多产品选择适配器，实现手动录入商品的购物车功能。
	 * 
	 * @return
	 */
	private ProductSelectAdapter createAdapter() {
		ProductSelectAdapter adapter = new ProductSelectAdapter(
				context, this.products);
		// Price type, unit type, cart data and the already selected list all come from
		// selectParams and the shared cart manager.
		adapter.setPriceType(this.selectParams.priceType);
		adapter.setUnitType(this.selectParams.unitType);
		adapter.setCartData(ProductCartManager.getInstance().getCartData(
				context));
		adapter.setCartList(selectParams.cartList);
		// Keeps selectParams.cartList equal to the adapter's cart whenever a quantity changes.
		adapter.setQuantityListener(new ProductSelectAdapter.QuantityListener() {
			@Override
			public void onQuantityChanged(String productId, int quantity) {
				// 数量变化时同步已选商品清单
				selectParams.cartList = productAdapter.getCartList();
			}
		});

		return adapter;
	}

	@Override
	public void finish() {
		// Back and finish() always report RESULT_OK with a param whose cartList is the adapter's
		// current cart.
		Intent intent = new Intent();
		if(initialParams != null)
	{
		
		initialParams.cartList = productAdapter.getCartList();
		intent.putExtra("param", initialParams);
	}else{
		selectParams.cartList = productAdapter.getCartList();
		intent.putExtra("param", selectParams);
	}
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1002 returns one product, which is added to the cart and shown.
			case 1002:

			if (data != null) {
					
				ProductItem product = (ProductItem) data
						.getSerializableExtra("product");
			
			if (product != null) {
						productAdapter.addToCart(product);
						productAdapter.notifyDataSetChanged();
				}
			}

				break;		
			// Request 1234 replaces selectParams wholesale and reapplies its cart list to the
			// adapter and the confirm button.
			case 1234:
				selectParams = (ProductSelectParam) data.getSerializableExtra("param");
				productAdapter.setCartList(selectParams.cartList); //更新产品清单
				productAdapter.notifyDataSetChanged();

				// 更新提交按钮状态
				updateConfirmButton(selectParams.cartList.size());

				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back goes through the finish() override so the caller still receives the param result.
		case R.id.order_topbar_img_left:
			finish();
			break;
		// Confirm returns the whole cart through the event bus path.
		case R.id.addProduct:
			finishWithSelection(productAdapter.getCartList());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_layout_product_recently_new);

		// Created before the first load because loadRecentProducts hands it to OrderDataTask.
		requestHandler = new OrderRecentlyHandler(this);
		
		selectParams = (ProductSelectParam) getIntent().getSerializableExtra(
				"param");
		
		// With no param a default one is used and initialParams stays null, so finish() returns
		// selectParams.
		if (selectParams == null) {
			selectParams = new ProductSelectParam();
		
		} else
			initialParams = selectParams.copy();

		// Order matters: initViews reads selectParams.multiSelect, bindListeners needs the views,
		// and initProductList needs productListView before the first load fills the list.
		initViews();
		bindListeners();
		initProductList();
		loadRecentProducts(pageIndex);
	}

}
