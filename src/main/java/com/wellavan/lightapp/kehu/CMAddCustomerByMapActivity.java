/*
 * Lets the user pick a customer location on a Baidu map and returns its name, address, coordinates
 * and province, city and district to the caller. onCreate starts device location. A successful fix
 * centres the map and reverse-geocodes it, and onGetReverseGeoCodeResult fills the list with a
 * first "current place" item plus nearby POIs. A touch sets mapTouched, so the next finished map
 * move reverse-geocodes the new centre, while programmatic moves clear it first. A place chosen in
 * the search screen is kept in pickedPoi and applied when the window regains focus. Confirming
 * converts the selected item to GCJ coordinates and finishes with it as the result.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.MapAddressListAdapter;
import com.wellavan.lightapp.kehu.model.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class CMAddCustomerByMapActivity extends WqBaseActivity implements 
		View.OnClickListener, AdapterView.OnItemClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener, OnGetGeoCoderResultListener{
	
	/**
	 * Request code for the POI search screen; onActivityResult accepts only results carrying this
	 * code.
	 */
	private static final int REQUEST_CODE = 121;
	
	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationService locator;
	private LocationInfo currentLocation;
	private LocationListener locationListener;
	
	private GeoCoder geoCoder;
	
	private MapAddressListAdapter poiAdapter;
	private ListView resultList;
	
	private RelativeLayout searchLayout;
	private ImageView centerIcon,centerShadow;
	private Button relocateButton;
	private ImageButton zoomInButton,zoomOutButton;
	private RelativeLayout centerLayout;
	
	private TextView rightTitleText;
	private ImageView leftTopbarImage;
	
	private Animation bounceAnimation;
	private List<PoiItem> poiList;
	
	private Marker centerMarker;
	/**
	 * Marker image shared by every centre marker added on map moves, list picks and search
	 * results.
	 */
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_addcustomer_bymap_mark);
	/**
	 * True after a location fix has placed the map, false after a drag or search pick. It decides
	 * whether tapping list item 0 adds a marker or keeps the fix-style 3dp shadow.
	 */
	private boolean locationPending;
	/**
	 * Set on touch-down and cleared before every programmatic map move, so only user-driven moves
	 * trigger a reverse geocode in onMapStatusChangeFinish.
	 */
	private boolean mapTouched;
	/**
	 * Name given to the synthetic first list item. On confirm, an item with this name is returned
	 * with an empty name.
	 */
	public static final String locationLabel = ExmobiApp.getInstance().getString(R.string.location_position);
	
	/**
	 * Place returned by the search screen. It stays set until the next reverse-geocode result puts
	 * it first in the list and then clears it.
	 */
	private PoiItem pickedPoi;
	/**
	 * Set in onActivityResult so the map update happens in onWindowFocusChanged, after returning
	 * to this screen.
	 */
	private boolean pendingPoiResult = false;

	/**
	 * Must run before initViews, which attaches poiAdapter to the list. Geocoder callbacks are
	 * delivered to this activity.
	 */
	private void initData() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.cm_bounce);
		poiList = new ArrayList<PoiItem>();
		poiAdapter = new MapAddressListAdapter(this, poiList);
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.cm_topbar_tv_center);
		titleText.setText(getResources().getString(R.string.cm_add_customer_bymap));
		rightTitleText = (TextView) findViewById(R.id.cm_topbar_tv_right);
		rightTitleText.setText(getString(R.string.confirm_create));
		leftTopbarImage = (ImageView) findViewById(R.id.cm_topbar_img_left);
	
		searchLayout = (RelativeLayout) findViewById(R.id.search);
		relocateButton = (Button) findViewById(R.id.relocation);
		zoomInButton = (ImageButton) findViewById(R.id.zoomin);
		zoomOutButton = (ImageButton) findViewById(R.id.zoomout);
		centerIcon = (ImageView) findViewById(R.id.center_iv);
		centerShadow = (ImageView) findViewById(R.id.center_iv_shadow);
		centerLayout = (RelativeLayout) findViewById(R.id.center_ll);
		resultList = (ListView) findViewById(R.id.lv);
		resultList.setAdapter(poiAdapter);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		// Opens the map at zoom level 15.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
		baiduMap.setMapStatus(mapStatusUpdate);
		
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setOnMapTouchListener(this);
		baiduMap.setOnMapStatusChangeListener(this);
		
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		// My-location layer in NORMAL mode with direction shown and a custom icon. The location
		// data itself is set on a successful fix.
		MyLocationConfiguration mConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
		baiduMap.setMyLocationConfigeration(mConfig);
		
	}

	private void bindListeners() {
		leftTopbarImage.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		relocateButton.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		rightTitleText.setOnClickListener(this);
	}
	
	/**
	 * Reuses the listener and the service across calls, so the relocate button restarts the same
	 * LocationService. The timeout is 10 * 1000 = 10000 ms.
	 */
	private void startLocating() {
		if(locationListener == null) {
			locationListener = new LocationListener();
		}
		if(locator == null) {
			locator = new LocationService(locationListener);
		}
		locator.loadProviderSetting(this);
		
		locator.setTimeoutMillis(10*1000);
		
		locator.start(this);
		locator.startLocating();
	}
	
	private void stopLocating() {
		if(locator != null) {
			locator.stopLocating();
		}
	}
	
	/**
	 * Clears only the first selected item it finds, relying on at most one item being selected at
	 * a time.
	 */
	private void clearPickedState()
	{
		for(int i = 0;i<poiList.size();i++)
		{
			if(poiList.get(i).selected)
			{
				poiList.get(i).selected = false;
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for REQUEST_CODE with data is taken; anything else leaves pickedPoi
		// unchanged.
		if(resultCode == RESULT_OK&&requestCode == REQUEST_CODE&&data!=null)
		{
			pickedPoi = (PoiItem) data.getSerializableExtra("cmPoiInfo");
			pendingPoiResult = true;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;
		// Confirm: the first selected item is returned. If no item is selected the screen stays
		// open.
		case R.id.cm_topbar_tv_right:
			if(poiList!=null && poiList.size()>0) {
				for (int i = 0; i < poiList.size(); i++) {
					if(poiList.get(i).selected) {
					    PoiItem poi = poiList.get(i);
					    // bd09ToGcj takes longitude then latitude and returns latitude in [0] and
					    // longitude in [1]. The item in poiList is overwritten with the converted
					    // values.
					    double[] temp = CoordUtil.bd09ToGcj(poi.longitude,poi.latitude);
                        poi.latitude = temp[0];
                        poi.longitude = temp[1];
					    if(locationLabel.equals(poi.name))
                        {
                            poi.name = "";//如果所在位置，则设置为空
                        }
					    
					    if(poi != null)
						{
							Intent intent = new Intent();
							intent.putExtra("customer_name", poi.name);
							intent.putExtra("customer_address", poi.address);
							intent.putExtra("customer_latitude", poi.latitude);
							intent.putExtra("customer_longitude", poi.longitude);
							intent.putExtra("province", poi.extraOne);
							intent.putExtra("city", poi.extraTwo);
							intent.putExtra("district", poi.extraThree);
							setResult(RESULT_OK,intent);
						}
						back();
						break;
					} 
				}
			}
			
			
			break;
		case R.id.relocation:
			startLocating();
			break;
		case R.id.search:
			if(currentLocation != null)
			{
				Intent it = new Intent(this, CMPoiSearchActivity.class);
				// Search needs a location fix; until one arrives this tap does nothing. The fix is
				// converted to Baidu coordinates for the search screen.
				double[] temp = CoordUtil.convertToBaidu(currentLocation.getLatitude(),currentLocation.getLongitude(), currentLocation.getLocType());
				it.putExtra("lat", temp[0]);
				it.putExtra("lng", temp[1]);
				startActivityForResult(it, REQUEST_CODE);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.zoomin:
			// Pressing zoom-in at the maximum level disables it, and any zoom-out re-enables it;
			// zoom-out mirrors this at the minimum level.
			if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
				MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(update);
				zoomOutButton.setEnabled(true);
			} else {
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.zoomout:
			if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(update);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_addcustomerbymap);
		// Data, then views, then listeners, then location: each step uses objects the previous one
		// created.
		initData();
		initViews();
		bindListeners();
		startLocating();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the location service, geocoder and map view before the base teardown.
		if(locator!=null) {
			locator.destroy();
		}
		if(geoCoder!=null) {
			geoCoder.destroy();
		}
		if(mapView!=null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// The list is rebuilt from scratch on each reverse-geocode result.
		poiList.clear();
		PoiItem defItem = null;
		ReverseGeoCodeResult.AddressComponent add = null;
		//插入首条数据（当前所在地点）
		//如果有从搜索中带过来的信息
		if(this.pickedPoi!=null){
			// A search pick is reused as the selected first item, and the geocoder's address
			// detail is kept for labelling nearby POIs.
			defItem = this.pickedPoi;
			defItem.selected = true;
			poiList.add(defItem);
			if(arg0!=null) {
				add = arg0.getAddressDetail();
			}
		}else{
			// Without a search pick, the "current place" item is added only when the result has a
			// location. A failed geocode can therefore leave the list empty.
			defItem = new PoiItem();
			defItem.name = locationLabel;
			if(arg0!=null&&arg0.getLocation()!=null)
			{
				add = arg0.getAddressDetail();
				defItem.extraOne = add.province;//省
				defItem.extraTwo = add.city;    //市
				defItem.extraThree = add.district;//区
				defItem.address = arg0.getAddress();
				defItem.latitude = arg0.getLocation().latitude;
				defItem.longitude = arg0.getLocation().longitude;
				defItem.selected = true;
				poiList.add(defItem);
			}
		}
		// A non-empty list means defItem was added, so it is not null here. The fix is then
		// overwritten with the first item's address and GCJ coordinates.
		if(currentLocation!=null && !poiList.isEmpty()) {
			currentLocation.setAddress(defItem.address);
		    double[] temp = CoordUtil.bd09ToGcj(defItem.longitude,defItem.latitude);
			currentLocation.setLatitude(temp[0]);
			currentLocation.setLongitude(temp[1]);
			currentLocation.city = defItem.extraTwo;
			currentLocation.district = defItem.extraThree;
			currentLocation.province = defItem.extraOne;
		}
		List<PoiItem> temp = new ArrayList<PoiItem>();
		if(arg0!=null && arg0.getPoiList() != null) {
			for (PoiInfo poiInfo : arg0.getPoiList()) {
				// POIs named like the search pick are dropped so the picked place is not listed
				// twice.
				if(this.pickedPoi!=null&&this.pickedPoi.name!=null&&this.pickedPoi.name.equals(poiInfo.name)){
					//过滤掉跟所在位置相同的数据
				}else{
					PoiItem info = new PoiItem(poiInfo);
					info.selected = false;
					// Nearby POIs inherit province, city and district from the geocoded centre.
					if(add!=null){
					    info.extraOne = add.province;
						info.extraTwo = add.city;
						info.extraThree = add.district;
					}
					temp.add(info);
				}
			}
		}
		//将所在位置和附近位置数据合并
		poiList.addAll(temp);
		// Cleared so a later geocode, such as after a drag, builds the synthetic current-place
		// item again.
		this.pickedPoi = null;
		poiAdapter.notifyDataSetChanged();
		resultList.smoothScrollToPosition(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Moves the map to the tapped item. mapTouched is cleared first so this move does not
		// reverse-geocode and replace the list.
		PoiItem item = poiList.get(position);
		clearPickedState();
		item.selected = true;
		mapTouched = false;
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(item.latitude, item.longitude));
		baiduMap.animateMapStatus(mapStatusUpdate);
		if(centerMarker!=null) {
			centerMarker.remove();
		}
		// Item 0 right after a location fix gets no marker and a 3dp shadow, matching the layout
		// onLocationSuccess sets. Any other case adds a marker with a 17dp shadow.
		if(position==0) {
			if(locationPending) {
				centerShadow.setPadding(0, 0, 0, StringUtils.dp2px(CMAddCustomerByMapActivity.this, 3.0F));
			} else {
				MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(item.latitude, item.longitude)).icon(markerIcon);
				centerMarker = (Marker) baiduMap.addOverlay(markerOptions);
				centerShadow.setPadding(0, 0, 0, StringUtils.dp2px(CMAddCustomerByMapActivity.this, 17.0F));
			}
		} else {
			MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(item.latitude, item.longitude)).icon(markerIcon);
			centerMarker = (Marker) baiduMap.addOverlay(markerOptions);
			centerShadow.setPadding(0, 0, 0, StringUtils.dp2px(CMAddCustomerByMapActivity.this, 17.0F));
		}
		centerIcon.startAnimation(bounceAnimation);
		poiAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// Only a move started by a touch reaches here. The new centre is geocoded, a marker is
		// placed, and both flags are cleared.
		if(mapTouched){
			LatLng latLng = arg0.target;
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			centerIcon.startAnimation(bounceAnimation);
			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(markerIcon);
			centerMarker = (Marker) baiduMap.addOverlay(markerOptions);
			centerShadow.setPadding(0, 0, 0, StringUtils.dp2px(CMAddCustomerByMapActivity.this, 17.0F));
			locationPending = false;
			mapTouched = false;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
		
	}

	@Override
	public void onTouch(MotionEvent arg0) {
		// Touch-down removes the current marker so it does not stay behind while the map is
		// dragged.
		switch (arg0.getAction()) { 
        case MotionEvent.ACTION_DOWN:
        	mapTouched = true;
			if(centerMarker!=null) {
				centerMarker.remove();
			}
            break;
		} 
	}
	
	/**
	 * Receives results from LocationService. Both outcomes stop location updates.
	 */
	class LocationListener implements LocationCallback {

		@Override
		public void onLocationFailed() {
			stopLocating();
		}

		@Override
		public void onLocationSuccess(LocationInfo arg0) {
			stopLocating();
			
			// The callback's info is copied into the field that search and geocode results read
			// later.
			currentLocation = new LocationInfo(arg0);
			
			// convertToBaidu returns latitude in [0] and longitude in [1], which are used for the
			// my-location dot and the camera.
			double[] temp = CoordUtil.convertToBaidu(currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getLocType());
			MyLocationData locData = new MyLocationData.Builder().accuracy((float) 
					currentLocation.getRadius()).direction(100).latitude(temp[0]).longitude(temp[1]).build();
			//设置定位数据
			baiduMap.setMyLocationData(locData);
			//更新地图状态，将地图移动到所在位置
			LatLng latLng = new LatLng(temp[0], temp[1]);
			// Cleared before animating so the camera move does not count as a user drag.
			mapTouched = false;
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.animateMapStatus(mapStatusUpdate);
			
			if(centerMarker!=null) {
                centerMarker.remove();
            }
            centerShadow.setPadding(0, 0, 0, StringUtils.dp2px(CMAddCustomerByMapActivity.this, 3.0F));
            centerLayout.setVisibility(View.VISIBLE);
            centerIcon.startAnimation(bounceAnimation);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            
            // Marks the view as fix-placed, which changes how tapping item 0 is drawn.
            locationPending = true;
            
			stopLocating();
		}
		
	}
	
	
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //当点击搜索界面进入的时候，直接选取第一个地方为中心点
        if(this.pendingPoiResult){
        	this.pendingPoiResult = false;
        	if(this.pickedPoi!=null){
        		if(centerMarker!=null) {
        			centerMarker.remove();
        		}
        		LatLng latLng = new LatLng(this.pickedPoi.latitude, this.pickedPoi.longitude);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    			mapTouched = false;
    			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
    			baiduMap.animateMapStatus(mapStatusUpdate);
    			centerIcon.startAnimation(bounceAnimation);
    			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(markerIcon);
    			centerMarker = (Marker) baiduMap.addOverlay(markerOptions);
    			centerShadow.setPadding(0, 0, 0, StringUtils.dp2px(CMAddCustomerByMapActivity.this, 17.0F));
    			locationPending = false;
        	}
        }
    }
	
	
}
