/*
 * Shows one purchase order's details and lets the user approve it, reject it or open it for
 * editing. onCreate reads the intent, builds the handler and a load-failure dialog, then starts
 * CustomerLoader with a listener bound to this activity. loadDetail and submitAction each run a
 * request on an OrderRequestThread that is given the handler. initViews fills the page from the
 * order field and dereferences it at once, so order must be set first. The list view carries an
 * info header, an optional promotion footer and a totals/log footer. The bottom buttons open
 * reason dialogs whose listeners receive this activity.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dms.caigoudingdan.adapter.OrderDetailAdapter;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ApproveOrderRequest;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PurchaseDetailRequest;
import com.wellavan.lightapp.kaoqin.view.CustomOperationView;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.order.CancelOrderWindow;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.ProductPageType;

import java.util.Collections;
import java.util.UUID;

/**
 * 采购订单 详情页面
 */
public class DMSCGOrderDetailActivity extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.ConfirmDialogListener {
	private ImageView leftBackImage;
	private TextView rightTopView;
	private LinearLayout qsInfoLayout;
	private TextView titleView;
	private TextView nameView;
	private TextView typeView;
	private TextView addressView;
	private TextView dateView;
	private TextView supplierView;
	private TextView remarkView;
	private LinearLayout remarkLayout;
	private TextView rkView;
	private TextView statusView;
	private OrderDetailAdapter orderAdapter;
	private ListView productList;
	private View okButton;
	private View cancelButton;
	private LinearLayout bottomLayout;
	private LinearLayout contentLayout;
	ConfirmDialog tipDialog;
	private CancelOrderWindow cancelReasonDialog;
	private CancelOrderWindow checkReasonDialog;
	private LinearLayout dateLayout;
	private LinearLayout businessDateLayout;
	private TextView businessDateView;
	private LinearLayout supplierLayout;
	private LinearLayout cmLayout;
	private TextView cmView;

	private TextView printPreviewView;
	/**
	 * Defaults to true and is replaced by the isShowCopy extra in readIntent.
	 */
	private boolean showCopy = true;
	private String requestId = UUID.randomUUID().toString();
	/**
	 * Set from the intent in onCreate. initViews overwrites it when editing is allowed, and
	 * openCart forwards it.
	 */
	private String menuId;

	private Handler handler;
	/**
	 * Must be non-null before initViews runs. Its products, promotionGroups and exeLogs lists are
	 * read there without null checks.
	 */
	PurchaseOrder order;
	String orderId;
	/**
	 * Defaults to false. When true, it hides the edit link and the bottom bar and skips the custom
	 * field layout.
	 */
	public boolean readOnly;

	/**
	 * Must run before loadDetail or submitAction, because both hand this handler to the request
	 * thread.
	 */
	private void initHandler() {
		handler = new OrderDetailHandler(this);
	}

	/**
	 * 审批订单
	 */
	final void submitAction(String status, String reason) {
		showProgressDialog("");
		ApproveOrderRequest request = new ApproveOrderRequest(auth_code,
				status, orderId, reason);
		OrderRequestThread thread = new OrderRequestThread(handler, request);
		thread.start();
	}

	/**
	 * 获取相关信息
	 */
	private void readIntent() {
		Intent intent = getIntent();
		// A missing isShowCopy extra keeps true, and a missing orderId extra leaves orderId null.
		showCopy = getIntent().getBooleanExtra("isShowCopy", true);
		orderId = intent.getStringExtra("orderId");
	}

	/**
	 * 获取订单详情
	 */
	final void loadDetail() {
		showProgressDialog("");
		PurchaseDetailRequest request = new PurchaseDetailRequest(auth_code,
				orderId);
		OrderRequestThread thread = new OrderRequestThread(handler, request);

		thread.start();
	}

