/*
 * Shows one sales order read-only and lets the user confirm it, send it back with a reason, or
 * copy it into a new cart. onCreate reads salesId, salesNo and menuId from the intent into the
 * request params, creates the handler and starts a customer data load. loadDetail sends the detail
 * request on a SalesThread whose result goes to that handler. initViews builds the header, product
 * list, footer and bottom bar from salesOrder, so salesOrder must be set first. Confirm and cancel
 * send their own requests through the same thread and handler, while copy seeds the cart cache and
 * opens SalesCartActivity.
 */
package com.wellavan.lightapp.sales;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.loader.CustomerDataLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.sales.adapter.SalesProductAdapter;
import com.wellavan.lightapp.sales.model.SalesOrder;
import com.wellavan.lightapp.sales.model.SalesQueryParams;
import com.wellavan.lightapp.sales.permission.SalesPermission;
import com.wellavan.lightapp.sales.request.SalesThread;
import com.wellavan.lightapp.sales.request.command.CancelSalesRequest;
import com.wellavan.lightapp.sales.request.command.ConfirmSalesRequest;
import com.wellavan.lightapp.sales.request.command.SalesDetailRequest;
import com.wellavan.lightapp.view.ImagePreview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements three listeners: clicks for the top bar and bottom buttons, button clicks so
 * failedDialog reports back here, and CancelWindow.CancelListener so the cancel window hands the
 * order back.
 */
public class SalesDetailActivity extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.OnButtonClickListener, CancelWindow.CancelListener {

	private ImageView backImage;
	private TextView titleText;
	private TextView copyText;
	private TextView customerNameText;
	private TextView codeText;
	private TextView amountText;
	private TextView typeText;
	private TextView salesDateText;
	// 提交人
	private LinearLayout submitLayout;
	private TextView submitText;
	// 确认人
	private LinearLayout confirmLayout;
	private TextView confirmText;
	private LinearLayout cancelLayout;
	private TextView cancelText;
	// 备注
	private LinearLayout remarkLayout;
	private TextView remarkText;
	private TextView totalAmountText;
	// 附件照片
	private ImagePreview imagePreview;
	private TextView submitInfoText;
	private TextView checkInfoText;
	private View checkInfoLayout;
	
	private TextView statusText;
	private ListView productListView;
	private SalesProductAdapter productAdapter;
	private LinearLayout bottomLayout;
	private Button cancelButton;
	private Button okButton;
	/**
	 * Package-visible and never assigned in this class, yet initViews, copySales and both bottom
	 * buttons read it, so it must be set before initViews runs.
	 */
	SalesOrder salesOrder;
	/**
	 * Created in initData with this activity as its listener, so showing it with the order leads
	 * back to onCancel.
	 */
	private CancelWindow cancelWindow;
	private String salesNo;
	private String salesId;
	private String menuId;
	/**
	 * SalesDetailHandler tied to this activity; every SalesThread started here posts its result to
	 * it.
	 */
	private Handler handler;
	/**
	 * Filled in onCreate with the intent's id, order number and menu id, page "1" and an empty
	 * keyword, then passed to loadDetail.
	 */
	SalesQueryParams request = new SalesQueryParams();
	/**
	 * One-button dialog for a failed load; the button3 case in onClick dismisses it and leaves the
	 * screen.
	 */
	ConfirmDialog failedDialog;

	private void initHandler() {
		this.handler = new SalesDetailHandler(this);
	}

	/**
	 * Shows a progress dialog, then sends the detail request with the current login token on a new
	 * SalesThread whose result goes to handler.
	 */
	void loadDetail(SalesQueryParams params) {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		SalesDetailRequest detailRequest = new SalesDetailRequest(token, params);
		new SalesThread(handler, detailRequest).start();
	}

	private void initData() {
		Intent intent = getIntent();
		this.salesNo = intent.getStringExtra("salesNo");
		this.salesId = intent.getStringExtra("salesId");
		// menuId is read as a Serializable and cast, so a non-String extra under that key throws
		// ClassCastException.
		this.menuId = ((String) intent.getSerializableExtra("menuId"));
		this.cancelWindow = new CancelWindow(this);
		this.cancelWindow.setCancelListener(this);
	}

