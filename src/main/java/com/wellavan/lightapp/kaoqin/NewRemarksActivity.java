/*
 * Collects a remark, photos and the already-known location for one attendance punch and submits
 * them. onCreate reads the punch type, shift position, attendance config and any earlier location
 * from the intent, then builds the views, the PunchSubmitter and the RemarksSubmitHandler in that
 * order; when no location time came in, it asks the server for the time through a RequestThread
 * that is given the same handler. refreshLocateHint runs the submitter's status check to choose
 * the warning text. The submit tap validates photos, resolves the shift time, matches an
 * attendance point and hands everything to the submitter with submitHandler, and finishWithResult
 * returns the location and a status to the caller with result code 2001.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceConfig;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceLog;
import com.wellavan.lightapp.kaoqin.request.ServiceTimeRequest;
import com.wellavan.lightapp.kaoqin.entity.AttendanceStatus;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;

import java.util.UUID;

public class NewRemarksActivity extends WqBaseActivity implements View.OnClickListener {
	
	/**
	 * Created once per screen instance, so every submit from this screen sends the same id.
	 */
	String requestId = UUID.randomUUID().toString();
	
	int rgType;//签到签退类型
	
	String locTime = "";
	
	String rgId;//签到ID
	
	AttendanceConfig kqParam;//考勤参数
	
	private LocationView_Vertical locationView;
	private TextView remarkInfo;
	ImageView locIcon;
	
	ImagePreview_Vertical imagePreview;
	
	MultilineTextView_Vertical remarkTextView;
	
	/**
	 * Index into kqParam.shifts, used only in multi-shift mode; it stays -1 when the intent has no
	 * "position".
	 */
	int listPosition = -1;
	
	private RelativeLayout hintLayout;
	
	private LocationInfo addrLocation;
	/**
	 * The location that is shown, checked and submitted; it is null when the intent gave no
	 * positive coordinates.
	 */
	LocationInfo currentLocation;
	private int locType;//定位方式
	private int locRet;//上一步定位状态
	
	PunchSubmitter remarkManager;
	
	Handler submitHandler;
	ConfirmDialog tipDialog;
	ConfirmDialog confirmDialog;
	ConfirmDialog warnDialog;
	
	TextView submitButton;
	
	/**
	 * Attendance point matched on the last submit; it keeps its earlier value (null at first) when
	 * no point matches.
	 */
	AttendanceLog selectedPoint;
	
	private View helpPopup;
	private TextView helpOkButton;
	
	/**
	 * Time of the last submit tap, read by the two-second repeat guard in onClick.
	 */
	private long lastClickTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		
		setContentView(R.layout.wq_newkaoqin_remarks);
		
		Intent intent = getIntent();
		listPosition = intent.getIntExtra("position", -1);
		kqParam = (AttendanceConfig)intent.getSerializableExtra("kqparam");
		rgId = intent.getStringExtra("rg_id");
		rgType = intent.getIntExtra("rg_type", 0);
		// Location type defaults to 1 when not passed; it is only handed to the location view.
		locType = intent.getIntExtra("loctype", 1);
		
		double addr_lat = intent.getDoubleExtra("addr_lat", -1);
		double addr_lgt = intent.getDoubleExtra("addr_lgt", -1);
		String addr_addr = intent.getStringExtra("addr_addr");
		String addr_time = intent.getStringExtra("addr_time");
		
		int addr_type = intent.getIntExtra("addr_type", 0);
		double addr_radius = intent.getDoubleExtra("addr_radius", -1);
		
		locRet = intent.getIntExtra("locret", 0);
		
		// With the -1 defaults a missing extra yields no location; only a positive latitude and
		// longitude build one, and locTime is then taken from the intent too.
		if(addr_lat > 0 && addr_lgt > 0){
			addrLocation = new LocationInfo();
			addrLocation.setLatitude(addr_lat);
			addrLocation.setLongitude(addr_lgt);
			addrLocation.setAddress(addr_addr);
			addrLocation.setLocTime(addr_time);
			addrLocation.setLocType(addr_type);
			addrLocation.setRadius(addr_radius);
			// currentLocation is a separate LocationInfo built from addrLocation, and it is the
			// one later displayed, checked and submitted.
			currentLocation = new LocationInfo(addrLocation);
			locTime = addr_time;
		}
		
		initViews();
		
		// The submitter must exist before initRemarkViews, because refreshLocateHint inside it
		// calls checkPunchStatus on it.
		remarkManager = new PunchSubmitter();
		
		initRemarkViews();
		// initHandler has to run before loadData, since the RequestThread started there is given
		// submitHandler.
		initHandler();
		
		// without a location time, fetch the server time first
		if(locTime == null || locTime.length() == 0){
			loadData();
		}
	}
	
	private void initViews(){
		TextView backBtn = (TextView) findViewById(R.id.wq_kaoqin_back);
		backBtn.setOnClickListener(this);
		
		TextView infoTextView = (TextView) findViewById(R.id.wq_kaoqin_info);
		infoTextView.setText(this.getString(R.string.label_kaoqin_5));
		
		submitButton = (TextView) findViewById(R.id.wq_kaoqin_right);
		submitButton.setText(this.getString(R.string.submit));
		submitButton.setOnClickListener(this);
		
		helpPopup = findViewById(R.id.id_newkaoqin_help_pop);
		helpOkButton = (TextView) findViewById(R.id.wnlh_tv_ok);
		helpOkButton.setOnClickListener(this);
	}
	
	/**
	 * Needs kqParam to be non-null: the photo settings read maxPhotoCount (fallback 3), photoWidth
	 * (fallback 1024) and allowAlbum, which enables album selection only when it equals "1".
	 */
	private void initRemarkViews(){
		hintLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_layhint);
		remarkInfo  = (TextView) findViewById(R.id.id_newkaoqin_remarkinfo);
		locIcon  = (ImageView) findViewById(R.id.id_newkaoqin_remark_loc_icon);
		locIcon.setOnClickListener(this);
		// the help icon is shown only for these results of the previous location attempt
		if(locRet == 2
				|| locRet == 3
				|| locRet == 5){
			locIcon.setVisibility(View.VISIBLE);
		}else{
			locIcon.setVisibility(View.GONE);
		}
		
		locationView = (LocationView_Vertical) findViewById(R.id.id_newkaoqin_locationview);
		// The location is fixed on this screen: relocating, editing the address and clearing are
		// all switched off.
		locationView.setRelocateEnabled(false);
		locationView.setAddressEditable(false);
		locationView.setLocType(locType);
		locationView.setShowClear(false);
		locationView.setReceiverListener(new LocationCallback(this));
		
		refreshLocateHint();
		if(currentLocation != null){
			locationView.setLocation(currentLocation);
		}
		
		imagePreview = (ImagePreview_Vertical) findViewById(R.id.id_newkaoqin_imagePreview);
		imagePreview.setPhotoType(getString(R.string.wq_kaoqin_daka));
		imagePreview.setType(2);
		imagePreview.setBottomLineStatus(false);
		imagePreview.setLabel(getString(R.string.store_pic));
		imagePreview.setMaxPic(StringUtils.parseInt(kqParam.maxPhotoCount, 3));
		imagePreview.setPwidth(StringUtils.parseInt(kqParam.photoWidth, 1024));
		imagePreview.setAllowSelect("1".equals(kqParam.allowAlbum));
		
		remarkTextView = (MultilineTextView_Vertical) findViewById(R.id.id_newkaoqin_multextview);
		remarkTextView.setBottomLineStatus(false);
		remarkTextView.setMaxlen("500");
		remarkTextView.setLabel(getString(R.string.word_expain));
		
		// A single tip dialog is reused for every validation message in onClick; its message is
		// set before each show.
		tipDialog = new ConfirmDialog(this, this.getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, new RemarksDialogListener(this));
	}
	
	private void initHandler(){
		submitHandler = new RemarksSubmitHandler(this);
	}
	
	/**
	 * Shows a progress dialog and starts a server-time request with the login token on a separate
	 * thread that is given submitHandler.
	 */
	final void loadData() {
    	showProgressDialog("");
    	String token = LoginConfig.getInstance().getToken(this);
        ServiceTimeRequest req = new ServiceTimeRequest(token, null);
        RequestThread thread = new RequestThread(submitHandler, req);
        thread.start();
    }
	
	private String getLocateMessage(LocationInfo currentLoc) {
		boolean isPreCheckIn = true;
		String preTime = "";
		// rgType picks the sign-in or sign-out time of the matching shift
		if(!TextUtils.isEmpty(kqParam.multiShift) && "1".equals(kqParam.multiShift)){
			// In multi-shift mode only rgType 1 and 2 pick a time, both from the shift at
			// listPosition.
			if(rgType == 1){
				preTime = kqParam.shifts.get(this.listPosition).signInTime;
			}else if(rgType == 2){
				preTime = kqParam.shifts.get(this.listPosition).signOutTime;
				isPreCheckIn = false;
			}
		}else{
			// Example: with rgType 4 preTime is shifts.get(1).signOutTime and isPreCheckIn becomes
			// false.
			if(rgType == 1){
				preTime = kqParam.shifts.get(0).signInTime;
			}else if(rgType == 2){
				preTime = kqParam.shifts.get(0).signOutTime;
				isPreCheckIn = false;
			}else if(rgType == 3){
				preTime = kqParam.shifts.get(1).signInTime;
			}else if(rgType == 4){
				preTime = kqParam.shifts.get(1).signOutTime;
				isPreCheckIn = false;
			}else if(rgType == 5){
				preTime = kqParam.shifts.get(2).signInTime;
			}else if(rgType == 6){
				preTime = kqParam.shifts.get(2).signOutTime;
				isPreCheckIn = false;
			}
		}
		return getCheckMessage(currentLoc, preTime, isPreCheckIn);
	}
	
	/**
	 * Shows the hint layout first and hides it again only for status 4 when checkTime is not "1",
	 * and for status 6. Status 3 yields the out-of-point warning; status 5 and every status other
	 * than 3, 4 and 6 return an empty string.
	 */
	private String getCheckMessage(LocationInfo currentLoc, String preTime, boolean isPreCheckIn) {
		String warnString = "";
		hintLayout.setVisibility(View.VISIBLE);
		// idxs[0] is the check status, idxs[1] the index of the matched attendance point
		int[] idxs = remarkManager.checkPunchStatus(currentLoc, preTime, isPreCheckIn, kqParam);
		int preCheckStatus = idxs[0];
		// Status 3 and status 5 both reveal the help icon, but only status 3 sets a warning text.
		if(preCheckStatus == 3){
			locIcon.setVisibility(View.VISIBLE);
			warnString = getString(R.string.kaoqin_out_of_point)+"!";
		}else if(preCheckStatus == 5){
			locIcon.setVisibility(View.VISIBLE);
		}
		// Status 4 is a time mismatch: it is a warning only when kqParam.checkTime is "1";
		// otherwise it is reported as a normal submit with the hint hidden.
		if(preCheckStatus == 4){
			if("1".equals(kqParam.checkTime)){
				warnString = getString(R.string.kaoqin_time_inconformity)+"!";
			}else{
				hintLayout.setVisibility(View.GONE);
				warnString = getString(R.string.kaoqin_state_normal_submit)+"!";
			}
		}
		if(preCheckStatus == 6){
			hintLayout.setVisibility(View.GONE);
			warnString = getString(R.string.kaoqin_data_normal_submit)+"!";
		}
		
		return warnString;
	}
	
	/**
	 * With no location, or when the check returns an empty text, the locate-failure text and the
	 * help icon are shown instead.
	 */
	final void refreshLocateHint() {
		if(currentLocation != null){
			String warnString = getLocateMessage(currentLocation);
			if(warnString != null && warnString.length() > 0){
				remarkInfo.setText(warnString);
			}else{
				remarkInfo.setText(getString(R.string.locate_failer)+"\uff01");
				locIcon.setVisibility(View.VISIBLE);
			}
		}else{
			remarkInfo.setText(getString(R.string.locate_failer)+"\uff01");
			locIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		boolean isCheckIn = true;
		String preTime = "";
		switch (v.getId()) {
		case R.id.id_newkaoqin_remark_loc_icon:
			helpPopup.setVisibility(View.VISIBLE);
			break;
		case R.id.wnlh_tv_ok:
			helpPopup.setVisibility(View.GONE);
			break;
		case R.id.wq_kaoqin_back:
			back();
			break;
		case R.id.wq_kaoqin_right:
			// ignore repeated taps within two seconds
			if((System.currentTimeMillis()-lastClickTime)<2000){
				lastClickTime = System.currentTimeMillis();
				return;
			}
			lastClickTime = System.currentTimeMillis();
			// On the path that submits, the button stays disabled and the progress dialog stays
			// open; only the two validation failures below undo both here.
			submitButton.setEnabled(false);
			showProgressDialog("");
			int maxPicSize = imagePreview.getMaxPicCount();
			int curPicSize = imagePreview.getPicCount();
			// photoRequired is parsed with a fallback of 0; 0 makes photos optional and any other
			// number demands at least one photo.
			int isMandatory = StringUtils.parseInt(kqParam.photoRequired, 0);
			if(curPicSize == 0 && isMandatory != 0){
				dismissProgressDialog();
				submitButton.setEnabled(true);
				tipDialog.setMessage(getString(R.string.kaoqin_select_locate_photo_submit)+"\uff01");
				tipDialog.show();
			}else if(curPicSize > maxPicSize){
				dismissProgressDialog();
				submitButton.setEnabled(true);
				tipDialog.setMessage(getString(R.string.order_confirm_pic_size_toomuch)+"\uff01");
				tipDialog.show();
			}else{
				// In multi-shift mode rgType 1 is a sign-in and every other rgType a sign-out of
				// the shift at listPosition.
				if(!TextUtils.isEmpty(kqParam.multiShift) && "1".equals(kqParam.multiShift)){
					if(rgType == 1){
						preTime = kqParam.shifts.get(this.listPosition).signInTime;
						isCheckIn = true;
					}else{
						preTime = kqParam.shifts.get(this.listPosition).signOutTime;
						isCheckIn = false;
					}
				}else{
					// Like getLocateMessage, the single-shift path maps rgType 1 to 6 in pairs to
					// shifts 0, 1 and 2, and any rgType outside 1 to 6 leaves preTime
					// empty with isCheckIn true.
					if(rgType == 1){
						preTime = kqParam.shifts.get(0).signInTime;
						isCheckIn = true;
					}else if(rgType == 2){
						preTime = kqParam.shifts.get(0).signOutTime;
						isCheckIn = false;
					}else if(rgType == 3){
						preTime = kqParam.shifts.get(1).signInTime;
						isCheckIn = true;
					}else if(rgType == 4){
						preTime = kqParam.shifts.get(1).signOutTime;
						isCheckIn = false;
					}else if(rgType == 5){
						preTime = kqParam.shifts.get(2).signInTime;
						isCheckIn = true;
					}else if(rgType == 6){
						preTime = kqParam.shifts.get(2).signOutTime;
						isCheckIn = false;
					}
				}
				if(currentLocation != null){
					int[] idxs = remarkManager.checkPunchStatus(currentLocation, preTime, isCheckIn, kqParam);
					// idxs[1] is the matched point's index into kqPoints; a negative value leaves
					// selectedPoint unchanged.
					if(idxs[1] >= 0){
						selectedPoint = kqParam.kqPoints.get(idxs[1]);
					}
				}
				
				// Multi-shift punches go through submitPunchDetailed with the shift at
				// listPosition; all others go through submitPunchWithStatus with a true flag. Both
				// receive submitHandler, requestId and rgId.
				if(!TextUtils.isEmpty(kqParam.multiShift) && "1".equals(kqParam.multiShift)){
					remarkManager.submitPunchDetailed(this, selectedPoint, rgType, currentLocation, submitHandler, imagePreview.getPhotoNames(), remarkTextView.getText().toString(), locTime, requestId, rgId, kqParam.shifts.get(this.listPosition), kqParam);
				}else{
					remarkManager.submitPunchWithStatus(this, selectedPoint, rgType, kqParam, currentLocation, submitHandler, imagePreview.getPhotoNames(), remarkTextView.getText().toString(), locTime, true, requestId, rgId);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Puts the current location into the result intent, or zeros and empty strings plus locTime
	 * when there is none, adds resultInfo under "resultsaveinfo" and finishes with result code
	 * 2001.
	 */
	void finishWithResult(AttendanceStatus resultInfo){
		Intent intent = new Intent();
		if(currentLocation != null){
			intent.putExtra("latt", currentLocation.getLatitude());
			intent.putExtra("lntt", currentLocation.getLongitude() );
			intent.putExtra("addr", currentLocation.getAddress());
			intent.putExtra("loctime", currentLocation.getLocTime());
			intent.putExtra("loctype", currentLocation.getLocType());
			intent.putExtra("province", currentLocation.province);
			intent.putExtra("city", currentLocation.city);
			intent.putExtra("citycode", currentLocation.cityCode);
			intent.putExtra("district", currentLocation.district);
			intent.putExtra("street", currentLocation.street);
		}else{
			intent.putExtra("latt", 0.0);
			intent.putExtra("lntt", 0.0 );
			intent.putExtra("addr", "");
			intent.putExtra("loctime", locTime);
			intent.putExtra("loctype", 0);	
			intent.putExtra("province", "");
			intent.putExtra("city", "");
			intent.putExtra("citycode", "");
			intent.putExtra("district", "");
			intent.putExtra("street", "");
		}
		intent.putExtra("resultsaveinfo", resultInfo);
		this.setResult(2001, intent );
		this.finish();
		// Called after finish so that closing uses the slide-left-in, slide-right-out transition.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
