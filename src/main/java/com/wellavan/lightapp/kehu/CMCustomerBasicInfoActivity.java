/*
 * Shows a read-only customer detail page built from a serialized list of detail items passed in
 * the launching Intent. The page includes an optional return-reason banner, a credit label and a
 * share field. initViews reads the Intent extras, picks the title and edit-button visibility, and
 * fills basicInfoList through CustomerForms.loadDetailViews; updateBottomLine then places the
 * closing divider. Results 115 and 119 in onActivityResult update cmDetails and set modified,
 * while 129 with isDelete closes the page at once with result 130. On back, finishWithResult
 * returns the changed data with result 115 only when modified is true.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.customer.CustomerForms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.common.ActivityStack;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.share.ShareManagerActivity;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CustomerShareView;
import com.wellavan.lightapp.view.CreditLabelViewV;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 客户基本信息页 含基本信息、自定义字段、打回原因
 *
 */
public class CMCustomerBasicInfoActivity extends WqBaseActivity implements
        OnClickListener {
	
	private TextView topLeftText;
	private TextView topCenterText;
	private TextView topAddText;
	
	private LinearLayout basicInfoList;
	
	/**
	 * Holds CmDetailItem entries; replaced wholesale by result 115, changed in place by result
	 * 119, and sent back by finishWithResult.
	 */
	private ArrayList cmDetails;
	/**
	 * Only filled by result 115, so it is put into the returned Intent as null when only a share
	 * change happened.
	 */
	private ArrayList addLinkmans;
    private LinearLayout returnReasonLayout;
    private TextView returnReasonText;


	/**
	 * Set by results 115 and 119; it gates whether finishWithResult sets a result at all.
	 */
	private boolean modified = false;

	TextView topShareText;
	
	private CustomerShareView customerShareView;
	
	private View lastDivider;
	
	private Handler handler = null;
	
	private void initHandler(){
		handler = new Handler();
	}

	 
	private String cmId;
	/**
	 * Read only when cmId is present, so it stays null without cmId and the title keeps the
	 * default set earlier.
	 */
	private HashMap jsonHashMap;
	
	private CreditInfo creditInfoValue;
	private void initViews() {
		topLeftText = (TextView) findViewById(R.id.customer_topbar_tv_left);
		topLeftText.setOnClickListener(this);

		topCenterText=(TextView)findViewById(R.id.customer_topbar_tv_center);
		topCenterText.setText(R.string.cm_str_customerdetails);
		
		topAddText=(TextView)findViewById(R.id.customer_topbar_tv_add);
		
		topShareText=(TextView) findViewById(R.id.customer_topbar_tv_share);
		
		
		cmId = getIntent().getStringExtra("cmId");
		creditInfoValue = (CreditInfo)getIntent().getSerializableExtra("creditInfo");
		// A non-null cmId is what wires up the edit and share listeners.
		if(cmId!=null){
			jsonHashMap = (HashMap) getIntent().getSerializableExtra("jsonhashmap");
			topAddText.setText(R.string.cm_str_edit);
			
			topAddText.setCompoundDrawables(null, null, null, null);
			topAddText.setOnClickListener(this);
			topAddText.setVisibility(View.VISIBLE);
			
			topShareText.setOnClickListener(this);
		}
		else{
			topAddText.setVisibility(View.GONE);
		}
		
		// A tradeType of "2" selects the agency title and "3" the store title; any other value,
		// including null, keeps the customer title.
		if(jsonHashMap!=null){
			String tradeType = (String) jsonHashMap.get("tradeType");
			if("2".equals(tradeType))
				topCenterText.setText(R.string.cm_str_agencydetails);
			else if("3".equals(tradeType))
				topCenterText.setText(R.string.cm_str_storedetails);
			else topCenterText.setText(R.string.cm_str_customerdetails);
		}
		
		 
		
		
		basicInfoList=(LinearLayout) findViewById(R.id.cm_id_basicinfo_list);
		
		cmDetails = (ArrayList)getIntent().getSerializableExtra("cmdetails");
		lastDivider = findViewById(R.id.cm_baseinfo_last_d);
		// The divider is detached so updateBottomLine can test its parent to decide whether it
		// still has to be appended.
		if (lastDivider.getParent()==basicInfoList) {
			basicInfoList.removeView(lastDivider);
		}
        returnReasonText = (TextView) findViewById(R.id.cm_return_reason);
        returnReasonLayout = (LinearLayout) findViewById(R.id.cm_return_reason_ll);
        // 存在打回原因字段时显示打回提示
	    for (int i = 0; cmDetails != null && i < cmDetails.size(); i++) {
	    	if ("return_reason".equals(((CmDetailItem) cmDetails.get(i)).code)) {
                returnReasonLayout.setVisibility(View.VISIBLE);
                // 显示被打回
                returnReasonText.setText(TextUtils.isEmpty(((CmDetailItem) cmDetails.get(i)).value) ? "已被打回" : ((CmDetailItem) cmDetails.get(i)).value + "，已被打回");
                break;
            } else {
                returnReasonLayout.setVisibility(View.GONE);
                // 清空原来内容
                returnReasonText.setText("");
            }
	    }
		//批量获取控件
		 
		basicInfoList.removeAllViews();
		// The banner is re-added as the first child after clearing, so it sits above the loaded
		// fields.
		basicInfoList.addView(returnReasonLayout);
		// Returns the share field view used later by openShareManager; it can be null when no such
		// field is built.
		customerShareView = CustomerForms.loadDetailViews(
				CMCustomerBasicInfoActivity.this, basicInfoList,
				cmDetails, true, false);
		
		//大信用单元
				CreditLabelViewV credit = (CreditLabelViewV)basicInfoList.findViewWithTag("credit");
				// The credit view is looked up by the tag "credit" and is absent when no field
				// produced it.
				if(credit != null){
					credit.setCreditInfo(creditInfoValue);
				}
		// The share button ends up hidden, and the edit button shows only when the EDIT extra is
		// true and cmId is non-null, overriding the earlier VISIBLE.
		topShareText.setVisibility(View.GONE);
		if (getIntent().getBooleanExtra("EDIT", false)&& cmId!=null) {
			topAddText.setVisibility(View.VISIBLE);
		}else{
			topAddText.setVisibility(View.GONE);
		}
		
		updateBottomLine();
	}
	
	
	private void finishWithResult(){
		if (modified) {
			Intent intent = new Intent();
			intent.putExtra("modifycmdetails", cmDetails);
			intent.putExtra("addLinkmans", addLinkmans);
			intent.putExtra("creditInfo", creditInfoValue);
			// Uses the same result code and extra keys that the 115 branch of onActivityResult
			// reads back.
			this.setResult(115, intent);
		}
		back();
		
	}
	
	
	/**
	 * Walks children from last to first, turns off the bottom line of the last CMCustomView, and
	 * appends lastDivider once. For example, children [banner, fieldA, fieldB] leave fieldB
	 * without a line and make the divider the fourth child. If no CMCustomView exists, no divider
	 * is added.
	 */
	public void  updateBottomLine(){
		for(int i=basicInfoList.getChildCount()-1;i>-1;i--){
			View view = basicInfoList.getChildAt(i);
			if (view instanceof CMCustomView) {
				((CMCustomView)view).setBottomLineStatus(false);
				if (lastDivider.getParent()!=basicInfoList) {
					basicInfoList.addView(lastDivider);
				}
				break;
			}
		}
	}
	
	
	public void openShareManager()
	{
		Intent intent = new Intent();
		intent.setClass(CMCustomerBasicInfoActivity.this, ShareManagerActivity.class);
		if(customerShareView!=null)
		{
			// Tagging with the code lets result 119 find this view again via
			// findViewWithTag(code).
			customerShareView.setTag(customerShareView.getCode());
			intent.putExtra("SharedIds", customerShareView.getSharedIds());
			intent.putExtra("cmId", customerShareView.getCmId());
			intent.putExtra("SharedNames", customerShareView.getSharedNames());
			intent.putExtra("code", customerShareView.getCode());
		}
			
		startActivityForResult(intent,101);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode only, so any started activity returning 115, 119 or 129 is
		// handled the same way.
		switch (resultCode) {

		case 115:
			
			Bundle bundle = data.getExtras();
			cmDetails = (ArrayList) bundle.getSerializable("modifycmdetails");
			addLinkmans = (ArrayList) bundle.getSerializable("addLinkmans");
			
			// Unlike initViews, this rebuild does not re-add the return-reason banner.
			basicInfoList.removeAllViews();
			customerShareView = CustomerForms.loadDetailViews(
					CMCustomerBasicInfoActivity.this, basicInfoList,
					cmDetails, true, false);

			
			//大信用单元
			CreditLabelViewV credit = (CreditLabelViewV)basicInfoList.findViewWithTag("credit");
			creditInfoValue = (CreditInfo) bundle.getSerializable("creditInfo");
			if(credit != null){
				credit.setCreditInfo(creditInfoValue);
			}
			
			updateBottomLine();
			modified = true;
			break;
			
		case 119:
			String SharedIds = data.getStringExtra("SharedIds");
			String SharedNames = data.getStringExtra("SharedNames");
			String code=data.getStringExtra("code");
			CustomerShareView customerShareView=(CustomerShareView)basicInfoList.findViewWithTag(code);
			if(customerShareView!=null){
				customerShareView.setValue(SharedNames);
				customerShareView.setSharedIds(SharedIds);
				// Updates both displayValue and value so the returned list carries the new share
				// names and ids. modified is set only when a matching item is found.
				for(int i=0;i<cmDetails.size();i++){
					if(code!=null && code.equals(((CmDetailItem)cmDetails.get(i)).code)){
						((CmDetailItem)cmDetails.get(i)).displayValue=SharedNames;
						((CmDetailItem)cmDetails.get(i)).value=SharedIds;
						modified = true;
						break;
					}
				}
			}
			break;
			
			case 129:
				if(data != null){
					boolean getIsDelete = data.getBooleanExtra("isDelete", false);
					if(getIsDelete == true){
						
						Intent bankIntent = new Intent();
						bankIntent.putExtra("isDelete", true);
						 // Result 130 with isDelete reports the deletion and skips
						 // finishWithResult, so no 115 result is sent.
						 this.setResult(130, bankIntent);
						 this.finish();
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					}
				}
				break;
			
	}

		
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_topbar_tv_left:
			finishWithResult();
			return;
		case R.id.customer_topbar_tv_add:
			// Opens the editor with request code 0, passing the current details and forwarding
			// approval_status and linkmanlist from the launching Intent. Its 115 result rebuilds
			// this page.
			Intent intent = new Intent(this, CMCustomerBasicInfoEditActivity.class);
			intent.putExtra("cmId", cmId);
			intent.putExtra("jsonhashmap", jsonHashMap);
			intent.putExtra("cmdetails", cmDetails);
			intent.putExtra("creditInfo", creditInfoValue);
			intent.putExtra("approval_status", this.getIntent().getStringExtra("approval_status"));
			intent.putExtra("linkmanlist", (ArrayList) this.getIntent().getSerializableExtra("linkmanlist"));
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			return;
		case R.id.customer_topbar_tv_share:
			openShareManager();
			break;
		
		}

	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.push(this);
		this.setContentView(R.layout.cm_layout_basicinfo);
		// initViews runs before initHandler, so handler is still null throughout initViews.
		initViews();
		initHandler();
		
	}
}
