/*
 * Shows a map screen for a business-trip location record and, when no stored coordinates arrive in
 * the intent, locates the device so the user can attach photos and a remark and submit the record.
 * onCreate reads the intent extras, builds the views, then the map, then starts locating; the
 * order matters because the location callback writes to the address text and the map. A location
 * success fills locInfo, and the submit click reads it together with cell, device and
 * mock-location data to build the request that a RequestThread sends with the screen's handler. A
 * non-empty location_c extra switches the screen to a read-only view that shows a marker at those
 * coordinates.
 */
package com.wellavan.lightapp.kaoqin;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.response.BusinessTripRequest;
import com.wellavan.lightapp.kehu.view.MultilineTextView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class NewKaoQinBusinesstripMapActy extends WqBaseActivity implements View.OnClickListener, BaiduMap.OnMapTouchListener {
     private TitleBar titleBar;
     private MapView mapView;
     private ImageButton zoomInButton;
     private ImageButton zoomOutButton;
     private ImageView locRefreshView;
 
     private LinearLayout explainLayout;
     ImagePreview imagePreview;
     private MultilineTextView multilineText;
     
     /**
      * Extras read in onCreate: the record id and operation type are sent with the submit, and a
      * non-empty locationC selects the read-only mode in initView and initMap.
      */
     private String recordId, opType, locationC;
     
     TextView  locAddressText;
     ImageView locIconView;
     
     /**
      * Generated once per activity instance, so repeated submits from the same screen all carry
      * the same token value.
      */
     private String                  token                  = UUID.randomUUID().toString();
     public Handler handler = new BusinesstripMapHandler(this);
     
     private BaiduMap baiduMap;
     
     /**
      * Created lazily by startLocation and reused for later refreshes, so one listener and one
      * service exist per screen.
      */
     private LocationListener locationListener;
     private LocationService locClient;
     /**
      * Copy of the last successful fix; it stays null until a fix arrives, and the submit then
      * sends empty or missing location fields.
      */
     private LocationInfo locInfo;
     
     /**
      * Each call reloads the provider setting and restarts locating with a 10 * 1000 = 10000 ms
      * timeout, whether it comes from onCreate or from the refresh button.
      */
     private void startLocation(){
         if(locationListener == null){
             locationListener = new LocationListener();
         }
         if(locClient == null){
             locClient = new LocationService(locationListener);
         }
         locClient.loadProviderSetting(this);
         locClient.setTimeoutMillis(10 * 1000);
         locClient.start(this);
         locClient.startLocating();
     }
     
     private void stopLocation(){
         if(locClient != null){
             locClient.stopLocating();
         }
     }
     
     /**
      * Receives the outcome of a locating run; both outcomes stop locating first, so each refresh
      * yields at most one fix.
      */
     class LocationListener implements LocationCallback {
         final NewKaoQinBusinesstripMapActy activity = NewKaoQinBusinesstripMapActy.this;
         @Override
         public void onLocationSuccess(LocationInfo locationInfo) {
             stopLocation();
             // The fix is copied so later changes inside the service do not alter what the submit
             // sends.
             locInfo = new LocationInfo(locationInfo);
             // Device coordinates are converted to the map's coordinate system according to their
             // location type; index 0 is latitude and index 1 is longitude.
             double[] locationC = CoordUtil.convertToBaidu(locInfo.getLatitude(), locInfo.getLongitude(), locInfo.getLocType());
             // The accuracy circle uses the fix radius, and the direction is fixed at 100 rather
             // than taken from a sensor.
             MyLocationData locData = new MyLocationData.Builder()
             .accuracy((float) locInfo.getRadius())
             .direction(100)
             .latitude(locationC[0])
             .longitude(locationC[1]).build();
             baiduMap.setMyLocationData(locData);
             
             LatLng llCenter = new LatLng(locationC[0], locationC[1]);
             MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(llCenter);
             baiduMap.animateMapStatus(center);
           
             locAddressText.setText(locInfo.getAddress());
             locIconView.setVisibility(View.VISIBLE);
         }

         @Override
         public void onLocationFailed() {
             stopLocation();
             // The failure handling runs as a task posted to the UI thread.
             runOnUiThread(new BusinesstripLocationFailTask(this));
         }
     }
         
     
     /**
      * Configures the title bar, map controls, photo picker and remark box; it must run before
      * initMap because initMap uses mapView, which is looked up here.
      */
     public void initView() {
         titleBar = (TitleBar) findViewById(R.id.wnbmo_tb);
         titleBar.rightButton.setVisibility(View.GONE);
         titleBar.rightLayout.setVisibility(View.VISIBLE);
         titleBar.rightTextButton.setVisibility(View.VISIBLE);
         titleBar.rightTextButton.setText(getString(R.string.submit));
         titleBar.rightTextButton.setTextColor(Color.parseColor("#ff9008"));
         
         titleBar.rightLayout.setOnClickListener(this);
         titleBar.rightTextButton.setOnClickListener(this);
         titleBar.leftButton.setOnClickListener(this);
         // The title depends on the operation type: "4" to "7" and "100" each have their own
         // title, and any other value, including null, gets the mark-address title.
         if("4".equals(opType)){
             titleBar.titleText.setText(getString(R.string.label_kaoqin_32));
         }else if("5".equals(opType)){
             titleBar.titleText.setText(getString(R.string.label_kaoqin_33));
         }else if("6".equals(opType)){
             titleBar.titleText.setText(getString(R.string.label_kaoqin_34));
         }else if("7".equals(opType)){
             titleBar.titleText.setText(getString(R.string.label_kaoqin_35));
         }else if("100".equals(opType)){
             titleBar.titleText.setText(getString(R.string.kaoqin_map_location));
         }else{
             titleBar.titleText.setText(getString(R.string.cm_str_mark_address));
          }
         mapView               = (MapView) findViewById(R.id.wnbmo_mapView);
         zoomInButton         = (ImageButton) findViewById(R.id.wnbmo_zoomin);
         zoomInButton.setOnClickListener(this);
         zoomOutButton         = (ImageButton) findViewById(R.id.wnbmo_zoomout);
         zoomOutButton.setOnClickListener(this);
         
         locRefreshView = (ImageView) findViewById(R.id.wnbmo_iv_loc_refresh_new);
         locRefreshView.setOnClickListener(this);
         locAddressText = (TextView) findViewById(R.id.wnbmo_tv_loc_address);
         locIconView = (ImageView) findViewById(R.id.wnbmo_iv_loc_icon);
         
         explainLayout = (LinearLayout) findViewById(R.id.wnbmo_ll_write_explain);
         explainLayout.setVisibility(View.VISIBLE);
         
         
         // Photo settings come from the "kaoqin" login parameters; when that map is missing, the
         // defaults below apply: 5 photos, width 1024, watermark on and album selection allowed.
         HashMap<String, String> paramMap = (HashMap<String, String>) LoginConfig.getInstance().getParams(this).get("kaoqin");
         int tRecCount = 5;
         int tRecWidth = 1024;
         boolean isAddWaterMark = true;
         ImagePreview.WaterMarkMode waterMarkMode = ImagePreview.WaterMarkMode.ENABLE;
         boolean allowSelect = true;
         if (paramMap != null) {
             // 公出拍照张数
             if (paramMap.containsKey("travelRecMaxNum") && !TextUtils.isEmpty(paramMap.get("travelRecMaxNum"))) {
                 // A value that is not a number leaves the default; for example "abc" keeps
                 // tRecCount at 5.
                 try {
                     tRecCount = Integer.parseInt((paramMap.get("travelRecMaxNum") != null ? paramMap.get("travelRecMaxNum") : "5"));
                 } catch (NumberFormatException e) {
                     e.printStackTrace();
                 }
             }
             // 公出拍照宽度
             if (paramMap.containsKey("travelRecMaxWidth") && !TextUtils.isEmpty(paramMap.get("travelRecMaxWidth"))) {
                 try {
                     tRecWidth = Integer.parseInt((paramMap.get("travelRecMaxWidth") != null ? paramMap.get("travelRecMaxWidth") : "5"));
                 } catch (NumberFormatException e) {
                     e.printStackTrace();
                 }
             }
             // 公出拍照是否需要添加水印，默认为加
             if (paramMap.containsKey("travelRecIsAddWaterMark") && !TextUtils.isEmpty(paramMap.get("travelRecIsAddWaterMark"))) {
                 // Only the exact value "0" turns the watermark off; any other non-empty value,
                 // such as "1" or "no", keeps it enabled.
                 isAddWaterMark = paramMap.get("travelRecIsAddWaterMark") != null && "0".equals(paramMap.get("travelRecIsAddWaterMark")) ? false : true;
                 waterMarkMode = isAddWaterMark ? ImagePreview.WaterMarkMode.ENABLE : ImagePreview.WaterMarkMode.DISABLE;
             }
             // 公出拍照是否允许选取相册照片
             if (paramMap.containsKey("travelRecAllowSelect") && !TextUtils.isEmpty(paramMap.get("travelRecAllowSelect"))) {
                 // Same rule as the watermark: only "0" forbids picking from the album.
                 allowSelect = paramMap.get("travelRecAllowSelect") != null && "0".equals(paramMap.get("travelRecAllowSelect")) ? false : true;
             }
         }
         
         imagePreview = (ImagePreview) findViewById(R.id.wnbmo_ip_imagePreview);
         imagePreview.setPhotoType("");
         imagePreview.setType(2);
         imagePreview.setBottomLineStatus(true);
         imagePreview.setLabel(this.getString(R.string.store_pic));
         imagePreview.setWaterMarkMode(waterMarkMode);
         imagePreview.setMaxPic(tRecCount);
         imagePreview.setPwidth(tRecWidth);
         imagePreview.setAllowSelect(allowSelect);
         
         multilineText = (MultilineTextView) findViewById(R.id.wnbmo_mtv_multextview);
         multilineText.setBottomLineStatus(false);
         // The box accepts up to 600 characters, while the submit click rejects remarks longer
         // than 500.
         multilineText.setMaxlen("600");
         multilineText.setLabel(this.getString(R.string.word_expain));
         multilineText.setHint(this.getString(R.string.input_hint));
         multilineText.setMustinput("0");
     
         // With stored coordinates the screen only displays: refreshing, submitting and writing a
         // remark are hidden.
         if(!TextUtils.isEmpty(locationC)){
             locRefreshView.setVisibility(View.GONE);
             titleBar.rightLayout.setVisibility(View.GONE);
             explainLayout.setVisibility(View.GONE);
         } 
     }
     
     /**
      * Sets up the map after initView has found mapView; baiduMap must exist before the first
      * location callback, which uses it.
      */
     public void initMap() {
         mapView.showZoomControls(false);
         baiduMap = mapView.getMap();
         baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
         //设置缩放级别
         MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(15f);
         baiduMap.setMapStatus(status);
         //启动手势缩放
         UiSettings settings = baiduMap.getUiSettings();
         settings.setZoomGesturesEnabled(true);
         
         // The blue my-location layer is shown only in submit mode; in read-only mode locating
         // still starts in onCreate, but the layer stays disabled.
         baiduMap.setMyLocationEnabled(TextUtils.isEmpty(locationC));
         baiduMap.setOnMapTouchListener(this);
         
         BitmapDescriptor bdA = BitmapDescriptorFactory
         .fromResource(R.drawable.cm_mylocation_icon);
         MyLocationConfiguration config = new  MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bdA);
         baiduMap.setMyLocationConfigeration(config);
         
         // The stored value is expected as "latitude,longitude"; for example "31.2,121.4" splits
         // into two parts, is converted as location type 3 and gets a marker that the map then
         // centers on. Any other number of parts adds no marker.
         if(!TextUtils.isEmpty(locationC)){
              ArrayList<String> list = new ArrayList<String>();
          StringUtils.split(locationC, ',', list);
          if(list.size() == 2){
              double[] double_location = CoordUtil.convertToBaidu(Double.parseDouble(list.get(0)), Double.parseDouble(list.get(1)), LocationInfo.LOC_TYPE_3);
              LatLng llX = new LatLng(double_location[0], double_location[1]);
              BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.newkaoqin_pager_icon_label);
              OverlayOptions overlayopsA = new MarkerOptions().position(llX).icon(bitmapDescriptor);
              //在地图上添加 Marker，并显示
              baiduMap.addOverlay(overlayopsA);
              MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(llX);
              baiduMap.animateMapStatus(center);
          }
         }
     }
     
     @Override
     public void onClick(View vi) {
         switch (vi.getId()) {
             // Submit: builds the request parameters from the form, cell info, location fix and
             // device data, then sends them on a background thread.
             case R.id.btb_btn_right:
                 
                 // A remark of 501 characters or more shows a toast and stops here without sending
                 // anything.
                 if(multilineText.getText().toString().length() > 500){
                     CustomToast.showToast(mContext, this.getString(R.string.more_words));
                     return;
                 }
                 
          String Sessionid = LoginConfig.getInstance().getToken(this);
          HashMap<String, String> reqParams = new HashMap<String, String>();
          //图片参数设置
          if (imagePreview != null && imagePreview.getPhotoList() != null && imagePreview.getPhotoList().size() > 0) {
              reqParams.put("data.pictures", imagePreview.getPhotoNames());
          }
  
          if(multilineText != null && !TextUtils.isEmpty(multilineText.getText())){
              reqParams.put("data.remark", multilineText.getText().toString());
          }
                 
          reqParams.put("data.op_type", opType);
          reqParams.put("data.id", recordId);
              
          CellInfo cellInfo_ = CellLocator.getInstance().getCellInfo(NewKaoQinBusinesstripMapActy.this);
          // With cell info present but a negative cell id, no cell keys are added at all; with no
          // cell info, each key is sent as an empty string.
          if (cellInfo_ != null) {
              if (cellInfo_.cellId >= 0) {
                  reqParams.put("data.cellid",cellInfo_.cellId + "");
                          reqParams.put("data.mcc", cellInfo_.countryCode);
                      reqParams.put("data.mnc", cellInfo_.networkCode + "");
                      reqParams.put("data.lac", "" + cellInfo_.areaCode);
                  reqParams.put("data.radioType", cellInfo_.radioType);
              }
          } else {
              reqParams.put("data.cellid","");
              reqParams.put("data.mcc","");
                  reqParams.put("data.mnc","");
              reqParams.put("data.lac","");
              reqParams.put("data.radioType","");
          }
  
          // Address parts come from the last fix; without a fix they are sent as empty strings.
          if(locInfo != null){
              reqParams.put("data.province", locInfo.province);
              reqParams.put("data.city", locInfo.city);
         reqParams.put("data.area", locInfo.district);
         reqParams.put("data.street", locInfo.street);
              
              reqParams.put("data.city_code", locInfo.cityCode);
          }else{
              reqParams.put("data.province","");
              reqParams.put("data.city","");
              reqParams.put("data.area","");
              reqParams.put("data.street","");
              reqParams.put("data.city_code","");
          } 
          reqParams.put("data.os", "Android " + android.os.Build.VERSION.RELEASE);
  
          reqParams.put("data.phoneModel", GlobalSettings.getInstance().getModel());
  
          if(locInfo != null){
              // The coordinates sent are those of the copied fix before conversion, formatted as
              // "lat,lng", and locate_type is "1" when a fix exists.
              reqParams.put("data.location_c", String.format("%s,%s", locInfo.getLatitude(), locInfo.getLongitude()));
              reqParams.put("data.location_a", locInfo.getAddress());
              reqParams.put("data.locate_type", "1");
          }else{
              reqParams.put("location_c", "");
              reqParams.put("location_a", "");
              reqParams.put("locate_type", "");
          }
  
          // Sends the device's mock-location state as reported by LocationUtils.
          reqParams.put("data.locate_lie", LocationUtils.getMockLocationState(NewKaoQinBusinesstripMapActy.this));
          
          reqParams.put("data.token", token);
  
          // The progress dialog opens before the thread starts; the request thread is given this
          // screen's handler.
          showProgressDialog("");
          BusinessTripRequest req = new BusinessTripRequest(Sessionid, reqParams);
          
          RequestThread thread = new RequestThread(handler, req);
          thread.start(); 
  
                 
                 break;
             case R.id.btb_ib_left:
             case R.id.btb_rl_left:
                    
                 back();
                 break;
             // Refresh starts a new locating run and shows the waiting text, with the icon hidden
             // until onLocationSuccess restores it.
             case R.id.wnbmo_iv_loc_refresh_new:
                 startLocation();
                 locAddressText.setText(getString(R.string.label_kaoqin_1));
                 locIconView.setVisibility(View.GONE);
                 break;
             case R.id.wnbmo_zoomin:
                 // Zooms in one step while below the map's maximum level; at the maximum the
                 // button is disabled instead.
                 if(baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()){
                     MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
                     baiduMap.animateMapStatus(mapStatusUpdate);
                     zoomInButton.setEnabled(true);
                 }else{
                     zoomInButton.setEnabled(false);
                 }
                 break;
             case R.id.wnbmo_zoomout:
                 // Mirror of zoom in: zooms out while above the minimum level, otherwise disables
                 // the button.
                 if(baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()){
                     MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomOut();
                     baiduMap.animateMapStatus(mapStatusUpdate);
                     zoomOutButton.setEnabled(true);
                 }else{
                     zoomOutButton.setEnabled(false);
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
         setContentView(R.layout.wq_newkaoqin_businesstrip_option_map);
         
         // The extras are read before initView and initMap because both branch on opType and
         // locationC.
         opType = getIntent().getStringExtra("op_type");
         recordId = getIntent().getStringExtra("id");
         locationC = getIntent().getStringExtra("location_c");
         
         initView();
         initMap();
         startLocation();
     }
 
     @Override
     protected void onDestroy() {
         // The location service is destroyed before the map view, and super.onDestroy runs last.
         if(locClient != null){
             locClient.destroy();
         }
         if(mapView != null){
             mapView.onDestroy();
         }
         super.onDestroy();
     }
 
     /**
      * Required by the map touch listener registered in initMap; touches on the map are ignored.
      */
     @Override
     public void onTouch(MotionEvent arg0) {
     }
     
}
