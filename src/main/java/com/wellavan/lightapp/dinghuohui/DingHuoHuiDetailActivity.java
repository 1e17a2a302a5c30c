/*
 * Displays a single order, fetched by the "id" extra of the launching intent, and lets a permitted
 * user approve or reject it. Requests run on OrderRequestThread and come back to handleMessage
 * through mHandler. What 1001 carries the detail response: it fills order and products, builds the
 * screen in showDetail and then wires clicks. What 1005 carries the verify result, which on
 * success reloads the detail and notifies DingHuoHuiListActivity. The list header and footer are
 * inflated once and reused, so showDetail can safely run again after each verify.
 */
package com.wellavan.lightapp.dinghuohui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.wellavan.base.db.jxccache.DingHuoHuiPd;
import com.wellavan.lightapp.dinghuohui.model.BookOrder;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dinghuohui.adapter.ProductListAdapter;
import com.wellavan.lightapp.dinghuohui.net.OrderRequestThread;
import com.wellavan.lightapp.dinghuohui.response.OrderDetailRequest;
import com.wellavan.lightapp.dinghuohui.response.OrderDetailResponse;
import com.wellavan.lightapp.dinghuohui.response.OrderVerifyRequest;
import com.wellavan.lightapp.dinghuohui.response.VerifyResponse;
import com.wellavan.lightapp.dinghuohui.config.OrderPermission;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.ArrayList;
import java.util.List;

