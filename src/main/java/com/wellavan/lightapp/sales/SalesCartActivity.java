/*
 * Shows the sales cart for one customer, keeping both cart lines and the chosen customer in
 * JxcCacheManager under a cache key. The key is "sales_sv_cache" for a senior visit and
 * "sales_cache" otherwise, so the two carts never mix. onCreate picks the key, then runs
 * initViews, initAdapter and bindListeners in that order and registers for EventCenter messages.
 * Lines chosen in the product picker arrive through hasData and are written to the cache.
 * refreshCart then rereads the cache into the shared list and redraws it. The next step checks the
 * cart and the customer, then opens SalesInfoActivity. Leaving asks for confirmation or clears
 * both caches.
 */
package com.wellavan.lightapp.sales;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.adapter.SalesCartAdapter;
import com.wellavan.lightapp.product.ProductPageType;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.sales.permission.SalesPermission;
import com.wellavan.lightapp.view.CustomerSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记购物车
 */
public class SalesCartActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener,
		OnItemListener {
	
	private Button nextButton;
	private ImageView topBarLeftImage;
	private ListView productListView;
	private TextView centerTitle;
	private View emptyLayout;
	private View emptyScan, emptyAddProduct;
	private View scanLayout, addProductLayout;
	private View scanFixed, addProductFixed;

	private SalesCartAdapter cartAdapter;
	private ConfirmDialog deleteDialog;

	/**
	 * Read once from the application resources when the class loads, not per activity.
	 */
	private static final String changeCmTips = ExmobiApp.getInstance().getString(R.string.change_cm_tips);

	/**
	 * The line the delete dialog acts on, set by onItemSelected before the user confirms.
	 */
	private CartItem selectedItem;
	/**
	 * The same list instance is handed to the adapter; loadCartItems clears and refills it rather
	 * than replacing it, so the adapter keeps seeing current data.
	 */
	private List<CartItem> cartItems = new ArrayList<CartItem>();

	CustomerSelectView customerSelectView;
	private TextView priceText;
	private View bottomLayout;
	View cartTopLayout;
	View topCartFixed;
	View titleView;

	ConfirmDialog noCustomerDialog;
	ConfirmDialog selectProductDialog;

	private boolean isSeniorVisit = false;
	String cacheKey;
	/**
	 * Makes onWindowFocusChanged auto-select a customer only on the first focus gain.
	 */
	private boolean firstFocus = true;

	/**
	 * Needs the views from initViews and the cacheKey set in onCreate, so it must run after both.
	 */
	private void initAdapter() {
		cartAdapter = new SalesCartAdapter(mContext, cartItems,
				SalesPermission.getInstance(mContext).isBatchSalesEnabled(), cacheKey);
		cartAdapter.setOnItemListener(this);
		productListView.setAdapter(cartAdapter);
		productListView.setCacheColorHint(0);
		if (isSeniorVisit) {
			// A senior visit needs the customer id, name and visit id from the intent; if any is
			// empty the screen shows a toast and leaves through back(), which clears the caches.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("cmId")) && !TextUtils.isEmpty(getIntent().getStringExtra("cmName"))
					&& !TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))) {
				// Clearing the old lines and customer first means a senior visit always starts
				// with an empty cart for the customer passed in.
				JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
				JxcCacheManager.getInstance(this).deleteCmCache(cacheKey);
				CustomerInfo cmIfo = new CustomerInfo();
				cmIfo.id = getIntent().getStringExtra("cmId");
				cmIfo.name = getIntent().getStringExtra("cmName");
				cmIfo.location = getIntent().getStringExtra("cmLocation");
				customerSelectView.setCmCustomerInfo(cmIfo);
				JxcCacheManager.getInstance(this).saveCmCache(JxcCacheManager.getInstance(this).toCmCache(cmIfo, cacheKey));
			} else {
				showToast(getString(R.string.require_params_failure));
				back();
			}
		} else {
			// 加载客户缓存
			CacheItem cmCache = JxcCacheManager.getInstance(this).loadCmCache(cacheKey);
			if (cmCache != null) {
				customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(mContext).toCustomerInfo(cmCache));
			}
		}
		// updateTotal uses nextButton and customerSelectView, which initViews created.
		updateTotal();
	}

	/**
	 * The passed text, a scanned code or "", goes into config.tag, while config.hint receives the
	 * cached customer's code; without a cached customer only the no-customer dialog opens.
	 */
	private void openProductSelect(String hint) {
		// 判断是否已经选择客户
		CacheItem cmCache = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
		if (cmCache == null) {
			noCustomerDialog.show();
		} else {
			Intent i = new Intent(mContext, ProductSelectActivityNew.class);
			// 构建产品查询条件
			QueryConfig config = new QueryConfig();
			config.sortOrder = ProductPageType.SALES;
			
			config.checkable = false;
			config.tag = hint;
			config.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
			config.enableSearch = true;
			config.showCode = true;
			config.showBrand = true;
			config.showImage = true;
			// 查询数据过滤器
			config.dataFilters.clear();
			config.visible = SalesPermission.getInstance(mContext).isBatchSalesEnabled();
			// 附加Tabs
			config.selectedItems.add(productFilter.newTab);
			config.selectedItems.add(productFilter.hotTab);
			config.selectedItems.add(productFilter.promoTab);
			config.selectedItems.add(productFilter.giftTab);
			config.selectedItems.add(productFilter.collectTab);
			// 附加缓存中的购物车
			if (JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) != null
					&& SalesPermission.getInstance(mContext).isBatchSalesEnabled()) {
				config.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
			}

			config.entityClass = this.getClass();

			ProductQuery productQuery = new ProductQuery();
			productQuery.allowDelete = false;
			config.filter = productQuery;

			config.multiSelect = true;
			i.putExtra("param", config);

			// 启动产品列表
			startActivityForResult(i, 1111);
		}
	}

	/**
	 * 刷新购物车
	 */
	private void refreshCart() {
		// Rereads the cache before notifying the adapter. Then, in the list header, either the
		// scan and add rows show (cart not empty) or the empty layout shows.
		loadCartItems();
		if (cartAdapter != null) {
			cartAdapter.notifyDataSetChanged();
		}

		if (cartItems != null && cartItems.size() > 0) {
			scanLayout.setVisibility(View.VISIBLE);
			addProductLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			scanLayout.setVisibility(View.GONE);
			addProductLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新总金额
	 */
	final void updateTotal() {
		// The total is computed by ProductPriceHelper from the cache under cacheKey, not from
		// cartItems. For example, three lines make the button read next step "(3)".
		if (priceText != null) {
			priceText.setText("¥" + ProductPriceHelper.formatTotalAmount(cacheKey));
		}

		if (cartItems.size() > 0) {
			// With lines in the cart, changing the customer first shows the change tip. With an
			// empty cart the tip is null, so no warning is given.
			customerSelectView.setOnSelectClickDialog(changeCmTips, customerSelectListener);
			nextButton.setEnabled(true);
			nextButton.setText(getString(R.string.next_step) + "(" + cartItems.size() + ")");
		} else {
			customerSelectView.setOnSelectClickDialog(null, customerSelectListener);
			nextButton.setEnabled(false);
			nextButton.setText(getString(R.string.next_step));
		}
	}

	private void initViews() {
		titleView = findViewById(R.id.salesTitle);
		topBarLeftImage = (ImageView) findViewById(R.id.sales_topbar_img_left);
		centerTitle = (TextView) findViewById(R.id.sales_topbar_tv_center);
		nextButton = (Button) findViewById(R.id.submit);
		topCartFixed = findViewById(R.id.llTopCartF);

		// The header is inflated and added to the list, so the empty layout, the scan and add rows
		// and the customer selector scroll with the lines. The scanF and addProductF copies live
		// in the main layout.
		View headView = View.inflate(mContext, R.layout.sales_layout_cart_head, null);
		emptyLayout = headView.findViewById(R.id.empll);
		emptyScan = headView.findViewById(R.id.empScan);
		emptyAddProduct = headView.findViewById(R.id.empAddP);
		scanLayout = headView.findViewById(R.id.scan);
		addProductLayout = headView.findViewById(R.id.addProduct);
		scanFixed = findViewById(R.id.scanF);
		addProductFixed = findViewById(R.id.addProductF);

		customerSelectView = (CustomerSelectView) headView.findViewById(R.id.sales_cart_customer_ll);
		customerSelectView.setMustinput("1");
		customerSelectView.setBottomLineStatus(false);

		if (isSeniorVisit) {
			// In a senior visit the customer comes from the intent and cannot be changed here.
			customerSelectView.setEnabled(false);
		}
		customerSelectView.setOnCustomerSelectListener(new CartCustomerSelectListener(this));

		bottomLayout = findViewById(R.id.llBottom);
		cartTopLayout = headView.findViewById(R.id.llTopCart);
		priceText = (TextView) findViewById(R.id.sales_cart_product_price);

		productListView = (ListView) findViewById(R.id.sales_cart_product_lv);
		productListView.addHeaderView(headView);
		productListView.setHeaderDividersEnabled(false);
		productListView.setOnScrollListener(new CartScrollListener(this));

		centerTitle.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : getString(R.string.sales_func));
		// The delete dialog reports to this activity, so its button1 and button2 clicks arrive in
		// onClick.
		deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.delete_pd_ask), ConfirmDialog.DEFAULT_STYLE, this);

		noCustomerDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.rg_first_cm_than_product),
				ConfirmDialog.DEFAULT_STYLE, new CartNoCustomerDialogListener(this));
		noCustomerDialog.setButtonText(getString(R.string.chexiao_str_opt_customer), R.id.button1);
		noCustomerDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);

		selectProductDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.DEFAULT_STYLE,
				new CartBackDialogListener(this));
	}

	private void bindListeners() {
		topBarLeftImage.setOnClickListener(this);
		emptyScan.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		scanFixed.setOnClickListener(this);
		emptyAddProduct.setOnClickListener(this);
		addProductLayout.setOnClickListener(this);
		addProductFixed.setOnClickListener(this);
	}

	/**
	 * 加载购物车
	 */
	private void loadCartItems() {
		cartItems.clear();
		List<CartItem> cacheItems = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey);
		if (cacheItems != null && cacheItems.size() > 0) {
			for (CartItem cacheItem : cacheItems) {
				// A cached line whose product is no longer in the offline store is deleted from
				// the cache, so it does not come back on the next load.
				if (OfflineProductStore.getInstance(this).getProductById(cacheItem.getProductId()) != null) {
					cartItems.add(cacheItem);
				} else {
					// 处理离线产品已更新且不存在的缓存
					JxcCacheManager.getInstance(this).deletePdCache(cacheItem);
				}
			}
		}
	}

	@Override
	public void onItemSelected(CartItem cartItem) {
		deleteDialog.show();
		this.selectedItem = cartItem;
	}

	@Override
	public void back() {
		List<CartItem> cacheItems = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		// Outside a senior visit, a non-empty cart asks for confirmation before leaving. Otherwise
		// both the cart lines and the customer for this key are deleted before the activity
		// finishes.
		if (cacheItems != null && cacheItems.size() > 0 && !isSeniorVisit) {
			selectProductDialog.setMessage(getString(R.string.sales_selectproduct_tip));
			selectProductDialog.show();
		} else {
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
		
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void hasData(EventCenter.EventMessage msg) {
		// 返回选定的产品列表
		List<CartItem> items = (List<CartItem>) msg.data;
		// With batch sales enabled, the returned list replaces the whole cart; otherwise its lines
		// are added to the cached ones. Each line is stamped with this cacheKey and the current
		// time. The list view is not redrawn here; refreshCart in onResume rereads the cache.
		if (items != null) {
			// 删除已选的产品
			if (SalesPermission.getInstance(mContext).isBatchSalesEnabled()) {
				JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
			}

			for (CartItem p : items) {
				// 保存产品到购物车
				p.setCacheKey(cacheKey);
				p.setTimestamp(Long.valueOf(System.currentTimeMillis()));
				JxcCacheManager.getInstance(this).insertPdCache(p);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1002: {
					if (data != null) {
						
						List<CartItem> items = (List<CartItem>) data.getSerializableExtra("selectedList");

						if (items != null) {
							// The returned lines are written back to the cache first, so
							// refreshCart reloads the edited values.
							JxcCacheManager.getInstance(this).updatePdCaches(items);
							
							refreshCart();
						}
					}
					break;
				}
				case 291: {
					if (data != null) {
						// The scan screen is started with request code 291. Its text under
						// "result" in the "qrResult" bundle becomes the tag for the product
						// picker.
						Bundle b = data.getBundleExtra("qrResult");
						String code = b.getString("result");
						openProductSelect(code);
					}
					break;
				}

				default:
					break;
			}
		}

	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sales_topbar_img_left:
				back();
				break;
			case R.id.button1: {
				if (selectedItem != null) {
					// The dialog is dismissed whether or not the delete succeeds; on failure only
					// a toast is shown and the cart stays as it was.
					if (JxcCacheManager.getInstance(mContext).deletePdCache(selectedItem)) {
						refreshCart();
						updateTotal();
					} else {
						showToast(getString(R.string.delete_failure));
					}

				}
				deleteDialog.dismiss();
				break;
			}
			case R.id.button2: {
				deleteDialog.dismiss();
				break;
			}
			case R.id.empScan:
			case R.id.scan:
			case R.id.scanF: {
				// 判断是否已经选择客户
				CacheItem cmCache = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
				// Scanning, like adding products, requires a cached customer first.
				if (cmCache == null) {
					noCustomerDialog.show();
				} else {
					MobclickAgent.onEvent(mContext, "sale_scan");
					Intent intent = new Intent(mContext, OrderCaptureActivity.class);
					startActivityForResult(intent, 291);
				}
				break;
			}
			case R.id.empAddP:
			case R.id.addProduct:
			case R.id.addProductF:
				openProductSelect("");
				break;
			case R.id.submit:
				// 检测是否已经选择产品
				if (cartItems.size() == 0) {
					showToast(getString(R.string.add_pd_tips_2));
				} else {
					// 检测数量或金额是否填写
					if (cartAdapter.hasEmptyInput()) {
						showToast(getString(R.string.add_pd_tips_3));
					} else {
						// 检测满赠选择
						ListState state = cartAdapter.checkGiftSelection();
						if (state.visible) {
							showToast(state.text);
						}
						if (state.checked) {
							// 判断是否已经选择客户
							CacheItem cmCache = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
							if (cmCache != null) {
								Intent i = new Intent(this, SalesInfoActivity.class);
								i.putExtra("customer", JxcCacheManager.getInstance(mContext).toCustomerInfo(cmCache));
								i.putExtra("isSeniorVisit", isSeniorVisit);
								i.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
								startActivity(i);
								overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
							} else {
								showToast(getString(R.string.select_customer_tips));
							}

						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Set up by a field initializer, so it exists before onCreate calls initViews and initAdapter.
	 */
	private CustomerSelectView.SelectClickListener customerSelectListener = new CartCustomerChangeListener(this);
	private ProductFilterTabs productFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_layout_cart);

		productFilter = new ProductFilterTabs();

		// 同步销售权限
		SalesPermission.getInstance(this).syncPermissions();

		// Read before initViews and initAdapter, since both branch on it and on the cacheKey
		// derived from it.
		isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		cacheKey = isSeniorVisit ? "sales_sv_cache" : "sales_cache";

		initViews();
		initAdapter();
		bindListeners();
		// Registers this activity so hasData receives the lines sent back by the product picker.
		EventCenter.getInstance().addObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns, so lines changed on other screens show up.
		// loadCartItems alone covers the case where the adapter does not yet exist.
		if (cartAdapter != null) {
			refreshCart();
		} else {
			loadCartItems();
		}
		updateTotal();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customerSelectView != null && firstFocus) {
			// Runs once, on the first focus change, after the window is shown.
			customerSelectView.autoSelectSingle(true);
			firstFocus = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
