/*
 * Runs a screen where a user signs in or out of schedule items. It loads settings and records from
 * the server and marks the configured points on a Baidu map. It then checks the item's time
 * window, locates the device and asks PunchSubmitter to grade the fix. Depending on that grade and
 * the settings, the fix is either submitted or sent to NewRemarksActivity for a written
 * explanation. Every server request runs on a RequestThread that reports to one DakaSubmitHandler,
 * so that handler must exist before any request starts. Fields such as attendanceInfo,
 * mAttendanceItems, selectedPosition, signType, locationInfo, locateResult and pointIndex carry
 * state from the tap that starts a sign, through the location callback, to the submit button or
 * the remarks page.
 */
package com.wellavan.lightapp.kaoqin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomPopupFrame;
import com.wellavan.lightapp.kaoqin.adapter.ViewListPagerAdapter;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceConfig;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceItem;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceOption;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleNoteSave;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleParamsQuery;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleReminderParamsQuery;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceStatus;
import com.wellavan.lightapp.kaoqin.entity.ClockInLocationPage;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.kaoqin.view.KaoqinApplyOptView;
import com.wellavan.lightapp.kaoqin.view.KaoqinDakaLayoutView;
import com.wellavan.lightapp.view.ArrowPopupWindow;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Taps reach this class by two routes: its own views go to onClick, and the sign rows go to the
 * OptClickListener callbacks. Both routes set selectedPosition first and then call checkSignTime,
 * setSignType or openLocationPage.
 */
public class NewScheduleDakaActy extends WqBaseActivity implements View.OnClickListener, KaoqinDakaLayoutView.OptClickListener {

	ImageView refreshButton;
	
	EditText explainEdit;

	private Button explainCancelButton;

	Button explainOkButton;

	/**
	 * Grade from the last checkPunchStatus call, or 100 after a failed fix. It is passed on to the
	 * remarks page as "locret" and reused when the add-explanation or submit buttons are pressed.
	 */
	private int locateResult;

	
	/**
	 * Made once per activity instance and sent with every submitPunch call from that instance, so
	 * repeated submits from one screen carry the same value.
	 */
	String requestId = UUID.randomUUID().toString();
	
	/**
	 * Request code for NewRemarksActivity. Results from that page are sorted by result code in
	 * onActivityResult, not by this request code.
	 */
	private static final int OPEN_EXPLAIN_PAGE = 103;

	/**
	 * Result code that makes onActivityResult reload the whole page through requestPageData.
	 */
	private static final int RESULT_TYPE_CHANGE = 120;

	/**
	 * Result code whose Intent carries a saved status and fix, which onActivityResult hands to
	 * dakaLayoutView.
	 */
	private static final int RESULT_TYPE_SAVE = 2001;

	/**
	 * Result code that, together with request code 100, opens NewKaoQinApplyFragmentMeActy.
	 */
	private static final int OPEN_APPLY_NEW = 7;

	TextView dakaTitle;
	
	View dakaLine;
	
	TextView shenpiTitle;
	
	View shenpiLine;
	
	/**
	 * 0 for the first pager page and 1 for the second. onPageSelected and the two title clicks
	 * keep it in step with the pager.
	 */
	int tabIndex;
	
	
	private ViewPager viewPager;
	
	KaoqinDakaLayoutView dakaLayoutView;
	
	private KaoqinApplyOptView applyOptView;
	
	NoNetView noNetView;
	
	/**
	 * Read from custom config in onCreate. Only the exact string "false" removes the second page
	 * and its title; any other value, null included, keeps them.
	 */
	private String showKaoqinFlag;
	
	
	/**
	 * Settings from the latest page response, replaced in bindDakaData. The sign flow reads it
	 * without null checks, so it relies on that response having arrived first.
	 */
	public AttendanceConfig attendanceInfo;

	
	
	PunchSubmitter dakaSubmitter;

	
	
	Handler handler;
	
	private RelativeLayout zoomLayout;
	
	private ImageView zoomInButton;
	
	private ImageView zoomOutButton;
	
	
	private FrameLayout helpPopFrame;
	
	FrameLayout popFrame;
	
	private ImageView openMapButton;
	
	private ImageView hintIcon;
	
	private TextView hintText;
	
	private ProgressBar progressBar;
	
	private TextView netOptText;
	
	private TextView gpsOptText;
	
	private TextView addressText;
	
	private TextView distanceText;
	
	private TextView cancelText;
	private TextView addSubmitText;
	private TextView submitText;
	
	/**
	 * Index into attendanceInfo.points of the point matched by checkPunchStatus. A negative value
	 * makes the submit send no point.
	 */
	private int pointIndex;
	/**
	 * 1 for sign-in and 2 for sign-out. It is set before locating or explaining, and sent as
	 * rg_type to the remarks page and as data.rg_type with an explanation.
	 */
	int signType;
	
	/**
	 * Last fix shown in the popup, or one rebuilt from a remarks-page result. openExplainPage and
	 * submitPunch read it.
	 */
	LocationInfo locationInfo;
	
	ConfirmDialog popupDialog;

	/**
	 * Static, so one value is shared by every instance of this activity and outlives each of them.
	 * It stays -1 until a row callback or onOptClick sets it, and every lookup into
	 * attendanceInfo.items uses it as the index.
	 */
	public static int selectedPosition = -1;

	/**
	 * Number of refresh taps since the popup opened. restartLocator uses it to alternate location
	 * modes, and startLocating and the return from settings reset it to 0.
	 */
	private int refreshCount;
	private LocationListener locationListener;
	// 定位服务
	private LocationService locator;

	/**
	 * Selects the group of location modes restartLocator uses, and is sent to the remarks page as
	 * "loctype".
	 */
	int locType = 1;
	PopupWindow explainPopup;
	private CustomPopupFrame explainPopupFrame;
	/**
	 * Built anew on each showExplainPopup. submitExplain posts it, so it holds the item chosen
	 * when the popup opened.
	 */
	HashMap<String, String> submitParams;

	/**
	 * True only when the response's hasEmployee is exactly "1". It is passed to
	 * dakaLayoutView.bindData.
	 */
	private boolean isOffLinePhoto = false;
	
	/**
	 * On API 19 and up onCreate lets content draw under the status bar. The filler view is
	 * therefore sized to the platform's status_bar_height dimension, if the resource exists, so
	 * the title row sits below the bar. On older APIs the filler is hidden.
	 */
	private void initTitleBar() {
		View view = findViewById(R.id.id_newkaoqin_actionbar_fill);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			view.setVisibility(View.VISIBLE);
			int resId = getResources().getIdentifier("status_bar_height",
					"dimen", "android");
			if (resId > 0) {
				view.getLayoutParams().height = getResources()
						.getDimensionPixelOffset(resId);
			}
		} else {
			view.setVisibility(View.GONE);
		}

		ImageView backButton = (ImageView) findViewById(R.id.id_newkaoqin_back);
		backButton.setOnClickListener(this);
		
		dakaTitle = (TextView) findViewById(R.id.id_newkaoqin_dakatitle);
		dakaTitle.setOnClickListener(this);
		shenpiTitle = (TextView) findViewById(R.id.id_newkaoqin_shenpititle);
		shenpiTitle.setOnClickListener(this);
		
		dakaLine = findViewById(R.id.id_newkaoqin_dakaline);
		shenpiLine = findViewById(R.id.id_newkaoqin_shenpiline);
		
