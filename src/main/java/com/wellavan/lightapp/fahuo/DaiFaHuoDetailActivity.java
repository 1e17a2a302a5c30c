/*
 * A screen that shows one order waiting for delivery, lets the user pick a delivery employee and
 * submits the quantities to send. The detail request and the save request each run on a
 * DeliveryThread and post their results to a DetailHandler. A 1005 message stores the order and
 * builds the views. A 1003 message opens the saved delivery document and closes this screen. The
 * order field holds the state shared between these steps: initViews and submitOrder both read it,
 * and it is only set from a successful detail response.
 */
package com.wellavan.lightapp.fahuo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.diaobodan.warehouse.WarehouseSettings;
import com.wellavan.lightapp.fahuo.adapter.DaiFaHuoDetailAdapter;
import com.wellavan.lightapp.fahuo.model.FaHuoDanItem;
import com.wellavan.lightapp.fahuo.net.DeliveryThread;
import com.wellavan.lightapp.fahuo.net.request.OrderDetailRequest;
import com.wellavan.lightapp.fahuo.net.request.OrderDetailResponse;
import com.wellavan.lightapp.fahuo.net.request.SaveDeliveryRequest;
import com.wellavan.lightapp.fahuo.net.request.SentIdRequest;
import com.wellavan.lightapp.fahuo.permission.FahuoPermissions;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * tipDialog is built with this activity as its listener, and onClick's button3 case dismisses it
 * and leaves the screen.
 */
public class DaiFaHuoDetailActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener{
	private ImageView backImage;
	private TextView titleView;
	private TextView customerNameView;
	private TextView codeView;
	private TextView dateView;
	private LinearLayout dateLayout;
	private LinearLayout remarkLayout;
	private TextView remarkView;
	
	private LinearLayout storehouseLayout;
	private TextView storehouseView;
	
	private LinearLayout addressLayout;
	private TextView addressView;
	
	private TextView typeView;
	private EmployeeSelectView_Vertical employeeSelect;
	private TextView submitButton;
	private TextView printPreview;
	private ListView productList;
	private BaseAdapter productAdapter;
	/**
	 * This stays null until a 1005 response succeeds. submitOrder is reachable only through the
	 * submit button's listener, which initViews sets after this is assigned.
	 */
	private FaHuoDanItem order;
	
	private Handler handler;
	private ConfirmDialog tipDialog;
	/**
	 * This is generated once for each activity instance and passed with every save request, so
	 * repeated submits from the same screen carry the same id.
	 */
	private String requestId = UUID.randomUUID().toString();
	
	private void initHandler(){
		handler = new DetailHandler(this);
	}
	
	/**
	 * The progress dialog shown here is dismissed by the handler when the 1005 result arrives, so
	 * handler must already exist; onCreate creates it through initHandler.
	 */
	final void loadDetail(String id){
		showProgressDialog("");
		OrderDetailRequest request = new OrderDetailRequest(auth_code, id);
		new DeliveryThread(handler, request).start();
	}
	
	/**
	 * This runs only after order is set. It fills a header view from the order and puts it above
	 * the product rows.
	 */
	private void initViews(){
		backImage = (ImageView)findViewById(R.id.order_topbar_img_left);
		backImage.setOnClickListener(this);
		
		submitButton = (TextView)findViewById(R.id.order_topbar_tv_right);
		printPreview = (TextView) findViewById(R.id.print_preview_iv);
		printPreview.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.order_topbar_tv_center);
		titleView.setText(getString(R.string.sale_fahuo));
		
		productList = (ListView)findViewById(R.id.order_detail_product_lv);
		
		// The adapter gets the same order.products list that submitOrder later iterates to read
		// each send count.
		productAdapter = new DaiFaHuoDetailAdapter(this, order.products);
		
		View header = LayoutInflater.from(this).inflate(R.layout.daifahuo_detail_header, null);
		
		dateLayout = (LinearLayout)header.findViewById(R.id.order_detail_info_date_ll);
		customerNameView = (TextView)header.findViewById(R.id.order_detail_info_name_tv);
		customerNameView.setText(order.customerName);
		
		codeView = (TextView)header.findViewById(R.id.order_detail_info_code_tv);
		codeView.setText(order.orderNo);
		
		// If the submit date is empty, its row is hidden. Otherwise the date and time are shown
		// with two spaces between them.
		if(StringUtils.isEmpty(order.submitDate)){
			header.findViewById(R.id.order_detail_info_submit_date_ll).setVisibility(View.GONE);
		}else{
			TextView submitDate = (TextView)header.findViewById(R.id.order_detail_info_submit_date_tv);
			submitDate.setText(order.submitDate + "  " + order.submitTime);
		}
		
