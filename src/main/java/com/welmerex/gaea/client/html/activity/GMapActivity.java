/*
 * Hosts a page run by a PageAdapter alongside a Baidu map view, passing lifecycle, key and
 * activity-result events on to the adapter and to the map view. The map is configured in
 * initGmapView, which does nothing until setGmapView has supplied a GMapView; onCreate and
 * onConfigurationChanged both call it. Location updates go to a GMapLocationListener built with
 * this activity, and the LocationClient feeding it is stopped on each new setup and in onDestroy.
 * getCurrentLocation returns the locData field.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.welmerex.gaea.client.base.window.cache.ImageCache;
import com.welmerex.gaea.client.base.window.page.PageAdapter;
import com.welmerex.gaea.client.base.window.responder.AppResponder;
import com.welmerex.gaea.client.base.window.responder.DefaultAppResponder;
import com.welmerex.gaea.client.base.window.touch.TouchEventComponent;
import com.welmerex.gaea.client.base.window.touch.TouchEventComponentFactory;
import com.welmerex.gaea.client.core.window.WindowRegistry;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.GMapView;
import com.wellavan.base.login.device.AppRestartHelper;

public class GMapActivity extends Activity{
	GMapView gmapView;
	BaiduMap bmap;
	BitmapDescriptor mCurrentMarker;
	private LocationClient mLocClient = null;
	/**
	 * One listener instance lives for the whole activity, so the same object can be unregistered
	 * from an old client and registered on a new one.
	 */
	private GMapLocationListener myListener=new GMapLocationListener(this);
	MyLocationData locData = null;
	boolean isFirstLoc = true;
	private ImageCache bitmapCache;
	private ImageCache drawableCache;
	
	private PageAdapter pageAdapter;
	private AppResponder appResponder;
	private TouchEventComponent touchEventComponent;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	public AppResponder getAppResponder() {
		return appResponder;
	}
	
	public MyLocationData getCurrentLocation(){
		return locData;
	}
	
	public GMapView getGmapView() {
		return gmapView;
	}
	
	public PageAdapter getPageAdapter() {
		return pageAdapter;
	}

	public TouchEventComponent getTouchEventComponent() {
		return touchEventComponent;
	}
	
	/**
	 * Does nothing until setGmapView has supplied a view. Each call that reaches the map setup stops
	 * any previous LocationClient; if showMyLocation is set it builds and starts a new one.
	 */
	public void initGmapView(){
		if(gmapView!=null){
			gmapView.prepareMap();
			bmap = gmapView.getMapView().getMap();
			if(bmap!=null){
				if(gmapView.isSatelliteMap()){
					bmap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				}
				else{
					bmap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				}
				
				// Every setup starts the map at zoom level 16, whatever it was showing before.
				float r = 16.0f;
				MapStatusUpdate mu = MapStatusUpdateFactory.zoomTo(r);
				bmap.setMapStatus(mu);
				
				bmap.getUiSettings().setZoomGesturesEnabled(true);
				bmap.setMyLocationEnabled(true);
				// NORMAL mode does not move the map to follow fixes. True turns on the direction
				// arrow, and null keeps the SDK's default location icon.
				bmap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
				// The old client is stopped and detached first, so two clients never deliver fixes
				// to myListener at the same time.
				if(mLocClient!=null){
					mLocClient.stop();
					mLocClient.unRegisterLocationListener(myListener);
					mLocClient = null;
				}
				if(gmapView.isShowMyLocation()){
					mLocClient = new LocationClient(getApplicationContext()); 
					mLocClient.registerLocationListener(myListener);    
					LocationClientOption option = new LocationClientOption();
					
					option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式
					option.setCoorType("gcj02");//返回的定位结果坐标系为gcj02
					// A result arrives about every 2000 ms until onDestroy or the next setup stops the client.
					option.setScanSpan(2000);//设置发起定位请求的间隔时间为2000ms
					option.setNeedDeviceDirect(true);
					mLocClient.setLocOption(option);
					mLocClient.start();
					// Tells the view that updates are now coming, only on the path where a client
					// was actually started.
					gmapView.onLocationStart();
				}
			}
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		getPageAdapter().handleActivityResult(requestCode, resultCode, data);	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// With the reference cleared, the initGmapView call at the end of this method does nothing
		// unless setGmapView runs again before it. Any client already running is then left as it
		// is.
		gmapView = null;
		HtmlPage page = this.getPageAdapter().getPage();
		if (page != null) {
			page.fireOnResize();
		}
		super.onConfigurationChanged(newConfig);
		// The adapter gets the change first, then rebuilds and lays out its views, and only after
		// that is the map set up again.
		this.getPageAdapter().onConfigurationChanged(newConfig);
		this.getPageAdapter().refreshLayout();
		this.getPageAdapter().layoutViews();
		
		//百度地图
		initGmapView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fixed to portrait, though onConfigurationChanged still handles other changes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	//默认设置为竖屏
		PageAdapter adapter = new PageAdapter(this);
		setPageAdapter(adapter);
		adapter.onCreate();
		
		setAppResponder(new DefaultAppResponder());
		// The initGmapView call after this has an effect only if setGmapView was called while
		// adapter.onCreate ran; otherwise gmapView is still null.
		touchEventComponent = TouchEventComponentFactory.create(adapter);

		//百度地图
		initGmapView();
	}
	
	@Override
	protected void onDestroy() {
		// The map view's own lifecycle is driven by hand here, as in onPause and onResume.
		if((gmapView != null) && (gmapView.getMapView() != null)){
			gmapView.getMapView().onDestroy();
		}
		// 最后退出时，停止定位
		if(mLocClient!=null)
		{
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
		}
		// The references are cleared even when no client was ever started.
		mLocClient = null;
		myListener = null;
		super.onDestroy();
		// The adapter is torn down after super.onDestroy and after the map and location client.
		this.getPageAdapter().onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	return this.getPageAdapter().onKeyDown(keyCode, event); 	// 拦截按键事件
	}
	
	@Override
	protected void onPause() {
		if((gmapView != null) && (gmapView.getMapView() != null)){
			gmapView.getMapView().onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		HtmlPage page = getPageAdapter().getPage();
		if (page != null) {
			// Clears the pending link of the current page each time the activity comes back to the
			// front.
			page.pendingLink = null;
		}
		if((gmapView != null) && (gmapView.getMapView() != null)){
			gmapView.getMapView().onResume();
		}
		super.onResume();

		// Window id 0 is checked after the map has resumed.
		if (WindowRegistry.getInstance().getWindow((short) 0) == null) {
			// 主窗口不存在时重启应用
			AppRestartHelper.restartApp(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Any exception, including one from a null page, is caught and dropped, so the start still
		// completes.
		try{
			PageAdapter page0 = this.getPageAdapter();
			page0.getPage().fireOnStart();
		}catch(Exception e){
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Same guard as onStart, here for the stop notification.
		try{
			PageAdapter page0 = this.getPageAdapter();
			page0.getPage().fireOnStop();
		}catch(Exception e){
		}
	}
	
	public void setAppResponder(AppResponder appResponder) {
		this.appResponder = appResponder;
	}
	
	public void setGmapView(GMapView gmapView) {
		this.gmapView = gmapView;
	}
	
	public void setPageAdapter(PageAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}
	
	public void setTouchEventComponent(TouchEventComponent touchEventComponent) {
		this.touchEventComponent = touchEventComponent;
	}

}
