/*
 * Entry screen for a scan-code query. onCreate reads the scancode_search config (forced location,
 * manual input, OCR keys, customer mode) and the visit and customer extras from the intent. When
 * the customer mode is "3" and neither location nor manual input is required, it jumps straight to
 * CaptureActivity with those values and finishes. Otherwise it builds a form whose query button
 * checks the required fields and opens ScanResultActivity with the customer, code and location.
 * The right-hand button opens ScanRecordActivity except during a senior visit, when it is hidden.
 */
package com.wellavan.lightapp.scan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.view.ScanCodeView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.zbar.lib.temp.CaptureActivity;

import java.util.HashMap;

/**
 * 扫码页面
 * 
 */
public class ScanSearchActivity extends WqBaseActivity implements View.OnClickListener {

	private CustomerSelectView_Vertical customerView;
	private ScanCodeView_vertical scanView;
	private LocationView_Vertical locationView;
	private String visitId;
	private String customerId;
	private String customerCode;
	private String customerName;
	private String customerLocation;
	/**
	 * Taken from show_customer: "1" means the customer is required, "2" optional and "3" hidden.
	 * It defaults to "3" only when there is no config map; a map without show_customer leaves it
	 * null, which still builds the form.
	 */
	private String customerMode;
	
	private boolean forcedLocation = false;
	private boolean manualInput = false;
	/**
	 * True only when both api_key and secret_key are non-empty.
	 */
	private boolean ocrInput = false;
	private String apiKey = "";
	private String secretKey = "";
	private boolean seniorVisit = false;
	
