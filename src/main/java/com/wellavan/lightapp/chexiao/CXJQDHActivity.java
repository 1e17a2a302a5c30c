/*
 * Runs a voucher-exchange cart screen. onCreate reads the "isSeniorVisit" extra, picks the entry
 * type and initialises the shared ProductCartManager for it, then binds views and listeners and
 * either resumes or clears the cart in setupPage. Products come in through barcode scans, a picker
 * for several matches or a product-selection screen, and all of them return through
 * onActivityResult. refreshCartView rebuilds the visible list from the shared cart. Submitting
 * copies the customer id, visit id and cart items into submitData and sends a request on a
 * background thread whose outcome goes to CXJQDHHandler. finish is overridden so that leaving with
 * items in the cart opens a submit-or-cancel dialog instead of closing.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ScrollView;

import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductRepository;
import com.wellavan.base.login.fragment.LoginFragmentHelper;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.chexiao.adapter.ReturnProductAdapter;
import com.wellavan.lightapp.chexiao.cache.CarSaleCache;
import com.wellavan.lightapp.chexiao.cache.SyncListener;
import com.wellavan.lightapp.chexiao.cart.CartManager;
import com.wellavan.lightapp.chexiao.net.RequestThread;
import com.wellavan.lightapp.chexiao.model.CartGroup;
import com.wellavan.lightapp.chexiao.model.PromotionItem;
import com.wellavan.lightapp.chexiao.net.SubmitExchangeRequest;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.ProductEntryType;
import com.wellavan.lightapp.product.ProductModule;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.CustomerSelectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 奖券兑换
 */
public class CXJQDHActivity extends CXBaseActivity implements OnClickListener{
	CustomerSelectView customerSelect;

	TitleBar titleBar;
	private View emptyLayout, emptyScanView, emptyAddView;
	private View scanView, addProductView, floatScanView, floatAddView;
	private FloatScrollView floatScrollView;

	/**
	 * Exit dialog that finish shows while the cart still holds products. Its two buttons are
	 * relabelled in bindListeners.
	 */
	private ConfirmDialog optionDialog;
	private ListViewInScroller cartListView; 
	/**
	 * Receives the outcome of the submit thread. It is created in onCreate before any submit can
	 * happen.
	 */
	private CXJQDHHandler handler;
	private ReturnProductAdapter cartAdapter;
	ConfirmDialog deleteDialog;

	boolean seniorVisit = false;

	/**
	 * The same list instance is handed to cartAdapter, so it is refilled in place and never
	 * replaced. loadCartProducts only touches it while needReload is true.
	 */
	private List cartProducts = new ArrayList();
	/**
	 * Makes the scroll-to-top in onWindowFocusChanged happen only on the first focus event.
	 */
	private boolean firstFocus = true;
	ProductEntryType sourceType; 
	private Button submitButton;
	/**
	 * Generated once per activity instance and stored as submitData.groupCode in onCreate, so
	 * repeated submits from the same screen carry the same code.
	 */
	private final String requestId = UUID.randomUUID().toString();
	/**
	 * Reused across submits. Its item list is cleared and refilled on every submitExchange.
	 */
	CartGroup submitData = new CartGroup();
	ProductItem productRecord;
	// 是否需要重新加载数据源(进入前是否已缓存)
	boolean needReload = false;
	
	View topCartView;
	View floatTopCartView;
	
