/*
 * Shows one delivery order for receipt confirmation and submits the signed quantities. onCreate
 * loads customer data first, then DetailLoadCallback calls loadOrderDetail, whose RequestThread
 * reports to DetailMessageHandler. Only a successful reply sets orderDetail and calls initViews
 * and bindListeners, so the views exist only after that reply. The sign status FH_YQS makes the
 * screen read-only: a viewing adapter, no submit button, a marker shown and no warehouse selector.
 * Submitting validates the warehouse and every product count, then sends a SaveSignRequest through
 * the same handler.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dms.huidanqueren.adapter.OrderDetailAdapter;
import com.wellavan.lightapp.dms.huidanqueren.adapter.OrderDetailViewAdapter;
import com.wellavan.lightapp.dms.huidanqueren.model.SentOrder;
import com.wellavan.lightapp.dms.huidanqueren.request.RequestThread;
import com.wellavan.lightapp.dms.huidanqueren.request.message.OrderDetailRequest;
import com.wellavan.lightapp.dms.huidanqueren.request.message.SaveSignRequest;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMSHDOrderDetailActivity extends WqBaseActivity implements
		View.OnClickListener,ConfirmDialog.ConfirmDialogListener {

	
    /**
     * topbar
     */
	private ImageView backButton;
	private TextView titleView;
	private TextView nameView;
	private TextView codeView;
	private TextView yqrView;
	private TextView dateView;
	private LinearLayout dateLayout;
	private LinearLayout remarkLayout;
	private TextView remarkView;
	private LinearLayout fhDateLayout;
	private TextView fhDateView;
	private LinearLayout qsDateLayout;
	private TextView qsDateView;
	private TextView typeView;
	private SingleSelectViewNew_vertical  warehouseSelector;
	private TextView submitButton;//提交按钮
	private TextView printPreviewButton;
	
    /**
     * list
     */
	private ListView productListView;
	private BaseAdapter detailAdapter;
	
	/**
	 * Null until DetailMessageHandler stores a successful detail reply; initViews and
	 * submitConfirm dereference it without checks.
	 */
	SentOrder orderDetail;
	String orderId;
	
	private Handler handler;
	
	ConfirmDialog tipDialog;
	

	/**
	 * Generated once per activity instance, so every submit from this screen sends the same
	 * request id.
	 */
	private String requestId = UUID.randomUUID().toString();
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.dms_order_layout_detail_hd);

            orderId =  getIntent().getStringExtra("orderId");
            initHandler();
            // DetailMessageHandler replaces this message with the failure text before showing the
            // dialog.
            tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
    				getString(R.string.order_get_failed), ConfirmDialog.ONE_BUTTON, this);
    	   
            // The order detail is requested only after the customer load completes, from
            // DetailLoadCallback.onComplete.
            CustomerLoader.load(mContext, true, false, new DetailLoadCallback(this));
            EventCenter.getInstance().addObserver(this);
    }
	
	private void initHandler() {
		handler = new DetailMessageHandler(this);
	}
	
    /**
     * The progress dialog shown here is dismissed by DetailMessageHandler when any result message
     * arrives; the token is read at call time.
     */
    final void loadOrderDetail(String orderId){
    	showProgressDialog("");
    	String auth_code = LoginConfig.getInstance().getToken(this);
		OrderDetailRequest req = new OrderDetailRequest(auth_code,orderId);
		new RequestThread(handler, req).start();
     }
    
    /**
     * 初始化视图
     */
	final void initViews(){
		backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
		submitButton = (TextView) findViewById(R.id.order_topbar_tv_right);
		printPreviewButton = (TextView) findViewById(R.id.print_preview_iv);
		printPreviewButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleView.setText(getString(R.string.hd_confrim));
        productListView = (ListView)findViewById(R.id.order_detail_product_lv);

        // Signed orders (FH_YQS) get OrderDetailViewAdapter. Any other status gets
        // OrderDetailAdapter, the case in which the submit button below is shown.
        if("FH_YQS".equals(orderDetail.signStatus)){
        	detailAdapter = new OrderDetailViewAdapter(this,orderDetail.products);
        }else{
        	detailAdapter = new OrderDetailAdapter(this,orderDetail.products);
        }
        
        View header = LayoutInflater.from(this).inflate(R.layout.dms_sent_order_detail_header, null);
        //添加List Header视图
        dateLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_date_ll);
        
        yqrView = (TextView) header.findViewById(R.id.order_detail_info_yqr_iv);
        //显示客户名称
        nameView = (TextView) header.findViewById(R.id.order_detail_info_name_tv);
        nameView.setText(orderDetail.cmName);
        //显示单号
        codeView = (TextView) header.findViewById(R.id.order_detail_info_code_tv);
        codeView.setText(orderDetail.orderNo);
        //提交时间
        if(StringUtils.isEmpty(orderDetail.createTime)){
        	header.findViewById(R.id.order_detail_info_submit_date_ll).setVisibility(View.GONE);
        }else{
        	((TextView)header.findViewById(R.id.order_detail_info_submit_date_tv)).setText(orderDetail.createTime);
        }
        //状态
        if("FH_YQS".equals(orderDetail.signStatus)){
        	submitButton.setVisibility(View.GONE);
        }else{
        	submitButton.setVisibility(View.VISIBLE);
        }
        submitButton.setText(getString(R.string.submit));
        printPreviewButton.setVisibility(View.GONE);

        if(("FH_YQS"+"").equals(orderDetail.signStatus)){
        	yqrView.setVisibility(View.VISIBLE);
        }else{
        	yqrView.setVisibility(View.GONE);
        }
        //显示订单种类
    	typeView = (TextView) header.findViewById(R.id.order_detail_info_type_tv);
    	// The product-kind count is parsed with a default of 0, formatted into the text, and its
    	// digits highlighted in orange. For saleKinds "3" the 3 is coloured, and for an unparsable
    	// value 0 is shown and coloured.
    	typeView.setText(ReportTextUtils.highlightKeyword(
				String.format(getString(R.string.sum_type), StringUtils.toInt(orderDetail.saleKinds, 0)), 
				String.valueOf(StringUtils.toInt(orderDetail.saleKinds, 0)), Color.parseColor("#ff9008")));
    	
        //显示订单日期
    	dateView = (TextView) header.findViewById(R.id.order_detail_info_date_tv);
        // Each optional date row, and the remark row further down, is hidden when its value is
        // null or empty.
        if(orderDetail.consignmentDate!=null&&!"".equals(orderDetail.consignmentDate)){
	        dateView.setText(orderDetail.consignmentDate);
        }else{
        	dateLayout.setVisibility(View.GONE);
        	dateView.setText("");
        }
        //显示发货日期
        fhDateView = (TextView) header.findViewById(R.id.order_detail_info_fh_date_tv);
        fhDateLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_fh_date_ll);
        if(orderDetail.sentTime!=null&&!"".equals(orderDetail.sentTime)){
	        fhDateView.setText(orderDetail.sentTime);
        }else{
        	fhDateLayout.setVisibility(View.GONE);
        	fhDateView.setText("");
        }
        //显示签收日期
        qsDateView = (TextView) header.findViewById(R.id.order_detail_info_qs_date_tv);
        qsDateLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_qs_date_ll);
        if(orderDetail.signTime!=null&&!"".equals(orderDetail.signTime)){
        	qsDateView.setText(orderDetail.signTime);
        }else{
        	qsDateLayout.setVisibility(View.GONE);
        	qsDateView.setText("");
        }
        //选择仓库
        warehouseSelector = (SingleSelectViewNew_vertical) header.findViewById(R.id.selectWarehouse);
        warehouseSelector.setMustinput("1");
        warehouseSelector.setLabel(getString(R.string.rg_warehouse) );
        warehouseSelector.setHint(getString(R.string.rg_select_warehouse));
        warehouseSelector.enableSelection(true);
        warehouseSelector.setValueItems(orderDetail.storeHouses);
        if("FH_YQS".equals(orderDetail.signStatus)){
        	warehouseSelector.setVisibility(View.GONE);
        }else{
        	// For unsigned orders, exactly one warehouse is preselected and the selector hidden,
        	// so submit still gets a value. No warehouses hides the selector. Several leave it
        	// visible, with the default preselected when one exists.
        	if(orderDetail.storeHouses.size()==1){
                warehouseSelector.setSelectedItem(orderDetail.storeHouses.get(0));
            	warehouseSelector.setVisibility(View.GONE);
            }else if(orderDetail.storeHouses.size()==0){
            	warehouseSelector.setVisibility(View.GONE);
            }else{
            	 if(orderDetail.defaultStoreHouse!=null){
            		 warehouseSelector.setSelectedItem(orderDetail.defaultStoreHouse);
                 }
            }
        }

        //订单备注
        remarkLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_remark_ll);
        remarkView = (TextView) header.findViewById(R.id.order_detail_info_remark_tv);
        if(orderDetail.orderRemark!=null&&!"".equals(orderDetail.orderRemark)){
        	remarkView.setText(orderDetail.orderRemark);
        }else{
        	remarkLayout.setVisibility(View.GONE);
        }
        // The header is added before setAdapter, the order ListView accepts on older Android
        // versions.
        productListView.addHeaderView(header);
        productListView.setAdapter(detailAdapter);
    }
    
    /**
     * 绑定监听器
     */
	final void bindListeners(){
    	backButton.setOnClickListener(this);
    }

	/**
	 * The right topbar button submits. button3 closes the tip dialog and leaves, so a failed
	 * detail load ends on the previous screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left://返回
			back();
			break;
		case R.id.order_topbar_tv_right://提交
			submitConfirm();
			break;
		case R.id.button3:
			tipDialog.dismiss();
			back();
			break;
		case R.id.print_preview_iv://打印预览
			onPrintPreview();
			break;
		}
	}
	
	/**
	 * Does nothing when the order has no products. When warehouses exist a selection is required;
	 * with a single warehouse, initViews has already made it.
	 */
	private void submitConfirm(){
		if(orderDetail.products==null){
			return;
		}
		if(orderDetail.products.size()==0){
			return;
		}
		if(orderDetail.storeHouses.size()>0){
			if(StringUtils.isEmpty(warehouseSelector.getSelectedValue())){
				new ConfirmDialog(mContext, "", getString(R.string.rg_select_warehouse), ConfirmDialog.ONE_BUTTON, null).show();
				return;
			}
		}

		JSONArray prods = new JSONArray();
		for(ProductInfo item:orderDetail.products){
			// The first product whose parsed count is greater than its parsed minPrice stops the
			// whole submit with a tip naming its productId; unparsable values count as 0.0. For
			// count 5 and minPrice 3, nothing is sent.
			if(StringUtils.toDouble(item.getCount(), 0.0)>StringUtils.toDouble(item.minPrice, 0.0)){
				new ConfirmDialog(mContext, "", item.productId+getString(R.string.hd_confrim_tips), ConfirmDialog.ONE_BUTTON, null).show();
			return;
			}
			// A product whose JSON object throws while being built is skipped, and the rest are
			// still sent.
			try {
				JSONObject ob = new JSONObject();
				ob.put("detail_id", item.getDetailId());
				ob.put("sent_detail_id",item.tag);
				ob.put("product_id", item.getId());
				// sign_num goes out as a number, 0.0 when the count text does not parse.
				ob.put("sign_num", StringUtils.toDouble(item.getCount(), 0.0));
				ob.put("sign_input_unit", item.getInputUnit());
				prods.put(ob);
			} catch (Exception e) {
			}
		}
		showProgressDialog("");
		// The reply returns to DetailMessageHandler as the save case, which on success reopens
		// this order's detail.
		SaveSignRequest req = new SaveSignRequest(auth_code, orderDetail.cmId, orderDetail.sentId, prods.toString(), warehouseSelector.getSelectedValue(), requestId);
		new RequestThread(handler, req).start();
	}
	
	private void onPrintPreview(){

	}



	
}
