/*
 * Shows the locations tied to one visit record on a Baidu map, with a swipeable card pager below
 * it. onCreate runs initTopBar, initMap and loadLocations in that order, because loadLocations
 * fills the list and adapter that initMap creates. Each card has a normal marker whose z-index
 * equals its list position. Page swipes and marker taps both lead to focusItem, which swaps in one
 * highlighted marker and pans the map to it. The highlighted marker is tracked in selectedMarker
 * and drawn at markerZIndex, so it stays above the normal markers.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.compons.location.CoordinateConverter2;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.ToastUtils;
import com.wellavan.lightapp.visit.senior.LocationItem;
import com.wellavan.lightapp.visit.senior.LocationPagerAdapter;
import com.wellavan.lightapp.visit.senior.VisitRecord;
import com.wellavan.lightapp.visit.util.VisitPositionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChexiaoSalesLocationActivity extends WqBaseActivity implements
		OnClickListener {
	
	private MapView mapView;
	BaiduMap baiduMap;
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	LinearLayout pagerLayout;
	ViewPager pager;
	private LocationPagerAdapter pagerAdapter;
	private ArrayList locationItems;
	public static String arriveType = "arrive";
	public static String leaveType = "leave";
	public static String missedType = "missed";
	public static String customerLocType = "customerloc";
	public VisitRecord visitInfo;
	
	public ChexiaoSalesLocationActivity() {
		super();
		// The highlighted marker uses z-index 600, while normal markers use their list index (0,
		// 1, 2 …). The highlight therefore draws on top while the list holds fewer than 600 items.
		// The field is final, so it is assigned here once.
		markerZIndex = 600;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 ActivityHelper.register(this);
		 
		 setContentView(R.layout.visit_senior_layout_location);
		
		 initTopBar();
		 initMap();
		 loadLocations();
	}

	@Override
	protected void onDestroy() {
		// Turns off the my-location layer before MapView.onDestroy releases the map, following the
		// Baidu map view lifecycle.
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}
	

	private void initTopBar() {

		ImageView back = (ImageView) findViewById(R.id.visit_topbar_img_left);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.visit_topbar_tv_center);
		title.setText("车销位置");
		
		TextView btnRight = (TextView) findViewById(R.id.visit_topbar_tv_right);
		btnRight.setVisibility(View.INVISIBLE);

	}


	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.visit_topbar_img_left:{
			back();
		}
			break;
		case R.id.id_visit_location_zoomin:
			// Zooms in only while below the map's maximum level, and re-enables zoom-out since
			// there is now room to zoom back. At the maximum, the zoom-in button is disabled and
			// stays disabled until a zoom-out click re-enables it.
			if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
				MapStatusUpdate zin = MapStatusUpdateFactory
						.zoomIn();
				baiduMap.animateMapStatus(zin);
				zoomOutButton.setEnabled(true);
			} else {
				ToastUtils.show(this, "已经放至最大！");
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.id_visit_location_zoomout:
			// Mirrors the zoom-in case: zooming out re-enables zoom-in, and reaching the minimum
			// level disables zoom-out.
			if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate zout = MapStatusUpdateFactory
						.zoomOut();
				baiduMap.animateMapStatus(zout);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
				ToastUtils.show(this, "已经缩至最小！");
			}
			break;
			}
	}
	
	private Marker selectedMarker;
	private BitmapDescriptor selectedIcon;
	private final int markerZIndex;
	
	/**
	 * Precondition: position is a valid index into locationItems. The previous highlight is
	 * removed first, so at most one highlighted marker exists. If the location string does not
	 * split into exactly two parts, or the raw coordinates fail the check below, no new marker is
	 * added and the old one is still gone. If the type matches none of the four constants,
	 * selectedIcon keeps whatever icon the previous call set.
	 */
	final void focusItem(int position){
		
		// remove old marker
		if (selectedMarker != null) {
			selectedMarker.remove();
		}
		
		// add marker
		ArrayList chars = new ArrayList();
		// Splits a "lat,lng" string such as "31.23,121.47" into ["31.23", "121.47"]. A value that
		// does not parse becomes 0 and is then rejected by the positivity check.
		com.welmerex.gaea.client.core.DisplayUtils.split(((LocationItem)locationItems.get(position)).location, ',', chars);
		if (chars.size() == 2) {
			double lat = com.welmerex.gaea.client.core.DisplayUtils.parseFloat((String)chars.get(0), 0f);
			double lng = com.welmerex.gaea.client.core.DisplayUtils.parseFloat((String)chars.get(1), 0f);

			// The converted pair is read as result[0] = latitude and result[1] = longitude when
			// building the LatLng.
			double[] result = CoordinateConverter2.convert(lat, lng, 3);

			// the raw coordinates decide whether the point is usable
			if(!(lat > 0 && lng > 0))
				return;
			
			LatLng point = new LatLng(result[0], result[1]);
			if(arriveType.equals(((LocationItem)locationItems.get(position)).type))
				selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_arrive_b);
			else if(leaveType.equals(((LocationItem)locationItems.get(position)).type))
				selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_leave_b);
			else if(missedType.equals(((LocationItem)locationItems.get(position)).type))
				selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_missied_b);
			else if (customerLocType.equals(((LocationItem)locationItems.get(position)).type)) {
				selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_little_mark_select_icon);
			}
			
			OverlayOptions mCustomOverLayOptions = new MarkerOptions().position(point).icon(selectedIcon).zIndex(markerZIndex);
			
			selectedMarker = (Marker)baiduMap.addOverlay(mCustomOverLayOptions);
			
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
	        // Pans the map so the newly focused point is centred, keeping the current zoom.
	        baiduMap.animateMapStatus(msu);
		}
	
        
	}

	private void initMap() {
		
		zoomInButton = (ImageView) findViewById(R.id.id_visit_location_zoomin);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (ImageView) findViewById(R.id.id_visit_location_zoomout);
		zoomOutButton.setOnClickListener(this);
		
		pagerLayout = (LinearLayout) findViewById(R.id.id_visit_location_laypager);
		pager = (ViewPager) findViewById(R.id.id_visit_location_pager);
		// Keeps up to three pages on each side of the current one alive, and puts a 5 dp gap,
		// converted to pixels, between cards.
		pager.setOffscreenPageLimit(3);
		pager.setPageMargin(com.welmerex.gaea.client.core.DisplayUtils.dipToPx(5));
		// Returning true consumes touches that land on the pager's container itself, so they stop
		// there instead of falling through to the views beneath it.
		pagerLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
			
		});
		// This one list instance is shared with the adapter; loadLocations later adds to it and
		// notifies the adapter, so the list must not be replaced.
		locationItems = new ArrayList();
		pagerAdapter = new LocationPagerAdapter(this, locationItems);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Guards against a selected page index beyond the current list before focusing it.
				if(locationItems != null && locationItems.size() > position){
					focusItem(position);
				}
			}
		});
		
		mapView = (MapView) findViewById(R.id.id_visit_location_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
        // Starts at zoom level 16; the zoom buttons then step from there within the map's min/max
        // bounds.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(msu);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		
		BitmapDescriptor currentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.cm_mylocation_icon);
		// NORMAL mode does not make the camera follow the user; true enables the direction arrow,
		// and the custom icon replaces the default location dot.
		MyLocationConfiguration config = new MyLocationConfiguration(
				LocationMode.NORMAL, true, currentMarker);
		baiduMap.setMyLocationConfigeration(config);

		baiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				
			}
		});
	}

	private void loadLocations() {
		
		// Reads the record from extra "info" and the event kind from extra "type". The resulting
		// list depends on the type: "arrive" gives arrive (selected) plus leave if leaveTime is
		// set; "leave" gives arrive if arriveTime is set, then leave (selected); "missed" gives
		// only missed (selected); any other type gives no event item. For example, "leave" with
		// both times and a valid customer location yields [arrive, leave*, customer], and the
		// pager opens on index 1.
		visitInfo = (VisitRecord)getIntent().getSerializableExtra("info");
		String type = getIntent().getStringExtra("type");
		if(visitInfo != null){
			if(arriveType.equals(type)){
				LocationItem item = new LocationItem();
				item.title = visitInfo.arriveTitle;
				item.address = visitInfo.arriveAddress;
				item.location = visitInfo.arriveLocation;
				item.time = visitInfo.arriveTime;
				item.type = arriveType;
				item.selected = true;
				locationItems.add(item);
				
				if(!TextUtils.isEmpty(visitInfo.leaveTime)){
					item = new LocationItem();
					item.title = visitInfo.leaveTitle;
					item.address = visitInfo.leaveAddress;
					item.location = visitInfo.leaveLocation;
					item.time = visitInfo.leaveTime;
					item.type = leaveType;
					locationItems.add(item);
				}
			}else{
				if(leaveType.equals(type)){
					if(!TextUtils.isEmpty(visitInfo.arriveTime)){
						LocationItem item = new LocationItem();
						item.title = visitInfo.arriveTitle;
						item.address = visitInfo.arriveAddress;
						item.location = visitInfo.arriveLocation;
						item.time = visitInfo.arriveTime;
						item.type = arriveType;
						locationItems.add(item);
					}
					
					LocationItem item = new LocationItem();
					item.title = visitInfo.leaveTitle;
					item.address = visitInfo.leaveAddress;
					item.location = visitInfo.leaveLocation;
					item.time = visitInfo.leaveTime;
					item.type = leaveType;
					item.selected = true;
					locationItems.add(item);
				}else if(missedType.equals(type)){
					LocationItem item = new LocationItem();
					item.title = visitInfo.missedTitle;
					item.address = visitInfo.missedAddress;
					item.location = visitInfo.missedLocation;
					item.time = visitInfo.missedTime;
					item.type = missedType;
					item.selected = true;
					locationItems.add(item);
				}
			}
			
			//customer loc
			if(VisitPositionHelper.isValidLocation(visitInfo.customerLocation)){
				LocationItem item = new LocationItem();
				item.id = visitInfo.id;
				item.address = visitInfo.customerAddress;
				item.location = visitInfo.customerLocation;
				item.type = customerLocType;
				locationItems.add(item);
			}
		}
		// Called even when no record was passed, so the pager shows an empty list.
		pagerAdapter.notifyDataSetChanged();
		
		//draw marker
		markers = new ArrayList();
		if(locationItems != null && locationItems.size() > 0){
			int highindex = -1;
			ArrayList chars;
			// Items whose location cannot be parsed are skipped, but each drawn marker still uses
			// i as its z-index. That keeps z-index equal to list and pager position even when an
			// earlier item is skipped.
			for(int i=0; i<locationItems.size(); i++){
				
				chars = new ArrayList();
				com.welmerex.gaea.client.core.DisplayUtils.split(((LocationItem)locationItems.get(i)).location, ',', chars);
				if (chars.size() == 2) {
					double lat = com.welmerex.gaea.client.core.DisplayUtils.parseFloat((String)chars.get(0), 0f);
					double lng = com.welmerex.gaea.client.core.DisplayUtils.parseFloat((String)chars.get(1), 0f);
					
					double[] result = CoordinateConverter2.convert(lat, lng, 3);
					
					// the raw coordinates decide whether the point is usable
					if(!(lat > 0 && lng > 0))
						continue;
					
					LatLng point = new LatLng(result[0], result[1]);
					BitmapDescriptor bitmap = null;
					if(arriveType.equals(((LocationItem)locationItems.get(i)).type))
						bitmap = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_arrive_y);
					else if(leaveType.equals(((LocationItem)locationItems.get(i)).type))
						bitmap = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_leave_y);
					else if(missedType.equals(((LocationItem)locationItems.get(i)).type))
						bitmap = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_missied_y);
					else if (customerLocType.equals(((LocationItem)locationItems.get(i)).type)) {
						bitmap = BitmapDescriptorFactory.fromResource(R.drawable.cm_maplable_location_marked_icon);
						
						// Reads the radius from the "senorvisit" settings map, key
						// "cust_visit_position_distance". A missing map, missing key or unparsable
						// text becomes 0, and no circle is drawn. For "500", a 500-metre circle is
						// drawn around the customer point.
						HashMap shared = (HashMap)LoginDataManager.getInstance().getSettings(ExmobiApp.getInstance().getApplicationContext()).get("senorvisit");
						String ptr = shared != null ? (String)shared.get("cust_visit_position_distance") : "";
						int dist = com.welmerex.gaea.client.core.DisplayUtils.parseInt(ptr, 0);
						if (dist > 0) {
							//circle
							OverlayOptions ooCircle = new CircleOptions().fillColor(0x260046ff)
								    .center(point).stroke(new Stroke(3, 0x66707be0))
								    .radius(dist);
							baiduMap.addOverlay(ooCircle);
						}
					}
					// The title holds the raw location string, which the click listener re-splits
					// as a validity check, and zIndex(i) is how a tapped marker maps back to its
					// pager position.
					OverlayOptions mCustomOverLayOptions = new MarkerOptions().position(point).icon(bitmap).zIndex(i).title(((LocationItem)locationItems.get(i)).location);
					
					baiduMap.addOverlay(mCustomOverLayOptions);
					markers.add(mCustomOverLayOptions);
					
					// Only drawn items can become the initial focus; a selected item without
					// usable coordinates leaves highindex at -1, so nothing is focused.
					if(((LocationItem)locationItems.get(i)).selected)
						highindex = i;
				}
			}
			// focusItem is called directly because setCurrentItem to the page already shown, such
			// as index 0, does not fire onPageSelected. When it does fire, focusItem runs twice,
			// and the second call replaces the first marker.
			if(highindex >= 0){
				pager.setCurrentItem(highindex);
				focusItem(highindex);
			}
			
			baiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					final ArrayList chars = new ArrayList();
					com.welmerex.gaea.client.core.DisplayUtils.split((String)marker.getTitle(), ',', chars);
					if (chars.size() == 2) {
						// The marker's z-index is its list position, so the tap both highlights
						// that item and moves the pager to its card. Returning true marks the tap
						// as handled.
						focusItem((int)marker.getZIndex());
						pager.setCurrentItem((int)marker.getZIndex());
						chars.clear();
					}
					return true;
				}
			});
			
		}
	}
	List markers;
}
