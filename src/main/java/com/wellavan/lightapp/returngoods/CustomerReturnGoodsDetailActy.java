/*
 * Shows one customer return order and runs the actions allowed on it. onCreate reads an order id
 * or return number from the intent, builds the list headers and footer in initViews, then starts
 * CustomerLoader with a ProgressCallback and registers with EventCenter. loadDetail and the
 * approve, cancel and delete requests each run on a ReturnReportThread that reports to the shared
 * handler. bindData fills every view from returnOrder and creates the adapter that submitApproval
 * later reads, so initViews must run before bindData, and bindData before submitApproval. Copy and
 * print hand the whole returnOrder to other screens, and status codes in returnOrder decide which
 * title-bar action, bottom buttons and approval rows appear.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dailyreport.view.CustomPopupFrame;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.returngoods.adapter.ReturnDetailAdapter;
import com.wellavan.lightapp.returngoods.model.CustomerReturnOrder;
import com.wellavan.lightapp.returngoods.permission.ReturnGoodsPermissions;
import com.wellavan.lightapp.returngoods.request.ReturnReportThread;
import com.wellavan.lightapp.returngoods.response.CancelReturnRequest;
import com.wellavan.lightapp.returngoods.response.ConfirmReturnRequest;
import com.wellavan.lightapp.returngoods.response.DeleteReturnRequest;
import com.wellavan.lightapp.returngoods.response.ReturnDetailRequest;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货单详情界面继承Activity
 */

public class CustomerReturnGoodsDetailActy extends WqBaseActivity implements View.OnClickListener {
	private View headerView;
	private View countHeaderView;
	private View approvalLayout;
	private Button backButton;
	private Button confirmButton;
	private TextView customerNameText;
	private TextView orderCodeText;
	private TextView goodsCountText;
	private TextView returnTimeText;
	private TextView goodsMoneyText;
	private TextView amountText;
	private TextView remarkText;
	private TextView orderExplainText;
	private TextView orderMoneyText;
	private TextView storehouseText;
	private TextView storehouseExplainText;
	private TextView relatedOrderText;
	private TextView deliveryManText;
	private LinearLayout storehouseLayout;
	private CustomListview goodsListView;
	private ReturnDetailAdapter adapter;
	private String orderId;
	private String orderNo;
	private LinearLayout contentLayout;
	/**
	 * Receives the results of every ReturnReportThread started by this screen: detail load,
	 * approval, cancel and delete.
	 */
	public Handler handler = new DetailMessageHandler(this);
	private TitleBar titleBar;
	/**
	 * Created once per screen instance and sent as data.token with the confirm, cancel and delete
	 * requests, so every such request from this screen carries the same value.
	 */
	private String requestToken = "" + UUID.randomUUID().toString();
	/**
	 * Starts as an empty order, so onClick and the action methods have an object to read before
	 * the detail arrives. bindData renders it and every request here takes its id, amounts or
	 * products from it.
	 */
	CustomerReturnOrder returnOrder = new CustomerReturnOrder();
	private LinearLayout bottomLayout;
	private LinearLayout remarkLayout;
	private TextView statusIcon;
	private TextView returnTypeText;
	private LinearLayout returnTypeLayout;

	private TextView confirmText;
	private TextView submitText;
	/**
	 * Taken from the RETURN_GOODS_RETURN_POSITION intent extra in onCreate and stays -1 when that
	 * extra is absent.
	 */
	private int returnPositionValue = -1;

	private TextView supplierText;
	private LinearLayout supplierLayout;

	/**
	 * Opens the add screen in copy mode with the current order. When this screen was opened with
	 * seniorVisitId, that id is passed on with customer id, name and location. The location comes
	 * from the offline customer record, or is empty when no record is stored.
	 */
	private void copyOrder() {
		Intent intent = new Intent(CustomerReturnGoodsDetailActy.this,
				CustomerReturnGoodsAddActy.class);
		intent.putExtra("isFromUpdate", true);
		intent.putExtra("rgOrder", returnOrder);
		intent.putExtra("isCopy", true);
		if (getIntent().hasExtra("seniorVisitId")) {
			intent.putExtra("seniorVisitId",
					getIntent().getStringExtra("seniorVisitId"));
			intent.putExtra("isSeniorVisit", true);
			intent.putExtra("cmId", returnOrder.cmId);
			intent.putExtra("cmName", returnOrder.cmName);
			CustomerInfo customerInfo = OfflineDataManager.getInstance(context)
					.getCustomer(returnOrder.cmId);
			intent.putExtra("cmLocation", customerInfo != null ? customerInfo.location : "");
		}
		startActivity(intent);

	}

