/*
 * Shows an order details form for the items held in SyOrderCart and sends it to the server as a
 * SaveOrderRequest. The form is filled from an order passed in the intent, or else from values
 * saved on earlier submits. onCreate reads the intent, builds the views and listeners, fills the
 * form, and starts a location request; its ReportCallback stops locating and hands the outcome to
 * the UI thread. Tapping submit runs checkBeforeSubmit, which shows either an error dialog or a
 * confirm dialog. The confirm button copies the form into submitOrder, saves the chosen values
 * through AppHelper for next time, and starts an OrderRequestTask that reports to the handler.
 */
package com.wellavan.lightapp.syorder;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.model.Product;
import com.wellavan.lightapp.syorder.model.SalesOrder;
import com.wellavan.lightapp.syorder.net.OrderRequestTask;
import com.wellavan.lightapp.syorder.net.api.SaveOrderRequest;
import com.wellavan.lightapp.syorder.view.SyCustomerSelectView;
import com.wellavan.lightapp.syorder.view.SyDateViewHasClear;
import com.wellavan.lightapp.syorder.view.SyImagePreview;
import com.wellavan.lightapp.syorder.view.SyLabelViewH;
import com.wellavan.lightapp.syorder.view.SySingleSelectViewNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 订单信息填写界面
 */
