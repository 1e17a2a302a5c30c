/*
 * Runs the sales-order entry screen: it lists the items held by the shared ProductCartManager
 * singleton, lets the user add items by barcode scan or through a product picker, and moves on to
 * a submit screen. onCreate sets up the cart manager for the senior-visit (GJBF) or MENU entry
 * type and builds the views and dialogs. initCart then decides whether to resume a cached cart,
 * asking the user first if required. refreshCartView and updateSubmitState re-read the shared cart
 * on every resume and on a matching reinit event, so cart changes made by other screens show up
 * here. Leaving with a non-empty cart goes through a confirmation dialog instead of closing.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.event.ActivityEvent;
import com.welmerex.gaea.client.event.ActivityEventBus;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductRepository;
import com.wellavan.base.login.fragment.LoginFragmentHelper;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.chexiao.adapter.SaleItemAdapter;
import com.wellavan.lightapp.chexiao.cache.CarSaleCache;
import com.wellavan.lightapp.chexiao.cache.SyncListener;
import com.wellavan.lightapp.chexiao.cart.CartManager;
import com.wellavan.lightapp.chexiao.model.PromotionItem;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.ProductEntryType;
import com.wellavan.lightapp.product.ProductModule;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.ActionListener;
import com.wellavan.lightapp.view.CustomerSelectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Every clickable view wired in bindListeners, including the title bar buttons, is routed to
 * onClick here by view id.
 */
