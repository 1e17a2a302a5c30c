/*
 * Implements the script-side window object of a rendered HtmlPage as a Rhino host object. Its
 * jsFunction_ and jsGet_/jsSet_ members become window methods and properties. The prefix-less
 * static twins read the scope's "window" property and delegate to them, so the same calls also
 * work as bare global functions. Dialogs, navigation, function calls and parameter lookups act on
 * the window's own page, and fall back to the current page when that page, its context or its
 * activity is gone; scrolling tries the current page first. Timers sit in one static id-to-Timer
 * map guarded by the class monitor, and each window lists its own ids so that onDestroyed cancels
 * only those. jsConstructor must store the scope before setHtmlPage builds the document object in
 * it.
 */
package com.welmerex.gaea.client.html.js;

import android.app.Activity;

import com.welmerex.gaea.client.engine.context.AppContext;
import com.welmerex.gaea.client.engine.context.HttpRequest;
import com.welmerex.gaea.client.engine.context.OpenRequest;
import com.welmerex.gaea.client.engine.runtime.AppRuntime;
import com.welmerex.gaea.client.engine.runtime.PageCache;
import com.welmerex.gaea.client.base.window.WindowUtil;
import com.welmerex.gaea.client.base.window.page.PageWindow;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.ResourceUtil;
import com.welmerex.gaea.client.common.AlertType;
import com.welmerex.gaea.client.html.model.HtmlAction;
import com.welmerex.gaea.client.html.model.HtmlElement;
import com.welmerex.gaea.client.html.model.HtmlParser;
import com.welmerex.gaea.client.html.HtmlPage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * window对象
 */
public class JSWindowValue extends ScriptableObject
{

	private static final long serialVersionUID = 10000000001L;

	/**
	 * Page this window stands for, set by setHtmlPage; until then it is null and the script
	 * functions below take their fallback page.
	 */
	private HtmlPage page_;
	private String defaultStatus;

	/**
	 * Created in setHtmlPage only when isScriptObject is true, and set back to null by release.
	 */
	public JSDocumentValue document;

	/**
	 * Scope handed to jsConstructor; setHtmlPage creates the document in it and defines document,
	 * Document and name on it.
	 */
	private Scriptable global;

	/**
	 * Shared id counter, raised under the class monitor before each use, so the first timer gets
	 * id 101 and no two windows ever receive the same id.
	 */
	private static int timerId = 100;
	/**
	 * Maps a timer id (boxed Integer) to its java.util.Timer. Static, so it holds the timers of
	 * all pages at once; each window also keeps the ids it started in timerIds_.
	 */
	private static HashMap hashMapTime_ = new HashMap();
	/**
	 * Ids started by this window. Clearing a timer by id leaves its entry here; onDestroyed's
	 * remove then just finds nothing for it.
	 */
	private ArrayList timerIds_ = new ArrayList();
	/**
	 * onDestroyed cancels timers only while this is true; being public and static, it is one
	 * switch for every window.
	 */
	public static boolean isClearTimer = true;

	public JSWindowValue()
	{

	}

	/**
	 * Hands out the shared map itself; the code here reads and changes it only inside the
	 * JSWindowValue.class monitor, which is also what the static synchronized methods lock.
	 */
	public static HashMap getTimerMap()
	{
		return hashMapTime_;
	}

	/**
	 * Rhino uses this name for the defined class, so scripts and newObject refer to the
	 * constructor as JSWindowValue.
	 */
	@Override
	public String getClassName()
	{
		return "JSWindowValue";
	}

	public HtmlPage getWindow()
	{
		return page_;
	}

	/**
	 * Called by Rhino when the object is built with new; the stored scope is the one
	 * setHtmlPage(page, true) needs, so the order must be constructor first.
	 */
	public void jsConstructor(Scriptable scope)
	{
		// The shared map is kept, so timers started by other windows stay registered and can still
		// be cleared by id.
		this.global = scope;
	}

	/**
	 * Exposed to scripts under this exact spelling, beignPreferenceChange.
	 */
	public void jsFunction_beignPreferenceChange()
	{
		page_.beginPreferenceChange();
	}

	public void jsFunction_endPreferenceChange()
	{
		page_.endPreferenceChange();
	}

