package com.wellavan.lightapp.dms.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dms.fahuodanqueren.DMSFHDOrderActivity;
import com.wellavan.lightapp.dms.order.adapter.OrderDetailAdapter;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.dms.order.model.OrderInfo;
import com.wellavan.lightapp.dms.order.request.OrderReportThread;
import com.wellavan.lightapp.dms.order.request.command.OrderDetailResponse;
import com.wellavan.lightapp.dms.order.request.command.PurchaseDetailRequest;
import com.wellavan.lightapp.dms.weixinorder.api.OrderApproveRequest;
import com.wellavan.lightapp.dms.weixinorder.api.OrderApproveResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;
import com.wellavan.lightapp.order.CancelOrderWindow;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.ImagePreview;

import java.util.ArrayList;
import java.util.Map;

/**
 * 描述：经销商订单详情页面
 * <p>
 * 按订单状态显示操作：待确认（XS_DQR）可确认、作废；待发货（XS_DFH）可撤回确认、发货；
 * 待签收、发货中、已完成的订单可查看签收记录。右上角菜单可复制、修改订单。
 * </p>
 */
public class DMSOrderDetailActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

	/** 订单详情请求 */
	static final int MSG_DETAIL = 1022;
	/** 订单确认/退回/作废请求 */
	static final int MSG_APPROVE = 1042;

	OrderInfo order;
	String orderId;
	/** 右上角的操作菜单 */
	PopupWindow popupWindow;

	private ImageView backImage;
	private TextView rightText;
	private ListView productListView;
	private View bottomBar;
	private View confirmLine;
	private View okButton;
	private View cancelButton;
	private LinearLayout fhLayout;
	private LinearLayout qsInfoLayout;
	/** 确认、退回、作废时填写原因的窗口 */
	private CancelOrderWindow passDialog;
	private CancelOrderWindow backDialog;
	private CancelOrderWindow voidDialog;
	/** 详情加载失败的提示 */
	ConfirmDialog dialog;
	private Handler handler;
	/** 列表头（订单信息）和列表尾（合计金额） */
	private View headerView;
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_weixin_order_layout_detail);
		orderId = getIntent().getStringExtra("orderId");
		handler = new DetailHandler(this);
		dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.order_get_failed),
				ConfirmDialog.TYPE_ERROR, this);
		passDialog = new CancelOrderWindow(this);
		passDialog.setListener(new DetailStatusOneListener(this));
		passDialog.setTitleAndHint(getString(R.string.pass_order), getString(R.string.pass_order_hint));
		backDialog = new CancelOrderWindow(this);
		backDialog.setListener(new DetailStatusTwoListener(this));
		backDialog.setTitleAndHint(getString(R.string.back_reason), getString(R.string.input_back_reason));
		voidDialog = new CancelOrderWindow(this);
		voidDialog.setListener(new DetailStatusThreeListener(this));
		voidDialog.setTitleAndHint(getString(R.string.invalid_ask), getString(R.string.rg_input_remark));
		// 先加载客户数据，加载结束后再请求订单详情
		CustomerLoader.load(mContext, true, false, new DetailProgressListener(this));
		EventCenter.getInstance().addObserver(this);
	}

	/**
	 * 请求订单详情，结果由 handler 处理
	 */
	final void loadOrderDetail() {
		showProgressDialog("");
		PurchaseDetailRequest request = new PurchaseDetailRequest(LoginConfig.getInstance().getToken(this), orderId);
		new OrderReportThread(handler, request).start();
	}

	/**
	 * 提交订单状态：1 确认，2 撤回确认，3 作废
	 */
	final void sendOrderRequest(String remark, String status) {
		showProgressDialog("");
		OrderApproveRequest request = new OrderApproveRequest(auth_code, order.id, status, remark, "APP");
		new com.wellavan.lightapp.dms.weixinorder.net.OrderReportThread(handler, request).start();
	}

	final void initViews() {
		backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		((TextView) findViewById(R.id.order_topbar_tv_center)).setText(getString(R.string.order_detail));
		rightText = (TextView) findViewById(R.id.order_topbar_tv_right);
		findViewById(R.id.print_preview_iv).setVisibility(View.GONE);
		productListView = (ListView) findViewById(R.id.order_detail_product_lv);
		bottomBar = findViewById(R.id.order_detail_bottom_ll);
		confirmLine = findViewById(R.id.confirm_line);
		okButton = findViewById(R.id.order_detail_ok_btn);
		cancelButton = findViewById(R.id.order_detail_cancle_btn);
		fhLayout = (LinearLayout) findViewById(R.id.llfh);
		qsInfoLayout = (LinearLayout) findViewById(R.id.llqsinfo);
		String status = order.orderStatus;

		// 待确认：确认（1）/ 作废（3）；待发货：撤回确认（2）
		boolean confirming = "XS_DQR".equals(status);
		boolean canPass = confirming && order.canApproval;
		boolean canBack = (confirming && order.canCancel) || ("XS_DFH".equals(status) && order.canBack);
		View confirmLayout = findViewById(R.id.llconfirm);
		confirmLayout.setVisibility(canPass || canBack ? View.VISIBLE : View.GONE);
		okButton.setVisibility(canPass ? View.VISIBLE : View.GONE);
		cancelButton.setVisibility(canBack ? View.VISIBLE : View.GONE);
		confirmLine.setVisibility(canPass && canBack ? View.VISIBLE : View.GONE);
		// 待发货：发货
		boolean canShip = "XS_DFH".equals(status) && OrderConfig.getInstance().canSendGoods();
		fhLayout.setVisibility(canShip ? View.VISIBLE : View.GONE);
		// 有发货记录的订单可查看签收
		boolean hasSent = "XS_DQS".equals(status) || "XS_FHZ".equals(status) || "XS_YWC".equals(status);
		qsInfoLayout.setVisibility(hasSent ? View.VISIBLE : View.GONE);
		bottomBar.setVisibility(canPass || canBack || canShip || hasSent ? View.VISIBLE : View.GONE);

		rightText.setVisibility(buildMenus().isEmpty() ? View.GONE : View.VISIBLE);
		rightText.setText(getString(R.string.more));

		View header = LayoutInflater.from(this).inflate(R.layout.dms_weixin_order_detail_header, null);
		((TextView) header.findViewById(R.id.order_detail_info_name_tv)).setText(order.cmName);
		((TextView) header.findViewById(R.id.order_detail_info_order_no_tv)).setText(order.purchaseNo);

		TextView statusText = (TextView) header.findViewById(R.id.order_detail_info_yqr_tv);
		SelectableItem item = OrderConfig.getInstance().getStatusItem(status);
		String statusName = !TextUtils.isEmpty(order.orderStatusName) ? order.orderStatusName : (item != null ? item.label : status);
		if (TextUtils.isEmpty(statusName)) {
			statusText.setVisibility(View.GONE);
		} else {
			statusText.setText(statusName);
			if ("XS_DFH".equals(status) || "XS_DQR".equals(status)) {
				statusText.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			} else if ("XS_DQS".equals(status) || "XS_FHZ".equals(status)) {
				statusText.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			} else if ("XS_YWC".equals(status)) {
				statusText.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
			} else if ("XS_YQX".equals(status)) {
				statusText.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
			} else {
				statusText.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		((TextView) header.findViewById(R.id.order_detail_info_type_tv)).setText(
				String.format(getString(R.string.sum_type), String.valueOf(order.productCount)));

		// 收货信息：收货人、电话、地址，空的部分不显示
		String address = join(order.receiveName, order.receivePhone, order.receiveAddr);
		((TextView) header.findViewById(R.id.order_detail_info_shdz_tv)).setText(address);
		header.findViewById(R.id.order_detail_info_shdz_ll).setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);

		showRow(header, R.id.order_detail_info_submit_date_ll, R.id.order_detail_info_submit_date_tv, join(order.createName, order.createTimeStr));
		showRow(header, R.id.order_detail_info_confirm_date_ll, R.id.order_detail_info_confirm_date_tv, join(order.confirmEmpName, order.confirmTimeStr));
		showRow(header, R.id.order_detail_info_sign_date_ll, R.id.order_detail_info_sign_date_tv, join(order.signName, order.signTimeStr));
		showRow(header, R.id.order_detail_info_date_ll, R.id.order_detail_info_date_tv, order.consignmentDateStr);
		showRow(header, R.id.order_detail_yw_date_ll, R.id.order_detail_yw_date_tv, order.date);
		showRow(header, R.id.order_detail_info_supplier_ll, R.id.order_detail_info_supplier_tv, order.supplyName);
		showRow(header, R.id.order_detail_info_remark_ll, R.id.order_detail_info_remark_tv, order.remark);

		// 照片
		ImagePreview imagePreview = (ImagePreview) header.findViewById(R.id.order_detail_info_pic_btn);
		imagePreview.setEdit(false);
		imagePreview.setTitlevisibility(View.GONE);
		imagePreview.setBottomLineStatus(false);
		ArrayList<String> picPaths = getIntent().getStringArrayListExtra("picPaths");
		boolean hasPicture = false;
		if (!StringUtils.isBlank(order.pictures)) {
			for (String url : order.pictures.split(",")) {
				if (StringUtils.isEmpty(url)) {
					continue;
				}
				String name = url.lastIndexOf("/") > -1 ? url.substring(url.lastIndexOf("/")) : url;
				String smallUrl = url.lastIndexOf('.') > url.lastIndexOf('/')
						? url.substring(0, url.lastIndexOf('.')) + "_small" + url.substring(url.lastIndexOf('.')) : url;
				ImageInfo info = new ImageInfo();
				info.url = LoginConfig.getInstance().resolveUrl(mContext, url);
				info.smallUrl = LoginConfig.getInstance().resolveUrl(mContext, smallUrl);
				info.description = "";
				if (picPaths != null) {
					for (String path : picPaths) {
						if (path.contains(name)) {
							info.description = path;
							break;
						}
					}
				}
				imagePreview.addPhoto(info);
				hasPicture = true;
			}
		}
		header.findViewById(R.id.order_detail_info_pic_ll).setVisibility(hasPicture ? View.VISIBLE : View.GONE);

		// 自定义字段：名称：值
		LinearLayout contentLayout = (LinearLayout) header.findViewById(R.id.llContent);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = StringUtils.dipToPx(mContext, 4);
		for (Map.Entry<String, ChexiaoContact> entry : order.extColumnValues.entrySet()) {
			TextView textView = new TextView(mContext);
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setText(entry.getValue().contactPhone + "：" + entry.getValue().contactName);
			contentLayout.addView(textView, params);
		}

		// 合计金额
		TextView amountView = new TextView(mContext);
		amountView.setPadding(StringUtils.dipToPx(mContext, 12), StringUtils.dipToPx(mContext, 8), 0, StringUtils.dipToPx(mContext, 8));
		amountView.setText(getString(R.string.total_amount) + "：¥" + ProductPriceHelper.formatNumberFixed("" + order.orderAmount,
				ProductPriceHelper.getAmountDecimalMaxLength(), true));

		// A reload (refreshActivity) replaces the header and footer of the earlier load.
		if (headerView != null) {
			productListView.removeHeaderView(headerView);
			productListView.removeFooterView(footerView);
		}
		headerView = header;
		footerView = amountView;
		productListView.addHeaderView(headerView);
		productListView.addFooterView(footerView);
		productListView.setAdapter(new OrderDetailAdapter(this, order.products));
		bindListeners();
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		rightText.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		fhLayout.setOnClickListener(this);
		qsInfoLayout.setOnClickListener(new DetailQsClickListener(this));
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				if (sb.length() > 0) {
					sb.append("  ");
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}

	private static void showRow(View header, int rowId, int textId, String value) {
		if (TextUtils.isEmpty(value)) {
			header.findViewById(rowId).setVisibility(View.GONE);
		} else {
			header.findViewById(rowId).setVisibility(View.VISIBLE);
			((TextView) header.findViewById(textId)).setText(value);
		}
	}

	/**
	 * 右上角菜单：可新建订单时可复制；待确认且可退回时可修改；待发货且可供货时可发货
	 */
	private ArrayList<String> buildMenus() {
		ArrayList<String> menus = new ArrayList<String>();
		if (OrderConfig.getInstance().canCreateOrder()) {
			menus.add(getString(R.string.copy));
		}
		if ("XS_DQR".equals(order.orderStatus) && order.canBack) {
			menus.add(getString(R.string.modify));
		}
		if ("XS_DFH".equals(order.orderStatus) && OrderConfig.getInstance().canSendGoods()) {
			menus.add(getString(R.string.fahuo));
		}
		return menus;
	}

	private void showMenuPopup() {
		View v = LayoutInflater.from(this).inflate(R.layout.cm_popup_list, null);
		ListView listView = (ListView) v.findViewById(R.id.cm_lvPopup);
		popupWindow = new PopupWindow(v, GlobalSettings.getInstance().getScreenWidth() / 5 * 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		PopupItemAdapter adapter = new PopupItemAdapter(this, buildMenus(), false, "");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemMenuClickListener(this, adapter, listView));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(rightText, -StringUtils.dipToPx(this, 110), -StringUtils.dipToPx(this, 10));
	}

	/**
	 * 把订单的商品放入购物车缓存并打开购物车
	 */
	private Intent prepareCart() {
		Intent intent = new Intent(mContext, DMSOrderCartActivity.class);
		boolean isSeniorVisit = getIntent().hasExtra("seniorVisitId");
		if (isSeniorVisit) {
			intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
			intent.putExtra("isSeniorVisit", true);
			intent.putExtra("cmId", order.cmId);
			intent.putExtra("cmName", order.cmName);
		}
		if (getIntent().hasExtra("menuId")) {
			intent.putExtra("menuId", getIntent().getStringExtra("menuId"));
		}
		intent.putExtra("isShowHistoryDialog", false);
		String cacheKey = isSeniorVisit ? "dms_order_sv_cache" : "dms_order_cache";
		JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
		for (ProductInfo productInfo : order.products) {
			productInfo.setCacheType(cacheKey);
			JxcCacheManager.getInstance(mContext).insertPdCache(productInfo);
		}
		return intent;
	}

	/** 复制：用本订单的商品新建订单 */
	final void openCart() {
		startActivity(prepareCart());
	}

	/** 修改：打开购物车修改本订单 */
	final void openModifyCart() {
		Intent intent = prepareCart();
		intent.putExtra("order", order);
		intent.putExtra("modify", true);
		startActivity(intent);
	}

	/** 发货 */
	final void openFahuoOrder() {
		Intent intent = new Intent(mContext, DMSFHDOrderActivity.class);
		intent.putExtra("orderId", order.id);
		intent.putExtra("toOrderDetail", true);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.button3:
			// 详情加载失败，关闭提示并返回
			dialog.dismiss();
			back();
			break;
		case R.id.order_topbar_tv_right:
			showMenuPopup();
			break;
		case R.id.order_detail_ok_btn:
			passDialog.show();
			break;
		case R.id.order_detail_cancle_btn:
			if ("XS_DFH".equals(order.orderStatus)) {
				backDialog.show();
			} else {
				voidDialog.show();
			}
			break;
		case R.id.llfh:
			openFahuoOrder();
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage msg) {
		loadOrderDetail();
	}

	/**
	 * 处理详情和状态提交的结果
	 */
	static class DetailHandler extends Handler {
		final DMSOrderDetailActivity activity;

		DetailHandler(DMSOrderDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.dismissProgressDialog();
			switch (msg.what) {
			case MSG_DETAIL:
				OrderDetailResponse detail = (OrderDetailResponse) msg.obj;
				if (detail != null && detail.isSuccess() && "1".equals(detail.code) && detail.order != null) {
					activity.order = detail.order;
					activity.initViews();
				} else {
					String message = detail == null ? null : detail.message;
					activity.dialog.setMessage(StringUtils.isEmpty(message) ? activity.getString(R.string.connect_timeout) : message);
					activity.dialog.show();
				}
				break;
			case MSG_APPROVE:
				OrderApproveResponse response = (OrderApproveResponse) msg.obj;
				String hint = response == null ? null : response.resultMessage;
				if (StringUtils.isEmpty(hint)) {
					hint = activity.getString(R.string.connect_timeout);
				}
				activity.showToast(hint);
				if (response != null && response.isSuccess() && "1".equals(response.resultCode)) {
					EventCenter.getInstance().postEvent("reinit_activity", null, DMSOrderListActivity.class);
					activity.loadOrderDetail();
				}
				break;
			default:
				break;
			}
		}
	}
}
