/*
 * Hosts a page through a PageAdapter. onCreate builds the adapter, initialises its page and sets
 * up two image caches and a touch component. Touches, key presses and activity results are handed
 * on to these, and start, stop and resize are fired on the current page. Rotation recomputes the
 * page size from the new orientation and lays the page out again, and resuming without a session
 * restarts the app.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welmerex.gaea.client.base.window.cache.ImageCache;
import com.welmerex.gaea.client.base.window.cache.ImageCacheFactory;
import com.welmerex.gaea.client.base.window.page.PageAdapter;
import com.welmerex.gaea.client.base.window.touch.TouchEventComponent;
import com.welmerex.gaea.client.base.window.touch.TouchEventComponentFactory;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.Dimension;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.GroupView;
import com.welmerex.gaea.client.net.config.AppContext;
import com.welmerex.gaea.client.view.WidgetItem;
import com.wellavan.base.login.device.LoginHelper;

public class PopPageActivity extends Activity{

	private PageAdapter pageAdapter;
	private TouchEventComponent touchEventComponent;
	
	private ImageCache drawableCache;
	private ImageCache bitmapCache;
	
	public static WidgetItem currentWidgetItem;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the touch component before normal dispatch; the component is created
		// in onCreate.
		touchEventComponent.dispatch(ev);
		return super.dispatchTouchEvent(ev);
	}

	public PageAdapter getPageAdapter() {
		return pageAdapter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		getPageAdapter().dispatchActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// The adapter's dimension is passed to updateScreenSize and then overwritten with the new
		// orientation's sizes.
		Dimension dim = pageAdapter.getDimension();
		
		super.onConfigurationChanged(newConfig);
		AppConfig.getInstance().attachActivity(this);
		int oldWidth = AppConfig.screenWidth;
		int oldHeight = AppConfig.screenHeight;
		AppConfig.getInstance().updateScreenSize(true, dim.width, dim.height, this);
		// Taking min and max makes the result independent of which side the display reports first.
		// From either 1280x720 or 720x1280, width is 720 and height 1280; portrait keeps that, and
		// landscape swaps it to 1280 by 720.
		int width = Math.min(AppConfig.screenWidth, AppConfig.screenHeight);
		int height = Math.max(AppConfig.screenWidth, AppConfig.screenHeight);
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			AppConfig.getInstance().isLandscape = false;
			AppConfig.screenWidth = width;
			dim.width = width;
			
			AppConfig.screenHeight = height;
			dim.height = height;
		}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			AppConfig.getInstance().isLandscape = true;
			AppConfig.screenWidth = height;
			dim.width = height;
			
			AppConfig.screenHeight = width;
			dim.height = width;
		}
		HtmlPage pg = getPageAdapter().getCurrentPage();
		if(pg!=null) {
			((GroupView)pg.rootView).setAvailableSize(new Dimension(dim.width, dim.height), this);
			pg.rootView.adjustSize(dim.width, dim.height, this);
			pageAdapter.relayout();
			// After the page has been laid out, updateScreenSize is called again with the sizes
			// saved before the change.
			AppConfig.getInstance().updateScreenSize(true, oldWidth, oldHeight, this);
			bitmapCache = ImageCacheFactory.createFileCache(50);
			this.drawableCache = ImageCacheFactory.createDrawableCache(20);
			// The window is resized to the new dimension so it matches the page just laid out.
			getWindow().getAttributes().width = dim.width;
			getWindow().getAttributes().height = dim.height;
			getWindow().setAttributes(getWindow().getAttributes());
			if(pg!=null)
				pg.fireOnResize();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setPageAdapter(new PageAdapter(this));
		getPageAdapter().initPage();
		
		bitmapCache = ImageCacheFactory.createFileCache(50);
		this.drawableCache = ImageCacheFactory.createDrawableCache(20);
		
		touchEventComponent = TouchEventComponentFactory.create(pageAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The page is destroyed only after the platform's own teardown.
		getPageAdapter().destroyPage();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The adapter's result is returned without calling super, so all key handling, back
		// included, is up to the adapter.
		return getPageAdapter().dispatchKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		HtmlPage pg = getPageAdapter().getCurrentPage();
		if(pg!=null){
			// The page's pendingLink is cleared on every resume, before super.onResume.
			pg.pendingLink = null;
		}
		super.onResume();
		
		//解决从后台切到前台，Session丢失问题
		if(AppContext.getInstance().getSession((short) 0) == null){
			LoginHelper.restartApp(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		HtmlPage pg = getPageAdapter().getCurrentPage();
		if(pg!=null)
			pg.fireOnStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		HtmlPage pg = getPageAdapter().getCurrentPage();
		if(pg!=null)
			pg.fireOnStop();
	}

	public void setPageAdapter(PageAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}
}