	/**
	 * 初始化界面
	 */
	final void initViews() {
		leftBackImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		rightTopView = (TextView) findViewById(R.id.order_topbar_tv_right);
		printPreviewView = (TextView) findViewById(R.id.print_preview_iv);
		printPreviewView.setOnClickListener(this);
		rightTopView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleView.setText(getResources().getString(R.string.cgsq_detail));
		productList = (ListView) findViewById(R.id.order_detail_product_lv);

		qsInfoLayout = (LinearLayout) findViewById(R.id.llqsinfo);
		// The shipping info row shows only for these six status codes, and only when
		// isOriginTypeOne is true.
		if (("XS_DQS".equals(order.statusCode) || "XS_YWC".equals(order.statusCode)
				|| "XS_FHZ".equals(order.statusCode) || "CG_DYK".equals(order.statusCode)
				|| "CG_FHZ".equals(order.statusCode) || "CG_YWC".equals(order.statusCode))
				&& LoginConfig.getInstance().isOriginTypeOne()) {
			qsInfoLayout.setVisibility(View.VISIBLE);
		} else {
			qsInfoLayout.setVisibility(View.GONE);
		}

		// The click listener is attached even when the row is hidden.
		qsInfoLayout.setOnClickListener(new OrderDetailShipClickListener(this));
		orderAdapter = new OrderDetailAdapter(this, order.products, order.statusCode);

		View headerView = LayoutInflater.from(this).inflate(
				R.layout.dms_cg_order_detail_header, null);
		contentLayout = (LinearLayout) headerView
				.findViewById(R.id.llContent);
		dateLayout = (LinearLayout) headerView
				.findViewById(R.id.order_detail_info_date_ll);

		businessDateLayout = (LinearLayout) headerView
				.findViewById(R.id.order_detail_business_date_ll);

		statusView = (TextView) headerView
				.findViewById(R.id.order_detail_info_yqr_tv);

		// Joins the non-empty parts with commas and trims the trailing comma. For example, name
		// "A", an empty phone and address "B" give "A,B". All three empty gives "", which hides
		// the address row below.
		String address = (TextUtils.isEmpty(order.contactName) ? "" : order.contactName + ",")
				+ (TextUtils.isEmpty(order.contactPhone) ? "" : order.contactPhone + ",")
				+ (TextUtils.isEmpty(order.address) ? "" : order.address + ",");
		if (address.endsWith(",")) {
			address = address.substring(0, address.length() - 1);
		}
		
		addressView = (TextView) headerView
			.findViewById(R.id.order_detail_info_shdz_tv);
		addressView.setText(address);
	
		if (StringUtils.isEmpty(address)) {
			headerView.findViewById(R.id.order_detail_info_shdz_ll).setVisibility(View.GONE);
		}
		
		nameView = (TextView) headerView
				.findViewById(R.id.order_detail_info_name_tv);
		nameView.setText(order.name);
		// With no submitter name the row is hidden. Otherwise it shows the name and time separated
		// by two spaces.
		if (StringUtils.isEmpty(order.submitterName)) {
			headerView.findViewById(R.id.order_detail_info_submit_date_ll).setVisibility(View.GONE);
		} else {
			TextView submitDateTv = (TextView) headerView
					.findViewById(R.id.order_detail_info_submit_date_tv);
			submitDateTv.setText(order.submitterName + "  " + order.submitTime);
		}
		
		// The edit link shows only when the page is not read-only, PurchaseConfig allows
		// modifying, isOriginTypeOne is true and the status is CG_DQR or XS_DQR. In that case
		// menuId is replaced by a fixed id that openCart later forwards.
		if (readOnly || !PurchaseConfig.getInstance().canModify()
				|| !LoginConfig.getInstance().isOriginTypeOne()
				|| !("CG_DQR".equals(order.statusCode) || "XS_DQR".equals(order.statusCode))) {

			rightTopView.setVisibility(View.GONE);

		} else {
			rightTopView.setVisibility(View.VISIBLE);
			rightTopView.setText(getString(R.string.modify_1));
			menuId = "7718317168908608362";
		}

		// Print preview is hidden here for every status.
		printPreviewView.setVisibility(View.GONE);
		if (order.statusName == null || "".equals(order.statusName)) {
			statusView.setVisibility(View.GONE);
		} else {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(order.statusName);
		}
		// White text is the default. A null or empty status, or any code not listed below,
		// switches to a transparent background with dark text.
		statusView.setTextColor(Color.WHITE);
		if (order.statusCode == null || "".equals(order.statusCode)) {
			statusView.setBackgroundColor(Color.TRANSPARENT);
			statusView.setTextColor(Color.parseColor("#1a1a1a"));
		} else if ("CG_DFH".equals(order.statusCode) || "CG_DQR".equals(order.statusCode)
				|| "XS_DFH".equals(order.statusCode) || "XS_DQR".equals(order.statusCode)) {

			statusView
					.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);

		} else if ("CG_DRK".equals(order.statusCode) || "XS_DQS".equals(order.statusCode)) {

			statusView
					.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);

		} else if ("CG_YWC".equals(order.statusCode) || "XS_YWC".equals(order.statusCode)) {

			statusView
					.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);

		} else if ("XS_YQX".equals(order.statusCode) || "CG_YQX".equals(order.statusCode)) {

			statusView
					.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);

		} else if ("XS_FHZ".equals(order.statusCode) || "CG_FHZ".equals(order.statusCode)) {

			statusView
					.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);

		} else {

			statusView.setBackgroundColor(Color.TRANSPARENT);
			statusView.setTextColor(Color.parseColor("#1a1a1a"));

		}

		typeView = (TextView) headerView
				.findViewById(R.id.order_detail_info_type_tv);
		// The total label is filled from ProductPriceHelper's summary of the order's products.
		typeView.setText(String.format(getString(R.string.total_num_2),
				ProductPriceHelper.buildPriceSummary(order.products)));

		businessDateView = (TextView) headerView
				.findViewById(R.id.order_detail_business_date_tv);
		if (order.businessDate == null || "".equals(order.businessDate)) {
			businessDateLayout.setVisibility(View.GONE);
			businessDateView.setText("");
		} else {
			businessDateView.setText(order.businessDate);
		}
		// These lines run after the branch above, so the business date row ends up hidden and
		// empty whatever the order holds.
		businessDateLayout.setVisibility(View.GONE);
		businessDateView.setText("");

		dateView = (TextView) headerView
				.findViewById(R.id.order_detail_info_date_tv);
		if (order.orderDate == null || "".equals(order.orderDate)) {
			dateLayout.setVisibility(View.GONE);
			dateView.setText("");
		} else {
			dateView.setText(order.orderDate);
		}
		rkView = (TextView) headerView
				.findViewById(R.id.order_detail_info_rk_tv);
		rkView.setText(order.stockInUser + "  " + order.stockInTime);
		// The stock-in row is hidden when there is no stock-in user, even though its text was set
		// above.
		if (StringUtils.isEmpty(order.stockInUser)) {
			headerView.findViewById(R.id.order_detail_info_rk_ll).setVisibility(View.GONE);
		}
		
		cmLayout = (LinearLayout) headerView
				.findViewById(R.id.order_detail_info_cm_ll);
		cmView = (TextView) headerView
				.findViewById(R.id.order_detail_info_cm_tv);
		// This reads the menuId extra from the intent, not the field that may just have been
		// changed. Prepending "" turns a missing extra into "null", which never matches. The
		// customer row shows only when that value differs from the fixed id and cmName is
		// non-empty.
		if (!"7718317168908608362".equals("" + getIntent().getStringExtra("menuId"))
				&& order.cmName != null && !"".equals(order.cmName)) {
			cmView.setText(order.cmName);
		} else {
			cmLayout.setVisibility(View.GONE);
		}

		supplierLayout = (LinearLayout) headerView
				.findViewById(R.id.order_detail_info_supplier_ll);
		supplierView = (TextView) headerView
				.findViewById(R.id.order_detail_info_supplier_tv);
		if (order.supplierName == null || "".equals(order.supplierName)) {
			supplierLayout.setVisibility(View.GONE);
		} else {
			supplierView.setText(order.supplierName);
		}

		remarkLayout = (LinearLayout) headerView
				.findViewById(R.id.order_detail_info_remark_ll);
		remarkView = (TextView) headerView
				.findViewById(R.id.order_detail_info_remark_tv);
		if (order.remark == null || "".equals(order.remark)) {
			remarkLayout.setVisibility(View.GONE);
		} else {
			remarkView.setText(order.remark);
		}

		// Promotion groups are built into one footer. Each group after the first, and the first
		// group when the order has products, is preceded by a thin line, a 12dp gap and another
		// thin line.
		if (order.promotionGroups.size() > 0) {
			LinearLayout wxBonusLayout = new LinearLayout(mContext);
			wxBonusLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			wxBonusLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams margins_12 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dip2px(
							mContext, 12.0f));
			LinearLayout.LayoutParams divider_line = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dip2px(mContext,
							0.5f));
			LinearLayout.LayoutParams divider_line2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dip2px(mContext,
							0.5f));
			divider_line2.leftMargin = StringUtils.dip2px(mContext, 12.0f);

			for (int i = 0; i < order.promotionGroups.size(); i++) {
				ProductValidity item = order.promotionGroups.get(i);
				if (order.products.size() > 0 || i > 0) {

					View divider1 = new View(mContext);
					divider1.setBackgroundColor(Color.parseColor("#e0e0e0"));
					wxBonusLayout.addView(divider1, divider_line);

					View divider2 = new View(mContext);
					divider2.setBackgroundColor(getResources().getColor(
							R.color.system_bg));
					wxBonusLayout.addView(divider2, margins_12);

					View divider3 = new View(mContext);
					divider3.setBackgroundColor(Color.parseColor("#e0e0e0"));
					wxBonusLayout.addView(divider3, divider_line);
				}

				// Sorting changes the order of item.batches inside the order object itself, not a
				// copy.
				if (item.batches != null) {
					// 排序
					Collections.sort(item.batches,
							new ProductCheckedComparator(this));
					for (int j = 0; j < item.batches.size(); j++) {
						ProductCacheDetail pro = item.batches.get(j);
						OfflineProductStore
								.getInstance(mContext).getProductById(
										pro.getProductId());
						View productItemView = View.inflate(mContext,
								R.layout.cuxiaopd_item_order_detail,
								null);
						TextView lblCuOrGift = (TextView) productItemView
								.findViewById(io.rong.imkit.R.id.icon); // 醒目的“促”/“赠”图标
						TextView tvProductInfo = (TextView) productItemView
								.findViewById(R.id.tvName); // 产品名称
						TextView tvProductSku = (TextView) productItemView
								.findViewById(R.id.tvPropDetail); // 产品属性
						TextView tvProductPrice = (TextView) productItemView
								.findViewById(R.id.tvPrice); // 单价
						TextView tvProductCount = (TextView) productItemView
								.findViewById(R.id.tvCount); // 产品数量

						// A null isGift is treated like false, so the item shows the promotion
						// label.
						if (pro.isGift() != null && pro.isGift()) {
							lblCuOrGift.setText(getString(R.string.label_gift));
							lblCuOrGift
									.setBackgroundResource(R.drawable.bg_circle_6db9e8_4dp);
						} else {
							lblCuOrGift.setText(getString(R.string.label_cu));
							lblCuOrGift
									.setBackgroundResource(R.drawable.bg_circle_ff7c73_4dp);
						}

						tvProductInfo.setText(ProductPriceHelper
								.buildProductLabel(mContext, pro, true));
						if (StringUtils.isEmpty(pro.propDetail)) {
							tvProductSku.setVisibility(View.GONE);
						} else {
							tvProductSku.setVisibility(View.VISIBLE);
						}

						tvProductSku.setText(pro.propDetail);
						// An unparsable price becomes 0.0 and is formatted with the configured
						// price decimal length.
						tvProductPrice
								.setText(getString(R.string.label_pd_17)
										+ "：¥"
										+ ProductPriceHelper
												.formatNumberFixed(
														"" + StringUtils.toDouble(pro.getPrice(), 0.0),
														ProductPriceHelper
																.getPriceDecimalMaxLength(),
														true)
										+ "/" + pro.getUnit());
						// The shown quantity is the batch count times the group quantity. For
						// example, count "2" and group quantity "3" show 6. An unparsable value
						// counts as 0.0, making the product 0.
						tvProductCount
								.setText(getString(R.string.label_store_5)
										+ ProductPriceHelper.formatNumberFixed(""
												+ (StringUtils.toDouble(pro.getCount(), 0.0) * StringUtils
														.toDouble(item.getQuantity(), 0.0)),
												ProductPriceHelper
														.getPriceDecimalMaxLength(),
												true) + pro.getUnit());

						wxBonusLayout.addView(productItemView);

						View divider_sp = new View(mContext);
						divider_sp.setBackgroundColor(Color.parseColor("#e0e0e0"));
						// An indented divider (12dp left margin) goes between batches but not
						// after the last one.
						if (j != item.batches.size() - 1) {
							wxBonusLayout.addView(divider_sp, divider_line2);
						}
						
					}
				}

			}

			// After all groups, a closing line and a 12dp gap end the promotion footer.
			View divider4 = new View(mContext);
			wxBonusLayout.addView(divider4, divider_line);
			divider4.setBackgroundColor(Color.parseColor("#e0e0e0"));
			
			View divider5 = new View(mContext);
			divider5.setBackgroundColor(getResources().getColor(
					R.color.system_bg));
			wxBonusLayout.addView(divider5, margins_12);

			// Added before footerView below, so the promotion block appears above the totals
			// footer.
			productList.addFooterView(wxBonusLayout);
		}

		// Custom fields and the picPaths extra are added to the header only when the page is not
		// read-only.
		if (!readOnly) {
			contentLayout.addView(CarSaleHelper.buildDetailLayout(mContext,
					order.customFields, getIntent()
							.getStringArrayListExtra("picPaths")));

		}

		View footerView = View.inflate(mContext,
				R.layout.dms_cg_order_detail_footer, null);
		TextView amountView = (TextView) footerView.findViewById(R.id.tv_hj);
		amountView.setText("¥"
				+ ProductPriceHelper.formatNumberFixed("" + order.amount,
						ProductPriceHelper.getAmountDecimalMaxLength(), true));

		// The amount text is still computed, but its row is hidden when the config disables
		// amounts.
		if (!PurchaseConfig.getInstance().isShowAmount()) {
			footerView.findViewById(R.id.llAmount).setVisibility(View.GONE);
		}

		LinearLayout execLayout = (LinearLayout) footerView
				.findViewById(R.id.order_detail_sp_ll);
		// Builds one CustomOperationView per log entry. Each view is handed the whole list and its
		// own index.
		execLayout.removeAllViews();
		for (int i = 0; i < order.exeLogs.size(); i++) {
			CustomOperationView view = new CustomOperationView(mContext);
			view.setExeLogs(order.exeLogs, i);
			execLayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// Headers and footers are added before setAdapter, because older Android versions throw
		// when a header is added after the adapter is set.
		productList.addHeaderView(headerView);
		productList.addFooterView(footerView);

		productList.setAdapter(orderAdapter);
		bottomLayout = (LinearLayout) findViewById(R.id.order_detail_bottom_ll);
		cancelButton = findViewById(R.id.order_detail_cancle_btn);
		okButton = findViewById(R.id.order_detail_ok_btn);

		// Two separate windows: one asks for a rejection reason and one for an approval reason,
		// each with its own listener bound to this activity.
		cancelReasonDialog = new CancelOrderWindow(this);
		cancelReasonDialog.setListener(new OrderDetailRejectListener(this));
		cancelReasonDialog.setTitleAndHint(getString(R.string.back_reason),
				getString(R.string.input_back_reason));

		checkReasonDialog = new CancelOrderWindow(this);
		checkReasonDialog.setListener(new OrderDetailApproveListener(this));
		checkReasonDialog.setTitleAndHint(
				getString(R.string.kaoqin_check_reason_title),
				getString(R.string.kaoqin_plase_input_check_reason));

		// The bottom bar uses the same conditions as the edit link except canModify. Inside it,
		// the reject button and its divider line follow canReject, while the approve button always
		// stays.
		if (readOnly
				|| !LoginConfig.getInstance().isOriginTypeOne()
				|| !("CG_DQR".equals(order.statusCode) || "XS_DQR".equals(order.statusCode))) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			cancelButton
					.setVisibility(PurchaseConfig.getInstance().canReject() ? View.VISIBLE
							: View.GONE);

			findViewById(R.id.view_line).setVisibility(
					PurchaseConfig.getInstance().canReject() ? View.VISIBLE
							: View.GONE);
		}
	}

	/**
	 * Must run after initViews, since all three views are assigned there.
	 */
	final void bindClicks() {
		leftBackImage.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/**
	 * Opens the cart in modify mode with this order. When the intent carries seniorVisitId, the
	 * visit id and the order's customer id and name are also passed on.
	 */
	final void openCart() {
		Intent intent = new Intent(mContext, DMSCGOrderCartActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("modify", true);
		intent.putExtra("isShowHistoryDialog", false);
		
		boolean isSeniorVisit = false;
		if (getIntent().hasExtra("seniorVisitId")) {
			intent.putExtra("seniorVisitId",
					getIntent().getStringExtra("seniorVisitId"));
			intent.putExtra("isSeniorVisit", true);

			intent.putExtra("cmId", order.cmId);
			intent.putExtra("cmName", order.cmName);

			isSeniorVisit = true;
		}
		
		if (!StringUtils.isEmpty(menuId)) {
			intent.putExtra("menuId", menuId);
		}
		// isZY is always the inverse of readOnly.
		intent.putExtra("isZY", !readOnly);
		// One of four cache names is chosen, by senior visit and by isOriginTypeOne. The customer
		// and product caches under that name are deleted, then each order product is tagged with
		// the name and inserted, so the cart starts from this order's products.
		String cacheName;
		if(isSeniorVisit){
			if(LoginConfig.getInstance().isOriginTypeOne()){
				cacheName = "dms_cg_order_jxs_sv_cache";
			}else{
				cacheName = "dms_cg_order_yd_sv_cache";
			}
		}else{
			if(LoginConfig.getInstance().isOriginTypeOne()){
				cacheName = "dms_cg_order_jxs_cache";
			}else{
				cacheName = "dms_cg_order_yd_cache";
			}
		}
		
		JxcCacheManager.getInstance(mContext).deleteCmCache(cacheName);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheName);
		
		for (ProductInfo productInfo : order.products) {
			productInfo.setCacheType(cacheName);
			JxcCacheManager.getInstance(mContext).insertPdCache(productInfo);
		}

		startActivity(intent);
	}

	private void onPrintPreview() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left: // 返回
			back();
			break;
		// The edit link first queries prices with type "1" for the order's customer. The result
		// goes to a listener bound to this activity, with a progress dialog shown meanwhile.
		case R.id.order_topbar_tv_right:
			showProgressDialog("");
			ProductPriceHelper.queryPriceByType(mContext, "1", order.cmId,
					ProductPageType.ORDER, new OrderDetailProductListener(
							this));
			break;

		case R.id.print_preview_iv: // 打印预览
			onPrintPreview();
			break;

		// Closes the load-failure dialog and then leaves the page.
		case R.id.button3:
			tipDialog.dismiss();
			back();

			break;
		// The buttons only open the reason windows. The requests themselves start from those
		// windows' listeners.
		case R.id.order_detail_cancle_btn:
			cancelReasonDialog.show();
			break;
		case R.id.order_detail_ok_btn:
			checkReasonDialog.show();

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_cg_order_layout_detail);

		// The menuId extra is read before anything else. initViews may replace it later.
		if (getIntent().hasExtra("menuId")) {
			menuId = getIntent().getStringExtra("menuId");
		}

		readIntent();
		initHandler();

		// The failure dialog is built up front with this activity as its listener, so the button3
		// click case can dismiss it.
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.order_get_failed), ConfirmDialog.STYLE,
				this);
		// Loads customer data with a listener bound to this activity. onCreate itself does not
		// send the detail request.
		CustomerLoader.load(mContext, true, false,
				new OrderDetailProgressListener(this));
		// Registers this activity as an EventCenter observer.
		EventCenter.getInstance().addObserver(this);
	}
}
