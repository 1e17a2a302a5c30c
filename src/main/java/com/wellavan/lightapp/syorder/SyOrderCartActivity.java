/*
 * Shows the order cart, keeping a local list of order lines in step with the shared SyOrderCart
 * and driving the steps that fill it. A customer must be in the cart before scanning or adding
 * products; a scan (request 291) opens product selection (request 1111), whose result replaces
 * every cart item, and an edit result (request 1002) swaps one line. After each change
 * refreshCartView and refreshPrice redraw the list, the empty-state views, the total and the
 * submit button. Submitting checks the lines and then opens SyOrderInfoActivity with the customer
 * and the entry flags. onCreate must read the intent flags before building views, because the view
 * setup and the list setup both depend on them.
 */
package com.wellavan.lightapp.syorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.product.SyProductSelectActivity;
import com.wellavan.lightapp.syorder.product.cart.ProductCartAdapter;
import com.wellavan.lightapp.syorder.product.draft.ProductDraft;
import com.wellavan.lightapp.syorder.product.draft.ProductSpec;
import com.wellavan.lightapp.syorder.view.SyCustomerSelectView;

import java.util.ArrayList;
import java.util.List;

public class SyOrderCartActivity extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.ConfirmDialogListener, ProductCartAdapter.ItemDeleteListener {
	private ListView productListView;
	private TextView titleText;
	private ImageView leftBackImage;
	private ProductCartAdapter productAdapter;
	/**
	 * The adapter's backing list; loadCartProducts clears and refills it in place, so the list
	 * object given to the adapter stays the same.
	 */
	private List<OrderLine> cartProducts = new ArrayList<OrderLine>();
	private TextView priceText;
	private ConfirmDialog deleteDialog;
	/**
	 * Set by onDelete and removed from the cart when the delete dialog's button1 is clicked.
	 */
	private OrderLine selectedProduct;
	private Button submitButton;
	ConfirmDialog customerDialog;

	View topCartView;
	
	private View bottomLayout;
	View topCartFixedView;
	View orderTitleView;
	private View emptyLayout;
	private View emptyScanView;
	private View emptyAddView;
	private View scanView;
	private View addProductView;

	private View scanFixedView;
	private View addProductFixedView;
	/**
	 * GJBF for a senior visit, MENU otherwise, set once in onCreate.
	 */
	private SyOrderCart.EntryType entrySource;
	private boolean isSeniorVisit = false;
	/**
	 * Ensures the default customer is auto-selected on the first focus change only.
	 */
	private boolean firstFocus = true;

