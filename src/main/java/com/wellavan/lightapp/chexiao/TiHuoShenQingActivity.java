package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarStoreHousesResponse;
import com.wellavan.lightapp.chexiao.response.PickupOrReturnParamRequest;
import com.wellavan.lightapp.chexiao.response.ResponseWithCode;
import com.wellavan.lightapp.chexiao.response.SaveDeliveryRequest;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.ProductCartAdapter;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 提货申请：选择车辆的提货仓库，把要提的商品放进购物车（按 cacheKey 存在本地缓存里，退出后可继续），
 * 提交一张提货申请。请求 4097 取车辆和仓库，4099 保存申请。
 */
public class TiHuoShenQingActivity extends WqBaseActivity implements View.OnClickListener {

	TitleBar titleBar;
	NoNetView noNetView;
	TextView noCarTextView;
	LabelView_vertical carNoLabel;
	SingleSelectViewNew_vertical warehouseSelector;
	private ListView cartListView;
	private ProductCartAdapter cartAdapter;
	private Button submitButton;
	private View emptyView;
	private View scanView;
	private View addProductView;
	View topCartView;
	View topCartFloatView;
	ConfirmDialog deleteDialog;

	/** 购物车缓存的键，每个用户一份 */
	String cacheKey;
	/** 车辆ID，4097 回复后才有值 */
	String carId = "";
	String carNo = "";
	/** 选择商品时检查库存所用的仓库；允许负库存时为空 */
	String warehouseKey = "";
	/** 缓存中原有的商品是否已处理（继续或丢弃） */
	boolean pickupLoaded = false;
	CartItem selectedProduct;
	List<CartItem> cartItems = new ArrayList<CartItem>();
	/** 同一界面重复提交时带同一个 token */
	private String token = UUID.randomUUID().toString();

	Handler handler = new TiHuoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventCenter.getInstance().addObserver(this);
		cacheKey = "cx_tihuo_cache" + LoginConfig.getInstance().getPersonUserId(mContext);
		setContentView(R.layout.cx_bfhk_layout);

		titleBar = (TitleBar) findViewById(R.id.cxhka_tb);
		String title = getIntent().getStringExtra("title");
		titleBar.titleText.setText(StringUtils.isEmpty(title) ? getString(R.string.pick_up_apply) : title);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.actionButton.setText(getString(R.string.records));
		titleBar.actionButton.setOnClickListener(this);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		noCarTextView = (TextView) findViewById(R.id.cxhka_tv_nocar);

		View head = View.inflate(mContext, R.layout.cx_bfhk_head, null);
		carNoLabel = (LabelView_vertical) head.findViewById(R.id.cxhka_lvh_car_no);
		carNoLabel.setLabel(getString(R.string.pick_up_car));
		carNoLabel.setMustinput("0");
		warehouseSelector = (SingleSelectViewNew_vertical) head.findViewById(R.id.cxhka_ssvn_warehouse);
		warehouseSelector.setLabel(getString(R.string.pick_up_warehouse));
		warehouseSelector.setMustinput("2");
		warehouseSelector.setHint(getString(R.string.pleaseSelect));
		warehouseSelector.setSelectEnabled(true);
		warehouseSelector.setOnChangeListener(new TiHuoShenQingWarehouseSelectListener(this));
		emptyView = head.findViewById(R.id.empll);
		scanView = head.findViewById(R.id.scan);
		addProductView = head.findViewById(R.id.addProduct);
		topCartView = head.findViewById(R.id.llTopCart);
		topCartFloatView = findViewById(R.id.llTopCartF);
		head.findViewById(R.id.empAddP).setOnClickListener(this);
		addProductView.setOnClickListener(this);
		findViewById(R.id.addProductF).setOnClickListener(this);
		// 汇总入口放在扫描的位置
		scanView.setOnClickListener(new TiHuoShenQingOpenSummaryListener(this));
		findViewById(R.id.scanF).setOnClickListener(new TiHuoShenQingOpenSummaryListener(this));
		head.findViewById(R.id.empScan).setOnClickListener(new TiHuoShenQingOpenSummaryListener(this));