	public static void jsFunction_alert(Context cx, Scriptable thisObj,
			Object[] args, Function funObj)
	{

		// Only the instance method is called on the window here; the rest of the work uses the
		// page it returns.
		JSWindowValue self = (JSWindowValue) thisObj;
		HtmlPage win = self.getWindow();
		// A window whose page or context is missing, or whose Activity is finishing, cannot host a
		// dialog, so the current page is used instead.
		if (win == null || win.context == null
				|| ((Activity) win.context).isFinishing())
		{
			win = DisplayUtils.getCurrentPage();
		}

		String tip = "";
		// With no arguments msg stays empty and the default branch reports the bad call.
		String msg = args.length > 0 ? ScriptRuntime.toString(args[0]).replaceAll("\r\n", "\n") : "";
		// One argument shows a plain info alert. Two arguments attach a callback when the second
		// is a function. Any other count, including zero, shows an error alert instead.
		switch (args.length)
		{
		case 1:
			win_alert(win.context, msg);

			break;
		case 2:
			if (args[1] instanceof Function)
			{
				// The function runs through JsCallBack when the dialog's OK is pressed, bound to
				// this page's script engine.
				Function JsCallBackFuncIII = (Function) args[1];
				JsCallBack callback = new JsCallBack();
				callback.okCallBackFun_ = JsCallBackFuncIII;
				callback.jsScript_ = win.getJScript();
				tip = ResourceUtil.getString("res_msg_tip", win.context);
				DisplayUtils.showAlert(AlertType.ALERT_INFO, tip, msg, "", win.context,callback);
			}
			else
			{
				// A non-function second argument is ignored, and the message is shown as given,
				// without the CRLF-to-LF change.
				win_alert(win.context, ScriptRuntime.toString(args[0]));
			}
			break;
		default:
			win_alert(win.context, "alert方法请求参数不正确");
			break;
		}
	}

	/**
	 * Global-function form: the call's this object is the scope, whose window property is this
	 * class's instance, so the work goes to the jsFunction_ method.
	 */
	public static void alert(Context cx, Scriptable thisObj, Object[] args,
			Function funObj)
	{
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		jsFunction_alert(cx, self, args, funObj);
	}

	
	public void onDestroyed()
	{
		// Cancels the timers this window started; those of other pages keep running and stay
		// registered.
		synchronized (JSWindowValue.class)
		{
			// Only the ids in timerIds_ are removed, one by one, so the other windows' entries
			// stay in the shared map.
			if (hashMapTime_ != null && isClearTimer)
			{
				Iterator it = timerIds_.iterator();
				while (it.hasNext())
				{
					Timer t = (Timer) hashMapTime_.remove(it.next());
					if (t != null)
					{
						t.cancel();
					}
				}
				isClearTimer = true;
				// Emptying the list makes a second onDestroyed call do nothing.
				timerIds_.clear();
			}
		}
	}
	
	/**
	 * Shows an info alert titled with the res_msg_tip string and no callback; the argument checks
	 * in this class also report through it.
	 */
	public static void win_alert(android.content.Context ctx, String msg)
	{
		String tip = ResourceUtil.getString("res_msg_tip", ctx);
		DisplayUtils.showAlert(AlertType.ALERT_INFO, tip, msg, "", ctx,null);
	}

	
	public static void jsFunction_close(Context cx, final Scriptable thisObj,
			Object[] args, Function funObj) 
	{
		// The page is closed with its own context, after the same fallback to the current page as
		// alert.
		HtmlPage win = ((JSWindowValue) thisObj).getWindow();
		if (win == null || win.context == null
				|| ((Activity) win.context).isFinishing()) 
		{
			win = DisplayUtils.getCurrentPage();
		}
		win.close(win.context);
	}