	/**
	 * The value becomes the dialog tag, so DialogButtonClickListener can tell which action was
	 * confirmed. onClick passes "5" for reconfirm at status 3, "4" when the user has approval
	 * permission, and "1" when the user has confirm permission only.
	 */
	private void showConfirmDialog(String value) {
		ConfirmDialog mConfirmDialog = new ConfirmDialog(context, "",
				getString(R.string.rg_confirm_pass_record) + "?", ConfirmDialog.TYPE_CONFIRM,
				new DialogButtonClickListener(this));
		// Concatenating with "" turns a null value into the text "null", which matches no code;
		// for "5" the default question is replaced by the fanshenpi_tips text.
		if ("5".equals("" + value)) {
			mConfirmDialog.setMessage(getString(R.string.fanshenpi_tips));
		} else {
			getString(R.string.rg_confirm_pass_record);
		}
		mConfirmDialog.setTag(value);
		mConfirmDialog.show();
	}

	/**
	 * Opens the print preview with function type XSTH and the full order as the data extra.
	 */
	private void printOrder() {
		Intent intent = new Intent(context, PrintPreviewActivity.class);
		intent.putExtra("function_type", "XSTH");
		intent.putExtra("data", returnOrder);
		startActivity(intent);

	}

	/**
	 * Both popups are built on first use and then kept and reused; the reason popup's views are
	 * cached in the fields below.
	 */
	PopupWindow reasonPopup;
	PopupWindow actionPopup;
	private CustomPopupFrame reasonPopupFrame;
	EditText reasonEdit;
	private Button cancelButton;
	private Button okButton;
	private TextView reasonTitle;
	/**
	 * Chooses the title and hint of the reason popup and is passed on to
	 * ReasonConfirmClickListener with the OK button.
	 */
	public static enum ReasonType {
		DELETE, CANCEL
	}

	/**
	 * Builds the modify/delete menu only once. The options keep the order modify at position 0 and
	 * delete at position 1, and ItemOptionClickListener receives the same adapter and list.
	 */
	private void showMoreMenu() {
		if (actionPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View actionView = inflater.inflate(R.layout.cm_popup_list, null);
			ListView listView = (ListView) actionView.findViewById(R.id.cm_lvPopup);

			// Division happens before multiplication, so a 1080 px wide screen gives 1080 / 5 * 2
			// = 432 px.
			actionPopup = new PopupWindow(actionView, GlobalSettings.getInstance().getScreenWidth()
					/ 5 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
			ArrayList<String> options = new ArrayList<String>();
			options.add(getString(R.string.modify));
			options.add(getString(R.string.deletes));
			PopupItemAdapter adapter = new PopupItemAdapter(this, options, false, "");
			listView.setAdapter(adapter);
			listView.setBackgroundResource(R.drawable.popup_bg_right);
			actionPopup.setFocusable(true);
			actionPopup.setOutsideTouchable(true);
			// A PopupWindow only closes on outside touch when it has a background, so an empty
			// BitmapDrawable is set.
			actionPopup.setBackgroundDrawable(new BitmapDrawable());
			listView.setOnItemClickListener(new ItemOptionClickListener(this, adapter, listView));
		}
		// Anchored under the title-bar action button and moved 110 dp (converted to pixels) to the
		// left.
		actionPopup.showAsDropDown(titleBar.actionButton, -StringUtils.dip2px(this, 110.0F), 0);
	}

	/**
	 * 加载详情
	 */
	public void loadDetail() {
		// The id is used when present; otherwise the return number is used. If both are empty, the
		// request goes out with no condition.
		String token = LoginConfig.getInstance().getToken(CustomerReturnGoodsDetailActy.this);
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(orderId)) {
			params.put("condition.id", orderId);
		} else if (!TextUtils.isEmpty(orderNo)) {
			params.put("condition.return_no", orderNo);
		}
		// The request runs off the main thread, and its result comes back through handler.
		ReturnReportThread myThread = new ReturnReportThread(handler,
				new ReturnDetailRequest(token, params));
		myThread.start();
	}