public class SyOrderInfoActivity extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

	private ImageView topBarLeftIcon;

	private TextView topBarTitle;

	TextView submitButton;

	private SyLabelViewH customerView;

	SyDateViewHasClear requireDateView;

	private SySingleSelectViewNew businessTypeView;// 业务类型

	private SySingleSelectViewNew warehouseView;// 出货仓库

	private SySingleSelectViewNew paymentView;// 支付方式

	private SySingleSelectViewNew costMethodView;// 作业成本法

	private SySingleSelectViewNew urgentView;// 是否加急

	private SySingleSelectViewNew deliveryView;// 是否配送

	SySingleSelectViewNew invoiceView;// 是否开票

	SyCustomerSelectView invoiceUnitView;// 默认开票单位

	EditText remarkEditText;

	SyImagePreview photoPreview;

	private TextView priceText;

	CustomerInfo customer;

	/**
	 * Created fresh in initFormValues and filled field by field in the button1 branch of onClick;
	 * this is the object sent in SaveOrderRequest.
	 */
	SalesOrder submitOrder;

	/**
	 * Order passed as the "order" extra. When present, its non-empty fields win over saved
	 * defaults when the form is filled, and with isModify its id, modify time and visit id are
	 * copied into submitOrder.
	 */
	private SalesOrder existingOrder;

	private Handler handler;

	private boolean isModify;

	private ConfirmDialog errorDialog;

	private ConfirmDialog confirmDialog;

	/**
	 * Generated once per activity instance and passed to every SaveOrderRequest sent from this
	 * screen, so repeated submits from one screen carry the same id.
	 */
	private String requestId = UUID.randomUUID().toString();

	/**
	 * Created lazily in startRequest and reused on later calls; onDestroy destroys it.
	 */
	private LocationService requestTask;

	private ReportCallback reportCallback;

	LocationInfo requestError;

	/**
	 * Read from the isSeniorVisit extra; when true, sendOrderRequest copies the seniorVisitId
	 * extra into submitOrder.
	 */
	boolean seniorVisit;

	private void initHandler() {
		handler = new SyOrderInfoHandler(this);
	}

	private void initFormValues() {
		// Must run after initViews, since every step below writes into views that initViews looks
		// up.
		if (getIntent().hasExtra("order")) {
			existingOrder = (SalesOrder) getIntent().getSerializableExtra(
					"order");
		}
		isModify = getIntent().getBooleanExtra("isModify", false);

		// Starts from the customer alone; the rest of submitOrder is only filled when the user
		// confirms.
		submitOrder = new SalesOrder();
		if (customer != null) {
			submitOrder.cmId = customer.id;
			submitOrder.cmName = customer.name;
		}

		// Both dialogs get this activity as their listener, and their buttons are handled by the
		// button1, button2 and button3 cases of onClick.
		errorDialog = new ConfirmDialog(this, "", ConfirmDialog.TYPE_ERROR, this);
		errorDialog.setOnDismissListener(new ProgressDismissListener(this));

		confirmDialog = new ConfirmDialog(this, "",
				getString(R.string.order_report_tip),
				ConfirmDialog.TYPE_CONFIRM, this);
		confirmDialog.setOnDismissListener(new ButtonDismissListener(this));

		if (customer != null) {
			customerView.setValue(customer.name);
		}
		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.deliveryDate)) {
			requireDateView.setValue(existingOrder.deliveryDate, "yyyy-MM-dd");
		} else {
			// 默认送达日期为两天后
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			cal.add(Calendar.DAY_OF_YEAR, 2);
			// The pattern here matches the one passed to setValue on the next line, so the stamp
			// is read back as written, e.g. two days after the current time in the same 14-digit
			// form.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			requireDateView.setValue(sdf.format(cal.getTime()), "yyyyMMddHHmmss");
		}

		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.remark)) {
			remarkEditText.setText(existingOrder
					.remark);
		}

		// Pictures are stored as a comma-separated list of relative paths, and each one is shown
		// with a full URL and a thumbnail URL built from the view URL's root.
		if (existingOrder != null && existingOrder.pictures != null
				&& !"".equals(existingOrder.pictures.trim())) {
			String[] picArray = existingOrder.pictures.split(",");
			if (picArray.length > 0) {
				String url = LoginConfig.getInstance().getViewUrl(
						mContext);
				// Drops the last path segment of the view URL, so a URL ending in "/view" becomes
				// its parent and each picture path is appended to that.
				String urlRoot = url.substring(0, url.lastIndexOf("/"));
				for (int i = 0; i < picArray.length; i++) {
					String fullUrl = urlRoot + "/" + picArray[i];
					String small = urlRoot + "/" + picArray[i];
					// Only names containing a dot get a thumbnail suffix, and since the picture
					// path is appended last, the last dot is inside it: "p1.jpg" gives
					// root/p1_small.jpg, while a name without a dot uses the full URL for both.
					if (picArray[i].contains(".")) {
						small = small.substring(0, small.lastIndexOf("."))
								+ "_small"
								+ small.substring(small.lastIndexOf("."));
					}
					ImageInfo info = new ImageInfo();
					info.url = fullUrl;
					info.smallUrl = small;
					photoPreview.addImage(info);
				}
			}
		}
		// The total is shown with a leading "¥", which checkBeforeSubmit and onClick strip again,
		// together with commas, before parsing it as a number.
		priceText.setText("¥"
				+ ProductPriceHelper.formatNumber(
						"" + SyOrderCart.getInstance().getTotalAmount(), 8,
						true));

		// Each selector below follows the same order. The existing order's code and name are used
		// if the code is non-empty; otherwise the id/name pair saved by the button1 branch of
		// onClick is used, applied only when both are non-empty.
		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.businessTypeSourceCode)) {
			businessTypeView.setSelectedItem(new SelectableItem(existingOrder.businessTypeSourceCode, existingOrder.businessTypeName));
		} else {
			String mainValue = AppHelper.getString2(mContext, "ywlxId", "");
			String mainName = AppHelper.getString2(mContext, "ywlxName", "");
			if(!StringUtils.isEmpty(mainValue) && !StringUtils.isEmpty(mainName)) {
				businessTypeView.setSelectedItem(new SelectableItem(mainValue, mainName));
			}
		}

		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.storehouseSourceCode)) {
			warehouseView.setSelectedItem(new SelectableItem(existingOrder.storehouseSourceCode, existingOrder.storehouseName));
		} else {
			String mainValue = AppHelper.getString2(mContext, "chckId", "");
			String mainName = AppHelper.getString2(mContext, "chckName", "");
			if(!StringUtils.isEmpty(mainValue) && !StringUtils.isEmpty(mainName)) {
				warehouseView.setSelectedItem(new SelectableItem(mainValue, mainName));
			}
		}

		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.payTypeSourceCode)) {
			paymentView.setSelectedItem(new SelectableItem(existingOrder.payTypeSourceCode, existingOrder.payType));
		}else {
			String mainValue = AppHelper.getString2(mContext, "zffsId", "");
			String mainName = AppHelper.getString2(mContext, "zffsName", "");
			if(!StringUtils.isEmpty(mainValue) && !StringUtils.isEmpty(mainName)) {
				paymentView.setSelectedItem(new SelectableItem(mainValue, mainName));
			}
		}

		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.zycbSourceCode)) {
			costMethodView.setSelectedItem(new SelectableItem(existingOrder.zycbSourceCode, existingOrder.zycbName));
		}else {
			String mainValue = AppHelper.getString2(mContext, "zycbfId", "");
			String mainName = AppHelper.getString2(mContext, "zycbfName", "");
			if(!StringUtils.isEmpty(mainValue) && !StringUtils.isEmpty(mainName)) {
				costMethodView.setSelectedItem(new SelectableItem(mainValue, mainName));
			}
		}

		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.isJj)) {
			// Urgent values are "true"/"false", matching the choices built in initViews, so any
			// value other than "true" is labelled 否.
			urgentView.setSelectedItem(new SelectableItem(existingOrder.isJj, "true".equals(existingOrder.isJj) ? "是" : "否"));
		}else {
			String mainValue = AppHelper.getString2(mContext, "sfjjId", "");
			String mainName = AppHelper.getString2(mContext, "sfjjName", "");
			if(!StringUtils.isEmpty(mainValue) && !StringUtils.isEmpty(mainName)) {
				urgentView.setSelectedItem(new SelectableItem(mainValue, mainName));
			}
		}

		// Delivery has a third source: the cart's defaultDelivery, when set, picks 是 or 否 before
		// any saved value is consulted.
		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.isPs)) {
			deliveryView.setSelectedItem(new SelectableItem(existingOrder.isPs, existingOrder.isPs));
		} else if(SyOrderCart.getInstance().defaultDelivery != null) {
			if(SyOrderCart.getInstance().defaultDelivery) {
				deliveryView.setSelectedItem(new SelectableItem("是", "是"));
			}else {
				deliveryView.setSelectedItem(new SelectableItem("否", "否"));
			}
		} else {
			String mainValue = AppHelper.getString2(mContext, "sfpsId", "");
			String mainName = AppHelper.getString2(mContext, "sfpsName", "");
			if(!StringUtils.isEmpty(mainValue) && !StringUtils.isEmpty(mainName)) {
				deliveryView.setSelectedItem(new SelectableItem(mainValue, mainName));
			}
		}

		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.isOpenBill)) {
			invoiceView.setSelectedItem(new SelectableItem(existingOrder.isOpenBill, "true".equals(existingOrder.isOpenBill) ? "是" : "否"));
		}else {
			// With no existing value and no cart default, invoicing starts as "true"/是; it never
			// falls back to saved values.
			if(SyOrderCart.getInstance().defaultInvoice == null) {
				invoiceView.setSelectedItem(new SelectableItem("true", "是"));
			}else {
				if(SyOrderCart.getInstance().defaultInvoice) {
					invoiceView.setSelectedItem(new SelectableItem("true", "是"));
				}else {
					invoiceView.setSelectedItem(new SelectableItem("false", "否"));
				}
			}
		}

		// Only id and name are set on the invoice-unit customer, which is all that onClick reads
		// back from it.
		if (existingOrder != null
				&& !TextUtils.isEmpty(existingOrder.openBillCmId)) {
			CustomerInfo c = new CustomerInfo();
			c.id = existingOrder.openBillCmId;
			c.name = existingOrder.openBillCmName;
			invoiceUnitView.setCmCustomerInfo(c);
		}
	}

	/**
	 * Must run before initViews, which reads customer.name, so the "customer" extra is expected to
	 * be present.
	 */
	private void readIntent() {
		customer = (CustomerInfo) getIntent().getSerializableExtra("customer");
		seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
	}

	private void initViews() {
		topBarLeftIcon = (ImageView) findViewById(R.id.order_topbar_img_left);
		topBarTitle = (TextView) findViewById(R.id.order_topbar_tv_center);
		topBarTitle.setText(getResources().getString(R.string.order_info));
		submitButton = (TextView) findViewById(R.id.order_topbar_submit);
		submitButton.setVisibility(View.VISIBLE);
		customerView = (SyLabelViewH) findViewById(R.id.order_info_customer_ll);
		customerView.setLabel("客户名称");
		requireDateView = (SyDateViewHasClear) findViewById(R.id.order_info_require_date_ll);
		requireDateView.setLabel("送达日期");
		requireDateView.setAllowPastDate(false, "送达日期不能早于今天");
		remarkEditText = (EditText) findViewById(R.id.order_info_remark_et);
		photoPreview = (SyImagePreview) findViewById(R.id.order_info_ctv);
		photoPreview.setTitle("拍摄支付过程");
		photoPreview.setBottomLineStatus(false);
		photoPreview.setLabelColor(getResources().getColor(
				R.color.order_gary_dark));
		// The same maximum picture count is checked again in checkBeforeSubmit.
		photoPreview.setMaxPic(SyOrderConfig.getInstance(mContext).getMaxNum());
		photoPreview.setAllowSelect(SyOrderConfig.getInstance(mContext)
				.isAllowSelect());
		photoPreview.setPwidth(SyOrderConfig.getInstance(mContext)
				.getMaxWidth());
		photoPreview.setCustomerName(customer.name);
		photoPreview.setPhotoType(getIntent().hasExtra("title") ? getIntent()
				.getStringExtra("title") : "恒泰销售订单");
		priceText = (TextView) findViewById(R.id.order_info_price_tv);

		businessTypeView = (SySingleSelectViewNew) findViewById(R.id.ywlx);// 业务类型
		warehouseView = (SySingleSelectViewNew) findViewById(R.id.chck);// 出货仓库
		paymentView = (SySingleSelectViewNew) findViewById(R.id.zffs);// 支付方式
		costMethodView = (SySingleSelectViewNew) findViewById(R.id.zycbf);// 作业成本法
		urgentView = (SySingleSelectViewNew) findViewById(R.id.sfjj);// 是否加急
		deliveryView = (SySingleSelectViewNew) findViewById(R.id.sfps);// 是否配送
		invoiceView = (SySingleSelectViewNew) findViewById(R.id.sfkp);// 是否开票
		invoiceUnitView = (SyCustomerSelectView) findViewById(R.id.kpdw);// 默认开票单位
		invoiceUnitView.setBottomLineStatus(false);

		float titleSize = getResources().getDimensionPixelOffset(
				R.dimen.order_info_title_size_code);
		float contentSize = getResources().getDimensionPixelOffset(
				R.dimen.order_info_content_size_code);
		float labelWidth = getResources().getDimensionPixelOffset(
				R.dimen.order_info_label_width_code);
		int top = getResources().getDimensionPixelOffset(
				R.dimen.order_info_padding_top_code);
		int bottom = getResources().getDimensionPixelOffset(
				R.dimen.order_info_padding_bottom_code);
		int left = getResources().getDimensionPixelOffset(
				R.dimen.order_info_padding_left_code);
		int right = getResources().getDimensionPixelOffset(
				R.dimen.order_info_padding_right_code);

		customerView.setTitleSize(titleSize);
		customerView.setContentSize(contentSize);
		customerView.setLabelWidth(labelWidth);
		customerView.setPadding(left, top, right, bottom);

		businessTypeView.setTitleSize(titleSize);
		businessTypeView.setContentSize(contentSize);
		businessTypeView.setLabelWidth(labelWidth);
		businessTypeView.setPadding(left, top, right, bottom);
		businessTypeView.setShowMore(true);

		warehouseView.setTitleSize(titleSize);
		warehouseView.setContentSize(contentSize);
		warehouseView.setLabelWidth(labelWidth);
		warehouseView.setPadding(left, top, right, bottom);
		warehouseView.setShowMore(true);

		paymentView.setTitleSize(titleSize);
		paymentView.setContentSize(contentSize);
		paymentView.setLabelWidth(labelWidth);
		paymentView.setPadding(left, top, right, bottom);
		paymentView.setShowMore(true);

		costMethodView.setTitleSize(titleSize);
		costMethodView.setContentSize(contentSize);
		costMethodView.setLabelWidth(labelWidth);
		costMethodView.setPadding(left, top, right, bottom);
		costMethodView.setShowMore(true);

		deliveryView.setTitleSize(titleSize);
		deliveryView.setContentSize(contentSize);
		deliveryView.setLabelWidth(labelWidth);
		deliveryView.setPadding(left, top, right, bottom);
		deliveryView.setShowMore(true);

		urgentView.setTitleSize(titleSize);
		urgentView.setContentSize(contentSize);
		urgentView.setLabelWidth(labelWidth);
		urgentView.setPadding(left, top, right, bottom);
		urgentView.setShowMore(true);

		requireDateView.setTitleSize(titleSize);
		requireDateView.setContentSize(contentSize);
		requireDateView.setLabelWidth(labelWidth);
		requireDateView.setPadding(left, top, right, bottom);

		invoiceView.setTitleSize(titleSize);
		invoiceView.setContentSize(contentSize);
		invoiceView.setLabelWidth(labelWidth);
		invoiceView.setPadding(left, top, right, bottom);
		invoiceView.setShowMore(true);

		invoiceUnitView.setTitleSize(titleSize);
		invoiceUnitView.setContentSize(contentSize);
		invoiceUnitView.setLabelWidth(labelWidth);
		invoiceUnitView.setPadding(left, top, right, bottom);

		photoPreview.setTitleSize(titleSize);
		photoPreview.setPadding(0, top, 0, bottom);

		// Marks every selector as required; the button1 branch of onClick checks each one for null
		// separately before sending.
		businessTypeView.setMustinput("1");
		warehouseView.setMustinput("1");
		paymentView.setMustinput("1");
		costMethodView.setMustinput("1");
		urgentView.setMustinput("1");
		deliveryView.setMustinput("1");
		invoiceView.setMustinput("1");
		invoiceUnitView.setMustinput("1");

		businessTypeView.setLabel("业务类型");
		warehouseView.setLabel("出货仓库");
		paymentView.setLabel("支付方式");
		costMethodView.setLabel("作业成本法");
		deliveryView.setLabel("是否配送");
		urgentView.setLabel("是否加急");
		invoiceView.setLabel("是否开票");
		invoiceUnitView.setLabel("默认开票单位");
		invoiceUnitView.setHint("请选择");

		// Choices come from the shared cart lists, so those lists must be loaded before this
		// screen opens.
		businessTypeView.setValueItems(SyOrderCart.getInstance().giftList);
		warehouseView.setValueItems(SyOrderCart.getInstance().promotionList);
		paymentView.setValueItems(SyOrderCart.getInstance().discountList);
		costMethodView.setValueItems(SyOrderCart.getInstance().goodsList);
		// Delivery uses 是/否 as both value and label, while urgent and invoice use "true"/"false"
		// values; initFormValues and the saved keys rely on these same values.
		List<SelectableItem> list2 = new ArrayList<SelectableItem>();
		list2.add(new SelectableItem("是", "是"));
		list2.add(new SelectableItem("否", "否"));
		deliveryView.setValueItems(list2);
		List<SelectableItem> list3 = new ArrayList<SelectableItem>();
		list3.add(new SelectableItem("true", "是"));
		list3.add(new SelectableItem("false", "否"));
		urgentView.setValueItems(list3);
		// The same list instance backs both the urgent and the invoice selectors.
		invoiceView.setValueItems(list3);
	}

	/**
	 * Change listeners are attached before initFormValues sets the initial selections.
	 */
	private void initListeners() {
		topBarLeftIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		urgentView.setOnChangeListener(new DeliveryDateCallback(this));
		invoiceView.setOnChangeListener(new InvoiceSelectListener(this));
		remarkEditText.addTextChangedListener(new InputFilterWatcher(this));
	}

	/**
	 * Checks run in order and the first failure shows errorDialog; only when all pass does
	 * confirmDialog appear, and its buttons lead to the button1 or button2 branch of onClick.
	 */
	private void checkBeforeSubmit() {
		// 检查订单金额是否为空
		if ("".equals(priceText.getText().toString().trim())) {
			errorDialog.setMessage(getString(R.string.order_cart_order_price_not_be_null));
			errorDialog.show();
		} else if (SyOrderCart.getInstance().getItems().size() == 0) {
			// 如果订单商品数量为0，不允许提交
			errorDialog.setMessage(getString(R.string.order_cart_not_be_null));
			errorDialog.show();
		} else if(photoPreview.getPictureCount() > SyOrderConfig.getInstance(mContext).getMaxNum()) {
			errorDialog.setMessage(getString(R.string.order_confirm_pic_size_toomuch));
			errorDialog.show();
		}else if(Double.valueOf(priceText.getText().toString().replace("¥", "").replace(",", "")) > 99999999.99) {
			errorDialog.setMessage(getString(R.string.order_product_all_price_tip));
			errorDialog.show();
		} else {
			confirmDialog.show();
		}
	}

	/**
	 * Shows a progress dialog and starts the save on an OrderRequestTask, whose result goes to the
	 * SyOrderInfoHandler created in initHandler.
	 */
	private void sendOrderRequest() {
		showProgressDialog(getString(R.string.order_report_loading));
		String token = LoginConfig.getInstance().getToken(this);
		if (seniorVisit) {
			submitOrder.visitImplementId = getIntent().getStringExtra("seniorVisitId");
		}
		// Runs after the senior-visit step, so when modifying an existing order its
		// visitImplementId replaces the one just taken from the intent.
		if (existingOrder != null && isModify) {
			submitOrder.id = existingOrder.id;
			submitOrder.modifyTimeStr = existingOrder.modifyTimeStr;
			submitOrder.visitImplementId = existingOrder.visitImplementId;
		}
		SaveOrderRequest request = new SaveOrderRequest(token, submitOrder, "1",
				requestId);
		new OrderRequestTask(handler, request).start();
	}

	/**
	 * Callback and service are created once and reused, so a repeated call restarts the same
	 * service with the same callback.
	 */
	private void startRequest() {
		if (reportCallback == null) {
			reportCallback = new ReportCallback();
		}
		if (requestTask == null) {
			requestTask = new LocationService(reportCallback);
		}
		requestTask.loadProviderSetting(this);
		// Locating is given 10000 ms (ten seconds) before it times out.
		requestTask.setTimeoutMillis(10000);
		requestTask.start(this);
		requestTask.startLocating();
	}

	/**
	 * Only stops locating; the service object is kept for onDestroy to destroy.
	 */
	private void stopRequest() {
		if (requestTask != null) {
			requestTask.stopLocating();
		}
	}

	/**
	 * Handles both the top bar and the dialog buttons: button1 sends the order, button2 closes the
	 * confirm dialog, and button3 closes the error dialog.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.order_topbar_submit:
			// The submit button stays disabled until one of the dialog button branches below
			// enables it again.
			submitButton.setEnabled(false);
			checkBeforeSubmit();
			break;
		case R.id.button1:
			// A cleared date gives an empty deliveryDate; otherwise it is sent as yyyy-MM-dd.
			if (requireDateView.getDateTag() == null) {
				submitOrder.deliveryDate = "";
			} else {
				submitOrder.deliveryDate = requireDateView
						.formatDate("yyyy-MM-dd");
			}
			submitOrder.remark = remarkEditText
					.getText().toString();
			// Parsed the same way as in checkBeforeSubmit, which has already rejected totals above
			// the limit.
			submitOrder.orderAmount = Double.valueOf(priceText.getText().toString().replace("¥", "").replace(",", ""));
			List<OrderLine> details = new ArrayList<OrderLine>();
			List<OrderLine> products = SyOrderCart.getInstance().getItems();
			// Each cart item is cast to OrderLine, so the cart must hold only OrderLine instances.
			for (Product vo : products) {
				details.add((OrderLine) vo);
			}
			// Stores the selected value ("true" or "false"), not its label.
			submitOrder.isOpenBill = invoiceView.getSelectedItem() == null ? "" : ((SelectableItem) invoiceView.getSelectedItem()).name;

			// 检查必选的下拉框
			if(businessTypeView.getSelectedItem() == null) {
				// Each missing selection shows a toast and returns at once, before confirmDialog
				// is dismissed and before submitButton is enabled again.
				showToast("请选择业务类型！");
				return;
			}
			if(warehouseView.getSelectedItem() == null) {
				showToast("请选择出货仓库！");
				return;
			}
			if(paymentView.getSelectedItem() == null) {
				showToast("请选择支付方式！");
				return;
			}
			if(costMethodView.getSelectedItem() == null) {
				showToast("请选择作业成本法！");
				return;
			}
			if(deliveryView.getSelectedItem() == null) {
				showToast("请选择是否配送！");
				return;
			}
			if(urgentView.getSelectedItem() == null) {
				showToast("请选择是否加急！");
				return;
			}
			if(invoiceView.getSelectedItem() == null) {
				showToast("请选择是否开票！");
				return;
			}
			if(invoiceUnitView.getCustomerInfo() == null) {
				showToast("请选择默认开票单位！");
				return;
			}
			// Safe to dereference here because the null case returned above.
			submitOrder.openBillCmId = invoiceUnitView.getCustomerInfo().id;
			submitOrder.openBillCmName = invoiceUnitView.getCustomerInfo().name;
			// 保存六个下拉框的数据提交，同时保存到sp里
			submitOrder.businessTypeSourceCode = businessTypeView.getSelectedItem() == null ? "" : ((SelectableItem) businessTypeView.getSelectedItem()).name;
			submitOrder.businessTypeName = businessTypeView.getSelectedItem() == null ? "" : ((SelectableItem) businessTypeView.getSelectedItem()).label;
			submitOrder.storehouseSourceCode = warehouseView.getSelectedItem() == null ? "" : ((SelectableItem) warehouseView.getSelectedItem()).name;
			submitOrder.storehouseName = warehouseView.getSelectedItem() == null ? "" : ((SelectableItem) warehouseView.getSelectedItem()).label;
			submitOrder.payTypeSourceCode = paymentView.getSelectedItem() == null ? "" : ((SelectableItem) paymentView.getSelectedItem()).name;
			submitOrder.payType = paymentView.getSelectedItem() == null ? "" : ((SelectableItem) paymentView.getSelectedItem()).label;
			submitOrder.zycbSourceCode = costMethodView.getSelectedItem() == null ? "" : ((SelectableItem) costMethodView.getSelectedItem()).name;
			submitOrder.zycbName = costMethodView.getSelectedItem() == null ? "" : ((SelectableItem) costMethodView.getSelectedItem()).label;
			submitOrder.isPs = deliveryView.getSelectedItem() == null ? "" : ((SelectableItem) deliveryView.getSelectedItem()).name;
			submitOrder.isJj = urgentView.getSelectedItem() == null ? "" : ((SelectableItem) urgentView.getSelectedItem()).name;
			// 选完的六个下拉框结束

			submitOrder.products = details;
			// Pictures are read as a single value from the preview, in the form that
			// initFormValues splits on commas.
			submitOrder.pictures = photoPreview.getPictures();
			// 将下拉框的数据写入SP
			ArrayList<KeyValueItem> valueList = new ArrayList<KeyValueItem>();
			// The invoice unit is saved only when invoicing is "false"; initFormValues in turn
			// reads the invoice unit only from an existing order.
			if("false".equals(submitOrder.isOpenBill)) {
				valueList.add(new KeyValueItem("kpdwName", submitOrder.openBillCmName));
				valueList.add(new KeyValueItem("kpdwId", submitOrder.openBillCmId));
			}
			valueList.add(new KeyValueItem("ywlxName", submitOrder.businessTypeName));
			valueList.add(new KeyValueItem("ywlxId", submitOrder.businessTypeSourceCode));
			valueList.add(new KeyValueItem("chckName", submitOrder.storehouseName));
			valueList.add(new KeyValueItem("chckId", submitOrder.storehouseSourceCode));
			valueList.add(new KeyValueItem("zffsName", submitOrder.payType));
			valueList.add(new KeyValueItem("zffsId", submitOrder.payTypeSourceCode));
			valueList.add(new KeyValueItem("zycbfName", submitOrder.zycbName));
			valueList.add(new KeyValueItem("zycbfId", submitOrder.zycbSourceCode));
			valueList.add(new KeyValueItem("sfpsName", deliveryView.getSelectedItem() == null ? "" : ((SelectableItem) deliveryView.getSelectedItem()).label));
			valueList.add(new KeyValueItem("sfpsId", submitOrder.isPs));
			valueList.add(new KeyValueItem("sfjjName", urgentView.getSelectedItem() == null ? "" : ((SelectableItem) urgentView.getSelectedItem()).label));
			valueList.add(new KeyValueItem("sfjjId", submitOrder.isJj));
			// These keys are the ones initFormValues reads as defaults, so the next order form
			// opens with this order's selections.
			AppHelper.saveValues(mContext, valueList);
			// The request is started before the confirm dialog is closed and the button is enabled
			// again.
			sendOrderRequest();
			confirmDialog.dismiss();
			submitButton.setEnabled(true);
			break;
		case R.id.button2:
			confirmDialog.dismiss();
			submitButton.setEnabled(true);
			break;
		case R.id.button3:
			errorDialog.dismiss();
			submitButton.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: readIntent supplies the customer that initViews reads, initViews creates the
	 * views used by the listeners and form filling, and initHandler runs before any request can be
	 * sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sy_order_layout_orderinfo);
		readIntent();
		initHandler();
		initViews();
		initListeners();
		initFormValues();
		LocationUtils.showMockLocationDialog(this);
		// Location starts only after the form is built.
		startRequest();
	}

	/**
	 * Releases the location service before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (requestTask != null) {
			requestTask.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Full screen is applied before the base class resumes.
	 */
	@Override
	protected void onResume() {
		StringUtils.setFullScreen(this);
		super.onResume();
	}

	/**
	 * Both outcomes first stop locating, then post their work through runOnUiThread, which runs it
	 * directly when already on the UI thread.
	 */
	class ReportCallback implements LocationCallback {

		/** The screen this callback reports to, as the location tasks reach it. */
		final SyOrderInfoActivity activity = SyOrderInfoActivity.this;

		@Override
		public void onLocationFailed() {
			stopRequest();
			runOnUiThread(new ClearOrderInfoTask(this));
		}

		@Override
		public void onLocationResult(LocationInfo locationInfo) {
			stopRequest();
			runOnUiThread(new LocationRunnable(this, locationInfo));
		}
	}

}
