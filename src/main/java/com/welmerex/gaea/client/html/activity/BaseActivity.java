/*
 * Hosts a PageWindow and forwards lifecycle, key, touch, activity-result and configuration events
 * to it. onCreate has to run first, because it creates the window, two file caches, a default
 * responder, a touch component bound to the window, and a push broadcast receiver that onDestroy
 * unregisters. onStart and onStop fire the current page's start and stop hooks. Pause and resume
 * are reported to the Umeng analytics agent, and onResume restarts the app through LoginHelper
 * when page holder 0 is gone.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welmerex.gaea.client.base.window.cache.FileCache;
import com.welmerex.gaea.client.base.window.cache.ImageCacheFactory;
import com.welmerex.gaea.client.base.window.page.PageWindow;
import com.welmerex.gaea.client.base.window.responder.AppResponder;
import com.welmerex.gaea.client.base.window.responder.DefaultAppResponder;
import com.welmerex.gaea.client.base.window.touch.TouchEventComponent;
import com.welmerex.gaea.client.base.window.touch.TouchEventComponentFactory;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.engine.runtime.AppContext;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.view.WidgetItem;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.device.LoginHelper;

public class BaseActivity extends Activity {

    /** The pageAdapter. */
    private PageWindow pageAdapter;
    
    /** The appResponder. */
    private AppResponder appResponder;
    
    /** The drawableCache. */
    private FileCache drawableCache;
    
    /** The bitmapCache. */
    private FileCache bitmapCache;
    
    /**
     * Static, so one value is shared by every instance of this activity and its subclasses.
     */
    public static WidgetItem currentWidgetItem;

    /** The touchEventComponent. */
    private TouchEventComponent touchEventComponent;

    
    /** The notificationReceiver. */
    private BroadcastReceiver notificationReceiver;

    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the touch component before normal dispatch, and its result does not
        // change the return value. The component is null until onCreate has run.
        touchEventComponent.handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Gets the pageAdapter.
     * 
     * @return the pageAdapter
     */
    public PageWindow getPageAdapter() {
        return pageAdapter;
    }

    /**
     * Gets the appResponder.
     * 
     * @return the appResponder
     */
    public AppResponder getAppResponder() {
        return appResponder;
    }

    /**
     * Gets the drawableCache.
     * 
     * @return the drawableCache
     */
    public FileCache getDrawableCache() {
        return drawableCache;
    }

    /**
     * Gets the bitmapCache.
     * 
     * @return the bitmapCache
     */
    public FileCache getBitmapCache() {
        return bitmapCache;
    }

    /**
     * 获取触摸事件组件.
     *
     * @return 触摸事件组件
     */
    public TouchEventComponent getTouchEventComponent() {
        return touchEventComponent;
    }

    /**
     * 设置窗口适配器
     * 
     * @param pageAdapter
     *            窗口适配器
     */
    public void setPageAdapter(PageWindow pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    /**
     * 设定应用响应
     * 
     * @param appResponder
     *            the appResponder
     */
    public void setAppResponder(AppResponder appResponder) {
        this.appResponder = appResponder;
    }

    /**
     * 设置drawableCache
     * 
     * @param drawableCache
     *            the drawableCache to set
     */
    public void setDrawableCache(FileCache drawableCache) {
        this.drawableCache = drawableCache;
    }

    /**
     * 设置bitmapCache
     * 
     * @param bitmapCache
     *            the bitmapCache to set
     */
    public void setBitmapCache(FileCache bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    /**
     * 设置触摸事件组件.
     */
    public void setTouchEventComponent(TouchEventComponent touchEventComponent) {
        this.touchEventComponent = touchEventComponent;
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the page window; super is not called.
        getPageAdapter().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The android OS will to invoke it <br>
     * when the screen oritention changes.
     * 
     * @param newConfig
     *            the new configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HtmlPage htmlPage = getPageAdapter().getPage();
        // Nothing happens for pages whose app config is not rotatable. Rotatable pages get the new
        // configuration, a refreshed layout and laid-out views, then a PageLoadRunnable posted on
        // the shared handler 100 ms later.
        if (htmlPage != null && htmlPage.appConfig.rotatable) {
            getPageAdapter().onConfigurationChanged(newConfig);
            getPageAdapter().refreshLayout();
            getPageAdapter().layoutViews();
            if (htmlPage != null) {
                DisplayUtils.handler.postDelayed(new PageLoadRunnable(BaseActivity.this, htmlPage), 100);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set before the touch component is built, because that component is created
        // from getPageAdapter().
        PageWindow pageAdapter = new PageWindow(this);
        setPageAdapter(pageAdapter);
        getPageAdapter().onCreate();
        
        bitmapCache = ImageCacheFactory.createBitmapCache(50);
        drawableCache = ImageCacheFactory.createDrawableCache(20);

        DefaultAppResponder appResponder = new DefaultAppResponder();
        setAppResponder(appResponder);
        
        touchEventComponent  = TouchEventComponentFactory.create(getPageAdapter());
        
        notificationReceiver = new PushReceiver(this);
        // The action is the package name joined directly to the suffix with no separator, so only
        // broadcasts built the same way reach the receiver.
        registerReceiver(notificationReceiver, new IntentFilter(this.getApplicationInfo().packageName
                + "com.fh.xpush.tonotification"));
   }

    /**
     * Do some essential cleanup work before it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(notificationReceiver);

        getPageAdapter().onDestroy();
    }

    /**
     * Called when a key was pressed down
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page window alone decides whether a key is consumed; super is never called here.
        return getPageAdapter().onKeyDown(keyCode, event);
    }

    /**
     * Also called when paused.
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Also called when resumed.
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // The pending link is cleared before super.onResume, so it is already null when resume
        // handling starts.
        HtmlPage page = getPageAdapter().getPage();
        if (page != null) {
            page.pendingLink = null;
        }
        super.onResume();
        MobclickAgent.onResume(this);
        
        AppContext appContext = (AppContext)AppContext.getInstance();
        // Checked on every resume, after the analytics call, so returning to this activity with no
        // page holder 0 triggers a restart.
        if (appContext.getPageHolder((short) 0) == null) {
			LoginHelper.restartApp(this);
		}        
    }

    /**
     * Also called when started.
     * 
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Both the window and its page are checked, because no page may be loaded yet.
        if (getPageAdapter() != null && getPageAdapter().getPage() != null) {
            getPageAdapter().getPage().fireOnStart();
        }

    }

    /**
     * This method is called when it is no longer visible.
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (getPageAdapter() != null && getPageAdapter().getPage() != null) {
            getPageAdapter().getPage().fireOnStop();
        }
    }
    
}
