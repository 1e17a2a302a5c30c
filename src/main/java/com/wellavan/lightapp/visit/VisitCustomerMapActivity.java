/*
 * Shows a Baidu map with up to two markers, one for a visit point and one for a customer point.
 * Each point is read from an intent extra as a "latitude,longitude" string. onCreate sets up the
 * title bar, a tip line and the map at zoom 14, then calls loadMarkers. loadMarkers converts each
 * valid coordinate into Baidu coordinates and appends a marker option to overlays. A map-loaded
 * callback holding this activity is registered only when at least one marker was built, and the
 * map view follows the activity's pause, resume and destroy calls.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户地图页面。页面中通过 Marker 在地图上标出拜访地点和客户地点。
 */
public class VisitCustomerMapActivity extends WqBaseActivity {
	/** 百度地图控件 **/
	private MapView mapView;
	/** 百度地图 **/
	BaiduMap baiduMap;
	/** Marker列表集合 **/
	List<OverlayOptions> overlays;
	/** 标题栏左部按钮 **/
	private ImageView leftButton;
	/** 标题栏中部标题 **/
	private TextView titleView;
	
	/**
	 * Shows the "tip" extra; a missing extra leaves the line blank.
	 */
	private TextView tipView;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_customer_map_layout);
		// Must exist before loadMarkers runs, because loadMarkers appends to it.
		overlays = new ArrayList<OverlayOptions>();
		leftButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
		leftButton.setOnClickListener(new VisitCustomerMapBackListener(this));
		titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		titleView.setText(getString(R.string.cmlabel_location));
		tipView = (TextView) findViewById(R.id.tvTip);
		tipView.setText(getIntent().getStringExtra("tip"));
		mapView = (MapView) findViewById(R.id.tracker_baidu_map);
		baiduMap = mapView.getMap();
		// 普通地图
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 地图初始化
		float zoomLevel = 14;
		MapStatusUpdate mapstatus = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(mapstatus);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(false);
		mapView.showScaleControl(true);
		loadMarkers();
		// If neither extra parsed, no callback is registered and the map stays at its default view
		// with no markers.
		if (overlays.size() > 0) {
			baiduMap.setOnMapLoadedCallback(new VisitCustomerMapLoadedCallback(this));
		}
	}
	/**
	 * 在地图上添加地点的标注
	 */
	private void loadMarkers() {
		String visit = getIntent().getStringExtra("visit");
		String customer = getIntent().getStringExtra("customer");
		// Skips null, empty and whitespace-only strings; the second check trims, so a value of
		// only spaces is rejected too.
		if(!TextUtils.isEmpty(visit) && !TextUtils.isEmpty(visit.trim())){
			try{
				// Splits on commas, so "31.2,121.5" gives latitude 31.2 and longitude 121.5. A
				// value without a comma throws ArrayIndexOutOfBoundsException and a non-number
				// throws NumberFormatException. Both end in the catch below, so only this marker
				// is dropped.
				LatLng latLng = new LatLng(Double.parseDouble(visit.split(",")[0]), Double.parseDouble(visit.split(",")[1]));
				// The returned array is read as index 0 latitude and index 1 longitude.
				double[] locations = CoordUtil.convertToBaidu(latLng.latitude, latLng.longitude, 2);
				LatLng newLatlng = new LatLng(locations[0],locations[1]);
				// The inflated view is used only to draw the marker icon; fromView below turns it
				// into a bitmap, so later changes to this view do not reach the map.
				View mView = LayoutInflater.from(this).inflate(R.layout.visit_view_marker, null);
				TextView customerName = (TextView)mView.findViewById(R.id.visit_view_tv_marker_label);
				TextView visitPoint = (TextView)mView.findViewById(R.id.visit_view_tv_marker);
				visitPoint.setText(getString(R.string.cmlabel_location));
				customerName.setText(getString(R.string.cmlabel_location));
				visitPoint.setBackgroundResource(R.drawable.visit_map_visit);
				BitmapDescriptor icon = BitmapDescriptorFactory.fromView(mView);
				// zIndex 0 places the visit marker below the customer marker, which uses 1.
				OverlayOptions option = new MarkerOptions().position(
						newLatlng).icon(icon).draggable(false).title("").zIndex(0);
				overlays.add(option);
				
			}catch(Exception e){
				// 经纬度坐标值格式化异常【忽略异常】
			}
			
		}
		// Same parsing and skipping rules as the visit point; a failure here does not remove a
		// visit marker that was already added.
		if(!TextUtils.isEmpty(customer) && !TextUtils.isEmpty(customer.trim())){
			try{
				LatLng latLng = new LatLng(Double.parseDouble(customer.split(",")[0]), Double.parseDouble(customer.split(",")[1]));
				double[] locations = CoordUtil.convertToBaidu(latLng.latitude, latLng.longitude, 2);
				LatLng newLatlng = new LatLng(locations[0],locations[1]);
				View mView = LayoutInflater.from(this).inflate(R.layout.visit_view_marker, null);
				TextView customerName = (TextView)mView.findViewById(R.id.visit_view_tv_marker_label);
				TextView customerPoint = (TextView)mView.findViewById(R.id.visit_view_tv_marker);
				//设置客户地点的名字
				customerPoint.setText(getIntent().getStringExtra("customerName"));
				// Both labels show the "customerName" extra, whereas the visit marker uses a fixed
				// string.
				customerName.setText(getIntent().getStringExtra("customerName"));
				customerPoint.setBackgroundResource(R.drawable.visit_map_customer);
				BitmapDescriptor icon = BitmapDescriptorFactory.fromView(mView);
				OverlayOptions option = new MarkerOptions().position(
						newLatlng).icon(icon).draggable(false).title("").zIndex(1);
				overlays.add(option);
			}catch(Exception e){
				// 经纬度坐标值格式化异常【忽略异常】
			}
		}
	}
	
	
	/** 销毁 **/
	@Override
	protected void onDestroy() {
		// The map view is released before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 同步地图控件的生命周期
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	/**
	 * 同步地图控件的生命周期
	 */
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

}
