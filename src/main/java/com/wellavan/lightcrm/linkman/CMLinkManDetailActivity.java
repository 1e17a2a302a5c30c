/*
 * Shows one contact passed in through the launching Intent and offers call, SMS,
 * save-to-phone-contacts and open-customer actions. onCreate inflates the layout, binds views in
 * initViews and then fills them in populateViews, which reads the "linkman" and "openaccount"
 * extras and appends a label row for each non-blank field. Saving runs SaveContactTask, which
 * writes the name and mobile into the system contacts provider off the UI thread. The task then
 * updates the save button through refreshSaveButton, which also runs on every onResume. Every
 * clickable view is routed through the single onClick switch on view id.
 */
package com.wellavan.lightcrm.linkman;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Contacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.LabelViewV;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;

import java.util.HashMap;

/**
 * 联系人详情
 */
public class CMLinkManDetailActivity extends WqBaseActivity implements View.OnClickListener{
	private ImageView backIcon;
	
	/**标题*/
	private TextView titleText;
	
	/**
	 * Set once in populateViews from the "linkman" extra; if the extra is absent it stays null and
	 * populateViews leaves all views unfilled.
	 */
	private LinkmanItem linkman;
	
	private TextView nameText;
	
	private LinearLayout companyLayout;

	private TextView companyText;
	
	private RelativeLayout mobileLayout;

	private TextView mobileText;	

	private ImageView callIcon;
	
	private LinearLayout detailContainer;
	/**联系人是否已开户*/
	private boolean openAccount = false;
	/**
	 * Its enabled state and text are set by refreshSaveButton, depending on whether the number is
	 * already in local contacts.
	 */
	private Button saveButton;
	private Button sendMsgButton;
	
	/**
	 * Kept in a field so the warning dialog's own listener can reach and dismiss it; it is
	 * reassigned on each failed save.
	 */
	ConfirmDialog dialog;
	/**
	 * Must run after setContentView, since every lookup is by id in the inflated layout. It
	 * registers this activity as click listener for the back icon, company row, call icon and both
	 * buttons, and onClick tells them apart by id.
	 */
	private void initViews(){
		backIcon = (ImageView)findViewById(R.id.visit_topbar_img_left);
		backIcon.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.visit_topbar_tv_center);
		titleText.setText(getString(R.string.linkman_detail));
		
		nameText =(TextView)findViewById(R.id.lm_detail_name);
		companyLayout = (LinearLayout)findViewById(R.id.lm_detail_cm_ll);
		companyText =(TextView)findViewById(R.id.lm_detail_cm_name);
		companyLayout.setOnClickListener(this);
		
		detailContainer = (LinearLayout)findViewById(R.id.lm_detail_ll);
		
		mobileLayout = (RelativeLayout)findViewById(R.id.lm_mobile_ll);
		mobileText =(TextView)findViewById(R.id.lm_mobile);
		callIcon = (ImageView)findViewById(R.id.cm_contact_call_icon);
		callIcon.setOnClickListener(this);
		
		saveButton = (Button)findViewById(R.id.directory_personneldatails_btn);
		sendMsgButton = (Button)findViewById(R.id.btnSendMsg);
		
