/*
 * Runs the attendance punch screen. It loads the day's schedule and any punches already made, then
 * shows either one period or up to three sign-in/sign-out periods. loadKaoQinData posts its
 * request with the activity's handler, and bindKaoQinData turns a KaoQinInfo reply into kqParam,
 * kqResult, map markers and buttons. A punch click goes through onPunchClicked, startLocating and
 * startLocationRequest; the location is judged by showLocationResult or showLocationFailed, and
 * the outcome is submitted directly or through the remark screen. handleSaveResult writes the
 * saved punch back into kqResult, the views and KaoQinRemindConfig. rgType, kqParam, kqResult,
 * currentLocation, checkResult and pointIndex are shared by all these steps, so rgType must be set
 * by a click before locating or explaining.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welmerex.dailyreport.view.CustomPopupFrame;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.Logger;
import com.welmerex.gaea.client.core.NetworkUtil;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.net.AttendanceDayInfo;
import com.wellavan.lightapp.kaoqin.data.AttendancePoint;
import com.wellavan.lightapp.kaoqin.net.GetAttendanceParamsRequest;
import com.wellavan.lightapp.kaoqin.net.KaoQinInfo;
import com.wellavan.lightapp.kaoqin.net.RegisterInfo;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.SaveMakeupNoteRequest;
import com.wellavan.lightapp.kaoqin.entity.AttendanceStatus;
import com.wellavan.lightapp.kaoqin.entity.DakaPageInfo;
import com.wellavan.lightapp.kaoqin.util.DateUtil;
import com.wellavan.lightapp.view.HorizontalAlign;
import com.wellavan.lightapp.view.TipPopup;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.VerticalAlign;
import com.wellavan.compons.location.CoordinateConverter2;
import com.wellavan.compons.location.LocationClient2;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * 打卡主页面
 */
public class NewKaoQinActivity extends WqBaseActivity implements View.OnClickListener {
	// 底部
	private LinearLayout otherDakaListLayout; // 底部view：他人打卡列表
	private LinearLayout myDakaListLayout; // 底部view：我的打卡列表
	private TextView applyOptText; // 底部view：我申请的
	private TextView approveOptText; // 底部view：我审批的
	/**
	 * noDataLayout, noDataHintText and reloadButton are package-visible, unlike most views here.
	 * In this class only reloadButton is wired: onClick disables it and calls loadKaoQinData
	 * again.
	 */
	LinearLayout noDataLayout; // 底部view：无数据布局
	TextView noDataHintText; // 底部view：无数据提示文
	TextView reloadButton; // 底部view：无数据时，重新加载

	/**
	 * The many-period list entries mirror the single-period ones. bindKaoQinData switches both
	 * sets together from the server's showOptions flag, so whichever layout is visible offers the
	 * same bottom options.
	 */
	private LinearLayout manyMyDakaLayout; // 多时段底部view：我的打卡列表
	private LinearLayout manyOtherDakaLayout; // 多时段底部view：他人打卡列表

	private View optLine; // 底部view：分隔线
	private View manyOptLine; // 多时段底部view：分隔线
	// 中部
	//考勤布局
	private RelativeLayout onceLayout; // 考勤布局：仅一个时段
	/**
	 * bindKaoQinData makes exactly one of onceLayout and manyLayout visible, depending on whether
	 * kqParam.shangBan2 is the empty string. handleSaveResult and markExplainSubmitted later test
	 * onceLayout's visibility to decide which view set a period-1 punch updates.
	 */
	private RelativeLayout manyLayout; // 考勤布局：有多个时段
	// 考勤布局：第一时段
	private RelativeLayout includeOneLayout; // 考勤布局：第一时段
	private LinearLayout manySignInTopLayout; // 布局：签到上部
	private LinearLayout manySignOutTopLayout; // 布局：签退上部
	private LinearLayout manySignInBottomLayout; // 布局：签到下部
	private LinearLayout manySignOutBottomLayout; // 布局：签退下部
	private ImageView manySignInCameraImg; // 签到按钮摄像头图标
	private ImageView manySignOutCameraImg; // 签退按钮摄像头图标
	private TextView manySignInOptText; // 签到按钮文本框（名称、签到/签到）
	private TextView manySignOutOptText; // 签退按钮文本框
	private TextView manySignInStatusText; // 签到状态：迟到、早退等
	private TextView manySignOutStatusText;
	private TextView manySignInExplainText; // 补充说明按钮
	private TextView manySignOutExplainText;
	// 考勤布局：第二时段
	private RelativeLayout includeTwoLayout; // 布局：第二时段
	private LinearLayout twoSignInTopLayout; // 布局：签到上部
	private LinearLayout twoSignOutTopLayout; // 布局：签退上部
	private LinearLayout twoSignInBottomLayout; // 布局：签到下部
	private LinearLayout twoSignOutBottomLayout; // 布局：签退下部
	private ImageView twoSignInCameraImg; // 签到按钮摄像头图标
	private ImageView twoSignOutCameraImg; // 签退按钮摄像头图标
	private TextView twoSignInOptText; // 签到按钮文本框（名称、签到/签到）
	private TextView twoSignOutOptText; // 签退按钮文本框
	private TextView twoSignInStatusText; // 签到状态：迟到、早退等
	private TextView twoSignOutStatusText;
	private TextView twoSignInExplainText; // 补充说明按钮
	private TextView twoSignOutExplainText;
	// 考勤布局：第三时段
	private RelativeLayout includeThreeLayout; // 布局：第三时段
	private LinearLayout threeSignInTopLayout; // 布局：签到上部
	private LinearLayout threeSignOutTopLayout; // 布局：签退上部
	private LinearLayout threeSignInBottomLayout; // 布局：签到下部
	private LinearLayout threeSignOutBottomLayout; // 布局：签退下部
	private ImageView threeSignInCameraImg; // 签到按钮摄像头图标
	private ImageView threeSignOutCameraImg; // 签退按钮摄像头图标
	private TextView threeSignInOptText; // 签到按钮文本框（名称、签到/签到）
	private TextView threeSignOutOptText; // 签退按钮文本框
	private TextView threeSignInStatusText; // 签到状态：迟到、早退等
	private TextView threeSignOutStatusText;
	private TextView threeSignInExplainText; // 补充说明按钮
	private TextView threeSignOutExplainText;
	// 弹出框
	FrameLayout popFrame; // 弹出框：取消 提交
	/**
	 * helpPopFrame replaces popFrame when the location helper is tapped, and wnlh_tv_ok swaps them
	 * back.
	 */
	private FrameLayout helpPopFrame; // 帮助信息弹出框
	// 签到标识
	private boolean firstSignInDone = false; // 是否已签到
	private boolean secondSignInDone = false; // 第二次是否已签到
	private boolean thirdSignInDone = false; // 第三次是否已签到

	//弹出层
	PopupWindow explainPopup; // 弹出气泡框：填写补充说明
	/**
	 * showExplainPopup inflates the popup and its frame on first use and reuses them after that.
	 */
	private CustomPopupFrame explainPopupFrame; // 弹出层实例
	EditText explainEdit; // 补充说明编辑框
	private Button explainCancelButton; // 补充说明气泡：取消
	Button explainOkButton; // 补充说明气泡：确定
	/**
	 * showExplainPopup rebuilds this map each time with data.id, taken from kqResult.recordId, and
	 * data.rg_type. submitExplain sends it unchanged.
	 */
	HashMap explainParams; // 补充说明请求参数

	// 打卡模块参数
	AttendanceDayInfo kqParam; // 考勤
	RegisterInfo kqResult; // 打卡结果
	/**
	 * onPunchClicked and showExplainPopup set this from the clicked view's tag. Result judgement,
	 * the remark intent, save handling and the explain label all read it, so each flow uses
	 * whatever value the last click left.
	 */
	int rgType; // 签到类型 1-上班1签到 2-下班1签退 3-上班2签到 4-下班2签退 5-上班3签到 6-下班3签退
	private KaoQinLocationCallback locationCallback; // 定位回调
	private LocationClient2 locationManager; // 定位客户端
	/**
	 * Generated once per activity instance and passed to every submitAttendance call made from
	 * this screen.
	 */
	String requestId = UUID.randomUUID().toString(); // 请求标识

	//Handler
	Handler handler; // 打卡结果消息处理器
	AttendanceSubmitter submitHelper; // 打卡结果提交器
	/**
	 * Read by handleSaveResult for its time string, by startRemarkActivity for location extras,
	 * and by submitAttendance. onActivityResult replaces it with a LocationInfo rebuilt from
	 * returned extras.
	 */
	LocationInfo currentLocation; //当前定位结果
	/**
	 * checkResult holds showLocationResult's result code, or 100 after showLocationFailed, and is
	 * forwarded as locret to the remark screen. pointIndex comes from the same check and selects
	 * the attendance point passed to submitAttendance; a negative value means no point.
	 */
	private int checkResult; //打卡定位结果
	private int pointIndex; //打卡定位点在打卡列表中的索引
	/**
	 * startLocating and a return from settings reset it to 0, and each refresh tap increments it.
	 * startLocationRequest derives its alternate positioning mode from it.
	 */
	private int refreshCount; // 定位刷新次数
	/**
	 * onPunchClicked replaces it each time a punch is blocked or needs confirmation, so only the
	 * latest dialog is held.
	 */
	ConfirmDialog dialog; //多功能提示框
	// 单时段签到签退按钮
	private LinearLayout signInLayout; // 签到按钮父布局,单次签到ui
	private TextView signInOptText; // 签到按钮文本框（名称、签到/签到）
	private TextView signInStatusText; // 签到状态：迟到、早退等
	private TextView signInExplainText; // 补充说明按钮
	private LinearLayout signOutLayout; // 签退按钮父布局
	private TextView signOutOptText; // 签退按钮文本框
	private TextView signOutStatusText; // 签退状态：早退、旷工等
	private TextView signOutExplainText; // 补充说明按钮
	/**
	 * bindKaoQinData takes this from the server's locType, defaulting to 1. In
	 * startLocationRequest the values 2, 3 and 4 select specific mode pairs; any other value uses
	 * network priority with GPS priority as the alternate.
	 */
	private int locType = 1; // 定位类型
	//地图
	BaiduMap baiduMap; // 地图组件
	private MapView mapView; // 地图组件
	private ImageView openMapButton; // 点击打开地图：模式切换按钮
	/**
	 * Created at most once per activity instance, and only while the stored preference
	 * showOpenMapGuide is true.
	 */
	private TipPopup openMapGuide; // 打开地图引导：气泡
	// 定位地址文本
	ImageView refreshButton; // 定位刷新按钮
	private TextView netSettingsOpt; // 定位提示：打开网络设置
	private TextView gpsSettingsOpt; // 定位提示：打开Gps设置
	private ProgressBar hintProgress; // 定位提示文本：进度条
	private ImageView hintIcon; // 定位提示文本：图标
	private TextView hintText; // 定位提示文本：提示文本
	private TextView addressText; // 地址文本
	private TextView distanceText; // 距离文本
	private RelativeLayout zoomLayout; // 地图缩放布局
	private ImageView zoomInButton; //放大按钮
	private ImageView zoomOutButton; //缩小按钮
	// 取消提交
	private TextView cancelButton; // 取消按钮：取消定位操作
	private TextView addExplainButton; // 添加补充说明：正常、超出考勤点时
	/**
	 * Its label also records state: onClick treats the text 补充说明, set by showLocationFailed, as a
	 * request for the remark screen. Any other label triggers a direct submitAttendance.
	 */
	private TextView submitButton; // 打卡提交按钮：超出考勤点时是“直接提交”按钮
	//请求码
	private final int requestCodeApply = 100;  //考勤申请
	private final int requestCodeGps = 101;  //打开gps设置
	private final int requestCodeNet = 102; // 打开网络设置
	private final int requestCodeRemarks = 103; // 打开补充说明

	/**
	 * 初始化顶部
	 */
	private void initTopBar() {
		// 后退
		TextView backButton = (TextView) findViewById(R.id.wq_kaoqin_back);
		// Wires the back and reminder buttons to onClick. The title comes from the intent's title
		// extra and falls back to the default string resource when that extra is null or empty.
		backButton.setOnClickListener(this);

		// 标题
		TextView titleText = (TextView) findViewById(R.id.wq_kaoqin_info);
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			titleText.setText(R.string.wq_kaoqin_daka);
		} else {
			titleText.setText(getIntent().getStringExtra("title"));
		}

