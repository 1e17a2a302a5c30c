/*
 * Collects and submits a new sales report for one customer: date, remark, photos and the cart kept
 * under a cache key, while a location fix is requested. onCreate reads the intent, then builds the
 * handler, the dialogs with a fresh SalesOrder, the views and the listeners in that order, and
 * starts locating. Tapping submit disables the button and runs checks. Confirming the dialog
 * copies the form and cart into salesOrder and sends a save request on a SalesThread whose result
 * goes to the handler.
 */
package com.wellavan.lightapp.sales;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.sales.model.SalesOrder;
import com.wellavan.lightapp.sales.request.command.SaveSalesRequest;
import com.wellavan.lightapp.sales.request.SalesThread;
import com.wellavan.lightapp.sales.permission.SalesPermission;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.LabelViewH;

import java.util.List;
import java.util.UUID;

/**
 * One listener serves the top bar and both dialogs; the dialog buttons arrive in onClick as
 * button1, button2 and button3.
 */
public class SalesInfoActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.OnButtonClickListener {

	private ImageView backImage;
	private TextView titleText;
	/**
	 * Disabled when tapped and re-enabled by each dialog button handled in onClick.
	 */
	TextView submitText;
	private LabelViewH customerLabel;
	private LinearLayout remarkLayout;
	EditText remarkEdit;

	ImagePreview imagePreview;
	private UploadCallback locationCallback;
	private LocationService locationService;
	LocationInfo locationInfo;
	private ConfirmDialog tipDialog;
	private ConfirmDialog confirmDialog;
	private Handler handler;
	private DateViewNoClear dateView;
	CustomerInfo customer;
	/**
	 * Created in initDialogs with the customer's id and name; every other field is filled when the
	 * confirm button is pressed.
	 */
	SalesOrder salesOrder;
	/** 上报成功后服务端返回的单号，查看详情时使用 */
	String salesNo;
	boolean isSeniorVisit;
	/**
	 * "sales_sv_cache" for senior visits, otherwise "sales_cache"; the same key is used for the
	 * cart items, the cart total and the checks.
	 */
	String cacheKey;
	String locationText = "";
	/**
	 * One random id per activity instance, sent with every save from this screen, so repeated
	 * submits share it.
	 */
	private String requestId = UUID.randomUUID().toString();

	private void initHandler() {
		handler = new SalesInfoHandler(this);
	}

