/*
 * Shows one order's detail: header fields, contact lines and a product list, with a print preview
 * entry. onCreate reads the order id and copy flag from the intent and builds the response handler
 * and a failure tip dialog. It then starts CustomerLoader with a DetailProgressCallback and
 * registers with EventCenter. loadDetail sends an OrderDetailRequest on a RequestThread whose
 * results go to that handler. initViews needs orderData filled, and bindListeners needs the views
 * initViews finds. One onClick method serves both the views and the tip dialog.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dms.chepuxiaoshou.adapter.CartDetailAdapter;
import com.wellavan.lightapp.dms.chepuxiaoshou.net.RequestThread;
import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.OrderDetailRequest;
import com.wellavan.lightapp.dms.chepuxiaoshou.permission.OrderPermission;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

import java.util.Map;
import java.util.UUID;

public class DMSCPDetailActivity extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

	private LinearLayout supplierLayout;
	private LinearLayout remarkLayout;
	private LinearLayout dateLayout;
	/**
	 * Its listener is this activity, so its button clicks arrive in onClick.
	 */
	ConfirmDialog tipDialog;

	private TextView nameText;
	private TextView addressText;
	private TextView dateText;
	private TextView typeText;
	private TextView orderNoText;
	private TextView supplierText;
	private TextView yqrText;
	private TextView remarkText;
	private TextView storehouseText;

	private TextView titleText;
	private TextView printPreviewView;
	private TextView rightTopText;
	private ImageView topLeftImage;

	private ListView productListView;
	private CartDetailAdapter productAdapter;
	private LinearLayout contentLayout;

	private Handler handler;

	private String uuid = UUID.randomUUID().toString();
	OrderInfo orderData;
	
	/**
	 * Defaults to true, both here and when the intent has no isShowCopy extra.
	 */
	private boolean showCopy=true;
	private String orderId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dms_cp_layout_detail);
		readIntent();
		initHandler();

		// 提示框
		tipDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				getString(R.string.order_get_failed),
				ConfirmDialog.TYPE_DEFAULT, this);
		CustomerLoader.load(mContext,true, false, new DetailProgressCallback(this));
		EventCenter.getInstance().addObserver(this);
	}

	private void initHandler() {
		handler = new DetailResponseHandler(this);
	}

	private void readIntent() {
		Intent intent = getIntent();
		showCopy = getIntent().getBooleanExtra("isShowCopy",
				true);
		orderId = intent.getStringExtra("orderId");
	}

	/**
	 * The token comes from LoginConfig. The request runs on its own thread and reports to the
	 * handler built in initHandler, so initHandler has to run first, as onCreate ensures.
	 */
	void loadDetail() {
		this.showProgressDialog("");
		String token = LoginConfig.getInstance()
				.getToken(this);
		OrderDetailRequest request = new OrderDetailRequest(token,
				this.orderId);
		new RequestThread(this.handler, request).start();
	}

	/**
	 * Needs orderData set, with non-null products and extColumns, since both are read without
	 * checks.
	 */
	void initViews() {

		topLeftImage = (ImageView) this
				.findViewById(R.id.order_topbar_img_left);
		rightTopText = (TextView) this
				.findViewById(R.id.order_topbar_tv_right);
		printPreviewView = (TextView) this
				.findViewById(R.id.print_preview_iv);
		printPreviewView.setOnClickListener(this);
		rightTopText.setOnClickListener(this);
		titleText = (TextView) this
				.findViewById(R.id.order_topbar_tv_center);
		titleText.setText(getResources().getString(
				R.string.chepu_detail_title));

		productListView = (ListView) this
				.findViewById(R.id.order_detail_product_lv);
		productAdapter = new CartDetailAdapter(this, orderData.products);
		// The header is inflated without a parent and is added to the list only at the end,
		// through addHeaderView.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dms_cp_detail_header, null);
		contentLayout = (LinearLayout) view.findViewById(R.id.llContent);

		// 日期
		dateLayout = (LinearLayout) view
				.findViewById(R.id.order_detail_info_date_ll);
		yqrText = (TextView) view
				.findViewById(R.id.order_detail_info_yqr_tv);
		addressText = (TextView) view
				.findViewById(R.id.order_detail_info_shdz_tv);
		addressText.setText(orderData.receiveAddr);
		storehouseText = (TextView) view
				.findViewById(R.id.order_detail_storehouse_tv);
		storehouseText.setText(orderData.fromStorehouseName);

		nameText = (TextView) view
				.findViewById(R.id.order_detail_info_name_tv);
		nameText.setText(orderData.cmName);

		// The submit date row hides when StringUtils.isEmpty accepts createTimeStr.
		if (StringUtils.isEmpty(orderData.createTimeStr)) {
			view.findViewById(R.id.order_detail_info_submit_date_ll)
					.setVisibility(View.GONE);
		} else {
			TextView submitDateTextView = (TextView) view
					.findViewById(R.id.order_detail_info_submit_date_tv);
			submitDateTextView.setText(orderData.createTimeStr);
		}
		// The print preview shows only with create-order permission and the copy flag; the
		// top-right text is always hidden.
		if (OrderPermission.getInstance().canCreateOrder() && showCopy) {
			this.printPreviewView.setVisibility(View.VISIBLE);
		} else {
			this.rightTopText.setVisibility(View.GONE);
			this.printPreviewView.setVisibility(View.GONE);
		}
		this.rightTopText.setVisibility(View.GONE);
		yqrText.setVisibility(View.GONE);

		typeText = (TextView) view
				.findViewById(R.id.order_detail_info_type_tv);
		// sum_type is formatted with productCount, and the text of products.size() is passed to
		// highlightKeyword as the keyword, with the orange #ff9008; with three products the
		// keyword is "3".
		typeText.setText(ReportTextUtils.highlightKeyword(
				String.format(getString(R.string.sum_type),
						orderData.productCount), String.valueOf(orderData.products
						.size()), Color.parseColor("#ff9008")));
		dateText = (TextView) view
				.findViewById(R.id.order_detail_info_date_tv);

		// 日期
		if (orderData.date == null
				|| "".equals(orderData.date)) {
			dateLayout.setVisibility(View.GONE);
			dateText.setText("");
		} else {
			dateText.setText(orderData.date);
		}

		orderNoText = (TextView) view
				.findViewById(R.id.order_detail_info_order_no_tv);
		orderNoText.setText(orderData.orderNo);

		// 经销商
		supplierLayout = (LinearLayout) view
				.findViewById(R.id.order_detail_info_supplier_ll);
		supplierText = (TextView) view
				.findViewById(R.id.order_detail_info_supplier_tv);
		if (orderData.supplyName == null
				|| "".equals(orderData.supplyName)) {
			supplierLayout.setVisibility(View.GONE);

		} else {
			supplierText.setText(orderData.supplyName);
		}
		// 备注
		remarkLayout = (LinearLayout) view
				.findViewById(R.id.order_detail_info_remark_ll);
		remarkText = (TextView) view
				.findViewById(R.id.order_detail_info_remark_tv);
		if (orderData.remark == null
				|| "".equals(orderData.remark)) {
			remarkLayout.setVisibility(View.GONE);
		} else {
			remarkText.setText(orderData.remark);
		}
		// One params object with a 4dp top margin is shared by every contact line.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = StringUtils.dip2px(mContext, 4.0f);
		// Each extColumns entry adds a grey line reading contactPhone, a full-width colon, then
		// contactName; the map's iteration order sets the line order.
		for (Map.Entry<String, ChexiaoContact> item : orderData.extColumns
				.entrySet()) {
			ChexiaoContact data = item.getValue();
			TextView contactText = new TextView(mContext);
			contactText.setTextColor(Color.parseColor("#999999"));
			// getDimension returns pixels while setTextSize(float) takes sp, hence the px2sp
			// conversion.
			contactText.setTextSize(StringUtils.px2sp(
					mContext,
					getResources().getDimension(
							R.dimen.order_sales_store_size)));
			contactText.setText((new StringBuilder())
					.append(data.contactPhone).append("\uff1a")
					.append(data.contactName).toString());
			contentLayout.addView(contactText, params);
		}

		// The header goes in before setAdapter, which older Android versions require for list
		// headers.
		this.productListView.addHeaderView(view);
		this.productListView.setAdapter(productAdapter);
	}

	/**
	 * Only the back image is wired here, because print preview and the top-right text got their
	 * listeners in initViews. initViews must run first, or topLeftImage is still null.
	 */
	void bindListeners() {
		this.topLeftImage.setOnClickListener(this);

	}

	private void openPrintPreview() {
		Intent intent = new Intent(mContext,
				PrintPreviewActivity.class);
		intent.putExtra("function_type", "CPXS");
		// orderData travels as an intent extra, which the putExtra overloads allow only for
		// Serializable or Parcelable types.
		intent.putExtra("data", orderData);
		startActivity(intent);
	}

	/**
	 * Serves both View.OnClickListener and ConfirmDialogListener. button3 closes the tip dialog
	 * before going back.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.print_preview_iv:
			openPrintPreview();
			break;
		case R.id.button3:
			tipDialog.dismiss();
			back();
			break;
		default:
			break;
		}
	}

}