		// 提醒
		TextView rightText = (TextView) findViewById(R.id.wq_kaoqin_right);
		rightText.setText(R.string.wq_kaoqin_tixing);
		rightText.setOnClickListener(this);
	}

	/**
	 * 点击打卡按钮的处理: 
	 * 处理以下异常： 1.早于最早打卡时间，2.超过最晚打卡时间，3.未签到就签退
	 */
	private void onPunchClicked(View view) {
		// 允许签到/签退的判定
		boolean signInAllowed = true; // 是否允许签到
		// Maps the clicked view's tag (1 to 6) to rgType and checks that slot's time window:
		// sign-ins test the earliest allowed time, and sign-outs test the latest and note a
		// missing sign-in. Dialogs take priority in this order: too early, too late, then a
		// confirmation for signing out without a sign-in. Only when none applies does it go
		// straight to startLocating. A tag outside 1 to 6 keeps the previous rgType and passes
		// every check.
		boolean signOutAllowed = true; // 是否允许签退
		boolean isDifferentSignOut = false; // 是否未签到就签退
		String allowedTime = ""; // 允许操作的时间
		// A missing or non-numeric tag parses as -1 and falls to the default case.
		int sign_type = DisplayUtils.parseInt(view.getTag(), -1); // 上下班打卡类型
		switch (sign_type) {
		case 1: // 上班1签到
			rgType = 1;
			allowedTime = kqParam.earliestIn1;//最早签到时间
			signInAllowed = DateUtil.isSignInAllowed(kqParam.earliestIn1);
			break;
		case 2: // 下班1签退
			rgType = 2;
			isDifferentSignOut = !firstSignInDone;
			allowedTime = kqParam.latestOut1;//最晚签退时间
			signOutAllowed = DateUtil.isSignOutAllowed(kqParam.latestOut1);
			break;
		case 3: // 上班2签到
			rgType = 3;
			allowedTime = kqParam.earliestIn2;//最早签到时间
			signInAllowed = DateUtil.isSignInAllowed(kqParam.earliestIn2);
			break;
		case 4: // 下班2签退
			rgType = 4;
			isDifferentSignOut = !secondSignInDone;
			allowedTime = kqParam.latestOut2;//最晚签退时间
			signOutAllowed = DateUtil.isSignOutAllowed(kqParam.latestOut2);
			break;
		case 5: // 上班3签到
			rgType = 5;
			allowedTime = kqParam.earliestIn3;//最早签到时间
			signInAllowed = DateUtil.isSignInAllowed(kqParam.earliestIn3);
			break;
		case 6: // 下班3签退
			rgType = 6;
			isDifferentSignOut = !thirdSignInDone;
			allowedTime = kqParam.latestOut3;//最晚签退时间
			signOutAllowed = DateUtil.isSignOutAllowed(kqParam.latestOut3);
			break;
		default:
			break;
		}
		// A time of exactly 8 characters, such as 08:30:00, is cut to 08:30. Any other length, or
		// null, leaves showTime empty in the dialog text.
		String showTime = "";
		if (allowedTime != null && allowedTime.length() == 8) {
			showTime = allowedTime.substring(0, 5);
		}

		// Each case sets only one of signInAllowed and signOutAllowed, so at most one of the first
		// two branches can apply. The too-early and too-late dialogs are built with different
		// dismiss listeners.
		if (!signInAllowed) {
			// 早于最早签到时间，无法进行打卡操作
			dialog = new ConfirmDialog(this, "提示",
					ConfirmDialog.MODE_SINGLE, new ActivityAlertDismissListener(this));
			dialog.setMessage("您的最早签到时间为" + showTime + "，请在最早签到时间后进行签到操作。");
			dialog.show();
		} else if (!signOutAllowed) {
			// 超出最晚签退时间，无法提交
			dialog = new ConfirmDialog(this, "提示",
					ConfirmDialog.MODE_SINGLE, new ActivityDismissListener(this));
			dialog.setMessage("您的最晚签退时间为" + showTime + "，您已超出了最晚签退时间，无法进行签退操作。");
			dialog.show();
		} else if (isDifferentSignOut) {
			// 签退时，如果未签到
			dialog = new ConfirmDialog(this, "提示",
					ConfirmDialog.MODE_DUAL, new ActivityResubmitListener(this));
			dialog.setMessage("是否确认签退操作？");
			dialog.show();
		} else {
			// Reached only when the time window allows the punch and no sign-out confirmation is
			// needed.
			startLocating();
		}
	}

	/**
	 * 显示定位结果
	 * @param res
	 */
	private void showLocationResult(LocationInfo res) {
		// Judges a fresh location for the slot in rgType. It picks the scheduled time and sign-in
		// flag, then gets a result code, point index and distance from checkAttendanceStatus. The
		// branch depends on forceCamera. With 1 it always opens the remark screen. With 0, codes 3
		// to 6 show in the punch panel and codes 1 and 2 open the remark screen. Any other value
		// shows the panel only for code 6, or for code 4 on a non-workday, and otherwise requires
		// a remark.
		findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.GONE);
		String signTime = ""; // 打卡时间
		// Odd rgType values are sign-ins (true) and even ones are sign-outs (false). For an rgType
		// outside 1 to 6, signTime stays empty and the flag stays true.
		boolean isEarlySignIn = true; // 是否是签到
		if (rgType == 1) {
			signTime = kqParam.shangBan1;
			isEarlySignIn = true;
		}
		else if (rgType == 2) {
			signTime = kqParam.xiaBan1;
			isEarlySignIn = false;
		}
		else if (rgType == 3) {
			signTime = kqParam.shangBan2;
			isEarlySignIn = true;
		}
		else if (rgType == 4) {
			signTime = kqParam.xiaBan2;
			isEarlySignIn = false;
		}
		else if (rgType == 5) {
			signTime = kqParam.shangBan3;
			isEarlySignIn = true;
		}
		else if (rgType == 6) {
			signTime = kqParam.xiaBan3;
			isEarlySignIn = false;
		}
		// 一：判定考勤结果
		Logger.info("开始位置数据判断!");
		// The returned array holds three ints: the result code at index 0, the matched attendance
		// point index at index 1, and the distance to that point in metres at index 2. A distance
		// of -1 hides the distance text below.
		int[] checkResArray = submitHelper.checkAttendanceStatus(res,
				signTime, isEarlySignIn, kqParam);
		// A missing or unparsable forceCamera counts as 0, meaning no forced photo.
		int forceCamera = DisplayUtils.parseInt(kqParam.forceCamera, 0);
		int ret_code = checkResArray[0]; // 判定结果码
		checkResult = ret_code;
		pointIndex = checkResArray[1]; // 匹配考勤点索引
		int pointDistance = checkResArray[2]; // 所处位置离查找到打卡点的距离
		Logger.info(" 位置数据判断结束!");
		LocationInfo resInternal = new LocationInfo(res);

		// With forced photos, every result code, including the normal one, goes to the remark
		// screen with the same reason text.
		if (forceCamera == 1) { // 强制拍照
			Logger.info(" 进入拍照打卡页面!");
			startRemarkActivity("系统参数设置为强制拍照，请补充说明", checkResult);
		} else if (forceCamera == 0) { // 不强制拍照
			// Code 6 is the normal result. The panel shows the success icon, the address and the
			// distance with a plain 提交 button and no explain option, and the open-map guide may
			// appear.
			if (ret_code == 6) {
				Logger.info("开始提示是否提交考勤数据!");
				showOpenMapGuide();
				hintProgress.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText("打卡时间和位置均正常");
				hintText.setTextColor(Color.rgb(0, 0, 0));
				netSettingsOpt.setVisibility(View.GONE);
				gpsSettingsOpt.setVisibility(View.GONE);
				addressText.setText(TextUtils.isEmpty(resInternal.getAddress()) ? "定位成功，无法解析地址" : resInternal.getAddress());
				// Any distance of 0 or more is shown in metres; -1 hides the line.
				if (pointDistance > -1) {
					distanceText.setVisibility(View.VISIBLE);
					distanceText.setText("距离考勤点" + pointDistance + "米");
				} else {
					distanceText.setVisibility(View.GONE);
				}
				cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addExplainButton.setVisibility(View.GONE);
				submitButton.setText("提交");
				submitButton.setVisibility(View.VISIBLE);
			} else if (ret_code == 4 || ret_code == 3 || ret_code == 5) {
				hintProgress.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
				hintText.setVisibility(View.VISIBLE);
				// Code 4 is shown as a time problem only on a workday, with the map opened. On
				// other days it is shown as normal but keeps the explain and direct-submit buttons
				// set below.
				if (ret_code == 4) {
					if ("1".equals(kqParam.workday)) {
						showMapLayout();
						hintText.setText("打卡时间异常");
						hintText.setTextColor(Color.rgb(255, 51, 0));
					} else {
						hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
						hintText.setText("打卡状态正常");
						hintText.setTextColor(Color.rgb(0, 0, 0));
					}
				} else {
					// Codes 3 and 5 are location problems, so the map opens and the location
					// helper link becomes visible.
					showMapLayout();
					findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.VISIBLE);
					hintText.setText("打卡位置异常");
					hintText.setTextColor(Color.rgb(255, 51, 0));
				}
				netSettingsOpt.setVisibility(View.GONE);
				gpsSettingsOpt.setVisibility(View.GONE);
				addressText.setText(TextUtils.isEmpty(resInternal.getAddress()) ? "定位成功，无法解析地址" : resInternal.getAddress());
				if (pointDistance > -1) {
					distanceText.setVisibility(View.VISIBLE);
					distanceText.setText("距离考勤点" + pointDistance + "米");
				} else {
					distanceText.setVisibility(View.GONE);
				}
				cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addExplainButton.setVisibility(View.VISIBLE);
				submitButton.setText("直接提交");
				submitButton.setVisibility(View.VISIBLE);
				// Analytics event logged each time the exception panel is shown.
				MobclickAgent.onEvent(this, "kaoqin_exception");
			} else if (ret_code == 1) {
				// 系统参数没有设置考勤点
				startRemarkActivity("系统参数没有设置考勤点，请补充说明", checkResult);
			} else if (ret_code == 2) {
				// 定位异常
				startRemarkActivity("定位位置异常，请补充说明", checkResult);
				// The remark screen has already been started and popFrame hidden; the helper link
				// is set visible for when the user returns.
				findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.VISIBLE);
			}
		} else {
			// When forceCamera is neither 0 nor 1, only a normal result can be submitted from the
			// panel.
			if (ret_code == 6) {
				showOpenMapGuide();
				hintProgress.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText("打卡时间和位置均正常");
				hintText.setTextColor(Color.rgb(0, 0, 0));
				netSettingsOpt.setVisibility(View.GONE);
				gpsSettingsOpt.setVisibility(View.GONE);
				addressText.setText(TextUtils.isEmpty(resInternal.getAddress()) ? "定位成功，无法解析地址" : resInternal.getAddress());
				if (pointDistance > -1) {
					distanceText.setVisibility(View.VISIBLE);
					distanceText.setText("距离考勤点" + pointDistance + "米");
				} else {
					distanceText.setVisibility(View.GONE);
				}
				cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addExplainButton.setVisibility(View.GONE);
				submitButton.setText("提交");
				submitButton.setVisibility(View.VISIBLE);
			} else {
				// This check uses kqResult.workdayFlag rather than kqParam.workday. On a workday
				// every abnormal code goes to the remark screen, with the reason chosen by code: 4
				// for time, 2, 3 and 5 for location, 1 for no configured point, anything else
				// generic.
				if ("1".equals(kqResult.workdayFlag)) {
					String tipStr = "其他未知异常，请补充说明";
					if (ret_code == 4) {
						tipStr = "定位时间异常，请补充说明";
					} else if (ret_code == 3 || ret_code == 5 || ret_code == 2) {
						tipStr = "定位位置异常，请补充说明";
					} else if (ret_code == 1) {
						// 系统参数没有设置考勤点
						tipStr = "系统参数没有设置考勤点，请补充说明";
					}
					startRemarkActivity(tipStr, checkResult);
				} else {
					// On a non-workday, code 4 is shown as normal but still offers the explain and
					// direct-submit buttons. The other codes go to the remark screen.
					if (ret_code == 4) {
						hintProgress.setVisibility(View.GONE);
						hintIcon.setVisibility(View.VISIBLE);
						hintText.setVisibility(View.VISIBLE);
						hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
						hintText.setText("打卡状态正常");
						hintText.setTextColor(Color.rgb(0, 0, 0));
						netSettingsOpt.setVisibility(View.GONE);
						gpsSettingsOpt.setVisibility(View.GONE);
						addressText.setText(TextUtils.isEmpty(resInternal.getAddress()) ? "定位成功，无法解析地址" : resInternal.getAddress());
						if (pointDistance > -1) {
							distanceText.setVisibility(View.VISIBLE);
							distanceText.setText("距离考勤点" + pointDistance + "米");
						} else {
							distanceText.setVisibility(View.GONE);
						}
						cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
						addExplainButton.setVisibility(View.VISIBLE);
						submitButton.setText("直接提交");
						submitButton.setVisibility(View.VISIBLE);
						MobclickAgent.onEvent(this, "kaoqin_exception");
					} else {
						// Location codes 2, 3 and 5 share one reason text; code 1 gets the
						// missing-point text; any other code uses the generic text.
						String reason = "其他未知异常，请补充说明";
						if (ret_code == 3 || ret_code == 5 || ret_code == 2) {
							reason = "定位位置异常，请补充说明";
						} else if (ret_code == 1) {
							// 系统参数没有设置考勤点
							reason = "系统参数没有设置考勤点，请补充说明";
						}
						startRemarkActivity(reason, checkResult);
					}
				}
			}
		}
	}

	/**
	 * Turns the attendance reply into screen state: bottom options, kqParam and kqResult, map
	 * markers, and either the single-period layout or up to three period blocks. Each slot that
	 * already has a punch sets its done flag, is drawn by updateOnceRecord or updateManyRecord,
	 * and has its time recorded in KaoQinRemindConfig. Each empty slot gets a clickable sign-in or
	 * sign-out button. The method ends by saving the reminder config and refreshing reminders.
	 */
	private void bindKaoQinData(KaoQinInfo attendanceResponse) {
		locType = DisplayUtils.parseInt(attendanceResponse.locType, 1);
		// leftAlign "1" shows the approvals entry and left-aligns the applications text. Any other
		// value hides approvals and centres the applications text.
		if ("1".equals(attendanceResponse.leftAlign)) {
			approveOptText.setVisibility(View.VISIBLE);
			applyOptText.setGravity(Gravity.LEFT);
		} else {
			approveOptText.setVisibility(View.GONE);
			applyOptText.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		// showOptions "1" shows the other-people punch list and separators in both layouts; any
		// other value hides them. The my-punch entries are not touched.
		if ("1".equals(attendanceResponse.showOptions)) {
			// 需要显示底部模块
			otherDakaListLayout.setVisibility(View.VISIBLE);
			optLine.setVisibility(View.VISIBLE);
			manyOptLine.setVisibility(View.VISIBLE);
			manyOtherDakaLayout.setVisibility(View.VISIBLE);
		} else {
			// 无需显示底部模块
			otherDakaListLayout.setVisibility(View.GONE);
			optLine.setVisibility(View.GONE);
			manyOptLine.setVisibility(View.GONE);
			manyOtherDakaLayout.setVisibility(View.GONE);
		}
		// 准备打卡数据
		kqParam = attendanceResponse.getDayInfo();
		// The reminder config gets today's six scheduled times, and all six punch times are
		// cleared. The blocks below refill only slots that already have a punch, so no earlier
		// punch time carries over.
		KaoQinRemindConfig param = KaoQinRemindConfig.getInstance(this);
		param.shangBanTime1 = kqParam.shangBan1;
		param.xiaBanTime1 = kqParam.xiaBan1;
		param.shangBanTime2 = kqParam.shangBan2;
		param.xiaBanTime2 = kqParam.xiaBan2;
		param.shangBanTime3 = kqParam.shangBan3;
		param.xiaBanTime3 = kqParam.xiaBan3;
		param.punchTime1 = "";
		param.punchTime2 = "";
		param.punchTime3 = "";
		param.punchTime4 = "";
		param.punchTime5 = "";
		param.punchTime6 = "";

		// dateStr is today's date from the device clock in yyyy-MM-dd form. It is prefixed, with a
		// space, to each server punch time written to the reminder config.
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = format.format(date);

		// 准备打卡结果数据
		kqResult = attendanceResponse.getRegisterInfo();
		// 绘制考勤点
		drawSignPoints();
		// The single-period layout is chosen only when shangBan2 is exactly the empty string. A
		// null shangBan2 leads to the many-period layout, where period 2 is then hidden by its own
		// null and length checks.
		if ("".equals(kqParam.shangBan2)) {
			// 只有一个考勤时段
			onceLayout.setVisibility(View.VISIBLE);
			manyLayout.setVisibility(View.GONE);
			// Period 1 is bound only when both its start and end times are longer than 3
			// characters. Otherwise onceLayout stays visible with its buttons unbound.
			if (kqParam.shangBan1 != null && kqParam.shangBan1.length() > 3
					&& kqParam.xiaBan1 != null
					&& kqParam.xiaBan1.length() > 3) {
				//签到布局
				signInLayout = (LinearLayout) this
						.findViewById(R.id.id_newkaoqin_lay_opt_qiandao);
				signInOptText = (TextView) this
						.findViewById(R.id.id_newkaoqin_tv_opt_qiandao);
				// Tag 1 marks the first sign-in and tag 2 the first sign-out. onPunchClicked,
				// openDakaLocation and showExplainPopup read these tags back as the punch type.
				signInLayout.setTag(1); // 第一次签到
				signInStatusText = (TextView) this
						.findViewById(R.id.id_newkaoqin_tv_status_qiandao);
				signInStatusText.setTag(1); // 第一次签到
				signInStatusText.setOnClickListener(this);
				signInExplainText = (TextView) this
						.findViewById(R.id.id_newkaoqin_tv_explain_qiandao);
				signInExplainText.setTag(1); // 第一次签到
				signInExplainText.setOnClickListener(this);

				//签退布局
				signOutLayout = (LinearLayout) this
						.findViewById(R.id.id_newkaoqin_lay_opt_qiantui);
				signOutOptText = (TextView) this
						.findViewById(R.id.id_newkaoqin_tv_opt_qiantui);
				signOutLayout.setTag(2); // 第一次签退
				signOutStatusText = (TextView) this
						.findViewById(R.id.id_newkaoqin_tv_status_qiantui);
				signOutStatusText.setTag(2); // 第一次签退
				signOutStatusText.setOnClickListener(this);
				signOutExplainText = (TextView) this
						.findViewById(R.id.id_newkaoqin_tv_explain_qiantui);
				signOutExplainText.setTag(2); // 第一次签退
				signOutExplainText.setOnClickListener(this);

				//签到签退界面
				if (kqResult.punchTime1 != null
						&& kqResult.punchTime1.length() > 1) {
					// A punch time longer than one character counts as done, and its first five
					// characters are shown; for example 09:02:11 gives 09:02. The single layout
					// passes kqResult.workdayFlag for the sign-in but kqParam.workday for the
					// sign-out.
					firstSignInDone = true;
					updateOnceRecord(kqResult.lateCode1, kqResult.offPostCode1,
							kqResult.explain1,
							kqResult.punchTime1.substring(0, 5), 1,
							kqResult.workdayFlag);
					param.punchTime1 = dateStr + " " + kqResult.punchTime1;
				} else {
					firstSignInDone = false;
					signInOptText.setText("签到");
					if ("1".equals(kqParam.forceCamera)) {
						// When photos are forced, the button shows a camera icon on its right.
						signInOptText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.newkaoqin_icon_once_camera), null);
					} else {
						signInOptText.setBackgroundDrawable(null);
						signInOptText.setPadding(0, 0, 0, 0);
					}
					// 上班打卡提示
					if ("1".equals(kqParam.workday)) {
						// Dropping the last three characters turns 09:00:00 into 09:00, which
						// fills the hint string. On a non-workday the hint is replaced by 非工作日.
						String signTime = kqParam.shangBan1.substring(0, kqParam.shangBan1.length() - 3);
						signInStatusText.setText(String.format(getString(R.string.wq_newkaoqin_hint_shangban), signTime));
					} else {
						signInStatusText.setText("非工作日");
					}
					// While the slot is open, the status text is a non-clickable hint and the
					// whole button layout handles the punch click.
					signInStatusText.setTextColor(Color.argb(178, 255, 255, 255));
					signInStatusText.setTextSize(16);
					signInStatusText.setVisibility(View.VISIBLE);
					signInStatusText.setClickable(false);
					signInExplainText.setVisibility(View.GONE);
					signInLayout.setBackgroundResource(R.drawable.newkaoqin_opt_qiandao_selector);
					signInLayout.setClickable(true);
					signInLayout.setOnClickListener(this);
				}

				// Period-1 sign-out sets no done flag, because the sign-out confirmation only
				// checks sign-ins.
				if (kqResult.punchTime2 != null && kqResult.punchTime2.length() > 1) {
					updateOnceRecord(kqResult.lateCode2, kqResult.offPostCode2,
							kqResult.explain2,
							kqResult.punchTime2.substring(0, 5), 2,
							kqParam.workday);
					param.punchTime2 = dateStr + " " + kqResult.punchTime2;
				} else {
					signOutOptText.setText("签退");
					if ("1".equals(kqParam.forceCamera)) {
						signOutOptText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.newkaoqin_icon_once_camera), null);
					} else {
						signOutOptText.setBackgroundDrawable(null);
						signOutOptText.setPadding(0, 0, 0, 0);
					}
					if ("1".equals(kqParam.workday)) {
						String signTime = kqParam.xiaBan1.substring(0, kqParam.xiaBan1.length() - 3);
						signOutStatusText.setText(String.format(getString(R.string.wq_newkaoqin_hint_xiaban), signTime));
					} else {
						signOutStatusText.setText("非工作日");
					}
					signOutStatusText.setTextColor(Color.argb(178, 255, 255, 255));
					signOutStatusText.setTextSize(16);
					signOutStatusText.setVisibility(View.VISIBLE);
					signOutStatusText.setClickable(false);
					signOutExplainText.setVisibility(View.GONE);
					signOutLayout.setBackgroundResource(R.drawable.newkaoqin_opt_qiantui_selector);
					signOutLayout.setClickable(true);
					signOutLayout.setOnClickListener(this);
				}
			}
		} else {
			//第一时段
			onceLayout.setVisibility(View.GONE);
			manyLayout.setVisibility(View.VISIBLE);
			// Multi-period block 1 binds under the same length check as the single layout. Its
			// titles and hints also trim earliestIn1 and latestOut1 by three characters, so these
			// must be present whenever shangBan1 and xiaBan1 are.
			if (kqParam.shangBan1 != null && kqParam.shangBan1.length() > 3 && kqParam.xiaBan1 != null && kqParam.xiaBan1.length() > 3) {
				includeOneLayout.setVisibility(View.VISIBLE);
				((TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_title)).setText("考勤时段1");
				String daName = kqParam.earliestIn1.substring(0, kqParam.earliestIn1.length() - 3);
				String xaName = kqParam.latestOut1.substring(0, kqParam.latestOut1.length() - 3);
				((TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_hinttext)).setText(String.format(getString(R.string.wq_newkaoqin_hint_daka), daName, xaName));
				((TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_many_shangban)).setText("上班" + kqParam.shangBan1.substring(0, kqParam.shangBan1.length() - 3));
				((TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_many_xiaban)).setText("下班" + kqParam.xiaBan1.substring(0, kqParam.xiaBan1.length() - 3));

				//按钮
				manySignInOptText = (TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_many_opt_qiandao);
				// Top layouts carry the punch tags and receive the punch click. Bottom layouts
				// hold the status and explain texts and stay hidden until a punch with a problem
				// or a remark is drawn.
				manySignOutOptText = (TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_many_opt_qiantui);
				manySignInTopLayout = (LinearLayout) includeOneLayout.findViewById(R.id.id_newkaoqin_many_laytop_qiandao);
				manySignInTopLayout.setTag(1);
				manySignOutTopLayout = (LinearLayout) includeOneLayout.findViewById(R.id.id_newkaoqin_many_laytop_qiantui);
				manySignOutTopLayout.setTag(2);
				manySignInBottomLayout = (LinearLayout) includeOneLayout.findViewById(R.id.id_newkaoqin_many_laybottom_qiandao);    //签到
				manySignOutBottomLayout = (LinearLayout) includeOneLayout.findViewById(R.id.id_newkaoqin_many_laybottom_qiantui);  //签退
				manySignInCameraImg = (ImageView) includeOneLayout.findViewById(R.id.id_newkaoqin_many_cameraimg_qiandao);  //签到摄像头
				manySignOutCameraImg = (ImageView) includeOneLayout.findViewById(R.id.id_newkaoqin_many_cameraimg_qiantui);  //签退摄像头
				manySignInStatusText = (TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_many_status_qiandao);
				manySignInStatusText.setTag(1);
				manySignInStatusText.setOnClickListener(this);
				manySignOutStatusText = (TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_many_status_qiantui);
				manySignOutStatusText.setTag(2);
				manySignOutStatusText.setOnClickListener(this);
				manySignInExplainText = (TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_many_explain_qiandao);
				manySignInExplainText.setTag(1);
				manySignInExplainText.setOnClickListener(this);
				manySignOutExplainText = (TextView) includeOneLayout.findViewById(R.id.id_newkaoqin_tv_many_explain_qiantui);
				manySignOutExplainText.setTag(2);
				manySignOutExplainText.setOnClickListener(this);
				// 刷新UI
				if (kqResult.punchTime1 != null && kqResult.punchTime1.length() > 1) {
					// A done sign-in marks firstSignInDone, which lets the period's sign-out skip
					// the confirmation dialog.
					firstSignInDone = true;
					updateManyRecord(kqResult.lateCode1, kqResult.offPostCode1, kqResult.explain1, kqResult.punchTime1.substring(0, 5), 1, kqParam.workday);
					param.punchTime1 = dateStr + " " + kqResult.punchTime1;
				} else {
					firstSignInDone = false;
					// An open slot hides the bottom area, shows a white 签到 label, shows the camera
					// icon only when forceCamera is "1", and makes the top area clickable with its
					// selector background.
					manySignInBottomLayout.setVisibility(View.GONE);
					manySignInOptText.setText("签到");
					manySignInOptText.setTextColor(Color.rgb(255, 255, 255));
					if ("1".equals(kqParam.forceCamera)) {
						manySignInCameraImg.setVisibility(View.VISIBLE);
					} else {
						manySignInCameraImg.setVisibility(View.GONE);
					}
					manySignInTopLayout.setClickable(true);
					manySignInTopLayout.setBackgroundResource(R.drawable.newkaoqin_many_qiandao_bg_selector);
					manySignInTopLayout.setOnClickListener(this);
				}

				if (kqResult.punchTime2 != null && kqResult.punchTime2.length() > 1) {
					updateManyRecord(kqResult.lateCode2, kqResult.offPostCode2, kqResult.explain2, kqResult.punchTime2.substring(0, 5), 2, kqParam.workday);
					param.punchTime2 = dateStr + " " + kqResult.punchTime2;
				} else {
					manySignOutBottomLayout.setVisibility(View.GONE);
					manySignOutOptText.setText("签退");
					manySignOutOptText.setTextColor(Color.rgb(255, 255, 255));
					if ("1".equals(kqParam.forceCamera)) {
						manySignOutCameraImg.setVisibility(View.VISIBLE);
					} else {
						manySignOutCameraImg.setVisibility(View.GONE);
					}
					manySignOutTopLayout.setClickable(true);
					manySignOutTopLayout.setBackgroundResource(R.drawable.newkaoqin_many_qiantui_bg_selector);
					manySignOutTopLayout.setOnClickListener(this);
				}
			} else {
				includeOneLayout.setVisibility(View.GONE);
			}

			//第二时段
			if (kqParam.shangBan2 != null && kqParam.shangBan2.length() > 3 && kqParam.xiaBan2 != null && kqParam.xiaBan2.length() > 3) {
				// Period 2 follows the period-1 rules but reads punchTime3 and punchTime4. Its
				// views are tagged 3 and 4, so clicks here set rgType to 3 or 4.
				includeTwoLayout.setVisibility(View.VISIBLE);
				((TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_title)).setText("考勤时段2");
				String daName = kqParam.earliestIn2.substring(0, kqParam.earliestIn2.length() - 3);
				String xaName = kqParam.latestOut2.substring(0, kqParam.latestOut2.length() - 3);
				((TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_hinttext)).setText(String.format(getString(R.string.wq_newkaoqin_hint_daka), daName, xaName));
				((TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_many_shangban)).setText("上班" + kqParam.shangBan2.substring(0, kqParam.shangBan2.length() - 3));
				((TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_many_xiaban)).setText("下班" + kqParam.xiaBan2.substring(0, kqParam.xiaBan2.length() - 3));

				//按钮
				twoSignInOptText = (TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_many_opt_qiandao);
				twoSignOutOptText = (TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_many_opt_qiantui);
				twoSignInTopLayout = (LinearLayout) includeTwoLayout.findViewById(R.id.id_newkaoqin_many_laytop_qiandao);
				// These tags are the only link between these views and rgType 3 and 4; onClick
				// uses shared ids for all three blocks.
				twoSignInTopLayout.setTag(3);
				twoSignOutTopLayout = (LinearLayout) includeTwoLayout.findViewById(R.id.id_newkaoqin_many_laytop_qiantui);
				twoSignOutTopLayout.setTag(4);
				twoSignInBottomLayout = (LinearLayout) includeTwoLayout.findViewById(R.id.id_newkaoqin_many_laybottom_qiandao);    //签到
				twoSignOutBottomLayout = (LinearLayout) includeTwoLayout.findViewById(R.id.id_newkaoqin_many_laybottom_qiantui);  //签退
				twoSignInCameraImg = (ImageView) includeTwoLayout.findViewById(R.id.id_newkaoqin_many_cameraimg_qiandao);  //签到摄像头
				twoSignOutCameraImg = (ImageView) includeTwoLayout.findViewById(R.id.id_newkaoqin_many_cameraimg_qiantui);  //签退摄像头
				twoSignInStatusText = (TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_many_status_qiandao);
				twoSignInStatusText.setTag(3);
				twoSignInStatusText.setOnClickListener(this);
				twoSignOutStatusText = (TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_many_status_qiantui);
				twoSignOutStatusText.setTag(4);
				twoSignOutStatusText.setOnClickListener(this);
				twoSignInExplainText = (TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_many_explain_qiandao);
				twoSignInExplainText.setTag(3);
				twoSignInExplainText.setOnClickListener(this);
				twoSignOutExplainText = (TextView) includeTwoLayout.findViewById(R.id.id_newkaoqin_tv_many_explain_qiantui);
				twoSignOutExplainText.setTag(4);
				twoSignOutExplainText.setOnClickListener(this);

				if (kqResult.punchTime3 != null && kqResult.punchTime3.length() > 1) {
					// secondSignInDone comes from punchTime3, the sign-in of period 2.
					secondSignInDone = true;
					updateManyRecord(kqResult.lateCode3, kqResult.offPostCode3, kqResult.explain3, kqResult.punchTime3.substring(0, 5), 3, kqParam.workday);
					param.punchTime3 = dateStr + " " + kqResult.punchTime3;
				} else {
					secondSignInDone = false;
					twoSignInBottomLayout.setVisibility(View.GONE);
					twoSignInOptText.setText("签到");
					twoSignInOptText.setTextColor(Color.rgb(255, 255, 255));
					if ("1".equals(kqParam.forceCamera)) {
						twoSignInCameraImg.setVisibility(View.VISIBLE);
					} else {
						twoSignInCameraImg.setVisibility(View.GONE);
					}
					twoSignInTopLayout.setClickable(true);
					twoSignInTopLayout.setBackgroundResource(R.drawable.newkaoqin_many_qiandao_bg_selector);
					twoSignInTopLayout.setOnClickListener(this);
				}

				if (kqResult.punchTime4 != null && kqResult.punchTime4.length() > 1) {
					updateManyRecord(kqResult.lateCode4, kqResult.offPostCode4, kqResult.explain4, kqResult.punchTime4.substring(0, 5), 4, kqParam.workday);
					param.punchTime4 = dateStr + " " + kqResult.punchTime4;
				} else {
					twoSignOutBottomLayout.setVisibility(View.GONE);
					twoSignOutOptText.setText("签退");
					twoSignOutOptText.setTextColor(Color.rgb(255, 255, 255));
					if ("1".equals(kqParam.forceCamera)) {
						twoSignOutCameraImg.setVisibility(View.VISIBLE);
					} else {
						twoSignOutCameraImg.setVisibility(View.GONE);
					}
					twoSignOutTopLayout.setClickable(true);
					twoSignOutTopLayout.setBackgroundResource(R.drawable.newkaoqin_many_qiantui_bg_selector);
					twoSignOutTopLayout.setOnClickListener(this);
				}
			} else {
				includeTwoLayout.setVisibility(View.GONE);
			}

			//第三时段
			if (kqParam.shangBan3 != null && kqParam.shangBan3.length() > 3 && kqParam.xiaBan3 != null && kqParam.xiaBan3.length() > 3) {
				// Period 3 follows the same rules with punchTime5 and punchTime6 and the tags 5
				// and 6.
				includeThreeLayout.setVisibility(View.VISIBLE);
				((TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_title)).setText("考勤时段3");
				String daName = kqParam.earliestIn3.substring(0, kqParam.earliestIn3.length() - 3);
				String xaName = kqParam.latestOut3.substring(0, kqParam.latestOut3.length() - 3);
				((TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_hinttext)).setText(String.format(getString(R.string.wq_newkaoqin_hint_daka), daName, xaName));
				((TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_many_shangban)).setText("上班" + kqParam.shangBan3.substring(0, kqParam.shangBan3.length() - 3));
				((TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_many_xiaban)).setText("下班" + kqParam.xiaBan3.substring(0, kqParam.xiaBan3.length() - 3));

				//按钮
				threeSignInOptText = (TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_many_opt_qiandao);
				threeSignOutOptText = (TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_many_opt_qiantui);
				threeSignInTopLayout = (LinearLayout) includeThreeLayout.findViewById(R.id.id_newkaoqin_many_laytop_qiandao);
				// Tags 5 and 6 route clicks in this block to rgType 5 and 6.
				threeSignInTopLayout.setTag(5);
				threeSignOutTopLayout = (LinearLayout) includeThreeLayout.findViewById(R.id.id_newkaoqin_many_laytop_qiantui);
				threeSignOutTopLayout.setTag(6);
				threeSignInBottomLayout = (LinearLayout) includeThreeLayout.findViewById(R.id.id_newkaoqin_many_laybottom_qiandao);    //签到
				threeSignOutBottomLayout = (LinearLayout) includeThreeLayout.findViewById(R.id.id_newkaoqin_many_laybottom_qiantui);  //签退
				threeSignInCameraImg = (ImageView) includeThreeLayout.findViewById(R.id.id_newkaoqin_many_cameraimg_qiandao);  //签到摄像头
				threeSignOutCameraImg = (ImageView) includeThreeLayout.findViewById(R.id.id_newkaoqin_many_cameraimg_qiantui);  //签退摄像头
				threeSignInStatusText = (TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_many_status_qiandao);
				threeSignInStatusText.setTag(5);
				threeSignInStatusText.setOnClickListener(this);
				threeSignOutStatusText = (TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_many_status_qiantui);
				threeSignOutStatusText.setTag(6);
				threeSignOutStatusText.setOnClickListener(this);
				threeSignInExplainText = (TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_many_explain_qiandao);
				threeSignInExplainText.setTag(5);
				threeSignInExplainText.setOnClickListener(this);
				threeSignOutExplainText = (TextView) includeThreeLayout.findViewById(R.id.id_newkaoqin_tv_many_explain_qiantui);
				threeSignOutExplainText.setTag(6);
				threeSignOutExplainText.setOnClickListener(this);

				if (kqResult.punchTime5 != null && kqResult.punchTime5.length() > 1) {
					// thirdSignInDone comes from punchTime5, the sign-in of period 3.
					thirdSignInDone = true;
					updateManyRecord(kqResult.lateCode5, kqResult.offPostCode5, kqResult.explain5, kqResult.punchTime5.substring(0, 5), 5, kqParam.workday);
					param.punchTime5 = dateStr + " " + kqResult.punchTime5;
				} else {
					thirdSignInDone = false;
					threeSignInBottomLayout.setVisibility(View.GONE);
					threeSignInOptText.setText("签到");
					threeSignInOptText.setTextColor(Color.rgb(255, 255, 255));
					if ("1".equals(kqParam.forceCamera)) {
						threeSignInCameraImg.setVisibility(View.VISIBLE);
					} else {
						threeSignInCameraImg.setVisibility(View.GONE);
					}
					threeSignInTopLayout.setClickable(true);
					threeSignInTopLayout.setBackgroundResource(R.drawable.newkaoqin_many_qiandao_bg_selector);
					threeSignInTopLayout.setOnClickListener(this);
				}

				if (kqResult.punchTime6 != null && kqResult.punchTime6.length() > 1) {
					updateManyRecord(kqResult.lateCode6, kqResult.offPostCode6, kqResult.explain6, kqResult.punchTime6.substring(0, 5), 6, kqParam.workday);
					param.punchTime6 = dateStr + " " + kqResult.punchTime6;
				} else {
					threeSignOutBottomLayout.setVisibility(View.GONE);
					threeSignOutOptText.setText("签退");
					threeSignOutOptText.setTextColor(Color.rgb(255, 255, 255));
					if ("1".equals(kqParam.forceCamera)) {
						threeSignOutCameraImg.setVisibility(View.VISIBLE);
					} else {
						threeSignOutCameraImg.setVisibility(View.GONE);
					}
					threeSignOutTopLayout.setClickable(true);
					threeSignOutTopLayout.setBackgroundResource(R.drawable.newkaoqin_many_qiantui_bg_selector);
					threeSignOutTopLayout.setOnClickListener(this);
				}
			} else {
				includeThreeLayout.setVisibility(View.GONE);
			}
		}
		// 设置系统参数配置项最后更新时间
		long configTime = DisplayUtils.parseLong(AppConfig.lastSyncTime, -1L);
		// AppConfig.lastSyncTime is stored only when it parses to a positive long. Otherwise
		// param.configTime keeps whatever value it already had.
		if (configTime > 0)
			param.configTime = String.valueOf(configTime);
		// 持久化最后一次更新的配置时间
		param.save(NewKaoQinActivity.this);
		// 刷新打卡提醒数据
		NotificationReceiver receiver = new NotificationReceiver();
		// Reminders are refreshed after the save so they use the times just written.
		receiver.refreshReminders(this);
	}

	/**
	 * 保存打卡、补充说明的结果并更新UI
	 */
	private void handleSaveResult(
			AttendanceStatus saveInfo) {
		// Applies a saved punch to kqResult, the slot's views and the reminder config, all
		// selected by rgType. The server recordId is adopted only when kqResult currently has an
		// empty-string recordId; a null one is left as is. A later explain request sends that id
		// as data.id.
		if (saveInfo.recordId != null && saveInfo.recordId.length() > 0
				&& kqResult != null && kqResult.recordId != null
				&& kqResult.recordId.length() == 0) {
			kqResult.recordId = saveInfo.recordId;
		}
		// 定位时间中的时分
		String shortTime = currentLocation.getTime().substring(currentLocation.getTime().length() - 8, currentLocation.getTime().length() - 8 + 5);
		// shortTime is cut from currentLocation's time string, not the server's punchTime: the
		// five characters starting eight from the end. A time ending in 09:05:30 gives 09:05, so
		// the string must be at least 8 characters long. For rgType 1 and 2, onceLayout's
		// visibility chooses between updateOnceRecord and updateManyRecord; rgType 3 to 6 exist
		// only in the many-period layout.
		if (rgType == 1) { // 上班1签到
			kqResult.punchTime1 = saveInfo.punchTime;
			kqResult.address1 = saveInfo.address;
			kqResult.status1 = saveInfo.statusText;
			kqResult.photo1 = saveInfo.photo;
			kqResult.remark1 = saveInfo.remark;
			kqResult.extra1 = saveInfo.extra;
			firstSignInDone = true;
			if (onceLayout.getVisibility() == View.VISIBLE) {
				updateOnceRecord(saveInfo.lateCode, saveInfo.offPostCode, saveInfo.explainFlag, shortTime, 1, kqParam.workday);
			} else {
				updateManyRecord(saveInfo.lateCode, saveInfo.offPostCode, saveInfo.explainFlag, shortTime, 1, kqParam.workday);
			}
			KaoQinRemindConfig param = KaoQinRemindConfig
					.getInstance(this);
			// The reminder config stores the full location time string, while kqResult stores the
			// server's punchTime.
			param.punchTime1 = currentLocation.getTime();
			param.save(this);
		} else if (rgType == 2) { // 下班1签退
			kqResult.punchTime2 = saveInfo.punchTime;
			kqResult.address2 = saveInfo.address;
			kqResult.status2 = saveInfo.statusText;
			kqResult.photo2 = saveInfo.photo;
			kqResult.remark2 = saveInfo.remark;
			kqResult.extra2 = saveInfo.extra;
			if (onceLayout.getVisibility() == View.VISIBLE) {
				updateOnceRecord(saveInfo.lateCode, saveInfo.offPostCode, saveInfo.explainFlag, shortTime, 2, kqParam.workday);
			} else {
				updateManyRecord(saveInfo.lateCode, saveInfo.offPostCode, saveInfo.explainFlag, shortTime, 2, kqParam.workday);
			}
			KaoQinRemindConfig param = KaoQinRemindConfig
					.getInstance(this);
			param.punchTime2 = currentLocation.getTime();
			param.save(this);
		} else if (rgType == 3) { // 上班2签到
			kqResult.punchTime3 = saveInfo.punchTime;
			kqResult.address3 = saveInfo.address;
			kqResult.status3 = saveInfo.statusText;
			kqResult.photo3 = saveInfo.photo;
			kqResult.remark3 = saveInfo.remark;
			kqResult.extra3 = saveInfo.extra;
			secondSignInDone = true;
			updateManyRecord(saveInfo.lateCode, saveInfo.offPostCode, saveInfo.explainFlag, shortTime, 3, kqParam.workday);
			KaoQinRemindConfig param = KaoQinRemindConfig.getInstance(this);
			param.punchTime3 = currentLocation.getTime();
			param.save(this);
		} else if (rgType == 4) { // 下班2签退
			kqResult.punchTime4 = saveInfo.punchTime;
			kqResult.address4 = saveInfo.address;
			kqResult.status4 = saveInfo.statusText;
			kqResult.photo4 = saveInfo.photo;
			kqResult.remark4 = saveInfo.remark;
			kqResult.extra4 = saveInfo.extra;
			updateManyRecord(saveInfo.lateCode, saveInfo.offPostCode, saveInfo.explainFlag, shortTime, 4, kqParam.workday);
			KaoQinRemindConfig param = KaoQinRemindConfig.getInstance(this);
			param.punchTime4 = currentLocation.getTime();
			param.save(this);
		} else if (rgType == 5) { // 上班3签到
			kqResult.punchTime5 = saveInfo.punchTime;
			kqResult.address5 = saveInfo.address;
			kqResult.status5 = saveInfo.statusText;
			kqResult.photo5 = saveInfo.photo;
			kqResult.remark5 = saveInfo.remark;
			kqResult.extra5 = saveInfo.extra;
			thirdSignInDone = true;
			updateManyRecord(saveInfo.lateCode, saveInfo.offPostCode, saveInfo.explainFlag, shortTime, 5, kqParam.workday);
			KaoQinRemindConfig param = KaoQinRemindConfig.getInstance(this);
			param.punchTime5 = currentLocation.getTime();
			param.save(this);
		} else if (rgType == 6) { // 下班3签退
			kqResult.punchTime6 = saveInfo.punchTime;
			kqResult.address6 = saveInfo.address;
			kqResult.status6 = saveInfo.statusText;
			kqResult.photo6 = saveInfo.photo;
			kqResult.remark6 = saveInfo.remark;
			kqResult.extra6 = saveInfo.extra;
			updateManyRecord(saveInfo.lateCode, saveInfo.offPostCode, saveInfo.explainFlag, shortTime, 6, kqParam.workday);
			KaoQinRemindConfig param = KaoQinRemindConfig.getInstance(this);
			param.punchTime6 = currentLocation.getTime();
			param.save(this);
		}
	}

	/**
	 * Opens the remark screen with requestCodeRemarks, passing the schedule, the record, rgType,
	 * locType, the reason text and the result code as locret. Location extras are added only when
	 * currentLocation exists with a latitude above 1, so a failed fix sends none. The punch panel
	 * is hidden first, and the returned result is handled in onActivityResult.
	 */
	private void startRemarkActivity(String remarkReason, int ret_code) {
		final Intent intent = new Intent(this, NewRemarksActivity.class);
		if (currentLocation != null
				&& currentLocation.getLatitude() > 1) {
			intent.putExtra("addr_lat", currentLocation.getLatitude());
			intent.putExtra("addr_lgt", currentLocation.getLongitude());
			intent.putExtra("addr_addr", currentLocation.getAddress());
			intent.putExtra("addr_time", currentLocation.getTime());
			intent.putExtra("addr_type", currentLocation.getType());
			intent.putExtra("addr_radius", currentLocation.getRadius());
		}
		intent.putExtra("kqparam", kqParam);
		intent.putExtra("kqresult", kqResult);
		intent.putExtra("rg_type", rgType);
		intent.putExtra("loctype", locType);
		intent.putExtra("reason", remarkReason);
		intent.putExtra("locret", ret_code);
		Logger.info("启动补充说明页面!");
		popFrame.setVisibility(View.GONE);
		startActivityForResult(intent, requestCodeRemarks);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 打卡后更新考勤结果（单时段）
	 */
	private void updateOnceRecord(String lateCode, String offPostCode,
			String explain, String signTime, int state, String workday) {
		// Draws a finished punch in the single-period layout: state 1 updates the sign-in views,
		// state 2 the sign-out views, and other states do nothing. On a workday, lateCode 1 shows
		// 迟到 or 早退, lateCode 2 shows 旷工, and offPostCode 1 shows 脱岗; both kinds together become
		// one two-coloured label. On other days only offPostCode counts. explain "1" shows the
		// submitted label; otherwise a 填写说明 button appears, which onClick turns into the explain
		// popup.
		if (state == 1) {
			if ("1".equals(workday)) {
				signInStatusText.setTextSize(20);
				// When a lateness code and off-post both apply, the two labels share one view, for
				// example 迟到|脱岗.
				if (("1".equals(lateCode) || "2".equals(lateCode))
						&& "1".equals(offPostCode)) {
					signInOptText.setText(signTime + "已签到");
					signInOptText.setTextColor(Color.rgb(97, 97, 97));
					signInOptText.setTextSize(16);

					signInStatusText.setVisibility(View.VISIBLE);
					signInStatusText.setClickable(false);
					SpannableStringBuilder spContent;
					if ("1".equals(lateCode)) {
						spContent = new SpannableStringBuilder("迟到|脱岗");
					} else {
						spContent = new SpannableStringBuilder("旷工|脱岗");
					}
					// The span ranges assume a five-character text: 0 to 2 is the first label, 2
					// to 3 the grey bar, and 3 to 5 the second label. Changing the texts means
					// changing these offsets.
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					signInStatusText.setText(spContent);
					signInStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);

					signInExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signInExplainText.setText("已提交补充说明");
						signInExplainText.setTextColor(Color.rgb(189, 189, 189));
						signInExplainText.setBackgroundDrawable(null);
						signInExplainText.setPadding(0, 0, 0, 0);
					} else {
						signInExplainText.setText("填写说明");
						signInExplainText.setTextColor(Color.WHITE);
						signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(lateCode) || "2".equals(lateCode)) {
					// A lateness code alone shows a single orange label, and the explain button
					// remains available.
					signInOptText.setText(signTime + "已签到");
					signInOptText.setTextColor(Color.rgb(97, 97, 97));
					signInOptText.setTextSize(16);

					signInStatusText.setVisibility(View.VISIBLE);
					signInStatusText.setClickable(false);
					if ("1".equals(lateCode)) {
						signInStatusText.setText("迟到");
					} else {
						signInStatusText.setText("旷工");
					}
					signInStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
					signInStatusText.setTextColor(Color.rgb(240, 71, 2));

					signInExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signInExplainText.setText("已提交补充说明");
						signInExplainText.setTextColor(Color.rgb(189, 189, 189));
						signInExplainText.setBackgroundDrawable(null);
						signInExplainText.setPadding(0, 0, 0, 0);
					} else {
						signInExplainText.setText("填写说明");
						signInExplainText.setTextColor(Color.WHITE);
						signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(offPostCode)) {
					// Off-post alone shows 脱岗 in orange. onClick opens the punch-location screen
					// only for status texts containing that word.
					signInOptText.setText(signTime + "已签到");
					signInOptText.setTextColor(Color.rgb(97, 97, 97));
					signInOptText.setTextSize(16);

					signInStatusText.setVisibility(View.VISIBLE);
					signInStatusText.setClickable(false);
					signInStatusText.setText("脱岗");
					signInStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
					signInStatusText.setTextColor(Color.rgb(240, 71, 2));

					signInExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signInExplainText.setText("已提交补充说明");
						signInExplainText.setTextColor(Color.rgb(189, 189, 189));
						signInExplainText.setBackgroundDrawable(null);
						signInExplainText.setPadding(0, 0, 0, 0);
					} else {
						signInExplainText.setText("填写说明");
						signInExplainText.setTextColor(Color.WHITE);
						signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					// A clean punch stacks the time and label on two lines in larger text and
					// hides the status. The explain text appears only if a remark already exists.
					signInOptText.setText(signTime + "\n已签到");
					signInOptText.setTextColor(Color.rgb(97, 97, 97));
					signInOptText.setTextSize(20);

					signInStatusText.setVisibility(View.GONE);
					signInStatusText.setClickable(false);
					signInStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);

					if ("1".equals(explain)) {
						signInExplainText.setText("已提交补充说明");
						signInExplainText.setTextColor(Color.rgb(189, 189, 189));
						signInExplainText.setBackgroundDrawable(null);
						signInExplainText.setPadding(0, 0, 0, 0);
					} else {
						signInExplainText.setVisibility(View.GONE);
					}
				}
				// After any branch, the button loses its camera drawable and padding and becomes
				// unclickable, so the slot cannot be punched again from this screen.
				signInOptText.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				signInOptText.setPadding(0, 0, 0, 0);
				signInLayout.setClickable(false);
				signInLayout
						.setBackgroundResource(R.drawable.newkaoqin_qian_after_bg);
			} else {
				// On a non-workday, lateCode is ignored.
				signInStatusText.setTextSize(20);
				// Only off-post produces a status. Even a clean punch keeps the explain text
				// visible, unlike the workday path.
				if ("1".equals(offPostCode)) {
					signInOptText.setText(signTime + "已签到");
					signInOptText.setTextColor(Color.rgb(97, 97, 97));
					signInOptText.setTextSize(16);

					signInStatusText.setVisibility(View.VISIBLE);
					signInStatusText.setClickable(false);
					signInStatusText.setText("脱岗");
					signInStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
					signInStatusText.setTextColor(Color.rgb(240, 71, 2));

					signInExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signInExplainText.setText("已提交补充说明");
						signInExplainText.setTextColor(Color.rgb(189, 189, 189));
						signInExplainText.setBackgroundDrawable(null);
						signInExplainText.setPadding(0, 0, 0, 0);
					} else {
						signInExplainText.setText("填写说明");
						signInExplainText.setTextColor(Color.WHITE);
						signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					signInOptText.setText(signTime + "\n已签到");
					signInOptText.setTextColor(Color.rgb(97, 97, 97));
					signInOptText.setTextSize(20);

					signInStatusText.setVisibility(View.GONE);
					signInStatusText.setClickable(false);
					signInStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);

					signInExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signInExplainText.setText("已提交补充说明");
						signInExplainText.setTextColor(Color.rgb(189, 189, 189));
						signInExplainText.setBackgroundDrawable(null);
						signInExplainText.setPadding(0, 0, 0, 0);
					} else {
						signInExplainText.setText("填写说明");
						signInExplainText.setTextColor(Color.WHITE);
						signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				}
				signInOptText.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				signInOptText.setPadding(0, 0, 0, 0);
				signInLayout.setClickable(false);
				signInLayout
						.setBackgroundResource(R.drawable.newkaoqin_qian_after_bg);
			}
		} else if (state == 2) {
			// Sign-out mirrors the sign-in rules, with 早退 for lateCode 1 and 已签退 in the button
			// text.
			if ("1".equals(workday)) {
				signOutStatusText.setTextSize(20);
				// Both problems combine into 早退|脱岗 or 旷工|脱岗 with the same five-character span
				// offsets.
				if (("1".equals(lateCode) || "2".equals(lateCode))
						&& "1".equals(offPostCode)) {
					signOutOptText.setText(signTime + "已签退");
					signOutOptText.setTextColor(Color.rgb(97, 97, 97));
					signOutOptText.setTextSize(16);

					signOutStatusText.setVisibility(View.VISIBLE);
					signOutStatusText.setClickable(false);
					SpannableStringBuilder spContent;
					if ("1".equals(lateCode)) {
						spContent = new SpannableStringBuilder("早退|脱岗");
					} else {
						spContent = new SpannableStringBuilder("旷工|脱岗");
					}
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					signOutStatusText.setText(spContent);
					signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);

					signOutExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signOutExplainText.setText("已提交补充说明");
						signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						signOutExplainText.setBackgroundDrawable(null);
						signOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						signOutExplainText.setText("填写说明");
						signOutExplainText.setTextColor(Color.WHITE);
						signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(lateCode) || "2".equals(lateCode)) {
					signOutOptText.setText(signTime + "已签退");
					signOutOptText.setTextColor(Color.rgb(97, 97, 97));
					signOutOptText.setTextSize(16);

					signOutStatusText.setVisibility(View.VISIBLE);
					signOutStatusText.setClickable(false);
					if ("1".equals(lateCode)) {
						signOutStatusText.setText("早退");
					} else {
						signOutStatusText.setText("旷工");
					}
					signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
					signOutStatusText.setTextColor(Color.rgb(240, 71, 2));

					signOutExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signOutExplainText.setText("已提交补充说明");
						signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						signOutExplainText.setBackgroundDrawable(null);
						signOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						signOutExplainText.setText("填写说明");
						signOutExplainText.setTextColor(Color.WHITE);
						signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(offPostCode)) {
					signOutOptText.setText(signTime + "已签退");
					signOutOptText.setTextColor(Color.rgb(97, 97, 97));
					signOutOptText.setTextSize(16);

					signOutStatusText.setVisibility(View.VISIBLE);
					signOutStatusText.setClickable(false);
					signOutStatusText.setText("脱岗");
					signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
					signOutStatusText.setTextColor(Color.rgb(240, 71, 2));

					signOutExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signOutExplainText.setText("已提交补充说明");
						signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						signOutExplainText.setBackgroundDrawable(null);
						signOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						signOutExplainText.setText("填写说明");
						signOutExplainText.setTextColor(Color.WHITE);
						signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					signOutOptText.setText(signTime + "\n已签退");
					signOutOptText.setTextColor(Color.rgb(97, 97, 97));
					signOutOptText.setTextSize(20);

					signOutStatusText.setVisibility(View.GONE);
					signOutStatusText.setClickable(false);
					signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);

					signOutExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signOutExplainText.setText("已提交补充说明");
						signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						signOutExplainText.setBackgroundDrawable(null);
						signOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						signOutExplainText.setVisibility(View.GONE);
					}
				}
				signOutOptText.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				signOutOptText.setPadding(0, 0, 0, 0);
				signOutLayout.setClickable(false);
				signOutLayout
						.setBackgroundResource(R.drawable.newkaoqin_qian_after_bg);
			} else {
				signOutStatusText.setTextSize(20);
				if ("1".equals(offPostCode)) {
					signOutOptText.setText(signTime + "已签退");
					signOutOptText.setTextColor(Color.rgb(97, 97, 97));
					signOutOptText.setTextSize(16);

					signOutStatusText.setVisibility(View.VISIBLE);
					signOutStatusText.setClickable(false);
					signOutStatusText.setText("脱岗");
					signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
					signOutStatusText.setTextColor(Color.rgb(240, 71, 2));

					signOutExplainText.setVisibility(View.VISIBLE);
					if ("1".equals(explain)) {
						signOutExplainText.setText("已提交补充说明");
						signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						signOutExplainText.setBackgroundDrawable(null);
						signOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						signOutExplainText.setText("填写说明");
						signOutExplainText.setTextColor(Color.WHITE);
						signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					signOutOptText.setText(signTime + "\n已签退");
					signOutOptText.setTextColor(Color.rgb(97, 97, 97));
					signOutOptText.setTextSize(20);

					signOutStatusText.setVisibility(View.GONE);
					signOutStatusText.setClickable(false);
					signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);

					// For a clean non-workday sign-out, the explain text stays visible either way:
					// either submitted or as a 填写说明 button.
					if ("1".equals(explain)) {
						signOutExplainText.setVisibility(View.VISIBLE);
						signOutExplainText.setText("已提交补充说明");
						signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						signOutExplainText.setBackgroundDrawable(null);
						signOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						signOutExplainText.setVisibility(View.VISIBLE);
						signOutExplainText.setText("填写说明");
						signOutExplainText.setTextColor(Color.WHITE);
						signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				}
				signOutOptText.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				signOutOptText.setPadding(0, 0, 0, 0);
				signOutLayout.setClickable(false);
				signOutLayout
						.setBackgroundResource(R.drawable.newkaoqin_qian_after_bg);
			}
		}
	}

	/**
	 * 查看脱岗地点按钮点击后的响应
	 */
	private void openDakaLocation(View view) {
		// Opens the punch-location screen for the slot given by the tapped view's tag. It copies
		// that slot's time, address, status, photo, remark and extra from kqResult into a
		// DakaPageInfo. onClick calls this only for status texts that contain 脱岗.
		Intent intent = new Intent(this,
				NewKaoQinDakaLocationActivity.class);
		DakaPageInfo pageData = new DakaPageInfo();
		// 获取打卡详细信息
		int daka_type = DisplayUtils.parseInt(view.getTag(), -1);
		// Odd tags are sign-ins, and readOnly is false for all six slots. A tag outside 1 to 6
		// sends a DakaPageInfo with none of these fields set.
		if (daka_type == 1) {
			pageData.signIn = true;
			pageData.punchTime = kqResult.punchTime1;
			pageData.readOnly = false;
			pageData.address = kqResult.address1;
			pageData.statusText = kqResult.status1;
			pageData.photo = kqResult.photo1;
			pageData.remark = kqResult.remark1;
			pageData.extra = kqResult.extra1;
		} else if (daka_type == 2) {
			pageData.signIn = false;
			pageData.punchTime = kqResult.punchTime2;
			pageData.readOnly = false;
			pageData.address = kqResult.address2;
			pageData.statusText = kqResult.status2;
			pageData.photo = kqResult.photo2;
			pageData.remark = kqResult.remark2;
			pageData.extra = kqResult.extra2;
		} else if (daka_type == 3) {
			pageData.signIn = true;
			pageData.punchTime = kqResult.punchTime3;
			pageData.readOnly = false;
			pageData.address = kqResult.address3;
			pageData.statusText = kqResult.status3;
			pageData.photo = kqResult.photo3;
			pageData.remark = kqResult.remark3;
			pageData.extra = kqResult.extra3;
		} else if (daka_type == 4) {
			pageData.signIn = false;
			pageData.punchTime = kqResult.punchTime4;
			pageData.readOnly = false;
			pageData.address = kqResult.address4;
			pageData.statusText = kqResult.status4;
			pageData.photo = kqResult.photo4;
			pageData.remark = kqResult.remark4;
			pageData.extra = kqResult.extra4;
		} else if (daka_type == 5) {
			pageData.signIn = true;
			pageData.punchTime = kqResult.punchTime5;
			pageData.readOnly = false;
			pageData.address = kqResult.address5;
			pageData.statusText = kqResult.status5;
			pageData.photo = kqResult.photo5;
			pageData.remark = kqResult.remark5;
			pageData.extra = kqResult.extra5;
		} else if (daka_type == 6) {
			pageData.signIn = false;
			pageData.punchTime = kqResult.punchTime6;
			pageData.readOnly = false;
			pageData.address = kqResult.address6;
			pageData.statusText = kqResult.status6;
			pageData.photo = kqResult.photo6;
			pageData.remark = kqResult.remark6;
			pageData.extra = kqResult.extra6;
		}
		intent.putExtra("dakapagerinfo", pageData);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 打卡后更新考勤结果（多时段）
	 */
	private void updateManyRecord(String lateCode, String offPostCode, String explain, String signTime, int state, String workdayFlag) {
		// Applies the updateOnceRecord rules to a multi-period block. States 1 and 2 use the
		// period-1 views, 3 and 4 period 2, and 5 and 6 period 3; odd states are sign-ins. A
		// problem shows the bottom layout with status and explain texts, and a clean punch hides
		// it. The top layout then shows the time with 已签到 or 已签退 and loses its background and
		// click handling. The views for the state must have been bound by bindKaoQinData.
		if (state == 1) {
			if ("1".equals(workdayFlag)) {
				if (("1".equals(lateCode) || "2".equals(lateCode)) && "1".equals(offPostCode)) {
					manySignInBottomLayout.setVisibility(View.VISIBLE);
					SpannableStringBuilder spContent;
					if ("1".equals(lateCode)) {
						spContent = new SpannableStringBuilder("迟到|脱岗");
					} else {
						spContent = new SpannableStringBuilder("旷工|脱岗");
					}
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					manySignInStatusText.setText(spContent);
					manySignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					if ("1".equals(explain)) {
						manySignInExplainText.setText("已提交补充说明");
						manySignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						manySignInExplainText.setBackgroundDrawable(null);
						manySignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						manySignInExplainText.setText("填写说明");
						manySignInExplainText.setTextColor(Color.WHITE);
						manySignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(lateCode) || "2".equals(lateCode)) {
					manySignInBottomLayout.setVisibility(View.VISIBLE);

					if ("1".equals(lateCode)) {
						manySignInStatusText.setText("迟到");
					} else {
						manySignInStatusText.setText("旷工");
					}
					manySignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					manySignInStatusText.setTextColor(Color.rgb(240, 71, 2));
					if ("1".equals(explain)) {
						manySignInExplainText.setText("已提交补充说明");
						manySignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						manySignInExplainText.setBackgroundDrawable(null);
						manySignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						manySignInExplainText.setText("填写说明");
						manySignInExplainText.setTextColor(Color.WHITE);
						manySignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(offPostCode)) {
					manySignInBottomLayout.setVisibility(View.VISIBLE);

					manySignInStatusText.setText("脱岗");
					manySignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					manySignInStatusText.setTextColor(Color.rgb(240, 71, 2));
					if ("1".equals(explain)) {
						manySignInExplainText.setText("已提交补充说明");
						manySignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						manySignInExplainText.setBackgroundDrawable(null);
						manySignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						manySignInExplainText.setText("填写说明");
						manySignInExplainText.setTextColor(Color.WHITE);
						manySignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					manySignInBottomLayout.setVisibility(View.GONE);
					manySignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				// The time and label share one line separated by a space, in grey, and the top
				// layout stops accepting punch clicks.
				manySignInOptText.setText(signTime + " 已签到");
				manySignInOptText.setTextColor(Color.rgb(102, 102, 102));
				manySignInTopLayout.setClickable(false);
				manySignInTopLayout.setBackgroundDrawable(null);
				manySignInTopLayout.setPadding(0, 0, 0, 0);
			} else {
				// On non-workdays lateCode is ignored, and only off-post or an existing remark
				// keeps the bottom area in use.
				if ("1".equals(offPostCode)) {
					manySignInBottomLayout.setVisibility(View.VISIBLE);

					manySignInStatusText.setText("脱岗");
					manySignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					manySignInStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						manySignInExplainText.setText("已提交补充说明");
						manySignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						manySignInExplainText.setBackgroundDrawable(null);
						manySignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						manySignInExplainText.setText("填写说明");
						manySignInExplainText.setTextColor(Color.WHITE);
						manySignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(explain)) {
					//不用显示脱岗状态
					manySignInStatusText.setVisibility(View.GONE);
					// 处理补充说明显示
					manySignInExplainText.setText("已提交补充说明");
					// A remark alone hides only the status text here and leaves the bottom
					// layout's visibility unchanged.
					manySignInExplainText.setTextColor(Color.rgb(189, 189, 189));
					manySignInExplainText.setBackgroundDrawable(null);
					manySignInExplainText.setPadding(0, 0, 0, 0);
				} else {
					manySignInBottomLayout.setVisibility(View.GONE);
					manySignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				manySignInOptText.setText(signTime + " 已签到");
				manySignInOptText.setTextColor(Color.rgb(102, 102, 102));
				manySignInTopLayout.setClickable(false);
				manySignInTopLayout.setBackgroundDrawable(null);
				manySignInTopLayout.setPadding(0, 0, 0, 0);
			}
		} else if (state == 2) {
			// Period-1 sign-out uses the same rules with 早退 for lateCode 1 and the sign-out views.
			if ("1".equals(workdayFlag)) {
				//签退ui布局
				if (("1".equals(lateCode) || "2".equals(lateCode)) && "1".equals(offPostCode)) {
					manySignOutBottomLayout.setVisibility(View.VISIBLE);
					SpannableStringBuilder spContent;
					if ("1".equals(lateCode)) {
						spContent = new SpannableStringBuilder("早退|脱岗");
					} else {
						spContent = new SpannableStringBuilder("旷工|脱岗");
					}
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					manySignOutStatusText.setText(spContent);
					manySignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					// 处理补充说明显示
					if ("1".equals(explain)) {
						manySignOutExplainText.setText("已提交补充说明");
						manySignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						manySignOutExplainText.setBackgroundDrawable(null);
						manySignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						manySignOutExplainText.setText("填写说明");
						manySignOutExplainText.setTextColor(Color.WHITE);
						manySignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(lateCode) || "2".equals(lateCode)) {
					manySignOutBottomLayout.setVisibility(View.VISIBLE);

					if ("1".equals(lateCode)) {
						manySignOutStatusText.setText("早退");
					} else {
						manySignOutStatusText.setText("旷工");
					}
					manySignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					manySignOutStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						manySignOutExplainText.setText("已提交补充说明");
						manySignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						manySignOutExplainText.setBackgroundDrawable(null);
						manySignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						manySignOutExplainText.setText("填写说明");
						manySignOutExplainText.setTextColor(Color.WHITE);
						manySignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(offPostCode)) {
					manySignOutBottomLayout.setVisibility(View.VISIBLE);
					manySignOutStatusText.setText("脱岗");
					manySignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					manySignOutStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						manySignOutExplainText.setText("已提交补充说明");
						manySignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						manySignOutExplainText.setBackgroundDrawable(null);
						manySignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						manySignOutExplainText.setText("填写说明");
						manySignOutExplainText.setTextColor(Color.WHITE);
						manySignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					manySignOutBottomLayout.setVisibility(View.GONE);
					manySignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				manySignOutOptText.setText(signTime + " 已签退");
				manySignOutOptText.setTextColor(Color.rgb(102, 102, 102));
				manySignOutTopLayout.setClickable(false);
				manySignOutTopLayout.setBackgroundDrawable(null);
				manySignOutTopLayout.setPadding(0, 0, 0, 0);
			} else {
				if ("1".equals(offPostCode)) {
					manySignOutBottomLayout.setVisibility(View.VISIBLE);

					manySignOutStatusText.setText("脱岗");
					manySignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					manySignOutStatusText.setTextColor(Color.rgb(240, 71, 2));
					manySignOutBottomLayout.setVisibility(View.VISIBLE);
					// 处理补充说明显示
					if ("1".equals(explain)) {
						manySignOutExplainText.setText("已提交补充说明");
						manySignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						manySignOutExplainText.setBackgroundDrawable(null);
						manySignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						manySignOutExplainText.setText("填写说明");
						manySignOutExplainText.setTextColor(Color.WHITE);
						manySignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(explain)) {
					manySignOutBottomLayout.setVisibility(View.VISIBLE);
					//不用显示脱岗状态
					manySignOutStatusText.setVisibility(View.GONE);
					// 处理补充说明显示
					manySignOutExplainText.setText("已提交补充说明");
					manySignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
					manySignOutExplainText.setBackgroundDrawable(null);
					manySignOutExplainText.setPadding(0, 0, 0, 0);
				} else {
					manySignOutBottomLayout.setVisibility(View.GONE);
					manySignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				manySignOutOptText.setText(signTime + " 已签退");
				manySignOutOptText.setTextColor(Color.rgb(102, 102, 102));
				manySignOutTopLayout.setClickable(false);
				manySignOutTopLayout.setBackgroundDrawable(null);
				manySignOutTopLayout.setPadding(0, 0, 0, 0);
			}
		} else if (state == 3) {
			// Period-2 sign-in applies the same rules to the includeTwoLayout views.
			if ("1".equals(workdayFlag)) {
				if (("1".equals(lateCode) || "2".equals(lateCode)) && "1".equals(offPostCode)) {
					twoSignInBottomLayout.setVisibility(View.VISIBLE);
					SpannableStringBuilder spContent;
					if ("1".equals(lateCode)) {
						spContent = new SpannableStringBuilder("迟到|脱岗");
					} else {
						spContent = new SpannableStringBuilder("旷工|脱岗");
					}
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					twoSignInStatusText.setText(spContent);
					twoSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					// 处理补充说明显示
					if ("1".equals(explain)) {
						twoSignInExplainText.setText("已提交补充说明");
						twoSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						twoSignInExplainText.setBackgroundDrawable(null);
						twoSignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						twoSignInExplainText.setText("填写说明");
						twoSignInExplainText.setTextColor(Color.WHITE);
						twoSignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(lateCode) || "2".equals(lateCode)) {
					twoSignInBottomLayout.setVisibility(View.VISIBLE);

					if ("1".equals(lateCode)) {
						twoSignInStatusText.setText("迟到");
					} else {
						twoSignInStatusText.setText("旷工");
					}
					twoSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					twoSignInStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						twoSignInExplainText.setText("已提交补充说明");
						twoSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						twoSignInExplainText.setBackgroundDrawable(null);
						twoSignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						twoSignInExplainText.setText("填写说明");
						twoSignInExplainText.setTextColor(Color.WHITE);
						twoSignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(offPostCode)) {
					twoSignInBottomLayout.setVisibility(View.VISIBLE);

					twoSignInStatusText.setText("脱岗");
					twoSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					twoSignInStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						twoSignInExplainText.setText("已提交补充说明");
						twoSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						twoSignInExplainText.setBackgroundDrawable(null);
						twoSignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						twoSignInExplainText.setText("填写说明");
						twoSignInExplainText.setTextColor(Color.WHITE);
						twoSignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					twoSignInBottomLayout.setVisibility(View.GONE);
					twoSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				twoSignInOptText.setText(signTime + " 已签到");
				twoSignInOptText.setTextColor(Color.rgb(102, 102, 102));
				twoSignInTopLayout.setClickable(false);
				twoSignInTopLayout.setBackgroundDrawable(null);
				twoSignInTopLayout.setPadding(0, 0, 0, 0);
			} else {
				if ("1".equals(offPostCode)) {
					twoSignInBottomLayout.setVisibility(View.VISIBLE);

					twoSignInStatusText.setText("脱岗");
					twoSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					twoSignInStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						twoSignInExplainText.setText("已提交补充说明");
						twoSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						twoSignInExplainText.setBackgroundDrawable(null);
						twoSignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						twoSignInExplainText.setText("填写说明");
						twoSignInExplainText.setTextColor(Color.WHITE);
						twoSignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(explain)) {
					twoSignInExplainText.setText("已提交补充说明");
					twoSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
					twoSignInExplainText.setBackgroundDrawable(null);
					twoSignInExplainText.setPadding(0, 0, 0, 0);
					// A non-workday remark with no off-post shows the bottom area with only the
					// submitted label.
					twoSignInBottomLayout.setVisibility(View.VISIBLE);
				} else {
					twoSignInBottomLayout.setVisibility(View.GONE);
					twoSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				twoSignInOptText.setText(signTime + " 已签到");
				twoSignInOptText.setTextColor(Color.rgb(102, 102, 102));
				twoSignInTopLayout.setClickable(false);
				twoSignInTopLayout.setBackgroundDrawable(null);
				twoSignInTopLayout.setPadding(0, 0, 0, 0);
			}
		} else if (state == 4) {
			// Period-2 sign-out applies the same rules to the includeTwoLayout sign-out views.
			if ("1".equals(workdayFlag)) {
				//签退ui布局
				if (("1".equals(lateCode) || "2".equals(lateCode)) && "1".equals(offPostCode)) {
					twoSignOutBottomLayout.setVisibility(View.VISIBLE);
					SpannableStringBuilder spContent;
					if ("1".equals(lateCode)) {
						spContent = new SpannableStringBuilder("早退|脱岗");
					} else {
						spContent = new SpannableStringBuilder("旷工|脱岗");
					}
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					twoSignOutStatusText.setText(spContent);
					twoSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					// 处理补充说明显示
					if ("1".equals(explain)) {
						twoSignOutExplainText.setText("已提交补充说明");
						twoSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						twoSignOutExplainText.setBackgroundDrawable(null);
						twoSignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						twoSignOutExplainText.setText("填写说明");
						twoSignOutExplainText.setTextColor(Color.WHITE);
						twoSignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(lateCode) || "2".equals(lateCode)) {
					twoSignOutBottomLayout.setVisibility(View.VISIBLE);

					if ("1".equals(lateCode)) {
						twoSignOutStatusText.setText("早退");
					} else {
						twoSignOutStatusText.setText("旷工");
					}
					twoSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					twoSignOutStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						twoSignOutExplainText.setText("已提交补充说明");
						twoSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						twoSignOutExplainText.setBackgroundDrawable(null);
						twoSignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						twoSignOutExplainText.setText("填写说明");
						twoSignOutExplainText.setTextColor(Color.WHITE);
						twoSignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(offPostCode)) {
					twoSignOutBottomLayout.setVisibility(View.VISIBLE);
					twoSignOutStatusText.setText("脱岗");
					twoSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					twoSignOutStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						twoSignOutExplainText.setText("已提交补充说明");
						twoSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						twoSignOutExplainText.setBackgroundDrawable(null);
						twoSignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						twoSignOutExplainText.setText("填写说明");
						twoSignOutExplainText.setTextColor(Color.WHITE);
						twoSignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					twoSignOutBottomLayout.setVisibility(View.GONE);
					twoSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				twoSignOutOptText.setText(signTime + " 已签退");
				twoSignOutOptText.setTextColor(Color.rgb(102, 102, 102));
				twoSignOutTopLayout.setClickable(false);
				twoSignOutTopLayout.setBackgroundDrawable(null);
				twoSignOutTopLayout.setPadding(0, 0, 0, 0);
			} else {
				if ("1".equals(offPostCode)) {
					twoSignOutBottomLayout.setVisibility(View.VISIBLE);

					twoSignOutStatusText.setText("脱岗");
					twoSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					twoSignOutStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						twoSignOutExplainText.setText("已提交补充说明");
						twoSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						twoSignOutExplainText.setBackgroundDrawable(null);
						twoSignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						twoSignOutExplainText.setText("填写说明");
						twoSignOutExplainText.setTextColor(Color.WHITE);
						twoSignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(explain)) {
					twoSignOutExplainText.setText("已提交补充说明");
					twoSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
					twoSignOutExplainText.setBackgroundDrawable(null);
					twoSignOutExplainText.setPadding(0, 0, 0, 0);
					twoSignOutBottomLayout.setVisibility(View.VISIBLE);
				} else {
					twoSignOutBottomLayout.setVisibility(View.GONE);
					twoSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				twoSignOutOptText.setText(signTime + " 已签退");
				twoSignOutOptText.setTextColor(Color.rgb(102, 102, 102));
				twoSignOutTopLayout.setClickable(false);
				twoSignOutTopLayout.setBackgroundDrawable(null);
				twoSignOutTopLayout.setPadding(0, 0, 0, 0);
			}
		} else if (state == 5) {
			// Period-3 sign-in applies the same rules to the includeThreeLayout views.
			if ("1".equals(workdayFlag)) {
				if (("1".equals(lateCode) || "2".equals(lateCode)) && "1".equals(offPostCode)) {
					threeSignInBottomLayout.setVisibility(View.VISIBLE);
					SpannableStringBuilder spContent;
					if ("1".equals(lateCode)) {
						spContent = new SpannableStringBuilder("迟到|脱岗");
					} else {
						spContent = new SpannableStringBuilder("旷工|脱岗");
					}
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					threeSignInStatusText.setText(spContent);
					threeSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					// 处理补充说明显示
					if ("1".equals(explain)) {
						threeSignInExplainText.setText("已提交补充说明");
						threeSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						threeSignInExplainText.setBackgroundDrawable(null);
						threeSignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						threeSignInExplainText.setText("填写说明");
						threeSignInExplainText.setTextColor(Color.WHITE);
						threeSignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(lateCode) || "2".equals(lateCode)) {
					threeSignInBottomLayout.setVisibility(View.VISIBLE);

					if ("1".equals(lateCode)) {
						threeSignInStatusText.setText("迟到");
					} else {
						threeSignInStatusText.setText("旷工");
					}
					threeSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					threeSignInStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						threeSignInExplainText.setText("已提交补充说明");
						threeSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						threeSignInExplainText.setBackgroundDrawable(null);
						threeSignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						threeSignInExplainText.setText("填写说明");
						threeSignInExplainText.setTextColor(Color.WHITE);
						threeSignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(offPostCode)) {
					threeSignInBottomLayout.setVisibility(View.VISIBLE);

					threeSignInStatusText.setText("脱岗");
					threeSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					threeSignInStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						threeSignInExplainText.setText("已提交补充说明");
						threeSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						threeSignInExplainText.setBackgroundDrawable(null);
						threeSignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						threeSignInExplainText.setText("填写说明");
						threeSignInExplainText.setTextColor(Color.WHITE);
						threeSignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					threeSignInBottomLayout.setVisibility(View.GONE);
					threeSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				threeSignInOptText.setText(signTime + " 已签到");
				threeSignInOptText.setTextColor(Color.rgb(102, 102, 102));
				threeSignInTopLayout.setClickable(false);
				threeSignInTopLayout.setBackgroundDrawable(null);
				threeSignInTopLayout.setPadding(0, 0, 0, 0);
			} else {
				if ("1".equals(offPostCode)) {
					threeSignInBottomLayout.setVisibility(View.VISIBLE);

					threeSignInStatusText.setText("脱岗");
					threeSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					threeSignInStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						threeSignInExplainText.setText("已提交补充说明");
						threeSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
						threeSignInExplainText.setBackgroundDrawable(null);
						threeSignInExplainText.setPadding(0, 0, 0, 0);
					} else {
						threeSignInExplainText.setText("填写说明");
						threeSignInExplainText.setTextColor(Color.WHITE);
						threeSignInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(explain)) {
					threeSignInExplainText.setText("已提交补充说明");
					threeSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
					threeSignInExplainText.setBackgroundDrawable(null);
					threeSignInExplainText.setPadding(0, 0, 0, 0);
				} else {
					threeSignInBottomLayout.setVisibility(View.GONE);
					threeSignInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				threeSignInOptText.setText(signTime + " 已签到");
				threeSignInOptText.setTextColor(Color.rgb(102, 102, 102));
				threeSignInTopLayout.setClickable(false);

				threeSignInTopLayout.setBackgroundDrawable(null);
				threeSignInTopLayout.setPadding(0, 0, 0, 0);
			}
		} else if (state == 6) {
			// Period-3 sign-out applies the same rules to the includeThreeLayout sign-out views.
			if ("1".equals(workdayFlag)) {
				//签退ui布局
				if (("1".equals(lateCode) || "2".equals(lateCode)) && "1".equals(offPostCode)) {
					threeSignOutBottomLayout.setVisibility(View.VISIBLE);

					SpannableStringBuilder spContent;
					if ("1".equals(lateCode)) {
						spContent = new SpannableStringBuilder("早退|脱岗");
					} else {
						spContent = new SpannableStringBuilder("旷工|脱岗");
					}
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spContent.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					threeSignOutStatusText.setText(spContent);
					threeSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					// 处理补充说明显示
					if ("1".equals(explain)) {
						threeSignOutExplainText.setText("已提交补充说明");
						threeSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						threeSignOutExplainText.setBackgroundDrawable(null);
						threeSignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						threeSignOutExplainText.setText("填写说明");
						threeSignOutExplainText.setTextColor(Color.WHITE);
						threeSignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(lateCode) || "2".equals(lateCode)) {
					threeSignOutBottomLayout.setVisibility(View.VISIBLE);

					if ("1".equals(lateCode)) {
						threeSignOutStatusText.setText("早退");
					} else {
						threeSignOutStatusText.setText("旷工");
					}
					threeSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					threeSignOutStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						threeSignOutExplainText.setText("已提交补充说明");
						threeSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						threeSignOutExplainText.setBackgroundDrawable(null);
						threeSignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						threeSignOutExplainText.setText("填写说明");
						threeSignOutExplainText.setTextColor(Color.WHITE);
						threeSignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(offPostCode)) {
					threeSignOutBottomLayout.setVisibility(View.VISIBLE);

					threeSignOutStatusText.setText("脱岗");
					threeSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					threeSignOutStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						threeSignOutExplainText.setText("已提交补充说明");
						threeSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						threeSignOutExplainText.setBackgroundDrawable(null);
						threeSignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						threeSignOutExplainText.setText("填写说明");
						threeSignOutExplainText.setTextColor(Color.WHITE);
						threeSignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else {
					threeSignOutBottomLayout.setVisibility(View.GONE);

					threeSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				threeSignOutOptText.setText(signTime + " 已签退");
				threeSignOutOptText.setTextColor(Color.rgb(102, 102, 102));
				threeSignOutTopLayout.setClickable(false);
				threeSignOutTopLayout.setBackgroundDrawable(null);
				threeSignOutTopLayout.setPadding(0, 0, 0, 0);
			} else {
				if ("1".equals(offPostCode)) {
					threeSignOutBottomLayout.setVisibility(View.VISIBLE);

					threeSignOutStatusText.setText("脱岗");
					threeSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					threeSignOutStatusText.setTextColor(Color.rgb(240, 71, 2));
					// 处理补充说明显示
					if ("1".equals(explain)) {
						threeSignOutExplainText.setText("已提交补充说明");
						threeSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
						threeSignOutExplainText.setBackgroundDrawable(null);
						threeSignOutExplainText.setPadding(0, 0, 0, 0);
					} else {
						threeSignOutExplainText.setText("填写说明");
						threeSignOutExplainText.setTextColor(Color.WHITE);
						threeSignOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
					}
				} else if ("1".equals(explain)) {
					threeSignOutExplainText.setText("已提交补充说明");
					threeSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
					threeSignOutExplainText.setBackgroundDrawable(null);
					threeSignOutExplainText.setPadding(0, 0, 0, 0);
				} else {
					threeSignOutBottomLayout.setVisibility(View.GONE);
					threeSignOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				threeSignOutOptText.setText(signTime + " 已签退");
				threeSignOutOptText.setTextColor(Color.rgb(102, 102, 102));
				threeSignOutTopLayout.setClickable(false);
				threeSignOutTopLayout.setBackgroundDrawable(null);
				threeSignOutTopLayout.setPadding(0, 0, 0, 0);
			}
		}
	}

	/**
	 * 初始化页面元素
	 */
	private void initBodyViews() {
		// 业务菜单
		((LinearLayout) findViewById(R.id.id_newkaoqin_lay_qingjia))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.id_newkaoqin_lay_waichu))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.id_newkaoqin_lay_chuchai))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.id_newkaoqin_lay_jiaban))
				.setOnClickListener(this);

		// 底部模块
		applyOptText = (TextView) findViewById(R.id.id_newkaoqin_tv_shenqingopt);
		// initBodyViews binds the views present for every schedule: the application menu above,
		// the bottom options, the no-data view, the list entries of both layouts, the period
		// containers, the popups, the map, the zoom buttons and the punch panel. Each clickable
		// view here uses onClick. Period buttons are bound later in bindKaoQinData.
		applyOptText.setOnClickListener(this);
		approveOptText = (TextView) findViewById(R.id.id_newkaoqin_tv_shenpiopt);
		approveOptText.setOnClickListener(this);

		// 无数据页面
		noDataLayout = (LinearLayout) findViewById(R.id.id_newkaoqin_lay_nodata);
		noDataHintText = (TextView) findViewById(R.id.id_newkaoqin_tv_nodatahint);
		reloadButton = (TextView) findViewById(R.id.id_newkaoqin_tv_reloaddata);
		reloadButton.setOnClickListener(this);

		// 打卡列表入口
		myDakaListLayout = (LinearLayout) findViewById(R.id.id_newkaoqin_lay_opt_mydakalist);
		TextView mydakaText = (TextView) findViewById(R.id.id_newkaoqin_tv_opt_mydakalist);
		mydakaText.setOnClickListener(this);
		optLine = findViewById(R.id.id_newkaoqin_view_opt_line);
		otherDakaListLayout = (LinearLayout) findViewById(R.id.id_newkaoqin_lay_opt_otherdakalist);
		TextView otherdakaText = (TextView) findViewById(R.id.id_newkaoqin_tv_opt_otherdakalist);
		otherdakaText.setOnClickListener(this);

		// 多时段布局的打卡列表入口
		manyMyDakaLayout = (LinearLayout) findViewById(R.id.id_newkaoqin_lay_opt_many_mydakalist);
		TextView manyMydakaText = (TextView) findViewById(R.id.id_newkaoqin_tv_opt_many_mydakalist);
		manyMydakaText.setOnClickListener(this);
		manyOptLine = findViewById(R.id.id_newkaoqin_view_opt_many_line);
		manyOtherDakaLayout = (LinearLayout) findViewById(R.id.id_newkaoqin_lay_opt_many_otherdakalist);
		TextView manyOtherdakaText = (TextView) findViewById(R.id.id_newkaoqin_tv_opt_many_otherdakalist);
		manyOtherdakaText.setOnClickListener(this);

		// Both layout containers are looked up here, but their visibility is decided only once
		// data arrives.
		onceLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_relay_once);
		manyLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_relay_many);
		// 多时段布局
		includeOneLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_include_one);
		// The three period containers include the same layout, which is why bindKaoQinData
		// searches inside each one for the shared ids.
		includeTwoLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_include_two);
		includeThreeLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_include_three);

		// 底部弹出框
		popFrame = (FrameLayout) findViewById(R.id.id_newkaoqin_flay_pop);
		// popFrame is the punch panel that startLocating opens. helpPopFrame is the location help
		// shown in its place.
		helpPopFrame = (FrameLayout) findViewById(R.id.id_newkaoqin_help_pop);

		// 地图组件
		initMap();
		// 缩放组件
		zoomLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_rlay_zoom);
		// The screen's own zoom buttons; initMap hides the map's built-in zoom controls.
		zoomInButton = (ImageView) findViewById(R.id.id_newkaoqin_zoomin);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (ImageView) findViewById(R.id.id_newkaoqin_zoomout);
		zoomOutButton.setOnClickListener(this);
		// 定位提示
		hintProgress = (ProgressBar) findViewById(R.id.id_newkaoqin_hint_procgress);
		// The hint spinner, icon and text together show the locating state: spinner while
		// searching, icon and text once a result or failure is known.
		hintIcon = (ImageView) findViewById(R.id.id_newkaoqin_hint_icon);
		hintText = (TextView) findViewById(R.id.id_newkaoqin_hint_text);
		openMapButton = (ImageView) findViewById(R.id.id_newkaoqin_img_toopenmap);
		openMapButton.setOnClickListener(this);
		refreshButton = (ImageView) findViewById(R.id.id_newkaoqin_loc_refresh_new);
		refreshButton.setOnClickListener(this);
		netSettingsOpt = (TextView) findViewById(R.id.id_newkaoqin_hint_netopt);
		netSettingsOpt.setOnClickListener(this);
		gpsSettingsOpt = (TextView) findViewById(R.id.id_newkaoqin_hint_gpsopt);
		gpsSettingsOpt.setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.id_newkaoqin_loc_address);
		distanceText = (TextView) findViewById(R.id.id_newkaoqin_loc_distance);
		cancelButton = (TextView) findViewById(R.id.id_newkaoqin_daka_cancel);
		cancelButton.setOnClickListener(this);
		addExplainButton = (TextView) findViewById(R.id.id_newkaoqin_daka_addsubmit);
		addExplainButton.setOnClickListener(this);
		submitButton = (TextView) findViewById(R.id.id_newkaoqin_daka_submit);
		submitButton.setOnClickListener(this);
		// The location helper link is hidden by showLocationResult and shown again for location
		// problems and failures.
		findViewById(R.id.id_newkaoqin_loc_helper).setOnClickListener(this);
	}

	/**
	 * 初始化百度地图
	 */
	private void initMap() {
		// Sets up the map at zoom 16 with zoom gestures on, hides the built-in scale and zoom
		// controls, and enables the my-location layer in normal mode with a custom icon and
		// direction shown.
		mapView = (MapView) findViewById(R.id.id_newkaoqin_baidu_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(1);
		// Zoom 16 is the starting level. The zoom buttons then step from it within the map's min
		// and max levels.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16.0F);
		baiduMap.setMapStatus(mapStatusUpdate);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		// The custom icon marks the user's position on the my-location layer; drawSignPoints uses
		// a different icon for attendance points.
		BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
				locationIcon));
	}

	/**
	 * 显示补充说明编辑框
	 */
	private void showExplainDialog(View view) {
		// onClick calls this for explain texts. It forwards the tapped view, which
		// showExplainPopup uses as both anchor and tag source.
		showExplainPopup(view);
	}

	/**
	 * 弹出补充说明输入气泡
	 */
	private void showExplainPopup(View anchor) {
		// The popup is created on first use and kept. It fills the window and takes focus; the
		// text watcher is attached only at creation.
		if (explainPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			explainPopupFrame = (CustomPopupFrame) inflater.inflate(
					R.layout.wq_newkaoqin_pop_explain, null);
			explainEdit = (EditText) explainPopupFrame
					.findViewById(R.id.id_newkaoqin_et_explain);
			explainEdit.addTextChangedListener(new PreviewCheckListener(this));
			explainCancelButton = (Button) explainPopupFrame
					.findViewById(R.id.id_newkaoqin_btn_cancle);
			explainOkButton = (Button) explainPopupFrame
					.findViewById(R.id.id_newkaoqin_btn_ok);
			explainPopup = new PopupWindow(explainPopupFrame,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			// The soft keyboard is requested as always visible, and the window resizes for it so
			// the popup's buttons stay above it.
			explainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			explainPopup.setOutsideTouchable(true);
			// A background drawable is set because PopupWindow dismisses on outside touch only
			// when it has one.
			explainPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		/* 禁用确定按钮 */
		explainEdit.setText("");
		// Each showing starts with empty text and a disabled OK button.
		explainOkButton.setEnabled(false);
		explainPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		explainPopupFrame.setPopWindow(explainPopup);
		// A new parameter map per showing ensures each request carries only the current slot.
		explainParams = new HashMap();
		// 获取打卡结果信息
		int explain_type = DisplayUtils.parseInt(anchor.getTag(), -1);
		// The anchor's tag sets rgType, so the later submission and markExplainSubmitted target
		// this slot. An unknown tag leaves the previous rgType.
		if (explain_type == 1) {
			rgType = 1;
		} else if (explain_type == 2) {
			rgType = 2;
		} else if (explain_type == 3) {
			rgType = 3;
		} else if (explain_type == 4) {
			rgType = 4;
		} else if (explain_type == 5) {
			rgType = 5;
		} else if (explain_type == 6) {
			rgType = 6;
		}
		// data.id is kqResult.recordId, which handleSaveResult fills after a first save when it
		// was empty.
		explainParams.put("data.id", kqResult.recordId);
		explainParams.put("data.rg_type", String.valueOf(rgType));

		// The cancel and OK listeners are replaced on every showing.
		explainCancelButton.setOnClickListener(new PreviewToggleListener(this));
		explainOkButton.setOnClickListener(new PreviewToggleSecondListener(this));
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		// Must run before loadKaoQinData, which hands this handler to its request thread.
		handler = new AttendanceMessageHandler(this);
	}

	/**
	 * Requests the day's attendance parameters using the login token. The request runs on a
	 * RequestThread and reports back through handler.
	 */
	private void loadKaoQinData() {
		// 获取令牌
		String token = LoginDataManager.getInstance().getToken(this);
		// 生成参数
		HashMap params = new HashMap();
		// menuId is added to the parameters only when the intent carries a menuid extra.
		String menuId = getIntent().getStringExtra("menuid");
		if (menuId != null) {
			params.put("menuId", menuId);
		}
		// 发起请求
		GetAttendanceParamsRequest kaoqinRequest = new GetAttendanceParamsRequest(
				token, params);
		// The thread posts its outcome to handler.
		new RequestThread(handler, kaoqinRequest).start();
	}

	/**
	 * 绘制签到点
	 */
	@SuppressWarnings("unchecked")
	private void drawSignPoints() {
		// Adds a marker for each attendance point in kqParam.ranges, plus a range circle when its
		// radius is positive, then sets the marker click listener. Returns immediately when ranges
		// is null or empty, so no click listener is set either.
		if (kqParam.ranges == null || kqParam.ranges.size() <= 0)
			return;
		// The list has an initial capacity equal to the number of ranges; skipped points add
		// nothing to it.
		ArrayList<Marker> points = new ArrayList<Marker>(kqParam.ranges.size());
		for (int i = 0; i < kqParam.ranges.size(); i++) {
			ArrayList<String> stringList = new ArrayList();
			// coords must split on commas into exactly two parts, latitude then longitude; any
			// other count skips the point.
			DisplayUtils.splitToList(((AttendancePoint) kqParam.ranges.get(i)).coords, ',', stringList);
			if (stringList.size() != 2)
				continue;
			double lat = DisplayUtils.parseDouble(stringList.get(0), 0.0f);
			double lng = DisplayUtils.parseDouble(stringList.get(1), 0.0f);
			// The conversion uses the point's precision, defaulting to 3, and returns the map
			// coordinates used to place it.
			double[] bd09_coordinates = CoordinateConverter2.convert(lat, lng,
					DisplayUtils.parseInt(((AttendancePoint) kqParam.ranges.get(i)).precision, 3));
			// The positivity check applies to the parsed input values. Unparsable parts become 0
			// and are skipped, as are negative ones.
			if (lat <= 0.0 || lng <= 0.0)
				continue;
			LatLng location = new LatLng(bd09_coordinates[0], bd09_coordinates[1]);
			// 添加考勤点标记
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.newkaoqin_icon_kqpoint);
			// zIndex follows the point's position in ranges, so later points draw above earlier
			// ones.
			MarkerOptions options = new MarkerOptions().position(location).icon(bitmap)
					.title(((AttendancePoint) kqParam.ranges.get(i)).name).zIndex(i);
			points.add((Marker) baiduMap.addOverlay(options));
			// 绘制签到范围
			int radius = DisplayUtils.parseInt(((AttendancePoint) kqParam.ranges.get(i)).radius, 0);
			// A missing or unparsable radius parses as 0, and then no circle is drawn.
			if (radius > 0) {
				CircleOptions circleOptions = new CircleOptions().fillColor(0x260046FF).center(location)
						.stroke(new Stroke(3, 0x66707BE0)).radius(radius);
				baiduMap.addOverlay(circleOptions);
			}
			// 设置地图中心点
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(location);
			// The map recentres on each point in turn, so with several points it ends on the last
			// valid one.
			baiduMap.animateMapStatus(mapStatusUpdate);
		}
		// 标记点击事件
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}

	/**
	 * 标记补充说明已提交
	 */
	final void markExplainSubmitted() {
		// Switches the explain text of the slot in rgType to the submitted label. onClick ignores
		// it from then on, because it reacts only to 填写说明. For rgType 1 and 2, onceLayout's
		// visibility chooses between the single-period and period-1 views.
		if (rgType == 1) {
			if (onceLayout.getVisibility() == View.VISIBLE) {
				signInExplainText.setText("已提交补充说明");
				signInExplainText.setTextColor(Color.rgb(189, 189, 189));
				signInExplainText.setBackgroundDrawable(null);
				signInExplainText.setPadding(0, 0, 0, 0);
			} else {
				manySignInExplainText.setText("已提交补充说明");
				manySignInExplainText.setTextColor(Color.rgb(189, 189, 189));
				manySignInExplainText.setBackgroundDrawable(null);
				manySignInExplainText.setPadding(0, 0, 0, 0);
			}
		} else if (rgType == 2) {
			if (onceLayout.getVisibility() == View.VISIBLE) {
				signOutExplainText.setText("已提交补充说明");
				signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
				signOutExplainText.setBackgroundDrawable(null);
				signOutExplainText.setPadding(0, 0, 0, 0);
			} else {
				manySignOutExplainText.setText("已提交补充说明");
				manySignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
				manySignOutExplainText.setBackgroundDrawable(null);
				manySignOutExplainText.setPadding(0, 0, 0, 0);
			}
		} else if (rgType == 3) {
			twoSignInExplainText.setText("已提交补充说明");
			twoSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
			twoSignInExplainText.setBackgroundDrawable(null);
			twoSignInExplainText.setPadding(0, 0, 0, 0);
		} else if (rgType == 4) {
			twoSignOutExplainText.setText("已提交补充说明");
			twoSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
			twoSignOutExplainText.setBackgroundDrawable(null);
			twoSignOutExplainText.setPadding(0, 0, 0, 0);
		} else if (rgType == 5) {
			threeSignInExplainText.setText("已提交补充说明");
			threeSignInExplainText.setTextColor(Color.rgb(189, 189, 189));
			threeSignInExplainText.setBackgroundDrawable(null);
			threeSignInExplainText.setPadding(0, 0, 0, 0);
		} else if (rgType == 6) {
			threeSignOutExplainText.setText("已提交补充说明");
			threeSignOutExplainText.setTextColor(Color.rgb(189, 189, 189));
			threeSignOutExplainText.setBackgroundDrawable(null);
			threeSignOutExplainText.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * 打开地图引导
	 */
	private void showOpenMapGuide() {
		// Shows the guide bubble on the open-map button only while the stored flag is true, which
		// is the default, and only once per activity instance.
		boolean shouldShow = ActivityHelper.getBoolean(this,
				"showOpenMapGuide", true);
		// After the first showing openMapGuide is no longer null, so later normal results on this
		// screen do not show it again.
		if (shouldShow && openMapGuide == null) {
			openMapGuide = new TipPopup(this, findViewById(R.id.id_newkaoqin_img_toopenmap));
			openMapGuide.setText("点这里可以在地图上查看当前位置。");
			openMapGuide.setDismissListener(new MapGuideDismissListener(this));
			openMapGuide.showAt(HorizontalAlign.RIGHT, VerticalAlign.TOP, 227,
					0, 0, 50, 20);
		}
	}

	/**
	 * 显示地图组件
	 */
	private void showMapLayout() {
		// Switches the punch panel to map mode: the open-map button is replaced by refresh, and
		// the map and zoom buttons appear.
		openMapButton.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
		addressText.setPadding(0, 0, DisplayUtils.dpToPx(42), 0);
		addressText.setPadding(0, 0, DisplayUtils.dpToPx(42), 0);
		mapView.setVisibility(View.VISIBLE);
		zoomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示定位失败
	 */
	final void showLocationFailed() {
		// Shows a failed fix and makes the location helper visible. With forceCamera 0 the map
		// opens and the hint names the first cause found: no network, GPS off, or a generic
		// failure. Submit then becomes 补充说明, which onClick routes to the remark screen. Any other
		// forceCamera value goes straight to the remark screen. checkResult is set to 100 in every
		// branch and forwarded as locret.
		findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.VISIBLE);
		int forceCamera = DisplayUtils.parseInt(
				kqParam.forceCamera, 0);
		if (forceCamera == 0) {
			showMapLayout();
			String hintMessage;
			// Network is checked before GPS, so with both off only the network link is offered.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				hintMessage = "移动数据网络未开启，请设置。";
				netSettingsOpt.setVisibility(View.VISIBLE);
				checkResult = 100;
			} else if (!LocationUtil.isGpsEnabled(this)) {
				checkResult = 100;
				hintMessage = "如果您在室外，请开启GPS。";
				gpsSettingsOpt.setVisibility(View.VISIBLE);
			} else {
				checkResult = 100;
				hintMessage = "定位失败，请重试。";
				netSettingsOpt.setVisibility(View.GONE);
				gpsSettingsOpt.setVisibility(View.GONE);
			}
			hintProgress.setVisibility(View.GONE);
			hintIcon.setVisibility(View.VISIBLE);
			hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(hintMessage);
			hintText.setTextColor(Color.rgb(255, 51, 0));
			addressText.setText("定位失败");
			distanceText.setVisibility(View.GONE);
			cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
			addExplainButton.setVisibility(View.GONE);
			// The explain button is hidden; the relabelled submit button is the only way to the
			// remark screen from here.
			submitButton.setText("补充说明");
			submitButton.setVisibility(View.VISIBLE);
		} else {
			// When photos are forced or forceCamera has another non-zero value, the failure is not
			// shown in the panel.
			checkResult = 100;
			startRemarkActivity("定位失败，请补充说明", checkResult);
		}
	}

	/**
	 * 开始定位
	 */
	final void startLocating() {
		// Opens the punch panel in its loading state: map hidden, spinner on, result texts and
		// action buttons hidden, and cancel as the only button. It then resets refreshCount and
		// starts a fresh location request.
		popFrame.setVisibility(View.VISIBLE);
		openMapButton.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		// Both address and distance reserve 42dp on the right, where the open-map or refresh
		// button sits.
		addressText.setPadding(0, 0, DisplayUtils.dpToPx(42), 0);
		distanceText.setPadding(0, 0, DisplayUtils.dpToPx(42), 0);
		mapView.setVisibility(View.GONE);
		zoomLayout.setVisibility(View.GONE);
		hintProgress.setVisibility(View.VISIBLE);
		hintIcon.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		netSettingsOpt.setVisibility(View.GONE);
		gpsSettingsOpt.setVisibility(View.GONE);
		addressText.setText("正在获取您的位置信息");
		distanceText.setVisibility(View.GONE);
		cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_one);
		addExplainButton.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		// 开始定位
		refreshCount = 0;
		// Re-enables refresh, which a previous tap may have left disabled.
		refreshButton.setEnabled(true);
		startLocationRequest();
	}

	/**
	 * 提交补充说明
	 */
	final void submitExplain() {
		// 获取令牌
		String token = LoginDataManager.getInstance().getToken(this);
		// Sends explainParams as built by showExplainPopup, with a loading dialog shown first. The
		// reply arrives on handler.
		showLoadingDialog("");
		SaveMakeupNoteRequest explainRequest = new SaveMakeupNoteRequest(
				token, explainParams);
		new RequestThread(handler, explainRequest).start();
	}

	/**
	 * 退出Activity
	 */
	final void exitWithResult() {
		// Sets RESULT_OK and refreshes reminders so they reflect punches made here, then finishes
		// with the reverse slide animation.
		setResult(Activity.RESULT_OK);
		// 刷新打卡提醒数据
		NotificationReceiver receiver = new NotificationReceiver();
		// Reminders are also refreshed in bindKaoQinData; this second refresh covers punches saved
		// after loading.
		receiver.refreshReminders(this);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * 停止定位
	 */
	final void stopLocating() {
		// Does nothing when no location client has been created yet.
		if (locationManager != null) {
			locationManager.stop();
		}
	}

	/**
	 * 启动定位请求
	 */
	private void startLocationRequest() {
		// Creates the callback and client once and reuses them on later calls. It chooses a
		// positioning mode from locType and refreshCount, asks for address lookup, sets the scan
		// interval and context, and starts the client.
		boolean useAlternateMode = false;
		if (locationCallback == null) {
			locationCallback = new KaoQinLocationCallback(this);
		}
		if (locationManager == null) {
			locationManager = new LocationClient2(
					locationCallback);
		}
		// 多次刷新后在两种定位方式之间切换
		if (refreshCount > 0 && (refreshCount - 1) / 2 % 2 == 1) {
			// (refreshCount - 1) / 2 % 2 flips every two refreshes. Counts 1 and 2 give 0, counts
			// 3 and 4 give 1, and counts 5 and 6 give 0 again, so refreshes 3–4, 7–8 and so on use
			// the alternate mode. A count of 0 always uses the primary mode.
			useAlternateMode = true;
		}
		// locType 2 uses GPS priority, with network priority as the alternate. locType 3 uses
		// network only, alternating with GPS only. locType 4 uses GPS only, alternating with
		// network only. Any other value uses network priority, alternating with GPS priority.
		if (locType == 2) {
			if (useAlternateMode) {
				locationManager.useNetworkPriority();
			} else {
				locationManager.useGpsPriority();
			}
		} else if (locType == 3) {
			if (useAlternateMode) {
				locationManager.useGpsOnly();
			} else {
				locationManager.useNetworkOnly();
			}
		} else if (locType == 4) {
			if (useAlternateMode) {
				locationManager.useNetworkOnly();
			} else {
				locationManager.useGpsOnly();
			}
		} else if (useAlternateMode) {
			locationManager.useGpsPriority();
		} else {
			locationManager.useNetworkPriority();
		}
		// Address lookup is requested because the punch panel and the remark screen show the
		// address text.
		locationManager.setAddressNeeded(true); //定位地址信息
		locationManager.setScanInterval(10000);
		// The context is set on each call, just before start.
		locationManager.setContext(this);
		locationManager.start(); //开始
	}

	/**
	 * Checks the result code before the request code. 2001 rebuilds currentLocation from the
	 * extras and applies resultsaveinfo through handleSaveResult. 2002 leaves through
	 * exitWithResult. 7 after an application request opens the my-applications list. Otherwise, a
	 * return from GPS or network settings restarts locating with refreshCount at 0. The base class
	 * is called last in every case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (2001 == resultCode) {
			// 补充说明结束
			double latt = data.getDoubleExtra("latt", 0.0);
			// data must be non-null for result code 2001. Missing doubles default to 0.0 and
			// loctype to 0. loctime must have at least 8 characters, because handleSaveResult cuts
			// the displayed time from it.
			double lntt = data.getDoubleExtra("lntt", 0.0);
			String addr = data.getStringExtra("addr");
			String loctime = data.getStringExtra("loctime");
			int loctype = data.getIntExtra("loctype", 0);
			// 更新考勤记录信息
			AttendanceStatus saveInfo = (AttendanceStatus) data
					.getSerializableExtra("resultsaveinfo");
			// A new LocationInfo replaces the one from locating, so the saved punch shows the
			// location the remark screen returned.
			currentLocation = new LocationInfo();
			currentLocation.setLatitude(latt);
			currentLocation.setLongitude(lntt);
			currentLocation.setAddress(addr);
			currentLocation.setTime(loctime);
			currentLocation.setType(loctype);
			// 更新考勤结果
			handleSaveResult(saveInfo);
		} else if (2002 == resultCode) {
			exitWithResult();
		} else if (7 == resultCode) {
			// Result code 7 is acted on only for requestCodeApply; on other requests it is ignored
			// here.
			if (requestCode == requestCodeApply) {
				// 跳转到申请页面
				Intent intent = new Intent(this,
						NewKaoQinApplyFragmentMeActy.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		} else if (requestCode == requestCodeGps || requestCode == requestCodeNet) {
			// 从设置页返回后重新定位
			hintProgress.setVisibility(View.VISIBLE);
			// Only the hint area is reset to the locating state. The panel and its buttons keep
			// their current visibility.
			hintIcon.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			netSettingsOpt.setVisibility(View.GONE);
			gpsSettingsOpt.setVisibility(View.GONE);
			addressText.setText("正在获取您的位置信息");
			distanceText.setVisibility(View.GONE);
			// 开始定位
			refreshCount = 0;
			startLocationRequest();
		}
		// Runs after the handling above, for every request and result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back closes the innermost layer first: the punch panel, which also stops locating, then the
	 * explain popup. Only then does it leave through exitWithResult.
	 */
	@Override
	public void onBackPressed() {
		// The help frame is not checked here, so back with help showing leaves the screen.
		if (popFrame.getVisibility() == View.VISIBLE) {
			popFrame.setVisibility(View.GONE);
			stopLocating();
		} else if (explainPopup != null && explainPopup.isShowing()) {
			explainPopup.dismiss();
		} else {
			exitWithResult();
		}
	}

	/**
	 * Dispatcher for every view wired with this activity as listener, switching on view id. Punch,
	 * status and explain views use one shared case per kind and are told apart by their tags, not
	 * their ids.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		int viewId = v.getId();
		switch (viewId) {
		case R.id.id_newkaoqin_tv_reloaddata:
			// Disabled to block repeat taps while the reload request is running.
			reloadButton.setEnabled(false);
			loadKaoQinData();
			break;
		case R.id.wq_kaoqin_back:
			exitWithResult();
			break;
		case R.id.wq_kaoqin_right:
			//提醒
			MobclickAgent.onEvent(this, "kq_tixing");
			startActivity(new Intent(this, TiXingActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_loc_helper:
			// 帮助
			popFrame.setVisibility(View.GONE);
			// The punch panel is hidden while help is shown.
			helpPopFrame.setVisibility(View.VISIBLE);
			// The help frame's OK button gets its listener only when help is opened; its case
			// swaps back to the punch panel.
			findViewById(R.id.wnlh_tv_ok).setOnClickListener(this);
			break;
		case R.id.id_newkaoqin_zoomin:
			//放大
			if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
				// Below the maximum level the map zooms in one step and zoom-out is re-enabled. At
				// the maximum a toast appears and zoom-in is disabled. Zoom-out mirrors this with
				// the minimum level.
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(mapStatusUpdate);
				zoomOutButton.setEnabled(true);
			} else {
				ToastUtil.show(this, "已经放至最大！", 0);
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.id_newkaoqin_zoomout:
			//缩小
			if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(mapStatusUpdate);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
				ToastUtil.show(this, "已经缩至最小！", 0);
			}
			break;
		case R.id.id_newkaoqin_loc_refresh_new:
			// 刷新定位
			refreshButton.setEnabled(false);
			// Each refresh increments refreshCount before restarting the client, so the request
			// that follows may switch to the alternate mode.
			MobclickAgent.onEvent(this, "kaoqin_refresh");
			refreshCount++;
			addressText.setText("正在获取您的位置信息");
			distanceText.setText("");
			stopLocating();
			startLocationRequest();
			break;
		case R.id.id_newkaoqin_img_toopenmap:
			showMapLayout();
			break;
		case R.id.id_newkaoqin_hint_netopt:
			// 修改网络设置
			if (Build.VERSION.SDK_INT > 10) {
				// Devices above API level 10 open the general settings screen, and older ones the
				// wireless settings. Both return with requestCodeNet, which restarts locating.
				startActivityForResult(new Intent(
						android.provider.Settings.ACTION_SETTINGS), requestCodeNet);
			} else {
				startActivityForResult(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS), requestCodeNet);
			}
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_hint_gpsopt:
			// 修改GPS设置
			try {
				// startActivityForResult throws when no activity handles the location settings
				// action; the catch turns that into a toast.
				startActivityForResult(new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCodeGps);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} catch (Exception e) {
				ToastUtil.show(this, "打开位置设置失败，请到系统设置中打开!", 0);
			}
			break;
		case R.id.id_newkaoqin_daka_cancel:
			// Cancel closes the panel and stops the location client but leaves rgType and the last
			// result in place.
			popFrame.setVisibility(View.GONE);
			stopLocating();
			MobclickAgent.onEvent(this, "kaoqin_cancle");
			break;
		case R.id.id_newkaoqin_daka_addsubmit:
			// The explain button forwards the code from the last check, so the remark screen knows
			// which abnormality was found.
			startRemarkActivity("打卡时间或者位置异常，请补充说明", checkResult);
			MobclickAgent.onEvent(this, "kaoqin_explain");
			break;
		case R.id.id_newkaoqin_daka_submit:
			// The label 补充说明 is set only by showLocationFailed. In that state no currentLocation
			// result is submitted; the remark screen is opened instead.
			if ("补充说明".equals(submitButton.getText())) {
				startRemarkActivity("打卡位置异常，请补充说明", checkResult);
			} else {
				hintProgress.setVisibility(View.VISIBLE);
				hintIcon.setVisibility(View.GONE);
				hintText.setVisibility(View.GONE);
				netSettingsOpt.setVisibility(View.GONE);
				gpsSettingsOpt.setVisibility(View.GONE);
				// A non-negative pointIndex submits against that attendance point; otherwise no
				// point is passed. Both calls pass true and the activity's requestId, and the
				// result arrives on handler.
				if (pointIndex >= 0) {
					submitHelper
							.submitAttendance(
									this,
									(AttendancePoint) kqParam.ranges.get(pointIndex),
									rgType, kqParam,
									currentLocation, handler,
									kqResult, true, requestId);
				} else {
					submitHelper.submitAttendance(this, null,
							rgType, kqParam,
							currentLocation, handler,
							kqResult, true, requestId);
				}
				// Logged only for submits from the exception panel, where the explain button is
				// visible.
				if (addExplainButton.getVisibility() == View.VISIBLE) {
					MobclickAgent.onEvent(this, "kaoqin_submit");
				}
			}
			break;
		case R.id.id_tv_click:
			// Stores false for showkaoqinGuide; nothing else in this class reads it.
			ActivityHelper.putBoolean(this, "showkaoqinGuide", false);
			break;
		case R.id.wnlh_tv_ok:
			// Returns from the help frame to the punch panel.
			popFrame.setVisibility(View.VISIBLE);
			helpPopFrame.setVisibility(View.GONE);
			break;
		// 底部模块
		case R.id.id_newkaoqin_tv_opt_many_mydakalist:
		case R.id.id_newkaoqin_tv_opt_mydakalist:
			// 我的打卡列表
			MobclickAgent.onEvent(this, "kq_mydaka");
			intent = new Intent(this, NewKaoQinDakaListActivity.class);
			intent.putExtra("conditions.type", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_tv_opt_many_otherdakalist:
		case R.id.id_newkaoqin_tv_opt_otherdakalist:
			// 他人打卡列表
			MobclickAgent.onEvent(this, "kq_otherdaka");
			intent = new Intent(this, NewKaoQinDakaListActivity.class);
			intent.putExtra("conditions.type", 2);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		//签到签退按钮
		case R.id.id_newkaoqin_many_laytop_qiandao:
		case R.id.id_newkaoqin_many_laytop_qiantui:
		case R.id.id_newkaoqin_lay_opt_qiandao:
		case R.id.id_newkaoqin_lay_opt_qiantui:
			// Every punch button in both layouts comes here; the tag on the view, not the id,
			// picks the slot.
			MobclickAgent.onEvent(this, "kaoqin_daka");
			onPunchClicked(v);
			break;
		case R.id.id_newkaoqin_tv_many_status_qiandao:
		case R.id.id_newkaoqin_tv_many_status_qiantui:
		case R.id.id_newkaoqin_tv_status_qiandao:
		case R.id.id_newkaoqin_tv_status_qiantui:
			// Status texts are clickable targets, but only a text containing 脱岗 opens the
			// punch-location screen; 迟到 or 旷工 alone does nothing.
			String s = ((TextView) v).getText().toString();
			if (s.contains("脱岗")) {
				// 查看打卡位置
				openDakaLocation(v);
			}
			break;
		case R.id.id_newkaoqin_tv_many_explain_qiandao:
		case R.id.id_newkaoqin_tv_many_explain_qiantui:
		case R.id.id_newkaoqin_tv_explain_qiandao:
		case R.id.id_newkaoqin_tv_explain_qiantui:
			// 补充说明
			if (((TextView) v).getText().toString().equals("填写说明")) {
				// Only a text equal to 填写说明 opens the popup, so a slot marked 已提交补充说明 ignores
				// taps.
				showExplainDialog(v);
			}
			break;
		//中间的考勤模块
		case R.id.id_newkaoqin_lay_qingjia:
			// 请假申请
			MobclickAgent.onEvent(this, "kq_askleave");
			// The four application screens start with requestCodeApply, so a result code of 7 from
			// any of them leads to the my-applications list.
			intent = new Intent(this,
					NewKaoQinAskLeaveApplyActivity.class);
			startActivityForResult(intent, requestCodeApply);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_lay_waichu:
			// 外出申请
			MobclickAgent.onEvent(this, "kq_outapply");
			intent = new Intent(this,
					NewKaoQinOutApplyActy.class);
			startActivityForResult(intent, requestCodeApply);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_lay_chuchai:
			// 出差申请
			MobclickAgent.onEvent(this, "kq_businesstrip");
			intent = new Intent(this,
					NewKaoQinBusinessTripApplyActy.class);
			startActivityForResult(intent, requestCodeApply);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_lay_jiaban:
			// 加班申请
			MobclickAgent.onEvent(this, "kq_overtime");
			intent = new Intent(this,
					NewKaoQinOverTimeApplyActy.class);
			startActivityForResult(intent, requestCodeApply);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_tv_shenqingopt:
			// The applications and approvals entries start without a request code and send nothing
			// back.
			MobclickAgent.onEvent(this, "kq_applyme");
			// 我申请的
			intent = new Intent(this,
					NewKaoQinApplyFragmentMeActy.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_tv_shenpiopt:
			// 我审批的
			MobclickAgent.onEvent(this, "kq_applycheck");
			intent = new Intent(this,
					NewKaoQinApplyFragmentCheckActy.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. Views are bound before anything fills them, and submitHelper and
		// handler exist before loadKaoQinData starts a request that reports through handler.
		super.onCreate(savedInstanceState);
		ActivityHelper.initActivity(this);
		this.setContentView(R.layout.wq_newkaoqin_main);
		initTopBar();
		initBodyViews();
		submitHelper = new AttendanceSubmitter();
		initHandler();
		//访问服务器加载主页面数据并刷新UI
		loadKaoQinData();
		// Location preparation runs after the data request has been started.
		LocationUtil.prepare(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the location client, turns off the map's my-location layer and destroys the
		// MapView before the base call. Each step is skipped if its object was never created.
		if (locationManager != null) {
			locationManager.release();
		}
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		// The base onDestroy runs after the map and location resources are released.
		super.onDestroy();
	}
}