	/**
	 * Looks up and fills every view from salesOrder and dereferences it throughout, so it must run
	 * after salesOrder has been assigned.
	 */
	final void initViews() {
		this.backImage = ((ImageView) findViewById(R.id.sales_topbar_img_left));
		this.titleText = ((TextView) findViewById(R.id.sales_topbar_tv_center));
		this.titleText.setText(getResources().getString(R.string.sales_detail));
		this.copyText = ((TextView) findViewById(R.id.sales_topbar_submit));
		this.copyText.setText(getResources().getString(R.string.copy));
		this.copyText.setOnClickListener(this);
		// 当有新增的权限是，显示拷贝按钮
		int canCreate = SalesPermission.getInstance(mContext).canCreateSales() ? View.VISIBLE : View.GONE;
		this.copyText.setVisibility(canCreate);
		this.productListView = ((ListView) findViewById(R.id.sales_detail_product_lv));
		this.productAdapter = new SalesProductAdapter(this, this.salesOrder.products);
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.sales_detail_header, null);
		this.statusText = ((TextView) headerView.findViewById(R.id.yqr_iv));
		this.customerNameText = ((TextView) headerView.findViewById(R.id.name_tv));
		this.customerNameText.setText(this.salesOrder.cmName);
		this.codeText = ((TextView) headerView.findViewById(R.id.code_tv));
		this.codeText.setText(this.salesOrder.sodNo);
		this.amountText = ((TextView) headerView.findViewById(R.id.salesamount_tv));
		// The amount is turned into text by concatenation and formatted to the configured price
		// scale before the currency sign is prefixed.
		this.amountText.setText("¥" + ProductPriceHelper.formatNumber("" + this.salesOrder.amount, ProductPriceHelper.getPriceScale(), true));
		
		// Status codes map to a label and a coloured badge: "0" waiting for confirmation, "1"
		// confirmed, "2" sent back; any other value, null or empty hides the badge.
		if (this.salesOrder.orderStatus != null && !"".equals(this.salesOrder.orderStatus)) {
			if ("0".equals(this.salesOrder.orderStatus)) {
				this.statusText.setText(this.mContext.getString(R.string.wait_confirm));
				this.statusText.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			} else if ("1".equals(this.salesOrder.orderStatus)) {
				this.statusText.setText(this.mContext.getString(R.string.has_confirm));
				this.statusText.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			} else if ("2".equals(this.salesOrder.orderStatus)) {
				this.statusText.setText(this.mContext.getString(R.string.be_back));
				this.statusText.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
			} else {
				this.statusText.setVisibility(View.GONE);
			}
		} else {
			this.statusText.setVisibility(View.GONE);
		}
		
		this.typeText = ((TextView) headerView.findViewById(R.id.type_tv));
		// prodNum is text, so it is converted with 0 as the default before filling the sum_type
		// format.
		int typeCount = StringUtils.toInt(this.salesOrder.prodNum, 0);
		this.typeText.setText(String.format(getString(R.string.sum_type), typeCount));
		this.salesDateText = ((TextView) headerView.findViewById(R.id.salesdate_tv));
		this.salesDateText.setText(this.salesOrder.submitDate);
		this.submitLayout = ((LinearLayout) headerView.findViewById(R.id.submit_ll));
		this.submitText = ((TextView) headerView.findViewById(R.id.submit_tv));
		// Keeps at most the first 16 characters, so a "yyyy-MM-dd HH:mm:ss" value becomes
		// "yyyy-MM-dd HH:mm"; shorter values stay as they are.
		String submitTime = this.salesOrder.submitTime;
		if (!TextUtils.isEmpty(submitTime)) {
			if (submitTime.length() >= 16)
				submitTime = submitTime.substring(0, 16);
		}
		// The submit row is shown only when there is a time; it holds the trimmed time and the
		// submitter name, two spaces apart.
		if ((submitTime != null) && (!"".equals(submitTime))) {
			this.submitText.setText(submitTime + "  " + this.salesOrder.empName);
		} else {
			submitLayout.setVisibility(View.GONE);
		}
		this.confirmLayout = ((LinearLayout) headerView.findViewById(R.id.confirm_ll));
		this.confirmText = ((TextView) headerView.findViewById(R.id.confirm_tv));
		// The confirm, cancel and remark rows follow the same rule: shown when their text is
		// non-empty, hidden when it is null or empty.
		if ((this.salesOrder.confirmTime != null) && (!"".equals(this.salesOrder.confirmTime))) {
			this.confirmText.setText(this.salesOrder.confirmTime + "  " + this.salesOrder.confirmEmpName);
		} else {
			confirmLayout.setVisibility(View.GONE);
		}
		this.cancelLayout = ((LinearLayout) headerView.findViewById(R.id.cancel_ll));
		this.cancelText = ((TextView) headerView.findViewById(R.id.cancel_tv));
		if ((this.salesOrder.cancelReason != null) && (!"".equals(this.salesOrder.cancelReason))) {
			this.cancelText.setText(this.salesOrder.cancelReason);
		} else {
			cancelLayout.setVisibility(View.GONE);
		}
		this.remarkLayout = ((LinearLayout) headerView.findViewById(R.id.remark_ll));
		this.remarkText = ((TextView) headerView.findViewById(R.id.remark_tv));
		if ((this.salesOrder.remarks != null) && (!"".equals(this.salesOrder.remarks))) {
			this.remarkText.setText(this.salesOrder.remarks);
		} else {
			remarkLayout.setVisibility(View.GONE);
		}

