/*
 * Runs a sales order cart screen whose state lives in JxcCacheManager under cacheKey, with the
 * cartItems list rebuilt from that cache on each refresh. onCreate builds the views, loadCart
 * decides whether to keep or wipe an earlier cached cart, and initCartView restores or fetches the
 * customer and enables the supplier picker. Products chosen elsewhere come back through hasData or
 * onActivityResult, are written to the cache, and then updateCartVisibility, updateSummary and
 * submitPurchaseOrder refresh the list, totals and gift request. submitCart validates the pickers
 * and cart and posts a SaveOrderRequest, while a location service runs from onCreate and stops
 * after its first fix or failure.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cp.PdManager;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;
import com.wellavan.lightapp.dms.chepuxiaoshou.net.RequestThread;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.SaveOrderRequest;
import com.wellavan.lightapp.dms.chepuxiaoshou.permission.OrderPermission;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PromotionGiftRequest;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiThread;
import com.wellavan.lightapp.dms.kucunpandian.message.CheckParamRequest;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerSelectFaceHandler;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.DmsCpCartAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DMSGiftView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 车铺销售购物车
 */
public class DMSCPCartActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener, OnItemListener {
	/**
	 * Receives the replies of the ApiThread, OrderRequestThread and RequestThread workers started
	 * here; it must exist before any of them start, which is why onCreate calls initHandler early.
	 */
	private Handler handler;
	private ListView cartListView;
	/**
	 * Created in initCartView, so it is null until loadCart reaches an init path;
	 * updateCartVisibility checks for that.
	 */
	private DmsCpCartAdapter cartAdapter;
	private Button submitButton;
	private View bottomView;

	private TextView priceText;

	// 订单参数
	OrderInfo submitParam;
	// 输入缓存键
	String cacheKey;

	/**
	 * Built in loadCart; its button1 clears the cached cart for cacheKey and rebuilds the view,
	 * and customerSelectListener reuses it when the user confirms a customer change.
	 */
	private ConfirmDialog initDialog;
	private ConfirmDialog deleteDialog;
	/**
	 * Set by onItemSelected and consumed by the button1 case of onClick when the delete dialog is
	 * confirmed.
	 */
	private CartItem pendingDeleteItem;
	/**
	 * Shown by back when the cart still holds products outside a senior visit; its button1 clears
	 * the cache and finishes the screen.
	 */
	ConfirmDialog selectProductDialog;
	/**
	 * Shown by openProductSelect when no customer is cached; any button of it only dismisses it.
	 */
	ConfirmDialog suggestDialog;

	// 订单商品
	private List<CartItem> cartItems = new ArrayList<CartItem>();

	/**
	 * Read from the "modify" extra in onCreate before initViews, which locks the customer picker,
	 * and checked by filterCartItems to skip repricing.
	 */
	private boolean modifyMode = false;
	/**
	 * One random id per activity instance, passed with every SaveOrderRequest from this screen, so
	 * repeated submits carry the same id.
	 */
	private String requestId = UUID.randomUUID().toString();

	/**
	 * 高拜访
	 */
	boolean seniorVisit = false;
	/**
	 * Static, so the string is read once from the application resources when the class is
	 * initialized, not per activity.
	 */
	private static final String CHANGE_CM_TIPS = ExmobiApp.getInstance().getString(R.string.change_cm_tips);

	/**
	 * Both sit in the list footer; loadGifts rebuilds giftsLayout and shows giftTitleLayout only
	 * when selected gifts exist.
	 */
	private LinearLayout giftsLayout, giftTitleLayout;

	/**
	 * Its newTab and hotTab are added to the preselected tabs of the product picker in
	 * openProductSelect.
	 */
	private ProductFilterTabs promoParam;

	// 定位相关
	private LocationService loader;
	/**
	 * Created lazily by startLoader and reused if the loader is started again.
	 */
	private ProgressCallback progressCallback;
	LocationInfo loadInfo;
	/**
	 * Supplies cmId and cmName at submit; locked in senior visit and modify modes.
	 */
	CustomerSelectView_Vertical customerSelectView;
	/**
	 * Starts disabled and is enabled only once a customer is known; a non-empty supplier name is
	 * required both to open the product picker and to submit.
	 */
	CustomerSelectView_Vertical supplierSelectView;

	private ImageView backImage;
	private TextView titleText;
	private View emptyView, emptyScanView;
	/**
	 * scanView and addProductView live in the list header, while the float variants come from the
	 * activity layout; all add-product variants route to openProductSelect.
	 */
	private View scanView, addProductView, floatScanView, floatAddProductView;
	private View emptyAddProductView;
	View titleView;
	/**
	 * topCartView scrolls with the header, and the scroll listener swaps it with bottomView
	 * depending on whether the header is at the top.
	 */
	View topCartView, floatTopCartView;

	// 仓库
	SingleSelectViewNew_vertical warehouseSelectView;