	/**
	 * Must run after initData, because the new order copies its id and name from customer; with no
	 * customer they are not copied.
	 */
	private void initDialogs() {
		salesOrder = new SalesOrder();
		if(customer != null){
			salesOrder.cmId = customer.id;
			salesOrder.cmName = customer.name;
		}
		// tipDialog shows whatever message checkSubmit sets, and confirmDialog asks before saving;
		// both get dismiss listeners tied to this activity.
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				ConfirmDialog.STYLE_ONE_BUTTON, this);
		confirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.sales_report_tip),ConfirmDialog.STYLE_TWO_BUTTONS, this);

		tipDialog.setOnDismissListener(new SalesInfoDismissListener(this));
		confirmDialog.setOnDismissListener(new SalesConfirmDismissListener(this));

	}

	private void initData() {
		customer = (CustomerInfo) getIntent().getSerializableExtra("customer");
		isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		cacheKey = isSeniorVisit ? "sales_sv_cache": "sales_cache";
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.sales_topbar_img_left);
		titleText = (TextView) findViewById(R.id.sales_topbar_tv_center);
		titleText.setText(getResources().getString(R.string.sales_info));
		submitText = (TextView) findViewById(R.id.sales_topbar_submit);
		submitText.setVisibility(View.VISIBLE);

		customerLabel = (LabelViewH) findViewById(R.id.sales_info_customer_ll);
		customerLabel.setLabel(getString(R.string.customer));
		customerLabel.setMustinput("1");
		if (customer != null) {
			customerLabel.setValue(customer.name);
		}

		dateView = (DateViewNoClear) findViewById(R.id.sales_time_tv);
		dateView.setLabel(getString(R.string.sales_date));
		dateView.setMustinput("1");

		remarkLayout = (LinearLayout) findViewById(R.id.sales_info_remark_ll);
		remarkEdit = (EditText) findViewById(R.id.sales_info_remark_et);
		remarkEdit.addTextChangedListener(new RemarkFilterWatcher(this));
		imagePreview = (ImagePreview) findViewById(R.id.sales_info_ctv);

		imagePreview.setBottomLineStatus(false);
		imagePreview.setLabel(getString(R.string.photo_takephotos));
        imagePreview.setLabelColor(getResources().getColor(R.color.order_gary_dark));
		// The photo limit, the selection permission and the width come from SalesPermission;
		// checkSubmit checks the same maximum again before submitting.
		imagePreview.setMaxPic(SalesPermission.getInstance(mContext).getMaxNum());
		imagePreview.setAllowSelect(SalesPermission.getInstance(mContext).isSelectAllowed());
		imagePreview.setPwidth(SalesPermission.getInstance(mContext).getMaxWidth());
		imagePreview.setPhotoType(getString(R.string.customer_sales));
		// Reads customer without a null check, so this screen needs the customer extra.
		imagePreview.setCustomerName(customer.name);
		imagePreview.setCmLocation(customer.location);
	}

	private void initListeners() {
		backImage.setOnClickListener(this);
		submitText.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_layout_salesinfo);
		initData();
		initHandler();
		initDialogs();
	    initViews();
		initListeners();
		LocationUtils.showMockLocationDialog(this);
		startLocation();
	}

	/** 判断是否可提交 */
	private void checkSubmit() {
		// Checks run in order: a null or empty cart under cacheKey, then a photo count above the
		// permitted maximum, for example 4 photos with a maximum of 3. Either one shows tipDialog
		// and stops; only when both pass does confirmDialog open.
		List<CartItem> cartItems = ProductPriceHelper.getCartItems(cacheKey);
		if (cartItems == null || cartItems.size() == 0) {
			tipDialog.setMessageText(getString(R.string.sales_cart_not_be_null));
			tipDialog.show();
			return;
		}
		if (imagePreview.getPhotoCount() > SalesPermission.getInstance(mContext).getMaxNum()) {
			tipDialog.setMessageText(getString(R.string.sales_confirm_pic_size_toomuch));
			tipDialog.show();
			return;
		}
		// 弹框提示
		confirmDialog.show();
	}

	/** 上报销售上报 */
	private void submitSales() {
		showProgressDialog(getString(R.string.sales_report_loading));
		String str = LoginConfig.getInstance().getToken(this);
		// Only senior-visit reports carry seniorVisitId, read from the launching intent at submit
		// time.
		if (this.isSeniorVisit) {
			this.salesOrder.seniorVisitId = getIntent().getStringExtra("seniorVisitId");
		}
		// Sends the order with the token and this screen's requestId; handler receives the result.
		SaveSalesRequest saveSalesRequest = new SaveSalesRequest(str, this.salesOrder, "1", this.requestId);
		new SalesThread(handler, saveSalesRequest).start();
	}

	/**
	 * Creates the callback and the service only on first use, then loads provider settings and
	 * sets a 10000 ms (10 second) timeout before starting.
	 */
	private void startLocation() {
		if (locationCallback == null) {
			locationCallback = new UploadCallback();
		}
		if (locationService == null) {
			locationService = new LocationService(locationCallback);
		}
		this.locationService.loadProviderSetting(this);
		this.locationService.setTimeoutMillis(10000);
		this.locationService.start(this);
		this.locationService.startLocating();
	}

	private void stopLocation() {
		if (this.locationService != null)
			this.locationService.stopLocating();
	}

	/**
	 * Stops locating on the first success or failure and posts the follow-up task with
	 * runOnUiThread, so the view updates run on the UI thread whatever thread calls back.
	 */
	class UploadCallback implements LocationCallback {
		final SalesInfoActivity activity = SalesInfoActivity.this;
		UploadCallback() {
		}

		@Override
		public void onLocationSuccess(LocationInfo locationInfo) {
			SalesInfoActivity.this.stopLocation();
			SalesInfoActivity.this.runOnUiThread(new SetLocationTask(this, locationInfo));
		}

		@Override
		public void onLocationFailed() {
			SalesInfoActivity.this.stopLocation();
			SalesInfoActivity.this.runOnUiThread(new ClearLocationTask(this));
		}
	}

	@Override
	protected void onDestroy() {
		// The service is destroyed before super.onDestroy; the null check covers a service that
		// was never created.
		if (this.locationService != null) {
			this.locationService.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sales_topbar_img_left:
			back();
			break;
		case R.id.sales_topbar_submit:
			// Stays disabled until one of the dialog buttons below re-enables it, so repeated taps
			// can't open more checks.
			submitText.setEnabled(false);
			checkSubmit();
			break;
		case R.id.button1:
			// Confirm: copies the date as "yyyy-MM-dd", the remark, the cart total, the cart items
			// and the photo names into the order. The product list is cleared first, so a second
			// confirm doesn't duplicate items.
			this.salesOrder.saveSubmitDate = dateView.getDateText("yyyy-MM-dd");
			this.salesOrder.remarks = this.remarkEdit.getText().toString();
			this.salesOrder.amount = ProductPriceHelper.getCartTotal(this.cacheKey);
			List<CartItem> cartItems = ProductPriceHelper.getCartItems(this.cacheKey);
			this.salesOrder.products.clear();
			if (cartItems != null) {
				for (CartItem cartItem : cartItems) {
					this.salesOrder.products.add(new ProductInfo(cartItem));
				}
			}
			this.salesOrder.pictures = imagePreview.getPhotoNames();
			submitSales();
			confirmDialog.dismiss();
			submitText.setEnabled(true);
			break;
		case R.id.button2:
			confirmDialog.dismiss();
			submitText.setEnabled(true);
			break;
		case R.id.button3:
			tipDialog.dismiss();
			submitText.setEnabled(true);
			break;
		}
	}

	@Override
	protected void onResume() {
		StringUtils.onActivityResume(this);
		super.onResume();
	}
}