		// The submit button is shown only when FahuoPermissions allows delivery. Without that
		// permission, submitOrder cannot be reached.
		submitButton.setVisibility(FahuoPermissions.getInstance(mContext).canDelivery() ? View.VISIBLE : View.GONE);
		submitButton.setText(getString(R.string.submit));
		printPreview.setVisibility(View.GONE);
		typeView = (TextView)header.findViewById(R.id.order_detail_info_type_tv);
		// If prodNum is missing or not numeric, it parses as 0. For "3", the formatted text
		// contains 3, and that digit string is highlighted in the given colour.
		String typeText = String.format(getString(R.string.sum_type),StringUtils.toInt(order.prodNum, 0));
		typeView.setText(ReportTextUtils.highlightKeyword(typeText, String.valueOf(StringUtils.toInt(order.prodNum, 0)), Color.parseColor("#ff9008")));
		
		dateView = (TextView)header.findViewById(R.id.order_detail_info_date_tv);
		// An empty or null consignment date, storehouse, address or remark hides its whole row
		// instead of showing a blank value.
		if(order.consignmentDate != null && !"".equals(order.consignmentDate)){
			dateView.setText(order.consignmentDate);
		}else{
			dateLayout.setVisibility(View.GONE);
			dateView.setText("");
		}
		
		storehouseLayout = (LinearLayout)header.findViewById(R.id.order_detail_info_storehouse_ll);
		
		storehouseView = (TextView)header.findViewById(R.id.order_detail_info_storehouse_tv);
		if(order.storehouseName != null && !"".equals(order.storehouseName)){
			storehouseView.setText(order.storehouseName);
		}else{
			storehouseLayout.setVisibility(View.GONE);
			storehouseView.setText("");
		}
		
		addressView = (TextView)header.findViewById(R.id.order_detail_info_shdz_tv);
		addressLayout = (LinearLayout)header.findViewById(R.id.order_detail_info_shdz_ll);
		if(order.address != null && !"".equals(order.address)){
			// Province, city and address are joined with commas; for example, "A", "B" and "C"
			// give "A,B,C". Only the address is checked for emptiness.
			addressView.setText(order.province + "," + order.city  + "," + order.address);
		}else{
			addressLayout.setVisibility(View.GONE);
			addressView.setText("");
		}
		
		employeeSelect = (EmployeeSelectView_Vertical)header.findViewById(R.id.emp);
		employeeSelect.setBottomLineStatus(false);
		employeeSelect.setMustinput("1");
		employeeSelect.setLabel(getString(R.string.peisongyuan));
		employeeSelect.setHint(getString(R.string.peisongyuan_select));
		employeeSelect.setAclType(OfflineDataManager2.SyncScope.SELF);
		employeeSelect.setCanViewAll(GlobalSettings.debugMode);
		
		// The delivery employee is prefilled with the logged-in user's employee record from the
		// offline store. The user can still change it.
		employeeSelect.setEmpInfo(OfflineDataStore.getInstance(mContext).getEmployeeItem(LoginConfig.getInstance().getPersonUserId(mContext)));
		
		remarkLayout = (LinearLayout)header.findViewById(R.id.order_detail_info_remark_ll);
		remarkView = (TextView)header.findViewById(R.id.order_detail_info_remark_tv);
		if(order.remark != null && !"".equals(order.remark)){
			remarkView.setText(order.remark);
		}else{
			remarkLayout.setVisibility(View.GONE);
		}
		