	/**
	 * Offers to clear an earlier cart only when the cache holds both products and a customer;
	 * otherwise it wipes the cache for cacheKey straight away and builds the view.
	 */
	private void loadCart() {
		initDialog = new ConfirmDialog(DMSCPCartActivity.this, getString(R.string.res_msg_tip),
				ConfirmDialog.TYPE_CONFIRM, new ConfirmDialog.ConfirmDialogListener() {

					@Override
					public void onClick(View view) {
						// 初始化
						if (view.getId() == R.id.button1) {
							// The customer cache must be deleted before initCartView, so that
							// outside a senior visit it finds no cached customer and calls
							// fetchCustomer.
							JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
									cacheKey);
							JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
							JxcCacheManager.getInstance(mContext).clearPdCaches(cacheKey);

							initCartView();
							bindClickListeners();
						}
					}
				});

		// Example: three cached products but no cached customer fails the test, so the else branch
		// discards those products without asking.
		List<CartItem> itemList = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		if (itemList != null && itemList.size() > 0
				&& JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) != null) {
			initDialog.setMessage(getString(R.string.order_init_tip));
			initDialog.show();
		} else {
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			JxcCacheManager.getInstance(mContext).clearPdCaches(cacheKey);

			initCartView();
			bindClickListeners();
		}
	}

	/**
	 * Clears the warehouse options and selection first so a warehouse from the previous supplier
	 * cannot stay selected; with an empty id no request is made and the list stays empty.
	 */
	void queryInventory(String cmId) {

		warehouseSelectView.setValueItems(null);
		warehouseSelectView.clearSelection();

		if (!StringUtils.isEmpty(cmId)) {
			showProgressDialog("");
			CheckParamRequest checkParam = new CheckParamRequest(auth_code, cmId,
					getIntent().getStringExtra("menuId"));
			new ApiThread(handler, checkParam).start();
		}
	}

	/**
	 * Loads type "5" customers for the given id and trade type; every caller substitutes "2" when
	 * the trade type is empty.
	 */
	void queryCustomer(String id, String typeId) {
		CmSelectParam param = new CmSelectParam();
		param.type = "5";
		param.cmId = id;
		param.tradeType = typeId;

		CustomerLoader.load(mContext, param, new CustomerSelectFaceHandler() {
			@Override
			public void onError(String excepInfo) {
			}

			@Override
			public void requestComplete(final List<CustomerInfo> totals) {
			}
		});
	}

	/**
	 * With no products it skips the network, calls clearPdCaches for cacheKey and redraws gifts;
	 * otherwise the gift request runs on a worker thread and its reply arrives through handler.
	 */
	private void submitPurchaseOrder(String cmId, List<CartItem> productList) {
		if (productList == null || productList.size() == 0) {
			JxcCacheManager.getInstance(mContext).clearPdCaches(cacheKey);
			loadGifts();
			return;
		}

		showProgressDialog("");
		PromotionGiftRequest request = new PromotionGiftRequest(auth_code, cmId, productList);
		new OrderRequestThread(handler, request).start();
	}

	private void initHandler() {
		// Every reply from the worker threads closes the progress dialog; the warehouses, gifts and
		// the saved order are read by CartMessageHandler.
		handler = new CartMessageHandler(this);
	}

	/**
	 * updateSummary attaches this listener with the change warning once a supplier is chosen;
	 * confirming shows initDialog so the cart can be reset for the new customer.
	 */
	private CustomerSelectView_Vertical.SelectClickListener customerSelectListener = new CustomerSelectView_Vertical.SelectClickListener() {

		@Override
		public void onPositiveClick() {
			initDialog.show();
		}

		@Override
		public void onNegativeClick() {
		}

	};

	/**
	 * Opens the product picker only when a customer is cached and a supplier chosen; the
	 * QueryConfig carries the customer code as hint, the preselected tabs, and the
	 * permission-dependent special order flag.
	 */
	private void openProductSelect(String productLabelKey) {
		if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null) {
			suggestDialog.show();
			return;
		}

		if (StringUtils.isEmpty(supplierSelectView.getCustomerName())) {
			showToast(getString(R.string.input_supplier));
			return;
		}
		
		Intent intent = new Intent(this, ProductSelectActivityNew.class);
		QueryConfig queryConfig = new QueryConfig();

		queryConfig.sortOrder = ProductSelectManager.ProductPageType.DMS_CP;
		queryConfig.checkable = false;
		queryConfig.tag = productLabelKey;
		queryConfig.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)
				.getCode();
		queryConfig.enableSearch = true;
		queryConfig.dataFilters.clear();

		queryConfig.visible = OrderPermission.getInstance().isSpecialOrderAllowed();

		queryConfig.selectedItems.add(promoParam.newTab);
		queryConfig.selectedItems.add(promoParam.hotTab);

		List<CartItem> itemList = JxcCacheManager.getInstance(mContext)
				.loadCartPdCaches(cacheKey);
		// The shared ProductSelectManager list is emptied before refilling so promotions from an
		// earlier cart do not carry over.
		ProductSelectManager.getInstance().products.clear();
		for (CartItem item : itemList) {
			ProductValidity validity = JxcCacheManager.getInstance(mContext).loadPromotion(
					item.getProductId());
			// Only promotions that exist and are not invalid are handed to the picker.
			if (validity != null && !validity.isInvalid()) {
				ProductSelectManager.getInstance().products.add(validity);
			}
		}

		// When special orders are allowed, all cached products for this key are passed as data
		// filters.
		if (JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) != null
				&& OrderPermission.getInstance().isSpecialOrderAllowed()) {
			queryConfig.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(
					cacheKey));
		}

		queryConfig.entityClass = this.getClass();
		queryConfig.filter = new ProductQuery();
		queryConfig.filter.defaultFilter = false;
		queryConfig.multiSelect = true;

		queryConfig.showCode = true;
		queryConfig.showBrand = true;
		queryConfig.showImage = true;
		// Product ids from PdManager restrict the query only when the joined string is non-empty;
		// otherwise productIds keeps its default.
		String ids = PdManager.getInstance(mContext).getIdsJoined();
		if (!StringUtils.isEmpty(ids)) {
			queryConfig.filter.productIds = ids;
		}
		queryConfig.showPrice = true;
		intent.putExtra("param", queryConfig);

		startActivity(intent);
	}

	/**
	 * Binds the adapter to cartItems, then restores the customer: in a senior visit from the
	 * intent extras, otherwise from the customer cache or, if none, through fetchCustomer.
	 */
	final void initCartView() {
		cartAdapter = new DmsCpCartAdapter(mContext, cartItems, OrderPermission.getInstance()
				.isSpecialOrderAllowed(), cacheKey);
		cartAdapter.setListener(this);
		cartListView.setAdapter(cartAdapter);
		cartListView.setCacheColorHint(0);

		if (seniorVisit) {
			// All three extras cmId, cmName and seniorVisitId are required; if any is empty the
			// screen shows a toast and leaves through back.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("cmId"))
					&& !TextUtils.isEmpty(getIntent().getStringExtra("cmName"))
					&& !TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))) {
				CustomerInfo cmInfo = new CustomerInfo();
				cmInfo.id = getIntent().getStringExtra("cmId");
				cmInfo.name = getIntent().getStringExtra("cmName");
				cmInfo.location = getIntent().getStringExtra("cmLocation");
				cmInfo.tradeType = getIntent().getStringExtra("tradeType");

				customerSelectView.setCmCustomerInfo(cmInfo);
				// The intent customer is saved only when nothing is cached, so an existing cached
				// customer is kept.
				if (JxcCacheManager.getInstance(DMSCPCartActivity.this).loadCmCache(cacheKey) == null) {
					JxcCacheManager.getInstance(this).saveCmCache(
							JxcCacheManager.getInstance(DMSCPCartActivity.this).toCmCache(cmInfo,
									cacheKey));
				}

				supplierSelectView.setEnabled(true);
				// The supplier query is scoped to the customer id, using trade type "2" when the
				// extra gave none.
				supplierSelectView.setDMSParam("5", cmInfo.id,
						StringUtils.isEmpty(cmInfo.tradeType) ? "2" : cmInfo.tradeType, "2");
				OrderPermission.getInstance().requestConfig(cmInfo.id);

				queryCustomer(cmInfo.id, StringUtils.isEmpty(cmInfo.tradeType) ? "2" : cmInfo.tradeType);
				OrderPermission.getInstance().requestConfig(cmInfo.id);
			} else {
				showToast(getString(R.string.require_params_failure));
				DMSCPCartActivity.this.back();
			}
		} else {
			// The cached entry's code serves as the customer id for the supplier picker,
			// queryCustomer and requestConfig.
			CacheItem cmCache = JxcCacheManager.getInstance(DMSCPCartActivity.this).loadCmCache(cacheKey);
			if (cmCache != null) {
				customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(mContext)
						.toCustomerInfo(cmCache));
				supplierSelectView.setEnabled(true);
				supplierSelectView.setDMSParam("5", cmCache.getCode(), StringUtils.isEmpty(cmCache
						.getName()) ? "2" : cmCache.getName(), "2");
				queryCustomer(cmCache.getCode(), StringUtils.isEmpty(cmCache.getName()) ? "2"
						: cmCache.getName());
				OrderPermission.getInstance().requestConfig(cmCache.getCode());
			} else {
				fetchCustomer(); // 获取客户列表
			}

		}

		// Visibility runs first because filterCartItems rebuilds cartItems, whose size
		// updateSummary reads; loadGifts ends with another updateSummary.
		updateCartVisibility();
		updateSummary();
		loadGifts();// 加载赠品信息
	}

	/**
	 * filterCartItems refills the same list object that was handed to the adapter constructor
	 * rather than replacing it, and the adapter is then notified.
	 */
	final void updateCartVisibility() {
		filterCartItems();
		if (cartAdapter != null) {
			cartAdapter.notifyDataSetChanged();
		}

		// A non-empty cart shows the add-product entry but leaves scanView unchanged; an empty
		// cart hides both and shows the empty view.
		if (cartItems != null && cartItems.size() > 0) {
			addProductView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			scanView.setVisibility(View.GONE);
			addProductView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Example: with three cart items the button is enabled and reads the place-order text followed
	 * by "(3)"; with none it is disabled and shows the bare text.
	 */
	final void updateSummary() {
		if (priceText != null) {
			priceText.setText("¥" + ProductPriceHelper.formatTotalAmount(cacheKey));
		}

		if (cartItems.size() > 0) {
			submitButton.setEnabled(true);
			submitButton.setText(getString(R.string.place_order_1) + "(" + cartItems.size() + ")");
		} else {
			submitButton.setEnabled(false);
			submitButton.setText(getString(R.string.place_order_1));
		}

		// The change-customer warning is attached only after a supplier is chosen; with no
		// supplier the listener is attached with a null message.
		if (!StringUtils.isEmpty(supplierSelectView.getCustomerName())) {
			customerSelectView.setOnSelectClickDialog(CHANGE_CM_TIPS, customerSelectListener);
		} else {
			customerSelectView.setOnSelectClickDialog(null, customerSelectListener);
		}

	}

	/**
	 * 获取客户
	 */
	private void fetchCustomer() {
		// Type "4" loads the customer list; the reply takes the first entry as the default
		// customer.
		CmSelectParam param = new CmSelectParam();
		param.type = "4";
		CustomerLoader.load(mContext, param, new CustomerSelectFaceHandler() {
			@Override
			public void onError(String excepInfo) {
			}

			@Override
			public void requestComplete(List<CustomerInfo> totals) {
				if (totals != null && totals.size() > 0) {
					CustomerInfo customer = totals.get(0);
					customerSelectView.setCmCustomerInfo(customer);
					// The product caches are deleted and the customer saved only when no customer
					// was cached, so an existing cached choice is not overwritten.
					if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null) {
						JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);

						JxcCacheManager.getInstance(mContext).saveCmCache(
								JxcCacheManager.getInstance(mContext).toCmCache(customer,
										cacheKey));
					}
					String tradeType = StringUtils.isEmpty(customer.tradeType) ? "2" : customer.tradeType;
					supplierSelectView.setEnabled(true);
					supplierSelectView.setDMSParam("5", customer.id, tradeType, "2");

					queryCustomer(customer.id, tradeType);
					OrderPermission.getInstance().requestConfig(customer.id);
				} else {
					// With no customers returned the supplier picker stays disabled, which blocks
					// product selection and submit.
					supplierSelectView.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Shows the confirmation first and records the item; deletion happens only when button1
	 * reaches onClick.
	 */
	@Override
	public void onItemSelected(CartItem item) {
		deleteDialog.setMessage(getString(R.string.delete_pd_ask));
		deleteDialog.show();
		pendingDeleteItem = item;
	}

	/**
	 * Builds the header and footer that the cart list carries, wires the customer, supplier and
	 * warehouse pickers, the scroll behaviour and the dialogs.
	 */
	private void initViews() {
		titleView = findViewById(R.id.order_title);
		backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
		submitButton = (Button) findViewById(R.id.submit);

		floatTopCartView = findViewById(R.id.llTopCartF);
		floatScanView = findViewById(R.id.scanF);
		floatAddProductView = findViewById(R.id.addProductF);

		View headView = View.inflate(mContext, R.layout.dms_cp_layout_cart_head, null);

		emptyView = headView.findViewById(R.id.empll);
		emptyScanView = headView.findViewById(R.id.empScan);
		emptyAddProductView = headView.findViewById(R.id.empAddP);

		scanView = headView.findViewById(R.id.scan);
		addProductView = headView.findViewById(R.id.addProduct);

		// Choosing a supplier reloads the warehouses for that supplier through queryInventory.
		supplierSelectView = (CustomerSelectView_Vertical) headView.findViewById(R.id.agencySelectView);
		supplierSelectView.setMustinput("1");
		supplierSelectView.setLabel(getString(R.string.supplier));
		supplierSelectView.setEnabled(false);
		supplierSelectView.setOnCustomerSelectListener(new CustomerSelectView_Vertical.OnCustomerSelectListener() {

			@Override
			public void onCustomerSelected(CustomerInfo customer) {
				if (customer != null) {
					queryInventory(customer.id);
				}
			}
		});

		warehouseSelectView = (SingleSelectViewNew_vertical) headView.findViewById(R.id.storeHouse);
		warehouseSelectView.setLabel(getString(R.string.storehouse_out));
		warehouseSelectView.setHint(getString(R.string.select_warehouse_2));
		warehouseSelectView.setMustinput("1");
		warehouseSelectView.setBottomLineStatus(false);
		warehouseSelectView.setShowArrow(true);

		customerSelectView = (CustomerSelectView_Vertical) headView.findViewById(R.id.order_cart_customer_ll);
		customerSelectView.setMustinput("1");
		customerSelectView.setDMSParam("4", null, null, "3");
		// 请选择客户
		customerSelectView.setLabel(getString(R.string.customer_name));
		customerSelectView.setOnCustomerSelectListener(new CustomerSelectView_Vertical.OnCustomerSelectListener() {
			@Override
			public void onCustomerSelected(CustomerInfo customer) {
				if (customer != null) {
					// Product caches are deleted only when no customer was cached before; the new
					// customer is then always saved over the cache.
					if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null) {
						JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
					}

					JxcCacheManager.getInstance(mContext).saveCmCache(
							JxcCacheManager.getInstance(mContext).toCmCache(customer, cacheKey));

					queryCustomer(customer.id, StringUtils.isEmpty(customer.tradeType) ? "2" : customer.tradeType);
				}
			}
		});

		// A senior visit, flagged either by the boolean extra or by a seniorVisitId extra, fixes
		// the customer.
		if (seniorVisit || getIntent().hasExtra("seniorVisitId")) {
			customerSelectView.setEnabled(false);
		}

		if (modifyMode) {
			customerSelectView.setEnabled(false);
		}

        bottomView = findViewById(R.id.llBottom);
		topCartView = headView.findViewById(R.id.llTopCart);
        
		View footerView = View.inflate(mContext, R.layout.dms_cp_layout_cart_footer, null);
		giftTitleLayout = (LinearLayout) footerView.findViewById(R.id.ll_gift_title);
		giftTitleLayout.setVisibility(View.GONE);
		
		// The modify-gift button is shown only when OrderPermission.canModifyGift returns true.
		footerView.findViewById(R.id.btnModifyGift).setVisibility(
				OrderPermission.getInstance().canModifyGift() ? View.VISIBLE : View.GONE);

		footerView.findViewById(R.id.btnModifyGift).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 更改赠品
				if (seniorVisit) {
					showToast(getString(R.string.cannot_give_gift));
				}
			}
		});

		giftsLayout = (LinearLayout) footerView.findViewById(R.id.llGifts);

		priceText = (TextView) findViewById(R.id.order_cart_product_price);
		cartListView = (ListView) findViewById(R.id.order_cart_product_lv);
		cartListView.addHeaderView(headView);
		cartListView.setHeaderDividersEnabled(false);
		cartListView.addFooterView(footerView);
		cartListView.setFooterDividersEnabled(false);
		cartListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				// Example: firstVisibleItem 0 means the header is at the top, so topCartView shows
				// and bottomView hides; at 2 the two are swapped.
				boolean visible = firstVisibleItem == 0;
				topCartView.setVisibility(visible ? View.VISIBLE : View.GONE);
				bottomView.setVisibility((visible ? View.GONE : View.VISIBLE));
			}

		});

		// The "title" extra overrides the default screen title.
		String title = getIntent().hasExtra("title") ? getIntent().getStringExtra("title")
				: getString(R.string.chepu_title);
		titleText.setText(title);

		// This activity is the listener, so its buttons arrive at the button1 and button2 cases of
		// onClick; submitCart also reuses it to show the amount limit message.
		deleteDialog = new ConfirmDialog(DMSCPCartActivity.this, getString(R.string.res_msg_tip),
				getString(R.string.delete_pd_ask), ConfirmDialog.TYPE_CONFIRM, this);
		suggestDialog = new ConfirmDialog(DMSCPCartActivity.this, getString(R.string.res_msg_tip),
				getString(R.string.sug_order_tips), ConfirmDialog.TYPE_CONFIRM, new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onClick(View view) {
				suggestDialog.dismiss();
			}

		});
		suggestDialog.setButtonText(getString(R.string.chexiao_str_opt_customer), R.id.button1);
		suggestDialog.setButtonColor(Color.parseColor("#ff9008"), R.id.button1);

		// Confirming clears the products and customer cached for cacheKey before finishing, so the
		// next visit starts empty.
		selectProductDialog = new ConfirmDialog(DMSCPCartActivity.this, getString(R.string.res_msg_tip),
				ConfirmDialog.TYPE_CONFIRM, new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onClick(View view) {
				// 清空缓存并退出
				if (view.getId() == R.id.button1) {
					JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
							cacheKey);
					JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
					JxcCacheManager.getInstance(mContext).clearPdCaches(cacheKey);
					DMSCPCartActivity.this.finish();
				}
			}
		});

	}

	/**
	 * Called from both paths of loadCart after initCartView, so the entry points stay inert until
	 * the cart view is ready.
	 */
	void bindClickListeners() {
		backImage.setOnClickListener(this);
		emptyScanView.setOnClickListener(this);
		scanView.setOnClickListener(this);
		floatScanView.setOnClickListener(this);
		emptyAddProductView.setOnClickListener(this);
		addProductView.setOnClickListener(this);
		floatAddProductView.setOnClickListener(this);
	}

	/**
	 * Redraws the gift footer from the selected caches: one block per promotion id that has a
	 * stored promotion, then one row per gift without a promotion, and finally refreshes the
	 * summary.
	 */
	final void loadGifts() {
		List<CartItem> gifts = JxcCacheManager.getInstance(mContext).loadSelectedPdCaches(
				cacheKey);

		// Clearing first keeps repeated calls from stacking duplicate gift rows.
		giftsLayout.removeAllViews();
		if (gifts != null && gifts.size() > 0) {
			giftTitleLayout.setVisibility(View.VISIBLE);

			LinkedList<String> descs = JxcCacheManager.getInstance(mContext)
					.loadPdCacheDescs(cacheKey);
			List<CartItem> caches = JxcCacheManager.getInstance(mContext)
					.loadPdCachesWithoutDesc(cacheKey);
			if (descs != null && descs.size() > 0) {
				for (int i = 0; i < descs.size(); i++) {
					ProductValidity validity = JxcCacheManager.getInstance(mContext)
							.loadPromotion(descs.get(i));
					if (validity != null) {
						List<CartItem> cs = JxcCacheManager.getInstance(mContext)
								.loadPdCachesFiltered(cacheKey, descs.get(i));

						View promotionView = View.inflate(mContext,
								R.layout.dms_cg_order_gift_item_promotion, null);
						TextView tvTitle = (TextView)promotionView.findViewById(R.id.promotionTitle);
						LinearLayout ll = (LinearLayout) promotionView.findViewById(R.id.giftsll);
						View line = promotionView.findViewById(R.id.line);
						tvTitle.setText(validity.getTitle());

						// Example: with two promotion ids and no plain gifts, the block at i == 1
						// hides its separator because nothing follows it.
						if (i == descs.size() - 1
								&& (caches == null || caches.size() == 0)) {
							line.setVisibility(View.GONE);
						}
						
						// Concatenating with "" compares the fee type as text whatever its type;
						// fee type "2" gets one editable gift view whose changes refresh the
						// summary.
						if ("2".equals("" + validity.getFeeType())) {
							DMSGiftView dgv = new DMSGiftView(mContext);
							dgv.setItems(cs);
							dgv.setLineStatus(false);
							dgv.setDataChangeListener(new DMSGiftView.OnDataChangeListener() {
								@Override
								public void checkData() {
									updateSummary();
								}
							});
							ll.addView(dgv);
						}else {
							// For other fee types each gift gets its own row, skipped when its
							// product is not stored offline or its preferParam reads true.
							for (int j = 0; j < cs.size(); j++) {
								CartItem c = cs.get(j);
								if (OfflineProductStore.getInstance(mContext).getProductById(c.getProductId()) != null
										&& !StringUtils.toBoolean(c.getPreferParam(), false)) {
									DMSGiftView dgv = new DMSGiftView(mContext);
									List<CartItem> itemList = new ArrayList<CartItem>();
									itemList.add(c);
									dgv.setItems(itemList);
									dgv.setLineStatus(false);
									ll.addView(dgv);
								}
							}
						}
						
						giftsLayout.addView(promotionView);
					}
				}
			}

			// Gifts without a promotion get a row each; entries whose product is not stored
			// offline are skipped, and the final entry's separator is turned off.
			if (caches != null && caches.size() > 0) {
				for (int i = 0; i < caches.size(); i++) {
					CartItem c = caches.get(i);
					Product product = OfflineProductStore.getInstance(mContext)
							.getProductById(c.getProductId());
					if(product == null)
						continue;
					DMSGiftView dgv = new DMSGiftView(mContext);
					List<CartItem> itemList = new ArrayList<CartItem>();
					itemList.add(c);
					dgv.setItems(itemList);
					if (i == caches.size() - 1) {
						dgv.setLineStatus(false);
					}

					giftsLayout.addView(dgv);
				}
			}
		} else {
			giftTitleLayout.setVisibility(View.GONE);
		}

		updateSummary();

	}

	/**
	 * Rebuilds cartItems from the cache: entries whose product is no longer stored offline are
	 * deleted from the cache, prices are refreshed where allowed, and gift entries are left out.
	 */
	private void filterCartItems() {
		cartItems.clear();
		List<CartItem> caches = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey);
		if (caches != null && caches.size() > 0) {
			for (CartItem c : caches) {
				Product product = OfflineProductStore.getInstance(this).getProductById(c.getProductId());
				if (product != null) {
					// 商品价格已变动且购物车仍是原价时，更新为新价格
					if (product.getLatestPrice() != null
							&& product.getLatestPrice().doubleValue() != 0
							&& StringUtils.toDouble(c.getPrice(), 0) != StringUtils.toDouble(
							product.getLatestPrice(), 0)) {

						// Repricing happens only when the cart still holds the old price. Example:
						// cart 10, latest 12, no discount, base 10 gives a match, so the price
						// becomes 12 and the cache is updated; if a discount price exists it is
						// compared instead. Modify mode never reprices.
						if ((product.getDiscountPrice() != null ? (StringUtils.toDouble(c.getPrice(), 0) == StringUtils.toDouble(product
								.getDiscountPrice(), 0)) : (StringUtils.toDouble(c.getPrice(), 0) == product.getBasePrice()))
								&& !modifyMode) {

							c.setPrice(product.getLatestPrice());
							JxcCacheManager.getInstance(this).updatePdCache(c);
						}
					}

					// A null gift flag counts as a normal product.
					if (c.isGift() == null || !c.isGift()) {
						cartItems.add(c);
					}
				} else {
					JxcCacheManager.getInstance(this).deletePdCache(c);
				}
			}
		}
	}

	/**
	 * Checks in order supplier, warehouse, non-empty cart, invalid items, the adapter's own check,
	 * a cached customer and the amount limit, stopping at the first failure with a message.
	 */
	private void submitCart() {
		if (StringUtils.isEmpty(supplierSelectView.getCustomerName())) {
			showToast(getString(R.string.input_supplier));
			return;
		}
		if (StringUtils.isEmpty(warehouseSelectView.getSelectedId())) {
			showToast(getString(R.string.select_warehouse_2));
			return;
		}

		if (cartItems.size() == 0) {
			showToast(getString(R.string.no_pd_in_cart));
			return;
		}

		if (cartAdapter.hasInvalidItem()) {
			showToast(getString(R.string.has_delete_pd_in_cart));
			return;
		}

		// The adapter's message is shown whenever visible is set, even if the cart passes; only
		// checked decides whether submission continues.
		ListState state = cartAdapter.checkCartDefault();
		if (state.visible) {
			showToast(state.text);
		}
		if (!state.checked) {
			return;
		}

		if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null) {
			showToast(getString(R.string.select_customer_tips));
			return;
		}

		// Totals above 99999999.99 are refused and the warning is shown in the delete dialog.
		if (ProductPriceHelper.calculateTotalAmount(cacheKey) > 99999999.99D) {
			deleteDialog.setMessage(getString(R.string.order_product_all_price_tip));
			deleteDialog.show();
			return;
		}

		// The total is formatted to the configured decimal length and parsed back, falling back to
		// 0.00; the pay amount is set to the same value.
		this.submitParam.orderAmount = StringUtils.toDouble(ProductPriceHelper.formatNumberFixed(
				ProductPriceHelper.calculateTotalAmount(cacheKey) + "",
				ProductPriceHelper.getAmountDecimalMaxLength(), false), 0.00);
		this.submitParam.payAmount = this.submitParam.orderAmount;
		List<ProductInfo> order_pds = new ArrayList<ProductInfo>();
		// submitParam lives as long as the activity, so promotions are cleared and products
		// replaced on each submit.
		this.submitParam.promotions.clear();
		List<CartItem> tmp_order_pds = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		// Entries with preferParam true are left out; promotion entries are sent as promotions
		// with the cart quantity, all others as ProductInfo.
		for (CartItem c : tmp_order_pds) {
			if (StringUtils.toBoolean(c.getPreferParam(), false))
				continue;
			
			if (c.isPromotion() != null && c.isPromotion()) {
				ProductValidity validity = JxcCacheManager.getInstance(mContext).loadPromotion(
						c.getProductId());
				validity.quantity = c.getQuantity();
				this.submitParam.promotions.add(validity);
			} else {
				ProductInfo pi = new ProductInfo(c);
				order_pds.add(pi);
			}
		}
		this.submitParam.products = order_pds;
		showProgressDialog("");
		String enCryptToken = LoginConfig.getInstance().getToken(this);

		if (seniorVisit) {
			this.submitParam.visitImplementId = getIntent().getStringExtra("seniorVisitId");
		}

		// Customer, supplier and warehouse come from the pickers' current selections, not from the
		// cache.
		this.submitParam.cmId = this.customerSelectView.getSelectedCustomer().id;
		this.submitParam.cmName = this.customerSelectView.getSelectedCustomer().name;
		this.submitParam.supplyId = this.supplierSelectView.getSelectedCustomer().id;
		this.submitParam.supplyName = this.supplierSelectView.getSelectedCustomer().name;
		this.submitParam.fromStorehouse = this.warehouseSelectView.getSelectedId();

		// The reply from RequestThread goes to handler, which reads the saved order.
		SaveOrderRequest request = new SaveOrderRequest(enCryptToken, this.submitParam,
				"1", getIntent().getStringExtra("menuId"), requestId);
		new RequestThread(handler, request).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

			case R.id.order_topbar_img_left:
				back();
				break;
			case R.id.order_topbar_tv_right:
				intent = new Intent(mContext, ProductManagerActivity.class);
				startActivity(intent);
				break;
			case R.id.addProduct:// 添加商品
			case R.id.addProductF:
			case R.id.empAddP:
				openProductSelect("");
				break;

			case R.id.submit:
				submitCart();
				break;
			// Reached from the delete dialog; a successful deletion refreshes the list, summary
			// and gift request, a failed one shows a toast, and the dialog closes either way.
			case R.id.button1:
				if (pendingDeleteItem != null) {
					boolean changed = JxcCacheManager.getInstance(mContext).deletePdCache(pendingDeleteItem);
					if (changed) {
						updateCartVisibility();
						updateSummary();
						submitPurchaseOrder(customerSelectView.getCustomerName(), cartItems);
					} else {
						showToast(getString(R.string.delete_failure));
					}
				}
				deleteDialog.dismiss();
				break;
			case R.id.button2:
				deleteDialog.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Order matters: modifyMode and seniorVisit are read before initViews, cacheKey is set before
	 * loadCart, and the handler exists before any worker thread starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_cp_layout_cart);

		promoParam = new ProductFilterTabs();

		this.modifyMode = getIntent().getBooleanExtra("modify", false);
		submitParam = new OrderInfo();
		initHandler();

		seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);// 高拜访

		// Senior visits use "dms_cp_sv_cache" and ordinary orders "dms_cp_cache", so the two carts
		// never share cached items.
		cacheKey = seniorVisit ? "dms_cp_sv_cache" : "dms_cp_cache";

		findViewById(R.id.order_topbar_tv_right).setVisibility(View.VISIBLE);
		findViewById(R.id.order_topbar_tv_right).setOnClickListener(this);

		((TextView) findViewById(R.id.order_topbar_tv_right)).setText(getString(R.string.chepu_pd));
		((TextView) findViewById(R.id.order_topbar_tv_right)).setTextColor(Color
				.parseColor("#1a1a1a"));
		
		initViews();
		loadCart();

		// Registration lets hasData receive product selections posted through EventCenter.
		EventCenter.getInstance().addObserver(this);

		LocationUtils.showMockLocationDialog(this);

		startLoader();
	}

	/**
	 * Destroys the location service before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (loader != null) {
			loader.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Reuses any existing callback and service, loads the provider setting, sets a 10 second
	 * timeout (1000 * 10 ms) and starts locating.
	 */
	private void startLoader() {
		if (this.progressCallback == null) {
			this.progressCallback = new ProgressCallback();
		}

		if (loader == null) {
			loader = new LocationService(progressCallback);
		}
		loader.loadProviderSetting(DMSCPCartActivity.this);
		loader.setTimeoutMillis(1000 * 10);
		loader.start(DMSCPCartActivity.this);
		loader.startLocating();
	}

	private void stopLoader() {
		if (loader != null) {
			loader.stopLocating();
		}
	}

	/**
	 * Stops locating on the first result or failure, so at most one update is handled, and moves
	 * the handling onto the UI thread.
	 */
	class ProgressCallback implements LocationCallback {
		final DMSCPCartActivity cart = DMSCPCartActivity.this;
		@Override
		public void onUpdate(LocationInfo progress) {
			stopLoader();
			runOnUiThread(new LocationUpdateRunnable(this, progress));
		}

		@Override
		public void onLocationFailed() {
			stopLoader();
			runOnUiThread(new LocationClearRunnable(this));
		}
	}

	/**
	 * Outside a senior visit a non-empty cart asks before leaving; otherwise the products and
	 * customer cached for cacheKey are deleted and the screen finishes, so a senior visit never
	 * keeps a cart.
	 */
	@Override
	public void back() {
		List<CartItem> caches = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		if (caches != null && caches.size() > 0 && !seniorVisit) {
			selectProductDialog.setMessage(getString(R.string.order_selectproduct_tip));
			selectProductDialog.show();
		} else {
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			JxcCacheManager.getInstance(mContext).clearPdCaches(cacheKey);
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Takes a list of CartItem from the event; null data is ignored. Existing entries are removed
	 * with deletePdCachesByCustomer when special orders are allowed, otherwise with
	 * deleteFlaggedPdCaches, before the new items are inserted.
	 */
	@Override
	public void hasData(EventCenter.EventMessage message) {
		List<CartItem> selectedItems = (List<CartItem>) message.data;
		if (selectedItems == null) {
			return;
		}

		if (OrderPermission.getInstance().isSpecialOrderAllowed()) {
			JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
		} else {
			JxcCacheManager.getInstance(mContext).deleteFlaggedPdCaches(cacheKey);
		}

		for (CartItem c : selectedItems) {
			c.setCacheKey(cacheKey);
			// The insert time becomes the sort index, so items inserted in the same millisecond
			// share a value.
			c.setSortIndex(System.currentTimeMillis());
			JxcCacheManager.getInstance(this).insertPdCache(c);
		}

		// The cache is refreshed into cartItems before the gift request, which receives that
		// rebuilt list.
		updateCartVisibility();
		updateSummary();
		submitPurchaseOrder(customerSelectView.getCustomerName(), cartItems);
	}

	/**
	 * Only RESULT_OK results are handled: 1002 updates existing entries, 10010 replaces the cart
	 * with the returned list, and 10086 just redraws the gifts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1002:
					if (data != null) {
						List<CartItem> caches = (List<CartItem>) data.getSerializableExtra("selectedList");
						if (caches != null) {
							JxcCacheManager.getInstance(DMSCPCartActivity.this).updatePdCaches(caches);

							updateCartVisibility();
							updateSummary();
							submitPurchaseOrder(customerSelectView.getCustomerName(), cartItems);
						}
					}
					break;

				case 10010:// 赠品
					List<CartItem> caches2 = (List<CartItem>) data
							.getSerializableExtra("selectedList");
					if (caches2 != null) {
						JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);

						for (CartItem c : caches2) {
							c.setCacheKey(cacheKey);
							c.setSortIndex(System.currentTimeMillis());
							JxcCacheManager.getInstance(this).insertPdCache(c);
						}

						// After the per-item inserts, the whole returned list is also passed to
						// savePdCaches.
						JxcCacheManager.getInstance(DMSCPCartActivity.this).savePdCaches(caches2);

						updateCartVisibility();
						updateSummary();
						submitPurchaseOrder(customerSelectView.getCustomerName(), cartItems);
					}
					break;

				case 10086:
					loadGifts();
					break;
				default:
					break;
			}
		}
	}

}
