/*
 * Builds a form for adding a contact to a customer from the field configuration passed in the
 * intent, then validates it and sends it to the server. onCreate reads the intent, creates the
 * handler and builds the views, in that order, because the form needs linkmanConfig and submitting
 * needs the handler. Submitting runs validateInput, which gathers the form fields into
 * linkmanValues. The submit then adds the customer id and the duplicate-submit token and starts a
 * LinkmanSaveRequest on a RequestThread with the handler. Back navigation asks for confirmation
 * only when some form field reports a modification.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.tencent.mm.sdk.platformtools.Log;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.LinkmanSaveRequest;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class CMAddNewContactActivity extends WqBaseActivity implements View.OnClickListener{
	
	LinearLayout contactLayout;
	
	private String cmId;
	
	private View mobileView;
	
	private SingleSelectViewNew_vertical isMainView;
	
	/** 联系人姓名 */
	private String contactName = "";
	
	/** 联系人电话 */
	private String phoneNumber = "";
	
	/**
	 * Intent flag: when it is "1", fillContactViews presets the is_main selector to yes and locks
	 * it.
	 */
	private String isMain = "";
	
	/**
	 * Request parameters keyed as "linkman." plus the field name. Each validateInput call rebuilds
	 * the map, and onClick then adds customerId and token before sending.
	 */
	private HashMap<String,String> linkmanValues;
	
	private ArrayList<CmDetailItem> linkmanConfig;
	
	private Handler handler;
	
	ConfirmDialog exitDialog;
	
	ConfirmDialog tipDialog;
	
	private void showMessage(String msg) {
		
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), msg, ConfirmDialog.TYPE_TIP, new AddContactDismissListener(this));
		tipDialog.show();
	}
	
	/** 防表单重复提交 */
	String token = UUID.randomUUID().toString();
	
	String extraText;
	/** The server asks to confirm saving ("1") and why (source). */
	String tempValue;
	String source;
	
	String extraKey;
	
	String extraValue;
	
	final void showConfirmDialog(String title,String confirmTitle,boolean back){
        
        tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), title, ConfirmDialog.TYPE_TIP, new AddContactConfirmListener(this,back,confirmTitle));
        tipDialog.show();
    } 
	
	/**
	 * Values keyed by bare field name, filled by validateInput. The map is created in
	 * initIntentData, so validateInput must not run before it. Between validations, keys are
	 * overwritten rather than cleared.
	 */
	HashMap<String,String> fieldValues;
	
	@SuppressWarnings("unchecked")
	private void initIntentData(){
		fieldValues = new HashMap<String, String>();
		Intent aIntent = getIntent();
		// The activity must be started with extras, because data is read below without a null
		// check.
		Bundle data = aIntent.getExtras();
		isMain = aIntent.getStringExtra("is_main");

		cmId = data.getString("cmId");
		contactName = data.getString("name") ;
		phoneNumber = data.getString("phoneNumber");
		// May be null, in which case fillContactViews adds no fields and the layout stays empty.
		linkmanConfig = (ArrayList<CmDetailItem>)data.getSerializable("linkmanConfig");
	}

	private void initHandler(){
		handler = new CMAddNewContactHandler(this);
	}
	
	private void initViews(){

		((ImageView)findViewById(R.id.cm_topbar_img_left)).setOnClickListener(this);
		TextView centerTv = (TextView)findViewById(R.id.cm_topbar_tv_center);
		TextView rightTv = (TextView)findViewById(R.id.cm_topbar_tv_right);
		centerTv.setText(R.string.cm_str_addnewcontact);
		rightTv.setText(R.string.cm_str_submit);
		rightTv.setOnClickListener(this);
		contactLayout = (LinearLayout)findViewById(R.id.cm_contact_modify);
		
		fillContactViews();
	}
	
	private void fillContactViews(){
		if(linkmanConfig!=null){
			CustomerForms.addLinkmanViews(this, contactLayout, linkmanConfig, false, contactName, phoneNumber);
			
			// Null when no field carries the linkman_mobile tag; validateInput then skips the
			// phone format check.
			mobileView= contactLayout.findViewWithTag("linkman_mobile");
			if("1".equals(isMain)){
				View isMainChildView = contactLayout.findViewWithTag("is_main");
				 if(isMainChildView!=null&&isMainChildView instanceof SingleSelectViewNew_vertical){
				     isMainView = (SingleSelectViewNew_vertical)isMainChildView;
				     SelectableItem selectableItem = new SelectableItem();
				     selectableItem.title = mContext.getString(R.string.yes);
				        //是
				        selectableItem.key = isMainView.getFieldName() + "0";
				     isMainView.setSelectedItem(selectableItem);
				     // Locked so the preset yes cannot be changed on this screen.
				     isMainView.setEdit(false);
				 }
			}

			// Hides the separator under the last row. With an empty layout, getChildAt(-1) returns
			// null and the instanceof check simply fails.
			View lastView = contactLayout.getChildAt(contactLayout.getChildCount()-1);
			if(lastView instanceof CMCustomView){
				((CMCustomView)lastView).setBottomLineStatus(false);
			}
		}
	}
	
	private void handleBack(){
		
		if(hasChanges()){
			
			// Created on the first back press and reused afterwards; the message is set again on
			// each show.
			if(exitDialog == null){
				exitDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
		                ConfirmDialog.TYPE_CONFIRM,
		                new AddContactCancelListener(this));
			}
			
			exitDialog.setMessage(getString(R.string.no_save_ask));
			
			exitDialog.show();
			
		}else{
			
			back();
		}
	}
	
	/** 是否有修改 */
	private boolean hasChanges(){
		boolean result = false;
		int count = contactLayout.getChildCount();
		
		// Stops scanning at the first modified field, since one change is enough to ask before
		// leaving.
		for(int i=0;i<count;i++){
			
			View view = contactLayout.getChildAt(i);
			if(view instanceof CMCustomView){
				boolean isChanged = ((CMCustomView)view).isModified();
				if(isChanged){
					Log.d("CMContactEditActivity", "修改了");
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	public boolean validateInput(){
		int count = contactLayout.getChildCount();
		linkmanValues = new HashMap<String, String>();
		
		for(int i=0;i<count;i++){
			
			View view = contactLayout.getChildAt(i);
			if(view instanceof CMCustomView){
				String value =( (CMCustomView)view).getValue().toString();
				linkmanValues.put("linkman."+((CMCustomView)view).getFieldName(), value);
				if(((CMCustomView)view).isRequired()){
					// Returns at the first required field that is blank after trimming. Fields
					// after it are then not put into linkmanValues or fieldValues.
					if(value==null||value.trim().length()<=0){
						
						showMessage(((CMCustomView)view).getLabel().toString()+getString(R.string.cannot_be_null)+"！");
						return false;
					}
						
				}
				fieldValues.put(((CMCustomView)view).getFieldName(), value);
			}
		}
		
		String mobile = "";
		if(mobileView!=null){
			if( mobileView instanceof SingleTextView_vertical){
				mobile = ((SingleTextView_vertical)mobileView).getValue().toString();
				// A non-empty mobile must start with 1, be exactly 11 characters and contain only
				// digits. For example, 12345678901 passes, while 1234 or 23456789012 fails. An
				// empty mobile is accepted here.
				if(!TextUtils.isEmpty(mobile)&&(!mobile.startsWith("1")||mobile.length()!=11||!TextUtils.isDigitsOnly(mobile))){
					showMessage(getString(R.string.cm_link_phonehint));
					return false;
				}
			}
		}
		
		return true;
	}
	
	@Override
	public void onBackPressed() {

		handleBack();
		
	}
	

	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		
		case R.id.cm_topbar_img_left:
			
			handleBack();
			break;
			
		case R.id.cm_topbar_tv_right:
			// Besides checking the fields, validateInput rebuilds linkmanValues, which the
			// following lines extend.
			if(validateInput()){
				showProgressDialog("");
				// The login token goes to the request object, separate from the duplicate-submit
				// token placed in the parameters.
				String tmpToken = LoginConfig.getInstance().getToken(this);
				linkmanValues.put("linkman.customerId", cmId);
				linkmanValues.put("token", token);
				LinkmanSaveRequest linkmanSaveRequest=new LinkmanSaveRequest(tmpToken, linkmanValues);
				new RequestThread(handler, linkmanSaveRequest).start();
			}
			
			break;
			
		default:
			break;
		
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		AppHelper.requestNoTitle(this);
		
		setContentView(R.layout.cm_layout_addnewcontact);
		
		initIntentData();
		initHandler();
		initViews();
		
	}

	
	
}