	public static void close(Context cx, Scriptable thisObj, Object[] args,
			Function funObj)
	{
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		jsFunction_close(cx, self, args, funObj);
	}

	
	/**
	 * Arguments are url, back flag, popup flag, opener name and query. The back flag and popup
	 * flag are false only for the exact string "false". Depending on the url and the popup flag,
	 * the call sends an HTTP request, opens a local file as a popup, or navigates inside the app.
	 */
	public static void jsFunction_open(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) 
	{
		HtmlPage page = ((JSWindowValue) thisObj).getWindow();
		if (page == null || page.context == null
				|| ((Activity) page.context).isFinishing()) 
		{
			// Here the fallback page comes from the runtime's PageCache rather than DisplayUtils.
			AppRuntime ar = (AppRuntime) AppContext.getInstance().getObject((short) 0); 
			PageCache cache = ar.getPageCache(); 
			page = cache.getCurrentPage(); 
		}

		String url = "";
		String isopen = "";
		String opener = "";
		String target = "";

		int mode = 6;
		boolean enforceback = false;

		switch (args.length) {
		case 1:
			url = ScriptRuntime.toString(args[0]);
			// With only a url, going back is enabled by default.
			enforceback = true;
			isopen = "";
			opener = "";
			target = "";
			break;
		case 2:
			url = ScriptRuntime.toString(args[0]);
			if (ScriptRuntime.toString(args[1]).equals("false"))
				enforceback = false;
			else
				enforceback = true;
			isopen = "";
			opener = "";
			target = "";
			break;
		case 3:
			url = ScriptRuntime.toString(args[0]);
			if (ScriptRuntime.toString(args[1]).equals("false"))
				enforceback = false;
			else
				enforceback = true;
			if (ScriptRuntime.toString(args[2]).equals("false"))
				isopen = "";
			else
				isopen = "yes";
			opener = "";
			target = "";
			break;
		case 4:
			url = ScriptRuntime.toString(args[0]);
			if (ScriptRuntime.toString(args[1]).equals("false"))
				enforceback = false;
			else
				enforceback = true;
			if (ScriptRuntime.toString(args[2]).equals("false"))
				isopen = "";
			else
				isopen = "yes";
			opener = ScriptRuntime.toString(args[3]);
			target = "";
			break;
		case 5:
			url = ScriptRuntime.toString(args[0]);
			if (ScriptRuntime.toString(args[1]).equals("false"))
				enforceback = false;
			else
				enforceback = true;
			if (ScriptRuntime.toString(args[2]).equals("false"))
				isopen = "";
			else
				isopen = "yes";
			opener = ScriptRuntime.toString(args[3]);
			target = ScriptRuntime.toString(args[4]);
			// A query without a leading "?" gets one: "id=3" becomes "?id=3".
			if (!target.equals("")) {
				if (!target.startsWith("?"))
					target = "?" + target;
			}
			break;
		// The url stays empty, so the call goes on into the in-app navigation branch with an empty
		// path.
		default:
			win_alert(page.context, "openData方法请求参数不正确");
			enforceback = true;
		}

		// Any url starting with "http" (https too) is fetched through AppContext with an
		// HttpRequest carrying the page's app id, page info and extra data.
		if (url.startsWith("http")) {
			HttpRequest hr = new HttpRequest(page.appId, mode);
			hr.showProgress = false;
			hr.page = page;
			hr.fromScript = true;
			hr.onParams = true;
			hr.pageInfo = page.pageInfo;
			hr.priority = 0;

			if (enforceback) {
				hr.enforceBack = 1;
			} else {
				hr.enforceBack = 0;
			}
			// Only popups carry the opener name.
			if (!isopen.equals("")) {
				hr.windowType = "pop";
				hr.openerName = opener;
			}
			hr.appId = page.appId;

			hr.pageUrl = DisplayUtils.getPagePath(url);
			hr.pageExtra = page.pageExtra;

			hr.properties.put("url", url);
			// When the page has no charset, the request asks for GB2312.
			if ("".equals(page.charset)) {
				hr.properties
						.put("charset",
								"GB2312");
			} else {
				hr.properties.put("charset", page.charset);
			}

			hr.sendData.put("appid", hr.appId);
			AppContext.getInstance().sendRequest(1, hr, page.context);
		} else if (!isopen.equals("")) {
			// 读取本地页面内容后以弹出窗口打开
			StringBuffer buffer = new StringBuffer();
			OpenRequest hr = new OpenRequest();
			// The popup's HTML is read from the page-relative path and passed on as htmlData.
			DisplayUtils.readFile(page.resolvePath(url), buffer);
			String html = buffer.toString();

			HtmlParser p = new HtmlParser(null);
			p.parse(html);
			HtmlElement be = p.getRoot();
			if (be != null) {
				String type = be.getAttributes().getValue("type", "");
				if (type.equalsIgnoreCase("pop"))
					((OpenRequest) hr).openerName = opener;
				else
					((OpenRequest) hr).openerName = opener;
			}

			hr.htmlData = html;
			// For a popup the query string is turned into request params and not appended to a
			// path.
			if (!target.equals(""))
				DisplayUtils.parseParams(target, hr.params);
			hr.autoFill = false;
			if (enforceback) {
				hr.enforceBack = 1;
			} else {
				hr.enforceBack = 0;
			}
			hr.windowType = "pop";

			AppContext.getInstance().sendRequest(0, hr, page.context);

		} else {
			// Example: open("detail.html", true, false, "", "id=3") comes here with target "?id=3"
			// and resolves "detail.html?id=3".
			String path = page.resolvePath(!target.equals("") ? url.concat(target) : url);
			HtmlAction action;
			if (enforceback) {
				// The back flag becomes the action's short flag, 1 for true and 0 for false.
				action = new HtmlAction(path, (short) 1);
			} else {
				action = new HtmlAction(path, (short) 0);
			}
			// When resolvePath yields null, nothing is opened.
			if (path != null) {
				action.appId = page.appId;
				action.pageKey = page.pageKey;
				page.openAction(action, null, false, (Activity) page.context);
			}
		}

	}