		this.imagePreview = ((ImagePreview) headerView.findViewById(R.id.pic_btn));
		// The preview is view-only here; 8 is the value of View.GONE.
		this.imagePreview.setEdit(false);
		this.imagePreview.setTitlevisibility(8);
		// pictures is a comma-separated list of file names; a null or blank value hides the
		// preview entirely.
		if ((this.salesOrder.pictures != null) && (!"".equals(this.salesOrder.pictures.trim()))) {
			this.imagePreview.setVisibility(View.VISIBLE);
			String[] pictureNames = (this.salesOrder.pictures).split(",");
			if (pictureNames.length > 0) {
				LoginConfig loginConfig = LoginConfig.getInstance();
				String viewUrl = loginConfig.getViewUrl(this.mContext);
				// The base URL is viewUrl cut before its last slash. Example: with viewUrl
				// "a/b/view" and name "p.jpg", the full URL is "a/b/p.jpg" and the thumbnail
				// "a/b/p_small.jpg"; a name without a dot uses the same URL for both.
				int slashIndex = viewUrl.lastIndexOf("/");
				String baseUrl = viewUrl.substring(0, slashIndex);
				for (int index = 0; index < pictureNames.length; index++) {
					String fullUrl = baseUrl + "/" + pictureNames[index];
					String thumbUrl = baseUrl + "/" + pictureNames[index];
					// 缩略图地址：在扩展名前加 _small
					if (pictureNames[index].contains(".")) {
						int dotIndex = thumbUrl.lastIndexOf(".");
						thumbUrl = thumbUrl.substring(0, dotIndex) + "_small"
								+ thumbUrl.substring(dotIndex);
					}
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.url = fullUrl;
					imageInfo.smallUrl = thumbUrl;
					this.imagePreview.addPhoto(imageInfo);
				}
			}
		} else {
			this.imagePreview.setVisibility(View.GONE);
		}

