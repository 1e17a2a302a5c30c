/*
 * Shows the recorded check-in points of one visit (arrival, departure or missed visit) and the
 * customer's own location on a Baidu map, with a swipeable card pager listing the same points.
 * onCreate runs initTopBar, initMap and loadLocations in that order. initMap creates the map, the
 * shared item list and the pager adapter bound to that list. loadLocations then fills the list
 * from the Intent, draws one overview marker per plottable item and highlights the preselected
 * one. showItemOnMap swaps the single highlight marker and centres on it, then showMarkerPopup
 * builds the remark and photo bubble, whose thumbnail opens a photo preview through onClick.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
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
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.camera.CameraPreviewActivity;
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
import java.util.Map;

public class SeniorVisitLocationActivity extends WqBaseActivity implements View.OnClickListener{

	/**
	 * Type tags stored in each item's type field and compared with the Intent's "type" extra; they
	 * decide which records are loaded, which item starts selected and which icon a marker gets.
	 */
	public static String arriveType = "arrive";
	public static String leaveType = "leave";
	public static String missedType = "missed";
	public static String customerLocType = "customerloc";
	/**
	 * Read from the Intent's "info" extra in loadLocations; when it is null the list stays empty
	 * and no markers are drawn.
	 */
	public VisitPlan visitInfo;
	private MapView mapView;
	BaiduMap baiduMap;
	LinearLayout pagerLayout;
	ViewPager viewPager;
	private VisitLocationPagerAdapter pagerAdapter;
	/**
	 * The pager adapter holds this same list instance, so items added later appear once
	 * notifyDataSetChanged is called, and page i shows item i.
	 */
	private ArrayList<VisitLocationItem> locationItems;
	/**
	 * The single highlight marker from showItemOnMap; it is removed before a new one is added, so
	 * at most one exists at a time.
	 */
	private Marker currentMarker;
	/**
	 * Overview markers use their list index as z-index, so 600 keeps the highlight on top as long
	 * as there are fewer items than that.
	 */
	private final int markerZIndex = 600;
	/**
	 * Kept as a field across calls, so an item whose type matches none of the four tags reuses
	 * whatever icon was assigned last.
	 */
	private BitmapDescriptor markerIcon;
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	/**
	 * Holds options only for items whose coordinates were plotted, in list order, so when an item
	 * is skipped its positions no longer line up with locationItems positions.
	 */
	List<OverlayOptions> markerOptions;
	/**
	 * Set when the first bubble is shown and never cleared, so from then on the hide calls run
	 * whenever a new highlight or an empty bubble comes along.
	 */
	InfoWindow infoWindow;

	private void initTopBar() {
		((ImageView) findViewById(R.id.visit_topbar_img_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.visit_topbar_tv_center)).setText(getString(R.string.visit_location));
		((TextView) findViewById(R.id.visit_topbar_tv_right)).setVisibility(View.INVISIBLE);
	}

	/**
	 * Highlights item index. It hides any open bubble and removes the old highlight. It splits a
	 * location such as "31.23,121.47" into two parts, converts them with CoordUtil, adds a marker
	 * with the type's icon at z-index 600, animates the map centre there and opens the bubble. A
	 * location that does not split into exactly two parts, or whose parsed latitude or longitude
	 * is not above zero, draws nothing and leaves no highlight. Unparsable text parses as 0.
	 */
	final void showItemOnMap(int index) {
		if (infoWindow != null) {
			baiduMap.hideInfoWindow();
		}
		if (currentMarker != null) {
			currentMarker.remove();
		}
		ArrayList<String> locationCoord = new ArrayList<String>();
		StringUtils.split(locationItems.get(index).location, ',', locationCoord);
		if (locationCoord.size() == 2) {
			double lat = StringUtils.parseFloat(locationCoord.get(0), 0f);
			double lng = StringUtils.parseFloat(locationCoord.get(1), 0f);
			// The conversion runs before the sign check, but its result is used only when both raw
			// values are positive.
			double[] baidudouble = CoordUtil.convertToBaidu(lat, lng, 3);
			if (lat > 0 && lng > 0) {
				LatLng point = new LatLng(baidudouble[0], baidudouble[1]);
				if(arriveType.equals(locationItems.get(index).type)){
					markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_arrive_b);
				}else if(leaveType.equals(locationItems.get(index).type)){
					markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_leave_b);
				}else if(missedType.equals(locationItems.get(index).type)){
					markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_missied_b);
				}else if(customerLocType.equals(locationItems.get(index).type)){
					markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_little_mark_select_icon);
				}
				OverlayOptions ooA = new MarkerOptions().position(point)
						.icon(markerIcon).zIndex(markerZIndex); 
				currentMarker = (Marker) (baiduMap.addOverlay(ooA));
				MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(point);
				baiduMap.animateMapStatus(status);

				showMarkerPopup(currentMarker, index);
			}
		}
	}
	
	/**
	 * Builds the bubble for item index and anchors it at the marker. The remark goes in a
	 * scrolling text view reset to the top. photoPaths is split on commas; the first path is
	 * resolved to a URL for the thumbnail. Every path becomes a map of image_id (its position) and
	 * resolved path, attached as the thumbnail's tag for onClick. With "a.jpg,b.jpg" the count
	 * text is formatted with 2. Always returns false.
	 */
	final boolean showMarkerPopup(Marker marker, int index) {
		// 初始化气泡显示内容
		View view = LayoutInflater.from(this).inflate(
				R.layout.wq_newkaoqin_map_point_pop, null);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.wnmpp__ll_poipop);
		RelativeLayout rlIcon = (RelativeLayout) view.findViewById(R.id.wnmpp_rl_icon);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.wnmpp_iv_icon);
		TextView tvExplain = (TextView) view.findViewById(R.id.wnmpp_tv_explain);
		tvExplain.setMovementMethod(new ScrollingMovementMethod()); 
		TextView tvCount = (TextView) view.findViewById(R.id.wnmpp_tv_count);

		// Clicks go to onClick's wnmpp_iv_icon case, which acts only when the tag set below is a
		// List.
		ivIcon.setOnClickListener(this);
		if (locationItems != null && locationItems.size() > 0) {
			// 初始化图标
			VisitLocationItem cardLoc = locationItems.get(index);

			String explain = cardLoc.remark;
			if (TextUtils.isEmpty(explain)) {
				explain = "";
			}

			if (!TextUtils.isEmpty(explain)) {
				tvExplain.setText(explain);
				tvExplain.setTag(explain);
				tvExplain.setScrollY(0);
				tvExplain.setVisibility(View.VISIBLE);
			} else {
				tvExplain.setVisibility(View.GONE);
			}

			String path = cardLoc.photoPaths;
			if (!TextUtils.isEmpty(path)) {
				String[] pathList = path.split(",");
				if (pathList != null && pathList.length > 0) {
					String imgUrl = LoginConfig.getInstance().resolveUrl(this,
							pathList[0]);
					// A first path that resolves to an empty URL shows a placeholder image instead
					// of loading one.
					if (StringUtils.isEmpty(imgUrl)) {
						ivIcon.setImageResource(R.drawable.image_failed_s);
					} else {
						ImageLoader.getInstance(mContext).loadImageOrFile(imgUrl)
								.into(ivIcon);
					}

					ArrayList<Map<String, String>> listData = new ArrayList<Map<String, String>>();
					for (int i = 0; i < pathList.length; i++) {
						Map<String, String> data = new HashMap<String, String>();
						data.put("image_id", i + "");
						data.put("path", LoginConfig.getInstance()
								.resolveUrl(this, pathList[i]));
						listData.add(data);
					}
					ivIcon.setTag(listData);
					tvCount.setText(String.format(getString(R.string.kaoqin_all_count),
							pathList.length));
					ivIcon.setVisibility(View.VISIBLE);
					tvCount.setVisibility(View.VISIBLE);
					rlIcon.setVisibility(View.VISIBLE);
				} else {
					ivIcon.setVisibility(View.GONE);
					tvCount.setVisibility(View.GONE);
					rlIcon.setVisibility(View.GONE);
				}
			} else {
				ivIcon.setVisibility(View.GONE);
				tvCount.setVisibility(View.GONE);
				rlIcon.setVisibility(View.GONE);
			}
		}

		// A bubble with neither remark nor photos is not shown; an earlier bubble is hidden
		// instead, so it does not stay over the new highlight.
		if (tvExplain.getVisibility() != View.VISIBLE
				&& ivIcon.getVisibility() != View.VISIBLE) {
			if (infoWindow != null) {
				baiduMap.hideInfoWindow();
			}
		} else {
			LatLng ll = marker.getPosition();
			// The negative offset lifts the bubble above the marker point by the popup dimension.
			int yOffset = 0 - (int) getResources().getDimension(R.dimen.newkaoqin_location_pop);

			infoWindow = new InfoWindow(view, ll, yOffset);
			baiduMap.showInfoWindow(infoWindow);
		}
		return false;
	}
	
	/**
	 * Wires the zoom buttons and the card pager. It then sets the map to normal type at zoom level
	 * 16, with gesture zoom on, the built-in scale and zoom controls hidden, and the device
	 * location drawn with a custom icon. The list and adapter created here must exist before
	 * loadLocations runs.
	 */
	private void initMap() {
		zoomInButton = (ImageView) findViewById(R.id.id_visit_location_zoomin);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (ImageView) findViewById(R.id.id_visit_location_zoomout);
		zoomOutButton.setOnClickListener(this);
		pagerLayout = (LinearLayout) findViewById(R.id.id_visit_location_laypager);
		viewPager = (ViewPager) findViewById(R.id.id_visit_location_pager);
		// Keeps three pages on each side alive, with pages 5 dp apart.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(StringUtils.dipToPx(5));
		pagerLayout.setOnTouchListener(new LocationTouchListener(this));
		locationItems = new ArrayList<VisitLocationItem>();
		pagerAdapter = new VisitLocationPagerAdapter(this, locationItems);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new LocationPageChangeListener(this));
		
		mapView = (MapView) findViewById(R.id.id_visit_location_map);
		baiduMap = mapView.getMap();

		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		MapStatusUpdate s = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(s);

		baiduMap.getUiSettings().setZoomGesturesEnabled(true);// 设置手势控制地图缩放

		baiduMap.setMyLocationEnabled(true);

		mapView.showScaleControl(false);// 设置比例尺
		mapView.showZoomControls(false);// 设置缩放条
		
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.cm_mylocation_icon);

		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
		baiduMap.setMyLocationConfigeration(config);
		baiduMap.setOnMapLoadedCallback(new LocationMapLoadedCallback(this));
	}
	
	/**
	 * Builds the item list from the Intent. Type "arrive" selects the arrival item and appends the
	 * departure only if leaveTime is set. Type "leave" puts the arrival first only if arriveTime
	 * is set and selects the departure. Type "missed" adds one selected item. A customer item
	 * follows if its location passes VisitUtils.isValidLocation. For example, "leave" with both
	 * times and a valid customer location gives [arrive, leave, customer], with page 1 selected.
	 */
	private void loadLocations(){
		visitInfo = (VisitPlan)getIntent().getSerializableExtra("info");
		String locationType = getIntent().getStringExtra("type");
		if(visitInfo != null){
			if(arriveType.equals(locationType)){
				VisitLocationItem item = new VisitLocationItem();
				item.recordId = visitInfo.arriveRecordId;
				item.address = visitInfo.arriveAddress;
				item.location = visitInfo.arriveLocation;
				item.photoPaths = visitInfo.arrivePhotos;
				item.remark = visitInfo.arriveRemark;
				item.time = visitInfo.arriveTime;
				item.type = arriveType;
				item.selected = true;
				locationItems.add(item);
				if(!TextUtils.isEmpty(visitInfo.leaveTime)){
					VisitLocationItem item2 = new VisitLocationItem();
					item2.recordId = visitInfo.leaveRecordId;
					item2.address = visitInfo.leaveAddress;
					item2.location = visitInfo.leaveLocation;
					item2.photoPaths = visitInfo.leavePhotos;
					item2.remark = visitInfo.leaveRemark;
					item2.time = visitInfo.leaveTime;
					item2.type = leaveType;
					locationItems.add(item2);
				}
			}else if(leaveType.equals(locationType)){
				if(!TextUtils.isEmpty(visitInfo.arriveTime)){
					VisitLocationItem item = new VisitLocationItem();
					item.recordId = visitInfo.arriveRecordId;
					item.address = visitInfo.arriveAddress;
					item.location = visitInfo.arriveLocation;
					item.photoPaths = visitInfo.arrivePhotos;
					item.remark = visitInfo.arriveRemark;
					item.time = visitInfo.arriveTime;
					item.type = arriveType;
					locationItems.add(item);
				}
				VisitLocationItem item2 = new VisitLocationItem();
				item2.recordId = visitInfo.leaveRecordId;
				item2.address = visitInfo.leaveAddress;
				item2.location = visitInfo.leaveLocation;
				item2.photoPaths = visitInfo.leavePhotos;
				item2.remark = visitInfo.leaveRemark;
				item2.time = visitInfo.leaveTime;
				item2.type = leaveType;
				item2.selected = true;
				locationItems.add(item2);
			}else if(missedType.equals(locationType)){
				VisitLocationItem item = new VisitLocationItem();
				item.recordId = visitInfo.missedRecordId;
				item.address = visitInfo.missedAddress;
				item.location = visitInfo.missedLocation;
				item.photoPaths = visitInfo.missedPhotos;
				item.remark = visitInfo.missedRemark;
				item.time = visitInfo.missedTime;
				item.type = missedType;
				item.selected = true;
				locationItems.add(item);
			}
			
			// Added whatever the type, so an unknown type can still yield a lone customer marker
			// with nothing selected.
			if (VisitUtils.isValidLocation(visitInfo.customerLocation)) {
				VisitLocationItem item = new VisitLocationItem();
				item.customerName = visitInfo.customerName;
				item.address = visitInfo.customerAddress;
				item.location = visitInfo.customerLocation;
				item.type = customerLocType;
				locationItems.add(item);
			}
		}
		pagerAdapter.notifyDataSetChanged();
		
		// Overview pass: each item with two positive coordinates gets a marker with its type's
		// icon and a z-index equal to its list index.
		markerOptions = new ArrayList<OverlayOptions>();
		if(locationItems != null && locationItems.size() > 0){
			int selected = -1;
			for(int i=0;i<locationItems.size();i++){
				ArrayList<String> locationCoord = new ArrayList<String>();
				StringUtils.split(locationItems.get(i).location, ',', locationCoord);
				if (locationCoord.size() == 2) {
					double lat = StringUtils.parseFloat(locationCoord.get(0), 0f);
					double lng = StringUtils.parseFloat(locationCoord.get(1), 0f);
					double[] baidudouble = CoordUtil.convertToBaidu(lat, lng, 3);
					if (lat > 0 && lng > 0) {
						LatLng point = new LatLng(baidudouble[0], baidudouble[1]);
						BitmapDescriptor icon = null;
						if(arriveType.equals(locationItems.get(i).type)){
							icon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_arrive_y);
						}else if(leaveType.equals(locationItems.get(i).type)){
							icon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_leave_y);
						}else if(missedType.equals(locationItems.get(i).type)){
							icon = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_missied_y);
						}else if(customerLocType.equals(locationItems.get(i).type)){
							icon = BitmapDescriptorFactory.fromResource(R.drawable.cm_maplable_location_marked_icon);
							// 添加标注圈
							HashMap<String, String> senorvisitParams = (HashMap) LoginConfig.getInstance()
									.getParams(ExmobiApp.getInstance().getApplicationContext()).get("senorvisit");
							// Reads cust_visit_position_distance from the "senorvisit" map of the
							// login parameters; a missing map gives "", which parses to radius 0
							// and skips the circle.
							String senorvisit = senorvisitParams != null ? senorvisitParams.get("cust_visit_position_distance") : "";
							int radius = StringUtils.parseInt(senorvisit, 0);
							if (radius > 0){
								CircleOptions circle = new CircleOptions().fillColor(0x260046FF)
										.center(point).stroke(new Stroke(3, 0x66707BE0))
										.radius(radius);
								baiduMap.addOverlay(circle);
							}
						}
						
						OverlayOptions ooA = new MarkerOptions().position(point)
								.icon(icon).zIndex(i); 
						baiduMap.addOverlay(ooA);
						markerOptions.add(ooA);
						// The branches above flag at most one item; if that item was not plotted,
						// selected stays -1 and no page or highlight is preselected.
						if(locationItems.get(i).selected){
							selected = i;
						}
					}
				}
			}
			if(selected >= 0){
				viewPager.setCurrentItem(selected);
				showItemOnMap(selected);
			}
			// Marker and map click listeners are registered only when the list is non-empty.
			baiduMap.setOnMarkerClickListener(new LocationMarkerClickListener(this));
			baiduMap.setOnMapClickListener(new LocationMapClickListener(this));
		}
	}
	
	/*
	 * Click callback for the zoom in and zoom out buttons, the back button
	 * and the photo in the marker popup.
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.id_visit_location_zoomin:
			// Zooms in only below the map's maximum level; at the limit it shows a toast and
			// disables its own button. A successful step in either direction re-enables the
			// opposite button.
			if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
				MapStatusUpdate status = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(status);
				zoomOutButton.setEnabled(true);
			} else {
				CustomToast.showToast(this, getString(R.string.has_zoom_to_max), Toast.LENGTH_SHORT);
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.id_visit_location_zoomout:
			if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate status = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(status);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
				CustomToast.showToast(this, getString(R.string.has_zoom_to_min), Toast.LENGTH_SHORT);
			}
			break;
		case R.id.visit_topbar_img_left:
			this.back();
			break;
		case R.id.wnmpp_iv_icon:
			// The tag is the list of image_id/path maps built in showMarkerPopup; the preview
			// opens at position 0 with editing off.
			if(view != null && view.getTag() != null && view.getTag() instanceof List) {
				Intent intent = new Intent(this, CameraPreviewActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("from", "daka_location");
				intent.putExtra("position", 0);
				intent.putExtra("photolist", (ArrayList<Map<String, String>>)view.getTag());
				intent.putExtra("isedit", false);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_in, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_layout_location);
		// Order matters: loadLocations uses the list, adapter, pager and map that initMap sets up.
		initTopBar();
		initMap();
		loadLocations();
	}
	
	@Override
	protected void onDestroy() {
		// The MapView is destroyed here along with the activity, before super.onDestroy.
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

}