	/**
	 * Script name openData maps to the static openData method below.
	 */
	public static void jsFunction_openData(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) 
	{
		openData(cx, thisObj, args, funObj);
	}

	
	public static void open(Context cx, Scriptable thisObj, Object[] args,
			Function funObj)
	{
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		jsFunction_open(cx,self,args,funObj);
	}
	
	
	/**
	 * Takes the same arguments as open, but a non-http first argument is HTML markup to show, not
	 * a path. The HTTP branch keeps the calling page's pageUrl instead of deriving one from the
	 * url.
	 */
	public static void openData(Context cx, Scriptable thisObj, Object[] args,
			Function funObj) 
	{
		HtmlPage page = ((JSWindowValue) thisObj).getWindow();
		if (page == null || page.context == null
				|| ((Activity) page.context).isFinishing()) 
		{
			AppRuntime ar = (AppRuntime) AppContext.getInstance().getObject(
					(short) 0); // 得到当前apprutime
			PageCache cache = ar.getPageCache(); // 得到页面缓存处理类
			page = cache.getCurrentPage(); // 得到当前供用户关闭页面
		}

		String url = "";
		String isopen = "";
		String opener = "";
		String target = "";

		int mode = 6;
		boolean enforceback = false;

		switch (args.length) {
		case 1:
			url = ScriptRuntime.toString(args[0]);
			enforceback = true;
			isopen = "";
			opener = "";
			target = "";
			break;
		case 2:
			url = ScriptRuntime.toString(args[0]);
			if (ScriptRuntime.toString(args[1]).equals("false"))
				enforceback = false;
			else
				enforceback = true;
			isopen = "";
			opener = "";
			target = "";
			break;
		case 3:
			url = ScriptRuntime.toString(args[0]);
			if (ScriptRuntime.toString(args[1]).equals("false"))
				enforceback = false;
			else
				enforceback = true;
			if (ScriptRuntime.toString(args[2]).equals("false"))
				isopen = "";
			else
				isopen = "yes";
			opener = "";
			target = "";
			break;
		case 4:
			url = ScriptRuntime.toString(args[0]);
			if (ScriptRuntime.toString(args[1]).equals("false"))
				enforceback = false;
			else
				enforceback = true;
			if (ScriptRuntime.toString(args[2]).equals("false"))
				isopen = "";
			else
				isopen = "yes";
			opener = ScriptRuntime.toString(args[3]);
			target = "";
			break;
		case 5:
			url = ScriptRuntime.toString(args[0]);
			if (ScriptRuntime.toString(args[1]).equals("false"))
				enforceback = false;
			else
				enforceback = true;
			if (ScriptRuntime.toString(args[2]).equals("false"))
				isopen = "";
			else
				isopen = "yes";
			opener = ScriptRuntime.toString(args[3]);
			target = ScriptRuntime.toString(args[4]);
			if (!target.equals("")) {
				if (!target.startsWith("?"))
					target = "?" + target;
			}
			break;
		default:
			win_alert(page.context, "openData方法请求参数不正确");
			enforceback = true;
			break;
		}
		// Same HTTP request as in open, apart from pageUrl.
		if (url.startsWith("http")) {
			HttpRequest hr = new HttpRequest(page.appId, mode);

			hr.showProgress = false;
			hr.page = page;
			hr.fromScript = true;
			hr.onParams = true;
			hr.pageInfo = page.pageInfo;
			hr.priority = 0;

			if (enforceback)
				hr.enforceBack = 1;
			else
				hr.enforceBack = 0;
			if (!isopen.equals("")) {
				hr.windowType = "pop";
				hr.openerName = opener;
			}
			hr.appId = page.appId;
			hr.pageUrl = page.pageUrl;
			hr.pageExtra = page.pageExtra;
			hr.properties.put("url", url);
			if ("".equals(page.charset))
				hr.properties.put("charset",
						"GB2312");
			else
				hr.properties.put("charset", page.charset);

			hr.sendData.put("appid", hr.appId);
			
			AppContext.getInstance().sendRequest(1, hr, page.context);
		} else {
			// The markup in url becomes the request's htmlData; the popup flag only sets
			// windowType.
			OpenRequest hr = new OpenRequest();
			if (!isopen.equals("")) {
				hr.windowType = "pop";
			} else {
				hr.windowType = "";
			}
			HtmlParser p = new HtmlParser(null);
			// The opener name is kept only when the markup parses to a root element.
			p.parse(url);
			HtmlElement be = p.getRoot();
			if (be != null) {
				hr.openerName = opener;
			}
			hr.htmlData = url;
			if (!target.equals(""))
				DisplayUtils.parseParams(target, hr.params);
			hr.autoFill = false;
			if (enforceback) {
				hr.enforceBack = 1;
			} else {
				hr.enforceBack = 0;
			}

			// 弹出窗口不带页面地址和应用标识
			if (isopen.equals("")) {
				hr.pageUrl = page.pageUrl;
				hr.appId = page.appId;
			}
			AppContext.getInstance().sendRequest(0, hr, page.context);

		}

	}

	
	/**
	 * Locks the class monitor like the timer blocks. The id is converted to a number, truncated to
	 * int and autoboxed, which matches the Integer keys used by put. An unknown or already cleared
	 * id does nothing.
	 */
	public static synchronized void jsFunction_clearTimeout(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) 
	{
		if (hashMapTime_ != null)
		{
			int timeid = (int) Context.toNumber(args[0]);
			Timer t = (Timer) hashMapTime_.get(timeid);
			if (t != null)
			{
				hashMapTime_.remove(timeid);
				t.cancel(); 
			}
		}
	}
	
	
	public static void clearTimeout(Context cx, Scriptable thisObj,
			Object[] args, Function funObj)
	{
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		jsFunction_clearTimeout(cx, self, args, funObj);
	}

	
	/**
	 * Works on the same map as clearTimeout, so either clear stops either kind of timer. With no
	 * argument it shows an alert on this window's own page.
	 */
	public static synchronized void jsFunction_clearInterval(Context cx,
			Scriptable thisObj, Object[] args, Function funObj) 
	{
		JSWindowValue self = (JSWindowValue) thisObj;

		if (args.length > 0) {
			if (hashMapTime_ != null) {
				int timeid = (int) Context.toNumber(args[0]); // 集合中的ID
				Timer t = (Timer) hashMapTime_.get(timeid);
				if (t != null) {
					hashMapTime_.remove(timeid); // 移除
					t.cancel(); 
				}
			}
		} else {
			win_alert(self.page_.context, "clearInterval参数无效");
		}
	}

	
	public static void clearInterval(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) 
	{
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		jsFunction_clearInterval(cx, self, args, funObj);
	}
	
	
	/**
	 * Each call creates its own java.util.Timer, which is its own background thread. The delay is
	 * truncated to int, so 1500.7 waits 1500 ms.
	 */
	public static int jsFunction_setTimeout(Context cx, Scriptable thisObj,
			Object[] args, Function funObj)
	{
		Timer timer = new Timer();	
		HtmlPage win = ((JSWindowValue) thisObj).getWindow();
		final Object function = args[0];
		final Scriptable glob = thisObj;
		final HtmlPage page = win;

		int time = (int) Context.toNumber(args[1]); 

		SetTimeoutTask task = new SetTimeoutTask(glob, function, page);

		int id;
		// Taking the id, registering the timer and scheduling happen in one locked step, so a
		// clear arriving at once with the same id already finds the timer.
		synchronized (JSWindowValue.class)
		{
			timerId++;
			id = timerId;

			hashMapTime_.put(id, timer); 
			((JSWindowValue) thisObj).timerIds_.add(id);

			// Runs once; Timer.schedule throws IllegalArgumentException for a negative delay.
			timer.schedule(task, time);// 只是定时间
		}
		return id;

	}
	
	
	public static int setTimeout(Context cx, Scriptable thisObj, Object[] args,
			Function funObj)
	{
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		return jsFunction_setTimeout(cx, self, args, funObj);
	}

	
	/**
	 * Works like setTimeout, but the task repeats until its id is cleared or the window is
	 * destroyed.
	 */
	public static int jsFunction_setInterval(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) 
	{
		Timer timer = new Timer();	
		HtmlPage win = ((JSWindowValue) thisObj).getWindow();
		final Object function = args[0];

		int time = (int) Context.toNumber(args[1]);

		SetIntervalTask task = new SetIntervalTask(function, thisObj, win);

		int id;
		synchronized (JSWindowValue.class)
		{
			timerId++;
			id = timerId;
			hashMapTime_.put(id, timer); 
			((JSWindowValue) thisObj).timerIds_.add(id);
			// The first run comes after time ms, and each later run time ms after the previous one
			// starts, since Timer's two-argument schedule is fixed-delay; a period of zero or less
			// makes it throw.
			timer.schedule(task, time, time);// 多重循环,
		}

		return id;
	}

	
	public static int setInterval(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) 
	{
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		return jsFunction_setInterval(cx, self, args, funObj);
	}

	
	/**
	 * Scrolls only vertically and prefers the current page over this window's page. A value that
	 * does not parse scrolls by 0. Unlike scrollTo, it calls the view directly on the calling
	 * thread.
	 */
	public static void jsFunction_scrollBy(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) 
	{
		HtmlPage win = DisplayUtils.getCurrentPage();
		String y = ScriptRuntime.toString(args[0]);
		int h_y = DisplayUtils.parseInt(y,0);
		if (win == null) {
			win = ((JSWindowValue) thisObj).getWindow();
		}
		if (win == null || win.scrollView == null || y == null
				|| y.length() <= 0)
			return;
		win.scrollView.scrollBy(0, h_y);
		// Clearing scrollImage follows every scroll done here.
		win.scrollImage = null;
	}

	
	/**
	 * Accepts top, middle, bottom (any case) or a pixel offset; a value that does not parse gives
	 * 0.
	 */
	public static void jsFunction_scrollTo(Context cx, Scriptable thisObj,
			Object[] args, Function funObj)
	{
		HtmlPage win = DisplayUtils.getCurrentPage();
		String position = ScriptRuntime.toString(args[0]);
		int y = 0;

		if (win == null) {
			win = ((JSWindowValue) thisObj).getWindow();
		}
		if (win == null || win.scrollView == null || position == null
				|| position.length() <= 0)
			return;

		if (position.equalsIgnoreCase("top")) {
			y = 0;
		} else if (position.equalsIgnoreCase("middle")) {
			// Example: content 2000 px high in an 800 px view gives (2000 - 800) / 2 = 600.
			y = (win.contentHeight - win.scrollView.getHeight()) / 2;
		} else if (position.equalsIgnoreCase("bottom")) {
			y = win.contentHeight; 
		} else {
			y = DisplayUtils.parseInt(position,0);
		}

		// The scroll is posted to the handler, so it happens later on that handler's thread.
		DisplayUtils.handler.post(new ScrollToRunnable(win, y));
		// 滚动图片关闭
		win.scrollImage = null;
	}

	
	/**
	 * Uses only the current page; there is no fallback to this window's page.
	 */
	public static void jsFunction_scrollToCtrl(Context cx, Scriptable thisObj, Object[] args, Function funObj)
	{
		HtmlPage win = DisplayUtils.getCurrentPage();
		String id = ScriptRuntime.toString(args[0]);
		PageWindow pWindow = win != null ? WindowUtil.getPageWindow(win.context) : null;

		if (win == null || win.scrollView == null || win.context == null || id == null || id.length() <= 0)
		{
			return;
		}
		else
		{
			final String temp = id;
			final PageWindow pWindows = pWindow;
			final HtmlPage win_e = win;
			
			DisplayUtils.handler.post(new ScrollToCtrlRunnable(win_e, temp, pWindows));
			win.scrollImage = null;
		}
	}
	
	
	public static void jsFunction_setStringSession(Context cx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Values go into the PageCache of the runtime AppContext returns for key 0, so every page
		// using that cache sees them.
		AppRuntime ar = (AppRuntime) AppContext.getInstance().getObject(
				(short) 0); // 得到当前apprutime
		PageCache cache = ar.getPageCache(); // 得到页面缓存处理类

		// The key uses Java toString of the raw argument while the value uses JavaScript string
		// conversion.
		cache.stringSession.put(args[0].toString(), ScriptRuntime
				.toString(args[1]));
	}

	
	public static void setStringSession(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) {
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		jsFunction_setStringSession(cx, self, args, funObj);
	}

	
	public static String jsFunction_getStringSession(Context cx,
			Scriptable thisObj, Object[] args, Function funObj) {

		AppRuntime ar = (AppRuntime) AppContext.getInstance().getObject(
				(short) 0); // 得到当前apprutime
		PageCache cache = ar.getPageCache(); // 得到页面缓存处理类

		String result = (String) cache.stringSession.get(args[0].toString());
		// A missing key and an empty stored string both come back as "".
		if (result == null || result.length() <= 0) {
			return "";
		} else {
			return result;
		}
	}

	
	public static String getStringSession(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) {
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		return jsFunction_getStringSession(cx, self, args, funObj);
	}

	
	public static void jsFunction_setArraySession(Context cx,
			Scriptable thisObj, Object[] args, Function funObj) {
		AppRuntime ar = (AppRuntime) AppContext.getInstance().getObject(
				(short) 0); // 得到当前apprutime
		PageCache cache = ar.getPageCache(); // 得到页面缓存处理类

		// The value is stored as one string; getArraySession splits it on commas when read.
		cache.arraySession.put(args[0].toString(), ScriptRuntime
				.toString(args[1]));
	}

	
	public static void setArraySession(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) {
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		jsFunction_setArraySession(cx, self, args, funObj);
	}

	
	public static Object jsFunction_getArraySession(Context cx,
			Scriptable thisObj, Object[] args, Function funObj) {

		AppRuntime ar = (AppRuntime) AppContext.getInstance().getObject(
				(short) 0); // 得到当前apprutime
		PageCache cache = ar.getPageCache(); // 得到页面缓存处理类

		// A missing key gives null. Otherwise the pieces DisplayUtils.split puts in the list
		// become a new array in JScript's shared context and global scope.
		String soureData = (String) cache.arraySession
				.get(args[0].toString());
		if (soureData != null) {
			ArrayList list = new ArrayList();

			DisplayUtils.split(soureData, ',', list);
			Scriptable scriptobj = JScript.js_context_.newArray(
					JScript.js_global, list.toArray());
			return scriptobj;
		} else
			return null;
	}

	
	public static Object getArraySession(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) {
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		Object ret = JSWindowValue.jsFunction_getArraySession(
				cx, self, args, funObj);
		return ret;
	}

	
	public static void jsFunction_confirm(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) {

		HtmlPage win = ((JSWindowValue) thisObj).getWindow();
		if (win == null || win.context == null
				|| ((Activity) win.context).isFinishing()) {
			AppRuntime ar = (AppRuntime) AppContext.getInstance().getObject(
					(short) 0); // 得到当前apprutime
			PageCache cache = ar.getPageCache(); // 得到页面缓存处理类
			win = cache.getCurrentPage(); // 得到当前供用户关闭页面
		}
		String msg = args.length > 0 ? ScriptRuntime.toString(args[0]).replaceAll("\r\n", "\n") : "";
		String tip = "";
		
		JsCallBack callback = null;
		
		// One argument only informs, with no callback. Two give an ask dialog with an OK callback,
		// null when the second argument is not a function. Three give OK and cancel callbacks.
		switch (args.length) {
		case 1:
			
			win_alert(win.context, msg);
			break;
		case 2:
			
			if (args[1] instanceof Function)
			{
				Function JsCallBackFuncIII = (Function) args[1];
				callback = new JsCallBack();
				callback.okCallBackFun_ = JsCallBackFuncIII;
				callback.jsScript_ = win.jscript;
			}
			tip = ResourceUtil.getString("res_msg_tip", win.context);
			DisplayUtils.showAlert(AlertType.ALERT_ASK, tip, msg, "", win.context,callback);		
			break;
		case 3:
			
			// Either callback may be null when its argument is not a function.
			Function JsCallBackFuncIV = args[1] instanceof Function ? (Function) args[1] : null;
			Function JsCallBackFuncV = args[2] instanceof Function ? (Function) args[2] : null;
			callback = new JsCallBack();
			callback.okCallBackFun_ = JsCallBackFuncIV;
			callback.cancelCallBackFun_ = JsCallBackFuncV;
			callback.jsScript_ = win.jscript;
			
			tip = ResourceUtil.getString("res_msg_tip", win.context);
			DisplayUtils.showAlert(AlertType.ALERT_ASK, tip, msg, "", win.context,callback);	
			break;
		default:
			win_alert(win.context, "confirm方法请求参数不正确");
			break;
		}	
	}
	
	
	public static void confirm(Context cx, Scriptable thisObj, Object[] args,
			Function funObj)
	{
		JSWindowValue self = (JSWindowValue) thisObj.get("window", thisObj);
		jsFunction_confirm(cx, self, args, funObj);
	}
	
	
	public static Object jsFunction_callFunction(Context cx, Scriptable thisObj,
			Object[] args, Function funObj) 
	{
		HtmlPage win = ((JSWindowValue) thisObj).getWindow();
		if (win == null || win.context == null
				|| ((Activity) win.context).isFinishing()) 
		{
			AppRuntime ar = (AppRuntime) AppContext.getInstance().getObject((short) 0); // 得到当前apprutime
			PageCache cache = ar.getPageCache(); // 得到页面缓存处理类
			win = cache.getCurrentPage(); // 得到当前供用户关闭页面
		}

		String funcName = "";
		Scriptable glob = null;
		funcName = args[0].toString();
		// A bare name becomes a call: "refresh" runs as "refresh()", while "save(1)" runs
		// unchanged.
		if(!funcName.endsWith(")"))
		{
			funcName = funcName + "()";
		}
		// Evaluated in the page's own script context and scope, not the caller's cx, and the
		// script's result is returned.
		Context execCx = win.jscript.getContext();		
		glob = win.jscript.glob_;
		Object rst = execCx.evaluateString(glob, funcName, "callFunction",
				1, null);
		return rst;
	}

	
	public static Object jsFunction_getParameter(Context cx,
			Scriptable thisObj, Object[] args, Function funObj) 
	{

		String paraName = args[0].toString();
		String ret = "";
		HtmlPage page = ((JSWindowValue) thisObj).getWindow();
		if (page == null || page.context == null
				|| ((Activity) page.context).isFinishing())
		{
			page = DisplayUtils.getCurrentPage();
		}

		// A missing parameter, or a page without parameters, gives "".
		if (page != null && page.parameters != null) {
			ret = (String) page.parameters.get(paraName);
			if (ret == null)
				ret = "";
		}

		return ret;
	}

	
	public String jsGet_name()
	{
		return page_.getName();
	}

	
	/**
	 * Static getter used by the name property defined on the global in setHtmlPage; it casts its
	 * argument to JSWindowValue.
	 */
	public static String getName(Scriptable thisObj)
	{
		HtmlPage win = ((JSWindowValue ) thisObj).getWindow();
		return win.getName();
	}

	
	public void jsSet_name(String newName)
	{
		page_.setName(newName);
	}

	
	public static void setName(Scriptable thisObj, String value)
	{
		HtmlPage win = ((JSWindowValue ) thisObj).getWindow();
		win.setName(value);
	}

	
	public String jsGet_objName()
	{
		return "window";
	}

