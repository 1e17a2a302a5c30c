/*
 * Shows approval log records, passed in through the launching Intent, as markers on a Baidu map,
 * with a detail popup for the record in focus. onCreate builds the title bar and map, draws a
 * marker for each record whose location splits into two positive coordinates, then focuses the
 * requested record through showPosition. Focus moves when the pager below the map changes page or
 * a marker is tapped. Records without a usable location appear in a fixed explain panel instead of
 * a map info window. Both popups show the explanation text and a first-photo thumbnail that opens
 * a photo viewer, and selectedMarker, infoWindow and overlayOptions carry state between these
 * steps.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.BusinessTripPagerAdapter;
import com.wellavan.lightapp.kaoqin.data.model.ApproveLog;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewKaoQinBusinesstripDetailActivity extends WqBaseActivity implements View.OnClickListener{

	private MapView mapView;
	BaiduMap baiduMap;
	LinearLayout pagerLayout;
	ViewPager pager;
	private BusinessTripPagerAdapter adapter;
	private Marker selectedMarker;
	private BitmapDescriptor selectedIcon;
	private ImageView zoomInView;
	private ImageView zoomOutView;
	/**
	 * Null until addMarkers runs. Besides holding the drawn marker options, a non-null value tells
	 * the map-loaded callback that markers already exist.
	 */
	List<OverlayOptions> overlayOptions;
	private View explainPop;
	InfoWindow infoWindow;
	/**
	 * Above the plain markers' zIndex of baseZIndex plus index, so the highlighted marker draws
	 * over them while there are fewer than 594 records.
	 */
	private final int selectedZIndex = 600;
	/**
	 * Each record's marker gets baseZIndex plus its index, and the marker click listener subtracts
	 * it to recover the index.
	 */
	int baseZIndex = 6;
	/**
	 * Replaced in onCreate by the Intent extra, which is null if the extra is missing; addMarkers
	 * checks for null.
	 */
	private ArrayList<ApproveLog> exeLogs = new ArrayList<ApproveLog>() ;
	
	/**
	 * Wires the back button, sets the title, hides the right-hand title view and caches the
	 * explain panel. showPosition and showLogPopup use that panel, so this must run before them.
	 */
	private void initTitleBar() {
		findViewById(R.id.wq_kaoqin_back).setOnClickListener(this);
		((TextView)findViewById(R.id.wq_kaoqin_info)).setText(getString(R.string.kaoqin_report_info));
		((TextView)findViewById(R.id.wq_kaoqin_right)).setVisibility(View.INVISIBLE);
		
		// 初始化说明弹出框
		explainPop = findViewById(R.id.id_newkaoqin_explain_pop);
	}
	
	/**
	 * Moves the single highlighted marker to the record at index and shows its popup. The old info
	 * window, the explain panel and the previous selected marker are cleared first, so only one
	 * highlight is ever shown. If the location does not split into exactly two positive parts, the
	 * record is shown in the fixed explain panel instead.
	 */
	private void showPosition(int index) {
		if(infoWindow != null){
			baiduMap.hideInfoWindow();
		}
		if (explainPop != null && explainPop.getVisibility() == View.VISIBLE) {
			explainPop.setVisibility(View.GONE);
		}
		if(selectedMarker != null){
			selectedMarker.remove();
		}
		ArrayList<String> geoStrs = new ArrayList<String>();
		// An out-of-range index leaves geoStrs empty and fails both branches below, so after the
		// clearing above nothing is shown.
		if (index < exeLogs.size()) {
			StringUtils.split(exeLogs.get(index).location, ',', geoStrs);
		}
		if(geoStrs.size() == 2){
			double latitude = StringUtils.parseFloat(geoStrs.get(0), 0.0f);// 纬度x
			double longitude = StringUtils.parseFloat(geoStrs.get(1), 0.0f);// 经度y
			// 转换百度地图
			double[] gps = CoordUtil.convertToBaidu(latitude, longitude, 3);
			// Only a positive latitude and longitude get a marker. Unparsable parts become 0, so
			// bad coordinates draw nothing and the record goes to the fixed explain panel.
			if (latitude > 0 && longitude > 0) {
				LatLng gp = new LatLng(gps[0], gps[1]);
				MarkerOptions option = new MarkerOptions().position(gp).icon(selectedIcon).zIndex(selectedZIndex);
				selectedMarker = (Marker) baiduMap.addOverlay(option);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(gp);
				baiduMap.animateMapStatus(u);
				showMarkerPopup(selectedMarker,index);
			}else{
				showLogPopup(exeLogs.get(index));
			}
		}else if(index < exeLogs.size()){
			showLogPopup(exeLogs.get(index));
		}
	}
	
	/**
	 * Inflates a fresh popup for the record at position and anchors it as the map's info window at
	 * the marker. It is shown only when it has explanation text or a photo thumbnail; otherwise
	 * any open info window is hidden. Returns false in every path.
	 */
	final boolean showMarkerPopup(Marker marker,int position) {
		// 从布局中获取界面
		View view = LayoutInflater.from(this).inflate(R.layout.wq_newkaoqin_map_point_pop, null);
		LinearLayout poiPopLayout = (LinearLayout) view.findViewById(R.id.wnmpp__ll_poipop);

		RelativeLayout iconLayout = (RelativeLayout) view.findViewById(R.id.wnmpp_rl_icon);
		ImageView iconView = (ImageView) view.findViewById(R.id.wnmpp_iv_icon);
		TextView explainTextView = (TextView) view.findViewById(R.id.wnmpp_tv_explain);
		explainTextView.setMovementMethod(new ScrollingMovementMethod());
		TextView countView = (TextView) view.findViewById(R.id.wnmpp_tv_count);
		iconView.setOnClickListener(this);
		if (exeLogs != null && exeLogs.size() > 0 && position<exeLogs.size() ) {
			ApproveLog log = exeLogs.get(position);
			String exp = log.explain;
			if (TextUtils.isEmpty(exp)) {
				exp = "";
			}
			if (!TextUtils.isEmpty(exp)) {
				explainTextView.setText(exp);
				explainTextView.setTag(exp);
				// Resets the scroll so a long explanation starts at its top; the
				// ScrollingMovementMethod lets it scroll inside the popup.
				explainTextView.setScrollY(0);
				explainTextView.setVisibility(View.VISIBLE);
			} else {
				explainTextView.setVisibility(View.GONE);
			}
			String photos = log.photos;
			if (!TextUtils.isEmpty(photos)) {
				String[] imgs = photos.split(",");
				if (imgs != null && imgs.length > 0) {
					String path = imgs[0];
					if (StringUtils.isEmpty(path)) {
						iconView.setImageResource(R.drawable.image_failed_s);
					} else {
						// 小图路径
						int p = path.lastIndexOf('.');
						StringBuffer sb = new StringBuffer(path);
						if (p >= 0) {
							sb.insert(p, "_small");
						}
						ImageLoader.getInstance(mContext).loadImageOrFile(LoginConfig.getInstance().resolveUrl(mContext, sb.toString())).into(iconView);
					}
					// The viewer gets every photo, not just the first, each resolved to a full URL
					// and keyed by its zero-based position. The list rides on the icon's tag,
					// where onClick reads it.
					ArrayList<Map<String, String>> photoList = new ArrayList<Map<String, String>>();
					for (int i = 0; i < imgs.length; i++) {
						HashMap<String, String> photo = new HashMap<String, String>();
						photo.put("image_id", "" + i);
						photo.put("path", LoginConfig.getInstance().resolveUrl(mContext, imgs[i]));
						photoList.add(photo);
					}
					iconView.setTag(photoList);
					countView.setText(String.format(getString(R.string.kaoqin_all_count), imgs.length));
					iconView.setVisibility(View.VISIBLE);
					countView.setVisibility(View.VISIBLE);
					iconLayout.setVisibility(View.VISIBLE);
				} else {
					iconView.setVisibility(View.GONE);
					countView.setVisibility(View.GONE);
					iconLayout.setVisibility(View.GONE);
				}
			} else {
				iconView.setVisibility(View.GONE);
				countView.setVisibility(View.GONE);
				iconLayout.setVisibility(View.GONE);
			}
		}
		if (explainTextView.getVisibility() == View.VISIBLE || iconView.getVisibility() == View.VISIBLE) {
			LatLng latLng = marker.getPosition();
			// The popup is offset from the marker point by the negated newkaoqin_location_pop
			// dimension. infoWindow is kept so later calls know a window may be open.
			infoWindow = new InfoWindow(view, latLng,0-(int)getResources().getDimension(R.dimen.newkaoqin_location_pop));
			baiduMap.showInfoWindow(infoWindow);
		} else {
			if(infoWindow !=null){
				baiduMap.hideInfoWindow();
			}
		}
		return false;
	}
	
	private void initMap() {
		((RelativeLayout)findViewById(R.id.newkaoqin_dakalist_id_rlay)).setVisibility(View.GONE);
		((RelativeLayout)findViewById(R.id.newkaoqin_dakalist_id_rlay_map)).setVisibility(View.VISIBLE);
		zoomInView = (ImageView)findViewById(R.id.newkaoqin_dakalist_id_zoomin);
		zoomInView.setOnClickListener(this);
		zoomOutView = (ImageView)findViewById(R.id.newkaoqin_dakalist_id_zoomout);
		zoomOutView.setOnClickListener(this);
		pagerLayout = (LinearLayout) findViewById(R.id.newkaoqin_dakalist_id_laypager);
		pager = (ViewPager) findViewById(R.id.newkaoqin_dakalist_id_pager);
		pager.setPageMargin(StringUtils.dip2px(5));
		// Returning true consumes touches that reach the pager's container, so they do not pass
		// through to the map behind it.
		pagerLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});// 屏蔽touch事件
		// The adapter gets the exeLogs list held at this point, which onCreate has already
		// replaced with the Intent extra.
		adapter = new BusinessTripPagerAdapter(NewKaoQinBusinesstripDetailActivity.this, exeLogs);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Changing page moves the highlight and popup to that record.
				showPosition(position);
			}

		});

		mapView = (MapView) findViewById(R.id.newkaoqin_dakalist_id_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(mapStatusUpdate);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		// 隐藏下面的比例尺
		mapView.showScaleControl(false);
		// 隐藏百度地图缩放图标
		mapView.showZoomControls(false);

		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		// Shows the device location on the map with a custom icon.
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, icon));
		// 选中的Icon
		selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_little_mark_select_icon);
		
		// Markers are added once the map has finished loading, unless they have already been
		// added and overlayOptions is already built.
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				if (overlayOptions == null) {
					addMarkers();
				}
			}
		});
	}
	
	/**
	 * Draws a plain marker for each record with a positive parsed latitude and longitude. It then
	 * highlights record 0 if it has one, or else shows record 0 in the explain panel, and installs
	 * the marker and map click listeners. overlayOptions is set first, even when there are no
	 * records, which stops the map-loaded callback from adding markers again. With no records, no
	 * listeners are installed.
	 */
	private void addMarkers() {
		overlayOptions = new ArrayList<OverlayOptions>();
		if (exeLogs == null || exeLogs.size() <= 0) {
			// 没数据
		} else {
			int firstFindIndex = -1;
			LatLng firstFindLatLng = null;
			for (int i = 0; i < exeLogs.size(); i++) {
				ArrayList<String> geoStrs = new ArrayList<String>();
				try {
					StringUtils.split(exeLogs.get(i).location, ',', geoStrs);
				} catch (Exception e) {
					// A failed split is logged, and the record is drawn only if geoStrs still ends
					// up with two parts.
					e.printStackTrace();
				}
				if (geoStrs.size() == 2) {
					double latitude = StringUtils.parseFloat(geoStrs.get(0), 0.0f);// 纬度x
					double longitude = StringUtils.parseFloat(geoStrs.get(1), 0.0f);// 经度y
					// 转换百度地图
					double[] gps = CoordUtil.convertToBaidu(latitude, longitude, 3);
					if (latitude > 0 && longitude > 0) {
						LatLng latLng = new LatLng(gps[0], gps[1]);
						BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.newkaoqin_pager_icon_label);
						MarkerOptions option = new MarkerOptions().position(latLng).icon(icon).zIndex(baseZIndex + i);
						baiduMap.addOverlay(option);
						overlayOptions.add(option);
						// Only record 0 counts as the first find. If record 0 lacks a location, no
						// later record is highlighted here, even one that has a location.
						if(i==0){
							firstFindLatLng = latLng;
							firstFindIndex = i;
						}
						// Each drawn marker recenters the map, so the last request targets the
						// last record with a location.
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
						baiduMap.animateMapStatus(u);
					}
				}
			}
			//如果第一个有定位；则，显示第一个定位Windows
			if(firstFindIndex==0){
				MarkerOptions option = new MarkerOptions().position(firstFindLatLng).icon(selectedIcon).zIndex(selectedZIndex);
				 selectedMarker = (Marker) baiduMap.addOverlay(option);
				 showMarkerPopup(selectedMarker,0);
			}else{//如果第一个没有定位；则，显示第一个Windows
				try {
					showLogPopup(exeLogs.get(0));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// 标记的zIndex为baseZIndex加上记录的下标
					int index = marker.getZIndex() - baseZIndex;
					if (index >= 0 && index < exeLogs.size()) {
						showMarkerPopup(marker, index);
					}
					return false;
				}
			});
			baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng latLng) {
					// Tapping empty map closes the info window but leaves the explain panel as it
					// is.
					if(infoWindow !=null){
						baiduMap.hideInfoWindow();
					}
				}

				@Override
				public boolean onMapPoiClick(MapPoi poi) {
					return false;
				}
			});
		}
	
	}
	
	/**
	 * Fills the fixed explain panel for a record without a usable map position. It uses the same
	 * rules as showMarkerPopup for the text, the _small thumbnail and the photo list. The icon,
	 * text and count views are found through the activity rather than explainPop. A null log
	 * leaves those views as the last call set them, so the panel's visibility then follows that
	 * earlier state.
	 */
	public void showLogPopup(ApproveLog log) {
		// 从布局中获取界面
		LinearLayout poiPopLayout = (LinearLayout) explainPop.findViewById(R.id.wnmpp__ll_poipop);

		RelativeLayout iconLayout = (RelativeLayout) explainPop.findViewById(R.id.wnmpp_rl_icon);
		ImageView iconView = (ImageView) findViewById(R.id.wnmpp_iv_icon);
		TextView explainTextView = (TextView) findViewById(R.id.wnmpp_tv_explain);
		explainTextView.setMovementMethod(new ScrollingMovementMethod());
		TextView countView = (TextView) findViewById(R.id.wnmpp_tv_count);
		iconView.setOnClickListener(this);
		if (log != null) {
			String exp = log.explain;
			if (TextUtils.isEmpty(exp)) {
				exp = "";
			}
			if (!TextUtils.isEmpty(exp)) {
				explainTextView.setText(exp);
				explainTextView.setTag(exp);
				explainTextView.setVisibility(View.VISIBLE);
			} else {
				explainTextView.setVisibility(View.GONE);
			}
			String photos = log.photos;
			if (!TextUtils.isEmpty(photos)) {
				String[] imgs = photos.split(",");
				if (imgs != null && imgs.length > 0) {
					String path = imgs[0];
					if (StringUtils.isEmpty(path)) {
						iconView.setImageResource(R.drawable.image_failed_s);
					} else {
						// 小图路径
						int p = path.lastIndexOf('.');
						StringBuffer sb = new StringBuffer(path);
						if (p >= 0) {
							sb.insert(p, "_small");
						}
						ImageLoader.getInstance(mContext).loadImageOrFile(LoginConfig.getInstance().resolveUrl(mContext, sb.toString())).into(iconView);
					}
					ArrayList<Map<String, String>> photoList = new ArrayList<Map<String, String>>();
					for (int i = 0; i < imgs.length; i++) {
						HashMap<String, String> photo = new HashMap<String, String>();
						photo.put("image_id", "" + i);
						photo.put("path", LoginConfig.getInstance().resolveUrl(mContext, imgs[i]));
						photoList.add(photo);
					}
					iconView.setTag(photoList);
					countView.setText(String.format(getString(R.string.kaoqin_all_count), imgs.length));
					iconView.setVisibility(View.VISIBLE);
					countView.setVisibility(View.VISIBLE);
					iconLayout.setVisibility(View.VISIBLE);
				} else {
					iconView.setVisibility(View.GONE);
					countView.setVisibility(View.GONE);
					iconLayout.setVisibility(View.GONE);
				}
			} else {
				iconView.setVisibility(View.GONE);
				countView.setVisibility(View.GONE);
				iconLayout.setVisibility(View.GONE);
			}
		}
		if (explainTextView.getVisibility() == View.VISIBLE || iconView.getVisibility() == View.VISIBLE) {
			explainPop.setVisibility(View.VISIBLE);
		}else{
			explainPop.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the two zoom buttons, the photo thumbnail in either popup and the back button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newkaoqin_dakalist_id_zoomin: {// 放大
			// Zooming in re-enables zoom out. At the maximum level a toast is shown and zoom in is
			// disabled until a zoom out re-enables it.
			if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(u);
				zoomOutView.setEnabled(true);
			} else {
				CustomToast.show(NewKaoQinBusinesstripDetailActivity.this, getString(R.string.has_zoom_to_max), Toast.LENGTH_SHORT);
				zoomInView.setEnabled(false);
			}
		}
			break;
		case R.id.newkaoqin_dakalist_id_zoomout: {// 缩小
			// Mirrors zoom in: below the minimum it re-enables zoom in, and at the minimum it
			// disables zoom out and shows a toast.
			if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(u);
				zoomInView.setEnabled(true);
			} else {
				zoomOutView.setEnabled(false);
				CustomToast.show(NewKaoQinBusinesstripDetailActivity.this, getString(R.string.has_zoom_to_min), Toast.LENGTH_SHORT);
			}
		}
			break;
		case R.id.wnmpp_iv_icon: {// 跳转图片浏览
			// Only a tag set from a popup's photo list opens the viewer. The viewer starts at
			// photo 0 and cannot edit, and the empty Bundle adds no extras.
			if (v != null && v.getTag() != null && v.getTag() instanceof List) {
				Intent intent = new Intent(NewKaoQinBusinesstripDetailActivity.this, CameraPreviewActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("from", "daka_location");
				intent.putExtra("position", 0);
				intent.putExtra("photolist", (ArrayList<Map<String, String>>) v.getTag());
				intent.putExtra("isedit", false);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_in, 0);
			}
		}
			break;
		case R.id.wq_kaoqin_back:
			back();
			break;

		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.wq_newkaoqin_layout_dakalist);
		// getSerializableExtra returns null if the key is absent.
		exeLogs = (ArrayList<ApproveLog>)getIntent().getSerializableExtra("exeLogsList");
		initTitleBar();
		// The map and the selected icon must exist before addMarkers, and the explain panel before
		// showPosition.
		initMap();
		// Markers are drawn here directly, so the map-loaded callback later finds overlayOptions
		// set and skips them.
		addMarkers();
		int position  = getIntent().getIntExtra("position", 0);
		// Because selectedMarker refers to the record-0 highlight drawn by addMarkers, this
		// removes it before highlighting the requested record.
		showPosition(position);
		// If position differs from the current page, this fires onPageSelected and runs
		// showPosition again. For position 0 no event fires, and the direct call above is the one
		// that shows that record.
		pager.setCurrentItem(position);
	}
	
	@Override
	protected void onDestroy(){
		// Releases the map view's resources before the activity's own teardown.
		if(mapView!=null)
			mapView.onDestroy();
		super.onDestroy();
	}



}
