/*
 * Draws one day's track on a Baidu map. Every record in the shared TrackerDataManager that has
 * coordinates gets a marker labelled with its time, and consecutive markers are joined by three
 * stacked polylines. The record named by the incoming locindex extra is highlighted and centred.
 * onCreate reads the extras, builds the top bar and calls initMap, which styles the map and lines,
 * centres on the selected record if one was given and starts MapLoadThread. addAllMarkers places
 * the markers; lastPoint carries the previous position between addMarker calls. The MapView
 * follows the activity's resume, pause and destroy calls.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightwork.tracker.model.LocationRecord;
import com.wellavan.lightwork.tracker.model.TextMeasurer;
import com.wellavan.lightwork.tracker.model.TrackerDataManager;

import java.util.ArrayList;
import java.util.List;

public class TrackerDetailMapActivity extends WqBaseActivity {

	// ===========================================================
	// Fields
	// ===========================================================
	private MapView mapView;
	private BaiduMap baiduMap;

	// 轮廓线
	private PolylineOptions outlineOptions;
	// 主线
	private PolylineOptions mainLineOptions;
	// 虚线
	private PolylineOptions dashedLineOptions;

	private TextMeasurer session;

	private ImageView backButton;
	private TextView centerTitle;
	private TextView rightButton;
	private TextView titleView;

	private Paint paint = new Paint();

	/**
	 * Previous valid marker position, in converted coordinates; it stays null until the first
	 * record parses.
	 */
	private LatLng lastPoint;
	/**
	 * Becomes true once the map has been animated to the selected record, so that addAllMarkers
	 * does not centre it again.
	 */
	private boolean mapCentered = false;

	/**
	 * -1 means no record was named; addAllMarkers then takes the first record that has
	 * coordinates.
	 */
	private int selectedIndex = -1;
	private String locData = "";
	private String userName = "";
	private String title = "";

	private TrackerDataManager trackStore;

	private void initTopBar() {
		backButton = (ImageView) findViewById(R.id.tracker_topbar_left);
		backButton.setOnClickListener(new MapButtonClickListener(this));

		centerTitle = (TextView) findViewById(R.id.tracker_topbar_center);
		centerTitle.setText(String.format(getString(R.string.detail_map),
				userName));

		rightButton = (TextView) findViewById(R.id.tracker_topbar_right);
		rightButton.setText(R.string.tracker_listinfo);
		rightButton.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.tracker_detail_tv_title);
		titleView.setText(title);

	}

	/**
	 * Each call replaces the points on the same three option objects and adds three overlays for
	 * one segment. They go in widest first (23, 20, 16), so the narrower lines sit inside the
	 * wider outline.
	 */
	private void drawLine(LatLng prevPoint, LatLng newPoint) {
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(prevPoint);
		points.add(newPoint);

		// 更新轮廓线经纬度
		outlineOptions.points(points);
		// 更新主线经纬度
		mainLineOptions.points(points);
		// 更新虚线经纬度
		dashedLineOptions.points(points);

		// 在地图上批量添加图形
		baiduMap.addOverlay(outlineOptions);
		baiduMap.addOverlay(mainLineOptions);
		baiduMap.addOverlay(dashedLineOptions);
	}

	/**
	 * Expects latLon as two comma-separated numbers, which go to CoordUtil.convertToBaidu in the
	 * order they appear; the converted pair becomes the marker position. A record without exactly
	 * two parts adds nothing and leaves lastPoint unchanged. Parse errors and OutOfMemoryError are
	 * caught and dropped, so a bad record is skipped silently.
	 */
	private void addMarker(LocationRecord location, int index, boolean isLast) {
		paint.setAntiAlias(true);
		paint.setTextSize(StringUtils.dipToPx(16));
		paint.setTypeface(null);
		paint.setColor(Color.BLACK);

		ArrayList<String> parts = new ArrayList<String>();
		StringUtils.split(location.latLon, ',', parts);

		int partCount = parts.size();
		try {
			if (partCount == 2) {
				double longitude = Double.parseDouble(parts.get(0));
				double latitude = Double.parseDouble(parts.get(1));
				LatLng locGD = new LatLng(longitude, latitude);

				double[] locBaidu = CoordUtil.convertToBaidu(
						locGD.latitude, locGD.longitude,
						2);
				LatLng locBaiduLatLng = new LatLng(locBaidu[0], locBaidu[1]);

				// 获取自定义图标
				View view = LayoutInflater.from(this).inflate(
						R.layout.tracker_view_marker, null);
				TextView tv = (TextView) view
						.findViewById(R.id.tracker_view_tv_marker);
				tv.setText(location.time);
				// The highlighted marker gets its own time background.
				if (isLast) {
					tv.setBackgroundResource(R.drawable.tracker_mark_time_bg_s);
				} else {
					tv.setBackgroundResource(R.drawable.tracker_mark_time_bg);
				}
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

				MarkerOptions markerOptions = new MarkerOptions()
						.position(locBaiduLatLng).icon(bitmap).draggable(false)
						.title(location.time).zIndex(index);
				baiduMap.addOverlay(markerOptions);

				// The first valid point is only remembered. Each later one draws a segment from
				// the previous point unless it is the highlight call, which just moves lastPoint.
				// With valid records 0, 1 and 2, segments 0–1 and 1–2 are drawn.
				if (lastPoint == null) {
					lastPoint = new LatLng(locBaiduLatLng.latitude,
							locBaiduLatLng.longitude);
				} else {
					if (!isLast) {
						drawLine(lastPoint, locBaiduLatLng);
					}
					lastPoint = new LatLng(locBaiduLatLng.latitude,
							locBaiduLatLng.longitude);
				}
			}
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}
	}

	private void initMap() {

		mapView = (MapView) findViewById(R.id.tracker_baidu_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置缩放级别
		// 实例化UiSettings类对象
		UiSettings uiSettings = baiduMap.getUiSettings();
		// Starts at zoom level 14, and zoom gestures are turned on below.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
		baiduMap.setMapStatus(mapStatusUpdate);

		// 通过设置enable为true或false 选择是否启用缩放手势
		uiSettings.setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(false);

		mapView.showScaleControl(true);

		// The outline, main and dashed styles are built once here and reused by every drawLine
		// call.
		outlineOptions = new PolylineOptions();
		outlineOptions.width(23);
		outlineOptions.color(Color.parseColor("#486a00"));

		mainLineOptions = new PolylineOptions();
		mainLineOptions.width(20);
		mainLineOptions.color(Color.parseColor("#91d473"));

		dashedLineOptions = new PolylineOptions();
		dashedLineOptions.width(16);
		dashedLineOptions.dottedLine(true);
		dashedLineOptions.customTexture(BitmapDescriptorFactory
				.fromResource(R.drawable.artboard_1));

		session = new TextMeasurer();
		trackStore = TrackerDataManager.getInstance();

		// mapCentered is set only if the selected record parses; otherwise addAllMarkers tries to
		// centre again.
		if (selectedIndex >= 0) {
			ArrayList<String> parts = new ArrayList<String>();
			StringUtils.split(trackStore.getItem(selectedIndex).latLon, ',',
					parts);

			int partCount = parts.size();
			if (partCount == 2){
				try {
					double longitude = Double.parseDouble(parts.get(0));
					double latitude = Double.parseDouble(parts.get(1));
					LatLng currPoint = new LatLng(longitude, latitude);

					double[] locBaidu = CoordUtil
							.convertToBaidu(currPoint.latitude,
									currPoint.longitude,
									2);
					LatLng locBaiduLatLng = new LatLng(locBaidu[0],
							locBaidu[1]);

					MapStatusUpdate center = MapStatusUpdateFactory
							.newLatLng(locBaiduLatLng);
					baiduMap.animateMapStatus(center);
					mapCentered = true;
				} catch (Exception e) {
				}
			}
		}

		// Started last, after the map, the line styles and trackStore have been set.
		MapLoadThread mapsThread = new MapLoadThread(this);
		mapsThread.start();
	}

	/**
	 * Skips records with a null or empty latLon. It then adds the selected record a second time
	 * with isLast, which gives it the highlight background and z-index 1000.
	 */
	final void addAllMarkers() {
		int dataCount = trackStore.getCount();
		for (int q = 0; q < dataCount; ++q) {
			LocationRecord location = trackStore.getItem(q);

			if (location.latLon != null && location.latLon.length() > 0) {
				addMarker(location, q, false);
				if (selectedIndex == -1) {
					selectedIndex = q;
				}
			}
		}

		LocationRecord location = trackStore.getItem(selectedIndex);
		addMarker(location, 1000, true);

		// Centres here only when initMap did not manage to.
		if (!mapCentered) {
			ArrayList<String> parts = new ArrayList<String>();
			StringUtils.split(location.latLon, ',', parts);

			int partCount = parts.size();
			if (partCount == 2) {
				try {
					double longitude = Double.parseDouble(parts.get(0));
					double latitude = Double.parseDouble(parts.get(1));
					LatLng currPoint = new LatLng(longitude, latitude);

					double[] locBaidu = CoordUtil
							.convertToBaidu(currPoint.latitude,
									currPoint.longitude,
									2);
					LatLng locBaiduLatLng = new LatLng(locBaidu[0],
							locBaidu[1]);

					MapStatusUpdate center = MapStatusUpdateFactory
							.newLatLng(locBaiduLatLng);
					baiduMap.animateMapStatus(center);
					mapCentered = true;
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Sets RESULT_OK and then leaves through the base class's back().
	 */
	final void goBack() {
		setResult(RESULT_OK);
		back();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onBackPressed() {
		// Routes the system back key through goBack so that the result is set.
		goBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// -1 when the opener sent no index.
		selectedIndex = intent.getIntExtra("locindex", -1);
		userName = intent.getStringExtra("locname");
		locData = intent.getStringExtra("locdata");
		title = intent.getStringExtra("loctitle");

		AppHelper.requestNoTitle(this);
		setContentView(R.layout.tracker_detail_map);
		initTopBar();
		initMap();
	}

	@Override
	protected void onDestroy() {
		// Forwards each lifecycle step to the MapView before the superclass runs.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

}