		saveButton.setOnClickListener(this);
		sendMsgButton.setOnClickListener(this);
	}

	/**转为本地联系人*/
	private Uri saveContact(String name, String number) {
		// Inserts a person row, then a mobile phone row under that person's phones directory. Any
		// exception returns null, which SaveContactTask reports with its warning dialog.
		Uri uri = null;
		try {
			// 先添加联系人到Android自带数据库中
			ContentValues values = new ContentValues();
			values.put(Contacts.People.NAME, name);
			// The returned person URI is the parent that the phone row is appended under.
			Uri raw_uri = getContentResolver().insert(
					Contacts.People.CONTENT_URI, values);
			// 添加联系人信息
			Uri insertUri = Uri.withAppendedPath(raw_uri,
					Contacts.People.Phones.CONTENT_DIRECTORY);
			// The same ContentValues is reused, so it is cleared to keep the name column out of
			// the phone insert.
			values.clear();
			values.put(Contacts.Phones.TYPE, Contacts.PhonesColumns.TYPE_MOBILE);
			values.put(Contacts.Phones.NUMBER, number);
			
			Uri resultUri = getContentResolver().insert(insertUri, values);
			// A result URI whose last segment is "0" is treated as a failed insert, the same as a null result.
			if(resultUri!=null&&!"0".equals(resultUri.getLastPathSegment())){
				uri = resultUri;
			}
			return uri;
		} catch (Exception e) {

		}
		return null;
	}

  /**刷新保存联系人按钮状态*/
    final void refreshSaveButton() {
    	 // Runs from onResume and after a successful save, so linkman has already been read. A
    	 // null mobile is checked as the text "null". If the number is already in local contacts
    	 // the button is disabled, otherwise it is re-enabled.
    	 if (StringUtils.isInLocalContacts(mContext, String.valueOf(linkman.mobile))) {
    		  saveButton.setEnabled(false);
    		  saveButton.setText(getString(R.string.directory_has_save_local));
    		  
    	  } else {
    		  saveButton.setEnabled(true);
    		  saveButton.setText(getString(R.string.im_save_to_local));
    	  }
    }
    private void populateViews(){
    	// Both values come from extras set by the caller, e.g. LinkManItemClickListener; a missing
    	// "openaccount" extra means false.
    	linkman = (LinkmanItem) getIntent().getSerializableExtra("linkman");
    	openAccount = getIntent().getBooleanExtra("openaccount", false);
    	
    	if(linkman!=null){
    		nameText.setText(TextUtils.isEmpty(linkman.name)?"":linkman.name);
    		companyText.setText(TextUtils.isEmpty(linkman.customerName)?"":linkman.customerName);
    		// Tracks whether any detail is shown. Each visible field clears it, and if it stays
    		// true the whole container is hidden.
    		boolean isEmpty = true;
    		if(linkman.mobile!=null&&linkman.mobile.trim().length()>0){
    			mobileLayout.setVisibility(View.VISIBLE);
    			mobileText.setText(linkman.mobile);
    			isEmpty = false;
    		}else{
    			mobileLayout.setVisibility(View.GONE);
    		}
    		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		// One shared params object with a -5dp left margin is applied to every detail row.
    		linearParams.setMargins(StringUtils.dip2px(this, -5.0F), 0, 0, 0);
    		if(linkman.sex!=null&&linkman.sex.trim().length()>0){
    			LabelViewV lableView = new LabelViewV(this);
    			// Only the exact value "M" maps to male; any other non-blank value, e.g. "F" or
    			// "m", shows female.
    			lableView.setContent("M".equals(linkman.sex)?getString(R.string.male):getString(R.string.female));
    			lableView.setLabel(getString(R.string.sex));
    			lableView.setLayoutParams(linearParams);
    			lableView.setBottomShort();
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		if(linkman.birthday!=null&&linkman.birthday.trim().length()>0){
    			LabelViewV lableView = new LabelViewV(this);
    			lableView.setContent(linkman.birthday);
    			lableView.setLabel(getString(R.string.birthday));
    			lableView.setLayoutParams(linearParams);
    			lableView.setBottomShort();
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		if(linkman.qq!=null&&linkman.qq.trim().length()>0){
    			LabelViewV lableView = new LabelViewV(this);
    			lableView.setContent(linkman.qq);
    			lableView.setLabel("QQ");
    			lableView.setLayoutParams(linearParams);
    			lableView.setBottomShort();
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		if(linkman.wechat!=null&&linkman.wechat.trim().length()>0){
    			LabelViewV lableView = new LabelViewV(this);
    			lableView.setContent(linkman.wechat);
    			lableView.setLabel(getString(R.string.wx));
    			lableView.setBottomShort();
    			lableView.setLayoutParams(linearParams);
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		if(linkman.job!=null&&linkman.job.trim().length()>0){
    			LabelViewV lableView = new LabelViewV(this);
    			lableView.setContent(linkman.job);
    			lableView.setLabel(getString(R.string.directory_personneldatails_job));
    			lableView.setBottomShort();
    			lableView.setLayoutParams(linearParams);
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		if(linkman.officePhone!=null&&linkman.officePhone.trim().length()>0){
    			LabelViewV lableView = new LabelViewV(this);
    			lableView.setContent(linkman.officePhone);
    			lableView.setLabel(getString(R.string.office_phone));
    			lableView.setLayoutParams(linearParams);
    			lableView.setBottomShort();
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		if(linkman.fax!=null&&linkman.fax.trim().length()>0){
    			LabelViewV lableView = new LabelViewV(this);
    			lableView.setContent(linkman.fax);
    			lableView.setLabel(getString(R.string.fax));
    			lableView.setLayoutParams(linearParams);
    			lableView.setBottomShort();
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		if(linkman.email!=null&&linkman.email.trim().length()>0){
    			LabelViewV lableView = new LabelViewV(this);
    			lableView.setContent(linkman.email);
    			lableView.setLabel(getString(R.string.cuslogin_email));
    			lableView.setBottomShort();
    			lableView.setLayoutParams(linearParams);
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		if(linkman.remark!=null&&linkman.remark.trim().length()>0){
    			LabelViewV lableView = new LabelViewV(this);
    			lableView.setContent(linkman.remark);
    			lableView.setBottomShort();
    			lableView.setLabel(getString(R.string.remark));
    			lableView.setLayoutParams(linearParams);
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		if(linkman.department!=null&&linkman.department.trim().length()>0){
    			LabelViewV  lableView = new LabelViewV(this);
    			lableView.setContent(linkman.department);
    			lableView.setLabel(getString(R.string.directory_personneldatails_department));
    			lableView.setLayoutParams(linearParams);
    			lableView.setBottomShort();
    			detailContainer.addView(lableView);
    			isEmpty = false;
    		}
    		// Removes the bottom divider of whichever child is last at this point, if it is a
    		// CMCustomView. It runs before the account rows are added, so it affects the last
    		// field row.
    		Object obj = detailContainer.getChildAt(detailContainer.getChildCount() - 1);
			if(obj instanceof CMCustomView){
				CMCustomView tmpView = (CMCustomView)obj;
				tmpView.setBottomLineStatus(false);
			}
    		// For an opened account it appends a 12dp background spacer, a 0.5dp divider, the
    		// account-status row and another 0.5dp divider; lp is shared by both dividers.
    		if(openAccount){
    			LinearLayout.LayoutParams lp =	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,StringUtils.dip2px(mContext, 0.5f));
   			 	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,StringUtils.dip2px(mContext, 12.0F)); 
    			View view = new View(mContext);
				view.setBackgroundColor(getResources().getColor(R.color.system_bg));
				detailContainer.addView(view, params);
				 view = new View(mContext);
				view.setBackgroundColor(getResources().getColor(R.color.system_content_line));	    				
				detailContainer.addView(view, lp);
				
    			LabelViewH labelViewH  = new LabelViewH(mContext);
    			labelViewH.setLabel(getString(R.string.customerAccount));
    			labelViewH.setContent(getString(R.string.already_opened));
    			// The account status is right-aligned.
    			labelViewH.setContentGravity(Gravity.RIGHT);
    			labelViewH.setBottomLineStatus(false);
    			detailContainer.addView(labelViewH);
    			
    			view = new View(mContext);
				view.setBackgroundColor(getResources().getColor(R.color.system_content_line));	    				
				detailContainer.addView(view, lp);
    			isEmpty = false;
    		}
    		if(isEmpty){
    			detailContainer.setVisibility(View.GONE);
    		}else{
    			detailContainer.setVisibility(View.VISIBLE);
    		}
    	}
    }
    /**显示拨打电话的dialog*/
	private void showCallDialog(){
		// The call dialog is offered only when a mobile is present; the number is captured as
		// final for the listener.
		if(!TextUtils.isEmpty(linkman.mobile)){
			final String phone = linkman.mobile;
			ConfirmDialog cd =  new ConfirmDialog(CMLinkManDetailActivity.this,"", phone,ConfirmDialog.TYPE_CALL,new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					// button1 starts a direct call to tel:<number> with a slide transition;
					// button2, labelled cancel below, does nothing here.
					case R.id.button1:
						Uri uri = Uri.parse("tel:" + phone);
						Intent call = new Intent(Intent.ACTION_CALL, uri);
						startActivity(call);
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
						
						break;
					case R.id.button2:
						break;
					}
				}
				
			});
			// Labels and colours are assigned by button id, so button1 becomes the orange call
			// button and button2 the black cancel button.
			cd.setButtonText(getString(R.string.cancel), R.id.button2);
			cd.setButtonText(getString(R.string.call), R.id.button1);
			cd.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
			cd.setButtonTextColor(Color.parseColor("#000000"), R.id.button2);
			cd.setMessageColor(Color.parseColor("#1a1a1a"));
			cd.show();
		}
	}
	/**发送短信*/
	public void sendSms(String phoneNum,String content){  
        // Opens the messaging app with the number prefilled only if PhoneNumberUtils accepts it as
        // a global number; otherwise the click has no effect. onClick passes null content, so no
        // body text is supplied.
        if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNum)){  
            Uri uri = Uri.parse("smsto:"+phoneNum);  
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
            it.putExtra("sms_body", content);   
            startActivity(it);  
        }  
    }  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code. A result of 114 from any started
		// activity makes this screen return 134 to its own caller and call back().
		switch (resultCode) {
		case 114:
			setResult(134);
			back();
			break;
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		//保存为本地联系人
		case R.id.directory_personneldatails_btn:
		      // Saving needs a non-empty mobile; otherwise a toast says there is no phone number.
		      if (linkman != null && linkman.mobile != null && !linkman.mobile.equals("")) {
		            new SaveContactTask().execute();
		        } else {
		            CustomToast.showToast(this, getResources().getString(R.string.directory_personneldatails_no_phone), 0);
		        }
			break;
		//拨打电话
		case R.id.cm_contact_call_icon:
			showCallDialog();
			break;
		case R.id.visit_topbar_img_left:
			back();
			break;
			//所属客户
			case R.id.lm_detail_cm_ll:
				// Opens the contact's customer by customerId, with its tradeType wrapped in a map.
				// It is started for result so that the 114 case in onActivityResult can close this
				// screen as well.
				Intent intent = new Intent(this, CRCDetailsActivity.class);
				HashMap<String,String>  jsonhashmap = new HashMap<String, String>();
			    jsonhashmap.put("tradeType",linkman.tradeType);
			    intent.putExtra("cmId", linkman.customerId);
			    intent.putExtra("jsonhashmap", jsonhashmap);
			    startActivityForResult(intent, 0);
				break;
		case R.id.btnSendMsg:
				sendSms(linkman.mobile,null);
			break;
		default:
			break;
		}
	}
	/**
	 * Runs saveContact on a background thread between showing a progress dialog and dismissing it.
	 * The saved field carries the outcome from doInBackground to onPostExecute.
	 */
	class SaveContactTask extends AsyncTask<Void, Integer, Void> {
        private boolean saved;

        protected void onPreExecute() {
        	showProgressDialog("");
        }

        protected Void doInBackground(Void... args) {
            // saveContact returns null after a failed insert or an exception, and either case
            // counts as not saved.
            if (saveContact(linkman.name, linkman.mobile) != null) {
                saved = true;
                return null;
            } 
            saved = false;
            return null;
        }

        protected void onProgressUpdate(Integer... values) {}

        protected void onPostExecute(Void result) {
        	dismissProgressDialog();
            if (saved) {
            	CustomToast.showToast(mContext, getResources().getString(R.string.directory_personneldatails_save_ok), 0);
            	// After a successful save the button is refreshed, so it shows the already-saved
            	// state if the local lookup now finds the number.
            	runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						refreshSaveButton();
					}
				});
            } else {
            	// On failure a warning with the no-authority text is shown; its listener dismisses
            	// it only while it is still showing.
            	dialog = new ConfirmDialog(mContext, "",
        				getString(R.string.directory_no_authority),
        				ConfirmDialog.TYPE_WARNING,
        				new ConfirmDialog.ConfirmDialogListener() {
        					@Override
        					public void onClick(View v) {
        						if (dialog != null
        								&& dialog.isShowing()) {
        							dialog.dismiss();
        						}
        					}

        				});
        	dialog.show();
                return;
            }
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must be set before initViews looks up views, and initViews
		// must run before populateViews writes into them.
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.linkman_detail_layout);
		initViews();
		populateViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks local contacts each time the screen returns, since the number may have been
		// added or removed meanwhile.
		refreshSaveButton();
	}
}