		// The header is added before setAdapter. Older ListView versions reject addHeaderView once
		// an adapter is set.
		productList.addHeaderView(header);
		productList.setAdapter(productAdapter);
	}

	/**
	 * The checks run in this order: products exist, an employee is chosen, each product's count is
	 * valid, and the total is nonzero. The first check that fails stops the submit, and nothing is
	 * sent.
	 */
	private void submitOrder(){
		// An empty or missing product list returns without any message.
		if(order.products == null || order.products.size() == 0){
			return;
		}
		if(StringUtils.isEmpty(employeeSelect.getEmpId())){
			new ConfirmDialog(mContext,"",getString(R.string.peisongyuan_select),ConfirmDialog.TYPE_DEFAULT,null).show();
			return;
		}
		
		double totalSum = 0.0d;
		JSONArray array = new JSONArray();
		for(ProductInfo info : order.products){
			// This check applies only when negative stock is not allowed. A nonzero send count
			// above info.shelfLife blocks the submit; for example, a count of 5 against a
			// shelfLife of 3 shows a dialog naming the product.
			if(!WarehouseSettings.getInstance(mContext).isNegativeStockAllowed() && StringUtils.toDouble(info.getSendCount(), 0) != 0 && StringUtils.toDouble(info.getSendCount(), 0) > StringUtils.toDouble(info.shelfLife, 0)){
				new ConfirmDialog(mContext,"",info.name + getString(R.string.fhd_confrim_tips),ConfirmDialog.TYPE_DEFAULT,null).show();
				return;
			}
			//发货数量不能大于库存数量
			if(StringUtils.toDouble(info.getSendCount(), 0) > StringUtils.toDouble(info.color, 0)){
				new ConfirmDialog(mContext,"",info.name + getString(R.string.fhd_tips2),ConfirmDialog.TYPE_DEFAULT,null).show();
				return;
			}
			// Rows with a zero count still go into the array. They only add nothing to totalSum.
			totalSum += StringUtils.toDouble(info.getSendCount(), 0);
			// If building a row throws, that row is left out of the array and the loop moves on to
			// the next product.
			try{
				JSONObject object = new JSONObject();
				object.put("order_detail_id", info.getOrderDetailId());
				object.put("id", info.productId);
				object.put("num", StringUtils.toDouble(info.getSendCount(), 0));
				object.put("unit", info.getUnit());
				array.put(object);
			}catch(Exception e){
				
			}
		}
		// For example, if every send count is 0 or blank, totalSum is 0, a tip dialog is shown and
		// no request is made.
		if(totalSum == 0){
			new ConfirmDialog(mContext,"",getString(R.string.num_check_tips_7),ConfirmDialog.TYPE_DEFAULT,null).show();
			return;
		}
		
		showProgressDialog("");
		// The request carries the chosen employee, the order id, the JSON rows, the storehouse and
		// the order's modifyTimeStr, together with this screen's fixed requestId.
		SaveDeliveryRequest request = new SaveDeliveryRequest(auth_code, employeeSelect.getEmpId(), order.orderId, array.toString(), order.storehouse, order.modifyTimeStr, requestId);
		new DeliveryThread(handler, request).start();
	}
	
	/**
	 * The handler holds the activity only weakly, so a result that arrives after the activity has
	 * been collected is dropped. Every handled message first closes the progress dialog.
	 */
	static class DetailHandler extends Handler{
		private WeakReference<DaiFaHuoDetailActivity> activityRef;
		
		public DetailHandler(DaiFaHuoDetailActivity activity){
			activityRef = new WeakReference<DaiFaHuoDetailActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			DaiFaHuoDetailActivity activity = activityRef.get();
			if(activity != null){
				activity.dismissProgressDialog();
				switch(msg.what){
					case 1005:
						OrderDetailResponse detailResponse = (OrderDetailResponse)msg.obj;
						// Success requires a successful response, code "1" and a non-null
						// orderInfo. Anything else shows the server's message, or the
						// connect-timeout text if that message is empty, in tipDialog, whose
						// button then leaves the screen.
						if(detailResponse.isSuccess() && detailResponse.code != null && "1".equals(detailResponse.code) && detailResponse.orderInfo != null){
							activity.order = detailResponse.orderInfo;
							activity.initViews();
						}else{
							String detailMsg = detailResponse.message;
							if(StringUtils.isEmpty(detailMsg)){
								detailMsg = activity.getString(R.string.connect_timeout);
							}
							activity.tipDialog.setMessage(detailMsg);
							activity.tipDialog.show();
						}
						break;
					case 1003:
						// On code "1", the save result's sentId opens FaHuoDanDetailActy, and this
						// screen closes. Any other code shows the server's message. A failed
						// request shows a network error toast with its status code.
						SentIdRequest submitResponse = (SentIdRequest)msg.obj;
						if(submitResponse.isSuccess()){
							if(submitResponse.code != null && "1".equals(submitResponse.code)){
								activity.showToast(activity.getString(R.string.submit_success));
								Intent intent = new Intent(activity,FaHuoDanDetailActy.class);
								intent.putExtra("id", submitResponse.sentId);
								activity.startActivity(intent);
								activity.back();
							}else{
								CustomToast.showToast(activity, submitResponse.message, Toast.LENGTH_SHORT);
							}
						}else{
							CustomToast.showNetErrorToast(activity, submitResponse.statusCode);
						}
						break;
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.order_topbar_img_left:
				back();
				break;
			case R.id.order_topbar_tv_right:
				submitOrder();
				break;
			// This is the button of tipDialog, which is shown when the detail load fails. The
			// screen cannot work without the order, so it closes.
			case R.id.button3:
				tipDialog.dismiss();
				back();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daifahuo_detail_layout);
		// The order id comes from the "id" extra, which DaiFaHuoListActivity.openDetail sets.
		orderId = getIntent().getStringExtra("id");
		initHandler();
		// The handler and tipDialog are created before customer loading starts, so later results
		// can post to the handler and show the dialog.
		tipDialog = new ConfirmDialog(this,getString(R.string.res_msg_tip),getString(R.string.fhd_get_failed),ConfirmDialog.TYPE_DEFAULT,this);
		CustomerLoader.loadCustomers(mContext, true, false, new DaiFaHuoDetailCallback(this));
		EventCenter.getInstance().addObserver(this);
	}
	String orderId;
	
}