		// The header is added before setAdapter, which ListView on older Android versions
		// requires.
		this.productListView.addHeaderView(headerView);
		this.productListView.setAdapter(this.productAdapter);
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.sales_detail_footer, null);
		this.totalAmountText = ((TextView) footerView.findViewById(R.id.je_tv));
		this.totalAmountText.setText("¥" + ProductPriceHelper.formatNumber("" + this.salesOrder.amount, ProductPriceHelper.getPriceScale(), true));

		this.submitInfoText = ((TextView) footerView.findViewById(R.id.tvSp));
		this.checkInfoText = ((TextView) footerView.findViewById(R.id.tvQr));
		this.checkInfoLayout = footerView.findViewById(R.id.ll_sp_qr);
		// Reuses the trimmed submitTime from the header step, so both places show the same
		// minute-precision time.
		this.submitInfoText.setText(this.salesOrder.empName + " " + submitTime + " [" + this.getString(R.string.submit) + "]");
		// The check line stays hidden while the order waits. Status "2" appends the return reason
		// after the label, and any other status, unknown codes included, shows the pass label.
		if ("0".equals(this.salesOrder.orderStatus)) { // 待确认
			this.checkInfoLayout.setVisibility(View.GONE);
		} else {
			this.checkInfoLayout.setVisibility(View.VISIBLE);
			if ("2".equals(this.salesOrder.orderStatus)) { // 被退回
				this.checkInfoText.setTextColor(Color.parseColor("#51bd89"));
				this.checkInfoText.setText(this.salesOrder.confirmEmpName + " " + this.salesOrder.confirmTime + " [" + this.getString(R.string.rg_check_back) + "]  " + this.salesOrder.cancelReason);
			} else {
				this.checkInfoText.setTextColor(Color.parseColor("#51bd89"));
				this.checkInfoText.setText(this.salesOrder.confirmEmpName + " " + this.salesOrder.confirmTime + " [" + this.getString(R.string.rg_check_pass) + "]");
			}
		}

		this.productListView.addFooterView(footerView);
		this.bottomLayout = ((LinearLayout) findViewById(R.id.sales_detail_bottom_ll));
		this.cancelButton = ((Button) findViewById(R.id.sales_detail_cancle_btn));
		this.okButton = ((Button) findViewById(R.id.sales_detail_ok_btn));
		// Confirm and cancel buttons appear only for a waiting order ("0") and only when the user
		// may operate on sales.
		if (("0".equals(this.salesOrder.orderStatus))
				&& (SalesPermission.getInstance(this).canOperateSales())) {
			this.bottomLayout.setVisibility(View.VISIBLE);
		} else {
			this.bottomLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Needs initViews to have run first, because the three views are looked up there.
	 */
	final void initListeners() {
		this.backImage.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.okButton.setOnClickListener(this);
	}

	/**
	 * Needs the order's customer in offline data; without it only a no-customer toast appears.
	 * When this screen was launched with a seniorVisitId extra, the senior-visit cache key is used
	 * and the visit and customer fields are passed on.
	 */
	private void copySales() {
		boolean seniorVisit = false;
		CustomerInfo customer = OfflineDataManager.getInstance(mContext).getCustomer(this.salesOrder.cmId);
		if (customer == null) {
			showToast(getString(R.string.no_cm));
		} else {
			Intent intent = new Intent(mContext, SalesCartActivity.class);
			if (getIntent().hasExtra("seniorVisitId")) {
				seniorVisit = true;
				intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", this.salesOrder.cmId);
				intent.putExtra("cmName", this.salesOrder.cmName);
				intent.putExtra("cmLocation", customer.location);
			}

			intent.putExtra("isShowHistoryDialog", false);
			String cacheKey = seniorVisit ? "sales_sv_cache" : "sales_cache";
			CustomerInfo cmCache = new CustomerInfo();
			cmCache.id = (this.salesOrder.cmId);
			cmCache.name = (this.salesOrder.cmName);
			cmCache.type = (customer.type);
			cmCache.code = (customer.code);
			cmCache.location = (customer.location);

			// Old customer and product entries under the key are deleted before the new customer
			// is saved. The cart then holds only this order's customer and items, not a mix with
			// an earlier draft.
			JxcCacheManager.getInstance(this.mContext).deleteCmCache(cacheKey);
			JxcCacheManager.getInstance(this.mContext).deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(this.mContext).saveCmCache(
					JxcCacheManager.getInstance(this.mContext).toCmCache(
							cmCache, cacheKey));

			// Each order product is re-tagged with the cache key in place and then inserted one at
			// a time.
			for (ProductInfo product : this.salesOrder.products) {
				product.setCacheKey(cacheKey);
				JxcCacheManager.getInstance(this.mContext).insertPdCache(
						product);
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_layout_detail);
		// Refreshes the sales permissions that the copy button and the confirm/cancel bar read.
		SalesPermission.getInstance(this).syncPermissions();
		// Must come before the request fields are set, because it reads salesId, salesNo and
		// menuId from the intent.
		initData();
		initHandler();
		failedDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.sales_get_failed), ConfirmDialog.STYLE_ONE_BUTTON, this);
		this.request.keyword = "";
		this.request.page = "1";
		this.request.id = (this.salesId);
		this.request.sodNo = (this.salesNo);
		this.request.menuId = (this.menuId);
		EventCenter.getInstance().addObserver(this);
		// The detail is not requested directly here; a customer data load starts instead, with
		// SalesDetailProgressListener tied to this activity.
		CustomerDataLoader.load(this.mContext, true, false,
				new SalesDetailProgressListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button3:
			this.failedDialog.dismiss();
			back();
			break;
		case R.id.sales_topbar_img_left:
			back();
			break;
		case R.id.sales_topbar_submit:
			copySales();
			break;
		case R.id.sales_detail_cancle_btn:
			// 向上弹出取消的原因输入选择
			this.cancelWindow.showWindow(this.salesOrder);
			break;
		case R.id.sales_detail_ok_btn:
			// 确认
			this.salesOrder.orderStatus = "1";
			String userId = LoginConfig.getInstance().getPersonUserId(this);
			this.salesOrder.confirmEmpId = (userId);
			// The confirmer's name comes from offline employee data, keyed by the logged-in user
			// id.
			String employeeName = OfflineDataStore.getInstance(mContext).getEmployeeName(userId);
			this.salesOrder.confirmEmpName = (employeeName);
			String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
			this.salesOrder.confirmTime = (strDate);
			confirmSales(this.salesOrder);
			break;
		}
	}

	/**
	 * Sends only the token and the order id; the result arrives at handler.
	 */
	private void confirmSales(SalesOrder SalesOrder) {
		showProgressDialog("");
		String str = LoginConfig.getInstance().getToken(this);
		ConfirmSalesRequest ConfirmSalesRequest = new ConfirmSalesRequest(str, SalesOrder.id);
		new SalesThread(handler, ConfirmSalesRequest).start();
	}

	/**
	 * Sends the token, the order id and the order's cancelReason; the result arrives at handler.
	 */
	private void cancelSales(SalesOrder SalesOrder) {
		showProgressDialog("");
		String str = LoginConfig.getInstance().getToken(this);
		CancelSalesRequest CancelSalesRequest = new CancelSalesRequest(str, SalesOrder.id, SalesOrder.cancelReason);
		new SalesThread(handler, CancelSalesRequest).start();
	}

	@Override
	public void onCancel(SalesOrder SalesOrder) {
		cancelSales(SalesOrder);
	}

}