		tabIndex = 0;
	}
	
	
	/**
	 * Stores a copy of the fix and asks checkPunchStatus for an int array. Slot 0 is the grade,
	 * slot 1 the matched point index, and slot 2 a distance in meters, or below zero to hide it.
	 * The UI is then chosen by showDetail. A value of 1 opens the remarks page for any grade, and
	 * 0 gives the detailed popup. Any other value shows the popup only for grade 6, or for grade 4
	 * without needExplain; every other case goes to the remarks page.
	 */
	private void handleLocationResult(LocationInfo lbsInfo, String linkName, boolean needPhoto) {
		findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.GONE);	
		
		//记录定位结果
		locationInfo = new LocationInfo(lbsInfo);
		FileLog.writeErrorLog("开始位置数据判断!");
		int[] result = dakaSubmitter.checkPunchStatus(lbsInfo, linkName, needPhoto, attendanceInfo);
		// 0 is passed as the fallback, so the detailed branch below is the one used for that
		// fallback value.
		int isShowDetail = StringUtils.getInteger(attendanceInfo.showDetail, 0);
		locateResult = result[0];
		pointIndex = result[1];
		FileLog.writeErrorLog(" 位置数据判断结束!");
		LocationInfo coordinate = new LocationInfo(lbsInfo);

		// Here every grade skips the popup and goes to the remarks page.
		if(isShowDetail == 1) {//进入拍照打卡页面
			FileLog.writeErrorLog(" 进入拍照打卡页面!");
			openExplainPage(getString(R.string.kaoqin_set_force_photo)+"，"+getString(R.string.label_kaoqin_6), locateResult);
		} else if (isShowDetail == 0) {//显示考勤结果，并提供提交、重新定位等操作
			// Grade 6 is the only detailed case with a single plain Submit and no add-explanation
			// button. It also offers the map guide tip instead of opening the map.
			if(locateResult == 6) {
				FileLog.writeErrorLog(getString(R.string.kaoqin_start_prompt_submit_data) + "!");
				showOpenMapGuide();
				progressBar.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
				hintText.setVisibility(View.VISIBLE);
				String addr = getString(R.string.label_kaoqin_25);
				hintText.setText(addr);
				hintText.setTextColor(Color.rgb(0, 0, 0));
				netOptText.setVisibility(View.GONE);
				gpsOptText.setVisibility(View.GONE);
				// When the fix has no address text, the label says the location was found but
				// could not be turned into an address.
				String address = TextUtils.isEmpty(coordinate.getAddress()) ? getString(R.string.locate_success) + "，" + getString(R.string.kaoqin_cannot_parsed_addr) : coordinate.getAddress();
				addressText.setText(address);
				// A distance of 120 shows the prefix string, then 120, then the meter unit. Any
				// value below zero hides the line.
				if(result[2] > -1) {
					distanceText.setVisibility(View.VISIBLE);
					distanceText.setText(getString(R.string.kaoqin_distances_from_dakao_point) + result[2] + getString(R.string.kaoqin_unit_meter));
				} else {
					distanceText.setVisibility(View.GONE);
				}
				cancelText.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addSubmitText.setVisibility(View.GONE);
				submitText.setText(getString(R.string.submit));
				submitText.setVisibility(View.VISIBLE);
			} else if(locateResult == 4 || locateResult == 3 || locateResult == 5){
				progressBar.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
				hintText.setVisibility(View.VISIBLE);
				// Grade 4 with needExplain "1" opens the map and shows a red time warning. Without
				// needExplain it looks like a normal result with the success icon, but the
				// two-button footer below is still shown.
				if(locateResult == 4) {
					if("1".equals(attendanceInfo.needExplain)) {
						showMapView();
						String addr = getString(R.string.kaoqin_daka_time_exception);
						hintText.setText(addr);
						hintText.setTextColor(Color.rgb(0xFF, 0x33, 0x00));
					} else {
						hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
						String addr = getString(R.string.kaoqin_daka_normal);
						hintText.setText(addr);
						hintText.setTextColor(Color.rgb(0, 0, 0));
					}
				} else {
					// Grades 3 and 5 open the map and also show the location helper link.
					showMapView();
					findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.VISIBLE);
					String addr = getString(R.string.kaoqin_daka_locate_exception);
					hintText.setText(addr);
					hintText.setTextColor(Color.rgb(0xFF, 0x33, 0x00));
				}
				netOptText.setVisibility(View.GONE);
				gpsOptText.setVisibility(View.GONE);
				String address = TextUtils.isEmpty(coordinate.getAddress()) ? getString(R.string.locate_success) + "，" + getString(R.string.kaoqin_cannot_parsed_addr) : coordinate.getAddress();
				addressText.setText(address);
				if(result[2] > -1) {
					distanceText.setVisibility(View.VISIBLE);
					distanceText.setText(getString(R.string.kaoqin_distances_from_dakao_point) + result[2] + getString(R.string.kaoqin_unit_meter));
				} else {
					distanceText.setVisibility(View.GONE);
				}
				// The left-half cancel background pairs with the visible submit text to form a
				// two-button footer. startLocating puts back the single-button style.
				cancelText.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addSubmitText.setVisibility(View.VISIBLE);
				submitText.setText(getString(R.string.submit_directly));
				submitText.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(mContext, "kaoqin_exception");
			} else if(locateResult == 1) {
				String str = getString(R.string.kaoqin_no_locational_point)+ "，" + getString(R.string.label_kaoqin_6);
				openExplainPage(str, locateResult);
			} else if(locateResult == 2){
				String str = getString(R.string.kaoqin_locate_exceptioan)+ "，" + getString(R.string.label_kaoqin_6);
				openExplainPage(str, locateResult);
				findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.VISIBLE);
			}
		} else {//不显示详细的考勤结果
			// This block repeats the grade 6 popup from the detailed branch, so both branches look
			// the same for that grade.
			if(locateResult == 6) {
				showOpenMapGuide();
				progressBar.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
				hintText.setVisibility(View.VISIBLE);
				String addr = getString(R.string.label_kaoqin_25);
				hintText.setText(addr);
				hintText.setTextColor(Color.rgb(0, 0, 0));
				netOptText.setVisibility(View.GONE);
				gpsOptText.setVisibility(View.GONE);
				String address = TextUtils.isEmpty(coordinate.getAddress()) ? getString(R.string.locate_success) + "，" + getString(R.string.kaoqin_cannot_parsed_addr) : coordinate.getAddress();
				addressText.setText(address);
				if(result[2] > -1) {
					distanceText.setVisibility(View.VISIBLE);
					distanceText.setText(getString(R.string.kaoqin_distances_from_dakao_point) + result[2] + getString(R.string.kaoqin_unit_meter));
				} else {
					distanceText.setVisibility(View.GONE);
				}
				cancelText.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addSubmitText.setVisibility(View.GONE);
				submitText.setText(getString(R.string.submit));
				submitText.setVisibility(View.VISIBLE);
			} else if("1".equals(attendanceInfo.needExplain)) {//进入填写补充说明页面	
				String str = "";
				if(locateResult == 4) {
					str = getString(R.string.kaoqin_time_exception) + "，" + getString(R.string.label_kaoqin_6);
				} else if(locateResult == 3 || locateResult == 5 || locateResult == 2) {
					str = getString(R.string.kaoqin_locate_exceptioan) + "，" + getString(R.string.label_kaoqin_6);
				} else if(locateResult == 1) {
					str = getString(R.string.kaoqin_no_locational_point) + "," + getString(R.string.label_kaoqin_6);
				} else {
					str = getString(R.string.other_exception) + "，" + getString(R.string.label_kaoqin_6);
				}
				openExplainPage(str, locateResult);
			} else if(locateResult == 4){//显示提交结果，并给予相应的提示
				progressBar.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
				String addr = getString(R.string.kaoqin_daka_normal);
				hintText.setText(addr);
				hintText.setTextColor(Color.rgb(0, 0, 0));
				netOptText.setVisibility(View.GONE);
				gpsOptText.setVisibility(View.GONE);
				String address = TextUtils.isEmpty(coordinate.getAddress()) ? getString(R.string.locate_success) + "，" + getString(R.string.kaoqin_cannot_parsed_addr) : coordinate.getAddress();
				addressText.setText(address);
				if(result[2] > -1) {
					distanceText.setVisibility(View.VISIBLE);
					distanceText.setText(getString(R.string.kaoqin_distances_from_dakao_point) + result[2] + getString(R.string.kaoqin_unit_meter));
				} else {
					distanceText.setVisibility(View.GONE);
				}
				cancelText.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addSubmitText.setVisibility(View.VISIBLE);
				submitText.setText(getString(R.string.submit_directly));
				submitText.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(mContext, "kaoqin_exception");
			} else {
				// Remaining grades without needExplain also go to the remarks page. Grade 4 never
				// reaches here because the branch above took it.
				String str = "";
				if(locateResult == 3 || locateResult == 5 || locateResult == 2) {
					str = getString(R.string.kaoqin_locate_exceptioan) + "，" + getString(R.string.label_kaoqin_6);
				} else if(locateResult == 1) {
					str = getString(R.string.kaoqin_no_locational_point) + "，" + getString(R.string.label_kaoqin_6);
				} else {
					str = getString(R.string.other_exception) + "，" + getString(R.string.label_kaoqin_6);
				}
				openExplainPage(str, locateResult);
			}
		}
	}
	
	/**
	 * Copies the page response into the shared fields. addMarkers runs before the rows are bound
	 * because it reads attendanceInfo.points, which is set just above.
	 */
	void bindDakaData(ScheduleResponse pageInfo) {
		if(!"false".equals(showKaoqinFlag)) {
			// The approval option follows hasApproval only while the second page exists. When the
			// flag is "false" that view is left as it was.
			applyOptView.setShenpiOptVisible("1".equals(pageInfo.hasApproval));
		}
		attendanceInfo = pageInfo.getSettings();
		isOffLinePhoto = !TextUtils.isEmpty(pageInfo.hasEmployee) && "1".equals(pageInfo.hasEmployee);
		mAttendanceItems = pageInfo.records;
		addMarkers();

		dakaLayoutView.bindData("", attendanceInfo, pageInfo.records, pageInfo.isSchedule, isOffLinePhoto);
	}
	
	/**
	 * Opens the remarks page with the current fix, the matching record id and the sign context.
	 * Its results return through onActivityResult.
	 */
	private void openExplainPage(String reason, int locateResult) {
		Intent intent = new Intent(mContext, NewRemarksActivity.class);
		// A latitude above 1 counts as a usable fix. With no fix, or a latitude at or below 1, no
		// addr_ extras are sent and the remarks page gets only the fields below.
		if(locationInfo != null && locationInfo.getLatitude() > 1) {//定位结果不为空才把定位结果送填写补充说明页面
			intent.putExtra("addr_lat", locationInfo.getLatitude());
			intent.putExtra("addr_lgt", locationInfo.getLongitude());
			intent.putExtra("addr_addr", locationInfo.getAddress());
			intent.putExtra("addr_time", locationInfo.getLocTime());
			intent.putExtra("addr_type", locationInfo.getLocType());
			intent.putExtra("addr_radius", locationInfo.getRadius());
		} 
		String py_id = "";
		// selectedPosition must be a valid index into attendanceInfo.items here. The loop keeps
		// the id of the last record whose itemId matches the item, or "" when none matches.
		AttendanceItem item = attendanceInfo.items.get(selectedPosition);
		if(mAttendanceItems != null && mAttendanceItems.size() > 0){
			for(int i = 0; i < mAttendanceItems.size(); i++){
				py_id = item.id.equals(mAttendanceItems.get(i).itemId)? mAttendanceItems.get(i).id:py_id;
			}
		}
		intent.putExtra("rg_id", py_id);
		intent.putExtra("kqparam", attendanceInfo);
		intent.putExtra("rg_type", signType);//签到签退类型
		intent.putExtra("loctype", locType);//定位类型
		intent.putExtra("reason", reason);
		intent.putExtra("locret", locateResult);
		intent.putExtra("position", selectedPosition);
		FileLog.writeErrorLog("启动补充说明页面!");
		// The popup is hidden before leaving, so onBackPressed on return does not treat a stale
		// popup as open.
		popFrame.setVisibility(View.GONE);
		startActivityForResult(intent, OPEN_EXPLAIN_PAGE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * Records the direction, then asks for a typed explanation instead of locating.
	 */
	private void setSignType(boolean isSignIn) {
		if(isSignIn) {
			signType = 1;
		} else {
			signType = 2;
		}
		showExplainPopup();//显示填写补充说明的弹出框
	}
	
	
	/**
	 * True when any record for the item has an empty signInTime. For example, starting a sign-out
	 * for an item that was never signed in returns true, and checkSignTime then asks for
	 * confirmation before locating.
	 */
	private boolean needsExplain(AttendanceItem item) {
		boolean result = false;
		if(mAttendanceItems != null && mAttendanceItems.size() > 0){
			for(int i = 0; i < mAttendanceItems.size(); i++){
				AttendanceOption py = mAttendanceItems.get(i);
				if(item.id.equals(py.itemId) && TextUtils.isEmpty(py.signInTime)){
					result = true;
				}
			}
		}
		return result;
	}

	
	
	/**
	 * The active title is plain white; the other uses #80ffffff, white at alpha 0x80, about half
	 * opacity.
	 */
	final void updateTabState() {
		if(tabIndex == 0) {
			dakaTitle.setTextColor(Color.parseColor("#ffffff"));
			dakaLine.setVisibility(View.VISIBLE);
			shenpiTitle.setTextColor(Color.parseColor("#80ffffff"));
			shenpiLine.setVisibility(View.GONE);
			
			// The sign view is shown again only while the no-network view is hidden.
			if(noNetView.getVisibility() != View.VISIBLE) {
				dakaLayoutView.setVisibility(View.VISIBLE);
			}
			
		} else if(tabIndex == 1) {
			dakaTitle.setTextColor(Color.parseColor("#80ffffff"));
			dakaLine.setVisibility(View.GONE);
			shenpiTitle.setTextColor(Color.parseColor("#ffffff"));
			shenpiLine.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Builds the pager from inflated layouts and binds all popup views and click targets. It must
	 * run after setContentView, and before updateTabState or anything that touches the map.
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.wq_newkaoqin_viewpager);

		View onePagerview = LayoutInflater.from(this).inflate(R.layout.wq_newkaoqin_mainpager_one, null);
		dakaLayoutView = (KaoqinDakaLayoutView) onePagerview.findViewById(R.id.wnmm_kqdlv);
		dakaLayoutView.setmOnOptClick(this);
		
		noNetView = (NoNetView) onePagerview.findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		
		View twoPagerview = LayoutInflater.from(this).inflate(R.layout.wq_newkaoqin_mainpager_two, null);
		applyOptView = (KaoqinApplyOptView) twoPagerview.findViewById(R.id.wq_kqov);
		
        ArrayList<View> mPagerList = new ArrayList<View>();  
		mPagerList.add(onePagerview); 
		// The pager has two pages only when the flag is not "false", which makes index 1
		// reachable.
		if(!"false".equals(showKaoqinFlag)) {
			mPagerList.add(twoPagerview);
		}
		
		ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(this,mPagerList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageSelected(int arg0) {
				// Moving to page 0 by swipe or by setCurrentItem fires requestKaoqinInfo again.
				tabIndex = arg0;
				if(tabIndex == 0) {
					requestKaoqinInfo();
				}
				updateTabState();
			}
		});
		
		popFrame = (FrameLayout) findViewById(R.id.id_newkaoqin_flay_pop);
		helpPopFrame = (FrameLayout) findViewById(R.id.id_newkaoqin_help_pop);
		
		// mBaiduMap and mMapView are set here, and addMarkers, showMapView and the zoom buttons
		// all use them.
		initMap();
		zoomLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_rlay_zoom);
		
		zoomInButton = (ImageView) findViewById(R.id.id_newkaoqin_zoomin);
		zoomInButton.setOnClickListener(this);
		
		zoomOutButton = (ImageView) findViewById(R.id.id_newkaoqin_zoomout);
		zoomOutButton.setOnClickListener(this);
		
		progressBar = (ProgressBar) findViewById(R.id.id_newkaoqin_hint_procgress);
		
		hintIcon = (ImageView) findViewById(R.id.id_newkaoqin_hint_icon);
		
		hintText = (TextView) findViewById(R.id.id_newkaoqin_hint_text);
		
		openMapButton = (ImageView) findViewById(R.id.id_newkaoqin_img_toopenmap);
		openMapButton.setOnClickListener(this);
		
		refreshButton = (ImageView) findViewById(R.id.id_newkaoqin_loc_refresh_new);
		refreshButton.setOnClickListener(this);
		
		netOptText = (TextView) findViewById(R.id.id_newkaoqin_hint_netopt);
		netOptText.setOnClickListener(this);
		
		gpsOptText = (TextView) findViewById(R.id.id_newkaoqin_hint_gpsopt);
		gpsOptText.setOnClickListener(this);
		
		addressText = (TextView) findViewById(R.id.id_newkaoqin_loc_address);
		
		distanceText = (TextView) findViewById(R.id.id_newkaoqin_loc_distance);
		
		cancelText = (TextView) findViewById(R.id.id_newkaoqin_daka_cancel);
		cancelText.setOnClickListener(this);
		
		addSubmitText = (TextView) findViewById(R.id.id_newkaoqin_daka_addsubmit);
		addSubmitText.setOnClickListener(this);
		
		submitText = (TextView) findViewById(R.id.id_newkaoqin_daka_submit);
		submitText.setOnClickListener(this);
		
		findViewById(R.id.id_newkaoqin_loc_helper).setOnClickListener(this);
	}
	BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Starts the map at zoom level 16 with the location layer on and the built-in scale and zoom
	 * controls hidden. The layout's own zoom buttons take their place.
	 */
	private void initMap() {
		mMapView = (MapView) findViewById(R.id.id_newkaoqin_baidu_map);
		
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate   u = MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.setMapStatus(u);
		
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);//设置手势缩放  
		mBaiduMap.setMyLocationEnabled(true);//设置是否显示定位图层
		mMapView.showScaleControl(false);//缩放 条
		mMapView.showZoomControls(false);//缩放按钮
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
	}
	
	/**
	 * The checks run in a fixed order: too early to sign in, then too late to sign out, then a
	 * sign-out that needs confirmation. Only when all of them pass does locating start. signType
	 * is set here so the location callback knows which link to use.
	 */
	private void checkSignTime(int itemIndex, boolean isSignIn) {
		boolean signTime = true;
		boolean needConfirm = false;
		AttendanceItem item = attendanceInfo.items.get(itemIndex);
		String theLastTime;
		boolean canSign;
		if(isSignIn) {
			signType = 1;
			theLastTime = attendanceInfo.items.get(itemIndex).earliestSignInTime;
			// Only sign-in can fail the early check, and only sign-out the late check, because
			// each direction leaves the other flag true.
			signTime = KaoqinUtils.isAfterTime(theLastTime);
			canSign = true;
		} else {
			signType = 2;
			theLastTime = attendanceInfo.items.get(itemIndex).latestSignOutTime;
			canSign = KaoqinUtils.isBeforeTime(theLastTime);
			needConfirm = needsExplain(item);
		}
		if(!signTime) {// 早于最早签到时间，不允许签到
			popupDialog = new ConfirmDialog(mContext, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, new DialogDismissListener(this));
			try {
				// A full timestamp is cut to hours and minutes, such as 18:30, for the message. If
				// parsing fails the raw string is shown unchanged.
				theLastTime = KaoqinUtils.formatDate(KaoqinUtils.parseDate(theLastTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm");
			} catch (Exception e) {
				e.printStackTrace();
			}
			popupDialog.setMessage(getString(R.string.kaoqin_earliest_sign_time) + theLastTime + "，" + getString(R.string.kaoqin_sign_after_earliest_time) + "。" );
			popupDialog.show();
		} else if(!canSign) {// 超过最晚签退时间，不允许签退
			popupDialog = new ConfirmDialog(mContext, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, new CancelDialogListener(this));
			try {
				theLastTime = KaoqinUtils.formatDate(KaoqinUtils.parseDate(theLastTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm");
			} catch (Exception e) {
				e.printStackTrace();
			}
			popupDialog.setMessage(getString(R.string.kaoqin_last_signout_time)+ theLastTime + "，" + 
					getString(R.string.kaoqin_outtime_last_signout)+ "，" + getString(R.string.kaoqin_cannot_signout)+"。" );
			popupDialog.show();
		} else if (needConfirm) {
			// A confirm dialog rather than a tip; ReloadDialogListener decides what happens next.
			popupDialog = new ConfirmDialog(mContext, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_CONFIRM, new ReloadDialogListener(this));
			popupDialog.setMessage(getString(R.string.kaoqin_if_signout));
			popupDialog.show();
		} else {
			startLocating();
		}
	}
	

	private void initHandler() {
		// A single handler receives the results of every RequestThread started here.
		handler = new DakaSubmitHandler(this);
	}

	/**
	 * Shows an item's existing record read-only. One activity starts for each record whose itemId
	 * matches, and none when no record matches.
	 */
	private void openLocationPage(int index, boolean isSignIn) {
		Intent intent = new Intent(mContext, NewKaoQinDakaLocationActivity.class);
		ClockInLocationPage signInLocationPage = new ClockInLocationPage();
		AttendanceItem item = attendanceInfo.items.get(index);
		if(mAttendanceItems != null && mAttendanceItems.size() > 0){
			for(int i = 0; i < mAttendanceItems.size(); i++){
				AttendanceOption py = mAttendanceItems.get(i);
				if(item.id.equals(py.itemId)) {
					signInLocationPage.isSignIn = isSignIn;
					signInLocationPage.editable = false;
					signInLocationPage.signInTime = py.signInTime;
					signInLocationPage.signInAddress = py.signInAddress;
					signInLocationPage.signOutTime = py.signOutTime;
					signInLocationPage.signOutAddress = py.signOutAddress;
					signInLocationPage.signInRemark = py.signInRemark;
					signInLocationPage.signOutRemark = py.signOutRemark;
					signInLocationPage.itemTitle = item.title;
					intent.putExtra("dakapagerinfo", signInLocationPage);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}
		}
	}
	
	
	/**
	 * 请求考勤参数信息
	 */
	final void requestKaoqinInfo() {
		// Queries reminder params with the current token. The thread delivers its result to
		// handler, and no progress dialog is shown.
		String token = LoginConfig.getInstance().getToken(this);
		ScheduleReminderParamsQuery parser = new ScheduleReminderParamsQuery(token);
		RequestThread thread = new RequestThread(handler, parser);
		thread.start();
	}
	

	/**
	 * 向服务端请求考勤参数信息
	 */
	
	final void requestPageData() {
		// The progress dialog opened here is left for the response path to close. The menuid extra
		// is sent as menuId only when present.
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		String menuId = getIntent().getStringExtra("menuid");
		if (menuId != null) {
			paramsMap.put("menuId", menuId);
		}
		
		ScheduleParamsQuery parser = new ScheduleParamsQuery(token,paramsMap);
		RequestThread thread = new RequestThread(handler, parser);
		thread.start();
	}
	
	
	/**
	 * Records from the latest page response. Each record's itemId links it to an entry in
	 * attendanceInfo.items.
	 */
	List<AttendanceOption> mAttendanceItems = new ArrayList<AttendanceOption>();
	/**
	 * Draws a marker and an optional radius circle for each point, and moves the camera to each
	 * valid point in turn. The map therefore ends up centered on the last valid one.
	 */
	private void addMarkers() {
		// 在地图上添加 Marker，并显示
		if(attendanceInfo.points != null && attendanceInfo.points.size() > 0) {
			ArrayList<Marker> addedMarkers = new ArrayList<Marker>(attendanceInfo.points.size());
			for(int i = 0; i < attendanceInfo.points.size(); i++) {
				ArrayList<String> point = new ArrayList<String>();
				// A location string holds two values separated by a comma. The first is read as
				// latitude and the second as longitude.
				StringUtils.split(attendanceInfo.points.get(i).location, ',', point);
				// Any other part count skips the point entirely.
				if(point.size() == 2) {						
					double latitude = StringUtils.getFloat(point.get(0), 0f);
					double lontitude = StringUtils.getFloat(point.get(1), 0f);
					//将 GPS 设备采集的原始 GPS 坐标转换成百度坐标
					double[] posB = CoordUtil.convertToBaidu(latitude, lontitude, StringUtils.getInteger(attendanceInfo.points.get(i).coordType, 3));
					// The raw values are tested, not the converted ones, so a point with zero or
					// negative latitude or longitude gets no marker.
					if(latitude > 0 && lontitude > 0) {
						LatLng llA = new LatLng(posB[0], posB[1]);
						BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.newkaoqin_icon_kqpoint);
						// zIndex is set to the list index so the click listener can find the point
						// again.
						MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA).title(attendanceInfo.points.get(i).name).zIndex(i);
						addedMarkers.add((Marker) mBaiduMap.addOverlay(ooA));
						int regoin = StringUtils.getInteger(attendanceInfo.points.get(i).radius, 0);
						if(regoin > 0) {
							// The radius is taken as meters by CircleOptions. A fill of 0x260046FF
							// has alpha 0x26, about 15 percent opacity; the stroke is 3 pixels.
							CircleOptions ooCircle = new CircleOptions().fillColor(0x260046FF)
						    .center(llA).stroke(new Stroke(3, 0x66707BE0)).radius(regoin);
							mBaiduMap.addOverlay(ooCircle);
						}
						
						if (llA != null && mBaiduMap != null) {
							MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(llA);
							mBaiduMap.animateMapStatus(msu);
						}
					}
				}
			}
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				/**
				 * 地图 Marker 覆盖物点击事件监听函数
				 * @param marker 被点击的 marker
				 */
				@Override
				public boolean onMarkerClick(Marker marker) {
					// The zIndex set in the loop above maps the marker back to its entry in
					// attendanceInfo.points.
					int zIndex = marker.getZIndex();
					ArrayList<String> point = new ArrayList<String>();
					StringUtils.split(attendanceInfo.points.get(zIndex).location, ',', point);
					double[] posB = CoordUtil.convertToBaidu(StringUtils.getFloat(point.get(0), 0f), StringUtils.getFloat(point.get(1), 0f),
							StringUtils.getInteger(attendanceInfo.points.get(zIndex).coordType, 3));
					LatLng colorPos = new LatLng(posB[0], posB[1]);
					MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(colorPos);
					mBaiduMap.animateMapStatus(msu);
					// Returning true consumes the click, so the map does its own default marker
					// handling no further.
					return true;
				}
			});
		}
	}
	
	
	private ArrowPopupWindow openMapGuide;
	/**
	 * Shown at most once per activity instance, and only while the stored flag is still true.
	 */
	private void showOpenMapGuide() {
		boolean flag = AppHelper.getBoolean2(mContext, "showOpenMapGuide", true);
		if(flag&&openMapGuide==null) {
			openMapGuide = new ArrowPopupWindow(mContext, findViewById(R.id.id_newkaoqin_img_toopenmap));
			openMapGuide.setText(getString(R.string.kaoqin_current_position_on_map)+"。");
			openMapGuide.setDismissListener(new ArrowPopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Dismissing the guide clears the stored flag, so it does not appear on later
					// visits.
					boolean isFirstShowoPen = AppHelper.getBoolean2(mContext, "showOpenMapGuide", true);	
					if(isFirstShowoPen) {
						AppHelper.setBoolean(mContext, "showOpenMapGuide", false);
					}
				}
			});
			//arrowMargin:箭头下边距,arrowRightMargin:箭头右边距,popMargin:pop右边距,popBottomMargin:pop下边距
			openMapGuide.showWithMargins(ArrowPopupWindow.HorizontalAlign.RIGHT, 
					ArrowPopupWindow.VerticalAlign.TOP, 227, 0, 0, 50, 20);
		}
	}
	
	/**
	 * Swaps the open-map button for the refresh button and shows the map and zoom controls. The
	 * address keeps a 42 dp right padding.
	 */
	private void showMapView() {
		openMapButton.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
		mMapView.setVisibility(View.VISIBLE);
		zoomLayout.setVisibility(View.VISIBLE);
		int rightMargin = StringUtils.dipToPx(42);
		addressText.setPadding(0, 0, rightMargin, 0);
		addressText.setPadding(0, 0, rightMargin, 0);
	}
	
	/**
	 * Resets the popup to its loading state with a single-button footer and clears refreshCount,
	 * so restartLocator starts from its first mode. It then begins locating.
	 */
	final void startLocating() {
		popFrame.setVisibility(View.VISIBLE);
		openMapButton.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		mMapView.setVisibility(View.GONE);
		zoomLayout.setVisibility(View.GONE);
		int rightMargin = StringUtils.dipToPx(42);
		addressText.setPadding(0, 0, rightMargin, 0);
		distanceText.setPadding(0, 0, rightMargin, 0);
		progressBar.setVisibility(View.VISIBLE);
		hintIcon.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		netOptText.setVisibility(View.GONE);
		gpsOptText.setVisibility(View.GONE);
		addressText.setText(getString(R.string.kaoqin_getting_location_info));
		distanceText.setVisibility(View.GONE);
		cancelText.setBackgroundResource(R.drawable.alertdialog_btn_one);
		addSubmitText.setVisibility(View.GONE);
		submitText.setVisibility(View.GONE);
		refreshCount = 0;
		refreshButton.setEnabled(true);
		restartLocator();
	}
	
	/**
	 * Builds the explanation popup once and reuses it. Each call clears the text, disables OK and
	 * rebuilds submitParams for the item at selectedPosition.
	 */
	private void showExplainPopup() {
		if(explainPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			explainPopupFrame = (CustomPopupFrame) inflater.inflate(R.layout.wq_newkaoqin_pop_explain, null);
			explainEdit = (EditText) explainPopupFrame.findViewById(R.id.id_newkaoqin_et_explain);
			explainCancelButton = (Button) explainPopupFrame.findViewById(R.id.id_newkaoqin_btn_cancle);
			explainOkButton = (Button) explainPopupFrame.findViewById(R.id.id_newkaoqin_btn_ok);
			explainPopup = new PopupWindow(explainPopupFrame, LinearLayout.LayoutParams.MATCH_PARENT,  
					LinearLayout.LayoutParams.MATCH_PARENT, true);
			// The keyboard is forced open and the window resizes so the edit box stays above it.
			explainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			explainPopup.setOutsideTouchable(true);
			// A background drawable is set alongside setOutsideTouchable, which PopupWindow needs
			// on older platforms before touches outside the popup dismiss it.
			explainPopup.setBackgroundDrawable(new BitmapDrawable());
			explainEdit.addTextChangedListener(new TextWatcher() {
			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				}
			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				
				}
			
				@Override
				public void afterTextChanged(Editable s) {
					// OK is enabled only while the box holds text, so an empty remark cannot be
					// sent.
					if(TextUtils.isEmpty(s)) {
						explainOkButton.setEnabled(false);
					} else {
						explainOkButton.setEnabled(true);
					}
				
				}
			});
		}
		// Clearing the text fires afterTextChanged, and OK is then disabled again explicitly for
		// the first show, when the box may already be empty.
		explainEdit.setText("");
		explainOkButton.setEnabled(false);
		explainPopup.showAtLocation(dakaLayoutView, Gravity.BOTTOM, 0, 0);
		explainPopupFrame.setPopWindow(explainPopup);
		
		submitParams = new HashMap<String, String>();

		String py_id = "";
		
		AttendanceItem item = attendanceInfo.items.get(selectedPosition);
		if(mAttendanceItems != null && mAttendanceItems.size() > 0){
			for(int i = 0; i < mAttendanceItems.size(); i++){
				if(item.id.equals(mAttendanceItems.get(i).itemId)){
					py_id = mAttendanceItems.get(i).id;
					
					String pid = item.id;
					// The schedule id is the part of item.id before the first "_": "12_3" gives
					// "12", and an id with no "_" is used whole. It is set only when some record
					// matches the item.
					String[] pids = pid.split("_");
					submitParams.put("data.schedule_id", pids[0]);
				}
			}
		}
		
		
		// data.id is the last matching record's id, or "" when no record matches.
		submitParams.put("data.id", py_id);
	
		submitParams.put("data.rg_type", signType+"");

		// Listeners are set again on every show, so they always act on the current submitParams.
		explainCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				explainPopup.dismiss();

			}

		});
		explainOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// as on the punch screen (SubmitClickListener): the popup closes and the note goes with the request
				explainPopup.dismiss();
				// The remark is read at click time, after the popup closes, and added to the
				// params built when the popup opened.
				submitParams.put("data.remark", explainEdit.getText().toString());
				submitExplain();
			}

		});
	}
	
	/**
	 * Posts submitParams with the current token and shows a progress dialog. It needs
	 * showExplainPopup to have built the params first.
	 */
	final void submitExplain() {
		String token = LoginConfig.getInstance().getToken(this);
		showProgressDialog("");
		ScheduleNoteSave noteSaveQuery = new ScheduleNoteSave(token, submitParams);
		RequestThread theard = new RequestThread(handler, noteSaveQuery);
		theard.start();
	}
	
	/**
	 * Reports RESULT_OK, updates reminders through NotificationReceiver, then closes with a
	 * slide-out animation.
	 */
	final void finishWithResult() {
		setResult(Activity.RESULT_OK);
		new NotificationReceiver().updateReminders(mContext);
		finish();
		overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
	}
	
	private void cancelLocating() {
		// locator is created lazily by restartLocator, so it is null until the first locating
		// attempt.
		if(locator != null) {
			locator.stopLocating();
		}
	}
	
	
	/**
	 * Creates the listener and LocationService once and reuses them. It sets the mode and a 10000
	 * ms scan span, then starts locating.
	 */
	private void restartLocator() {
		if (locationListener == null){
			locationListener = new LocationListener();
		}
		if (locator == null){
			locator = new LocationService(locationListener);
		}
		
		// 每刷新两次切换一次定位方式
		boolean isLocated = false;
		if(refreshCount > 0) {
			// The mode flips every two refreshes: refreshCount 1 and 2 give (0 or 1)/2 = 0, so
			// false; 3 and 4 give 1, so true; 5 gives 4/2 = 2, and 2 % 2 = 0, so false again. Zero
			// refreshes also gives false.
			isLocated = (refreshCount - 1) / 2 % 2 == 1;
		}
		if(locType == 2) {
			if(isLocated) {
				locator.baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			} else {
				locator.baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			}
		} else if(locType == 3) {
			if(isLocated) {
				locator.baiduOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			} else {
				locator.baiduOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
			}
		} else if(locType == 4) {
			if(isLocated) {
				locator.baiduOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
			} else {
				locator.baiduOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			}
		} else {
			if(isLocated) {
				locator.baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			} else {
				locator.baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			}
		}
		
		locator.loadProviderSetting(this); // 缓存

		// 设置定位间隔10秒
		locator.baiduOption.setScanSpan(10000);

		// 开启定位
		locator.start(this);
		locator.startLocating();
	}
	
	/**
	 * Every failure sets locateResult to 100 and shows the helper link. With showDetail 0 it shows
	 * why locating failed; with any other value it goes straight to the remarks page.
	 */
	final void handleLocateFailure() {
		findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.VISIBLE);
		int isShowDetail = StringUtils.getInteger(attendanceInfo.showDetail, 0);
		if(isShowDetail == 0) {//显示重新定位页面
			showMapView();
			String addr;
			// No network is reported before GPS being off, so with both problems only the network
			// settings link appears.
			if(!NetworkUtil.isNetworkConnected(this)) {
				addr = getString(R.string.mobile_data_network_not_open) + "。";
				netOptText.setVisibility(View.VISIBLE);
				locateResult = 100;
			} else if(!LocationUtils.isGpsEnabled(this)) {
				locateResult = 100;
				addr = getString(R.string.kaoqin_out_of_door) +"，" +getString(R.string.plase_open_gps) + "。";
				gpsOptText.setVisibility(View.VISIBLE);
			} else {
				locateResult = 100;
				addr = getString(R.string.locate_failer) + "，" + getString(R.string.plase_try_again) + "。";
				netOptText.setVisibility(View.GONE);
				gpsOptText.setVisibility(View.GONE);
			}
			
			progressBar.setVisibility(View.GONE);
			hintIcon.setVisibility(View.VISIBLE);
			hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
			hintText.setVisibility(View.VISIBLE);
			
			hintText.setText(addr);
			hintText.setTextColor(Color.rgb(0xFF, 0x33, 0x00));
			String address = getString(R.string.locate_failer);
			addressText.setText(address);
			distanceText.setVisibility(View.GONE);
			cancelText.setBackgroundResource(R.drawable.alertdialog_btn_left);
			addSubmitText.setVisibility(View.GONE);
			// onClick compares the submit text against this exact string to send the user to the
			// remarks page instead of submitting.
			submitText.setText(R.string.label_kaoqin_5);
			submitText.setVisibility(View.VISIBLE);
		} else {
			locateResult = 100;
			String str = getString(R.string.locate_failer) + "," + getString(R.string.label_kaoqin_6);
			openExplainPage(str, locateResult);
		}
	}

	/**
	 * Row callback: the position comes from the row, and status true means sign-in. It runs the
	 * same checks as a tap on a sign button.
	 */
	@Override
	public void onStatusChanged(int position, boolean status) {
		selectedPosition = position;
		checkSignTime(selectedPosition, status);
	}

	@Override
	public void onOptClick(View viewName) {
		// Every branch below first resets selectedPosition to 0, so these views always act on the
		// first item.
		int optType = 0;
		int origin = 0;
		final int viewId = viewName.getId();
		switch(viewId) {
		case R.id.id_newkaoqin_lay_opt_qiandao:
		case R.id.id_newkaoqin_lay_opt_qiantui:
		case R.id.id_newkaoqin_many_laytop_qiandao:
		case R.id.id_newkaoqin_many_laytop_qiantui:
		    MobclickAgent.onEvent(this, "kaoqin_daka");
		    selectedPosition = 0;
		    // The view's tag picks the direction: 1 for sign-in, 2 for sign-out. A missing or
		    // unknown tag does nothing.
		    origin = StringUtils.getInteger(viewName.getTag(), -1);
		    switch(origin) {
		    case 1:
		    	checkSignTime(selectedPosition,true);
		    	break;
		    case 2:
		    	checkSignTime(selectedPosition,false);
		    	break;
		    default:
		    	break;
		    }
			break;
		case R.id.id_newkaoqin_tv_explain_qiandao:
		case R.id.id_newkaoqin_tv_explain_qiantui:
		case R.id.id_newkaoqin_tv_many_explain_qiandao:
		case R.id.id_newkaoqin_tv_many_explain_qiantui:
			TextView textView = (TextView) viewName;
			// Only an exact text match opens the explanation popup, so other labels on these views
			// are ignored.
			if(textView.getText().toString().equals(getString(R.string.kaoqin_supplydata_expain))) {
				selectedPosition = 0;
				optType = StringUtils.getInteger(viewName.getTag(), -1);
				switch(optType) {
				case 1:
					setSignType(true);
					break;
				case 2:
					setSignType(false);
					break;
				default:
					break;
				}
			}
			break;
		case R.id.id_newkaoqin_tv_many_status_qiandao:
		case R.id.id_newkaoqin_tv_many_status_qiantui:
		case R.id.id_newkaoqin_tv_status_qiandao:
		case R.id.id_newkaoqin_tv_status_qiantui:
			TextView mTextView = (TextView) viewName;
			// Here a substring match is enough to open the read-only location page.
			if(mTextView.getText().toString().contains(getString(R.string.kaoqin_offsite))) {
				selectedPosition = 0;
				optType = StringUtils.getInteger(viewName.getTag(), -1);
				switch(optType) {
				case 1:
					openLocationPage(selectedPosition, true);
					break;
				case 2:
					openLocationPage(selectedPosition, false);
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the sign-in or sign-out link for the selected item, and asks for a photo only on
	 * sign-in. A signType other than 1 or 2 drops the fix.
	 */
	public void onLocationUpdated(LocationInfo coordinate) {
		if(signType == 1) {
			String linkInfo = attendanceInfo.items.get(selectedPosition).signInLink;
			handleLocationResult(coordinate, linkInfo, true);
		} else if(signType == 2) {
			String linkInfo = attendanceInfo.items.get(selectedPosition).signOutLink;
			handleLocationResult(coordinate, linkInfo, false);
		}
	}

	@Override
	public void onToggled(int position, boolean status) {
		// Row callback that opens the read-only location page for that position.
		selectedPosition = position;
		openLocationPage(position, status);
	}

	@Override
	public void onEnabledChanged(int position, boolean status) {
		// Row callback that opens the explanation popup for that position instead of locating.
		selectedPosition = position;
		setSignType(status);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes are checked before request codes. The settings branch runs only when none
		// of the result codes match.
		if(RESULT_TYPE_SAVE == resultCode) {
			// This branch reads extras without a null check, so the returning page must supply an
			// Intent; a missing coordinate reads as 0.
			double loc_latt = data.getDoubleExtra("latt", 0f);
			double loc_lntt = data.getDoubleExtra("lntt", 0f);
			String loc_addr = data.getStringExtra("addr");
			String loc_time = data.getStringExtra("loctime");
			int loc_type = data.getIntExtra("loctype", 0);
			
			AttendanceStatus attendanceStatus = (AttendanceStatus) data.getSerializableExtra("resultsaveinfo");
			locationInfo = new LocationInfo();
			locationInfo.setLatitude(loc_latt);
			locationInfo.setLongitude(loc_lntt);
			locationInfo.setAddress(loc_addr);
			locationInfo.setLocTime(loc_time);
			locationInfo.setLocType(loc_type);
			dakaLayoutView.onSignResultAt(attendanceStatus, locationInfo, signType, selectedPosition);
		} else if (RESULT_TYPE_CHANGE == resultCode) {
			requestPageData();
		} else if (2002 == resultCode) {
			finishWithResult();
		} else if (OPEN_APPLY_NEW == resultCode) {
			if(requestCode == 100) {
				Intent intent = new Intent(mContext, NewKaoQinApplyFragmentMeActy.class);
				mContext.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		
		} else if (requestCode == 101 || requestCode == 102) {// 从系统设置页返回后重新定位
			// After returning from the GPS or network settings, the popup shows its spinner again
			// and locating restarts from the first mode.
			progressBar.setVisibility(View.VISIBLE);
			hintIcon.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			netOptText.setVisibility(View.GONE);
			gpsOptText.setVisibility(View.GONE);
			addressText.setText(getString(R.string.label_kaoqin_1));
			distanceText.setVisibility(View.GONE);
			refreshCount = 0;
			restartLocator();
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onBackPressed() {
		// Back closes the location popup first, and stops locating with it, then the explanation
		// popup. Only when neither is open does it close the screen.
		if (popFrame.getVisibility() == View.VISIBLE) {
			popFrame.setVisibility(View.GONE);
			cancelLocating();
		} else if(explainPopup != null && explainPopup.isShowing()) {
			explainPopup.dismiss();
		} else {
			finishWithResult();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.id_newkaoqin_zoomin:
            // Zoom buttons re-enable each other. At the limit a toast is shown and the pressed
            // button is disabled until the opposite one is used.
            if (mBaiduMap.getMapStatus().zoom < mBaiduMap.getMaxZoomLevel()){
            	MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
                mBaiduMap.animateMapStatus(u);
                zoomOutButton.setEnabled(true);
            } else {
            	CustomToast.showToast(this, getString(R.string.has_zoom_to_max), 0);
            	zoomInButton.setEnabled(false);
            }
			break;
		case R.id.id_newkaoqin_zoomout:
			 if (mBaiduMap.getMapStatus().zoom > mBaiduMap.getMinZoomLevel()){
	            	MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
	                mBaiduMap.animateMapStatus(u);
	                zoomInButton.setEnabled(true);
	            } else {
	            	zoomOutButton.setEnabled(false);
	            	CustomToast.showToast(this, getString(R.string.has_zoom_to_min), 0);
	            }
			break;
		case R.id.id_newkaoqin_back:
			finishWithResult();
			break;
		case R.id.id_newkaoqin_dakatitle:
			viewPager.setCurrentItem(0);
			tabIndex = 0;
			updateTabState();
			break;
		case R.id.id_newkaoqin_shenpititle:
			viewPager.setCurrentItem(1);
			tabIndex = 1;
			updateTabState();
			break;
		case R.id.id_newkaoqin_img_toopenmap:
			showMapView();
			break;
		case R.id.id_newkaoqin_loc_refresh_new:
			// Disabled until LocationListener reports a fix or a failure, which blocks overlapping
			// refreshes.
			refreshButton.setEnabled(false);
			MobclickAgent.onEvent(this, "kaoqin_refresh");
			
			// The counter is raised before restarting, so the new attempt picks its mode from the
			// updated count.
			refreshCount++;
			addressText.setText(getString(R.string.kaoqin_getting_location_info));
			distanceText.setText("");
			cancelLocating();
			restartLocator();
			break;
		case R.id.id_newkaoqin_daka_cancel:
			popFrame.setVisibility(View.GONE);
			cancelLocating();
			MobclickAgent.onEvent(mContext, "kaoqin_cancle");
			break;
		case R.id.id_newkaoqin_daka_addsubmit:
			String link = getString(R.string.kaoqin_daka_time_locate_exception) + "，"
					+ getString(R.string.label_kaoqin_6);
			openExplainPage(link, locateResult);
			MobclickAgent.onEvent(mContext, "kaoqin_explain");
			break;
		case R.id.id_newkaoqin_daka_submit:
			// After a failed fix the submit button carries label_kaoqin_5 and leads to the remarks
			// page; otherwise it submits the fix.
			if(getString(R.string.label_kaoqin_5).equals(submitText.getText())) {
				String link1 = getString(R.string.kaoqin_daka_locate_exception) + "，"
						+ getString(R.string.label_kaoqin_6);
				openExplainPage(link1, locateResult);
				
			} else {
				progressBar.setVisibility(View.VISIBLE);
				hintIcon.setVisibility(View.GONE);
				hintText.setVisibility(View.GONE);
				netOptText.setVisibility(View.GONE);
				gpsOptText.setVisibility(View.GONE);
				String py_id = "";
				AttendanceItem item = attendanceInfo.items.get(selectedPosition);
				if(mAttendanceItems != null && mAttendanceItems.size() > 0){
					for(int i = 0; i < mAttendanceItems.size(); i++){
						// As in openExplainPage, the last record whose itemId matches the item
						// supplies the id.
						py_id = item.id.equals(mAttendanceItems.get(i).itemId)? mAttendanceItems.get(i).id:py_id;
					}
				}
				// A matched point is sent with the submission; without one, null is passed in its
				// place.
				if(pointIndex >= 0) {
					dakaSubmitter.submitPunch(mContext, attendanceInfo.points.get(pointIndex), signType, locationInfo, handler,requestId, py_id, attendanceInfo.items.get(selectedPosition),attendanceInfo);
				} else {
					dakaSubmitter.submitPunch(mContext, null, signType, locationInfo, handler,requestId, py_id, attendanceInfo.items.get(selectedPosition),attendanceInfo);
				}
				// The add-explanation button is visible only in the two-button footer, so this
				// event counts direct submits made despite a warning.
				if(addSubmitText.getVisibility() == View.VISIBLE) {
					MobclickAgent.onEvent(mContext, "kaoqin_submit");
				}
			}
			break;
		case R.id.id_newkaoqin_hint_gpsopt:
			// Some devices may have no location settings screen, so a failed start shows a toast
			// instead. Returning with request code 101 restarts locating.
			try {
				Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(gpsIntent, 101);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} catch (Exception e) {
				CustomToast.showToast(this, getString(R.string.kaoqin_open_setting_fail_open_from_sys), 0);
			}
			break;
		case R.id.id_newkaoqin_hint_netopt:
			// Above API 10 the general settings screen opens, and otherwise the wireless settings
			// screen. Both return with request code 102.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				startActivityForResult(new Intent(Settings.ACTION_SETTINGS),102);
			} else {
				startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 102);
			}
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
			
		case R.id.id_newkaoqin_loc_helper:
			// Swaps the location popup for the help panel; the panel's OK button swaps them back.
			popFrame.setVisibility(View.GONE);
			helpPopFrame.setVisibility(View.VISIBLE);
			
			findViewById(R.id.wnlh_tv_ok).setOnClickListener(this);
			break;
		case R.id.wnlh_tv_ok:
			popFrame.setVisibility(View.VISIBLE);
			helpPopFrame.setVisibility(View.GONE);
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			// Reloads the full page data and shows a progress dialog.
			requestPageData();
			break;
		default:
			break;
		}
	}
	
	
	// 获取定位返回结果
	class LocationListener implements LocationCallback {

		@Override
		public void onLocationResult(final LocationInfo lbsInfo) {
			// Locating stops after the first callback, so each attempt gives at most one fix
			// despite the 10 second scan span.
			cancelLocating();
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshButton.setEnabled(true);
					onLocationUpdated(lbsInfo);
				}
			});
		}
		@Override
		public void onLocationFailed() {
			cancelLocating();
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handleLocateFailure();
					refreshButton.setEnabled(true);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order is fixed: views are bound after setContentView, and the submitter and handler
		// exist before requestPageData starts the first request. updateTabState runs after
		// noNetView is bound.
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		// Content is drawn under a transparent status bar on API 21 and up, and under a
		// translucent one on 19 and 20. initTitleBar sizes its filler to match.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.wq_newkaoqin_main);
		
		showKaoqinFlag = LoginUtils.getCustomConfig("showkaoqin");//是否显示审批模块
		
		initTitleBar();
		
		initViews();
		
		dakaSubmitter = new PunchSubmitter();
		initHandler();
		
		requestPageData();
		
		updateTabState();
		// With the flag "false" the pager has no second page, so its title and underline are
		// hidden too.
		if("false".equals(showKaoqinFlag)) {
			shenpiTitle.setVisibility(View.GONE);
			shenpiLine.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// locator exists only once locating has started; the map view is released together with
		// the activity.
		if(locator != null){
			locator.destroy();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The approval tip is anchored to the second title, so it is skipped when that module is
		// turned off.
		if(!"false".equals(showKaoqinFlag)) {
			KaoqinUtils.showApproveTip(this, "showschkqhint", shenpiTitle);
		}
	}
}