	private void initViews() {
		ImageView leftView = (ImageView)findViewById(R.id.visit_topbar_img_left);
		leftView.setOnClickListener(this);
		
		TextView title = (TextView)findViewById(R.id.visit_topbar_tv_center);
		Intent it = getIntent();
		// An intent title overrides the default title only when it is non-empty.
		if(TextUtils.isEmpty(it.getStringExtra("title"))){
			title.setText(R.string.scan_str_title);
		} else{
			title.setText(it.getStringExtra("title"));
		}
		TextView right = (TextView)findViewById(R.id.visit_topbar_tv_right);
		right.setOnClickListener(this);
		right.setText(getString(R.string.scan_str_queryrecord));
		right.setTextColor(Color.rgb(26, 26, 26));
		if (seniorVisit) {
			right.setVisibility(View.GONE);
		}
		customerView = (CustomerSelectView_Vertical)findViewById(R.id.id_scan_csv);
		
		if ("1".equals(this.customerMode)) {
			customerView.setMustinput("1");
			customerView.setVisibility(View.VISIBLE);
		} else if ("2".equals(this.customerMode)) {
			customerView.setMustinput("0");
			customerView.setVisibility(View.VISIBLE);
		} else if ("3".equals(this.customerMode)) {
			customerView.setVisibility(View.GONE);
		}
		// During a senior visit, the customer is fixed to the one passed in and cannot be changed.
		if (seniorVisit) {
			customerView.setValue(this.customerId);
			customerView.setDisplayValue(this.customerName);
			customerView.setEnabled(false);
		}
		
		scanView = (ScanCodeView_vertical)findViewById(R.id.id_scan_scv);
		scanView.setLabel(getString(R.string.scan_str_datacode));
		scanView.setHint(getString(R.string.scan_str_codehint));
		scanView.setCanInput(true);
		scanView.setVerShow(true);
		// When manual input is configured, the scan button is hidden, so the code can only be
		// typed.
		scanView.setScanShow(!manualInput);
		scanView.setOCRInput(this.ocrInput);
		scanView.setOCR_AK(this.apiKey);
		scanView.setOCR_SK(this.secretKey);
		scanView.setMustinput("1");
		
		locationView = (LocationView_Vertical)findViewById(R.id.id_scan_locView);
		locationView.setRelocateEnabled(false);
		// The location view is shown only when a location is required, and it cannot be relocated
		// from this screen.
		if(!forcedLocation){
			locationView.setVisibility(View.GONE);
		}
		
		findViewById(R.id.id_scan_query).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			back();
			break;
		case R.id.visit_topbar_tv_right:
			Intent intent = new Intent(this, ScanRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.id_scan_query:
			// The checks run in order: customer (only in mode "1"), then code, then location (only
			// when forced). The first one that fails shows a toast of its label plus the not-empty
			// text and stops.
			if ("1".equals(this.customerMode) && TextUtils.isEmpty(customerView.getSelectedId())) {
				CustomToast.showToast(mContext, customerView.getLabel() + mContext.getString(R.string.cannot_be_null));
				return;
			}
			if (TextUtils.isEmpty(scanView.getFieldValue())) {
				CustomToast.showToast(mContext, scanView.getLabel() + mContext.getString(R.string.cannot_be_null));
				return;
			}
			LocationInfo info = locationView.getLocation();
			String value = "";
			// The location counts as present only when getLocation is non-null; it is then
			// formatted as "lat,lon", for example "31.2,121.5".
			if (info!=null) {
				value = info.getLatitude() + ","+ info.getLongitude();
			}
			if (forcedLocation && TextUtils.isEmpty(value)) {
				CustomToast.showToast(mContext, locationView.getLabelText() + mContext.getString(R.string.cannot_be_null));
				return;
			}
			intent = new Intent(this, ScanResultActivity.class);
			intent.putExtra("querycmid", customerView.getSelectedId());
			intent.putExtra("querycmcode", customerView.getCustomer() == null ? "" : customerView.getCustomer().code);
			intent.putExtra("querycmname", customerView.getCustomer() == null ? "" : customerView.getCustomer().name);
			intent.putExtra("querycmlocation", customerView.getCustomer() == null ? "" : customerView.getCustomer().location);
			intent.putExtra("querycode", scanView.getFieldValue().toString());
			// The location is forwarded only when it is forced; otherwise ScanResultActivity
			// receives none and sends no location fields.
			intent.putExtra("queryloc", forcedLocation ? info : null);
			intent.putExtra("isSeniorVisit", this.seniorVisit);
			intent.putExtra("visitid", this.visitId);
			
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.scan_layout_main);
		
		HashMap<String, String> paramsScan = (HashMap) LoginConfig.getInstance().getParams(this).get("scancode_search");
		this.customerMode = "3";
		if (paramsScan!=null) {

			// scancode_search
			String strValue = paramsScan.get("forced_location");
			this.forcedLocation = "true".equals(strValue);
			strValue = paramsScan.get("manual_input");
			this.manualInput = "true".equals(strValue);
			this.apiKey = paramsScan.get("api_key");
			this.secretKey = paramsScan.get("secret_key");
			if (!TextUtils.isEmpty(this.apiKey) && !TextUtils.isEmpty(this.secretKey)) {
				this.ocrInput = true;
			}
			this.customerMode = paramsScan.get("show_customer");
		}
		this.seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		this.visitId = getIntent().getStringExtra("visitid");
		this.customerId = getIntent().getStringExtra("cmId");
		this.customerCode = getIntent().getStringExtra("cmCode");
		this.customerName = getIntent().getStringExtra("cmName");
		this.customerLocation = getIntent().getStringExtra("cmLocation");
		
		// The form is needed only to pick a customer, to show a required location or to type a
		// code; in every other case the capture screen is opened directly.
		if (!"3".equals(this.customerMode) || forcedLocation || this.manualInput) {
			initViews();
		} else {
			Intent intent=new Intent(mContext, CaptureActivity.class);
			// The capture screen receives the same title rule, the OCR keys, and the visit and
			// customer extras, so it can carry the query forward without this form.
			intent.putExtra("title", TextUtils.isEmpty(getIntent().getStringExtra("title")) ? getResources().getText(R.string.scan_str_title) : getIntent().getStringExtra("title"));
			intent.putExtra("tips", getResources().getText(R.string.cuslogin_scan_tips));
			intent.putExtra("byhandinput", true);
			intent.putExtra("byocrinput", this.ocrInput);
			intent.putExtra("AK", this.apiKey);
			intent.putExtra("SK", this.secretKey);
			intent.putExtra("isSeniorVisit", this.seniorVisit); 
			intent.putExtra("visitid",  this.visitId);
			intent.putExtra("cmId", this.customerId);
			intent.putExtra("cmCode", this.customerCode);
			intent.putExtra("cmName", this.customerName);
			intent.putExtra("cmLocation", this.customerLocation);
			startActivity(intent);
			// finish() is called so that backing out of the capture screen does not return to this
			// empty screen; the slide animation applies to that switch.
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
}
