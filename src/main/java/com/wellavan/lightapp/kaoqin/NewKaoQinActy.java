/*
 * Runs an attendance punch screen: a pager with a punch page and, unless the "showkaoqin" config
 * is "false", an approval page. onCreate builds the views, creates the handler and calls
 * requestMenuData, and replies come back through that handler. A punch tap goes through onOptClick
 * or onStatusChanged to a check method, which sets rgType and clickedIndex and either shows a
 * dialog or calls showLocating. showLocating starts locating; the callback's result reaches
 * applyLocation and then showLocateResult, which either offers a submit through submitHelper or
 * sends the user to NewRemarksActivity. kqData must be loaded before any punch action, since
 * nearly every handler reads it without a null check.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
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
import com.wellavan.lightapp.kaoqin.request.AttendanceConfigResponse;
import com.wellavan.lightapp.kaoqin.request.AttendanceSettingsRequest;
import com.wellavan.lightapp.kaoqin.request.ReminderSettingsRequest;
import com.wellavan.lightapp.kaoqin.request.SaveSupplementNoteRequest;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleNoteSave;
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

public class NewKaoQinActy extends WqBaseActivity implements View.OnClickListener, KaoqinDakaLayoutView.OptClickListener {
	/** 当前点击的打卡按钮的索引 */
	public static int clickedIndex = -1;

	private ViewPager viewPager;
	// 页面
	KaoqinDakaLayoutView dakaLayoutView;
	private KaoqinApplyOptView applyOptView;

	/**
	 * Stays null until onDataLoaded runs; a punch, explain or submit action before then
	 * dereferences it.
	 */
	public AttendanceConfig kqData; // 考勤接口返回字段
	/**
	 * Replaced wholesale by the response records in onDataLoaded. Entries are linked to
	 * kqData.items by comparing AttendanceOption.itemId with AttendanceItem.id.
	 */
	List<AttendanceOption> wqList = new ArrayList<AttendanceOption>(); // 外勤点信息列表

	NoNetView noNetView; // 网络提示

	TextView dakaTitle, shenpiTitle; // 考勤、审批标签
	View dakaLine, shenpiLine; // 标签下方光标
	/**
	 * 0 selects the punch page and 1 the approval page; updateTabs styles the title bar from this
	 * value.
	 */
	int tabIndex; // 当前tab索引

	/**
	 * Read in onCreate before initViews, because initViews uses it to decide whether page two
	 * joins the pager.
	 */
	private String showKaoqinFlag;
	// 定位相关
	private LocationService mlocClient; // 定位客户端对象
	private KaoqinLocationCallback callback; // 定位结果回调
	/**
	 * Reset to 0 by showLocating and after returning from settings, and raised by one on each
	 * refresh tap; startLocation derives its mode choice from it.
	 */
	private int refreshCount; // 刷新次数
	/**
	 * Taken from element 1 of the checkPunchStatus result. When it is 0 or more, submit passes
	 * kqData.points.get(pointIndex); otherwise it passes null.
	 */
	private int pointIndex; // 用户所在的有效定位点索引，小于0表示不在有效定位点中

	/**
	 * Outside schedule mode it encodes item index and direction as index * 2 + 1 for sign-in and
	 * index * 2 + 2 for sign-out, so item 1 sign-out gives 4. In schedule mode only 1 or 2 are
	 * used, whatever the index. applyLocation decodes it back into an item and direction.
	 */
	int rgType; // cm_rg_type 签到签退类型
	/**
	 * Element 0 of checkPunchStatus, or LOCATE_RESULT_FIAL after a failed fix. showLocateResult
	 * treats 6 as the normal result and 1 to 5 as exception kinds. The value is forwarded to the
	 * remarks screen as "locret".
	 */
	private int locResult; // 定位判断结果
	/**
	 * The value 1 falls into the last branch of startLocation. It is also sent to the remarks
	 * screen as "loctype".
	 */
	int locType = 1; // 定位方式
	ConfirmDialog dialog;
	/**
	 * Created once per activity instance, so every submit from this screen passes the same string.
	 */
	String uuid = UUID.randomUUID().toString();
	/**
	 * Supplies the coordinates for startRemarks and for submit. onActivityResult rebuilds it from
	 * the extras of a saved record.
	 */
	LocationInfo lastLocation; // 记录的定位信息

	// 定位结果
	FrameLayout popFrame; // 定位结果view
	private FrameLayout helpPopFrame;
	Handler handler; // 消息处理器
	/**
	 * Created in onCreate before the first request. It both judges a location against kqData and
	 * sends the punch.
	 */
	PunchSubmitter submitHelper; // 提交打卡操作

	// 定位结果重要字段
	private TextView netOptHint, gpsOptHint; // 网络设置、gps设置
	private TextView locAddress, locDistance; // 定位地点和距离提示
	private TextView cancelButton, addSubmitButton, submitButton; // 取消、补充说明、提交按钮
	private MapView mapView;
	private RelativeLayout zoomLayout;
	private ImageView zoomInButton, zoomOutButton;
	private ProgressBar hintProgress;
	private ImageView hintIcon;
	private TextView hintText;
	private ImageView toMapImg;
	ImageView locRefresh;

	BaiduMap baiduMap;

	// 补充说明相关
	private CustomPopupFrame explainPopupView; // 补充说明容器
	PopupWindow explainPopup; // 补充说明页面
	EditText explainEdit; // 补充说明编辑框
	private Button explainCancelButton; // 补充说明取消
	Button explainOkButton; // 补充说明提交
	/**
	 * Built fresh by each showExplainPopup call and read by submitExplain or
	 * submitScheduleExplain.
	 */
	HashMap<String, String> submitParams;

	private void initTitleBar() {
		View actFill = (View) findViewById(R.id.id_newkaoqin_actionbar_fill);
		// From API 19 onward onCreate lets content draw under the status bar, so this filler view
		// is sized to the status bar height to push the title bar below it.
		if (Build.VERSION.SDK_INT >= 19) {
			actFill.setVisibility(View.VISIBLE);
			// getIdentifier returns 0 when the dimension is not found. In that case the filler
			// keeps its layout height.
			int statusheight = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (statusheight > 0) {
				actFill.getLayoutParams().height = getResources().getDimensionPixelOffset(statusheight);
			}
		} else {
			actFill.setVisibility(View.GONE);
		}

		ImageView imgBack = (ImageView) findViewById(R.id.id_newkaoqin_back);
		imgBack.setOnClickListener(this);
		dakaTitle = (TextView) findViewById(R.id.id_newkaoqin_dakatitle);
		dakaTitle.setOnClickListener(this);
		shenpiTitle = (TextView) findViewById(R.id.id_newkaoqin_shenpititle);
		shenpiTitle.setOnClickListener(this);
		dakaLine = (View) findViewById(R.id.id_newkaoqin_dakaline);
		shenpiLine = (View) findViewById(R.id.id_newkaoqin_shenpiline);

		tabIndex = 0;
	}

	final void updateTabs() {
		if (tabIndex == 0) {
			dakaTitle.setTextColor(Color.parseColor("#ffffff"));
			dakaLine.setVisibility(View.VISIBLE);
			shenpiTitle.setTextColor(Color.parseColor("#80ffffff"));
			shenpiLine.setVisibility(View.GONE);
			// The punch view is shown only when the no-network view is not showing, so a visible
			// offline notice is not covered. Tab 1 leaves the punch view's visibility as it is.
			if (noNetView.getVisibility() != View.VISIBLE) {
				dakaLayoutView.setVisibility(View.VISIBLE);
			}
		} else if (tabIndex == 1) {
			dakaTitle.setTextColor(Color.parseColor("#80ffffff"));
			dakaLine.setVisibility(View.GONE);
			shenpiTitle.setTextColor(Color.parseColor("#ffffff"));
			shenpiLine.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.wq_newkaoqin_viewpager);

		// Page1
		LayoutInflater inflater = LayoutInflater.from(this);
		View page1 = inflater.inflate(R.layout.wq_newkaoqin_mainpager_one, null);
		dakaLayoutView = (KaoqinDakaLayoutView) page1.findViewById(R.id.wnmm_kqdlv);
		dakaLayoutView.setmOnOptClick(this);

		noNetView = (NoNetView) page1.findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);

		// Page2
		View page2 = LayoutInflater.from(this).inflate(R.layout.wq_newkaoqin_mainpager_two, null);
		applyOptView = (KaoqinApplyOptView) page2.findViewById(R.id.wq_kqov);

		// pager相关
		ArrayList<View> pageViews = new ArrayList<View>();
		pageViews.add(page1);
		// With the flag "false" the adapter holds only page one. onCreate also hides the approval
		// title in that case.
		if (!"false".equals(showKaoqinFlag)) {
			pageViews.add(page2);
		}
		ViewListPagerAdapter pageAdapter = new ViewListPagerAdapter(this, pageViews);
		viewPager.setAdapter(pageAdapter);
		// Page swipes are reported to a listener that is given this activity, so the tab state can
		// follow the pager.
		viewPager.addOnPageChangeListener(new NewKaoQinTabPageChangeListener(this));

		// 打卡页面
		popFrame = (FrameLayout) findViewById(R.id.id_newkaoqin_flay_pop);
		// 打卡提示页面容器
		helpPopFrame = (FrameLayout) findViewById(R.id.id_newkaoqin_help_pop);

		initMap();

		zoomLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_rlay_zoom);
		zoomInButton = (ImageView) findViewById(R.id.id_newkaoqin_zoomin);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (ImageView) findViewById(R.id.id_newkaoqin_zoomout);
		zoomOutButton.setOnClickListener(this);
		hintProgress = (ProgressBar) findViewById(R.id.id_newkaoqin_hint_procgress);
		hintIcon = (ImageView) findViewById(R.id.id_newkaoqin_hint_icon);
		hintText = (TextView) findViewById(R.id.id_newkaoqin_hint_text);
		toMapImg = (ImageView) findViewById(R.id.id_newkaoqin_img_toopenmap);
		toMapImg.setOnClickListener(this);
		// 定位提示(刷新)
		locRefresh = (ImageView) findViewById(R.id.id_newkaoqin_loc_refresh_new);
		locRefresh.setOnClickListener(this);
		netOptHint = (TextView) findViewById(R.id.id_newkaoqin_hint_netopt);
		netOptHint.setOnClickListener(this);
		gpsOptHint = (TextView) findViewById(R.id.id_newkaoqin_hint_gpsopt);
		gpsOptHint.setOnClickListener(this);
		locAddress = (TextView) findViewById(R.id.id_newkaoqin_loc_address);
		locDistance = (TextView) findViewById(R.id.id_newkaoqin_loc_distance);
		cancelButton = (TextView) findViewById(R.id.id_newkaoqin_daka_cancel);
		cancelButton.setOnClickListener(this);
		addSubmitButton = (TextView) findViewById(R.id.id_newkaoqin_daka_addsubmit);
		addSubmitButton.setOnClickListener(this);
		submitButton = (TextView) findViewById(R.id.id_newkaoqin_daka_submit);
		submitButton.setOnClickListener(this);

		findViewById(R.id.id_newkaoqin_loc_helper).setOnClickListener(this);
	}

	/**** 地图相关 *****/
	private void initMap() {
		mapView = (MapView) this.findViewById(R.id.id_newkaoqin_baidu_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// The map opens at zoom level 16 before any marker is added. drawMarkers later moves only
		// the centre, not the zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(msu);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);

		mapView.showScaleControl(false);
		mapView.showZoomControls(false);

		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		// NORMAL mode with direction enabled and a custom icon for the user's own position.
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
	}

	/**
	 * 根据索引查询打卡状态
	 */
	private void checkSignInSingle(int index, boolean isSign) {
		boolean isFit = true;
		boolean isSignOut = true;
		boolean needExplain = false;
		String time = "";
		AttendanceItem item = kqData.items.get(index);
		if (isSign) {
			rgType = 1;
			time = kqData.items.get(index).earliestSignInTime;
			// On a sign-in only isFit can turn false, because isSignOut and needExplain keep their
			// defaults.
			isFit = KaoqinUtils.canScheduleSignIn(time);
		} else {
			rgType = 2;
			time = kqData.items.get(index).latestSignOutTime;
			isSignOut = KaoqinUtils.canScheduleSignOut(time);
			// 检查是否需要填写补充说明
			needExplain = needsExplain(item);
		}
		if (!isFit) { // 未到签到时间
			dialog = new ConfirmDialog(NewKaoQinActy.this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, new NewKaoQinActyDialogClickListener(this));
			try {
				// A time part of 08:30:00 becomes "08:30". If parsing throws, the trace is printed
				// and the raw string goes into the message.
				time = KaoqinUtils.formatDate(KaoqinUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss"), "HH:mm");
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.setMessage(getString(R.string.kaoqin_earliest_sign_time) + time + "，" + getString(R.string.kaoqin_sign_after_earliest_time) + "。");
			dialog.show();
		} else if (!isSignOut) { // 已过最晚签退时间
			dialog = new ConfirmDialog(NewKaoQinActy.this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, new ExitDialogListener(this));
			try {
				time = KaoqinUtils.formatDate(KaoqinUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss"), "HH:mm");
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.setMessage(getString(R.string.kaoqin_last_signout_time) + time + "，" + getString(R.string.kaoqin_outtime_last_signout) + "，" + getString(R.string.kaoqin_cannot_signout)
					+ "。");
			dialog.show();
		} else if (needExplain) { // 需确认是否签退
			dialog = new ConfirmDialog(NewKaoQinActy.this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_CONFIRM, new ResubmitDialogListener(this));
			dialog.setMessage(getString(R.string.kaoqin_if_signout));
			dialog.show();
		} else {
			showLocating();
		}
	}

	/**
	 * 根据索引查询打卡状态
	 */
	private void checkSignInByIndex(int index, boolean isSign) {
		boolean isFit = true;
		boolean isSignOut = true;
		boolean needExplain = false;
		String time = "";
		AttendanceItem item = kqData.items.get(index);

		if (index == 0) {
			if (isSign) {
				rgType = 1;
				time = kqData.items.get(index).earliestSignInTime;
				isFit = KaoqinUtils.canSignIn(time);
			} else {
				rgType = 2;
				time = kqData.items.get(index).latestSignOutTime;
				isSignOut = KaoqinUtils.canSignOut(time);
				// 检查是否需要填写补充说明
				needExplain = needsExplain(item);
			}
		} else if (index == 1) {
			if (isSign) {
				rgType = 3;
				time = kqData.items.get(index).earliestSignInTime;
				isFit = KaoqinUtils.canSignIn(time);
			} else {
				rgType = 4;
				time = kqData.items.get(index).latestSignOutTime;
				isSignOut = KaoqinUtils.canSignOut(time);
				// 检查是否需要填写补充说明
				needExplain = needsExplain(item);
			}
		} else if (index == 2) {
			if (isSign) {
				rgType = 5;
				time = kqData.items.get(index).earliestSignInTime;
				isFit = KaoqinUtils.canSignIn(time);
			} else {
				rgType = 6;
				time = kqData.items.get(index).latestSignOutTime;
				isSignOut = KaoqinUtils.canSignOut(time);
				// 检查是否需要填写补充说明
				needExplain = needsExplain(item);
			}
		}
		String showTime = "";
		// Here the time is expected as "HH:mm:ss": "18:00:00" shows as "18:00". Any other length
		// leaves showTime empty, so the dialog shows no time.
		if (time != null && time.length() == 8) {
			showTime = time.substring(0, 5); // HH:mm
		}
		if (!isFit) { // 未到签到时间
			dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, new CloseDialogListener(this));
			dialog.setMessage(getString(R.string.kaoqin_earliest_sign_time) + showTime + "，" + getString(R.string.kaoqin_sign_after_earliest_time) + "。");
			dialog.show();
		} else if (!isSignOut) { // 已过最晚签退时间
			dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, new NewKaoQinTipDialogListener(this));
			dialog.setMessage(getString(R.string.kaoqin_last_signout_time) + showTime + "，" + getString(R.string.kaoqin_outtime_last_signout) + "，" + getString(R.string.kaoqin_cannot_signout)
					+ "。");
			dialog.show();
		} else if (needExplain) { // 需确认是否签退
			dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_CONFIRM, new RelocateDialogListener(this));
			dialog.setMessage(getString(R.string.kaoqin_if_signout));
			dialog.show();
		} else {
			showLocating();
		}
	}

	/** 判断是否需要填写补充说明 */
	private boolean needsExplain(AttendanceItem item) {
		boolean needExplain = false;
		if (wqList != null && wqList.size() > 0) {
			for (int i = 0; i < wqList.size(); i++) {
				AttendanceOption wqItem = wqList.get(i);
				if (item.id.equals(wqItem.itemId) && TextUtils.isEmpty(wqItem.signTime)) {
					needExplain = true;
				}
			}
		}
		return needExplain;
	}

	/**
	 * Builds the request with the session token and runs it on a RequestThread, which reports to
	 * handler.
	 */
	final void requestKaoqinInfo() {
		String sid = LoginConfig.getInstance().getToken(this);
		ReminderSettingsRequest request = new ReminderSettingsRequest(sid);
		new RequestThread(handler, request).start();
	}

	/**
	 * Applies a loaded response. The approval option is shown only when hasApprov is "1" and page
	 * two exists. kqData must be set before drawMarkers, which reads its points. flag follows
	 * hasEmp and goes to bindData together with the records.
	 */
	void onDataLoaded(AttendanceConfigResponse data) {
		if (!"false".equals(showKaoqinFlag)) {
			applyOptView.setShenpiOptVisible("1".equals(data.hasApprov));
		}

		kqData = data.getConfig();
		// 打卡布局赋值
		flag = "1".equals(data.hasEmp);// 有效定位点判断标识
		wqList = data.records;
		drawMarkers();
		dakaLayoutView.bindData("", kqData, data.records, data.isSchedule, flag);
	}

	/** 在地图上绘制考勤地点，并将地图移至最后一个考勤地点 */
	private void drawMarkers() {
		// With no points nothing is drawn and no marker click listener is installed.
		if (kqData.points == null || kqData.points.size() <= 0) {
			return;
		}
		List<Marker> markerList = new ArrayList<Marker>(kqData.points.size());
		for (int idx = 0; idx < kqData.points.size(); idx++) {
			ArrayList<String> list = new ArrayList<String>();
			// coordinates must split on ',' into exactly two parts, for example "a,b"; any other
			// count skips the point.
			StringUtils.split(kqData.points.get(idx).coordinates, ',', list);

			if (list.size() != 2) {
				continue;
			}
			double jd = StringUtils.parseFloat(list.get(0), 0.0f);
			double wd = StringUtils.parseFloat(list.get(1), 0.0f);
			/** 转换百度坐标 */
			double[] pos = CoordUtil.convertToBaidu(wd, jd, StringUtils.parseInt(kqData.points.get(idx).coordType, 3));
			// A value that failed to parse becomes 0.0 and is skipped here, together with any
			// negative value.
			if (jd <= 0 || wd <= 0) {
				continue;
			}
			LatLng point = new LatLng(pos[0], pos[1]);
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.newkaoqin_icon_kqpoint);
			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).title(kqData.points.get(idx).name).zIndex(idx);
			markerList.add((Marker) baiduMap.addOverlay(option));

			// 绘制半径
			int radius = StringUtils.parseInt(kqData.points.get(idx).radius, 0);
			// The circle is drawn only for a radius above 0; a missing or unparsable radius gives
			// 0.
			if (radius > 0) {
				CircleOptions mCircle = new CircleOptions().fillColor(0x260046FF).center(point).stroke(new Stroke(3, 0x66707BE0)).radius(radius);
				baiduMap.addOverlay(mCircle);
			}

			// 更新地图状态
			if (point != null && baiduMap != null) {
				MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(point);
				baiduMap.animateMapStatus(status);
			}
		}

		baiduMap.setOnMarkerClickListener(new NewKaoQinMarkerClickListener(this));
	}

	private void showMapGuide() {
		// Shown only while the "showOpenMapGuide" preference is true (default true) and no tip
		// object exists yet. The null check stops a second tip from being created on later
		// results.
		if (AppHelper.getBoolean2(this, "showOpenMapGuide", true) && mapGuideTip == null) {
			mapGuideTip = new ArrowPopupWindow(this, findViewById(R.id.id_newkaoqin_img_toopenmap));
			mapGuideTip.setText(getString(R.string.kaoqin_current_position_on_map) + "。");
			mapGuideTip.setDismissListener(new MapGuideDismissListener(this));

			int w_right = 20;
			int w_length = 227;
			int i_down = 0;
			int h_bottom = 50;
			mapGuideTip.showWithMargins(ArrowPopupWindow.HorizontalAlign.RIGHT, ArrowPopupWindow.VerticalAlign.TOP, w_length, 0, i_down, h_bottom, w_right);
		}
	}

	/**
	 * Reveals the map and zoom controls and swaps the open-map icon for the refresh icon.
	 */
	private void showMapView() {
		toMapImg.setVisibility(View.GONE);
		locRefresh.setVisibility(View.VISIBLE);
		locAddress.setPadding(0, 0, StringUtils.dipToPx(42), 0);
		locAddress.setPadding(0, 0, StringUtils.dipToPx(42), 0);
		mapView.setVisibility(View.VISIBLE);
		zoomLayout.setVisibility(View.VISIBLE);
	}

	/** 进入定位状态 */
	final void showLocating() {
		popFrame.setVisibility(View.VISIBLE); // 进入定位状态
		toMapImg.setVisibility(View.VISIBLE);
		locRefresh.setVisibility(View.GONE);
		locAddress.setPadding(0, 0, StringUtils.dipToPx(42), 0);
		locDistance.setPadding(0, 0, StringUtils.dipToPx(42), 0);
		mapView.setVisibility(View.GONE);
		zoomLayout.setVisibility(View.GONE);
		hintProgress.setVisibility(View.VISIBLE);
		hintIcon.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		netOptHint.setVisibility(View.GONE);
		gpsOptHint.setVisibility(View.GONE);
		locAddress.setText(getString(R.string.kaoqin_getting_location_info));
		locDistance.setVisibility(View.GONE);
		cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_one);
		addSubmitButton.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		refreshCount = 0;
		locRefresh.setEnabled(true);
		startLocation();
	}

	private void showExplainPopup() {
		// The popup is inflated once and reused. Each call clears the text, disables OK and
		// rebinds the listeners.
		if (explainPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			explainPopupView = (CustomPopupFrame) layoutInflater.inflate(R.layout.wq_newkaoqin_pop_explain, null);
			explainEdit = (EditText) explainPopupView.findViewById(R.id.id_newkaoqin_et_explain);
			explainEdit.addTextChangedListener(new ExplainTextWatcher(this));
			explainCancelButton = (Button) explainPopupView.findViewById(R.id.id_newkaoqin_btn_cancle);
			explainOkButton = (Button) explainPopupView.findViewById(R.id.id_newkaoqin_btn_ok);
			// Focusable, so the edit box can take keyboard input inside the popup.
			explainPopup = new PopupWindow(explainPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			explainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			explainPopup.setOutsideTouchable(true);
			// A background drawable is set because PopupWindow needs one for outside touches to
			// dismiss it.
			explainPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		explainEdit.setText("");
		explainOkButton.setEnabled(false);
		explainPopup.showAtLocation(dakaLayoutView, Gravity.BOTTOM, 0, 0);
		explainPopupView.setPopWindow(explainPopup);
		// clickedIndex and rgType must already be set by the caller. data.id takes the id of the
		// last record whose itemId matches the item, or "" when none match. In schedule mode
		// data.schedule_id is the item id up to the first "_": "12_3" gives "12".
		submitParams = new HashMap<String, String>();
		String khid = "";
		AttendanceItem item = kqData.items.get(clickedIndex);
		if (wqList != null && wqList.size() > 0) {
			for (int i = 0; i < wqList.size(); i++) {
				if (item.id.equals(wqList.get(i).itemId)) {
					khid = wqList.get(i).id;
					if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
						String[] target = item.id.split("_");
						submitParams.put("data.schedule_id", target[0]);
					}
				}
			}
		}
		submitParams.put("data.id", khid);
		submitParams.put("data.rg_type", String.valueOf(rgType));

		explainCancelButton.setOnClickListener(new DismissPopupClickListener(this));
		explainOkButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Sends the params prepared by showExplainPopup with a progress dialog shown. The reply
	 * returns through handler.
	 */
	final void submitExplain() {
		String sid = LoginConfig.getInstance().getToken(this);
		showProgressDialog("");
		SaveSupplementNoteRequest request = new SaveSupplementNoteRequest(sid, submitParams);
		new RequestThread(handler, request).start();
	}

	/**
	 * Schedule-mode twin of submitExplain, using the same params and the same handler.
	 */
	final void submitScheduleExplain() {
		String sid = LoginConfig.getInstance().getToken(this);
		showProgressDialog("");
		ScheduleNoteSave request = new ScheduleNoteSave(sid, submitParams);
		new RequestThread(handler, request).start();
	}

	/** 设置返回结果，发出刷新通知并关闭页面 */
	final void finishWithResult() {
		setResult(RESULT_OK);
		NotificationReceiver nrec = new NotificationReceiver();
		nrec.notifyRefresh(NewKaoQinActy.this);

		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/** 停止定位 */
	private void stopLocation() {
		if (mlocClient != null) {
			mlocClient.stopLocating();
		}
	}

	/** 开启定位 */
	private void startLocation() {
		// The callback and location client are created once and reused for every later start.
		if (callback == null) {
			callback = new KaoqinLocationCallback();
		}
		if (mlocClient == null) {
			mlocClient = new LocationService(callback);
		}

		// 每刷新两次切换一次定位方式
		boolean alternate = refreshCount > 0 && (refreshCount - 1) / 2 % 2 == 1;
		if (locType == 2) {
			if (alternate) {
				mlocClient.baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			} else {
				mlocClient.baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			}
		} else if (locType == 3) {
			if (alternate) {
				mlocClient.baiduOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			} else {
				mlocClient.baiduOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
			}
		} else if (locType == 4) {
			if (alternate) {
				mlocClient.baiduOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
			} else {
				mlocClient.baiduOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			}
		} else {
			if (alternate) {
				mlocClient.baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			} else {
				mlocClient.baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			}
		}
		mlocClient.baiduOption.setIsNeedAddress(true);
		// A 10 000 ms timeout. The settings are loaded before start and startLocating, so the new
		// mode applies to this fix.
		mlocClient.setTimeoutMillis(10000);
		mlocClient.loadProviderSetting(this);
		mlocClient.start(this);
		mlocClient.startLocating();
	}

	/** 计算定位地址和打卡位置的距离并显示&给打卡信息依据距离赋值 */
	private void showLocateResult(LocationInfo mLocation, String kqid, boolean isSign) {
		// The help link is hidden first and shown again only by the location-exception branches.
		findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.GONE);
		FileLog.writeErrorLog("\u5f00\u59cb\u4f4d\u7f6e\u6570\u636e\u5224\u65ad!");
		int[] judgeResults = submitHelper.checkPunchStatus(mLocation, kqid, isSign, kqData); // 位置数据判断
		int photoType = StringUtils.parseInt(kqData.photoType, 0); // 0非强制；1强制拍照
		locResult = judgeResults[0]; // 判断结果
		pointIndex = judgeResults[1]; // 用户所在的有效定位点索引
		FileLog.writeErrorLog(" \u4f4d\u7f6e\u6570\u636e\u5224\u65ad\u7ed3\u675f!");

		// This copy supplies the address text. An empty address is replaced by the "located,
		// address not parsed" message.
		final LocationInfo recvMlocation = new LocationInfo(mLocation);
		if (photoType == 1) {
			/** 处理拍照页面 */
			FileLog.writeErrorLog(" \u8fdb\u5165\u62cd\u7167\u6253\u5361\u9875\u9762!");
			startRemarks(getString(R.string.kaoqin_set_force_photo) + "，" + getString(R.string.label_kaoqin_6), locResult);
		} else if (photoType == 0) {
			/** 非强制拍照 */
			if (locResult == 6) {
				FileLog.writeErrorLog(getString(R.string.kaoqin_start_prompt_submit_data) + "!");
				showMapGuide();

				hintProgress.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(getString(R.string.label_kaoqin_25));
				hintText.setTextColor(Color.rgb(0, 0, 0));

				netOptHint.setVisibility(View.GONE);
				gpsOptHint.setVisibility(View.GONE);
				String tipsMsg = !TextUtils.isEmpty(recvMlocation.getAddress()) ? recvMlocation.getAddress() : getString(R.string.locate_success) + "，" + getString(R.string.kaoqin_cannot_parsed_addr);
				locAddress.setText(tipsMsg); // 定位提示
				// A distance of 120 shows as the prefix string, then 120, then the meter unit. A
				// distance of -1 hides the line.
				if (judgeResults[2] > -1) {
					locDistance.setVisibility(View.VISIBLE);
					locDistance.setText(getString(R.string.kaoqin_distances_from_dakao_point) + judgeResults[2] + getString(R.string.kaoqin_unit_meter)); // 离最近点距离
				} else {
					locDistance.setVisibility(View.GONE);
				}
				cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addSubmitButton.setVisibility(View.GONE);
				submitButton.setText(getString(R.string.submit));
				submitButton.setVisibility(View.VISIBLE);
			} else if (locResult == 4 || locResult == 3 || locResult == 5) {
				hintProgress.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
				hintText.setVisibility(View.VISIBLE);
				String tipsMsg;
				if (locResult == 4) {// 时间异常
					// A time exception is shown as one only when checkTimeException is "1".
					// Otherwise the panel shows the normal icon and message but keeps the explain
					// and direct-submit buttons.
					if ("1".equals(kqData.checkTimeException)) {
						showMapView();
						tipsMsg = getString(R.string.kaoqin_daka_time_exception);
						hintText.setText(tipsMsg); // 提示
						hintText.setTextColor(Color.rgb(255, 51, 0));
					} else {
						hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
						tipsMsg = getString(R.string.kaoqin_daka_normal);
						hintText.setText(tipsMsg); // 提示
						hintText.setTextColor(Color.rgb(0, 0, 0));
					}
				} else {
					showMapView();
					findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.VISIBLE);
					tipsMsg = getString(R.string.kaoqin_daka_locate_exception);
					hintText.setText(tipsMsg); // 提示
					hintText.setTextColor(Color.rgb(255, 51, 0));
				}
				netOptHint.setVisibility(View.GONE);
				gpsOptHint.setVisibility(View.GONE);
				tipsMsg = !TextUtils.isEmpty(recvMlocation.getAddress()) ? recvMlocation.getAddress() : getString(R.string.locate_success) + "，" + getString(R.string.kaoqin_cannot_parsed_addr);
				locAddress.setText(tipsMsg); // 定位提示
				if (judgeResults[2] > -1) {
					locDistance.setVisibility(View.VISIBLE);
					locDistance.setText(getString(R.string.kaoqin_distances_from_dakao_point) + judgeResults[2] + getString(R.string.kaoqin_unit_meter)); // 离最近点距离
				} else {
					locDistance.setVisibility(View.GONE);
				}
				cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addSubmitButton.setVisibility(View.VISIBLE);
				submitButton.setText(getString(R.string.submit_directly));
				submitButton.setVisibility(View.VISIBLE);

				MobclickAgent.onEvent(this, "kaoqin_exception");
			} else if (locResult == 1) {
				startRemarks(getString(R.string.kaoqin_no_locational_point) + "，" + getString(R.string.label_kaoqin_6), locResult);
			} else if (locResult == 2) {
				startRemarks(getString(R.string.kaoqin_locate_exceptioan) + "，" + getString(R.string.label_kaoqin_6), locResult);
				findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.VISIBLE);
			}
		} else {
			if (locResult == 6) {
				showMapGuide();

				hintProgress.setVisibility(View.GONE);
				hintIcon.setVisibility(View.VISIBLE);
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(getString(R.string.label_kaoqin_25));
				hintText.setTextColor(Color.rgb(0, 0, 0));

				netOptHint.setVisibility(View.GONE);
				gpsOptHint.setVisibility(View.GONE);
				String tipsMsg = !TextUtils.isEmpty(recvMlocation.getAddress()) ? recvMlocation.getAddress() : getString(R.string.locate_success) + "，" + getString(R.string.kaoqin_cannot_parsed_addr);
				locAddress.setText(tipsMsg); // 定位提示
				if (judgeResults[2] > -1) {
					locDistance.setVisibility(View.VISIBLE);
					locDistance.setText(getString(R.string.kaoqin_distances_from_dakao_point) + judgeResults[2] + getString(R.string.kaoqin_unit_meter)); // 离最近点距离
				} else {
					locDistance.setVisibility(View.GONE);
				}
				cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
				addSubmitButton.setVisibility(View.GONE);
				submitButton.setText(getString(R.string.submit));
				submitButton.setVisibility(View.VISIBLE);
			} else {
				// With checkTimeException "1", every non-6 result leads to the remarks page, with
				// a message chosen from the code. Codes outside 1 to 5 get the generic message.
				if ("1".equals(kqData.checkTimeException)) {
					String msg = "";
					if (locResult == 4) {
						msg = getString(R.string.kaoqin_time_exception) + "，" + getString(R.string.label_kaoqin_6);
					} else if (locResult == 3 || locResult == 5 || locResult == 2) {
						msg = getString(R.string.kaoqin_locate_exceptioan) + "，" + getString(R.string.label_kaoqin_6);
					} else if (locResult == 1) {
						msg = getString(R.string.kaoqin_no_locational_point) + "," + getString(R.string.label_kaoqin_6);
					} else {
						msg = getString(R.string.other_exception) + "，" + getString(R.string.label_kaoqin_6);
					}
					startRemarks(msg, locResult);
				} else {
					if (locResult == 4) { // 时间异常
						hintProgress.setVisibility(View.GONE);
						hintIcon.setVisibility(View.VISIBLE);
						hintText.setVisibility(View.VISIBLE);
						hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
						String tipsMsg = getString(R.string.kaoqin_daka_normal);
						hintText.setText(tipsMsg); // 提示
						hintText.setTextColor(Color.rgb(0, 0, 0));
						netOptHint.setVisibility(View.GONE);
						gpsOptHint.setVisibility(View.GONE);
						tipsMsg = !TextUtils.isEmpty(recvMlocation.getAddress()) ? recvMlocation.getAddress() : getString(R.string.locate_success) + "，" + getString(R.string.kaoqin_cannot_parsed_addr);
						locAddress.setText(tipsMsg); // 定位提示
						if (judgeResults[2] > -1) {
							locDistance.setVisibility(View.VISIBLE);
							locDistance.setText(getString(R.string.kaoqin_distances_from_dakao_point) + judgeResults[2] + getString(R.string.kaoqin_unit_meter)); // 离最近点距离
						} else {
							locDistance.setVisibility(View.GONE);
						}
						cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
						addSubmitButton.setVisibility(View.VISIBLE);
						submitButton.setText(getString(R.string.submit_directly));
						submitButton.setVisibility(View.VISIBLE);

						MobclickAgent.onEvent(this, "kaoqin_exception");
					} else {
						String msg = "";
						if (locResult == 3 || locResult == 5 || locResult == 2) {
							msg = getString(R.string.kaoqin_locate_exceptioan) + "，" + getString(R.string.label_kaoqin_6);
						} else if (locResult == 1) {
							msg = getString(R.string.kaoqin_no_locational_point) + "，" + getString(R.string.label_kaoqin_6);
						} else {
							msg = getString(R.string.other_exception) + "，" + getString(R.string.label_kaoqin_6);
						}
						startRemarks(msg, locResult);
					}
				}
			}
		}
	}

	/** 定位失败后各种操作显示及提交 */
	final void locateFailed() {
		findViewById(R.id.id_newkaoqin_loc_helper).setVisibility(View.VISIBLE);
		locResult = LOCATE_RESULT_FIAL; // 100
		int photoType = StringUtils.parseInt(kqData.photoType, 0); // 0非强制；1强制
		if (photoType == 0) { // 0非强制；1强制
			showMapView();
			String tipsMsg = "";
			if (!NetworkUtil.isNetworkAvailable(this)) { // 网络(提示优先)
				tipsMsg = getString(R.string.mobile_data_network_not_open) + "。";
				netOptHint.setVisibility(View.VISIBLE);
			} else if (!LocationUtils.isGpsEnabled(this)) { // GPS
				tipsMsg = getString(R.string.kaoqin_out_of_door) + "，" + getString(R.string.plase_open_gps) + "。";
				gpsOptHint.setVisibility(View.VISIBLE);
			} else {
				tipsMsg = getString(R.string.locate_failer) + "，" + getString(R.string.plase_try_again) + "。";
				netOptHint.setVisibility(View.GONE);
				gpsOptHint.setVisibility(View.GONE);
			}

			hintProgress.setVisibility(View.GONE);
			hintIcon.setVisibility(View.VISIBLE);
			hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(tipsMsg);
			hintText.setTextColor(Color.rgb(255, 51, 0));
			locAddress.setText(getString(R.string.locate_failer));
			locDistance.setVisibility(View.GONE);
			cancelButton.setBackgroundResource(R.drawable.alertdialog_btn_left);
			addSubmitButton.setVisibility(View.GONE);
			submitButton.setText(R.string.label_kaoqin_5);
			submitButton.setVisibility(View.VISIBLE);
		} else { // 1强制，直接跳转备注
			// Any photoType other than 0 skips the panel and opens the remarks page straight away.
			startRemarks(getString(R.string.locate_failer) + "," + getString(R.string.label_kaoqin_6), locResult);
		}
	}

	/** 跳转备注页面 */
	private void startRemarks(String buchong, int type) {
		Intent intent = new Intent(this, NewRemarksActivity.class);
		if (lastLocation != null && lastLocation.getLatitude() > 1) {
			intent.putExtra("addr_lat", lastLocation.getLatitude());
			intent.putExtra("addr_lgt", lastLocation.getLongitude());
			intent.putExtra("addr_addr", lastLocation.getAddress());
			intent.putExtra("addr_time", lastLocation.getLocTime());
			intent.putExtra("addr_type", lastLocation.getLocType());
			intent.putExtra("addr_radius", lastLocation.getRadius());
		}
		String khid = "";
		AttendanceItem item = kqData.items.get(clickedIndex);
		if (wqList != null && wqList.size() > 0) {
			for (int i = 0; i < wqList.size(); i++) {
				khid = item.id.equals(wqList.get(i).itemId) ? wqList.get(i).id : khid;
			}
		}
		intent.putExtra("rg_id", khid); // rg_id
		intent.putExtra("kqparam", kqData); // 考勤控制参数
		intent.putExtra("rg_type", rgType); // cm_rg_type 签到签退类型
		intent.putExtra("loctype", locType); // locType
		intent.putExtra("reason", buchong);
		intent.putExtra("locret", type); // locResult
		intent.putExtra("position", clickedIndex);
		FileLog.writeErrorLog("\u542f\u52a8\u8865\u5145\u8bf4\u660e\u9875\u9762!");
		popFrame.setVisibility(View.GONE);
		startActivityForResult(intent, 103); // 备注页面
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**** 打卡操作 ****/
	@Override
	public void onStatusChanged(int index, boolean isSign) {
		clickedIndex = index;
		if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
			checkSignInSingle(index, isSign);
		} else {
			checkSignInByIndex(index, isSign);
		}
	}

	/**
	 * 打卡页操作点击
	 */
	@Override
	public void onOptClick(View v) {
		// Each group reads direction from the view tag: 1 is sign-in, 2 is sign-out, and anything
		// else, including an unparsable tag (-1), does nothing. Every group acts on item 0.
		switch (v.getId()) {
		case R.id.id_newkaoqin_lay_opt_qiandao:
		case R.id.id_newkaoqin_lay_opt_qiantui:
		case R.id.id_newkaoqin_many_laytop_qiandao:
		case R.id.id_newkaoqin_many_laytop_qiantui:
			MobclickAgent.onEvent(this, "kaoqin_daka");
			clickedIndex = 0;
			int flag = StringUtils.parseInt(v.getTag(), -1);
			if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
				switch (flag) {
				case 1:
					checkSignInSingle(0, true);
					break;
				case 2:
					checkSignInSingle(0, false);
					break;
				default:
					break;
				}
			} else {
				switch (flag) {
				case 1:// 签到
					checkSignInByIndex(0, true);
					break;
				case 2:// 签退
					checkSignInByIndex(0, false);
					break;
				default:
					break;
				}
			}
			break;
		case R.id.id_newkaoqin_tv_explain_qiandao: // 打卡页补充说明签到
		case R.id.id_newkaoqin_tv_explain_qiantui: // 打卡页补充说明签退
		case R.id.id_newkaoqin_tv_many_explain_qiandao:
		case R.id.id_newkaoqin_tv_many_explain_qiantui:
			// Only a label that reads exactly the supply-explanation string opens the explanation
			// popup. Any other label on these views is ignored.
			if (((TextView) v).getText().toString().equals(getString(R.string.kaoqin_supplydata_expain))) {
				clickedIndex = 0;
				int explainflag = StringUtils.parseInt(v.getTag(), -1);
				if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
					switch (explainflag) {
					case 1:
						setSignTypeAndShow(true);
						break;
					case 2:
						setSignTypeAndShow(false);
						break;
					default:
						break;
					}
				} else {
					switch (explainflag) {
					case 1:// 签到
						setRgTypeByIndex(0, true);
						break;
					case 2:// 签退
						setRgTypeByIndex(0, false);
						break;
					default:
						break;
					}
				}
			}
			break;
		case R.id.id_newkaoqin_tv_many_status_qiandao: // 打卡页外勤多签到
		case R.id.id_newkaoqin_tv_many_status_qiantui:
		case R.id.id_newkaoqin_tv_status_qiandao: // 打卡页外勤签到
		case R.id.id_newkaoqin_tv_status_qiantui: // 打卡页外勤签退
			// Only a label containing the offsite string opens the location detail page.
			if (((TextView) v).getText().toString().contains(getString(R.string.kaoqin_offsite))) {
				clickedIndex = 0;
				int status_flag = StringUtils.parseInt(v.getTag(), -1);
				switch (status_flag) {
				case 1:
					openDakaLocation(0, true);
					break;
				case 2:
					openDakaLocation(0, false);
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

	/** 点击外勤签到 */
	private void openDakaLocation(int index, boolean isSign) {
		Intent intent = new Intent(this, NewKaoQinDakaLocationActivity.class);
		ClockInLocationPage outSidePager = new ClockInLocationPage();
		AttendanceItem item = kqData.items.get(index);
		if (wqList != null && wqList.size() > 0) {
			for (int i = 0; i < wqList.size(); i++) {
				AttendanceOption wqItem = wqList.get(i);
				if (item.id.equals(wqItem.itemId)) {
					outSidePager.isSignIn = isSign;
					outSidePager.isHistory = false;
					outSidePager.signTime = wqItem.signTime;
					outSidePager.latitude = wqItem.latitude;
					outSidePager.address = wqItem.address;
					outSidePager.longitude = wqItem.longitude;
					outSidePager.locTime = wqItem.locTime;
					outSidePager.remark = wqItem.remark;
					if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
						outSidePager.scheduleName = item.scheduleName;
					}
					intent.putExtra("dakapagerinfo", outSidePager);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}
		}
	}

	/*** 补充说明操作 ******/
	private void setRgTypeByIndex(int index, boolean isSign) {
		if (index == 0) {
			if (isSign) {
				rgType = 1;// 签到
			} else {
				rgType = 2;// 签退
			}
		} else if (index == 1) {
			if (isSign) {
				rgType = 3;// 签到
			} else {
				rgType = 4;// 签退
			}
		} else if (index == 2) {
			if (isSign) {
				rgType = 5;// 签到
			} else {
				rgType = 6;// 签退
			}
		}
		showExplainPopup(); // 显示弹出框
	}

	private void setSignTypeAndShow(boolean isSign) {
		if (isSign) {
			rgType = 1;// 签到
		} else {
			rgType = 2;// 签退
		}
		showExplainPopup(); // 显示弹出框
	}

	/**
	 * Shows a progress dialog and asks for the page config. menuId is sent only when the launching
	 * intent carries "menuid". The reply comes back through handler.
	 */
	final void requestMenuData() { // menuid有关
		showProgressDialog("");
		String sid = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> params = new HashMap<String, String>();
		Intent intent = getIntent();
		String menuid = intent.getStringExtra("menuid");
		if (menuid != null) {
			params.put("menuId", menuid);
		}
		AttendanceSettingsRequest request = new AttendanceSettingsRequest(sid, params);
		new RequestThread(handler, request).start();
	}

	/**
	 * Must run before any request, because each RequestThread is given the current handler field;
	 * onCreate calls it before requestMenuData.
	 */
	private void initHandler() {

		handler = new KaoQinHandler(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is checked before the request code, so the settings branch for 101 or
		// 102 runs only when the result matched none of the four codes. A saved record (2001)
		// rebuilds lastLocation from extras, with missing numbers read as 0, and updates the punch
		// view in the form that matches scheduleMode.
		if (RESULT_CEHCKIN_RECORD == resultCode) {
			double latt = data.getDoubleExtra("latt", 0d);
			double lntt = data.getDoubleExtra("lntt", 0d);
			String addr = data.getStringExtra("addr");
			String loctime = data.getStringExtra("loctime");
			int loctype = data.getIntExtra("loctype", 0);

			AttendanceStatus signInfo = (AttendanceStatus) data.getSerializableExtra("resultsaveinfo");
			// 记录定位数据
			lastLocation = new LocationInfo();
			lastLocation.setLatitude(latt);
			lastLocation.setLongitude(lntt);
			lastLocation.setAddress(addr);
			lastLocation.setLocTime(loctime);
			lastLocation.setLocType(loctype);
			if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
				dakaLayoutView.updateScheduleSignStatus(signInfo, lastLocation, rgType, clickedIndex);
			} else {
				dakaLayoutView.updateSignStatus(signInfo, lastLocation, rgType);
			}
		} else if (RESULT_LOGIN == resultCode) {
			requestMenuData();
		} else if (RESULT_FINISH == resultCode) {
			finishWithResult();
		} else if (RESULT_CEHCK_REMARKS == resultCode) {
			// Result 7 opens the apply list only when it answers request code 100.
			if (requestCode == 100) {
				Intent intent = new Intent(this, NewKaoQinApplyFragmentMeActy.class);
				this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		} else if (requestCode == 101 || requestCode == 102) {
			// 设置返回
			hintProgress.setVisibility(View.VISIBLE);
			hintIcon.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			netOptHint.setVisibility(View.GONE);
			gpsOptHint.setVisibility(View.GONE);
			locAddress.setText(getString(R.string.label_kaoqin_1));
			locDistance.setVisibility(View.GONE);
			refreshCount = 0;
			startLocation();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each outcome first stops locating, then runs the follow-up on the UI thread, since the
	 * follow-up touches views.
	 */
	class KaoqinLocationCallback implements LocationCallback {
		final NewKaoQinActy activity = NewKaoQinActy.this;

		@Override
		public void onLocationFailed() {
			stopLocation();
			runOnUiThread(new ApplyRefreshRunnable(this));
		}

		@Override
		public void onLocationSuccess(LocationInfo info) {
			stopLocation();
			runOnUiThread(new LocationCallbackRunnable(this, info));
		}

	}

	/*** 定位回调 ****/
	public void applyLocation(LocationInfo mLocation) {
		// 点击签到（签退）的地点索引（对当前而言），及点击的是签到还是签退
		String kqid = "";
		boolean isSign = true;
		if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
			if (rgType == 1) {
				kqid = kqData.items.get(clickedIndex).signInId;
				isSign = true;
			} else if (rgType == 2) {
				kqid = kqData.items.get(clickedIndex).signOutId;
				isSign = false;
			} else {
				return; // 对于这种情况直接忽略
			}
		} else {
			if (rgType == 1) {
				kqid = kqData.items.get(0).signInId;
				isSign = true;
			} else if (rgType == 2) {
				kqid = kqData.items.get(0).signOutId;
				isSign = false;
			}
			if (rgType == 3) {
				kqid = kqData.items.get(1).signInId;
				isSign = true;
			} else if (rgType == 4) {
				kqid = kqData.items.get(1).signOutId;
				isSign = false;
			}
			if (rgType == 5) {
				kqid = kqData.items.get(2).signInId;
				isSign = true;
			} else if (rgType == 6) {
				kqid = kqData.items.get(2).signOutId;
				isSign = false;
			}
		}
		showLocateResult(mLocation, kqid, isSign);
	}

	@Override
	public void onToggled(int index, boolean open) {
		clickedIndex = index;
		openDakaLocation(index, open);
	}

	@Override
	public void onEnabledChanged(int index, boolean enabled) {
		clickedIndex = index;
		if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
			setSignTypeAndShow(enabled);
		} else {
			setRgTypeByIndex(index, enabled);
		}
	}

	static final int LOCATE_RESULT_FIAL = 100;

	private ArrowPopupWindow mapGuideTip; // 地图引导

	// 有效点标识
	private boolean flag = false;

	/**
	 * Result codes that other screens return, dispatched in onActivityResult.
	 */
	private static final int RESULT_CEHCKIN_RECORD = 2001;
	private static final int RESULT_LOGIN = 120;
	private static final int RESULT_FINISH = 2002;
	private static final int RESULT_CEHCK_REMARKS = 7;

	@Override
	public void onBackPressed() {
		// Back closes the innermost layer first: the location panel, stopping locating with it,
		// then the explanation popup. Only when neither is showing does it leave the screen.
		if (popFrame.getVisibility() == View.VISIBLE) { // 定位结果页面
			popFrame.setVisibility(View.GONE);
			stopLocation();
		} else if (explainPopup != null && explainPopup.isShowing()) { // 补充说明页面
			explainPopup.dismiss();
		} else { // 以上两额外页面都不出现，直接关闭本页面
			finishWithResult();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_newkaoqin_back:
			finishWithResult(); // 关闭页面
			break;
		case R.id.id_newkaoqin_dakatitle: // 选中考勤签到
			viewPager.setCurrentItem(0);
			tabIndex = 0;
			updateTabs();
			break;
		case R.id.id_newkaoqin_shenpititle: // 选中审批
			viewPager.setCurrentItem(1);
			tabIndex = 1;
			updateTabs();
			break;
		case R.id.id_newkaoqin_tv_reloaddata: // 重新加载数据
			requestMenuData();
			break;
		case R.id.id_newkaoqin_img_toopenmap:
			showMapView();
			break;
		case R.id.id_newkaoqin_hint_gpsopt: // 打卡错误提示'gps打开'button
			try {
				// The system location settings return with request code 101, which
				// onActivityResult uses to relocate. If no settings screen can be started, the
				// exception is caught and a toast is shown.
				startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 101);// 设置返回
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} catch (Exception e) {
				CustomToast.show(this, getString(R.string.kaoqin_open_setting_fail_open_from_sys), 0);
			}
			break;
		case R.id.id_newkaoqin_hint_netopt: // 打卡错误提示'网络打开'按钮
			// Above API 10 the general settings page opens, otherwise the wireless settings page;
			// both use request code 102.
			if (Build.VERSION.SDK_INT > 10) {
				startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 102);
			} else {
				startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 102);
			}

			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_daka_addsubmit:
			/** 将提交动作转交至备注界面 */
			String buchonginfo = getString(R.string.kaoqin_daka_time_locate_exception) + "，" + getString(R.string.label_kaoqin_6);
			startRemarks(buchonginfo, locResult);
			MobclickAgent.onEvent(this, "kaoqin_explain");
			break;
		case R.id.id_newkaoqin_daka_cancel: // 取消打卡
			popFrame.setVisibility(View.GONE);
			stopLocation();
			MobclickAgent.onEvent(this, "kaoqin_cancle");
			break;
		case R.id.id_newkaoqin_zoomin:
			// Zooming in re-enables zoom-out. At the maximum level the zoom-in button is disabled
			// and a toast is shown.
			float maxzoom = baiduMap.getMaxZoomLevel();
			float mapstatus = baiduMap.getMapStatus().zoom;
			if (mapstatus < maxzoom) {
				MapStatusUpdate setZoomIn = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(setZoomIn);
				zoomOutButton.setEnabled(true);
			} else {
				CustomToast.show(NewKaoQinActy.this, getString(R.string.has_zoom_to_max), 0);
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.id_newkaoqin_zoomout:
			float maxmizoom = baiduMap.getMinZoomLevel();
			mapstatus = baiduMap.getMapStatus().zoom;
			if (mapstatus > maxmizoom) {
				MapStatusUpdate setZoomOut;
				setZoomOut = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(setZoomOut);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
				CustomToast.show(NewKaoQinActy.this, getString(R.string.has_zoom_to_min), 0);
			}
			break;
		case R.id.id_newkaoqin_daka_submit:
			// The button's own text decides the action. label_kaoqin_5 is set only by locateFailed
			// and leads to the remarks page; any other text submits.
			if (getString(R.string.label_kaoqin_5).equals(submitButton.getText())) { // 提交按钮
				String msg = getString(R.string.kaoqin_daka_locate_exception) + "，" + getString(R.string.label_kaoqin_6);
				startRemarks(msg, locResult);
			} else {
				hintProgress.setVisibility(View.VISIBLE);
				hintIcon.setVisibility(View.GONE);
				hintText.setVisibility(View.GONE);
				netOptHint.setVisibility(View.GONE);
				gpsOptHint.setVisibility(View.GONE);

				// khid ends as the id of the last record matching the clicked item, or "" when
				// none match.
				String khid = "";
				AttendanceItem item = kqData.items.get(clickedIndex);
				if (wqList != null && wqList.size() > 0) {
					for (int i = 0; i < wqList.size(); i++) {
						khid = item.id.equals(wqList.get(i).itemId) ? wqList.get(i).id : khid;
					}
				}

				if (pointIndex >= 0) { // 仅当在有效定位点范围内才上传点位信息
					if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
						submitHelper.submitSchedule(this, kqData.points.get(pointIndex), rgType, lastLocation, handler, uuid, khid, kqData.items.get(clickedIndex), kqData);
					} else {
						submitHelper.submit(this, kqData.points.get(pointIndex), rgType, kqData, lastLocation, handler, true, uuid, khid);
					}
				} else {
					if (!TextUtils.isEmpty(kqData.scheduleMode) && "1".equals(kqData.scheduleMode)) {
						submitHelper.submitSchedule(this, null, rgType, lastLocation, handler, uuid, khid, kqData.items.get(clickedIndex), kqData);
					} else {
						submitHelper.submit(this, null, rgType, kqData, lastLocation, handler, true, uuid, khid);
					}
				}
				// The analytics event is sent only when the explain button is visible, which
				// happens on the exception panels.
				if (addSubmitButton.getVisibility() == View.VISIBLE) {
					MobclickAgent.onEvent(this, "kaoqin_submit");
				}
			}
			break;
		case R.id.id_newkaoqin_loc_helper:
			popFrame.setVisibility(View.GONE);
			helpPopFrame.setVisibility(View.VISIBLE);
			// The OK listener is attached each time the help panel opens; OK goes back to the
			// location panel.
			findViewById(R.id.wnlh_tv_ok).setOnClickListener(this);
			break;
		case R.id.wnlh_tv_ok:
			popFrame.setVisibility(View.VISIBLE);
			helpPopFrame.setVisibility(View.GONE);
			break;
		case R.id.id_newkaoqin_loc_refresh_new:
			// The button is disabled during the new fix, and only showLocating enables it again in
			// this class.
			locRefresh.setEnabled(false);
			MobclickAgent.onEvent(this, "kaoqin_refresh");
			refreshCount++;
			locAddress.setText(getString(R.string.kaoqin_getting_location_info));
			locDistance.setText("");
			stopLocation();
			startLocation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request has to come before setContentView.
		AppHelper.requestNoTitle(this);

		// API 21 and up gets a transparent status bar with the layout drawn under it; API 19 and
		// 20 use the translucent flag. initTitleBar's filler view makes room for either case.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.wq_newkaoqin_main);

		showKaoqinFlag = LoginUtils.getCustomConfig("showkaoqin");

		// 布局初始化
		initTitleBar();
		initViews();

		submitHelper = new PunchSubmitter();
		initHandler(); // 初始化handler

		requestMenuData(); // 请求页面数据
		updateTabs();

		if ("false".equals(showKaoqinFlag)) {
			shenpiTitle.setVisibility(View.GONE);
			shenpiLine.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the location client, turns off the my-location layer and destroys the map view
		// before the base class is torn down.
		if (mlocClient != null) {
			mlocClient.destroy();
		}
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On every focus change the approval tip helper is called with the "showkqhint" key and
		// the approval title as anchor, unless the approval page is hidden.
		if (!"false".equals(showKaoqinFlag)) {
			KaoqinUtils.showApproveTip(this, "showkqhint", shenpiTitle);
		}
	}

}