	/**
	 * Must run after setContentView. The right title button is labelled "记录" here and again in
	 * setupPage.
	 */
	private void bindViews() {
		customerSelect = (CustomerSelectView) findViewById(R.id.xsCustomer);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		emptyLayout = findViewById(R.id.empll);
		emptyScanView = findViewById(R.id.empScan);
		emptyAddView = findViewById(R.id.empAddP);
		scanView = findViewById(R.id.scan);
		addProductView = findViewById(R.id.addProduct);
		floatScanView = findViewById(R.id.scanF);
		floatAddView = findViewById(R.id.addProductF);
		floatScrollView = (FloatScrollView) findViewById(R.id.cx_cart_sv);
		cartListView = (ListViewInScroller) findViewById(R.id.cx_cart_product_lv); 
		submitButton = (Button) findViewById(R.id.btnSubmit);
		floatTopCartView = (View)findViewById(R.id.llTopCartF);
		topCartView = (View)findViewById(R.id.llTopCart);
		titleBar.rightTextButton.setText("记录");
		titleBar.rightTextLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * When the cart manager requires a check, checkProduct runs with "3" before the add. The add
	 * itself happens on both paths.
	 */
	private void addProductToCart(PromotionItem promotionItem) {
		if (ProductCartManager.getInstance().isCheckRequired()) {
			ProductCartManager.getInstance().checkProduct(context, promotionItem, "3");
		}
		ProductCartManager.getInstance().addProduct(promotionItem, sourceType);
	}

	/**
	 * This activity is the click listener for every button, and onClick dispatches by view id. The
	 * dialogs are built here because setupPage, which runs next, may call finish, which uses
	 * optionDialog.
	 */
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		emptyScanView.setOnClickListener(this);
		scanView.setOnClickListener(this);
		floatScanView.setOnClickListener(this);

		emptyAddView.setOnClickListener(this);
		addProductView.setOnClickListener(this);
		floatAddView.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightTextButton.setOnClickListener(this);
		// 商品删除对话框
		deleteDialog = new ConfirmDialog(this, getString(R.string.tips), "您确定删除所选商品吗？",
				ConfirmDialog.MODE_DUAL, new CXJQDHDialogClickListener(this));

		// 退出时未提交的确认对话框,两个按钮
		optionDialog = new ConfirmDialog(this , getString(R.string.tips), ConfirmDialog.MODE_DUAL, new CXJQDHBottomClickListener(this));
		// Relabels the two buttons for submit-now and cancel. Their clicks are handled by
		// CXJQDHBottomClickListener.
		optionDialog.setButtonText("立即提交", R.id.button1);
		optionDialog.setButtonText("取消申请", R.id.button2);
		// 监听scrollview的滚动
		floatScrollView.setOnScrollListener(new CXJQDHScrollListener(this));
		// 选择客户时候的监听
		customerSelect.setOnCustomerSelectListener(new CXJQDHCustomerSelectListener(this));
		
	}

