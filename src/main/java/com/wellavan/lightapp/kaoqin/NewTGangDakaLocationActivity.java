/*
 * Shows a list of attendance records, passed in the intent extra "dakainfo", as markers on a Baidu
 * map with a swipeable pager of cards below it. onCreate must run initTitleBar, initMap and
 * addAllMarkers in that order, because addAllMarkers uses baiduMap, dakaList and markerIcon, which
 * initMap sets. Each record's "lat,lng" location text is split, parsed, passed through
 * CoordUtil.convertToBaidu and drawn as a label marker. The selected record also gets a highlight
 * marker (locationMarker) and a popup. The popup is a map InfoWindow when its coordinates are
 * usable and the fixed explainPop panel when they are not. showLocation moves that selection, and
 * onClick handles zooming, the photo preview and going back.
 */
package com.wellavan.lightapp.kaoqin;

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

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.DakaLocationPagerAdapter;
import com.wellavan.lightapp.kaoqin.entity.AttendanceItem;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTGangDakaLocationActivity extends WqBaseActivity implements
		View.OnClickListener {
	ViewPager viewPager;

	LinearLayout layoutPager;

	BaiduMap baiduMap;

	private MapView mapView;

	private ImageView zoomInButton;
	private ImageView zoomOutButton;

	private ArrayList<AttendanceItem> dakaList;
	private DakaLocationPagerAdapter adapter;

	private BitmapDescriptor markerIcon;
	private Marker locationMarker;
	/**
	 * Kept well above the label markers' zIndexBase + i so the highlight draws over them while the
	 * list has fewer than 595 records.
	 */
	private final int markerZIndex = 600;

	/**
	 * Holds only the options of markers that were actually drawn, so its size tells addAllMarkers
	 * when the first valid record has been reached.
	 */
	List<OverlayOptions> overlayOptions;

	private View explainPop;

	/**
	 * Label markers get zIndexBase + i, so a later record's label draws over an earlier one at the
	 * same spot; for example, record 2 gets 8.
	 */
	int zIndexBase = 6;

	private void initTitleBar() {
		TextView btnBack = (TextView) findViewById(R.id.wq_kaoqin_back);
		btnBack.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.wq_kaoqin_info);
		title.setText(getString(R.string.kaoqin_daka_detail));

		TextView rightBtn = (TextView) findViewById(R.id.wq_kaoqin_right);
		rightBtn.setVisibility(View.INVISIBLE);
	}

	private void initMap() {
		// 打卡列表布局
		RelativeLayout rlay = (RelativeLayout) findViewById(R.id.newkaoqin_dakalist_id_rlay);
		// The layout has both a list area and a map area; this screen shows only the map one.
		rlay.setVisibility(View.GONE);

		// 地图列表布局
		RelativeLayout rlaymap = (RelativeLayout) findViewById(R.id.newkaoqin_dakalist_id_rlay_map);
		rlaymap.setVisibility(View.VISIBLE);

		zoomInButton = (ImageView) findViewById(R.id.newkaoqin_dakalist_id_zoomin);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (ImageView) findViewById(R.id.newkaoqin_dakalist_id_zoomout);
		zoomOutButton.setOnClickListener(this);

		layoutPager = (LinearLayout) findViewById(R.id.newkaoqin_dakalist_id_laypager);

		viewPager = (ViewPager) findViewById(R.id.newkaoqin_dakalist_id_pager);
		// 设置缓存的页面数量
		viewPager.setOffscreenPageLimit(3);
		// 设置分页的间隔宽度
		viewPager.setPageMargin(StringUtils.dip2px(5));

		layoutPager.setOnTouchListener(new TouchForwardListener(this));

		// May be null when the extra is absent; addAllMarkers and showMarkerInfo check for that,
		// but showLocation needs a non-null list and a position inside it.
		dakaList = (ArrayList<AttendanceItem>) getIntent().getSerializableExtra(
				"dakainfo");

		adapter = new DakaLocationPagerAdapter(this, dakaList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PagerChangeListener(this));

		// 地图说明
		explainPop = findViewById(R.id.id_newkaoqin_explain_pop);

		// 百度地图
		mapView = (MapView) findViewById(R.id.newkaoqin_dakalist_id_map);

		baiduMap = mapView.getMap();
		// 设置普通地图
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		//放大地图级数
		MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(16f);
		// The zoom is set before any marker exists, so the later newLatLng pans in addAllMarkers
		// and showLocation keep level 16.
		baiduMap.setMapStatus(zoom);
		// 启用缩放手势
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		// Enables the my-location layer, which uses the custom icon configured below.
		baiduMap.setMyLocationEnabled(true);

		// 隐藏比例尺
		mapView.showScaleControl(false);
		// 去掉缩放按钮
		mapView.showZoomControls(false);

		// 自定义图标
		BitmapDescriptor destDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.cm_mylocation_icon);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				destDescriptor));

		// 选中位置图标
		markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.cm_customernearby_map_little_mark_select_icon);

		baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
		// 设置地图点击监听
		baiduMap.setOnMapClickListener(new TGangDakaMapClickListener(this));

	}

	/**
	 * For example, "30.5,114.3" splits into two parts, is converted and gets a label marker. A
	 * record with no comma, unparseable parts or a value of 0 or below is skipped. The highlight
	 * and InfoWindow go on record 0 only if record 0 itself is valid; otherwise record 0's
	 * explanation goes to the fixed panel, while the map still centres on the first valid record.
	 */
	private void addAllMarkers() {
		overlayOptions = new ArrayList<OverlayOptions>();
		if (dakaList != null && dakaList.size() > 0) {
			int fisrttap = -1;
			LatLng firstll = null;
			for (int i = 0; i < dakaList.size(); i++) {
				ArrayList<String> location = new ArrayList<String>();
				StringUtils.split(dakaList.get(i).location, ',', location);

				if (location.size() == 2) {
					// An unparseable part falls back to 0, which the > 0 check below rejects; the
					// check is made on the raw values, so the conversion result is not used for
					// skipped records.
					double wqllat = StringUtils.parseFloat(location.get(0), 0f);
					double wqllng = StringUtils.parseFloat(location.get(1), 0f);

					double llinfo[] = CoordUtil.convertToBaidu(wqllat, wqllng,
							3);
					double lat = llinfo[0];
					double lng = llinfo[1];
					if (wqllat > 0.0 && wqllng > 0.0) {
						LatLng latLng = new LatLng(lat, lng);

						BitmapDescriptor destDescriptor = BitmapDescriptorFactory
								.fromResource(
										R.drawable.newkaoqin_pager_icon_label);
						OverlayOptions overlayOptions = new MarkerOptions()
								.position(latLng).icon(destDescriptor)
								.zIndex(zIndexBase + i);
						baiduMap.addOverlay(overlayOptions);

						this.overlayOptions.add(overlayOptions);

						if (i == 0) {
							firstll = latLng;
							fisrttap = i;
						}

						// Only the first valid record centres the map, so it matches the
						// highlight and popup.
						if (this.overlayOptions.size() == 1) {
							MapStatusUpdate update = MapStatusUpdateFactory
									.newLatLng(latLng);
							baiduMap.animateMapStatus(update);
						}
					}
				}
			}
			// fisrttap is set only when i is 0, so this branch means record 0 had valid
			// coordinates.
			if (fisrttap == 0) {
				OverlayOptions overlayOptions = new MarkerOptions()
						.position(firstll).icon(markerIcon)
						.zIndex(markerZIndex);
				locationMarker = (Marker) (baiduMap.addOverlay(overlayOptions));

				showMarkerInfo(locationMarker, 0);
			} else {
				showExplain(dakaList.get(0));
			}

			// 设置地图标注监听
			baiduMap.setOnMarkerClickListener(new TGangDakaMarkerClickListener(this));
		}

	}

	InfoWindow infoWindow;// 百度地图弹出框

	/**
	 * 显示图标详细信息窗口
	 * 
	 * @param marker
	 * @param position
	 */
	final boolean showMarkerInfo(Marker marker, int position) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.wq_newkaoqin_map_point_pop, null);

		LinearLayout llView = (LinearLayout) view
				.findViewById(R.id.wnmpp__ll_poipop);

		RelativeLayout relayPhoto = (RelativeLayout) view
				.findViewById(R.id.wnmpp_rl_icon);

		ImageView imvPhoto = (ImageView) view.findViewById(R.id.wnmpp_iv_icon);

		TextView tvExplain = (TextView) view
				.findViewById(R.id.wnmpp_tv_explain);

		tvExplain.setMovementMethod(new ScrollingMovementMethod());
		TextView tvCount = (TextView) view.findViewById(R.id.wnmpp_tv_count);

		imvPhoto.setOnClickListener(this);
		tvExplain.setOnClickListener(this);

		if (dakaList != null && dakaList.size() > 0) {
			AttendanceItem item = dakaList.get(position);
			String tempExplain = item.explain;
			// Null becomes "", so the next check treats a null explanation and an empty one alike.
			if (TextUtils.isEmpty(tempExplain)) {
				tempExplain = "";
			}

			if (!TextUtils.isEmpty(tempExplain)) {
				tvExplain.setText(tempExplain);
				tvExplain.setTag(tempExplain);
			} else {
				tvExplain.setVisibility(View.GONE);
			}

			String imageThumbUrls = item.photos;
			if (!TextUtils.isEmpty(imageThumbUrls)) {

				// "a.jpg,b.jpg" gives two URLs: a.jpg is loaded into the thumbnail, the count is
				// formatted with 2, and the tag becomes [{image_id 0, path a.jpg}, {image_id 1,
				// path b.jpg}]. A text of only commas splits into an empty array and takes the
				// else branch. ",a.jpg" gives an empty first entry, which shows the failed-image
				// drawable.
				String[] urls = imageThumbUrls.split(",");

				if (urls != null && urls.length > 0) {

					// 显示第一张图片
					String url = urls[0];
					if (StringUtils.isEmpty(url)) {
						imvPhoto.setImageResource(R.drawable.image_failed_s);
					} else {
						ImageLoader.getInstance(mContext)
								.loadImageOrFile(url).into(imvPhoto);
					}

					ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
					for (int i = 0; i < urls.length; i++) {
						Map<String, String> item1 = new HashMap<String, String>();
						item1.put("image_id", "" + i);
						item1.put("path", urls[i]);
						items.add(item1);
					}

					// onClick reads this tag to hand the whole photo list to the preview screen.
					imvPhoto.setTag(items);

					tvCount.setText(String.format(
							getString(R.string.kaoqin_all_count),
							urls.length));

					imvPhoto.setVisibility(View.VISIBLE);
					tvCount.setVisibility(View.VISIBLE);
					relayPhoto.setVisibility(View.VISIBLE);

				} else {
					imvPhoto.setVisibility(View.GONE);
					tvCount.setVisibility(View.GONE);
					relayPhoto.setVisibility(View.GONE);

				}

			} else {
				imvPhoto.setVisibility(View.GONE);
				tvCount.setVisibility(View.GONE);
				relayPhoto.setVisibility(View.GONE);

			}
		}

		if (tvExplain.getVisibility() == View.VISIBLE
				|| imvPhoto.getVisibility() == View.VISIBLE) {
			LatLng ll = marker.getPosition();
			// The negative y offset lifts the popup by the newkaoqin_location_pop dimension so it
			// sits above the marker icon instead of over it.
			infoWindow = new InfoWindow(view, ll, 0
					- (int) getResources().getDimension(
							R.dimen.newkaoqin_location_pop));

			baiduMap.showInfoWindow(infoWindow);
		} else {
			// 隐藏InfoWindow
			if (infoWindow != null) {
				baiduMap.hideInfoWindow();
			}
		}
		return false;
	}

	/**
	 * Fills the fixed explainPop panel in the activity layout, for records whose coordinates are
	 * unusable. The panel is reused across calls, so the explanation view is set VISIBLE again
	 * explicitly to undo a GONE left by an earlier record. The panel stays shown only if the
	 * explanation or the photo ended up visible; a null item leaves the views as they were before
	 * this decision.
	 */
	public void showExplain(AttendanceItem item) {
		LinearLayout llView = (LinearLayout) explainPop
				.findViewById(R.id.wnmpp__ll_poipop);
		RelativeLayout relayPhoto = (RelativeLayout) explainPop
				.findViewById(R.id.wnmpp_rl_icon);
		ImageView imvPhoto = (ImageView) findViewById(R.id.wnmpp_iv_icon);
		TextView tvExplain = (TextView) findViewById(R.id.wnmpp_tv_explain);

		tvExplain.setMovementMethod(new ScrollingMovementMethod());
		TextView tvCount = (TextView) findViewById(R.id.wnmpp_tv_count);

		imvPhoto.setOnClickListener(this);

		if (item != null) {
			String tempExplain = item.explain;
			if (TextUtils.isEmpty(tempExplain)) {
				tempExplain = "";
			}

			if (!TextUtils.isEmpty(tempExplain)) {
				tvExplain.setText(tempExplain);
				tvExplain.setTag(tempExplain);
				tvExplain.setVisibility(View.VISIBLE);
			} else {
				tvExplain.setVisibility(View.GONE);
			}

			String imageThumbUrls = item.photos;
			if (!TextUtils.isEmpty(imageThumbUrls)) {

				String[] urls = imageThumbUrls.split(",");

				if (urls != null && urls.length > 0) {

					// 显示第一张图片
					String url = urls[0];
					if (StringUtils.isEmpty(url)) {
						imvPhoto.setImageResource(R.drawable.image_failed_s);
					} else {
						ImageLoader.getInstance(mContext)
								.loadImageOrFile(url).into(imvPhoto);
					}

					ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
					for (int i = 0; i < urls.length; i++) {
						Map<String, String> item1 = new HashMap<String, String>();
						item1.put("image_id", "" + i);
						item1.put("path", urls[i]);
						items.add(item1);
					}

					imvPhoto.setTag(items);

					tvCount.setText(String.format(
							getString(R.string.kaoqin_all_count),
							urls.length));

					imvPhoto.setVisibility(View.VISIBLE);
					tvCount.setVisibility(View.VISIBLE);
					relayPhoto.setVisibility(View.VISIBLE);

				} else {
					imvPhoto.setVisibility(View.GONE);
					tvCount.setVisibility(View.GONE);
					relayPhoto.setVisibility(View.GONE);

				}

			} else {
				imvPhoto.setVisibility(View.GONE);
				tvCount.setVisibility(View.GONE);
				relayPhoto.setVisibility(View.GONE);

			}
		}

		if (tvExplain.getVisibility() == View.VISIBLE
				|| imvPhoto.getVisibility() == View.VISIBLE) {
			explainPop.setVisibility(View.VISIBLE);
		} else {
			explainPop.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the previous selection first (InfoWindow, panel and highlight marker), then repeats
	 * the parsing rules of addAllMarkers for one record. Valid coordinates get a new highlight, a
	 * pan and a map popup; anything else, including a location without exactly two parts, goes to
	 * the panel.
	 */
	void showLocation(int position) {
		// 隐藏InfoWindow
		if (infoWindow != null) {
			baiduMap.hideInfoWindow();
		}

		if (explainPop != null && explainPop.getVisibility() == View.VISIBLE) {
			explainPop.setVisibility(View.GONE);
		}

		if (locationMarker != null) {
			locationMarker.remove();
		}

		ArrayList<String> location = new ArrayList<String>();
		StringUtils.split(dakaList.get(position).location, ',', location);

		if (location.size() == 2) {
			double wqllat = StringUtils.parseFloat(location.get(0), 0f);
			double wqllng = StringUtils.parseFloat(location.get(1), 0f);

			double llinfo[] = CoordUtil.convertToBaidu(wqllat, wqllng, 3);
			double lat = llinfo[0];
			double lng = llinfo[1];
			if (wqllat > 0.0 && wqllng > 0.0) {
				LatLng latLng = new LatLng(lat, lng);

				OverlayOptions overlayOptions = new MarkerOptions()
						.position(latLng).icon(markerIcon).zIndex(markerZIndex);
				locationMarker = (Marker) (baiduMap.addOverlay(overlayOptions));

				MapStatusUpdate update = MapStatusUpdateFactory
						.newLatLng(latLng);
				baiduMap.animateMapStatus(update);
				// 显示弹出框
				showMarkerInfo(locationMarker, position);
			} else {
				showExplain(dakaList.get(position));
			}
		} else {
			showExplain(dakaList.get(position));
		}
	}

	/**
	 * OnClickListener
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.newkaoqin_dakalist_id_zoomin:
			// The zoom is compared before animating, so the button is disabled only on the press
			// after the maximum is reached, and zooming out re-enables it.
			if (baiduMap.getMapStatus().zoom >= baiduMap.getMaxZoomLevel()) {
				// 已经不能放大了
				CustomToast.showToast(this,getString(R.string.has_zoom_to_max), 0);
				zoomInButton.setEnabled(false);
			} else {
				MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(update);
				zoomOutButton.setEnabled(true);
			}
			break;
		case R.id.newkaoqin_dakalist_id_zoomout:
			if (baiduMap.getMapStatus().zoom <= baiduMap.getMinZoomLevel()) {
				// 已经不能缩小了
				zoomOutButton.setEnabled(false);
				CustomToast.showToast(this,getString(R.string.has_zoom_to_min), 0);

			} else {
				MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(update);
				zoomInButton.setEnabled(true);
			}
			break;
		// Opens the preview on the first photo in read-only mode, using the list stored in the
		// thumbnail's tag by showMarkerInfo or showExplain; without such a tag the click does
		// nothing.
		case R.id.wnmpp_iv_icon:

			if (v != null && v.getTag()!=null && v.getTag() instanceof List) {
				Intent photoview = new Intent(this,
						CameraPreviewActivity.class);
				Bundle bmdel = new Bundle();
				photoview.putExtra("from", "daka_location");
				photoview.putExtra("position", 0);
				photoview.putExtra("photolist",
						(ArrayList<Map<String, String>>) v.getTag());
				photoview.putExtra("isedit", false);
				photoview.putExtras(bmdel);
				startActivity(photoview);
				overridePendingTransition(R.anim.zoom_in, 0);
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

		initTitleBar();

		initMap();

		addAllMarkers();

	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			// Releases the map view before the activity itself is torn down.
			mapView.onDestroy();
		}
		super.onDestroy();
	}

}
