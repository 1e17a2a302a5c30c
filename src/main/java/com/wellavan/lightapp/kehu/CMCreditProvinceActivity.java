/*
 * Lets the user pick a province, either from a list fetched by a background request or from the
 * device's current location. onCreate builds the views and wires the list, side bar and scroll
 * listeners. It then starts the province request on a RequestThread given the handler, and starts
 * locating at the same moment. The location callback keeps a copy of the fix and sets locating.
 * That flag decides whether a tap on the location text retries locating or returns the province
 * that matches the fix. initAdapter builds the adapter from whatever provinces holds when it is
 * called.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.NamedText;
import com.wellavan.lightapp.kehu.model.ProvinceAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.ProvinceShortCodeRequest;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 省份城市选择页面
 *
 */
public class CMCreditProvinceActivity extends WqBaseActivity implements View.OnClickListener {

	/**
	 * Created once in startLocation and reused on each retry; stopLocation and onDestroy only stop
	 * it and keep the instance.
	 */
	private LocationService locationManager;
	private ProvinceLocationCallback locationCallback;
	/**
	 * Copy of the last non-null fix; selectCurrentProvince matches its province text against the
	 * list.
	 */
	private LocationInfo location;
	
	NoNetView noNetView;
	private Handler handler;
	/**
	 * 有数据模块
	 */
	RelativeLayout dataLayout;
	
	/**
	 * Read by initAdapter and selectCurrentProvince; the selection loop treats null as an empty
	 * list.
	 */
	ArrayList<NamedText> provinces;
	
	CustomListview listView;
	
	private TextView locationText;
	ProvinceAdapter adapter;
	
	/**
	 * 索引栏
	 */
	SideBar sideBar;
	/**
	 * 显示的item提示字符
	 */
	LinearLayout labelLayout;
	TextView labelText;

	/**
	 * True only after a non-null fix arrives and false after a failure or a null fix, so a tap on
	 * the location text retries locating instead of selecting.
	 */
	private boolean locating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_credit_province_layout);
		initHandler();
		initViews();
		
		// The list request and locating run at the same time, so a fix can arrive before provinces
		// is filled; a tap in that gap matches nothing.
		loadProvinces();
		startLocation();
	}
	
	@Override
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
	}

	private void initHandler() {
		handler = new ProvinceHandler(this);
	}
	
	/**
	 * 用省份列表创建适配器
	 */
	final void initAdapter() {
		adapter = new ProvinceAdapter(this, provinces);
		listView.setAdapter(adapter);
	}
	
	private void initViews() {
		ImageView left = (ImageView)findViewById(R.id.cm_topbar_img_left);
		left.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.cm_topbar_tv_center);
		tvTitle.setText(getString(R.string.select_province_city));
		TextView right = (TextView)findViewById(R.id.cm_topbar_tv_right);
		right.setVisibility(View.GONE);
		
		//无网络模块
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		
		//有数据模块
		dataLayout = (RelativeLayout) findViewById(R.id.havedata);
		
		locationText = (TextView)findViewById(R.id.location);
		locationText.setOnClickListener(this);
		
		listView = (CustomListview) findViewById(R.id.listview);
		listView.initView();
		listView.setOnItemClickListener(new ProvinceItemClickListener(this));
		
		/* 侧边拉动条 */
		sideBar = (SideBar) findViewById(R.id.sidebar);
		TextView dialog = (TextView) findViewById(R.id.dialog_tv);
		sideBar.setTextView(dialog);
		sideBar.setTextSize(12);
		labelLayout = (LinearLayout) findViewById(R.id.llLabel);
		labelText = (TextView) findViewById(R.id.tvLabel);
		sideBar.setOnTouchingLetterChangedListener(new ProvinceSideBarListener(this));
		listView.setCustomListviewOnScrollListener(new ProvinceScrollListener(this));
	}
	
	private void loadProvinces() {
		ProvinceShortCodeRequest request = new ProvinceShortCodeRequest(auth_code);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}
	
	/**
	 * 根据当前定位省份，选择该省份
	 */
	private void selectCurrentProvince() {
		// Matching is by prefix: a location province of "Hubei Province" matches an entry named
		// "Hubei", and that entry's code is returned under "provinceCode".
		for (int i = 0; provinces != null && i < provinces.size(); i++) {
			if (location != null && location.province != null
					&& location.province.startsWith(provinces.get(i).name)) {
				NamedText namedText = provinces.get(i);
				Intent data = new Intent();
				data.putExtra("provinceCode", namedText.code);
				setResult(0, data);
				this.back();
			}
		}
	}

	/*
	 * ===============================定位===============================
	 */

	private void startLocation() {
		if (locationCallback == null) {
			locationCallback = new ProvinceLocationCallback();
		}
		if (locationManager == null) {
			locationManager = new LocationService(locationCallback);
		}
		// Settings are loaded, the 10 * 1000 ms (10 second) timeout is set and the service is
		// started, all before startLocating is called.
		locationManager.loadProviderSetting(this);
		locationManager.setTimeoutMillis(10*1000);
		locationManager.start(this);
		locationManager.startLocating();
	}

	private void stopLocation() {
		if (locationManager != null) {
			locationManager.stopLocating();
		}
	}

	class ProvinceLocationCallback implements com.wellavan.compons.location.LocationCallback {

		@Override
		public void onLocationReceived(LocationInfo locationInfo) {
			// Locating stops on the first callback, so only one fix is used per attempt.
			stopLocation();
			if (locationInfo != null) {
				location = new LocationInfo(locationInfo);
				locating = true;
				// The label joins province and city with no separator.
				locationText.setText(locationInfo.province + locationInfo.city);
			} else {
				locating = false;
				locationText.setText(getString(R.string.retry_get_location));
			}
		}

		@Override
		public void onLocationFailed() {
			locating = false;
			locationText.setText(getString(R.string.retry_get_location));
		}
	}
	
	/**
	 * Builds the side bar letters from the uppercased first character of each code, skipping
	 * duplicates, with "*" added first when hot is set, then sorts them with PinyinComparator. For
	 * codes "bj", "sh" and "bj2" with hot set, the list before sorting is "*", "B", "S". A null
	 * list gives an empty array, and each code must be non-null and non-empty or substring throws.
	 */
	public String[] getSectionLetters(ArrayList<NamedText> arrayList, boolean hot) {
		String[] letters = null;
		if (arrayList != null) {
			ArrayList<String> tempList = new ArrayList<String>();
			if (hot) {
				tempList.add("*");
			}
			for (NamedText province : arrayList) {
				if (!tempList.contains(province.code.toUpperCase().substring(0, 1))) {
					tempList.add(province.code.toUpperCase().substring(0, 1));
				}
			}
			Collections.sort(tempList, new PinyinComparator(this));
			letters = tempList.toArray(new String[tempList.size()]);
		}
		return letters == null ? new String[0] : letters;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			this.back();
			break;
		case R.id.location:
			// If no fix is held, locating is retried; once one is held, the tap returns the
			// matching province.
			if (!locating) {
				startLocation();
			} else {
				selectCurrentProvince();
			}
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			loadProvinces();
			break;
		}
	}
}
