/*
 * Screen for adding a brand order entry to the DingHuoHui passed in the "dinghuohui" intent extra.
 * onCreate closes the screen at once if the extra is missing. Otherwise it finds the views and
 * setupViews fills them and attaches the back, amount-watcher and save listeners. submit checks
 * the required fields, copies the entered values onto the DingHuoHui and starts an
 * OrderRequestThread that reports to mHandler. handleMessage then either opens the detail screen
 * or shows the server's message.
 */
package com.wellavan.lightapp.dinghuohui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dinghuohui.net.OrderRequestThread;
import com.wellavan.lightapp.dinghuohui.response.OrderSaveRequest;
import com.wellavan.lightapp.dinghuohui.response.SubmitResponse;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.SingleTextView;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.LabelViewH;

public class AddDingHuoHuiBrandActivity extends WqBaseActivity {
	private TitleBar titleBar;
	private CustomerSelectView customerView;
	private LabelViewH themeView;
	private LabelViewH brandView;
	private SingleTextView amountView;
	private DateViewNoClear dateView;
	private EmployeeSelectView employeeView;
	private SingleTextView remarkView;
	private Button submitButton;
	private DingHuoHui dinghuoHui;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_dinghuohui_brand_layout);
		
		// Runs before the extra is checked, so the handler is set up even on the path where the
		// screen closes at once.
		initializeHandler();
		
		dinghuoHui=(DingHuoHui) this.getIntent().getSerializableExtra("dinghuohui");
		// Without the extra the views are never set up. This matters because setupViews reads the
		// theme and brand from dinghuoHui and would fail on null.
		if(dinghuoHui==null){
			back();
		}else{
			initViews();
			setupViews();
		}
		
		
	}
	
	private void initViews(){
		titleBar=(TitleBar) findViewById(R.id.titileBar);
		customerView=(CustomerSelectView) findViewById(R.id.cm);
		themeView=(LabelViewH) findViewById(R.id.zhuti);
		brandView=(LabelViewH) findViewById(R.id.brand);
		amountView=(SingleTextView) findViewById(R.id.amount);
		dateView=(DateViewNoClear) findViewById(R.id.dinghuoDate);
		employeeView=(EmployeeSelectView) findViewById(R.id.emp);
		remarkView=(SingleTextView) findViewById(R.id.remark);
		submitButton=(Button) findViewById(R.id.submit);
	}
	
	private void setupViews() {
		titleBar.leftButton.setOnClickListener(new AddBrandBackClickListener(this));
		titleBar.titleText.setText(getString(R.string.add_dinghuodan));
		titleBar.rightContainer.setVisibility(View.GONE);
		// Customer, amount, date and salesperson are marked required, and these are the four
		// fields submit checks. Theme, brand and remark are not required.
		customerView.setMustinput("1");
		amountView.setMustinput("1");
		dateView.setMustinput("1");
		employeeView.setMustinput("1");
		customerView.setLabel(getString(R.string.customer));
		themeView.setLabel(getString(R.string.zhuti));
		brandView.setLabel(getString(R.string.label_print_14));
		amountView.setLabel(getString(R.string.dinghuo_amount2));
		dateView.setLabel(getString(R.string.dinghuoriqi2));
		employeeView.setLabel(getString(R.string.sales_man));
		remarkView.setLabel(getString(R.string.remark));
		
		customerView.setContentGravity(Gravity.RIGHT);
		themeView.setContentGravity(Gravity.RIGHT);
		brandView.setContentGravity(Gravity.RIGHT);
		amountView.setContentGravity(Gravity.RIGHT);
		dateView.setContentGravity(Gravity.RIGHT);
		employeeView.setContentGravity(Gravity.RIGHT);
		remarkView.setContentGravity(Gravity.RIGHT);
		
		// Limits the amount keyboard to numbers with a decimal point.
		amountView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The theme and brand labels show the passed object's store name and spec. Neither is
		// edited on this screen.
		themeView.setContent(dinghuoHui.getStoreName());
		brandView.setContent(dinghuoHui.getSpec());
		// The salesperson picker is limited to the SELF scope and prefilled with the logged-in
		// user's own employee record.
		employeeView.setAclType(OfflineDataManager2.SyncScope.SELF);
		EmployeeInfo empInfo=OfflineDataStore.getInstance(mContext).getEmployeeItem(LoginConfig.getInstance().getPersonUserId(mContext));
		employeeView.setEmpInfo(empInfo);
		
		
		// The date starts as the current time, so the empty-date check in submit passes unless the
		// user clears it.
		dateView.setCurrentTime();
		remarkView.setBottomLineStatus(false);
		
		amountView.getEditText().addTextChangedListener(new AddBrandPriceWatcher(this, Double.MAX_VALUE, amountView.getEditText(), ""));
		
		submitButton.setOnClickListener(new AddBrandSaveClickListener(this));
		
	}

	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        // The progress dialog is dismissed for every message, including message types the
	        // switch does not handle.
	        dismissProgressDialog();
	        SubmitResponse orderSaveRsp=null;
	        switch (msg.what) {
			case 1004:
				orderSaveRsp=(SubmitResponse) msg.obj;
	            // Success needs both isSuccess() and a code of "1". Any other result goes to the
	            // toast branch.
	            if(orderSaveRsp.isSuccess() && "1".equals(orderSaveRsp.code)){
	            	// The theme selection screen is told to close before the detail screen opens
	            	// for the id in the response, so going back does not land on it.
	            	EventCenter.getInstance().postEvent("close_activity", null, DingHuoHuiZhuTiSelectActivity.class);
	                Intent it = new Intent(mContext, DingHuoHuiDetailActivity.class);
	                it.putExtra("id", orderSaveRsp.id);
	                startActivity(it);
	                finish(false);
	            }else{
	            	String promptMessage = orderSaveRsp.message;
	                if (StringUtils.isEmpty(promptMessage)) {
	                    // When the server gives no message, the connect-timeout text is shown
	                    // instead.
	                    promptMessage = getString(R.string.connect_timeout);
	                }
	                showToast(promptMessage);
	            }
	            
				break;

			default:
				break;
			}
	    }

	 /**
	  * Validates customer, then amount, then date, then salesperson, and only the first failure is shown.
	  */
	 final void submit(){
		 if(customerView.getCmCustomerInfo()==null){
			 showToast(getString(R.string.select_customer_tips));
		 }else if(StringUtils.parseAmount(amountView.getInputText().toString())==null){
			 showToast(getString(R.string.dinghuo_amount2)+getString(R.string.cannot_be_null));
		 }else if(StringUtils.isEmpty(dateView.getDateText().toString())){
			 showToast(getString(R.string.dinghuoriqi2)+getString(R.string.cannot_be_null));
		 }else if(employeeView.getEmpInfo()==null){
			 showToast(getString(R.string.sales_man)+getString(R.string.cannot_be_null));
		 }else {
				// The picked values are stored in the DingHuoHui's existing fields. The customer
				// id goes to barcode, the customer name to remark, the date to updateTime, the
				// salesperson id and name to color and size, and the remark text to warehouse.
				dinghuoHui.setBarcode(customerView.getCmCustomerInfo().id);
				dinghuoHui.setRemark(customerView.getCmCustomerInfo().name);
				// The amount text is parsed again here. It is the same text that passed the null
				// check above, so the price is not null.
				dinghuoHui.setPrice(StringUtils.parseAmount(amountView.getInputText().toString()));
				dinghuoHui.setUpdateTime(dateView.getDateText().toString());
				dinghuoHui.setColor(employeeView.getEmpInfo().id);
				dinghuoHui.setSize(employeeView.getEmpInfo().name);
				dinghuoHui.setWarehouse(remarkView.getInputText().toString());
			 
				// The dialog shown here is dismissed in handleMessage when the request thread
				// posts its result to mHandler.
				showProgressDialog("");
				OrderSaveRequest saveRsp=new OrderSaveRequest(auth_code, dinghuoHui, null);
				new OrderRequestThread(mHandler, saveRsp).start();
			}
	 }
}
