/*
 * Shows one order's detail and, depending on its status and the user's permissions, offers
 * confirm, reject, ship and reconfirm actions. onCreate reads the order id and local picture paths
 * from the intent, builds the handler, the error dialog and the two reason dialogs, then starts a
 * customer load with a listener. requestOrderDetail starts a detail request on a background thread
 * that reports through the handler. initViews and bindListeners dereference order and view fields,
 * so order must be set first and bindListeners must follow initViews. The three submit methods
 * send approve requests with codes "1", "2" and "3" through the same handler.
 */
package com.wellavan.lightapp.dms.weixinorder;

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
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dms.order.adapter.OrderDetailAdapter;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.dms.order.model.OrderInfo;
import com.wellavan.lightapp.dms.order.request.command.PurchaseDetailRequest;
import com.wellavan.lightapp.dms.weixinorder.net.OrderReportThread;
import com.wellavan.lightapp.dms.weixinorder.api.OrderApproveRequest;
import com.wellavan.lightapp.dms.weixinorder.permission.WeixinOrderPermission;
import com.wellavan.lightapp.dms.weixinorder.ui.WeixinOrderList;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.order.CancelOrderWindow;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.ImagePreview;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * 微信订单详情页面
 * 
 */

public class DMSWeiXinOrderDetailActivity extends WqBaseActivity implements View.OnClickListener,ConfirmDialog.ConfirmDialogListener
{
	/**
	 * Set outside the methods shown here; initViews reads it without a null check, so it must be
	 * filled before that call.
	 */
	OrderInfo	order;

	/**
	 * Read from the "orderId" intent extra and passed to PurchaseDetailRequest.
	 */
	String	orderId;

	private ImageView	topBarLeftImage;

	private TextView		topBarCenterText;

	
	/** 待确认状态Layout */
	private View confirmLayout;
	/** 待确认状态下包含的横线 */
	private View confirmLine;
	private View okButton;
	private View cancelButton;
	
	/** 待发货状态下发货Layout */
	private LinearLayout fhLayout;
	/** 签收Layout */
	private LinearLayout qsInfoLayout;
	
	/** 打印预览按钮 */
	private TextView printPreviewIcon;
	private View bottomBar;
	
	/**
	 * Opened by the cancel button and reports through OrderDetailTextListener; passDialog is
	 * opened by the ok button and reports through OrderDetailTextRefreshListener.
	 */
	private CancelOrderWindow backDialog;
	private CancelOrderWindow passDialog;
	
	private ListView productListView;
	private LinearLayout picLayout;
	private LinearLayout contentLayout;
	private TextView nameText;
	private TextView typeText;
	private TextView statusText;
	private TextView addressText;
	private TextView dateText;
	private TextView ywDateText;
	private LinearLayout supplierLayout;
	private LinearLayout dateLayout;
	private LinearLayout ywDateLayout;
	private TextView supplierText;
	private TextView orderNoText;

	private LinearLayout remarkLayout;
	private TextView remarkText;
	private ImagePreview imagePreview;
	/**
	 * Local file paths from the "picPaths" intent extra; null when the extra is absent, in which
	 * case no picture gets a local path.
	 */
	private ArrayList<String> picPaths;
	private TextView rightText;
	
	private OrderDetailAdapter productAdapter;
	
	/**
	 * Receives the results of the detail request and of every approve request.
	 */
	private Handler handler;
	
	/**
	 * Error dialog built in onCreate with this activity as listener; its button3 is handled in
	 * onClick by dismissing it and going back.
	 */
	ConfirmDialog dialog;

	private void createHandler()
	{
		// Must exist before any request starts, since every request thread is given this handler.
		handler = new OrderDetailHandler(this);
	}

	private void readIntentExtras()
	{
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId"); //订单ID
		// Unchecked cast; an absent extra leaves picPaths null, which initViews tolerates.
		picPaths = (ArrayList<String>) intent
				.getSerializableExtra("picPaths");
	}

	final void requestOrderDetail()
	{
		showProgressDialog("");
		//订单详情查询
		String token = LoginConfig.getInstance().getToken(this);
		PurchaseDetailRequest request = new PurchaseDetailRequest(token,orderId);
		// Uses the OrderReportThread from the dms.order.request package, not the weixinorder.net
		// one imported for the submit methods.
		new com.wellavan.lightapp.dms.order.request.OrderReportThread(handler,request).start();
	}