public class CXXSActivity extends CXBaseActivity implements View.OnClickListener
{
	private TextView totalAmountText;
	private View scanView;
	private View addProductView;
	private View emptyLayout;
	private View emptyScanView;
	private View emptyAddProductView;
	private View floatScanView;
	private View floatAddProductView;
	private CustomerSelectView customerSelectView;
	private TitleBar titleBar;
	private FloatScrollView floatScrollView;
	private SaleItemAdapter cartAdapter;
	private ListViewInScroller cartListView;
	private Button submitButton;
	private View topCartView;
	private View floatTopCartView;
	/**
	 * Read from the isSeniorVisit extra in onCreate. It selects the GJBF entry type and the "1"
	 * cache key instead of MENU and "2", and disables customer switching.
	 */
	boolean seniorVisitMode = false;
	/**
	 * Comes from the isShowCacheAlert extra, default true; when false, a cached cart is resumed
	 * without asking.
	 */
	private boolean showCacheAlert = true;
	// 初始产品列表
	private List cartItems = new ArrayList();
	/**
	 * Makes onWindowFocusChanged do its scroll and floating-bar check only once.
	 */
	private boolean firstFocus = true;
	// 是否缓存加载完成
	boolean cacheLoaded = false;
	// 删除提示框
	ConfirmDialog deleteDialog;
	private ConfirmDialog discardDialog;
	ProductItem cartHelper;
	/**
	 * Handed to customerSelectView in updateSubmitState, with a confirmation text only while the
	 * cart holds items.
	 */
	private ActionListener selectClickListener = new XSActionListener(this) ;

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.btb_ib_left:
				finish();
				break;
			case R.id.btb_img_help:
				LoginFragmentHelper.showHelp(this, "使用说明", "http://mobile.help.example/p-guide-857.html");
				break;
			case R.id.btb_btn_right:
			{
				Intent intent = new Intent(context, CXRecordsListXSActy.class);
				context.startActivity(intent);
				break;
			}
			case R.id.btnSubmit:
			{
				openSubmitActivity();
				break;
			}
			// The scan button exists three times: in the list header, in the empty-state layout
			// and in the floating bar. All three start barcode capture with request code 291,
			// which onActivityResult matches.
			case R.id.scan:
			case R.id.empScan:
			case R.id.scanF:
				startActivityForResult(new Intent(context, OrderCaptureActivity.class), 291);
				break;
			case R.id.addProduct:
			case R.id.empAddP:
			case R.id.addProductF:
			{
				// The picker receives the same isSeniorVisit flag this screen was started with.
				Intent intent = new Intent(context, ProductSelectProductActivityForCXXS.class);
				intent.putExtra("isSeniorVisit", seniorVisitMode);
				startActivity(intent);

				break;
			}
			default:
				break;
		}
	}

	/**
	 * refresh the view from the cart data
	 */
	final void refreshCartView()
	{
		// Copies the shared selection into cartItems first, so the adapter notification below sees
		// the current items.
		refreshCartItems();
		if (cartAdapter != null)
		{
			cartAdapter.notifyDataSetChanged();
			// The list sits inside a scroll view, so after a data change the scroller is reset to
			// the top and the list is asked to measure its height again.
			floatScrollView.scrollToTop();
			cartListView.remeasureLater();
		}
		// With items, the inline scan and add buttons show and the empty layout hides; with an
		// empty or null list it is the reverse.
		if (this.cartItems != null && this.cartItems.size() > 0)
		{
			scanView.setVisibility(View.VISIBLE);
			addProductView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		else
		{
			scanView.setVisibility(View.GONE);
			addProductView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		// Showing or hiding the header rows moves the inline cart bar, so the floating copy is
		// rechecked last.
		updateTopCartVisibility();
	}

	/**
	 * update the customer switch dialog, the total amount and <code>submitButton</code>'s state from the cart data
	 */
	final void updateSubmitState()
	{
		// The count comes from the shared cart, not from cartItems, so it is right even before a
		// cached cart has been copied into the list.
		if (ProductCartManager.getInstance().getSelectedCount() > 0)
		{

			customerSelectView.setOnSelectClickDialog("切换客户将清空已选商品，是否继续切换？", selectClickListener);

			double totalPrice = 0;
			for (int index = 0; index < ProductCartManager.getInstance().getSelectedItems().size(); index++)
			{
				PromotionItem item = (PromotionItem) ProductCartManager.getInstance().getSelectedItems().get(index);
				// Net amount: sales add and returns subtract. Example: saleCount 3 at 10.0 with
				// returnCount 1 at 4.0 gives 30 - 4 = 26.0, shown as ¥ followed by
				// formatAmount(26.0). Every selected item must be a PromotionItem or the cast
				// fails.
				totalPrice = totalPrice + item.saleCount * item.salePrice - item.returnCount * item.returnPrice;
			}
			totalAmountText.setText("¥" + DisplayUtils.formatAmount(totalPrice));

			submitButton.setEnabled(true);
			submitButton.setText("下一步" + "(" + ProductCartManager.getInstance().getSelectedCount() + ")");

		}
		else
		{
			customerSelectView.setOnSelectClickDialog(null, selectClickListener);
			totalAmountText.setText("¥" + "0.00");
			submitButton.setText("下一步");
			submitButton.setEnabled(false);
		}
	}

	@Override
	public void finish()
	{
		// Any selected item turns closing into a question: discardDialog is shown, the activity
		// stays open, and XSBackClickListener handles the answer. With nothing selected, the cart
		// for the current entry type is cleared and the activity closes with a slide animation.
		if (ProductCartManager.getInstance().getSelectedCount() > 0)
		{
			discardDialog.setMessage("您的销售单尚未提交，确定放弃本次操作吗？");
			discardDialog.show();
		}
		else
		{
			ProductCartManager.getInstance().clearCart(seniorVisitMode ? ProductEntryType.GJBF : ProductEntryType.MENU);
			super.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			// Request 291 is the barcode capture started from onClick. Its result string is looked
			// up as a barcode in the offline product store.
			if (requestCode == 291)
			{
				if (data != null)
				{
					Bundle qrResult = data.getBundleExtra("qrResult");
					String result = qrResult.getString("result");
					ProductQuery query = new ProductQuery();
					query.barcode = result;
					OfflineProductRepository db = OfflineProductRepository.getInstance(context);
					List list = db.pagedChexiaoSearch(query);
					// Several matches open a single-select list whose answer comes back as request
					// 292. Exactly one match goes straight to the item editor, and no match shows
					// a notice.
					if (list.size() > 1)
					{
						Intent intent = new Intent(context, SimpleSelectMultActivity.class);
						intent.putExtra("list", (Serializable) list);
						intent.putExtra("title", "选择商品");
						intent.putExtra("isSingleSelect", true);
						startActivityForResult(intent, 292);
					}
					else if (list.size() == 1)
					{
						String ids = ((PromotionItem) list.get(0)).productId;
						Intent intent = new Intent(context, CXXSItemModifyActivity.class);
						intent.putExtra("ids", ids);
						intent.putExtra("isSeniorVisit", seniorVisitMode);
						startActivity(intent);
					}
					else
					{
						new ConfirmDialog(context, "", "未找到匹配商品！", ConfirmDialog.MODE_SINGLE,null).show();
					}
				}
			}
			else if (requestCode == 292)
			{
				if (data != null)
				{
					// Only the first checked entry is used, since the list was opened in
					// single-select mode.
					List checkList = (List) data.getSerializableExtra("data");
					if (checkList != null && checkList.size() > 0)
					{
						String ids = ((PromotionItem)checkList.get(0)).productId;
						Intent intent = new Intent(context, CXXSItemModifyActivity.class);
						intent.putExtra("ids", ids);
						intent.putExtra("isSeniorVisit", seniorVisitMode);
						startActivity(intent);
					}
				}
			}
		}
	}

	private void initViews()
	{
		// 设置带搜索的客户列表
		customerSelectView = (CustomerSelectView) findViewById(R.id.xsCustomer);

		// 标题栏
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		totalAmountText = (TextView) findViewById(R.id.tvZJE);

		emptyLayout = findViewById(R.id.empll);
		emptyScanView = findViewById(R.id.empScan);
		emptyAddProductView = findViewById(R.id.empAddP);

		scanView = findViewById(R.id.scan);
		addProductView = findViewById(R.id.addProduct);

		floatScanView = findViewById(R.id.scanF);
		floatAddProductView = findViewById(R.id.addProductF);
		floatScrollView = (FloatScrollView) findViewById(R.id.cx_cart_sv);
		cartListView = (ListViewInScroller) findViewById(R.id.cx_cart_product_lv);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		floatTopCartView = findViewById(R.id.llTopCartF);
		topCartView = findViewById(R.id.llTopCart);

		titleBar.rightButton.setText("记录");
		// The senior-visit tag follows the mode, so seniorVisitMode must already be read from the
		// intent before this runs.
		titleBar.seniorVisitTag.setVisibility(seniorVisitMode ? View.VISIBLE : View.GONE);
		titleBar.helpButton.setVisibility(View.VISIBLE);

	}

	private void bindListeners()
	{
		submitButton.setOnClickListener(this);

		emptyScanView.setOnClickListener(this);
		scanView.setOnClickListener(this);
		floatScanView.setOnClickListener(this);
		emptyAddProductView.setOnClickListener(this);
		addProductView.setOnClickListener(this);
		floatAddProductView.setOnClickListener(this);

		// 标题栏监听事件
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.helpButton.setOnClickListener(this);

		// Both dialogs are created once here and reused. finish() relies on discardDialog
		// existing, which is why onCreate calls this before initCart.
		deleteDialog = new ConfirmDialog(CXXSActivity.this, getString(R.string.tips), "您确定删除所选商品吗？", ConfirmDialog.MODE_DUAL, new XSDeleteClickListener(this));

		discardDialog = new ConfirmDialog(CXXSActivity.this, getString(R.string.tips), ConfirmDialog.MODE_DUAL, new XSBackClickListener(this));
		discardDialog.setButtonText(getString(R.string.ok), R.id.button1);
		discardDialog.setButtonText("取消", R.id.button2);

		floatScrollView.setOnScrollListener(new XSPageChangeListener(this));

		customerSelectView.setOnCustomerSelectListener(new XSItemSelectListener(this));
	}

	final void updateTopCartVisibility()
	{
		int[] topCartViewLoc = new int[2];
		int[] titleBarLoc = new int[2];
		// Compares screen positions: y1 is the top of the inline cart bar and y2 is the bottom
		// edge of the title bar. Example: a title bar at y 50 with height 96 gives y2 = 146; an
		// inline bar at y 120 is hidden behind it, so the floating bar is shown.
		topCartView.getLocationOnScreen(topCartViewLoc);
		titleBar.getLocationOnScreen(titleBarLoc);
		int y1 = topCartViewLoc[1];
		int y2 = titleBarLoc[1] + titleBar.getHeight();
		// 购物车栏被标题栏遮住时显示悬浮的购物车栏
		if (y1 < y2)
		{
			floatTopCartView.setVisibility(View.VISIBLE);
		}
		else
		{
			floatTopCartView.setVisibility(View.GONE);
		}
	}

	private void initCart()
	{

		// 标题
		customerSelectView.setLabel(getString(R.string.tab_customer));

		if (seniorVisitMode)
		{
			customerSelectView.setEnabled(false);
		}

		titleBar.extraButton.setVisibility(View.GONE);
		titleBar.rightButton.setText("记录");
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.titleText.setText("销售单填写");

		// The adapter is given the cartItems list itself; refreshCartItems later refills that same
		// list in place rather than replacing it.
		cartAdapter = new SaleItemAdapter(context, cartItems, seniorVisitMode);
		cartAdapter.setListener(new XSProductSelectListener(this));
		cartListView.setAdapter(cartAdapter);
		cartListView.setCacheColorHint(Color.TRANSPARENT);

		// 初始化购物车,根据传递的customer来进行切换
		if (seniorVisitMode)
		{ // 高级拜访
			// 参数为空时，直接关闭
			if (TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId")) || TextUtils.isEmpty(getIntent().getStringExtra("cmId")))
			{
				ProductCartManager.getInstance().clearCart(ProductEntryType.GJBF);
				showToast("获取参数失败！");
				// finish() does not stop this method, so it returns here without the missing
				// ids, and finish() itself may show the discard dialog instead of closing if items
				// remain.
				finish();
				return;
			}

			// 购物车缓存没有客户，或缓存的客户和此客户不相同时，直接清空购物车数据，切换到此用户。
			ArrayList customers = CartManager.getInstance(CXXSActivity.this).getCustomers(seniorVisitMode ? "1"
					: "2", "2");
			// The cached customer's id is turned into a string with "" + so it can be compared
			// with the cmId extra. If there is no cached customer, or a different one, the
			// senior-visit cart is cleared before the cache is inspected below.
			if (customers.size() <= 0 || !("" + ((CustomerInfo) customers.get(0)).id).equals(getIntent().getStringExtra("cmId")))
			{
				ProductCartManager.getInstance().clearCart(seniorVisitMode ? ProductEntryType.GJBF : ProductEntryType.MENU);
			}

		}

		// 获得购物车 临时保存的 customer
		// 高级拜访 沿用同名cm_type = 1
		ArrayList customers = CartManager.getInstance(CXXSActivity.this).getCustomers(seniorVisitMode ? "1" : "2",
				"2");
		ArrayList items = CartManager.getInstance(CXXSActivity.this).getCartItems(seniorVisitMode ? "1" : "2",
				"2");
		// A cache counts as resumable only when it has both a customer and items. While the
		// confirmation dialog is pending, cacheLoaded stays false, so refreshCartItems leaves the
		// list untouched until XSToggleClickListener handles the answer.
		if ((customers.size() > 0) && (items.size() > 0))
		{
			if (showCacheAlert)
			{
				ConfirmDialog dialog = new ConfirmDialog(CXXSActivity.this, "", "存在尚未提交的销售单，继续上次的操作吗？", ConfirmDialog.MODE_DUAL,
						new XSToggleClickListener(this));
				dialog.show();
			}
			else
			{
				cacheLoaded = true;
				loadCustomer();
			}
		}
		else
		{
			// With nothing to resume, the list may be filled from now on and the cart is cleared.
			// In senior-visit mode, the customer from the intent extras becomes the cart's
			// customer and is saved to the cache.
			cacheLoaded = true;
			ProductCartManager.getInstance().clearCart(seniorVisitMode ? ProductEntryType.GJBF : ProductEntryType.MENU);
			// 切换到此用户
			if (seniorVisitMode)
			{
				CustomerInfo cc = new CustomerInfo();
				cc.id = getIntent().getStringExtra("cmId");
				cc.name = getIntent().getStringExtra("cmName");
				customerSelectView.setCmCustomerInfo(cc);
				ProductCartManager.getInstance().setCustomer(cc);
				// 切换客户、保存客户
				CartManager.getInstance(context).saveCustomer(cc, seniorVisitMode ? "1" : "2",
						"2");
			}
			refreshCartView();
		}
	}

	/**
	 * Repeats the no-cache branch of initCart: it clears the cart and, only in senior-visit mode,
	 * installs and saves the intent's customer and refreshes the view. It does not set
	 * cacheLoaded.
	 */
	final void restoreSeniorCustomer()
	{
		ProductCartManager.getInstance().clearCart(seniorVisitMode ? ProductEntryType.GJBF : ProductEntryType.MENU);
		// 切换到此用户
		if (seniorVisitMode)
		{
			CustomerInfo cc = new CustomerInfo();
			cc.id = getIntent().getStringExtra("cmId");
			cc.name = getIntent().getStringExtra("cmName");
			customerSelectView.setCmCustomerInfo(cc);
			ProductCartManager.getInstance().setCustomer(cc);
			// 切换客户、保存客户
			CartManager.getInstance(context).saveCustomer(cc, seniorVisitMode ? "1" : "2",
					"2");
			refreshCartView();
		}
	}

	/**
	 * 切换购物车内容到指定客户,同时保存。
	 */
	final void loadCustomer()
	{
		CustomerInfo cc = null;
		// A cmId extra takes priority over the cache; otherwise the first cached customer is used.
		// With neither, no customer is set, but the view is still refreshed.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("cmId")))
		{
			cc = new CustomerInfo();
			cc.id = "" + getIntent().getStringExtra("cmId");
			cc.name = "" + getIntent().getStringExtra("cmName");
		}
		else
		{
			ArrayList customers = CartManager.getInstance(context).getCustomers(
					seniorVisitMode ? "1" : "2", "2");
			if (customers.size() > 0)
			{
				cc = (CustomerInfo) customers.get(0);
			}
		}
		if (cc != null)
		{
			customerSelectView.setCmCustomerInfo(cc);
			ProductCartManager.getInstance().setCustomer(cc);
			CartManager.getInstance(context).saveCustomer(cc, seniorVisitMode ? "1" : "2",
					"2");
		}
		refreshCartView();
	}

	/**
	 * 重新加载已选商品
	 */
	private void refreshCartItems()
	{
		// Before cacheLoaded is set, the list keeps whatever it holds, which is empty at start, so
		// a cached cart is not shown until the user chooses to resume it.
		if (cacheLoaded)
		{
			cartItems.clear();
			List selectedCartItems = ProductCartManager.getInstance().getSelectedItems();
			cartItems.addAll(selectedCartItems);
		}
	}

	private void openSubmitActivity()
	{
		Intent intent = new Intent(context, CXXSSubmitActivity.class);
		intent.putExtra("isSeniorVisit", seniorVisitMode);
		// Forwards the seniorVisitId extra unchanged from this activity's intent.
		intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registers with ActivityEventBus so that update() receives reinit events.
		ActivityEventBus.getInstance().addObserver(this);

		seniorVisitMode = getIntent().getBooleanExtra("isSeniorVisit", false);
		showCacheAlert = getIntent().getBooleanExtra("isShowCacheAlert", true);
		// 普通拜访和高级拜访都用这一个，用ENTRY区分
		ProductCartManager.getInstance().init(ProductModule.CXXS, seniorVisitMode ? ProductEntryType.GJBF : ProductEntryType.MENU);

		// Order matters here: the cart manager is set up for the entry type before initCart reads
		// it, views are found before listeners are bound, and the dialogs exist before initCart
		// can call finish().
		setContentView(R.layout.cx_xs_layout);
		initViews();
		bindListeners();
		initCart();

		// Clears any sync listener on CarSaleCache; the same is done when a reinit event arrives.
		CarSaleCache.setSyncListener((SyncListener) null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-reads the shared cart each time the screen comes to the front, picking up changes
		// made while another screen was in front.
		refreshCartView();
		updateSubmitState();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (firstFocus)
		{
			firstFocus = false;
			// Screen positions are only meaningful once the window has been laid out, so the first
			// focus is used to scroll to the top and set the floating bar.
			floatScrollView.fullScroll(ScrollView.FOCUS_UP);
			updateTopCartVisibility();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void update(Observable observable, Object data)
	{
		super.update(observable, data);
		if (data instanceof ActivityEvent)
		{
			ActivityEvent the = (ActivityEvent) data;
			if ("reinit_activity".equals(the.action))
			{
				// An empty target list addresses every observer; otherwise only listed classes
				// react. A match reloads the cart for the current entry type and redraws the list
				// and totals.
				if ((the.targetClasses.size() == 0) || (the.targetClasses.contains(getClass())))
				{
					CarSaleCache.setSyncListener((SyncListener) null);
					ProductCartManager.getInstance().reloadCart(seniorVisitMode ? ProductEntryType.GJBF : ProductEntryType.MENU);
					refreshCartView();
					updateSubmitState();
				}
			}
		}
	}
}
