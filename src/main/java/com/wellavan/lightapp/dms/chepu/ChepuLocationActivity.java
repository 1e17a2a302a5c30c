/*
 * Shows the places tied to one visit on a Baidu map, with a swipeable pager of location cards
 * beneath it. onCreate must run initTopBar, initMap and then loadData in that order, because
 * initMap creates infoList, the adapter, the pager and baiduMap, and loadData fills them. loadData
 * builds infoList from the VisitPlan in the "info" extra and the "type" extra. It then draws one
 * marker per usable point and picks the item marked selected. showMarker keeps a single highlight
 * marker on the chosen item, with its own icon and a higher z-index, and pans the map to it. The
 * zoom buttons step the map one level at a time and disable themselves once a press finds the map
 * already at a limit.
 */
package com.wellavan.lightapp.dms.chepu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.model.VisitLocationItem;
import com.wellavan.lightapp.visit.model.VisitLocationPagerAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：拜访位置地图页面
 */
public class ChepuLocationActivity extends WqBaseActivity implements View.OnClickListener {

	private MapView mapView;
	BaiduMap baiduMap;
	ViewPager pager;
	LinearLayout pagerLayout;
	private VisitLocationPagerAdapter adapter;
	private ImageView zoomInButton, zoomOutButton;

	/**
	 * Last icon chosen by showMarker; if a later item's type matches none of the four known types,
	 * this previous icon is reused.
	 */
	private BitmapDescriptor icon; //覆盖物图标
	/**
	 * The single highlight marker; showMarker removes it before adding a new one, so at most one
	 * exists at a time.
	 */
	private Marker marker; //地图覆盖物
	/**
	 * Kept above every per-item marker, because loadData gives each of those a z-index equal to
	 * its list position (0, 1, 2 and so on).
	 */
	private final int markerZIndex = 600; //marker层级

	public VisitPlan visitInfo;
	private ArrayList<VisitLocationItem> infoList;
	/**
	 * These four values are written into VisitLocationItem.locationType, and the first three are
	 * also matched against the intent's "type" extra.
	 */
	public static String arriveType = "arrive";
	public static String leaveType = "leave";
	public static String missedType = "missed";
	public static String customerLocType = "customerloc";
	
	/**
	 * Marker options added by loadData, in list order but only for points that passed the checks,
	 * so an index here need not match the same index in infoList.
	 */
	List<OverlayOptions> overlayOptions;



	/**
	 * 初始化顶部视图
	 */
	private void initTopBar(){
		((ImageView)findViewById(R.id.visit_topbar_img_left)).setOnClickListener(this);
		((TextView)findViewById(R.id.visit_topbar_tv_center)).setText(getString(R.string.chepu_str_location));
		
		// INVISIBLE rather than GONE keeps the title bar's layout space.
		TextView rightText = (TextView)findViewById(R.id.visit_topbar_tv_right);
		rightText.setVisibility(View.INVISIBLE);
	}