	/**
	 * isShow starts true and is set false whenever an action section is shown; the bottom bar is
	 * visible only when it ends false. For example, status "XS_DQR" with only confirm permission
	 * shows the ok button alone and the bar; status "XS_YWC" hides both sections and the bar.
	 */
	final void initViews() 
	{
		boolean isShow = true;
		topBarLeftImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		rightText = (TextView) findViewById(R.id.order_topbar_tv_right);
		printPreviewIcon = (TextView) findViewById(R.id.print_preview_iv);
		printPreviewIcon.setOnClickListener(this);
		rightText.setOnClickListener(this);
		topBarCenterText = (TextView) findViewById(R.id.order_topbar_tv_center);
		topBarCenterText.setText(getResources().getString(R.string.weixin_order_detail));
		productListView = (ListView) findViewById(R.id.order_detail_product_lv);
		bottomBar = findViewById(R.id.order_detail_bottom_ll);
		confirmLayout = findViewById(R.id.llconfirm);
		confirmLine = findViewById(R.id.confirm_line);
		okButton = findViewById(R.id.order_detail_ok_btn);
		cancelButton = findViewById(R.id.order_detail_cancle_btn);
		
		//待确认状态处理
		if ("XS_DQR".equals(order.status) 
				&& (WeixinOrderPermission.getInstance().canCancel() || WeixinOrderPermission.getInstance().canConfirm())) //无权限则隐藏
		{
			// Reached only for "XS_DQR" with at least one of cancel or confirm permission; the
			// separator line appears only when both buttons do.
			confirmLayout.setVisibility(View.VISIBLE);
			if (WeixinOrderPermission.getInstance().canCancel() &&
					!WeixinOrderPermission.getInstance().canConfirm()) //取消权限有/确认权限无
			{
				cancelButton.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.GONE);
				confirmLine.setVisibility(View.GONE);
				isShow = false;
			}
			else if (!WeixinOrderPermission.getInstance().canCancel() &&
					WeixinOrderPermission.getInstance().canConfirm())  //取消权限无/确认权限有
			{
				cancelButton.setVisibility(View.GONE);
				okButton.setVisibility(View.VISIBLE);
				confirmLine.setVisibility(View.GONE);
				isShow = false;
			}
			else //取消权限有/确认权限有
			{
				cancelButton.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
				confirmLine.setVisibility(View.VISIBLE);
				isShow = false;
			}
		}
		else
		{
			// No confirmation section here, but the shipping check below can still set isShow
			// false.
			confirmLayout.setVisibility(View.GONE);
			isShow = true;
		}
		
		//待发货状态处理（发货功能）
		fhLayout = (LinearLayout) findViewById(R.id.llfh);
		// The shipping section shows only for "XS_DFH" with ship permission, yet its click
		// listener is attached in either case.
		if ("XS_DFH".equals(order.status) && WeixinOrderPermission.getInstance().canShip()) //无权限则隐藏
		{
			fhLayout.setVisibility(View.VISIBLE);
			isShow = false;
		}
		else
		{
			fhLayout.setVisibility(View.GONE);
		}
		fhLayout.setOnClickListener(new OrderDetailFhdClickListener(this));
		
		//待收货状态处理 (确认收货功能)
		qsInfoLayout = (LinearLayout) findViewById(R.id.llqsinfo);
		qsInfoLayout.setVisibility(View.GONE); //取消确认收货功能
		qsInfoLayout.setOnClickListener(new OrderDetailQsClickListener(this));
		
		//底部操作栏
		if (isShow == false)
		{
			bottomBar.setVisibility(View.VISIBLE);
		}
		else
		{
			bottomBar.setVisibility(View.GONE);
		}
		
		productAdapter = new WeixinOrderList(this, order.items);
		
		// Inflated with no parent; it becomes the list header near the end of this method.
		View viewHead = LayoutInflater.from(this).inflate(R.layout.dms_weixin_order_detail_header, null);
		contentLayout = (LinearLayout) viewHead.findViewById(R.id.llContent);
		dateLayout = (LinearLayout) viewHead
				.findViewById(R.id.order_detail_info_date_ll);
		ywDateLayout = (LinearLayout) viewHead
				.findViewById(R.id.order_detail_yw_date_ll);
		statusText = (TextView) viewHead
				.findViewById(R.id.order_detail_info_yqr_tv);
		