	/** 获得状态栏信息 */
	
	public String jsGet_defaultStatus()
	{
		return defaultStatus;
	}

	/** 设置状态栏信息 */
	
	public void jsSet_defaultStatus(String defaultStatus)
	{
		this.defaultStatus = defaultStatus;
	}

	
	public JSDocumentValue jsGet_document()
	{
		return document;
	}

	
	public JSWindowValue jsGet_window()
	{
		return this;
	}

	
	public JSWindowValue jsGet_self()
	{
		return this;
	}

	
	/**
	 * Exposed as openner. It checks the cached parent window, drops it if no cached page still
	 * owns it, and otherwise finds the opener by stack index. Null means there is no usable
	 * opener.
	 */
	public JSWindowValue jsGet_openner()
	{
		JSWindowValue jswindow = getWindow().getJScript().parentGlob_;
		AppRuntime runtime = (AppRuntime) AppContext.getInstance().getObject(
				(short) 0); // 得到当前apprutime
		PageCache cache = runtime.getPageCache(); // 得到页面缓存处理类
		HtmlPage page = DisplayUtils.getCurrentPage();
		// region 检验父页面是否存在
		if (jswindow != null) {
			ArrayList L = cache.getPages();
			boolean findPage = false;
			// Pages are searched from the newest back, comparing global objects by identity.
			for (int i = L.size() - 1; i >= 0; i--) {
				page = (HtmlPage) L.get(i);
				if (page.getJScript() != null) {
					if (page.getJScript().getGlobalObj() == jswindow) {
						findPage = true;
						break;
					}
				}
			}
			if (!findPage) {
				jswindow = null;
				// The parent is gone, so the stale cached link is dropped before the index lookup.
				getWindow().getJScript().parentGlob_ = null;
			}
		}

		// endregion
		if (jswindow == null) {
			// Example: top index 3 and openerIndex -1 picks page 2; an openerIndex of 1 picks page
			// 0; top 0 has nothing below it.
			int top = cache.getTopIndex();
			if (page_.openerIndex >= 0 && page_.openerIndex != top) {
				top = page_.openerIndex;
			}
			if (top == 0) {
				return null;
			} // 没有父窗口
			else {
				page = (HtmlPage) cache.getPages().get(top - 1);

				if (page == null
						|| "home_gaea@welmerex".equals(page.appId)) {
					return null;
				}
				// The chosen page records its own index as openerIndex.
				page.openerIndex = top - 1;
				if (page.getJScript() != null) {
					jswindow = page.getJScript().getWindowValue();
					// Cached so the next read takes the identity check above.
					getWindow().getJScript().parentGlob_ = jswindow;
				}
			}
		}
		return jswindow;
	}

	
	public String jsGet_id()
	{
		return page_.id;
	}

	
	public void jsSet_id(String _id)
	{
		page_.id = _id;
	}
	