	/**
	 * Needs initViews to have run first, since it uses productListView and customerSelectView.
	 */
	private void initList() {
		productAdapter = new ProductCartAdapter(mContext, cartProducts);
		productAdapter.setDataChangedListener(new CartActionListener(this));
		productAdapter.setDeleteListener(this);
		productListView.setAdapter(productAdapter);
		productListView.setCacheColorHint(0);
		
		if(isSeniorVisit) { // 进入高级拜访
			// A senior visit needs all three extras non-empty; if any is missing the screen shows
			// a toast and leaves through back(), which clears the cart and finishes without asking
			// because isSeniorVisit is true.
			if(!TextUtils.isEmpty(getIntent().getStringExtra("cmId"))
					&& !TextUtils.isEmpty(getIntent().getStringExtra("cmName"))
					&& !TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))) { // 正常传值
				CustomerInfo cmCustomerInfo = new CustomerInfo();
				cmCustomerInfo.id = getIntent().getStringExtra("cmId");
				cmCustomerInfo.name = getIntent().getStringExtra("cmName");
				customerSelectView.setCmCustomerInfo(cmCustomerInfo);
				SyOrderCart.getInstance().setCustomer(cmCustomerInfo);
			} else {
				showToast("获取高级拜访参数失败！");
				back();
			}
		} else { // 进入复用购物车
			// A cart left from an earlier visit is reused only when it has both a customer and at
			// least one item; otherwise it is emptied.
			CustomerInfo cif = SyOrderCart.getInstance().getCustomer();
			if (cif != null && SyOrderCart.getInstance().getItems().size() > 0) {
				customerSelectView.setCmCustomerInfo(cif);
			} else {
				SyOrderCart.getInstance().clearAll();
			}
		}
		refreshPrice();
	}

	/**
	 * The unit is the scanned code, or an empty string when opened from an add button. The draft
	 * carries the current cart items and puts the customer id in spec.remark; the result comes
	 * back as request 1111.
	 */
	private void openProductSelect(String unit) {
		if (SyOrderCart.getInstance().getCustomer() == null) {
			customerDialog.show();
		} else {
			Intent intent = new Intent(this, SyProductSelectActivity.class);
			ProductDraft draft = new ProductDraft();
			draft.deleted = false;
			draft.locked = false;
			draft.unit = unit;
			draft.selected = true;
			draft.items = SyOrderCart.getInstance().getItems();
			draft.spec = new ProductSpec();
			draft.spec.remark = SyOrderCart.getInstance().getCustomer()
					.id;
			intent.putExtra("param", draft);
			startActivityForResult(intent, 1111);
		}
	}

	SyCustomerSelectView customerSelectView;
	private boolean isModify = false;

	private SyCustomerSelectView.OnSelectClickDialog customerSelectListener = new CustomerSwitchListener(this);

	/**
	 * When the cart is empty, the header's empty layout, with its own scan and add buttons,
	 * replaces the header's scan and add buttons.
	 */
	private void refreshCartView() {
		loadCartProducts();
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();

		}
		
		if(cartProducts != null && cartProducts.size() > 0) {
			scanView.setVisibility(View.VISIBLE);
			addProductView.setVisibility(View.VISIBLE);
			
			emptyLayout.setVisibility(View.GONE);
		} else {
			scanView.setVisibility(View.GONE);
			addProductView.setVisibility(View.GONE);
			
			emptyLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * submitButton and customerSelectView are used without a null check, so this must run after
	 * initViews.
	 */
	final void refreshPrice() {
		if (priceText != null) {
			priceText.setText("¥"
					+ ProductPriceHelper.formatNumberFixed(""
							+ SyOrderCart.getInstance().getTotalAmount(), 2,
							true));
		}

		if (SyOrderCart.getInstance().getItems().size() > 0) {
			// With items in the cart, switching customer first shows this warning, since a switch
			// clears the selected products; with an empty cart a null message is passed.
			customerSelectView.setOnSelectClickDialog("切换客户将清空已选商品，是否继续切换？", customerSelectListener);
			submitButton.setEnabled(true);
			// The label shows the item count, for example three lines give "下单(3)".
			submitButton.setText("下单("+SyOrderCart.getInstance().getItems().size()+")");
		} else {
			customerSelectView.setOnSelectClickDialog(null, customerSelectListener);
			submitButton.setEnabled(false);
			submitButton.setText("下单");
		}
	}

	/**
	 * The header view is inflated here and added to the list, so its empty layout, scan and add
	 * buttons, customer selector and top cart scroll with the rows; scanF, addProductF and
	 * llTopCartF live in the activity layout instead.
	 */
	private void initViews() {
		orderTitleView = findViewById(R.id.order_title);
		leftBackImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
		submitButton = (Button) findViewById(R.id.submit);

		topCartFixedView = findViewById(R.id.llTopCartF);
		View headView = View.inflate(mContext,
				R.layout.sy_order_layout_cart_head, null);
		emptyLayout = headView.findViewById(R.id.empll);
		emptyScanView = headView.findViewById(R.id.empScan);
		emptyAddView = headView.findViewById(R.id.empAddP);
		
		scanView = headView.findViewById(R.id.scan);
		addProductView = headView.findViewById(R.id.addProduct);
		
		scanFixedView = findViewById(R.id.scanF);
		addProductFixedView = findViewById(R.id.addProductF);

		float customTitleSize = getResources().getDimensionPixelOffset(
				R.dimen.order_order_cart_title_size_code);
		float customContentSize = getResources().getDimensionPixelOffset(
				R.dimen.order_order_cart_content_size_code);
		float customLabelWidth = getResources().getDimensionPixelOffset(
				R.dimen.order_order_cart_label_width_code);
		int paddingTop = getResources().getDimensionPixelOffset(
				R.dimen.order_order_cart_padding_top_code);
		int paddingBottom = getResources().getDimensionPixelOffset(
				R.dimen.order_order_cart_padding_bottom_code);
		int paddingRight = getResources().getDimensionPixelOffset(
				R.dimen.order_order_cart_padding_right_code);
		customerSelectView = (SyCustomerSelectView) headView
				.findViewById(R.id.order_cart_customer_ll);
		customerSelectView.setMustinput("1");
		customerSelectView.setLabel("客户名称");
		customerSelectView.setBottomLineStatus(false);
		customerSelectView.setTitleSize(customTitleSize);
		customerSelectView.setContentSize(customContentSize);
		customerSelectView.setLabelWidth(customLabelWidth);
		customerSelectView.setPadding(0, paddingTop, paddingRight,
				paddingBottom);
		// Customer selection is locked for a senior visit, when a seniorVisitId extra is present,
		// or when modifying, so isSeniorVisit and isModify must be set before this runs.
		if(isSeniorVisit || getIntent().hasExtra("seniorVisitId") || isModify) { // 高级拜访
			customerSelectView.setEnabled(false);
		}
		customerSelectView.setOnCustomerSelectListener(new CustomerSelectListener(
						SyOrderCartActivity.this));

		bottomLayout = findViewById(R.id.llBottom);
		topCartView = headView.findViewById(R.id.llTopCart);
		priceText = (TextView) findViewById(R.id.order_cart_product_price);

		productListView = (ListView) findViewById(R.id.order_cart_product_lv);
		productListView.addHeaderView(headView);
		productListView.setHeaderDividersEnabled(false);
		productListView.setOnScrollListener(new CartScrollListener(this));

		titleText
				.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "示例销售订单");

		deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.delete_pd_ask), ConfirmDialog.TYPE_CONFIRM, this);
		// Shown whenever a product action is tried with no customer; its button1 is relabelled to
		// choose a customer.
		customerDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.rg_first_cm_than_product),
				ConfirmDialog.TYPE_CONFIRM, new CartDialogListener(this));
		customerDialog.setButtonText("选择客户", R.id.button1);
		customerDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
		

		// Created without a message; back() sets one each time before showing it.
		backDialog = new ConfirmDialog(this, "", ConfirmDialog.TYPE_CONFIRM,
				new ExitDialogListener(this));
	}

	ConfirmDialog backDialog;

	/**
	 * Every click is handled in onClick; the button1 and button2 cases there dismiss deleteDialog.
	 */
	private void bindClicks() {
		leftBackImage.setOnClickListener(this);

		findViewById(R.id.order_topbar_submit).setOnClickListener(this);

		emptyScanView.setOnClickListener(this);
		
		scanView.setOnClickListener(this);
		scanFixedView.setOnClickListener(this);
		
		emptyAddView.setOnClickListener(this);
		addProductView.setOnClickListener(this);
		addProductFixedView.setOnClickListener(this);
	}

	/**
	 * Before initList has created the adapter, only the backing list is reloaded; the price and
	 * button state are refreshed in both cases.
	 */
	final void refreshAll() {
		if (productAdapter != null) {
			refreshCartView();
			// Clears the selector when the cart no longer has a customer.
			if (SyOrderCart.getInstance().getCustomer() == null) {
				customerSelectView.clearCustomer();
			}
		} else {
			loadCartProducts();
		}
		refreshPrice();
	}

	private void loadCartProducts() {
		// Copies the cart's lines into the existing list, which shares the OrderLine objects but
		// not the cart's list.
		cartProducts.clear();
		List<OrderLine> items = SyOrderCart.getInstance().getItems();
		if (items != null && items.size() > 0) {
			for (OrderLine item : items) {
				cartProducts.add(item);
			}
		}
	}

	@Override
	public void onDelete(OrderLine item) {
		// The line is kept until the user confirms or cancels the delete dialog.
		deleteDialog.show();
		selectedProduct = item;
	}

	@Override
	public void back() {
		// Leaving with items outside a senior visit asks for confirmation; otherwise the shared
		// cart is cleared before finishing, so the next visit starts empty.
		if(SyOrderCart.getInstance().getItems().size() > 0 && !isSeniorVisit) {
			backDialog.setMessage(getString(R.string.order_selectproduct_tip));
			backDialog.show();
		} else {
			SyOrderCart.getInstance().clearAll();
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if(resultCode != RESULT_OK)
			return;
		switch(requestCode){
			case 291:{
				if(data != null) {
					Bundle resultBundle = data.getBundleExtra("qrResult");
					// The "result" string of the "qrResult" bundle becomes the unit for product
					// selection.
					String unit = resultBundle.getString("result");
					openProductSelect(unit);
				}
				
				break;
			}
			case 1111:{
				if(data != null) {
					List<OrderLine> products = (List<OrderLine>) data.getSerializableExtra("selectedList");
					if (products != null) {
						for (OrderLine product : products) {
							// Lines with no order price fall back to the discount price, for
							// example orderPrice 0 and disPrice 12.5 give 12.5.
							if(product.orderPrice == 0) {
								product.orderPrice = product.disPrice;
							}
						}
						
						// The returned list holds the whole selection, so it replaces the cart's
						// items rather than being added to them.
						SyOrderCart.getInstance().clearItems();
						SyOrderCart.getInstance().addItems(products);					}
					
					// Runs even when no list came back, to redraw from the cart as it stands.
					refreshAll();
				}
				break;
			}
			case 1002:
			{
				if(data != null) {
					OrderLine editedProduct = (OrderLine) data.getSerializableExtra("product");
					if(editedProduct != null) {
						// Removing by productId and adding again replaces the old line with the
						// edited one.
						SyOrderCart.getInstance().removeItem(editedProduct.productId);
						SyOrderCart.getInstance().addItem(editedProduct);
						// cartProducts, the adapter and the price are refreshed from the cart.
						refreshCartView();
						refreshPrice();
					}
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.empScan:
		case R.id.scanF:
		case R.id.scan:
			// Scanning needs a customer first, like openProductSelect.
			if (SyOrderCart.getInstance().getCustomer() == null) {
				customerDialog.show();
			} else {
				Intent intent = new Intent(mContext, OrderCaptureActivity.class);
				startActivityForResult(intent, 291);
			}
			break;
		case R.id.empAddP:
		case R.id.addProduct:
		case R.id.addProductF:
			openProductSelect("");
			break;
		case R.id.button1:
			if (selectedProduct != null) {
				// Deletion is by productId, so every cart line with that id is passed to
				// removeItem.
				SyOrderCart.getInstance().removeItem(selectedProduct.productId);
				refreshCartView();
				refreshPrice();
			}
			deleteDialog.dismiss();
			break;
		case R.id.button2:
			deleteDialog.dismiss();
			break;
		case R.id.submit:
			if(SyOrderCart.getInstance().getItems().size() == 0) {
				showToast("购物车中还没有商品!");
				return;
			}
			
			// visible and checked are tested separately, so a message can be shown and the order
			// still go on when checked is true.
			ListState state = productAdapter.validateAll();
			if (state.visible) {
				showToast(state.text);
			}
			if (state.checked) {
				if(SyOrderCart.getInstance().getCustomer() == null) {
					showToast("请选择客户");
				} else {
					Intent intent = new Intent(this, SyOrderInfoActivity.class);
					CustomerInfo cif = SyOrderCart.getInstance().getCustomer();
					// When modifying, the order passed to this screen is forwarded unchanged.
					if(getIntent().hasExtra("order")) {
						intent.putExtra("order", getIntent().getSerializableExtra("order"));
					}
					intent.putExtra("isModify", isModify);
					intent.putExtra("title", titleText.getText());
					intent.putExtra("customer", cif);
					intent.putExtra("isSeniorVisit", isSeniorVisit);
					intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.sy_order_layout_cart);

		// Permissions are refreshed before any view is built.
		SyOrderConfig.getInstance(mContext).refreshPermissions();
		isModify = getIntent().getBooleanExtra("modify", false);
		isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false); // 是否为高级拜访
		// The intent flags are read before initViews and initList, which depend on them;
		// refreshAll runs last, once the adapter exists.
		entrySource = isSeniorVisit ? SyOrderCart.EntryType.GJBF : SyOrderCart.EntryType.MENU;
		initViews();
		initList();
		bindClicks();
		refreshAll();
		EventCenter.getInstance().addObserver(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs after the window gains focus, when the views are laid out; firstFocus stops it from
		// running again.
		if (customerSelectView != null && firstFocus) {
			customerSelectView.autoSelectDefault(true);
			firstFocus = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