	/*
	 * 拒绝和删除时显示
	 */
	public void showReasonPopup(ReasonType type) {
		if (reasonPopup == null) {
			LayoutInflater factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			reasonPopupFrame = (CustomPopupFrame) factory.inflate(
					R.layout.wq_newkaoqin_pop_explain, null);
			reasonEdit = (EditText) reasonPopupFrame
					.findViewById(R.id.id_newkaoqin_et_explain);
			cancelButton = (Button) reasonPopupFrame.findViewById(R.id.id_newkaoqin_btn_cancle);
			okButton = (Button) reasonPopupFrame.findViewById(R.id.id_newkaoqin_btn_ok);
			reasonTitle = (TextView) reasonPopupFrame.findViewById(R.id.id_newkaoqin_tv_explain);
			reasonPopup = new PopupWindow(reasonPopupFrame,
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
			reasonPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			reasonPopup.setOutsideTouchable(true);
			reasonPopup.setBackgroundDrawable(new BitmapDrawable());
		}

		if (type == ReasonType.DELETE) {
			reasonTitle.setText(getString(R.string.rg_delete_reason));
			reasonEdit.setHint(getString(R.string.rg_input_delete_reason));
		} else {
			reasonTitle.setText(getString(R.string.rg_check_reason));
			reasonEdit.setHint(getString(R.string.rg_input_check_reason));
		}
		// Shown at the bottom of the window that holds goodsListView. The frame gets its popup
		// after showing, and both button listeners are replaced on every call, so OK always acts
		// on the current type.
		reasonPopup.showAtLocation(goodsListView, Gravity.BOTTOM, 0, 0);
		reasonPopupFrame.setPopWindow(reasonPopup);
		cancelButton.setOnClickListener(new HideKeyboardClickListener(this));
		okButton.setOnClickListener(new ReasonConfirmClickListener(this, type));

	}

	/**
	 * 提交审批
	 */
	public void submitApproval(String approvalType) {
		// Reads the rows from the adapter that bindData creates, so bindData must have run first.
		// approvalType is sent only when it is not empty.
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(CustomerReturnGoodsDetailActy.this);
		HashMap<String, String> params = new HashMap<String, String>();
		if (!StringUtils.isEmpty(approvalType)) {
			params.put("data.approvalType", approvalType);
		}
		params.put("data.id", returnOrder.id);
		params.put("data.return_amount", returnOrder.returnAmount + "");
		List<ProductInfo> productItems = adapter.items;
		JSONArray jsonArray = new JSONArray();
		// Builds one JSON object per product, with string values. A missing product id becomes "".
		// Count and price are parsed to double and printed back, so "3" becomes "3.0" and text
		// that cannot be parsed becomes "0.0".
		for (int i = 0; i < productItems.size(); i++) {
			JSONObject json = new JSONObject();
			ProductInfo item = productItems.get(i);
			try {
				json.put("id", "" + (TextUtils.isEmpty(item.getProductId()) ? "" : item.getProductId()));
				json.put("confirm_count", "" + StringUtils.parseDouble(item.getConfirmCount(), 0.0));
				json.put("price", "" + StringUtils.parseDouble(item.getPrice(), 0.0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(json);
		}
		params.put("data.products", jsonArray.toString());
		params.put("data.token", requestToken);
		ReturnReportThread myThread = new ReturnReportThread(handler,
				new ConfirmReturnRequest(token, params));
		myThread.start();
	}

	public void bindData() {

		// Same branch order as the action-button case in onClick. Status 2 or 0 by the submitting
		// user shows the dot menu, status 3 with confirm permission shows reconfirm, status 1
		// shows copy, and anything else hides the button. A change here needs the same change
		// there.
		if (("2".equals(returnOrder.returnStatus) || "0".equals(returnOrder.returnStatus))
				&& LoginConfig.getInstance().getPersonUserId(context).equals(returnOrder.returnEmpId + "")) {
			titleBar.actionButton.setVisibility(View.VISIBLE);
			titleBar.actionButton.setBackgroundResource(R.drawable.top_dot_selector);
		} else if ("3".equals(returnOrder.returnStatus)
				&& ReturnGoodsPermissions.getInstance(context).hasConfirmPermission()) {
			// 再确认
			titleBar.actionButton.setVisibility(View.VISIBLE);
			titleBar.actionButton.setText(getString(R.string.reconfirm_order));
		} else if ("1".equals(returnOrder.returnStatus)) {
			// 已完结
			titleBar.actionButton.setVisibility(View.VISIBLE);
			titleBar.actionButton.setText(getString(R.string.copy));
		} else {
			titleBar.actionButton.setVisibility(View.GONE);
		}
		customerNameText.setText(returnOrder.cmName);
		orderCodeText.setText(returnOrder.returnNo);
		// The related-order line is hidden when the order number is empty; the delivery-person
		// line below follows the same rule.
		if (StringUtils.isEmpty(returnOrder.orderNo)) {
			relatedOrderText.setVisibility(View.GONE);
		} else {
			relatedOrderText.setText(getString(R.string.rg_relation_order) + "：" + returnOrder.orderNo);
		}

		if (StringUtils.isEmpty(returnOrder.deliveryManName)) {
			deliveryManText.setVisibility(View.GONE);
		} else {
			deliveryManText.setText(getString(R.string.peisongyuan2) + returnOrder.deliveryManName);
		}

		// An hcStatus of 1 or 2 replaces the label taken from returnStatus. Return statuses other
		// than 0 to 3 leave the icon as it was.
		if ("1".equals(returnOrder.hcStatus)) {
			statusIcon.setText(context.getString(R.string.beihongchong));
			statusIcon.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
		} else if ("2".equals(returnOrder.hcStatus)) {
			statusIcon.setText(context.getString(R.string.hongchong));
			statusIcon.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
		} else {
			if ("0".equals(returnOrder.returnStatus)) {
				statusIcon.setText(context.getString(R.string.label_kaoqin_7));
				statusIcon.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			} else if ("1".equals(returnOrder.returnStatus)) {
				statusIcon.setText(context.getString(R.string.has_finish));
				statusIcon.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			} else if ("2".equals(returnOrder.returnStatus)) {
				statusIcon.setText(context.getString(R.string.label_kaoqin_8_1));
				statusIcon.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
			} else if ("3".equals(returnOrder.returnStatus)) {
				statusIcon.setText(context.getString(R.string.has_approve));
				statusIcon.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
			}
		}

		// One set of layout parameters, with a 4 dp top margin, is shared by all contact rows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = StringUtils.dip2px(context, 4.0f);

		// Adds a grey 13 sp row for each contact that has both a phone and a name. Rows are
		// appended to contentLayout and earlier rows are not removed.
		Iterator iter = returnOrder.contacts.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ChexiaoContact value = (ChexiaoContact) entry.getValue();
			if (!StringUtils.isEmpty(value.contactPhone) && !StringUtils.isEmpty(value.contactName)) {

				TextView tView = new TextView(context);
				tView.setTextColor(Color.parseColor("#999999"));
				tView.setTextSize(13);
				tView.setText(value.contactPhone + "：" + value.contactName);
				contentLayout.addView(tView, lp);
			}
		}

		// 退货类型
		if (returnOrder.returnOrderTypeName == null || "".equals(returnOrder.returnOrderTypeName) || !returnOrder.isReturnOrderType) {
			returnTypeLayout.setVisibility(View.GONE);
		} else {
			returnTypeText.setText(returnOrder.returnOrderTypeName);
		}

		returnTimeText.setText(returnOrder.returnTime);
		// The confirmed amount is used when it is positive, otherwise the return amount; text that
		// cannot be parsed counts as 0. For example, confirmAmount "0" and returnAmount "25.5"
		// show 25.5 with the configured price decimals, in both the header and the footer.
		double orderMoney = StringUtils.parseDouble(returnOrder.confirmAmount, 0.0);
		double returnMoney = StringUtils.parseDouble(returnOrder.returnAmount, 0.0);
		double orderMoneyTemp = orderMoney > 0 ? orderMoney : returnMoney;
		goodsMoneyText.setText("¥"
				+ ProductPriceHelper.formatPrice(orderMoneyTemp + "", ProductPriceHelper.getPriceDecimalPlaces(), true));
		amountText.setText("¥"
				+ ProductPriceHelper.formatPrice(orderMoneyTemp + "", ProductPriceHelper.getPriceDecimalPlaces(), true));

		if (!TextUtils.isEmpty(returnOrder.remarks)) {
			remarkText.setText(returnOrder.remarks);
			remarkLayout.setVisibility(View.VISIBLE);
		} else {
			remarkLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(returnOrder.dealerName)) {
			supplierLayout.setVisibility(View.VISIBLE);
			supplierText.setText(returnOrder.dealerName);
		} else {
			supplierLayout.setVisibility(View.GONE);
		}

		// The count is put into the sum_type format string, and that number is then highlighted in
		// orange inside the text.
		String tempStr = String
				.format(CustomerReturnGoodsDetailActy.this.getString(R.string.sum_type),
						returnOrder.productCount);
		CharSequence spanStr = ReportTextUtils.highlightKeyword(tempStr, returnOrder.productCount + "",
				Color.parseColor("#ff9008"));

		goodsCountText.setText(spanStr);

		// A null or empty product list is replaced by a new empty list, so adapter.items is never
		// null and submitApproval can loop over it.
		List<ProductInfo> goodsList = returnOrder.products;
		if (goodsList == null || goodsList.size() <= 0) {
			goodsList = new ArrayList<ProductInfo>();
		}

		// A new adapter is created on each bind; its flag is true only for status 0.
		adapter = new ReturnDetailAdapter(this, "0".equals(returnOrder.returnStatus) ? true : false);

		adapter.items = goodsList;
		goodsListView.setAdapter(adapter);
		goodsListView.refreshHeight();
		// The bottom bar starts visible only for status 0, and permissions then narrow it. With
		// none of the three permissions the whole bar is hidden. Without confirm and approval,
		// only the confirm button is hidden. Otherwise, without check-back, only the back button
		// is hidden.
		bottomLayout.setVisibility("0".equals(returnOrder.returnStatus) ? View.VISIBLE : View.GONE);
		if (!ReturnGoodsPermissions.getInstance(context).hasConfirmPermission()
				&& !ReturnGoodsPermissions.getInstance(context).hasCheckBackPermission()
				&& !ReturnGoodsPermissions.getInstance(context).hasApprovalPermission()) {
			bottomLayout.setVisibility(View.GONE);
		} else if (!ReturnGoodsPermissions.getInstance(context).hasConfirmPermission()
				&& !ReturnGoodsPermissions.getInstance(context).hasApprovalPermission()) {
			confirmButton.setVisibility(View.GONE);
		} else if (!ReturnGoodsPermissions.getInstance(context).hasCheckBackPermission()) {
			backButton.setVisibility(View.GONE);
		}

		submitText.setText(returnOrder.returnEmpName + " " + returnOrder.returnTime + " ["
				+ getString(R.string.submit) + "]");
		// 判断订单状态
		if ("0".equals(returnOrder.returnStatus)) {

			((ImageView) footerView.findViewById(R.id.iv_dot_tj)).setImageDrawable(
					getResources().getDrawable(R.drawable.shape_dot_51bd89_6dp));
			submitText.setTextColor(Color.parseColor("#51bd89"));
			approvalLayout.setVisibility(View.GONE);
		} else {
			((ImageView) footerView.findViewById(R.id.iv_dot_tj)).setImageDrawable(
					getResources().getDrawable(R.drawable.shape_dot_e0e0e0_6dp));
			submitText.setTextColor(Color.parseColor("#1a1a1a"));
			approvalLayout.setVisibility(View.VISIBLE);

			if ("2".equals(returnOrder.returnStatus)) {
				confirmText.setTextColor(Color.parseColor("#51bd89"));
				confirmText.setText(returnOrder.confirmEmpName + " " + returnOrder.confirmTime + " ["
						+ getString(R.string.rg_check_back) + "]" + "  " + returnOrder.cancelReason);
			} else {
				confirmText.setTextColor(Color.parseColor("#51bd89"));
				confirmText.setText(returnOrder.confirmEmpName + " " + returnOrder.confirmTime + " ["
						+ getString(R.string.rg_check_pass) + "]");
			}

		}

		// The storehouse row is shown only when a storehouse name is present.
		if (!TextUtils.isEmpty(returnOrder.storehouseName)) {
			storehouseLayout.setVisibility(View.VISIBLE);
			storehouseText.setText(returnOrder.storehouseName);
		} else {
			storehouseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the reason as data.cancel_reason together with the order id and requestToken.
	 * revokeOrder sends the same keys through DeleteReturnRequest instead.
	 */
	public void cancelOrder(String cancelReason) {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(CustomerReturnGoodsDetailActy.this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data.id", returnOrder.id);
		params.put("data.cancel_reason", cancelReason);
		params.put("data.token", requestToken);
		ReturnReportThread myThread = new ReturnReportThread(handler,
				new CancelReturnRequest(token, params));
		myThread.start();
	}

	/**
	 * Set to this in onCreate before initViews runs, because initViews inflates the headers
	 * through it.
	 */
	Context context;

	/**
	 * Kept as a field because bindData looks up the submit dot image inside it.
	 */
	View footerView;

	/**
	 * The two header layouts are added in order, detail info first and then goods count, and the
	 * footer goes after the rows. The title bar's left, action and print controls all send their
	 * clicks to onClick.
	 */
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.rgoda_tb);
		titleBar.titleText.setText(getString(R.string.rg_sale_order_list));
		titleBar.leftButton.setOnClickListener(CustomerReturnGoodsDetailActy.this);
		titleBar.leftContainer.setOnClickListener(CustomerReturnGoodsDetailActy.this);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.actionButton.setOnClickListener(CustomerReturnGoodsDetailActy.this);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.printPreviewIcon.setVisibility(View.VISIBLE);
		titleBar.printPreviewIcon.setBackgroundResource(R.drawable.print_preview_selector);
		titleBar.printPreviewIcon.setOnClickListener(CustomerReturnGoodsDetailActy.this);

		bottomLayout = (LinearLayout) findViewById(R.id.rgoda_ll_bottom);
		headerView = LayoutInflater.from(context).inflate(
				R.layout.return_goods_order_detail_item_1, null);
		countHeaderView = LayoutInflater.from(context).inflate(
				R.layout.return_goods_order_detail_item_2, null);
		storehouseLayout = (LinearLayout) headerView.findViewById(R.id.rgoda_ll_storehouse);
		storehouseText = (TextView) headerView.findViewById(R.id.rgoda_tv_storehouse);
		relatedOrderText = (TextView) headerView.findViewById(R.id.tv_gl_dd);
		deliveryManText = (TextView) headerView.findViewById(R.id.tv_peisongyuan);
		storehouseExplainText = (TextView) headerView.findViewById(R.id.rgoda_tv_storehouse_expain);
		orderMoneyText = (TextView) headerView.findViewById(R.id.rgoda_tv_order_money);
		orderExplainText = (TextView) headerView.findViewById(R.id.rgoda_tv_order_expain);
		customerNameText = (TextView) headerView.findViewById(R.id.rgoda_tv_customer_name);
		orderCodeText = (TextView) headerView.findViewById(R.id.rgoda_tv_order_code);
		returnTimeText = (TextView) headerView.findViewById(R.id.rgoda_tv_return_time);
		goodsMoneyText = (TextView) headerView.findViewById(R.id.rgoda_tv_goods_money);
		remarkText = (TextView) headerView.findViewById(R.id.rgoda_tv_remark);
		remarkLayout = (LinearLayout) headerView.findViewById(R.id.rgoda_ll_remark);
		supplierLayout = (LinearLayout) headerView.findViewById(R.id.rgoda_ll_supplier);
		supplierText = (TextView) headerView.findViewById(R.id.rgoda_tv_supplier);
		contentLayout = (LinearLayout) headerView.findViewById(R.id.llContent);
		returnTypeLayout = (LinearLayout) headerView
				.findViewById(R.id.order_detail_info_return_order_type_ll);
		returnTypeText = (TextView) headerView
				.findViewById(R.id.order_detail_info_return_order_type_tv);
		statusIcon = (TextView) headerView.findViewById(R.id.rgoda_tv_status_icon);
		goodsCountText = (TextView) countHeaderView.findViewById(R.id.rgoda_tv_goods_count);
		backButton = (Button) findViewById(R.id.rgoda_btn_back);
		confirmButton = (Button) findViewById(R.id.rgoda_btn_ok);
		goodsListView = (CustomListview) findViewById(R.id.rgoda_clv_list);
		goodsListView.addHeaderView(headerView);
		goodsListView.addHeaderView(countHeaderView);

		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		footerView = LayoutInflater.from(CustomerReturnGoodsDetailActy.this).inflate(
				R.layout.sales_detail_footer, null);
		submitText = (TextView) footerView.findViewById(R.id.tvSp);
		confirmText = (TextView) footerView.findViewById(R.id.tvQr);
		amountText = (TextView) footerView.findViewById(R.id.je_tv);
		approvalLayout = footerView.findViewById(R.id.ll_sp_qr);
		goodsListView.addFooterView(footerView);
	}

	/**
	 * Uses the same parameters as cancelOrder, but sends them as a DeleteReturnRequest.
	 */
	public void revokeOrder(String revokeReason) {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(CustomerReturnGoodsDetailActy.this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data.id", returnOrder.id);
		params.put("data.cancel_reason", revokeReason);
		params.put("data.token", requestToken);
		ReturnReportThread myThread = new ReturnReportThread(handler,
				new DeleteReturnRequest(token, params));
		myThread.start();
	}

	/**
	 * Hides the keyboard before closing. When no view has focus, getCurrentFocus returns null, and
	 * the resulting exception is caught and logged so finishing still happens.
	 */
	@Override
	public void finish() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/**
	 * Hides the keyboard in the same way when the screen pauses; a null focus is caught here too.
	 */
	@Override
	protected void onPause() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Actions are chosen from the status and permissions read at click time, not from what
	 * bindData showed earlier.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_btn_right:
			// Repeats bindData's tests in the same order, so each button label leads to its
			// matching action: menu, reconfirm dialog "5", or copy.
			if (("2".equals(returnOrder.returnStatus) || "0".equals(returnOrder.returnStatus))
					&& LoginConfig.getInstance().getPersonUserId(context).equals(returnOrder.returnEmpId + "")) {
				showMoreMenu();

			} else if ("3".equals(returnOrder.returnStatus)
					&& ReturnGoodsPermissions.getInstance(context).hasConfirmPermission()) {
				// 再确认
				showConfirmDialog("5");
			} else if ("1".equals(returnOrder.returnStatus)) {
				// 已完结
				copyOrder();
			}

			break;
		case R.id.btb_ib_left:
		case R.id.btb_rl_left:
			back();
			break;

		case R.id.print_preview:
			printOrder();
			break;
		case R.id.rgoda_btn_back:
			showReasonPopup(ReasonType.CANCEL);
			break;
		// Approval permission is checked first, so a user who also has confirm permission gets
		// dialog "4", not "1".
		case R.id.rgoda_btn_ok:
			if (ReturnGoodsPermissions.getInstance(context).hasApprovalPermission()) {
				showConfirmDialog("4");
			} else if (ReturnGoodsPermissions.getInstance(context).hasConfirmPermission()) {
				showConfirmDialog("1");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_goods_order_detail_acty);
		ReturnGoodsPermissions.getInstance(this).refreshPermissions();

		context = this;
		orderId = getIntent().getStringExtra("id");
		orderNo = getIntent().getStringExtra("no");
		if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(orderNo)) {
			CustomToast.show(context, getString(R.string.param_error), Toast.LENGTH_LONG);
			return;
		}

		returnPositionValue = getIntent().getIntExtra(
				"RETURN_GOODS_RETURN_POSITION", -1);

		initViews();

		// Views are ready at this point; the loader gets a ProgressCallback bound to this screen,
		// and the screen then registers with EventCenter.
		CustomerLoader.load(context, true, false, new ProgressCallback(this));
		EventCenter.getInstance().addObserver(this);
	}
}