		// Each non-empty part is followed by a comma and the last comma is cut, so province "A",
		// empty city and district "C" give "A,C"; all parts empty give "" and the address row is
		// hidden.
		String address = (TextUtils.isEmpty(order.province) ? "" : order.province + ",")
				+ (TextUtils.isEmpty(order.city) ? "" : order.city + ",")
				+ (TextUtils.isEmpty(order.district) ? "" : order.district + ",");
		if (address.endsWith(","))
		{
			address = address.substring(0, address.length() - 1);
		}
		addressText = (TextView) viewHead
				.findViewById(R.id.order_detail_info_shdz_tv);
		addressText.setText(address);
		viewHead.findViewById(R.id.order_detail_info_shdz_ll).setVisibility(StringUtils.isEmpty(address)?View.GONE:View.VISIBLE);
		nameText = (TextView) viewHead
				.findViewById(R.id.order_detail_info_name_tv);
		nameText.setText(order.customerName);
		
		// The submit, sign and confirm rows are each hidden when their date is empty, otherwise
		// show the date and time separated by two spaces.
		if(StringUtils.isEmpty(order.submitDate)){
			viewHead.findViewById(R.id.order_detail_info_submit_date_ll).setVisibility(View.GONE);
		}else{
			TextView submitDateText = (TextView) viewHead
					.findViewById(R.id.order_detail_info_submit_date_tv);
			submitDateText.setText(order.submitDate+"  "+order.submitTime);
		}
		if(StringUtils.isEmpty(order.signDate)){
			viewHead.findViewById(R.id.order_detail_info_sign_date_ll).setVisibility(View.GONE);
		}else{
			TextView signDateText = (TextView) viewHead
					.findViewById(R.id.order_detail_info_sign_date_tv);
			signDateText.setText(order.signDate+"  "+order.signTime);
		}
		if(StringUtils.isEmpty(order.confirmDate)){
			viewHead.findViewById(R.id.order_detail_info_confirm_date_ll).setVisibility(View.GONE);
		}else{
			TextView confirmDateText = (TextView) viewHead
					.findViewById(R.id.order_detail_info_confirm_date_tv);
			confirmDateText.setText(order.confirmDate+"  "+order.confirmTime);
		}
		printPreviewIcon.setVisibility(View.GONE);
		//反确认功能控制
		if (WeixinOrderPermission.getInstance().canReconfirm() && "XS_DFH".equals(order.status)) 
		{
			// Reconfirm text shows only for "XS_DFH" with reconfirm permission; tapping it opens
			// the confirm dialog built in onClick.
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(getString(R.string.fan_que_ren));
		}
		else
		{
			rightText.setVisibility(View.GONE);
		}
		
		// A status with no configured entry hides the status text; a configured status outside the
		// listed codes gets a transparent background, and "XS_DQS" and "XS_FHZ" share one
		// background shape.
		SelectableItem item = OrderConfig.getInstance().findOrderStatus(
				order.status);
		if (item != null)
		{
			statusText.setText(item.label);
			if ("XS_DFH".equals(order.status)
					|| "XS_DQR".equals(order.status)) //待发货/待确认
			{
				statusText
						.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			}
			else if ("XS_DQS".equals(order.status)) //待签收
			{
				statusText
						.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			}
			else if ("XS_YWC".equals(order.status)) //已完成
			{
				statusText
						.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
			}
			else if ("XS_YQX".equals(order.status)) //已取消
			{
				statusText
						.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
			}
			else if ("XS_FHZ".equals(order.status)) //发货中
			{
				statusText
						.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			}
			else
			{
				statusText.setBackgroundColor(Color.TRANSPARENT);
			}
		} 
		else
		{
			statusText.setVisibility(View.GONE);
		}
		
		typeText = (TextView) viewHead.findViewById(R.id.order_detail_info_type_tv);
		// 总品种
		String zpzType = String.format(getString(R.string.sum_type),
				order.typeCount);
		// typeCount fills the sum_type text, and the size of order.items, as a string, is the
		// keyword highlighted in it.
		typeText.setText(ReportTextUtils.highlightKeyword(zpzType,
				String.valueOf(order.items.size()), Color.parseColor("#ff9008")));