	/**
	 * 构建window对
	 * 
	 * @param page
	 *            页面信息
	 * @param isScriptObject
	 *            判断是不是js域，true是
	 * 
	 */
	public void setHtmlPage(HtmlPage page, boolean isScriptObject) 
	{
		this.page_ = page;
		if (isScriptObject)
		{
			// Needs the scope from jsConstructor and a Rhino Context on the current thread;
			// JSDocumentValue must already be defined in that scope.
			this.document = (JSDocumentValue) Context.getCurrentContext()
					.newObject(global, "JSDocumentValue");
			this.document.setDocument(this.page_.htmlDocument, global);
			// Constant properties, so scripts cannot replace document or Document.
			ScriptableObject.putConstProperty(global, "document", this.document);
			ScriptableObject.putConstProperty(global, "Document", this.document);

			try
			{
				// The static getName and setName are looked up by reflection so that name on the
				// global reads and writes the page's name; DONTENUM hides it from for-in.
				Method getter = getClass().getMethod("getName",
						new Class[]
						{ Scriptable.class });
				Method setter = getClass().getMethod("setName",
						new Class[]
						{ Scriptable.class, String.class });
				((ScriptableObject) global).defineProperty("name", this.page_
						.getName(), getter, setter, ScriptableObject.DONTENUM);
			}
			catch (SecurityException E)
			{
				E.printStackTrace();
			}
			catch (NoSuchMethodException E)
			{
				E.printStackTrace();
			}
		}
	}

	
	@Override
	public String toString()
	{
		return "[Object window]";
	}

	public void release()
	{
		// Releases the document before dropping it, so no later call reaches a released document
		// through this window.
		if (document != null)
			document.release();
		document = null;
	}

}
