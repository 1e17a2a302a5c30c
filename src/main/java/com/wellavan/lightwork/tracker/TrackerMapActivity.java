/*
 * Shows one tracked person's route for a single day on a Baidu map, and lets the viewer move
 * between days, toggle detailed work markers, call the person, and request their current position.
 * onCreate must set todayDate and userDate before initViews, and create the handler before
 * loadDayTrack, because the next-day button check and the request thread depend on them.
 * loadDayTrack clears the map and sends a QueryRequest on a RequestThread that reports to handler;
 * refreshOverlays then draws everything from the shared dayDetail. Markers carry their source in
 * their z-index: a step's list index, trackZIndexBase plus a work index, or labelZIndex for the
 * position label. onMarkerClick decodes that z-index to fill the info window.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightwork.tracker.model.HistoryDataManager;
import com.wellavan.lightwork.tracker.model.TextMeasurer;
import com.wellavan.lightwork.tracker.model.TrackerRoute;
import com.wellavan.lightwork.tracker.result.LocationRequest;
import com.wellavan.lightwork.tracker.result.QueryRequest;
import com.wellavan.lightwork.tracker.result.RequestThread;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class TrackerMapActivity extends WqBaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener{

	String userId = "";
	private String userName = "";//被跟踪人姓名
	private String userDate = "";//当前日期
    private String todayDate;//当天日期
    private String dateLabel = "";
    private String todayLabel;
	private boolean showDetail = false;//显示细节
	private LocationService locator;
	private LocateCallback locateCallback;
	boolean locating = false;
	/**
	 * Five seconds in milliseconds, held alongside the locating state.
	 */
	private long refreshInterval = 1000 * 5;
	private int locateCount = 0;
	private String phoneNumber;//被跟踪人的电话号码
	/**
	 * Pixel height of the last bitmap built by showLocationMarker; onMarkerClick subtracts it so
	 * the info window sits above that label.
	 */
	private int markerHeight;// 文本标记的高度
	private boolean isSingle;

	/**
	 * markerTime and markerLocation are read by onMarkerClick when the position label is tapped,
	 * so they must be set before that label can be clicked.
	 */
	LocationInfo locateResult;
	String markerTime;
	String markerLocation;

	/***
	 * 主要控件
	 */
	private ImageView topbarLeft;   //头部返回
	private ImageView prevButton;   //查看前一天
	private ImageView afterButton;  //查看后一天
	private ImageView historyArrow;

	private TextView topbarCenter; //头部标题
	private TextView topbarRight; //头部注释--查看当天总结
	
	private TextView menuItem0;   //底部第一个按钮 
	private TextView menuItem1;   //底部第二个按钮
	private ImageView divider;    //分隔符

	private TextView notesText;  //头部注释----查看历史
	
	private RelativeLayout notesHistoryLayout;
	private View notesLine;
	private RelativeLayout errorNotesLayout;
	private TextView errorNotesText; // 错误提示
	private LinearLayout idLayout; //详细
	private ImageView idCheckbox;  //详细选择

	/**
	 * Rebuilt on each refreshOverlays call and filled only with point and work markers; its size
	 * decides between zooming to fit the markers and centering on a single point.
	 */
	List<OverlayOptions> overlayOptionsList;  //mark集合
	private InfoWindow infoWindow;
	BaiduMap baiduMap;
	private MapView mapView;
	private TextMeasurer textMeasurer;
	/**
	 * Options objects created once in initMap and reused for every line step; refreshOverlays
	 * replaces their points before each addOverlay.
	 */
	private PolylineOptions solidPolyline;
	private PolylineOptions midPolyline;
	private PolylineOptions lightPolyline;
	private PolylineOptions dottedPolyline;		// 虚线

	private TextView markerView; //文本标记
	
	/**
	 * The position label added by showLocationMarker, kept so the next locate request can remove
	 * it first.
	 */
	private Overlay selectedOverlay;
	Handler handler;//消息处理Handler
	/**
	 * Work markers get z-index trackZIndexBase + i, so onMarkerClick subtracts 1000 to get the
	 * index into dayDetail.works, e.g. z-index 1003 selects works.get(3).
	 */
	private int trackZIndexBase = 1000;
	/**
	 * Z-index reserved for the position label; onMarkerClick compares against it before any other
	 * branch.
	 */
	private int labelZIndex = 2000;
	/**
	 * Shared paint that showLocationMarker configures and drawLabelBitmap uses to draw the name.
	 */
	private Paint paint = new Paint();
	
	private Timer timer;
	boolean historyExpanded = false;  //历史是否扩展
	private TrackerHistoryPopup popupWindow = null; //历史
	
	/**
	 * Registered with HistoryDataManager in initViews.
	 */
	public TrackerHistoryActivity.Reloadable historyListener = new HistoryBackListener(this);
	private View popBackground;
	private int pageSize = 20;
	private SimpleDateFormat dateFormat;//yyyy-MM-dd
	private SimpleDateFormat dayFormat;//MM-dd EEEE
	private Calendar calendar;
	/**
	 * Route data for the day being shown; it is set to null before a day change so refreshOverlays
	 * does nothing until new data arrives.
	 */
	TrackerRoute dayDetail;//总结
	
    /**
     * Receives results from LocationService, stops further updates, and posts the follow-up to the
     * UI thread through runOnUiThread so the tasks can touch views.
     */
    class LocateCallback implements LocationCallback {
		final TrackerMapActivity mapActivity = TrackerMapActivity.this;

		@Override
		public void onLocationFailed() {
			stopLocating();
			 runOnUiThread(new LocationFailureTask(this));
		}

		@Override
		public void onLocationSuccess(LocationInfo locateRes) {
			stopLocating();
			runOnUiThread(new LocationReportTask(this,locateRes));
		}

	}

    /**
     * Builds the label bitmap at the full size of destRectF, draws the nine-patch frame shifted
     * right by imgWidth, then draws the text inside it. For example, with w = 120 and dipToPx(50)
     * returning 100, the bitmap is 320 px wide and the frame covers x from 100 to 320.
     */
    private Bitmap drawLabelBitmap(Bitmap frameBitmap, RectF destRectF,
    		String  drawStr, int h, int imgWidth) {
		Bitmap bitmap = Bitmap.createBitmap((int)destRectF.width(),
		(int)destRectF.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		RectF newDestRectF = new RectF(destRectF.left + imgWidth,
				destRectF.top , destRectF.right, destRectF.bottom);
		// When the frame fails to draw, the exception is swallowed, so the text is still drawn on
		// a transparent bitmap.
		try{
			NinePatch chunk = new NinePatch(frameBitmap, frameBitmap.getNinePatchChunk(), null);
			chunk.draw(canvas, newDestRectF);
		}catch(Exception e){
		}
			// The text's x starts after the imgWidth gap plus scaleWidth(40); its y is the wrapped
			// text height plus 10 dp, which places the baseline below the top padding.
			canvas.drawText(drawStr, StringUtils.scaleWidth(40) + imgWidth,
					(float)StringUtils.dipToPx(10) + h,
					this.paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	/**
	 * Expects userDate in yyyy-MM-dd form and reads the year, month and day by fixed substring
	 * positions, so any other layout throws.
	 */
	private String shiftDate(String userDate, int i) {
		// The month is reduced by one because Calendar months start at zero.
		calendar.set(Integer.parseInt(userDate.substring(0, 4)),
				Integer.parseInt(userDate.substring(5, 7)) - 1,
				Integer.parseInt(userDate.substring(8, 10)));
		// Calendar rolls over month and year boundaries, so shifting the first of a month by -1
		// gives the last day of the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, i);
		return dateFormat.format(calendar.getTime());
	}
	
	/**
	 * Binds views and listeners, sets the bottom menu for single or shared mode, and builds the
	 * history popup; userName, userId, isSingle, dateLabel, todayDate and userDate must already be
	 * set.
	 */
	private void initViews(){
		topbarLeft = (ImageView) findViewById(R.id.tracker_topbar_left);
		topbarLeft.setOnClickListener(this);

		topbarCenter = (TextView) findViewById(R.id.tracker_topbar_center);
		topbarCenter.setText(String.format(getString(R.string.tracker_map_title_of), userName));

		topbarRight = (TextView) findViewById(R.id.tracker_topbar_right);
		topbarRight.setText(getString(R.string.label_tracker_18));
		topbarRight.setOnClickListener(this);

		notesHistoryLayout=(RelativeLayout) findViewById(R.id.tracker_map_notes_history);
		notesHistoryLayout.setOnClickListener(this);
		
		notesText = (TextView) findViewById(R.id.tracker_map_notes_tv);
		notesText.setText(this.dateLabel);

		historyArrow = (ImageView) findViewById(R.id.tracker_map_notes_iv);

		notesLine = (View) findViewById(R.id.tracker_notes_line);
		
		//定位错误提示
		errorNotesLayout = (RelativeLayout) findViewById(R.id.tracker_error_notes);
		errorNotesText = (TextView) findViewById(R.id.tracker_error_notes_tv);
		
		
		//详细
		idLayout = (LinearLayout) findViewById(R.id.tracker_id_ll_data);
		idCheckbox = (ImageView) findViewById(R.id.tracker_id_img_data);
		idLayout.setOnClickListener(this);
		
		menuItem0 = (TextView) findViewById(R.id.map_id_menu_item0);
		menuItem1 = (TextView) findViewById(R.id.map_id_menu_item1);
		divider = (ImageView) findViewById(R.id.map_id_menu_divide);
		
		
		prevButton = (ImageView)findViewById(R.id.tracker_map_prev);
		prevButton.setOnClickListener(this);
		afterButton = (ImageView)findViewById(R.id.tracker_map_after);
		afterButton.setOnClickListener(this);
		
		// Uses todayDate and userDate, so onCreate sets both before calling initViews.
		updateNextVisibility();

		menuItem0.setText(getString(R.string.call_phone));
		// In single mode the call button and its divider are hidden, leaving only the locate
		// button with different text.
		if (this.isSingle) {
			menuItem0.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			menuItem1.setText(getString(R.string.update_loc_1));
		} else {
			menuItem0.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			menuItem1.setText(getString(R.string.update_loc_2));
		}
		menuItem0.setOnClickListener(this);
		menuItem1.setOnClickListener(this);
		
		// Registered before the popup is created so history reloads reach this activity.
		HistoryDataManager.getInstance().setListener(historyListener);
		popupWindow = new TrackerHistoryPopup(this, this.userId, this.userName, this.isSingle);//初始化弹出框
		popupWindow.getPopupWindow().setOnDismissListener(new MapPopupDismissListener(this));//设置消除

		popBackground = findViewById(R.id.tracker_map_pop_bg);
		// Starts with the dimmed background hidden.
		setPopupVisible(false);
	}
	
	/**
	 * Expects "lat,lng" text; any other count of parts, or a number that fails to parse, leaves
	 * the map unchanged because the exception is swallowed.
	 */
	void showLocationMarker(String latlngStr) {
		paint.setAntiAlias(true);
		paint.setTextSize(StringUtils.dipToPx(16));
		paint.setTypeface(null);
		paint.setColor(Color.BLACK);
		ArrayList<String> lls = new ArrayList<String>();
		StringUtils.split(latlngStr, ',', lls);
		if (lls.size() == 2) {
			try {
				double lat = Double.parseDouble(lls.get(0));
				double lng = Double.parseDouble(lls.get(1));
				LatLng gpsLatLng = new LatLng(lat, lng);
				// Coordinates are converted by CoordUtil.convert before use, as every other point
				// in this class is.
				double[] newLatLng = CoordUtil.convert(gpsLatLng.latitude,
						gpsLatLng.longitude, 2);
				LatLng deing = new LatLng(newLatLng[0], newLatLng[1]);
				int w = textMeasurer.measureTextWidth(this.userName, paint);
				int h = textMeasurer.measureWrappedHeight(this.userName, paint,
						w);

				// The label is 30 dp taller than the name text, to leave room for the frame's
				// padding.
				markerHeight = h + StringUtils.dipToPx(30);
				
				int dw = StringUtils.dipToPx(50);
				// Width is the text width plus 50 dp of frame padding plus a further 50 dp (dw)
				// left empty on the left by drawLabelBitmap.
				RectF destRectF = new RectF(0, 0, w
						+ StringUtils.dipToPx(50) + dw, markerHeight);
				Bitmap src = BitmapFactory.decodeResource(getResources(),
						R.drawable.tracker_mark_bg);	
				Bitmap newbmp = drawLabelBitmap(src, destRectF,
						this.userName, h, dw);
				BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(newbmp);
				
				OverlayOptions ooA = new MarkerOptions()
						.position(deing)
						.icon(bd)
						.draggable(false)
						.title(this.userName)
						.zIndex(labelZIndex);
				// Kept so locateOthers can remove this label before showing a new one.
				selectedOverlay = baiduMap.addOverlay(ooA);
				baiduMap.setOnMarkerClickListener(this);	
				MapStatusUpdate msu = MapStatusUpdateFactory
                        .newLatLng(deing);
                baiduMap.animateMapStatus(msu);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Creates the map at zoom 14 with scale control and no zoom buttons, and sets up the line
	 * styles and text measurer that refreshOverlays and showLocationMarker depend on.
	 */
	private void initMap(){
		mapView = (MapView) findViewById(R.id.tracker_baidu_map);// 创建MapView.	
		baiduMap = mapView.getMap();// 获取地图控制器.
		baiduMap.setOnMapClickListener(new MapClickListener(this));//地图单击事件

		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		baiduMap.setMapStatus(msu);

		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(false);// 禁用我的位置功能
		mapView.showScaleControl(true);		// 是否显示比例尺控件
		mapView.showZoomControls(false);		// 是否显示缩放控件

		// 一条线，实际是绘制三条线
		solidPolyline = new PolylineOptions();
		// A normal route segment is drawn as three stacked lines of widths 23, 20 and 16, so the
		// dark outer line shows as a border around the lighter and textured ones.
		solidPolyline.width(23);// 线宽
		solidPolyline.color(Color.parseColor("#486a00"));// 颜色
		midPolyline = new PolylineOptions();
		midPolyline.width(20);// 线宽
		midPolyline.color(Color.parseColor("#91d473"));// 颜色
		lightPolyline = new PolylineOptions();
		lightPolyline.width(16);// 线宽
		lightPolyline.customTexture(BitmapDescriptorFactory.fromResource(R.drawable.artboard_1));
		lightPolyline.dottedLine(true);// 虚线
		
		// Used alone for line steps whose status is "6".
		dottedPolyline = new PolylineOptions();
		dottedPolyline.width(16);// 线
		dottedPolyline.customTexture(BitmapDescriptorFactory.fromResource(R.drawable.tracker_gl_p1));
		dottedPolyline.dottedLine(true);// 虚线
		
		textMeasurer = new TextMeasurer();
	}
	
	/**
	 * Does nothing for a null or empty number; otherwise logs an analytics event and starts a call
	 * with ACTION_CALL, which dials directly rather than opening the dialer.
	 */
	private void callPhone(String phoneNum) {
		if (TextUtils.isEmpty(phoneNum))
			return;
		MobclickAgent.onEvent(this, "tracker_call");
		//地图_电话
		Uri phoneUri = Uri.parse("tel:" + phoneNum);
		Intent callIntent = new Intent(Intent.ACTION_CALL, phoneUri);
		startActivity(callIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * Turns the history arrow 180 degrees about its center in 200 ms; setFillAfter keeps it at the
	 * final angle after the animation ends.
	 */
	void rotateArrow(boolean expanded){
		RotateAnimation rotateAnim=null;
		 if(expanded){//展开
			 rotateAnim=new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		 }
		 else{//关闭
			 rotateAnim=new RotateAnimation(180f,0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		 }
		rotateAnim.setDuration(200);
		rotateAnim.setFillAfter(true);
		historyArrow.startAnimation(rotateAnim);
	}
	
	private void initHandler() {
		handler = new MapMessageHandler(this);
	}
    
    /** 跳转页面--当天总结
	 */
	private void openDaySummary() {
		Intent intent = new Intent(this, TrackerSummaryDayActy.class);
		intent.putExtra("userdate", userDate);
		intent.putExtra("userid", userId);
		intent.putExtra("username", userName);
		intent.putExtra("locDayDetail", dayDetail);
		intent.putExtra("titletv", notesText.getText().toString());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
   
	
	/**
	 * Draws dayDetail on the map: the date label, the status banner, the point and line steps, and
	 * optionally the work markers, then either zooms to fit the markers or centers on a fallback
	 * point. It does not clear the map itself, so callers either clear first or rely on
	 * loadDayTrack having cleared it.
	 */
	final void refreshOverlays() {
		// Runs before the null check so the next-day button follows userDate even while data is
		// loading.
		updateNextVisibility();//修改下一天
		
		// A null dayDetail means a day change is in progress; overlayOptionsList is then left as
		// it was.
		if (dayDetail == null) {
			return;
		}
		overlayOptionsList = new ArrayList<OverlayOptions>();
		this.notesText.setText(this.dateLabel);
		// With no distance, the label shows the date plus any error text; otherwise it uses the
		// distance format string.
		if (dayDetail.distance == null || dayDetail.distance.length() == 0) {
			if (dayDetail.error != null && dayDetail.error.length() > 0) {
				this.notesText.setText(this.dateLabel+" "+dayDetail.error);
			}
		} else {
			this.notesText.setText(String.format(
					getString(R.string.tracker_count_km), this.dateLabel
							+ " ", dayDetail.distance));
		}
		
		// The warning banner appears only when locationStatus is "0" and a description exists;
		// every other case hides it.
		if ("0".equals(dayDetail.locationStatus)
				&& !TextUtils.isEmpty(dayDetail.statusDesc)) {
			errorNotesLayout.setVisibility(View.VISIBLE);
			errorNotesText.setText(dayDetail.statusDesc);
		} else {
			errorNotesLayout.setVisibility(View.GONE);
		}

		if (dayDetail.steps != null && dayDetail.steps.size() > 0) {
			for (int i = 0; i < dayDetail.steps.size(); i++) {
				TrackerRoute.Step step = dayDetail.steps.get(i);
				// Type "1" steps become single markers and type "2" steps become lines; any other
				// type draws nothing.
				if("1".equals(step.type)){
					//点
					if (step.mark != null) {
						ArrayList<String> stLine = new ArrayList<String>();
						StringUtils.split(step.mark.latlon, ',', stLine);
						int count = stLine.size();
						if (count == 2) {
							try {
								double lat = Double.parseDouble(stLine.get(0));
								double lng = Double.parseDouble(stLine.get(1));
								LatLng gpsLatLng = new LatLng(lat, lng);
								double[] newLatLng = CoordUtil.convert(gpsLatLng.latitude,
										gpsLatLng.longitude, 2);
								LatLng deing = new LatLng(newLatLng[0], newLatLng[1]);
								markerView = new TextView(this);
								// The step's list index becomes its z-index, which onMarkerClick
								// uses to find the step again.
								OverlayOptions ooA = new MarkerOptions().position(deing).zIndex(i).draggable(true);									
								// Status 1 and 2 (start and end) are centered on the point with
								// anchor 0.5, 0.5, status 3 and 4 (stop) keep the default anchor,
								// and any other status shows the step's func text on a green
								// background.
								if ("1".equals(step.status)) {
									// 开始
									markerView.setBackgroundResource(R.drawable.tracker_mark_start_stop_bg);
									markerView.setText(getString(R.string.tracker_sum_start));
									markerView.setGravity(Gravity.CENTER);
									markerView.setTextSize(15);
									((MarkerOptions) ooA).anchor(0.5f, 0.5f);
								} else if ("2".equals(step.status)) {
									// 结束
									markerView.setBackgroundResource(R.drawable.tracker_mark_start_stop_bg);
									markerView.setText(getString(R.string.tracker_sum_end));
									markerView.setGravity(Gravity.CENTER);
									markerView.setTextSize(15);
									((MarkerOptions) ooA).anchor(0.5f, 0.5f);
								} else if ("3".equals(step.status)
										|| "4".equals(step.status)) {
									// 停留
									markerView.setBackgroundResource(R.drawable.tracker_mark_start_stop_bg);
									markerView.setText(getString(R.string.tracker_sum_stop));
									markerView.setGravity(Gravity.CENTER);
									markerView.setTextSize(15);
								} else {
									markerView.setBackgroundResource(R.drawable.tracker_mark_work_bg_green);//绿色底
									markerView.setText(step.func);
									markerView.setPadding(StringUtils.dipToPx(4), StringUtils.dipToPx(3),
											StringUtils.dipToPx(4), 0);									
									markerView.setGravity(Gravity.CENTER_HORIZONTAL);
									markerView.setTextSize(12);
								}
								markerView.setTextColor(Color.rgb(255, 255, 255));
								// fromView snapshots markerView as it is now; the field keeps
								// pointing at the last view built, and onMarkerClick reads its
								// height.
								ooA=((MarkerOptions) ooA).icon(BitmapDescriptorFactory.fromView(markerView));
                                baiduMap.addOverlay(ooA);
                                // Only markers are collected here; lines are never added to this
                                // list.
                                overlayOptionsList.add(ooA);
								baiduMap.setOnMarkerClickListener(this);	
								
							} catch (Exception e) {

							}
						}
					}
				}
				else if("2".equals(step.type)){
					//线
					if (step.line != null && step.line.size() > 1) {
						// A line step needs more than one raw point; points that fail to split or
						// parse are skipped, so the drawn line may have fewer points.
						List<LatLng> ptts = new ArrayList<LatLng>();
						for (int k = 0; k < step.line.size(); k++) {
							TrackerRoute.WorkItem lineItem = step.line.get(k);
							ArrayList<String> stLine = new ArrayList<String>();
							StringUtils.split(lineItem.latlon, ',', stLine);
							int count = stLine.size();
							if (count == 2) {
								try {
									double lat = Double.parseDouble(stLine.get(0));
									double lng = Double.parseDouble(stLine.get(1));
									LatLng gpsLatLng = new LatLng(lat, lng);
									double[] newLatLng = CoordUtil.convert(gpsLatLng.latitude,
											gpsLatLng.longitude, 2);
									LatLng deing = new LatLng(newLatLng[0], newLatLng[1]);
									ptts.add(deing);
								} catch (Exception e) {
								}
							}
						}
						// Status "6" uses the single dotted style; every other status gets the
						// three-layer solid line.
						if ("6".equals(step.status)) {
							// 虚线
							dottedPolyline.points(ptts);
							baiduMap.addOverlay(dottedPolyline);
						} else {
							solidPolyline.points(ptts);// 填入线数据
							midPolyline.points(ptts);// 填入线数据
							lightPolyline.points(ptts);// 填入线数据
							baiduMap.addOverlay(solidPolyline);// 增加线
							baiduMap.addOverlay(midPolyline);// 增加线
							baiduMap.addOverlay(lightPolyline);// 增加线
						}
					}
				}

			}
		}

		// Work markers are drawn only while the detail checkbox is on; null items are skipped but
		// keep their index, so z-index still matches works positions.
		if (dayDetail.works != null && dayDetail.works.size() > 0 && showDetail ) {
			for (int i = 0; i < dayDetail.works.size(); i++) {
				TrackerRoute.WorkItem workItem = dayDetail.works.get(i);
				if(workItem == null)
					continue;
				ArrayList<String> workLine = new ArrayList<String>();
				StringUtils.split(workItem.latlon, ',', workLine);
				int count = workLine.size();
				try {
					if (count == 2) {
						double lat = Double.parseDouble(workLine.get(0));
						double lng = Double.parseDouble(workLine.get(1));
						LatLng gpsLatLng = new LatLng(lat, lng);
						double[] newLatLng = CoordUtil.convert(gpsLatLng.latitude,
								gpsLatLng.longitude, 2);
						LatLng deing = new LatLng(newLatLng[0], newLatLng[1]);
							
						markerView = new TextView(this);
						
						// 应用背景
						if (TrackerRoute.WorkItem.keyAlpha.equals(workItem.appId)) {
							markerView.setBackgroundResource(R.drawable.tracker_mark_work_bg_purple);//紫色底
						} else if (TrackerRoute.WorkItem.keyGamma.equals(workItem.appId)) {
							markerView.setBackgroundResource(R.drawable.tracker_mark_work_bg_blue);//蓝底
						} else if (TrackerRoute.WorkItem.keyBeta.equals(workItem.appId)) {
							markerView.setBackgroundResource(R.drawable.tracker_mark_work_bg_yellow);//黄底
						} else {
							markerView.setBackgroundResource(R.drawable.tracker_mark_work_bg_green);//绿色底
						}

						// Labels are cut to their first four characters, e.g. a six-character func
						// shows its first four.
						if (workItem.func != null && workItem.func.length() > 4) {
							markerView.setText(workItem.func.substring(0, 4));
						} else {
							markerView.setText(workItem.func);
						}

						markerView.setTextColor(Color.rgb(255, 255, 255));
						markerView.setTextSize(12);
						markerView.setPadding(StringUtils.dipToPx(4), StringUtils.dipToPx(3),
								StringUtils.dipToPx(4), 0);

						markerView.setGravity(Gravity.CENTER_HORIZONTAL);

						// The z-index trackZIndexBase + i ties each marker back to
						// dayDetail.works.get(i).
						OverlayOptions option = new MarkerOptions().position(deing)
								.icon(BitmapDescriptorFactory.fromView(markerView))
								.zIndex(trackZIndexBase + i).draggable(true);
						baiduMap.addOverlay(option);
						overlayOptionsList.add(option);

						baiduMap.setOnMarkerClickListener(this);
					}

				} catch (Exception exception) {

				}
			}
		}	
		
		//缩放显示
    	if(overlayOptionsList.size()>0){
    		// MarkerOverlayManager is given the map to add the markers and zoom to cover them; any
    		// failure is printed and the view stays as it is.
    		try {
                OverlayManager overlayManage = new MarkerOverlayManager(this, baiduMap);
                overlayManage.addToMap();
                overlayManage.zoomToSpan();
            }catch (Exception e){
                e.printStackTrace();
            }
    	}else{
    		// 无法定位到最后一个轨迹点时，改用地图中心点
    		boolean then = true; 		 			
			// Fallback order: center on the last point of the last step's line; if there are no
			// steps, the last step has no line, its last point is empty, or parsing fails, center
			// on dayDetail.mapCenter instead. A last point that splits into other than two parts
			// leaves then false, so neither centering happens.
			if (dayDetail.steps != null && dayDetail.steps.size() > 0) {
				then = false;
				for (int i = 0; i < dayDetail.steps.size(); i++) {		
					// Only the final step is inspected; earlier iterations do nothing.
					if(i==(dayDetail.steps.size()-1)){
						TrackerRoute.Step step = dayDetail.steps.get(i);
						if (step.line != null && step.line.size() > 0) {
							TrackerRoute.WorkItem lastline = step.line.get(step.line.size()-1);
							if (lastline != null && !TextUtils.isEmpty(lastline.latlon)) {
									ArrayList<String> stLine = new ArrayList<String>();
									StringUtils.split(lastline.latlon, ',', stLine);
									int count = stLine.size();
									if (count == 2) {
										try {
												double lat = Double.parseDouble(stLine.get(0));
												double lng = Double.parseDouble(stLine.get(1));
												LatLng gpsLatLng = new LatLng(lat, lng);
												double[] newLatLng = CoordUtil.convert(gpsLatLng.latitude,
														gpsLatLng.longitude, 2);
												LatLng deing = new LatLng(newLatLng[0], newLatLng[1]);
											   MapStatusUpdate msu = MapStatusUpdateFactory
								                        .newLatLng(deing);
								                baiduMap.animateMapStatus(msu);
										} catch (Exception e) {
											then = true;
										}
									}
								} else {
									then = true;
								}
							} else {
								then = true;
							}
						}
					}
				}

    		// mapCenter uses the same "lat,lng" format and conversion as the step points.
    		if(then){
    			if (dayDetail.mapCenter != null
				&& dayDetail.mapCenter.length() > 0) {
			
					ArrayList<String> lls = new ArrayList<String>();
					StringUtils.split(dayDetail.mapCenter, ',', lls);
					if (lls.size() == 2) {
						try {
							double lat = Double.parseDouble(lls.get(0));
							double lng = Double.parseDouble(lls.get(1));
							LatLng gpsLatLng = new LatLng(lat, lng);
							double[] newLatLng = CoordUtil.convert(gpsLatLng.latitude,
									gpsLatLng.longitude, 2);
							LatLng deing = new LatLng(newLatLng[0], newLatLng[1]);
							MapStatusUpdate msu = MapStatusUpdateFactory
					                        .newLatLng(deing);
				            baiduMap.animateMapStatus(msu);
						} catch (Exception e) {
	
						}
					}
    			}
			}				
    	}

		
	}

	/**
	 * Refuses a new request while one is running by opening an alert screen; otherwise it resets
	 * the counters, removes the old label and info window, shows progress, and locates either
	 * through the device or through the server.
	 */
	private void locateOthers() {
		if (this.locating) {
			Intent it = new Intent(this, AlertDialog.class);
			it.putExtra("title", getString(R.string.res_msg_tip));
			it.putExtra("msg", getString(R.string.wait_locate_try_again) + "!");
			startActivity(it);
		} else {
			// Set here; LocateCallback only stops the locator and does not reset this flag.
			locating = true;
			locateCount = 0;
			this.locateResult = null;
			
			if (this.selectedOverlay != null) {
				this.selectedOverlay.remove();
				this.selectedOverlay = null;
				this.baiduMap.hideInfoWindow();
			}

			showProgressDialog("");
			
			// Tracking oneself uses the device's location service directly; anyone else is located
			// by a LocationRequest whose reply goes to handler.
			if (LoginConfig.getInstance().getPersonUserId(this).equals(this.userId)) {
				MobclickAgent.onEvent(this, "tracker_loc_me");
				// 给自己定位
				startLocating();
			} else {
				MobclickAgent.onEvent(this, "tracker_loc_others");
				String token = LoginConfig.getInstance().getToken(this);
				HashMap<String, String> param = new HashMap<String, String>(1);
				param.put("uid", this.userId);
				LocationRequest request = new LocationRequest(token, param);
				new RequestThread(handler, request).start();
			}
		}
	}

	private void cancelTimer(){
		if(this.timer != null){
			this.timer.cancel();
			this.timer = null;
		}
	}

	/**
	 * Creates the callback and service once and reuses them; the provider setting and 10-second
	 * timeout are applied again on every start.
	 */
	private void startLocating(){
		if(this.locateCallback == null){
			this.locateCallback = new LocateCallback();
		}
		if(locator == null){
            locator = new LocationService(this.locateCallback);
        }
        locator.loadProviderSetting(this);
        locator.setTimeoutMillis(1000 * 10);// 定位超时
		locator.start(this);
		locator.startLocating();
	}
	
	private void stopLocating(){
		if (!(locator == null)) {
			locator.stopLocating();
		}
	}
    
    
    private void showPopup() {
		if (!popupWindow.isShowing()) {
			popupWindow.refresh();
		}
	}
    
    /**
     * Compares the formatted strings, so the next-day button is hidden only when the shown date is
     * exactly today's yyyy-MM-dd.
     */
    private void updateNextVisibility() {
    	if (this.todayDate.equals(this.userDate)) {
    		this.afterButton.setVisibility(View.INVISIBLE);
    	} else {
    		this.afterButton.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Clears the map before the request so the old day's overlays disappear while loading; the
     * reply is delivered to handler, which is why initHandler must run before the first call.
     */
    public void loadDayTrack(String date, String userId){
		this.baiduMap.clear();
		this.userDate = date;
		// StringUtils.parseDate turns the yyyy-MM-dd text into a Date for the "MM-dd EEEE" label.
		this.dateLabel = this.dayFormat.format(StringUtils.parseDate(date));
		// 加载当天明细
		String token = LoginConfig.getInstance().getToken(this);
		showProgressDialog("");
		HashMap<String, String> param = new HashMap<String, String>(3);
		param.put("qdate", date);
		param.put("uid", userId);
		QueryRequest request = new QueryRequest(token, param);
		new RequestThread(handler, request).start();
	}
    
    /**
     * Showing dims the screen and opens the popup under notesLine only if it is not already
     * showing; hiding only removes the dim background.
     */
    public void setPopupVisible(boolean visible) {
		if (this.popBackground != null) {
			if (visible) {
				popBackground.setVisibility(View.VISIBLE);
				if (this.popupWindow != null && this.popupWindow.isShowing() == false ) {
					popupWindow.showAt(this.notesLine);
				}
			} else {
				popBackground.setVisibility(View.GONE);
			}
		}

	}

    /**
     * Returns RESULT_OK to the caller and plays the reverse slide animation.
     */
    @Override
	public void back() {
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tracker_topbar_left:
			back();
			break;
		case R.id.tracker_topbar_right:
			openDaySummary();
			break;
		// Clearing dayDetail first stops refreshOverlays from redrawing the previous day before
		// the new data arrives.
		case R.id.tracker_map_prev:
				dayDetail = null;
				this.userDate = shiftDate(this.userDate, -1);
			    loadDayTrack(userDate, userId);
				
			break;
		case R.id.tracker_map_after:		
				dayDetail = null;
				this.userDate = shiftDate(this.userDate, 1);
			    loadDayTrack(userDate, userId);
			break;
		// Toggling detail clears and redraws everything, because work markers cannot be removed
		// one by one here; this also removes the position label.
		case R.id.tracker_id_ll_data:
			if(showDetail == false){
				showDetail =true;
				idCheckbox.setImageResource(R.drawable.daily_checkbox_checked);
			}
			else{
				showDetail =false;
				idCheckbox.setImageResource(R.drawable.daily_checkbox_unchecked);
			}
			baiduMap.clear();
			refreshOverlays();	
			break;
		case R.id.tracker_map_notes_history://历史
			// Expanding rotates the arrow and opens the popup; collapsing here only rotates the
			// arrow back.
			if(!historyExpanded){
				rotateArrow(true);
				historyExpanded=true;
				showPopup();
			}
			else{
				rotateArrow(false);
				historyExpanded=false;
			}
			break;
		case R.id.map_id_menu_item0:
			// 打电话
			callPhone(phoneNumber);
			break;
		case R.id.map_id_menu_item1:
			locateOthers();
			break;
		}
	}

	/**
	 * Reads the intent extras, builds locale-aware formats, fixes today's date, then runs
	 * initViews, initMap and initHandler in that order before the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.tracker_map_main);
		
		Intent intent = getIntent();
		userId=intent.getStringExtra("userid");
		userName= intent.getStringExtra("username");
		// isSingle defaults to true when the extra is missing, which hides the call button.
		isSingle= intent.getBooleanExtra("isSingle", true);
		phoneNumber= intent.getStringExtra("phonenum");
		
		userDate = intent.getStringExtra("userdate");
		calendar = Calendar.getInstance();
		if(GlobalSettings.locale == null){
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dayFormat = new SimpleDateFormat("MM-dd EEEE");
		}else{
			dateFormat = new SimpleDateFormat("yyyy-MM-dd", GlobalSettings.locale);
			dayFormat = new SimpleDateFormat("MM-dd EEEE", GlobalSettings.locale);
		}
		Date today = new Date();
    	calendar.setTime(today);
    	this.todayDate = dateFormat.format(today);
    	this.todayLabel = dayFormat.format(today);
    	// With no date given, today is shown; otherwise only the first ten characters are kept, so
    	// a full timestamp is accepted as its yyyy-MM-dd part.
    	if(userDate==null || userDate.length()==0){
			userDate = this.todayDate;
			dateLabel = todayLabel;
		}
		else{
			userDate = userDate.substring(0,10);
			dateLabel = dayFormat.format(StringUtils.parseDate(userDate));
		}
		
		initViews();
		initMap();
		initHandler();
		loadDayTrack(userDate, userId);
	}
	
	@Override
	protected void onDestroy() {
		// The map view is destroyed first, then the timer, locator and popup adapter are released.
		mapView.onDestroy();
		cancelTimer();
		if(this.locator != null){
			this.locator.destroy();
		}
		if(this.popupWindow != null){
			this.popupWindow.clearAdapter();
			this.popupWindow = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {

		// A fresh info panel is inflated for each tap; the branch chosen by the marker's z-index
		// decides what fills it.
		View infoPanel = LayoutInflater.from(this).inflate(R.layout.tracker_map_popwindow, null);
		TextView timeView = (TextView) infoPanel.findViewById(R.id.tracker_id_time);
		TextView eventView = (TextView) infoPanel.findViewById(R.id.tracker_id_event);//触发的事件
		TextView locView = (TextView) infoPanel.findViewById(R.id.tracker_id_loc);
		ImageView closeView = (ImageView) infoPanel.findViewById(R.id.tracker_id_popview_cancel);

		closeView.setOnClickListener(new InfoWindowCloseListener(this));
		// The position label shows markerTime and markerLocation and hides the event line.
		if(marker.getZIndex() == labelZIndex){//标记用户markerLocation
			if (!TextUtils.isEmpty(this.markerTime)) {
				try {
					String showTime = this.markerTime;
					// Times longer than 17 characters are parsed as yyyy-MM-dd HH:mm:ss and shown
					// without seconds; on a parse failure the time field stays empty.
					if (this.markerTime.length() > 17) {
						SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						
						Date date;
						date = timeFormat.parse(this.markerTime);
						timeFormat.applyPattern("yyyy-MM-dd HH:mm");
						showTime = timeFormat.format(date);
					}
					timeView.setText(showTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			eventView.setVisibility(View.GONE);
			locView.setText(this.markerLocation);

			LatLng  ll = marker.getPosition();
			// The negative offset lifts the window above the label by its height minus 10 dp.
			infoWindow = new InfoWindow(infoPanel, ll, - markerHeight + StringUtils.dipToPx(10));
			baiduMap.showInfoWindow(infoWindow);
			MapStatusUpdate msu = MapStatusUpdateFactory
                    .newLatLng(ll);
            baiduMap.animateMapStatus(msu);
		}
		else if(marker.getZIndex() >= trackZIndexBase){
			// Any z-index at or above trackZIndexBase, other than the label's, is read as a work
			// marker index.
			TrackerRoute.WorkItem workItem = this.dayDetail.works
					.get(marker.getZIndex() - trackZIndexBase);
			if (workItem == null)
				return false;
			
			eventView.setVisibility(View.VISIBLE);

			if (workItem.info != null) {
				timeView.setText(workItem.info.time);
				if (!TextUtils.isEmpty(workItem.info.event)) {
					eventView.setText(workItem.info.event);
				} else {
					eventView.setText(workItem.func);
				}
				locView.setText(workItem.info.locate);
			}
			LatLng  ll = marker.getPosition();
			// The offset uses markerView, which is the last view built in refreshOverlays, not
			// necessarily the tapped marker's view.
			infoWindow = new InfoWindow(infoPanel, ll, - markerView.getHeight() + StringUtils.dipToPx(10));
			baiduMap.showInfoWindow(infoWindow);
		} 
		else{
			//work信息
			TrackerRoute.Step workStep = this.dayDetail.steps
					.get((int) marker.getZIndex());
			// Any lower z-index is taken as a step index into dayDetail.steps, matching the
			// zIndex(i) set for point steps.
			if (workStep == null)
				return false;
			eventView.setVisibility(View.VISIBLE);
			if (workStep.mark.info != null) {
				timeView.setText(workStep.mark.info.time);
				if (workStep.mark.funcs != null && workStep.mark.funcs.size() > 0) {
					// Each function becomes a "[stamp] func" line; the final newline is cut off
					// before display. With no functions, the mark's func is used, then the step's
					// func.
					StringBuffer sb = new StringBuffer();
					for (int j = 0; j < workStep.mark.funcs.size(); j++) {
						TrackerRoute.FuncInfo functInfo = workStep.mark.funcs.get(j);
						sb.append("[").append(functInfo.stamp).append("] ").append(functInfo.func);
						sb.append("\n");
					}
					String result = sb.substring(0, sb.length() - 1);
					eventView.setText(result);
				} else if (workStep.mark.func != null && !"".equalsIgnoreCase(workStep.mark.func)) {
					eventView.setText(workStep.mark.func);
				} else if (workStep.func != null && !"".equalsIgnoreCase(workStep.func)){
					eventView.setText(workStep.func);
				}
				locView.setText(workStep.mark.info.locate);
			}

			LatLng  ll = marker.getPosition();
			// Start and end markers were anchored at their center, so only half the view height is
			// subtracted; other markers use the full height.
			if("1".equals(workStep.status) 
			|| "2".equals(workStep.status)){
				infoWindow = new InfoWindow(infoPanel, ll, - markerView.getHeight() / 2 + StringUtils.dipToPx(10));
			}
			else{
				infoWindow = new InfoWindow(infoPanel, ll, - markerView.getHeight() + StringUtils.dipToPx(10));
			}

			baiduMap.showInfoWindow(infoWindow);

		}
		return false;
	}
	
    /**
     * The map view must follow the activity's pause and resume, so both calls forward to MapView
     * before the superclass.
     */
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