		cartListView = (ListView) findViewById(R.id.order_cart_product_lv);
		cartListView.addHeaderView(head);
		cartAdapter = new ProductCartAdapter(mContext, cartItems, "");
		cartAdapter.setListener(new TiHuoShenQingProductSelectListener(this));
		cartListView.setAdapter(cartAdapter);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);

		deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.delete_pd_ask), ConfirmDialog.TYPE_CONFIRM,
				new TiHuoShenQingDeleteDialogListener(this));

		loadCarInfo();
		checkCache();
	}

	/**
	 * 缓存里还有上次没提交的商品时，询问是继续还是丢弃。
	 */
	private void checkCache() {
		List<CartItem> cached = JxcCacheManager.getInstance(mContext).queryPdCaches(cacheKey);
		if (cached != null && cached.size() > 0) {
			ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
					getString(R.string.cus_form_init_tip), ConfirmDialog.TYPE_TWO_BUTTONS,
					new TiHuoShenQingButtonClickListener(this));
			dialog.show();
		} else {
			pickupLoaded = true;
		}
		refreshCart();
		updateSubmitButton();
	}

	final void loadCarInfo() {
		showProgressDialog("");
		PickupOrReturnParamRequest request = new PickupOrReturnParamRequest(
				LoginConfig.getInstance().getToken(this), "0");
		new RequestThread(handler, request).start();
	}

	/**
	 * 重新从缓存读出购物车。
	 */
	final void refreshCart() {
		cartItems.clear();
		List<CartItem> cached = JxcCacheManager.getInstance(mContext).queryPdCaches(cacheKey);
		if (cached != null) {
			cartItems.addAll(cached);
		}
		// 缓存里只有商品 ID，购物车行显示的名称取自商品库
		for (CartItem item : cartItems) {
			Product product = OfflineProductStore.getInstance(mContext).getProductById(item.getProductId());
			item.setProductName(product == null ? null : product.getName());
		}
		cartAdapter.notifyDataSetChanged();
		emptyView.setVisibility(cartItems.isEmpty() ? View.VISIBLE : View.GONE);
		scanView.setVisibility(cartItems.isEmpty() ? View.GONE : View.VISIBLE);
		addProductView.setVisibility(cartItems.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 购物车有商品且已选仓库时才能提交，按钮上显示行数。
	 */
	final void updateSubmitButton() {
		if (cartItems.size() > 0) {
			submitButton.setText(getString(R.string.submit) + "(" + cartItems.size() + ")");
		} else {
			submitButton.setText(getString(R.string.submit));
		}
		submitButton.setEnabled(cartItems.size() > 0 && !StringUtils.isEmpty(carId));
	}

	final void updateTopCartVisibility() {
		int[] cartPos = new int[2];
		int[] titlePos = new int[2];
		topCartView.getLocationOnScreen(cartPos);
		titleBar.getLocationOnScreen(titlePos);
		topCartFloatView.setVisibility(cartPos[1] < titlePos[1] + titleBar.getHeight() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 选好仓库后记下查询库存用的仓库。
	 */
	final void queryProductByCode(String warehouseCode) {
		new TiHuoShenQingProductSearchListener(this).onInput(warehouseCode);
		updateSubmitButton();
	}

	final void initWarehouses(List<ChexiaoCheckItem> warehouses) {
		warehouseSelector.setValueItems(warehouses);
		warehouseSelector.setSelectedItem(null);
		String lastWH = AppHelper.getString2(this, LoginConfig.getInstance().getPersonUserId(mContext) + "lastWH", "");
		for (ChexiaoCheckItem wh : warehouses) {
			if (!wh.required && (warehouses.size() == 1 || lastWH.equals(wh.getKey()))) {
				warehouseSelector.setSelectedItem(wh);
				queryProductByCode(wh.getKey());
				break;
			}
		}
	}

	private void openProductSelect() {
		if (StringUtils.isEmpty(carId)) {
			showToast(getString(R.string.chexiao_no_car_alert));
			return;
		}
		Intent intent = new Intent(mContext, ProductSelectActivityNew.class);
		QueryConfig param = new QueryConfig();
		param.filter = new ProductQuery();
		param.sortOrder = ProductSelectManager.ProductPageType.CXTH;
		param.multiSelect = true;
		param.filter.fromCarSale = true;
		param.filter.checkStock = !StringUtils.isEmpty(warehouseKey);
		param.tag = warehouseKey;
		param.showCart = true;
		param.showStock = true;
		param.dataFilters.clear();
		param.dataFilters.addAll(cartItems);
		param.entityClass = this.getClass();
		intent.putExtra("param", param);
		startActivity(intent);
	}

	/**
	 * 商品选择界面通过 EventCenter 送回选中的商品，写进本界面的缓存。
	 */
	@Override
	public void hasData(EventCenter.EventMessage msg) {
		@SuppressWarnings("unchecked")
		List<CartItem> items = (List<CartItem>) msg.data;
		if (items != null) {
			for (CartItem item : items) {
				item.setCacheKey(cacheKey);
				item.setUpdateTime(System.currentTimeMillis());
				JxcCacheManager.getInstance(this).insertPdCache(item);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pickupLoaded) {
			refreshCart();
			updateSubmitButton();
		}
	}

	private void submit() {
		if (TextUtils.isEmpty(warehouseSelector.getSelectedKey())) {
			showToast(getString(R.string.no_warehouse_select));
			return;
		}
		JSONArray dataList = new JSONArray();
		try {
			JSONObject bill = new JSONObject();
			bill.put("car_id", carId);
			bill.put("store_house_id", warehouseSelector.getSelectedKey());
			JSONArray products = new JSONArray();
			for (CartItem item : cartItems) {
				JSONObject p = new JSONObject();
				p.put("id", item.getProductId());
				p.put("num", StringUtils.toDouble(item.getCount(), 0.0));
				p.put("input_unit", item.getUnitId() == null ? "" : item.getUnitId().replace("default", ""));
				products.put(p);
			}
			bill.put("products", products);
			dataList.put(bill);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showProgressDialog("");
		SaveDeliveryRequest request = new SaveDeliveryRequest(LoginConfig.getInstance().getToken(this), token, dataList);
		new RequestThread(handler, request).start();
	}

	@Override
	public void back() {
		if (cartItems.size() > 0) {
			new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.order_selectproduct_tip),
					ConfirmDialog.TYPE_CONFIRM, new TiHuoShenQingCancelListener(this)).show();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btb_ib_left:
				back();
				break;
			case R.id.btb_btn_right:
				startActivity(new Intent(mContext, TiHuoShenQingListActy.class));
				break;
			case R.id.addProduct:
			case R.id.addProductF:
			case R.id.empAddP:
				openProductSelect();
				break;
			case R.id.submit:
				submit();
				break;
			case R.id.id_newkaoqin_tv_reloaddata:
				loadCarInfo();
				break;
		}
	}

	/**
	 * 4097 车辆和仓库，4099 保存结果。
	 */
	static class TiHuoHandler extends Handler {
		private final WeakReference<TiHuoShenQingActivity> ref;

		TiHuoHandler(TiHuoShenQingActivity activity) {
			ref = new WeakReference<TiHuoShenQingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TiHuoShenQingActivity activity = ref.get();
			if (activity == null) {
				return;
			}
			activity.dismissProgressDialog();
			switch (msg.what) {
				case 4097: {
					CarStoreHousesResponse response = (CarStoreHousesResponse) msg.obj;
					activity.noNetView.setVisibility(View.GONE);
					activity.noCarTextView.setVisibility(View.GONE);
					if (response != null && response.isSuccess() && "1".equals(response.code)) {
						if (response.hasApprovePickUp) {
							new ConfirmDialog(activity.mContext, "", response.carNo
									+ activity.getString(R.string.unapproval_apply),
									ConfirmDialog.TYPE_DEFAULT, null).show();
						}
						activity.carId = response.carId;
						activity.carNo = response.carNo;
						activity.carNoLabel.setContent(response.carNo);
						activity.initWarehouses(response.storeHouses);
					} else if (response != null && response.isSuccess() && "2".equals(response.code)) {
						activity.noCarTextView.setVisibility(View.VISIBLE);
						activity.noCarTextView.setText(activity.getString(R.string.chexiao_no_car_alert));
					} else {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showError(response == null ? 1004 : response.resultCode);
					}
					activity.updateSubmitButton();
					break;
				}
				case 4099: {
					ResponseWithCode response = (ResponseWithCode) msg.obj;
					if (response != null && response.isSuccess()) {
						if ("1".equals(response.code)) {
							CustomToast.showToast(activity.mContext, StringUtils.isEmpty(response.message)
									? activity.getString(R.string.save_success) : response.message, 1);
							JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
							JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
							activity.startActivity(new Intent(activity.mContext, TiHuoShenQingListActy.class));
							activity.finish();
						} else {
							activity.showToast(StringUtils.isEmpty(response.message)
									? activity.getString(R.string.save_failure) : response.message);
						}
					} else if (response != null) {
						CustomToast.showNetErrorToast(activity.mContext, response.resultCode);
					}
					break;
				}
			}
		}
	}
}