		// 业务日期
		ywDateText = (TextView) viewHead
				.findViewById(R.id.order_detail_yw_date_tv);
		if (order.ywDate == null || "".equals(order.ywDate))
		{
			ywDateLayout.setVisibility(View.GONE);
			ywDateText.setText("");
		}
		else
		{
			ywDateText.setText(order.ywDate);
		}
		ywDateLayout.setVisibility(View.GONE);
		ywDateText.setText("");
		
		// 有效日期
		dateText = (TextView) viewHead.findViewById(R.id.order_detail_info_date_tv);
		// The validity-date row is hidden when the date is null or empty.
		if (order.date == null || "".equals(order.date))
		{
			dateLayout.setVisibility(View.GONE);
			dateText.setText("");
		}
		else
		{
			dateText.setText(order.date);
		}

		// 订单编号
		orderNoText = (TextView) viewHead.findViewById(R.id.order_detail_info_order_no_tv);
		orderNoText.setText(order.orderNo);

		// 供应商
		supplierLayout = (LinearLayout) viewHead.findViewById(R.id.order_detail_info_supplier_ll);
		supplierText = (TextView) viewHead.findViewById(R.id.order_detail_info_supplier_tv);
		if (order.supplier == null || "".equals(order.supplier))
		{
			supplierLayout.setVisibility(View.GONE);
		}
		else
		{
			supplierText.setText(order.supplier);
		}
		// 备注
		remarkLayout = (LinearLayout) viewHead.findViewById(R.id.order_detail_info_remark_ll);
		remarkText = (TextView) viewHead.findViewById(R.id.order_detail_info_remark_tv);
		if (order.remark == null || "".equals(order.remark))
		{
			remarkLayout.setVisibility(View.GONE);
		}
		else
		{
			remarkText.setText(order.remark);
		}

		// 图片
		picLayout = (LinearLayout) viewHead.findViewById(R.id.order_detail_info_pic_ll);

		imagePreview = (ImagePreview) viewHead
				.findViewById(R.id.order_detail_info_pic_btn);
		imagePreview.setEdit(false);
		imagePreview.setTitlevisibility(View.GONE);
		imagePreview.setBottomLineStatus(false);
		// picUrls is a comma-separated list; null or blank hides the picture section, and empty
		// entries from the split are skipped.
		if (order.picUrls == null || "".equals(order.picUrls.trim()))
		{
			picLayout.setVisibility(View.GONE);
		}
		else
		{
			picLayout.setVisibility(View.VISIBLE);
			String small_exten = "_small";

			String[] urls = order.picUrls.split(",");

			for (String url : urls)
			{
				if (!StringUtils.isEmpty(url))
				{
					String path = "";
					// path keeps the last slash, so "x/a.jpg" gives "/a.jpg", which is then looked
					// for inside each local path.
					if (url.lastIndexOf("/") > -1)
					{
						path = url.substring(url
								.lastIndexOf("/"));
					}
					// With no dot, index is -1 and the full URL serves as the thumbnail.
					// For "x/a.jpg" the thumbnail URL is "x/a_small.jpg".
					int index = url.lastIndexOf('.');
					StringBuffer smallUrl = new StringBuffer(url);
					if (index > -1)
					{
						smallUrl.insert(index, small_exten);
					}

					// 本地图片路径，未匹配到时为空
					String localPath = "";
					if (picPaths != null && path.length() > 0)
					{
						// The first local path that contains the file name wins. With no slash in
						// url, path is empty, so no local path is matched.
						for (String uri : picPaths)
						{
							if (uri.contains(path))
							{
								localPath = uri;
								break;
							}
						}
					}

					ImageInfo imageInfo = new ImageInfo();
					// Both URLs go through LoginConfig.resolveUrl; description carries the matched
					// local path, or "" when none matched.
					imageInfo.smallUrl = LoginConfig.getInstance().resolveUrl(mContext, smallUrl.toString());
					imageInfo.url = LoginConfig.getInstance().resolveUrl(mContext, url);
					imageInfo.description = localPath;
					imagePreview.addPhoto(imageInfo);
				}
			}

		}
		
		LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = StringUtils.dipToPx(mContext, 4);
		// Adds one grey line per contact, as phone, full-width colon, then name, below the header
		// content with a 4dp top margin, all sharing one params object.
		for (Map.Entry<String, ChexiaoContact> entry : order.contacts.entrySet()) {
			ChexiaoContact value = entry.getValue();
			TextView textView = new TextView(mContext);
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setTextSize(StringUtils
					.pxToSp(
							mContext,
							getResources().getDimension(
									R.dimen.order_sales_store_size)));
			textView.setText(value.contactPhone+"："+value.contactName);
			contentLayout.addView(textView, params);
		}
		
		// The header is added before setAdapter; on older Android releases ListView throws when a
		// header is added after an adapter is set.
		productListView.addHeaderView(viewHead);
		productListView.setAdapter(productAdapter);
	}
	
	/**
	 * Binds views that initViews assigns, so calling it earlier throws NullPointerException.
	 */
	final void bindListeners()
	{
		topBarLeftImage.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	private void printPreview()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		//返回
		case R.id.order_topbar_img_left:
			back();
			break;
		
		case R.id.button3:
			// The error dialog closes before leaving the screen.
			dialog.dismiss();
			back();
			break;
			
		//打印预览
		case R.id.print_preview_iv:
			printPreview();
			break;
			
		//反确认功能
		case R.id.order_topbar_tv_right:
			// This local dialog hides the field of the same name only inside this case; the error
			// dialog field is untouched.
			ConfirmDialog dialog = new ConfirmDialog(mContext,"",getString(R.string.fan_que_ren_tips),ConfirmDialog.TYPE_CONFIRM,new OrderDetailButtonClickListener(this));
			dialog.show();
			break;
		
		// Cancel opens the reason input dialog; ok opens the pass dialog, and their listeners run
		// the follow-up work.
		case R.id.order_detail_cancle_btn:
			backDialog.show();
			break;
			
		case R.id.order_detail_ok_btn:
			passDialog.show();
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_weixin_order_layout_detail);
		readIntentExtras();
		createHandler();
		// The dialogs are built before any request so the handler and click paths can use them.
		dialog = new ConfirmDialog(this,getString(R.string.res_msg_tip),
				getString(R.string.order_get_failed),ConfirmDialog.TYPE_ERROR,this);
		backDialog = new CancelOrderWindow(this);
		backDialog.setListener(new OrderDetailTextListener(this));
		backDialog.setTitleAndHint(getString(R.string.back_reason), getString(R.string.input_back_reason));
		passDialog = new CancelOrderWindow(this);
		passDialog.setListener(new OrderDetailTextRefreshListener(this));
		passDialog.setTitleAndHint(getString(R.string.pass_order), getString(R.string.pass_order_hint));
		// Loads customers with the flags true and false, reporting to OrderDetailLoadingListener.
		CustomerLoader.load(mContext, true,false, new OrderDetailLoadingListener(this));
		// Registers this activity with EventCenter for its events.
		EventCenter.getInstance().addObserver(this);
	}
	
	private String requestId = UUID.randomUUID().toString();
	
	final void submitConfirm()
	{
		// Sends code "1" with the order's id and user id and source "APP_WECHAT"; the result
		// reaches the handler through the weixinorder.net OrderReportThread.
		showProgressDialog("");
		//订单状态更新请求
		OrderApproveRequest request = new OrderApproveRequest(auth_code, order.id,
				"1",order.userId,"APP_WECHAT");
		new OrderReportThread(handler,request).start();
	}
	
	final void submitReject()
	{
		// Same request as submitConfirm but with code "2".
		showProgressDialog("");
		//订单状态更新请求
		OrderApproveRequest request = new OrderApproveRequest(auth_code, order.id,
				"2",order.userId,"APP_WECHAT");
		new OrderReportThread(handler,request).start();
	}
	
	final void submitCancel()
	{
		// Code "3", and unlike the other two it sends an empty user id.
		showProgressDialog("");
		//订单状态更新请求
		OrderApproveRequest request = new OrderApproveRequest(auth_code, order.id,
				"3","","APP_WECHAT");
		new OrderReportThread(handler,request).start();
	}

}