	/**
	 * 定位到pos位置
	 * @param pos
	 */
	final void showMarker(int pos) {
		// Removing first means a call whose point fails the checks below leaves no highlight on
		// the map at all.
		if(marker != null) {
			marker.remove();
		}

		ArrayList<String> loc = new ArrayList<String>();
		// location is expected as "lat,lng"; any string that does not split into exactly two parts
		// is skipped.
		StringUtils.split(infoList.get(pos).location, ',', loc);
		if(loc.size() == 2) {
			// An unparsable part becomes 0, and the lat > 0 && lng > 0 test below then rejects the
			// point; zero or negative raw values are rejected the same way.
			double lat = StringUtils.parseFloat(loc.get(0), 0f);
			double lng = StringUtils.parseFloat(loc.get(1), 0f);

			// Converted with the same CoordUtil call and argument that loadData uses, so the
			// highlight lands exactly on the list marker.
			double[] pt = CoordUtil.convertToBaidu(lat, lng, 3);
			if(lat > 0 && lng > 0) {
				LatLng point = new LatLng(pt[0], pt[1]);
				// The icon is picked from locationType; an item matching no branch keeps whatever
				// this.icon already held.
				if(arriveType.equals(infoList.get(pos).locationType)) {
					this.icon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_arrive_b);
				} else if(leaveType.equals(infoList.get(pos).locationType)) {
					this.icon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_leave_b);
				} else if(missedType.equals(infoList.get(pos).locationType)) {
					this.icon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_missied_b);
				} else if(customerLocType.equals(infoList.get(pos).locationType)) {
					this.icon = BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_little_mark_select_icon);
				}

				// zIndex 600 keeps this marker drawn over the list markers at the same spot.
				MarkerOptions option = new MarkerOptions()
				.position(point)
				.icon(this.icon)
				.zIndex(markerZIndex);
				marker = (Marker) baiduMap.addOverlay(option);
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
				// Animates the pan so the selected point is centred, keeping the current zoom.
				baiduMap.animateMapStatus(update);
			}
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		zoomInButton = (ImageView)findViewById(R.id.id_visit_location_zoomin);
		zoomInButton.setOnClickListener(this);

		zoomOutButton = (ImageView)findViewById(R.id.id_visit_location_zoomout);
		zoomOutButton.setOnClickListener(this);

		pagerLayout = (LinearLayout)findViewById(R.id.id_visit_location_laypager);
		pager = (ViewPager)findViewById(R.id.id_visit_location_pager);
		// ViewPager keeps up to three pages on each side of the current one built; the 5dp page
		// gap is converted to pixels.
		pager.setOffscreenPageLimit(3);
		pager.setPageMargin(StringUtils.dip2px(5));

		pagerLayout.setOnTouchListener(new LocationTouchListener(this));
		// The same list object is handed to the adapter; loadData fills this list and then calls
		// notifyDataSetChanged.
		infoList = new ArrayList<VisitLocationItem>();
		adapter = new VisitLocationPagerAdapter(this, infoList);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ChepuLocationPageChangeListener(this));

		//获取地图控件引用
		mapView = (MapView)findViewById(R.id.id_visit_location_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Starting zoom level 16, before any marker is shown.
		MapStatusUpdate u1 = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(u1);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		// The my-location layer uses NORMAL mode with direction enabled and a custom icon;
		// setMyLocationEnabled above must be on for it to draw.
		MyLocationConfiguration config = new MyLocationConfiguration(
		MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
		baiduMap.setMyLocationConfigeration(config);
		baiduMap.setOnMapLoadedCallback(new ChepuLocationMapLoadedCallback(this));
	}

	/**
	 * 加载显示数据
	 */
	private void loadData() {
		// If "info" is missing, infoList stays empty, no markers are drawn and no marker-click
		// listener is set.
		visitInfo = (VisitPlan)getIntent().getSerializableExtra("info");
		String type = getIntent().getStringExtra("type");
		if(visitInfo != null) {
			// Arrive case: the arrival card is selected, and a leave card follows only when
			// leaveTime is non-empty.
			if(arriveType.equals(type)) { //拜访到达
				VisitLocationItem item = new VisitLocationItem();
				item.title = visitInfo.arriveName;
				item.address = visitInfo.arriveAddress;
				item.location = visitInfo.arriveLocation;
				item.time = visitInfo.arriveTime;
				item.locationType = arriveType; //到达
				item.selected = true;
				infoList.add(item);

				if(!TextUtils.isEmpty(visitInfo.leaveTime)) { //离开点
					item = new VisitLocationItem();
					item.title = visitInfo.leaveCustomerName;
					item.address = visitInfo.leaveAddress;
					item.location = visitInfo.leaveLocation;
					item.time = visitInfo.leaveTime;
					item.locationType = leaveType; //离开
					infoList.add(item);
				}
			} else if(leaveType.equals(type)) { //拜访离开
				if(!TextUtils.isEmpty(visitInfo.arriveTime)) { //到达点
					VisitLocationItem item = new VisitLocationItem();
					item.title = visitInfo.arriveName;
					item.address = visitInfo.arriveAddress;
					item.location = visitInfo.arriveLocation;
					item.time = visitInfo.arriveTime;
					item.locationType = arriveType; //到达
					infoList.add(item);
				}

				VisitLocationItem item = new VisitLocationItem();
				item.title = visitInfo.leaveCustomerName;
				item.address = visitInfo.leaveAddress;
				item.location = visitInfo.leaveLocation;
				item.time = visitInfo.leaveTime;
				item.locationType = leaveType; //离开
				item.selected = true;
				infoList.add(item);
			} else if(missedType.equals(type)) { //错访
				VisitLocationItem item = new VisitLocationItem();
				item.title = visitInfo.missedCustomerName;
				item.address = visitInfo.missedAddress;
				item.location = visitInfo.missedLocation;
				item.time = visitInfo.missedTime;
				item.locationType = missedType; //错访
				item.selected = true;
				infoList.add(item);
			}

			// The customer's own location is always appended last when valid and is never
			// selected.
			if (VisitUtils.isValidLocation(visitInfo.customerLocation)) { //用户定位
				VisitLocationItem item = new VisitLocationItem();
				item.customerName = visitInfo.customerName;
				item.address = visitInfo.customerAddress;
				item.location = visitInfo.customerLocation;
				item.locationType = customerLocType;
				infoList.add(item);
			}
		}

		adapter.notifyDataSetChanged();

		// Rebuilt on each load; it receives only the markers actually added.
		overlayOptions = new ArrayList<OverlayOptions>();
		if(infoList != null && infoList.size() > 0) {
			// -1 means no selected item has a drawable point; the loop keeps the last selected
			// index it reaches.
			int pos = -1;
			for(int i = 0; i < infoList.size(); i ++) {
				ArrayList<String> loc = new ArrayList<String>();
				StringUtils.split(infoList.get(i).location, ',', loc);
				if(loc.size() == 2) {
					double lat = StringUtils.parseFloat(loc.get(0), 0f);
					double lng = StringUtils.parseFloat(loc.get(1), 0f);
					double[] pt = CoordUtil.convertToBaidu(lat, lng, 3);
					// The positivity test is on the raw parsed values, not on the converted point.
					if(lat > 0 && lng > 0) {
						LatLng point = new LatLng(pt[0], pt[1]);
						BitmapDescriptor icon = null;
						if(arriveType.equals(infoList.get(i).locationType)) {
							icon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_arrive_y);
						} else if(leaveType.equals(infoList.get(i).locationType)) {
							icon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_leave_y);
						} else if(missedType.equals(infoList.get(i).locationType)) {
							icon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_missied_y);
						} else if(customerLocType.equals(infoList.get(i).locationType)) {
							icon = BitmapDescriptorFactory.fromResource(R.drawable.cm_maplable_location_marked_icon);

							// The customer point also gets a circle whose radius comes from the
							// "senorvisit" login setting "cust_visit_position_distance"; a missing
							// map, missing key or unparsable value gives 0, and then no circle is
							// drawn.
							HashMap<String, HashMap<String, String>> allSettings = LoginConfig.getInstance().getParams(ExmobiApp.getInstance().getApplicationContext());
							HashMap<String, String> senorvisit_setting = allSettings.get("senorvisit");
							String cust_visit_position_distance = senorvisit_setting != null ? senorvisit_setting.get("cust_visit_position_distance") : "";
							int radius = StringUtils.parseInt(cust_visit_position_distance, 0);
							if(radius > 0) {
								//添加圆形区域显示
								OverlayOptions circleOverlay = new CircleOptions()
							    .fillColor(637552383)
							    .center(point)
							    .stroke(new Stroke(3, 1718647776))
							    .radius(radius);
								//在地图上添加Circle
								baiduMap.addOverlay(circleOverlay);
							}
						}

						// These list markers use z-index i, always below the highlight's 600.
						MarkerOptions option = new MarkerOptions()
						.position(point)
						.icon(icon)
						.zIndex(i);
						baiduMap.addOverlay(option);
						overlayOptions.add(option);
						// If the selected item's location is unusable, pos stays -1 and no page is
						// selected and no highlight is drawn.
						if (infoList.get(i).selected)
							pos = i;
					}
				}
			}

			// For type "arrive" with a leave time and a valid customer point, the list is [arrive,
			// leave, customer], pos is 0, and the pager opens on the first card.
			if(pos >= 0) {
				pager.setCurrentItem(pos);
				showMarker(pos);
			}

			// Only set when the list is non-empty.
			baiduMap.setOnMarkerClickListener(new ChepuLocationMarkerClickListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.visit_topbar_img_left: //返回
			back();
			break;
		case R.id.id_visit_location_zoomin: //放大
			// Zoom in only while below the map's maximum; each step re-enables zoom out, and a
			// press already at the maximum shows a toast and disables zoom in.
			if(baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(u);
				zoomOutButton.setEnabled(true);
			} else {
				CustomToast.showToast(ChepuLocationActivity.this, getString(R.string.has_zoom_to_max));
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.id_visit_location_zoomout: //缩小
			// Mirror of zoom in: a step re-enables zoom in, and a press already at the minimum
			// disables zoom out.
			if(baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(u);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
				CustomToast.showToast(ChepuLocationActivity.this, getString(R.string.has_zoom_to_min));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//无标题
		AppHelper.requestNoTitle(this);
		// The layout must be set before the init methods, because they look views up with
		// findViewById.
		setContentView(R.layout.visit_senior_layout_location);
		
		initTopBar();
		initMap();

		// loadData depends on the objects that initMap just created.
		loadData();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view's resources; the null check covers an onCreate that failed before
		// the map was found.
		if(mapView != null)
			mapView.onDestroy();
		super.onDestroy();
	}
}
