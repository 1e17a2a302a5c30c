/*
 * Shows one transfer order fetched from the server and lets the user approve, void, delete, copy,
 * modify or print it. onCreate loads the warehouse settings, builds three confirmation dialogs and
 * calls requestDetail, which runs a request on a RequestThread that reports back as messages on
 * the handler field. Once detail holds the loaded order, initViews fills the list header, footer
 * and buttons from it, and bindClickListeners wires the buttons it found. Confirmed dialogs send
 * approve or delete requests that reuse one requestId per screen. Copy and modify seed a product
 * cache and the warehouse settings before opening AddDBDActivity.
 */
package com.wellavan.lightapp.diaobodan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.diaobodan.adapter.DBDDetailAdapter;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.diaobodan.net.RequestThread;
import com.wellavan.lightapp.diaobodan.response.ApproveRequest;
import com.wellavan.lightapp.diaobodan.response.CancelRequest;
import com.wellavan.lightapp.diaobodan.response.DeleteRequest;
import com.wellavan.lightapp.diaobodan.response.DetailRequest;
import com.wellavan.lightapp.diaobodan.warehouse.WarehouseSettings;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DBDDetailActivity extends WqBaseActivity implements OnClickListener {

	private ImageView backImage;
	private TextView topRightText;
	private TextView titleText;

	private TextView codeText;
	private TextView statusText;
	private TextView typeText;
	private LinearLayout dateLayout;
	private TextView dateText;
	private LinearLayout empLayout;
	private TextView empText;
	private TextView outWarehouseText;
	private TextView inWarehouseText;
	private LinearLayout remarkLayout;
	private TextView remarkText;

	private TextView submitText;

	private TextView confirmText;
	private View confirmLayout;

	private TextView printView;

	private ListView productList;
	private DBDDetailAdapter productAdapter;

	private LinearLayout bottomLayout;
	private Button cancelButton;
	private Button okButton;

	ConfirmDialog deleteDialog;
	private ConfirmDialog confirmDialog;
	private ConfirmDialog cancelDialog;

	/**
	 * Taken from the isShowCopy intent extra in readShowCopyFlag; false hides the top-right button
	 * whatever the permissions.
	 */
	private boolean showCopy = true;

	enum OrderType {
		TH, HK, DBD
	};

	/**
	 * Read only in initViews; any value other than DBD, including null, hides the top-right
	 * button.
	 */
	OrderType type;

	/**
	 * Null until the detail message arrives; initViews, onClick, the popup and every send method
	 * dereference it, so they may only run after it is set.
	 */
	TransferOrder detail;

	private Handler handler;

	/**
	 * Generated once per screen instance, so cancel, approve and delete requests from the same
	 * screen all carry the same id.
	 */
	private String requestId = UUID.randomUUID().toString();

	/**
	 * Set to true only after a successful approve or cancel reply in the handler built by
	 * initHandler.
	 */
	boolean dataUpdate = false;

	/** Set when the user confirms the server's approval question; sent as isGoOnSave. */
	boolean hasLoaded = false;

	/**
	 * Builds a Handler that turns request results into UI actions: each result dismisses the
	 * progress dialog and is then dispatched on msg.what.
	 */
	private void initHandler() {

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Done before the switch so the dialog closes even for an unmatched what code,
				// since each send method opens one first.
				dismissProgressDialog();

				switch (msg.what) {
				case MessageID.MSG_ID_DBD_APPROVE:
					if (msg.arg1 == MessageID.SUCCESS) {

						// Success alone is not enough: arg2 must also be positive, so a success
						// with arg2 of 0 shows the same network error toast as a failure.
						if (msg.arg2 > 0) {
							dataUpdate = true;

							setResult(RESULT_OK);
							back();
						} else {
							showToast(getString(R.string.neterror));
						}

					} else {
						showToast(getString(R.string.neterror));
					}
					break;
				case MessageID.MSG_ID_DBD_CANCEL:// 作废
					if (msg.arg1 == MessageID.SUCCESS) {

						if (msg.arg2 > 0) {
							dataUpdate = true;

							setResult(RESULT_OK);
							back();
						} else {
							showToast(getString(R.string.neterror));
						}

					} else {
						showToast(getString(R.string.neterror));
					}

					break;
				// Same success rule as approve and cancel, but dataUpdate is left untouched.
				case MessageID.MSG_ID_DBD_CONFIRM:// 确认
					if (msg.arg1 == MessageID.SUCCESS) {
						if (msg.arg2 > 0) {
							setResult(RESULT_OK);
							back();
						} else {
							showToast(getString(R.string.neterror));
						}

					} else {
						showToast(getString(R.string.neterror));
					}
					break;
				case MessageID.MSG_ID_DBD_DELETE:// 删除
					if (msg.arg1 == MessageID.SUCCESS) {
						if (msg.arg2 > 0) {
							setResult(RESULT_OK);
							back();
						} else {
							showToast(getString(R.string.neterror));
						}

					} else {
						showToast(getString(R.string.neterror));
					}
					break;
				case MessageID.MSG_ID_DBD_DETAIL:// 详情
					if (msg.arg1 == MessageID.SUCCESS) {
						// The order must be stored before initViews, which reads it throughout,
						// and bindClickListeners must follow initViews because it uses the buttons
						// found there.
						detail = (TransferOrder) msg.obj;

						initViews();
						bindClickListeners();
					} else {
						showToast(getString(R.string.neterror));
					}
					break;
				case MessageID.MSG_ID_DBD_PRINT:// 打印
					break;
				}

				// After normal handling, the message is forwarded once to EventBusUtils if its
				// what code appears in eventArray; the loop stops at the first match.
				for (int i = 0; i < EventBusUtils.eventArray.length; i++) {
					if (EventBusUtils.eventArray[i] == msg.what ) {
						EventBusUtils.sendWeiXinCheckOrderEvent(DBDDetailActivity.this,
								msg.what, msg.arg1, msg.arg2, msg.obj);
						break;
					}
				}
			}
		};
	}

	/**
	 * 取消单据
	 */
	final void sendCancel(TransferOrder soData) {

		// Sends the order id with the current detail's modifyTime and the screen's requestId,
		// authenticated with auth_code rather than the login token.
		showProgressDialog("");

		CancelRequest request = new CancelRequest(auth_code, soData.id,
				detail.modifyTime, requestId);

		RequestThread thread = new RequestThread(handler, request);
		thread.start();

	}

	/**
	 * 审批
	 */
	final void sendApprove(TransferOrder soData, boolean isApprove) {

		// isApprove is sent as "1" for true and "0" for false, together with the order's
		// modifyTime and the per-screen requestId.
		showProgressDialog("");

		String token = LoginConfig.getInstance().getToken(this);

		ApproveRequest request = new ApproveRequest(token, soData.id, soData.modifyTime,
				isApprove ? "1" : "0", requestId);

		RequestThread thread = new RequestThread(handler, request);
		thread.start();

	}

	private void readShowCopyFlag() {
		// Defaults to true when the caller passes no isShowCopy extra.
		showCopy = getIntent().getBooleanExtra("isShowCopy", true);
	}

	/**
	 * 删除
	 */
	final void sendDelete(TransferOrder soData) {

		showProgressDialog("");

		DeleteRequest request = new DeleteRequest(auth_code, soData.id,
				detail.modifyTime, requestId);

		RequestThread thread = new RequestThread(handler, request);
		thread.start();

	}

	private void requestDetail() {
		showProgressDialog("");

		String token = LoginConfig.getInstance().getToken(this);

		// The order id comes from the "id" intent extra; without that extra, null is passed to
		// DetailRequest.
		DetailRequest request = new DetailRequest(token,
				getIntent().getStringExtra("id"));

		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * Finds the top bar views, inflates the header and footer into the product list and sets
	 * visibility from detail's status, cancelled flag and the warehouse permissions. It needs
	 * detail and detail.products to be non-null.
	 */
	final void initViews() {
		backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		topRightText = (TextView) findViewById(R.id.order_topbar_tv_right);
		printView = findViewById(R.id.print_preview_iv);
		printView.setOnClickListener(this);

		topRightText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleText.setText(getResources().getString(R.string.allocation_detail));

		productList = (ListView) findViewById(R.id.product_lv);

		// The adapter's flag is true only for status "1".
		productAdapter = new DBDDetailAdapter(this, detail.products,
				"1".equals(detail.status));

		View headerView = LayoutInflater.from(this).inflate(
				R.layout.dbd_detail_header, null);

		dateLayout = headerView.findViewById(R.id.allocation_date_ll);
		empLayout = headerView.findViewById(R.id.emp_ll);

		empText = (TextView) headerView.findViewById(R.id.tvEmp);
		// Visibility is decided by emp, but the text shown is empName.
		if (detail.emp != null && !"".equals(detail.emp)) {
			empText.setText(detail.empName);
		} else {
			empLayout.setVisibility(View.GONE);
			empText.setText("");
		}

		statusText = (TextView) headerView.findViewById(R.id.info_yqr_iv);
		codeText = (TextView) headerView.findViewById(R.id.code_tv);
		codeText.setText(detail.code);
		// The top-right button appears only with edit permission and when the caller did not pass
		// isShowCopy false. type is set by DBDDetailHandler from the warehouse types before this
		// runs: only a plain transfer (DBD) keeps the menu button for pending orders.
		if (WarehouseSettings.getInstance(this).hasEditPermission() && showCopy) {

			topRightText.setVisibility(View.VISIBLE);

			// Example: with edit permission, a status "1" DBD order keeps the button with the copy
			// icon, and a click then calls copyRecord; a status "0" non-DBD order gets an icon but
			// stays hidden.
			if ("0".equals(detail.status) || "2".equals(detail.status)) {

				if (type == OrderType.DBD) {
					topRightText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.top_dot_selector, 0, 0, 0);
				} else {
					topRightText.setVisibility(View.GONE);
					topRightText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.cx_copy_click, 0, 0, 0);
				}

			} else {
				if (type != OrderType.DBD) {
					topRightText.setVisibility(View.GONE);
				}

				topRightText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.cx_copy_click, 0, 0, 0);
			}
		} else {
			topRightText.setVisibility(View.GONE);
		}

		// Printing is offered for any order that is not cancelled, whatever its status.
		if (!detail.cancelled) {
			printView.setVisibility(View.VISIBLE);
			printView.setBackgroundResource(R.drawable.print_preview_selector);
			printView.setText("");
		} else {
			printView.setVisibility(View.GONE);
		}

		// cancelled takes precedence over status; a non-cancelled order with a status other than
		// "0" or "1", such as "2", has no status label.
		if (detail.cancelled) {
			statusText.setText(mContext.getString(R.string.dbd_status_3));
			statusText
					.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
		} else if ("0".equals(detail.status)) {
			statusText.setText(mContext.getString(R.string.un_approve));
			statusText
					.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
		} else if ("1".equals(detail.status)) {
			statusText.setText(mContext.getString(R.string.has_approve));
			statusText
					.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
		} else {
			statusText.setVisibility(View.GONE);
		}

		typeText = (TextView) headerView.findViewById(R.id.info_type_tv);
		// The product count fills the sum_type format and the same count, as text, is passed as
		// the keyword to highlight in orange; with 3 products, "3" is the keyword.
		typeText.setText(ReportTextUtils.highlightKeyword(
				String.format(getString(R.string.sum_type),
						detail.products.size()), String.valueOf(detail.products.size()),
				Color.parseColor("#ff9008")));

		dateText = (TextView) headerView.findViewById(R.id.allocation_date_tv);
		if (detail.date != null && !"".equals(detail.date)) {
			dateText.setText(detail.date);
		} else {
			dateLayout.setVisibility(View.GONE);
			dateText.setText("");
		}

		outWarehouseText = (TextView) headerView
				.findViewById(R.id.out_warehouse_tv);
		outWarehouseText.setText(detail.outWarehouseName);

		inWarehouseText = (TextView) headerView
				.findViewById(R.id.in_warehouse_tv);
		inWarehouseText.setText(detail.inWarehouseName);

		remarkLayout = headerView.findViewById(R.id.remark_ll);
		remarkText = (TextView) headerView.findViewById(R.id.remark_tv);
		if (detail.remark != null && !"".equals(detail.remark)) {
			remarkText.setText(detail.remark);
		} else {
			remarkLayout.setVisibility(View.GONE);
		}

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.dbd_detail_footer, null);

		submitText = footerView.findViewById(R.id.tvSp);
		confirmText = footerView.findViewById(R.id.tvQr);
		confirmLayout = footerView.findViewById(R.id.ll_sp_qr);

		// Built by plain concatenation, so a null submitName or submitTime shows as the text null.
		submitText.setText(detail.submitName + " " + detail.submitTime + " [" + getString(R.string.submit) + "]");

		// A pending, non-cancelled order gets a green submit dot and no confirm row. Every other
		// order gets a grey dot and a green confirm line whose label reads voided for cancelled
		// orders and passed otherwise.
		if ("0".equals(detail.status) && !detail.cancelled) {
			((ImageView) footerView.findViewById(R.id.iv_dot_tj))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.shape_dot_51bd89_6dp));
			submitText.setTextColor(Color.parseColor("#666666"));
			confirmLayout.setVisibility(View.GONE);
		} else {
			((ImageView) footerView.findViewById(R.id.iv_dot_tj))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.shape_dot_e0e0e0_6dp));
			submitText.setTextColor(Color.parseColor("#666666"));
			confirmLayout.setVisibility(View.VISIBLE);
			confirmText.setTextColor(Color.parseColor("#51bd89"));

			if (detail.cancelled) {
				confirmText.setText(detail.confirmEmpName
						+ " "
						+ detail.confirmTime
						+ " [" + getString(R.string.dbd_status_3)
						+ "]" + "  "
						+ detail.reason);
			} else {
				confirmText.setText(detail.confirmEmpName
						+ " "
						+ detail.confirmTime
						+ " ["
						+ getString(R.string.rg_check_pass)
						+ "]" + "  "
						+ detail.reason);
			}

		}

		// Header and footer are added before setAdapter, which older ListView versions require.
		productList.addHeaderView(headerView);
		productList.addFooterView(footerView);
		productList.setAdapter(productAdapter);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		cancelButton = (Button) findViewById(R.id.cancle_btn);
		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setText(getString(R.string.approve));
		cancelButton.setText(getString(R.string.chexiao_cancle));

		// The approve and void buttons appear only for a pending, non-cancelled order when the
		// user has approve permission.
		if ("0".equals(detail.status) && WarehouseSettings.getInstance(this).hasApprovePermission()
				&& !detail.cancelled) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}

	}

	PopupWindow popupWindow;

	private void showPopupMenu() {

		// The popup is built once and reused. Its items (copy, optional modify, delete) are fixed
		// by detail.cancelled at first show and are not rebuilt if detail changes later.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupwindow_view = inflater.inflate(R.layout.cm_popup_list,
					null);
			ListView lvPopup = (ListView) popupwindow_view
					.findViewById(R.id.cm_lvPopup);
			// Width is two fifths of the screen, divided first in integers: a 1080 px screen gives
			// 1080 / 5 = 216, times 2 = 432 px.
			popupWindow = new PopupWindow(popupwindow_view,
					GlobalSettings.getInstance().getScreenWidth() / 5 * 2,
					LayoutParams.WRAP_CONTENT);

			List<String> popupData = new ArrayList<String>();

			popupData.add(getString(R.string.copy));

			// A cancelled order gets only copy and delete, so the menu has two items instead of
			// three.
			if (!detail.cancelled) {
				popupData.add(getString(R.string.modify));
			}

			popupData.add(getString(R.string.deletes));

			PopupItemAdapter adapterPopup = new PopupItemAdapter(
					DBDDetailActivity.this, popupData, false, "");
			lvPopup.setAdapter(adapterPopup);
			lvPopup.setBackgroundResource(R.drawable.popup_bg_right);

			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that, together with setOutsideTouchable, a touch
			// outside the popup dismisses it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			lvPopup.setOnItemClickListener(new DBDDetailItemClickListener(
					DBDDetailActivity.this, adapterPopup, lvPopup));
		}

		// Shown below the top-right button, shifted 110 dp left and 10 dp up.
		popupWindow.showAsDropDown(topRightText,
				-StringUtils.dipToPx(DBDDetailActivity.this, 110.0F),
				-StringUtils.dipToPx(DBDDetailActivity.this, 10.0F));
		// 显示窗口
	}

	/**
	 * Must run after initViews, because these buttons are found there and are null before it.
	 */
	final void bindClickListeners() {
		backImage.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/**
	 * Opens AddDBDActivity in modify mode with the whole order as the "dbd" extra. It then writes
	 * the order's products into the product cache and both warehouses into WarehouseSettings
	 * before starting the activity.
	 */
	final void modifyRecord() {
		Intent intent = new Intent(mContext, AddDBDActivity.class);
		intent.putExtra("dbd", detail);
		intent.putExtra("modify", true);
		intent.putExtra("isShowAlert", false);

		boolean isSeniorVisit = false;
		if (getIntent().hasExtra("seniorVisitId")) {
			isSeniorVisit = true;
			intent.putExtra("seniorVisitId",
					getIntent().getStringExtra("seniorVisitId"));
			intent.putExtra("isSeniorVisit", true);
		}

		// The cache key depends only on whether the caller passed a seniorVisitId extra, so
		// senior-visit edits and normal edits use separate keys.
		String cacheKey;
		if (isSeniorVisit) {
			cacheKey = "dbd_sv_cache";
		} else {
			cacheKey = "dbd_cache";
		}

		// deletePdCachesByCustomer is called with the key before inserting, and each product gets
		// the key stamped on it before its insert.
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
				cacheKey);

		for (ProductInfo item : detail.products) {
			item.setCacheKey(cacheKey);
			JxcCacheManager.getInstance(mContext).insertPdCache(item);
		}

		ChexiaoCheckItem inCw = new ChexiaoCheckItem();
		inCw.code = detail.inWarehouseId;
		inCw.label = detail.inWarehouseName;

		ChexiaoCheckItem outCw = new ChexiaoCheckItem();
		outCw.code = detail.outWarehouseId;
		outCw.label = detail.outWarehouseName;

		// In and out warehouses are rebuilt as ChexiaoCheckItem objects with the id as code and
		// the name as label, then stored in the shared WarehouseSettings instance.
		WarehouseSettings.getInstance(mContext).setInWarehouse(inCw);
		WarehouseSettings.getInstance(mContext).setOutWarehouse(outCw);

		startActivity(intent);

	}

	/**
	 * Seeds the product cache and warehouse settings just like modifyRecord, but passes no "dbd"
	 * or "modify" extra, so AddDBDActivity receives only the senior-visit and isShowAlert extras.
	 */
	final void copyRecord() {
		Intent intent = new Intent(mContext, AddDBDActivity.class);

		boolean isSeniorVisit = false;
		if (getIntent().hasExtra("seniorVisitId")) {
			isSeniorVisit = true;
			intent.putExtra("seniorVisitId",
					getIntent().getStringExtra("seniorVisitId"));
			intent.putExtra("isSeniorVisit", true);
		}

		intent.putExtra("isShowAlert", false);

		String cacheKey;
		if (isSeniorVisit) {
			cacheKey = "dbd_sv_cache";
		} else {
			cacheKey = "dbd_cache";
		}

		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
				cacheKey);

		for (ProductInfo item : detail.products) {
			item.setCacheKey(cacheKey);
			JxcCacheManager.getInstance(mContext).insertPdCache(item);
		}

		ChexiaoCheckItem inCw = new ChexiaoCheckItem();
		inCw.code = detail.inWarehouseId;
		inCw.label = detail.inWarehouseName;

		ChexiaoCheckItem outCw = new ChexiaoCheckItem();
		outCw.code = detail.outWarehouseId;
		outCw.label = detail.outWarehouseName;

		WarehouseSettings.getInstance(mContext).setInWarehouse(inCw);
		WarehouseSettings.getInstance(mContext).setOutWarehouse(outCw);

		startActivity(intent);

	}

	/**
	 * 打印调拨单
	 */
	private void printDb() {
		// Each print method differs only in the function_type extra; all pass the full order as
		// "data".
		Intent intent = new Intent(mContext, PrintPreviewActivity.class);
		intent.putExtra("function_type", "DB");
		intent.putExtra("data", detail);
		startActivity(intent);
	}

	/**
	 * 打印预览（TIH）
	 */
	private void printTih() {
		Intent intent = new Intent(mContext, PrintPreviewActivity.class);
		intent.putExtra("function_type", "TIH");
		intent.putExtra("data", detail);
		startActivity(intent);
	}

	/**
	 * 打印预览（HK）
	 */
	private void printHk() {
		Intent intent = new Intent(mContext, PrintPreviewActivity.class);
		intent.putExtra("function_type", "HK");
		intent.putExtra("data", detail);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			// The void button only opens the confirmation; the request is sent from
			// cancelActionListener.
			cancelDialog.show();
			break;
		case R.id.ok_btn:
			String checkResult = "";

			// Approval is refused for any order dated before 2017-07-01. A null or unparsable
			// detail.date throws here, and the catch below shows the date tip instead of the
			// dialog.
			try {
				if ((new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
						.parse(detail.date).getTime() < (new SimpleDateFormat(
						"yyyy-MM-dd", Locale.getDefault())).parse("2017-07-01")
						.getTime()) {
					showToast(getString(R.string.dbd_date_tip_2));
					return;
				}

				// The product check is skipped when the settings say so; otherwise a non-empty tip
				// text from the adapter blocks approval and is shown instead.
				if (!WarehouseSettings.getInstance(mContext).skipProductCheck()) {
					checkResult = productAdapter.buildCheckTips();
				}
				if (StringUtils.isEmpty(checkResult)) {
					confirmDialog.show();
				} else {
					showToast(checkResult);
				}

			} catch (Exception e) {
				e.printStackTrace();
				showToast(getString(R.string.dbd_date_tip_2));
			}

			break;
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.order_topbar_tv_right:

			// Pending ("0") or status "2" orders open the copy/modify/delete popup; any other
			// status copies directly.
			if ("0".equals(detail.status) || "2".equals(detail.status)) {
				showPopupMenu();
			} else {
				copyRecord();
			}

			break;
		case R.id.print_preview_iv:

			// The print layout follows the order type: "2" prints as TIH, "3" as HK, and anything
			// else, including null, as DB.
			if ("2".equals(detail.getOrderType())) {
				printTih();
			} else if ("3".equals(detail.getOrderType())) {
				printHk();
			} else {
				printDb();
			}

			break;
		}

	}

	/**
	 * 作废
	 */
	ConfirmDialog.ActionClickListener cancelActionListener = new ConfirmDialog.ActionClickListener() {
		@Override
		public void actionClick(View v, int which) {
			// Voiding is sent as sendApprove with false, so it goes out as an ApproveRequest
			// carrying "0"; button1 is the OK button set up in onCreate.
			if (v.getId() == R.id.button1) {// 是
				cancelDialog.dismiss();
				sendApprove(detail, false);
			} else {// 否
				cancelDialog.dismiss();
			}
		}
	};

	/**
	 * 删除
	 */
	ConfirmDialog.ActionClickListener deleteActionListener = new ConfirmDialog.ActionClickListener() {
		@Override
		public void actionClick(View v, int which) {
			// Only button1 deletes; any other button just closes the dialog.
			if (v.getId() == R.id.button1) {// 是
				deleteDialog.dismiss();
				sendDelete(detail);
			} else {// 否
				deleteDialog.dismiss();
			}
		}
	};

	/**
	 * 确认
	 */

	ConfirmDialog.ActionClickListener confirmActionListener = new ConfirmDialog.ActionClickListener() {
		@Override
		public void actionClick(View v, int which) {
			// button1 sends approval with "1"; any other button just closes the dialog.
			if (v.getId() == R.id.button1) {// 是
				confirmDialog.dismiss();
				sendApprove(detail, true);
			} else {// 否
				confirmDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbd_layout_detail);

		// Settings are loaded before requestDetail so the permission checks in initViews read the
		// current configuration.
		WarehouseSettings.getInstance(this).loadConfig();
		// Read before the detail request so showCopy is set when initViews runs.
		readShowCopyFlag();

		handler = new DBDDetailHandler(this);

		// The listener fields are instance initializers, so they already exist when the dialogs
		// are built here; button1 is OK and button2 is cancel in each dialog.
		deleteDialog = new ConfirmDialog(mContext, "",
				getString(R.string.delete_record_ask),
				ConfirmDialog.STYLE_NORMAL, deleteActionListener);

		deleteDialog.setButton(getString(R.string.ok), R.id.button1);
		deleteDialog.setButton(getString(R.string.cancel), R.id.button2);

		cancelDialog = new ConfirmDialog(mContext, "",
				getString(R.string.zuofei_record_ask),
				ConfirmDialog.STYLE_NORMAL, cancelActionListener);

		cancelDialog.setButton(getString(R.string.ok), R.id.button1);
		cancelDialog.setButton(getString(R.string.cancel), R.id.button2);

		confirmDialog = new ConfirmDialog(mContext, "",
				getString(R.string.confirm_record_ask),
				ConfirmDialog.STYLE_NORMAL, confirmActionListener);

		confirmDialog.setButton(getString(R.string.ok), R.id.button1);
		confirmDialog.setButton(getString(R.string.cancel), R.id.button2);
		// Sent last, after the handler and all dialogs exist, since the reply builds the views and
		// enables buttons that open these dialogs.
		requestDetail();
	}

}
