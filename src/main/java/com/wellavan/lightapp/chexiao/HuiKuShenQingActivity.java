/*
 * Collects and submits a request to return the stock held on a car to a warehouse. It starts by
 * fetching the warehouse options through a background RequestThread whose result arrives on
 * `handler`. It can also load stocked products from the local offline store into the list adapter.
 * On submit it builds a parameter map from the token, the car, the chosen warehouse and a JSON
 * array of product quantities, then sends it the same way. The "productType" intent extra fixes
 * the list mode, which decides both the adapter columns and which quantity fields each product
 * sends.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.ProductListAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarStoreHousesResponse;
import com.wellavan.lightapp.chexiao.response.PickupOrReturnParamRequest;
import com.wellavan.lightapp.chexiao.response.SaveRepaymentApplyRequest;
import com.wellavan.lightapp.chexiao.response.StatusResponse;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductQuery.ProductListMode;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiKuShenQingActivity extends WqBaseActivity
		implements View.OnClickListener {
	private TitleBar titleBar;
	private CustomListview listView;
	private TextView submitView;
	TextView noCarView;

	NoNetView noNetView;

	private View headView1;
	LabelView_vertical carNoLabel;
	SingleSelectViewNew_vertical warehouseSelect;

	private View headView2;
	private LinearLayout productTypeLayout;
	private TextView productTypeText;

	CarStoreHousesResponse carInfo;
	StatusResponse dataRequest;

	/**
	 * Generated once per activity instance, so every submit from the same screen sends the same
	 * token value.
	 */
	private String token = UUID.randomUUID().toString();

	private List<Product> selectedProducts = new ArrayList<Product>();
	private ProductListAdapter productAdapter;
	private ProductQuery productQuery = new ProductQuery();

	/**
	 * Replaces the options and clears any selection first; a null list leaves the previous options
	 * and selection untouched, and an empty list ends with nothing selected.
	 */
	final void setWarehouses(List<ChexiaoCheckItem> warehouses) {
		if (warehouses != null) {
			warehouseSelect.setValueItems(warehouses);
			warehouseSelect.setSelectedItem(null);
			// Example: a list holding only warehouse A, not required, selects A and stores A's
			// code under the current user's id plus "lastWH"; a required single entry falls
			// through to the cached-code search instead.
			if (warehouses.size() == 1 && !warehouses.get(0).required) {
				warehouseSelect.setSelectedItem(warehouses.get(0));
				AppHelper.saveString(HuiKuShenQingActivity.this, LoginConfig.getInstance().getPersonUserId(mContext)+"lastWH", warehouses.get(0).code);

			} else {
				// 选择缓存的库房
				for (ChexiaoCheckItem wh : warehouses) {
					// Restores the previous choice: the first non-required warehouse whose code
					// equals the code cached for this user is selected, and if none matches the
					// selection stays empty.
					String lastWHCode = AppHelper.getString2(HuiKuShenQingActivity.this, LoginConfig.getInstance().getPersonUserId(mContext)+"lastWH", "");
					if (lastWHCode.equals(wh.getCode()) && !wh.required) {
						warehouseSelect.setSelectedItem(wh);
						break;
					}
				}
			}
		}
	}

	/**
	 * The progress dialog opened here is expected to be closed by whatever handles the response on
	 * `handler`.
	 */
	public void loadWarehouses() {
		showProgressDialog("");
		String auth_code = LoginConfig.getInstance().getToken(this);
		PickupOrReturnParamRequest paramReq = new PickupOrReturnParamRequest(auth_code, "1");
		RequestThread th = new RequestThread(handler, paramReq);
		th.start();
	}

	/**
	 * Uses `productAdapter`, which onCreate creates, so this must run after onCreate has finished.
	 */
	public void loadOfflineProducts() {
		productQuery.stockOnly = true;
		productQuery.stockLimit = "1000000";
		selectedProducts = OfflineProductStore.getInstance(this).queryProducts(productQuery);
		// With three stocked products the button reads the submit label followed by "(3)" and is
		// enabled; a null or empty result swaps in a fresh empty list and disables submitting.
		if (selectedProducts != null && selectedProducts.size() > 0) {
			productAdapter.updateProducts(selectedProducts);
			submitView.setText(getString(R.string.submit)+"("+selectedProducts.size()+")");
			submitView.setEnabled(true);
		} else {
			selectedProducts = new ArrayList<Product>();
			productAdapter.updateProducts(selectedProducts);
			submitView.setText(getString(R.string.submit));
			submitView.setEnabled(false);
		}
	}

	/**
	 * Both request threads started in this class post their results here, so the two responses
	 * share one handler.
	 */
	public Handler handler = new HuiKuResultHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		case R.id.btb_btn_right:
			Intent intent = new Intent(this, HuiKuShenQingListActy.class);
			mContext.startActivity(intent);
			break;
		case R.id.cxhka_tv_submit:
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("data.token", token);
			// Reads `carInfo.carId` directly, so `carInfo` must already hold the car before submit
			// is pressed.
			params.put("data.car_id", carInfo.carId);

			// The warehouse id is sent only when a selected option has a non-empty key; otherwise
			// the parameter is left out entirely.
			if (warehouseSelect.getSelectedItems() != null && warehouseSelect.getSelectedItems().size() > 0
					&& !TextUtils.isEmpty(((SelectableOption) warehouseSelect.getSelectedItems().get(0)).getKey())) {
				params.put("data.store_house_id", ((SelectableOption) warehouseSelect.getSelectedItems().get(0))
						.getKey());
			}

			// With no selected products the "data.products" parameter is omitted rather than sent
			// as an empty array.
			if (selectedProducts != null && selectedProducts.size() > 0) {
				JSONArray products = new JSONArray();
				try {
					for (int i = 0; i < selectedProducts.size(); i++) {
						Product product = selectedProducts.get(i);
						// Each unit field takes the product's default unit with the text "default"
						// removed, or an empty string when the store has no default unit for that
						// product id.
						OfflineProduct offlineProduct = OfflineProductStore.getInstance(mContext).getDefaultUnit(product.getId());
						JSONObject o = new JSONObject();
						o.put("id", product.getId());
						double wholeNum;
						if (productQuery.listMode == ProductListMode.ALL) {
							// In ALL mode the total is the sum of the three quantities, e.g.
							// enable 2, return 1, change 0.5 gives num 3.5, and all three
							// breakdowns are sent with the same unit.
							wholeNum = product.getEnableNum().doubleValue()+ product.getReturnNum().doubleValue() + product.getChangeNum().doubleValue();
							o.put("num", wholeNum);
							o.put("input_unit", offlineProduct == null ? "" : offlineProduct.getUnit().replace("default", ""));
							o.put("enable_num", product.getEnableNum());
							o.put("enable_input_unit", offlineProduct == null ? "" : offlineProduct.getUnit().replace("default", ""));
							o.put("return_num", product.getReturnNum());
							o.put("return_input_unit", offlineProduct == null ? "" : offlineProduct.getUnit().replace("default", ""));
							o.put("change_num", product.getChangeNum());
							o.put("change_input_unit", offlineProduct == null ? "" : offlineProduct.getUnit().replace("default", ""));
						} else if (productQuery.listMode == ProductListMode.PDTH) {
							o.put("num", product.getReturnNum());
							o.put("input_unit", offlineProduct == null ? "" : offlineProduct.getUnit().replace("default", ""));
							o.put("return_num", product.getReturnNum());
							o.put("return_input_unit", offlineProduct == null ? "" : offlineProduct.getUnit().replace("default", ""));
						} else if (productQuery.listMode == ProductListMode.PDHH) {
							o.put("num", product.getChangeNum());
							o.put("input_unit", offlineProduct == null ? "" : offlineProduct.getUnit().replace("default", ""));
							o.put("change_num", product.getChangeNum());
							o.put("change_input_unit", offlineProduct == null ? "" : offlineProduct.getUnit().replace("default", ""));
						}
						products.put(o);
					}
				} catch (JSONException e) {
					// A JSONException ends the loop early, and the objects already added to the
					// array are still sent.
					e.printStackTrace();
				}
				params.put("data.products", products.toString());
			}

			showProgressDialog("");
			String auth_code = LoginConfig.getInstance().getToken(this);
			SaveRepaymentApplyRequest sraReq = new SaveRepaymentApplyRequest(auth_code, params);
			RequestThread th = new RequestThread(handler, sraReq);
			th.start();
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			loadWarehouses();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexiao_huiku_apply);

		titleBar = (TitleBar) findViewById(R.id.cxhka_tb);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.actionButton.setText(getString(R.string.records));
		titleBar.actionButton.setOnClickListener(this);

		listView = (CustomListview) findViewById(R.id.cxhka_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);

		headView1 = LayoutInflater.from(this).inflate(
				R.layout.chexiao_huiku_apply_head1, null);
		carNoLabel = (LabelView_vertical) headView1
				.findViewById(R.id.cxhka_lvh_car_no);
		carNoLabel.setLabel(getString(R.string.return_car));
		carNoLabel.setMustinput("2");
		carNoLabel.setBottomLineStatus(true);
		
		warehouseSelect = (SingleSelectViewNew_vertical) headView1
				.findViewById(R.id.cxhka_ssvn_warehouse);
		warehouseSelect.setLabel(getString(R.string.return_warehouse));
		warehouseSelect.setMustinput("2");
		warehouseSelect.setBottomLineStatus(false);
		warehouseSelect.setHint(getString(R.string.pleaseSelect));
		warehouseSelect.setSelectEnabled(true);
		warehouseSelect.setOnChangeListener(new WarehouseSelectListener(this));
		listView.addHeaderView(headView1);

		headView2 = LayoutInflater.from(this).inflate(
				R.layout.chexiao_huiku_apply_head2, null);
		productTypeLayout = (LinearLayout) headView2
				.findViewById(R.id.chah2_ll_product_type);
		productTypeText = (TextView) headView2
				.findViewById(R.id.chah2_tv_product_type);
		listView.addHeaderView(headView2);

		submitView = (TextView) findViewById(R.id.cxhka_tv_submit);
		submitView.setOnClickListener(this);

		noCarView = (TextView) findViewById(R.id.cxhka_tv_nocar);

		// 0 selects ALL, 1 PDTH and 2 PDHH; a missing extra or any other value falls back to ALL.
		// Each choice also sets the matching title.
		int productTypeParam = getIntent().getIntExtra("productType", 0);
		if (productTypeParam == 0) {
			productQuery.listMode = ProductListMode.ALL;
			this.titleBar.titleText.setText(getString(R.string.chexiao_back_all_products));
		} else if (productTypeParam == 1) {
			productQuery.listMode = ProductListMode.PDTH;
			this.titleBar.titleText.setText(getString(R.string.chexiao_back_return_products));
		} else if (productTypeParam == 2) {
			productQuery.listMode = ProductListMode.PDHH;
			this.titleBar.titleText.setText(getString(R.string.chexiao_back_change_products));
		} else {
			productQuery.listMode = ProductListMode.ALL;
			this.titleBar.titleText.setText(getString(R.string.chexiao_back_all_products));
		}
		productTypeText.setText(getString(R.string.product_list));

		loadWarehouses(); // 调用接口
		CarSaleHelper.fetchCarSaleParams(new ApplyCallback(this));

		// Created only after the list mode is chosen, because the adapter is built with that mode;
		// it starts out with the empty `selectedProducts` list.
		productAdapter = new ProductListAdapter(mContext, selectedProducts, productQuery.listMode);
		listView.setAdapter(productAdapter);
		listView.startRefresh();
		noNetView.reloadButton.setOnClickListener(this);
	}
}