	/**
	 * Depends on seniorVisit and sourceType set in onCreate. It creates cartAdapter before any
	 * refreshCartView call that needs it.
	 */
	private void setupPage(){
		// 客户选中框
		customerSelect.setLabel(getString(R.string.tab_customer));
		// For senior visits the customer comes from the intent extras, so the picker is locked.
		if(seniorVisit){
			customerSelect.setEnabled(false);
		}
		// 标头
		titleBar.rightImageLayout.setVisibility(View.GONE);
		titleBar.rightTextButton.setText("记录");
		titleBar.rightTextButton.setVisibility(View.VISIBLE);
		titleBar.titleText.setText("奖券兑换");
		titleBar.helpImage.setVisibility(View.VISIBLE);
		titleBar.helpImage.setOnClickListener(this);
		// 购物车
		cartAdapter = new ReturnProductAdapter(context, cartProducts,
				sourceType, true);
		cartAdapter.setDeleteListener(new CXJQDHProductSelectListener(this));
		cartListView.setAdapter(cartAdapter);
		cartListView.setCacheColorHint(Color.TRANSPARENT);
		
		// 如果是高级拜访，判断购物车内容是否是同一客户的，没有客户或不是同一客户则清空购物车
		if (seniorVisit) {
			// This method returns right after finish(), and
			// finish() only shows the exit dialog if the cart still holds products.
			if (TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))
					|| TextUtils.isEmpty(getIntent().getStringExtra("cmId"))) {
				ProductCartManager.getInstance().clearCart(ProductEntryType.GJBF);
				showToast("获取参数失败！");
				finish();
				return;
			}
			ArrayList origin = CartManager.getInstance(this)
					.getCustomers(seniorVisit ? "1" : "2", "3");
			// The cart is cleared when no customer is cached, or when the first cached id differs
			// from the "cmId" extra. For example, cached id 42 against extra "57" clears it. The
			// id is concatenated with "" so the comparison is done as text.
			if (origin.size() <= 0
					|| !(""+((CustomerInfo) origin.get(0)).id).equals(getIntent()
					.getStringExtra("cmId"))) {
				ProductCartManager.getInstance().clearCart(sourceType);
			}
		}
		
		// 判断购物车是否有未提交的数据，如果有，提示继续数据,否则清空购物车
		ArrayList customerList = CartManager.getInstance(this).getCustomers(seniorVisit ? "1" : "2", "3");
		ArrayList preOrders = CartManager.getInstance(this).getPreOrders(seniorVisit ? "1" : "2", "3");
		// An unfinished exchange is assumed only when both saved customers and saved pre-orders
		// exist. In that case CXJQDHSubmitClickListener handles the choice, and needReload stays
		// false.
		if (customerList.size() > 0 && preOrders.size() > 0) {
			new ConfirmDialog(this, "", "存在尚未提交的奖券兑换，继续上次的操作吗？",
					ConfirmDialog.MODE_DUAL, new CXJQDHSubmitClickListener(this)).show();
		} else {
			// needReload makes loadCartProducts copy from the shared cart from now on. The cart is
			// then cleared, so the list starts empty.
			needReload = true;
			ProductCartManager.getInstance().clearCart(sourceType);

			// For a senior visit, the customer built from the "cmId"/"cmName" extras is shown in
			// the picker, set on the cart manager and saved through CartManager.
			if (seniorVisit) {
				CustomerInfo customerInfo = new CustomerInfo();
				customerInfo.id = getIntent().getStringExtra("cmId");
				customerInfo.name = getIntent().getStringExtra("cmName");
				customerSelect.setCmCustomerInfo(customerInfo);
				ProductCartManager.getInstance().setCustomer(customerInfo);
				CartManager.getInstance(context).saveCustomer(customerInfo,
						seniorVisit ? "1" : "2", "3");
			}

			refreshCartView();
		}		
	}
	
	/**
	 * While needReload is false the list keeps its contents. refreshCartView then only updates the
	 * empty or non-empty layout.
	 */
	private void loadCartProducts() {
		if (needReload) {
			cartProducts.clear();
			// 商品
			List products = ProductCartManager.getInstance().getProducts();
			cartProducts.addAll(products);
		}
	}
	
	/**
	 * Does nothing when the adapter's validateInput fails. It reads the customer id from the cart
	 * manager, so a customer must already be set. groupRemark is null when the "seniorVisitId"
	 * extra is absent.
	 */
	final void submitExchange() {
		if (cartAdapter.validateInput()) {
			submitData.groupName = ProductCartManager.getInstance().getCustomer().id;
			submitData.groupRemark = getIntent().getStringExtra("seniorVisitId");
			submitData.items.clear();
			submitData.items.addAll(ProductCartManager.getInstance().getProducts());
			String userId = LoginDataManager.getInstance().getUserId(context);
			SubmitExchangeRequest request = new SubmitExchangeRequest(userId,
					submitData);
			RequestThread thread = new RequestThread(handler, request);
			thread.start();
		}
	}
	
	/**
	 * When the list is empty, the inline scan and add buttons are hidden and the empty layout,
	 * which has its own scan and add buttons, is shown. Otherwise it is the reverse. The floating
	 * buttons are not changed here.
	 */
	final void refreshCartView() {
		loadCartProducts();
		if (cartAdapter != null) {
			cartAdapter.notifyDataSetChanged();
		}
		if (cartProducts == null || cartProducts.size() <= 0) {
			scanView.setVisibility(View.GONE);
			addProductView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			scanView.setVisibility(View.VISIBLE);
			addProductView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * With 3 products the button is enabled and reads "提交(3)". With 0 it is disabled and reads
	 * "提交".
	 */
	final void refreshSubmitButton() {
		if (ProductCartManager.getInstance().getProductCount() > 0) {
			submitButton.setEnabled(true);
			submitButton.setText("提交("+ProductCartManager.getInstance().getProductCount()+")");
		} else {
			submitButton.setEnabled(false);
			submitButton.setText("提交");
		}
	}
	
	/**
	 * Reached from the back button in onClick and from setupPage. If the cart is empty, the cart
	 * for this source type is cleared before closing with the slide animation.
	 */
	@Override
	public void finish() {
		if (ProductCartManager.getInstance().getProductCount() > 0) {
			optionDialog.setMessage("奖券兑换尚未提交，是立即提交还是取消兑换？");
			optionDialog.show();
		} else {
			ProductCartManager.getInstance().clearCart(sourceType);
			super.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Cancelled scans and pickers are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Scan result from OrderCaptureActivity. The barcode is looked up in the offline
			// repository. More than one match opens a single-select picker under 292, exactly one
			// match is added directly, and none shows a not-found dialog.
			case 291:
				if (data != null) {
					Bundle bundle = data.getBundleExtra("qrResult");
					String code = bundle.getString("result");
					ProductQuery productQuery = new ProductQuery();
					productQuery.barcode = code;
					productQuery.fromScan = true;
					List<PromotionItem> results = OfflineProductRepository.getInstance(context)
							.queryProducts(productQuery);
					if (results.size() > 1) {
						Intent it = new Intent(context,
								SimpleSelectMultActivity.class);
						it.putExtra("list", (Serializable) results);
						it.putExtra("title", "选择商品");
						it.putExtra("isSingleSelect", true);
						startActivityForResult(it, 292);
					} else if (results.size() == 1) {
						addProductToCart(results.get(0));
						refreshCartView();
						refreshSubmitButton();
					} else {
						new ConfirmDialog(context, "", "未找到匹配商品！",
								ConfirmDialog.MODE_SINGLE, null).show();
					}
				}
				break;

			// 商品选择
			case 292:
				if (data != null) {
					// 从选择列表返回的商品
					List<PromotionItem> dataSearch = (List<PromotionItem>) data.getSerializableExtra("data");
					if (dataSearch != null && dataSearch.size() > 0) {
						addProductToCart(dataSearch.get(0));
						refreshCartView();
						refreshSubmitButton();
					}
				}
				break;
			case 293:
				if (data != null) {
					if (data != null) {
						PromotionItem promotionItem = (PromotionItem) data.getSerializableExtra("product");
						// A product from the selection screen is added only if the cart does not
						// already contain it. This path skips checkProduct, and the view refresh
						// is left to onResume, which runs after this callback.
						if (promotionItem != null
								&& !ProductCartManager.getInstance().containsProduct(promotionItem)) {
							ProductCartManager.getInstance().addProduct(
									promotionItem, sourceType);
						}
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Several ids share a branch because the inline, empty-layout and floating scan and add
		// buttons each do the same thing.
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		// 记录
		case R.id.btb_btn_right:
			startActivity(new Intent(this, CXRecordsListJQActy.class));
			break;
		// 提交
		case R.id.btnSubmit:
			submitExchange();
			break;
		// 扫描
		case R.id.scan:
		case R.id.empScan:
		case R.id.scanF:
			Intent scan = new Intent(context, OrderCaptureActivity.class);
			startActivityForResult(scan, 291);
			break;
		// 添加产品
		case R.id.addProduct:
		case R.id.empAddP:
		case R.id.addProductF:
			Intent intent = new Intent(context,
					ProductSelectProductActivityForCXZP.class);
			intent.putExtra("isSeniorVisit", seniorVisit);
			startActivityForResult(intent, 293);
			break;
		// Opens the help page in a web view titled "使用说明".
		case R.id.btb_img_help:
			// 打开网页
			LoginFragmentHelper.openWebPage(this, "使用说明", "http://help.app.example/p-guide-856.html");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The handler and groupCode are set first, and the cart manager is
		// initialised before setupPage reads or clears the cart. setContentView must also come
		// before bindViews.
		super.onCreate(savedInstanceState);
		handler = new CXJQDHHandler(this);
		submitData.groupCode = requestId;

		seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		sourceType = seniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU;
		ProductCartManager.getInstance()
				.init(ProductModule.CXJQDH, sourceType);

		setContentView(R.layout.cx_jqdh_layout);

		bindViews();
		bindListeners();
		setupPage();
		
		// 刷新缓存
		CarSaleCache.syncData((SyncListener) null);
	}

	@Override
	protected void onResume() {
		// Refreshes the list and submit button after every return to the screen, including the 293
		// product-selection result.
		super.onResume();
		refreshCartView();
		refreshSubmitButton();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only the first focus event scrolls the float scroll view to the top. Later focus changes
		// are ignored.
		if (firstFocus) {
			firstFocus = false;
			floatScrollView.fullScroll(ScrollView.FOCUS_UP);
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