public class DingHuoHuiDetailActivity extends WqBaseActivity implements View.OnClickListener{
	private Button printButton;
	private ImageView backButton;
	private View okButton,cancelButton;
	private LinearLayout bottomLayout;
	/**
	 * Backs the ProductListAdapter; handleMessage clears and refills this same list on each detail
	 * response instead of assigning a new one.
	 */
	private List<DingHuoHuiPd> products = new ArrayList<DingHuoHuiPd>();
	/**
	 * Inflated on the first showDetail and kept, so later calls refill the same views instead of
	 * inflating new ones.
	 */
	private View headerView,footerView;
	/**
	 * Null until the first successful detail response; showDetail, printOrder and the click
	 * handlers read it, so none of them may run before then.
	 */
	BookOrder order;//详情数据
	/**
	 * Shows a progress dialog that handleMessage dismisses; the id is read from the intent on
	 * every call, so a reload after verifying fetches the same order.
	 */
	final void loadDetail(){
		showProgressDialog("");
		OrderDetailRequest request = new OrderDetailRequest(auth_code,getIntent().getStringExtra("id"));
		new OrderRequestThread(mHandler,request).start();
	}
	/**
	 * Sends the verify request with the given id, type, reason and amount; its result reaches
	 * handleMessage as what 1005.
	 */
	final void confirmOrder(String id, String type, String reason,String samount) {
		showProgressDialog("");
		OrderVerifyRequest request = new OrderVerifyRequest(auth_code,id,type,reason,samount);
		new OrderRequestThread(mHandler,request).start();
		
	}
	@Override
	public void handleMessage(Message msg){
		// Every message dismisses the dialog first, including what values that are not handled.
		dismissProgressDialog();
		switch(msg.what){
			case 1001:
				OrderDetailResponse response = (OrderDetailResponse) msg.obj;
				// A failed call, a code other than "1" or a missing order all count as failure;
				// the toast falls back to the connect_timeout string when the server message is
				// empty, and the activity closes because there is nothing to show.
				if(!response.isSuccess()||!"1".equals(response.code)||response.order==null){
					String errMsg = response.message;
					showToast(StringUtils.isEmpty(errMsg)?getString(R.string.connect_timeout):errMsg);
					finish();
					break;
				}
				order = response.order;
				// Cleared first so that a reload after verifying does not duplicate rows.
				products.clear();
				products.addAll(response.details);
				showDetail();
				// Listeners are bound only after showDetail because the button fields are first
				// assigned there; binding earlier would dereference null fields.
				bindClickListeners();
				break;
			case 1005:
				VerifyResponse verifyResponse = (VerifyResponse) msg.obj;
				if(verifyResponse.isSuccess()&&"1".equals(verifyResponse.code)){
					// Reloads this order so that the status badge and bottom bar match the
					// verified state, and addresses a reinit_activity event to the list screen,
					// whose refreshActivity reloads page one.
					loadDetail();
					//审批和确认完应该发送请求        再次刷新确认页面
					EventCenter.getInstance().postEvent("reinit_activity",null,DingHuoHuiListActivity.class);
				}else{
					String errMsg = verifyResponse.message;
					showToast(StringUtils.isEmpty(errMsg)?getString(R.string.connect_timeout):errMsg);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Runs after every successful detail response, so each step must tolerate being repeated on
	 * the same views.
	 */
	private void showDetail(){
		backButton = (ImageView) findViewById(R.id.sales_topbar_img_left);
		printButton = (Button) findViewById(R.id.sales_topbar_search);
		printButton.setBackgroundResource(R.drawable.print_preview_selector);
		// The print button is visible only when OrderPermission allows printing.
		printButton.setVisibility(OrderPermission.getInstance().canPrint()?View.VISIBLE:View.GONE);
		TextView titleText = (TextView) findViewById(R.id.sales_topbar_tv_center);
		titleText.setText(getResources().getString(R.string.dinghuohui_detail));
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		cancelButton=findViewById(R.id.cancle_btn);
		okButton = findViewById(R.id.ok_btn);
		// The approve/reject bar appears only for status "0" together with verify permission; once
		// a verify moves the status on, the reload hides the bar.
		if("0".equals(order.getStatus())
				&&OrderPermission.getInstance().canVerify()){
			bottomLayout.setVisibility(View.VISIBLE);
		}else{
			bottomLayout.setVisibility(View.GONE);
		}
		ListView listView = (ListView) findViewById(R.id.product_lv);
		ProductListAdapter adapter = new ProductListAdapter(this,products);
		// Rows are editable only for orderType "1"; concatenating with the empty string turns the
		// order type into text before it is compared.
		adapter.setEditable("1".equals(""+order.getOrderType()));
		if(headerView==null){
			headerView = LayoutInflater.from(this).inflate(R.layout.dinghuohui_detail_header,null);
		}
		// Status "0", "1" or "3", "2" and "4" each get a label and background; status "3" looks
		// the same as "1", and an empty status or any other code hides the badge.
		TextView statusTv = (TextView) headerView.findViewById(R.id.status_iv);
		if(StringUtils.isEmpty(order.getStatus())){
			statusTv.setVisibility(View.GONE);
		}else if("0".equals(order.getStatus())){
			statusTv.setText(mContext.getString(R.string.label_kaoqin_7));
			statusTv.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
		}else if("1".equals(order.getStatus())||"3".equals(order.getStatus())){
			statusTv.setText(mContext.getString(R.string.dbd_status_2));
			statusTv.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
		}else if("2".equals(order.getStatus())){
			statusTv.setText(mContext.getString(R.string.be_back));
			statusTv.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
		}else if("4".equals(order.getStatus())){
			statusTv.setText(mContext.getString(R.string.has_finish));
			statusTv.setBackgroundResource(R.drawable.shape_rect_8d7bf7_radius_3dp);
		}else{
			statusTv.setVisibility(View.GONE);
		}
		((TextView)headerView.findViewById(R.id.name_tv)).setText(order.getName());
		((TextView)headerView.findViewById(R.id.code_tv)).setText(order.getBookNo());
		// With no products, the type-count row is hidden rather than showing a count of zero.
		if(products.size()>0){
			((TextView)headerView.findViewById(R.id.type_tv)).setText(String.format(getString(R.string.sum_type), StringUtils.countProductTypes(products)));
		}else{
			headerView.findViewById(R.id.llType).setVisibility(View.GONE);
		}
		LinearLayout submitLl = (LinearLayout) headerView.findViewById(R.id.submit_ll);
		TextView submitTv = (TextView) headerView.findViewById(R.id.submit_tv);
		String submitMan = order.getSubmitterName();
		// The submitter, confirmer, brand, subject and remark rows follow one rule: an empty value
		// hides the whole row instead of showing a blank.
		if(!StringUtils.isEmpty(submitMan)){
			submitTv.setText(String.valueOf(submitMan+"  "+order.getSubmitTime()));
		}else{
			submitLl.setVisibility(View.GONE);
		}
		LinearLayout confirmLl = (LinearLayout) headerView.findViewById(R.id.confirm_ll);
		TextView confirmTv = (TextView) headerView.findViewById(R.id.confirm_tv);
		String confirmMan = order.getConfirmerName();
		if(!StringUtils.isEmpty(confirmMan)){
			confirmTv.setText(String.valueOf(confirmMan+"  "+order.getConfirmTime()));
		}else{
			confirmLl.setVisibility(View.GONE);
		}
		LinearLayout brandLl = (LinearLayout) headerView.findViewById(R.id.brand_ll);
		TextView brandTv = (TextView) headerView.findViewById(R.id.brand_tv);
		String brand = order.getBrand();
		if(!StringUtils.isEmpty(brand)){
			brandTv.setText(brand);
		}else{
			brandLl.setVisibility(View.GONE);
		}
		LinearLayout subjectLl = (LinearLayout) headerView.findViewById(R.id.subject_ll);
		TextView subjectTv = (TextView) headerView.findViewById(R.id.subject_tv);
		String subject = order.getSubject();
		if(!StringUtils.isEmpty(subject)){
			subjectTv.setText(subject);
		}else{
			subjectLl.setVisibility(View.GONE);
		}
		((TextView)headerView.findViewById(R.id.date_tv)).setText(order.getDate());
		((TextView)headerView.findViewById(R.id.sales_man_tv)).setText(order.getSalesManName());
		LinearLayout remarkLl = (LinearLayout) headerView.findViewById(R.id.remark_ll);
		TextView remarkTv = (TextView) headerView.findViewById(R.id.remark_tv);
		String remark = order.getRemark();
		if(!StringUtils.isEmpty(remark)){
			remarkTv.setText(remark);
		}else{
			remarkLl.setVisibility(View.GONE);
		}
		// Removing the header before adding it stops it from being attached twice when showDetail
		// runs again on the same ListView; the footer below is handled the same way.
		listView.removeHeaderView(headerView);
		listView.addHeaderView(headerView);
		if(footerView==null){
			footerView = LayoutInflater.from(this).inflate(R.layout.dinghuohui_detail_footer,null);
		}
		TextView je = (TextView) footerView.findViewById(R.id.je_tv);
		// Each amount is parsed with 0.0 as the fallback, turned back into text, formatted at the
		// app's price precision and given a ¥ prefix.
		String je_str = "¥"+ProductPriceHelper.formatNumberFixed(""+StringUtils.parseDouble(order.getJe(), 0.0), ProductPriceHelper.getPricePrecision(), true);
		je.setText(String.valueOf(je_str));
		TextView yhje = (TextView) footerView.findViewById(R.id.yhje_tv);
		String yhje_str = "¥"+ProductPriceHelper.formatNumberFixed(""+StringUtils.parseDouble(order.getYhje(), 0.0), ProductPriceHelper.getPricePrecision(), true);
		yhje.setText(String.valueOf(yhje_str));
		TextView whje = (TextView) footerView.findViewById(R.id.whje_tv);
		String whje_str = "¥"+ProductPriceHelper.formatNumberFixed(""+StringUtils.parseDouble(order.getWhje(), 0.0), ProductPriceHelper.getPricePrecision(), true);
		whje.setText(String.valueOf(whje_str));
		listView.removeFooterView(footerView);
		listView.addFooterView(footerView);
		// The adapter is set after the header and footer are added; older Android versions reject
		// addHeaderView once an adapter is set.
		listView.setAdapter(adapter);
	}
	private void bindClickListeners(){
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		printButton.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.sales_topbar_img_left:
				back();
				break;
			case R.id.sales_topbar_search:
				printOrder();
				break;
			// ok_btn and cancle_btn each open a ConfirmDialog with its own message and a listener
			// that holds this activity; that listener decides what happens on confirm.
			case R.id.ok_btn:
				ConfirmDialog rejectDialog = new ConfirmDialog(mContext,
						 "",
						 getString(R.string.rg_confirm_pass_record), 
						 ConfirmDialog.STYLE_DEFAULT, 
						 new DetailRejectClickListener(this));
				rejectDialog.show();
				break;
			case R.id.cancle_btn:
				ConfirmDialog confirmDialog = new ConfirmDialog(mContext,
						 "",
						 getString(R.string.querendahui), 
						 ConfirmDialog.STYLE_DEFAULT, 
						 new DetailApproveClickListener(this));
				confirmDialog.show();
				break;
			default:
				break;
		}
		
	}
	private void printOrder() {
		Intent intent = new Intent(mContext, PrintPreviewActivity.class);
		// Print preview receives "SPDH" for orderType "1" and "PPDH" otherwise, plus the whole
		// order as the "data" extra.
		intent.putExtra("function_type", "1".equals(order.getOrderType()) ? "SPDH" : "PPDH");
		intent.putExtra("data", order);
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.dinghuohui_layout_detail);
		// Permissions are synced here, before showDetail reads canPrint and canVerify.
		OrderPermission.getInstance().syncPermissions();
		// The handler must exist before any request thread starts, since each thread posts its
		// result to mHandler.
		initializeHandler();
		EventCenter.getInstance().addObserver(this);
		// The customer cache is loaded with a DetailLoadCallback that holds this activity;
		// onCreate itself sends no detail request.
		CustomerLoader.load(mContext, true, false, true,false, false, new DetailLoadCallback(this));
	}
}
