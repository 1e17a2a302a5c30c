/*
 * Runs a clock-in screen. It shows attendance points on a map, locates the device, lets the user
 * pick one punch step, classifies the fix against the nearest point, and posts the result.
 * onCreate needs a fixed order: read the CheckBundle, build the views and map markers, create the
 * handler, then start locating. The location callback stops the locator and hands its result to
 * the UI thread. onClick and submit read shared state: location, selectedTypeView and
 * selectedPoint. submit sends a ClockInfoSave request on a RequestThread, and its reply comes back
 * as message 31 to the handler.
 */
package com.wellavan.lightapp.kaoqin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceLog;
import com.wellavan.lightapp.kaoqin.attendance.ClockInfoSave;
import com.wellavan.lightapp.kaoqin.attendance.UploadResponse;
import com.wellavan.lightapp.kaoqin.entity.CheckBundle;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class NewTGangDakaActivity extends WqBaseActivity implements View.OnClickListener {

    /**
     * Read from the "tgparam" intent extra before any view is built. steps feeds the punch-type
     * grid, logs feeds the markers and the range check, and locationMode picks the locator order.
     * title, status and date are parsed as photo settings.
     */
    CheckBundle param;

    ImageView refreshButton;                //位置刷新
    private MapView mapView;                //百度地图视图
    BaiduMap baiduMap;
    private ImageView zoomInButton;         //放大
    private ImageView zoomOutButton;        //缩小

    private LocationService locator;        //定位SDK
    private DakaLocationCallback locationCallback;

    TextView locationAddressView;           //位置address
    private TextView punchStatusView;        //打卡状态(正常或者异常)

    LocationInfo location;
    ImagePreview_Vertical imagePreview;     //图片视图
    private MultilineTextView_Vertical remarkView;      //备注

    private LinearLayout typeLayout;        //打卡类型视图容器
    private View selectedTypeView;          //选中的打卡类型视图
    TextView submitButton;                  //提交
    ConfirmDialog tipDialog;                //提示对话框
    ConfirmDialog confirmDialog;            //确认对话框

    private Handler handler;
    /**
     * Starts at 0 and goes up by one per refresh tap; startLocating derives the provider order
     * from it.
     */
    int refreshCount;                 //定位刷新次数

    /**
     * Used here only for findNearestRange over param.logs in checkAttendancePoint.
     */
    private PunchSubmitter helper;          //查找最近的考勤点
    /**
     * Set only when the selected step has checkPoint "1" and a nearest point was found; otherwise
     * null, and submit then omits every data.point* field.
     */
    private PunchPoint selectedPoint;       //打卡点
    /**
     * Generated once per screen instance, so every submit attempt from this screen sends the same
     * data.token.
     */
    private String token = UUID.randomUUID().toString();

    /**
     * Index of the highlighted step, or -1 when none is selected.
     */
    int selectedType = -1;              //selected type

    /**
     * Both outcomes stop the locator before the result is posted to the UI thread, so the service
     * doesn't keep delivering fixes. The failure path also re-enables the refresh button, which
     * onClick disabled on tap.
     */
    class DakaLocationCallback implements com.wellavan.compons.location.LocationCallback {
        final NewTGangDakaActivity activity = NewTGangDakaActivity.this;

        @Override
        public void onLocationFailed() {
            refreshButton.setEnabled(true);
            stopLocating();
            NewTGangDakaActivity.this.runOnUiThread(new LocationFailRunnable(this));
        }

        @Override
        public void onLocationSuccess(LocationInfo info) {
            stopLocating();
            NewTGangDakaActivity.this.runOnUiThread(new LocationSuccessRunnable(this, info));
        }
    }

    private void initTitleBar() {
        TextView backButton = (TextView) findViewById(R.id.wq_kaoqin_back);
        backButton.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.wq_kaoqin_info);
        textView.setText(getString(R.string.wq_kaoqin_ziyou));
        submitButton = (TextView) findViewById(R.id.wq_kaoqin_right);
        submitButton.setText(getString(R.string.submit));
        submitButton.setOnClickListener(this);
    }

    /**
     * 判断考勤点是否在范围内
     */
    final void checkAttendancePoint(int stepIndex) {
        if ("1".equals(param.steps.get(stepIndex).checkPoint)) {
            if (param.logs != null && param.logs.size() > 0) {
                if (location != null && location.getLatitude() > 1.0 && location.getLongitude() > 1.0) {
                    double[] offset = new double[2];
                    int nearestIndex = helper.findNearestRange(location.getLatitude(), location.getLongitude(), 3, param.logs, offset);
                    if (nearestIndex >= 0) {
                        AttendanceLog log = param.logs.get(nearestIndex);
                        int range = StringUtils.toInt(log.range, -1);
                        selectedPoint = new PunchPoint();
                        selectedPoint.pointId = log.id;
                        selectedPoint.pointPosition = log.position;
                        selectedPoint.pointAddr = log.address;
                        selectedPoint.pointOffset = String.valueOf(offset[0]);
                        // The range > 0 test keeps a point without a usable range from ever
                        // counting as normal.
                        if (range > 0 && offset[0] <= range) {
                            selectedPoint.attendanceStatus = "0";
                            showLocateNormal(stepIndex);
                        } else {
                            selectedPoint.attendanceStatus = "1";
                            showLocateException(stepIndex);
                        }
                    } else {
                        selectedPoint = null;
                        showLocateException(stepIndex);
                    }
                } else {
                    selectedPoint = null;
                    showLocateException(stepIndex);
                }
            } else {
                // No point check for this step, so the status label is hidden and the step's photo
                // rule applies unchanged.
                selectedPoint = null;
                punchStatusView.setVisibility(View.GONE);
                imagePreview.setMustinput(param.steps.get(stepIndex).photoMust);
            }
        } else {
            selectedPoint = null;
            punchStatusView.setVisibility(View.GONE);
            imagePreview.setMustinput(param.steps.get(stepIndex).photoMust);
        }
    }

    /**
     * initMap runs first because addPointMarkers, at the end, needs baiduMap.
     */
    private void initViews() {
        initMap();

        locationAddressView = (TextView) findViewById(R.id.id_newtgang_loc_address);
        punchStatusView = (TextView) findViewById(R.id.id_newtgang_dakastatus);

        typeLayout = findViewById(R.id.id_newtgang_typelay);
        int size = param != null && param.steps != null ? param.steps.size() : 0;
        TextView tv0 = null;
        TextView tv1 = null;
        TextView tv2 = null;
        View lineView;
        // Lays the steps out three per row and inflates a new row on each index divisible by 3.
        // tv1 and tv2 are made visible only when filled. For example, 5 steps give two rows, and
        // the second row fills tv0 with index 3 and tv1 with index 4, leaving tv2 as the layout
        // set it. Each tag holds the step index that onClick and submit read back.
        for (int i = 0; i < size; i++) {
            if (i % 3 == 0) {
                lineView = LayoutInflater.from(this).inflate(R.layout.wq_newtgang_dakatype_item, null);
                tv0 = (TextView) lineView.findViewById(R.id.id_dakatype_tv_item0);
                tv1 = (TextView) lineView.findViewById(R.id.id_dakatype_tv_item1);
                tv2 = (TextView) lineView.findViewById(R.id.id_dakatype_tv_item2);

                typeLayout.addView(lineView);

                tv0.setTag(i);
                tv0.setText(param.steps.get(i).name);
                tv0.setOnClickListener(this);
            } else {
                if (i % 3 == 1) {
                    tv1.setTag(i);
                    tv1.setText(param.steps.get(i).name);
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setOnClickListener(this);
                } else if (i % 3 == 2) {
                    tv2.setTag(i);
                    tv2.setText(param.steps.get(i).name);
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setOnClickListener(this);
                }
            }
        }

        imagePreview = (ImagePreview_Vertical) findViewById(R.id.id_newtgang_imagePreview);
        imagePreview.setPhotoType(getString(R.string.wq_kaoqin_ziyou));
        imagePreview.setType(2);
        imagePreview.setBottomLineStatus(false);
        imagePreview.setLabel(getString(R.string.store_pic));
        // These defaults apply when the parsed field is missing or not a number.
        imagePreview.setMaxPic(StringUtils.toInt(param.title, 3));       //最大图片数，默认3张
        imagePreview.setPwidth(StringUtils.toInt(param.status, 1024));   //图片宽度，默认1024
        imagePreview.setAllowSelect("1".equals(param.date));         //支持从相册选择图片

        remarkView = (MultilineTextView_Vertical) findViewById(R.id.id_newtgang_multextview);
        remarkView.setBottomLineStatus(false);
        remarkView.setMaxlen("100");
        remarkView.setLabel(getString(R.string.label_kaoqin_5));

        // Shared by every validation branch in submit, which sets the message before showing it.
        // OK only dismisses it.
        tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_DEFAULT, new ConfirmDialog.OnDialogListener() {
            @Override
            public void onClickOk(View v, Object tag) {
                tipDialog.dismiss();
            }

            @Override
            public void onClickCancel(View v, Object tag) {
            }
        });

        addPointMarkers();
    }

    /**
     * Orange label. A step with photoMust "2" is raised to "1" so a photo becomes required; any
     * other value passes through as is.
     */
    private void showLocateException(int stepIndex) {
        punchStatusView.setText(getString(R.string.kaoqin_daka_locate_exception));
        punchStatusView.setBackgroundColor(Color.parseColor("#fc7605"));
        punchStatusView.setVisibility(View.VISIBLE);

        if ("2".equals(param.steps.get(stepIndex).photoMust)) {     //"2"：定位异常时必须上传照片
            imagePreview.setMustinput("1");
        } else {
            imagePreview.setMustinput(param.steps.get(stepIndex).photoMust);
        }
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.id_newtgang_baidu_map);
        baiduMap = this.mapView.getMap();
        //普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16f);
        baiduMap.setMapStatus(mapStatusUpdate);
        //允许缩放功能
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        //允许定位图层
        baiduMap.setMyLocationEnabled(true);
        //隐藏比例尺
        this.mapView.showScaleControl(false);
        //隐藏地图缩放按钮
        this.mapView.showZoomControls(false);
        // The my-location layer is enabled and given a custom icon here.
        MyLocationConfiguration myLocationConfiguration = null;
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
        myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor);
        baiduMap.setMyLocationConfigeration(myLocationConfiguration);

        refreshButton = (ImageView) findViewById(R.id.id_newtgang_loc_refresh);
        refreshButton.setOnClickListener(this);

        zoomInButton = (ImageView) findViewById(R.id.id_newtgang_zoomin);
        zoomInButton.setOnClickListener(this);

        zoomOutButton = (ImageView) findViewById(R.id.id_newtgang_zoomout);
        zoomOutButton.setOnClickListener(this);
    }

    /**
     * Green label. photoMust is passed unchanged, so a "2" step stays "2" rather than becoming
     * required.
     */
    private void showLocateNormal(int stepIndex) {
        punchStatusView.setText(getString(R.string.kaoqin_daka_locate_normal));
        punchStatusView.setBackgroundColor(Color.parseColor("#3dbd7e"));
        punchStatusView.setVisibility(View.VISIBLE);

        imagePreview.setMustinput(param.steps.get(stepIndex).photoMust);
    }

    /**
     * Each log's position must split on ',' into exactly two parts, latitude then longitude. Both
     * are parsed with a 0.0 default and converted to Baidu coordinates. The point is skipped
     * unless both raw values are above 0. Each kept point gets a marker titled with its address,
     * and a circle of its range when the range is positive.
     */
    private void addPointMarkers() {
        if (param != null && param.logs != null && param.logs.size() > 0) {
            List<Marker> markerList = new ArrayList<>(param.logs.size());
            for (int i = 0; i < param.logs.size(); i++) {
                //坐标
                ArrayList<String> list = new ArrayList<>();
                StringUtils.split(param.logs.get(i).position, ',', list);
                if (list.size() == 2) {
                    double lat = StringUtils.toFloat(list.get(0), 0.0F);
                    double lon = StringUtils.toFloat(list.get(1), 0.0F);
                    double[] latLng = CoordUtil.convertToBaidu(lat, lon, 3);
                    if (lat > 0 && lon > 0) {
                        LatLng latLng1 = new LatLng(latLng[0], latLng[1]);
                        //图标
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.newkaoqin_icon_kqpoint);
                        //mark
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng1).icon(bitmapDescriptor).title(param.logs.get(i).address).zIndex(i);
                        Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                        markerList.add(marker);
                        int range = StringUtils.toInt(param.logs.get(i).range, 0);
                        if (range > 0) {
                            //范围
                            CircleOptions circleOptions = new CircleOptions().fillColor(0x260046ff)
                                    .center(latLng1).stroke(new Stroke(3, 0x66707be0))
                                    .radius(range);
                            baiduMap.addOverlay(circleOptions);
                        }
                        // The map is animated to each valid point in turn, so the last valid log
                        // ends up centred.
                        if (latLng1 != null && baiduMap != null) {
                            // 地图中心移到考勤点
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng1);
                            baiduMap.animateMapStatus(u);
                        }
                    }
                }
            }
            // Returning true consumes marker taps, so the map's default marker handling doesn't
            // run.
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
        }
    }

    private void initHandler() {
        // Created in onCreate on the main thread, so RequestThread replies are handled on the UI
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 31: // ClockInfoSave: the reply is an UploadResponse, arg1 2001 on success
                        UploadResponse saveResponse = (UploadResponse) msg.obj;
                        // The toast, result and finish happen only when the server accepted the
                        // clock-in; otherwise the screen stays and the button is simply re-enabled.
                        if (msg.arg1 == 2001 && "1".equals(saveResponse.code)) {
                            CustomToast.showToast(NewTGangDakaActivity.this, getString(R.string.kaoqin_success), 0);
                            setResult(Activity.RESULT_OK, null);
                            finish();
                        } else if (saveResponse != null && saveResponse.message != null) {
                            CustomToast.showToast(NewTGangDakaActivity.this, saveResponse.message, 0);
                        }
                        break;
                }

                // Runs after every message, whatever its what value or outcome, so the button
                // disabled by submit and the progress dialog are always reset.
                submitButton.setEnabled(true);
                dismissProgressDialog();
            }
        };
    }

    /**
     * Shows the locating placeholder and stops any running request before startLocating picks a
     * provider anew.
     */
    final void refreshLocation() {
        locationAddressView.setText(getString(R.string.label_kaoqin_1));
        stopLocating();
        startLocating();
    }

    /**
     * Checks run in this order: a step must be selected; then a fix or at least one photo must
     * exist; then any required photo must be present. A missing fix is accepted when a photo is
     * attached, and rgTime and locationStr are then sent empty.
     */
    final void submit() {
        // The button stays disabled until the handler answers; each tip-dialog branch below
        // re-enables it.
        submitButton.setEnabled(false);
        if (selectedTypeView == null) {
            tipDialog.setMessage(getString(R.string.kaoqin_select_daka_type) + "！");
            tipDialog.show();
            submitButton.setEnabled(true);
        } else {
            // The tag set in initViews is the step index.
            int stepIndex = (int) selectedTypeView.getTag();
            if (location == null && imagePreview.getPhotoCount() == 0) {
                tipDialog.setMessage(getString(R.string.kaoqin_no_locate_info_refresh_submit) + "！");
                tipDialog.show();
                submitButton.setEnabled(true);
            } else if (imagePreview.isMustinput() && imagePreview.getPhotoCount() == 0) {
                tipDialog.setMessage(getString(R.string.kaoqin_select_locate_photo_submit) + "！");
                tipDialog.show();
                submitButton.setEnabled(true);
            } else {
                showProgressDialog("");
                String loginToken = LoginConfig.getInstance().getToken(this);
                HashMap<String, String> params = new HashMap<>();
                params.put("data.token", token);
                params.put("data.rgTime", location != null ? location.getLocTime() : "");
                params.put("data.attendanceType", param.steps.get(stepIndex).id);
                params.put("data.remarks", remarkView.getText().toString());
                params.put("data.photo", imagePreview.getPhotoString());
                String isMockLocation = LocationUtils.getMockLocationState(this);
                // Format is "lat,lon" followed by ten "|_"-joined fields: a constant "1", address,
                // province, city, district, street, an empty field, city code, the mock-location
                // state and a final empty field. The server side splits by this order, so fields
                // must not be reordered.
                params.put("data.locationStr", location != null ? String.format("%s,%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s", location.getLatitude(), location.getLongitude(), "1", location.getAddress(), location.province, location.city, location.district, location.street, "", location.cityCode, isMockLocation, "") : "");
                if (selectedPoint != null) {
                    params.put("data.pointId", selectedPoint.pointId);
                    params.put("data.pointPosition", selectedPoint.pointPosition);
                    params.put("data.pointAddr", selectedPoint.pointAddr);
                    params.put("data.pointOffset", selectedPoint.pointOffset);
                    params.put("data.attendanceStatus", selectedPoint.attendanceStatus);
                }

                // The request runs on its own thread and replies to handler, whose message 31 ends
                // the submit.
                ClockInfoSave obj = new ClockInfoSave(loginToken, params);
                RequestThread saveThread = new RequestThread(handler, obj);
                saveThread.start();
            }
        }
    }

    /**
     * locator is created lazily, so it may still be null when this is called.
     */
    private void stopLocating() {
        if (locator != null) locator.stopLocating();
    }

    /**
     * The callback and the service are created once and reused across refreshes. useAmap traces as
     * follows: count 0 gives false; 1 and 2 give (0 or 1)/2 = 0, false; 3 and 4 give 1, true; 5
     * and 6 give 2 % 2 = 0, false. Mode 2 starts Amap-first and mode 3 Baidu-only. Mode 4 starts
     * by calling locator.onLocationFailed() and, on alternate rounds, uses Baidu. Any other mode
     * starts Baidu-first. On the alternate rounds, each mode switches as coded.
     */
    private void startLocating() {
        if (locationCallback == null) locationCallback = new DakaLocationCallback();
        if (locator == null) locator = new LocationService(locationCallback);
        boolean useAmap = refreshCount > 0 ? (refreshCount - 1) / 2 % 2 == 1 : false;//入口初始状态刷新，刷新1、2，刷新3、4，刷新5、6...
        int locationType = StringUtils.toInt(param.locationMode, 1);
        if (locationType == 2) {
            if (useAmap) locator.useBaiduWithAmapFallback();
            else locator.useAmapWithBaiduFallback();
        } else if (locationType == 3) {
            if (useAmap) locator.onLocationFailed();
            else locator.useBaidu();
        } else if (locationType == 4) {
            if (useAmap) locator.useBaidu();
            else locator.onLocationFailed();
        } else {
            if (useAmap) locator.useAmapWithBaiduFallback();
            else locator.useBaiduWithAmapFallback();
        }

        // The 10-second timeout is set before start(this) and startLocating.
        locator.setTimeoutMillis(10000);
        locator.start(this);
        locator.startLocating();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.wq_kaoqin_back:
                back();
                break;
            //提交
            case R.id.wq_kaoqin_right:
                submit();
                break;
            //刷新定位
            case R.id.id_newtgang_loc_refresh:
                // Counted before refreshing, so the first tap locates with count 1.
                ++refreshCount;
                refreshButton.setEnabled(false);
                refreshLocation();
                break;
            //打卡类型
            case R.id.id_dakatype_tv_item0:
            case R.id.id_dakatype_tv_item1:
            case R.id.id_dakatype_tv_item2:
                // Single choice. Tapping an unselected step clears the previous view and its step
                // flag, then highlights this one. Tapping the selected step clears it. A selection
                // runs the point check, and a clear hides the status label and resets the photo
                // rule to "0".
                int stepIndex = (int) v.getTag();
                if (!param.steps.get(stepIndex).selected) {
                    if (selectedTypeView != null) {
                        selectedTypeView.setBackgroundResource(R.drawable.newkaoqin_cardtype_textview_bg_n);
                        ((TextView) selectedTypeView).setTextColor(Color.rgb(26, 26, 26));
                        int index = (int) selectedTypeView.getTag();
                        param.steps.get(index).selected = false;
                    }

                    v.setBackgroundResource(R.drawable.newkaoqin_cardtype_textview_bg_p);
                    ((TextView) v).setTextColor(Color.WHITE);
                    param.steps.get(stepIndex).selected = true;
                    selectedTypeView = v;
                } else {
                    v.setBackgroundResource(R.drawable.newkaoqin_cardtype_textview_bg_n);
                    ((TextView) v).setTextColor(Color.rgb(26, 26, 26));
                    param.steps.get(stepIndex).selected = false;
                    selectedTypeView = null;
                }
                if (param.steps.get(stepIndex).selected) {
                    selectedType = stepIndex;
                    checkAttendancePoint(stepIndex);
                } else {
                    selectedPoint = null;
                    selectedType = -1;
                    punchStatusView.setVisibility(View.GONE);
                    imagePreview.setMustinput("0");
                }
                break;
            //放大
            case R.id.id_newtgang_zoomin:
                // The other button is re-enabled on each step. This one is disabled only when a
                // tap finds the map already at its limit.
                if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
                    MapStatusUpdate mapStatusUpdateIn = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(mapStatusUpdateIn);
                    zoomOutButton.setEnabled(true);
                } else {
                    CustomToast.showToast(this, getString(R.string.has_zoom_to_max), 0);
                    zoomInButton.setEnabled(false);
                }
                break;
            //缩小
            case R.id.id_newtgang_zoomout:
                if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
                    MapStatusUpdate mapStatusUpdateOut = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(mapStatusUpdateOut);
                    zoomInButton.setEnabled(true);
                } else {
                    zoomOutButton.setEnabled(false);
                    CustomToast.showToast(this, getString(R.string.has_zoom_to_min), 0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.wq_newtgang_daka);

        param = (CheckBundle) getIntent().getSerializableExtra("tgparam");

        helper = new PunchSubmitter();

        //init views
        initTitleBar();
        initViews();
        //init handler
        initHandler();
        refreshCount = 0;//初始状态
        //start locate
        startLocating();
    }

    @Override
    protected void onDestroy() {
        if (locator != null) locator.destroy();
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Values copied from the nearest AttendanceLog, plus its offset and a status of "0" or "1".
     * submit sends them as the data.point* and data.attendanceStatus fields.
     */
    class PunchPoint {
        public String pointId;
        public String pointPosition;
        public String pointAddr;
        public String pointOffset;
        public String attendanceStatus;
    }
}
