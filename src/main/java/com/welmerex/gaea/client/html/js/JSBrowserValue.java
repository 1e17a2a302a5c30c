/*
 * Exposes a browser view element to page scripts through Rhino's jsFunction_, jsGet_ and jsSet_
 * naming, and forwards navigation, script, cookie and zoom calls to the BrowserView held in
 * browserView. setView must run first, because it is the only place browserView is set and every
 * other member dereferences it. Content can reach the view three ways. loadUrl with one argument
 * hands the address to the view, and loadUrl with two arguments fetches the text through
 * doGetConnect and loads it as data. setHtmlpage loads the parent page's content when nothing has
 * been loaded yet.
 */
package com.welmerex.gaea.client.html.js;

import android.util.Log;

import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.BrowserView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class JSBrowserValue extends JSCtrlValue {
	private static final long serialVersionUID = -8780686488363014032L;
	private BrowserView browserView;

	/**
	 * 从URL中获取数据
	 * 
	 * @param url
	 */
	private String doGetConnect(String url) {
		// Reads the whole text at url and returns it, or returns null when a local file is missing
		// or reading fails. Each line gets a trailing '\n', so the two lines "a" and "b" yield
		// "a\nb\n".
		String result = null;

		if (!url.contains("http:/") && !url.contains("https:/") && !url.contains("cache@")) {
			// 此处是加载本地的数据
			url = browserView.resolveUrl(url);
			File f = new File(url);
			// A missing file skips reading, so result stays null.
			if (f.exists()) {
				InputStream is = null;
				InputStreamReader isReader = null;
				try {
					is = new FileInputStream(f);
					isReader = new InputStreamReader(is);
					BufferedReader reader = new BufferedReader(isReader);
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line).append('\n');
					}
					result = sb.toString();
					result = new String(result.getBytes(), "utf-8");
				} catch (Exception e) {
				} finally {
					// Both the stream and its reader are closed here, and a failure while closing
					// is only printed and leaves result as it was.
					try {
						if (null != is) {
							is.close();
						}
						if (null != isReader) {
							isReader.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// 此处是加载网络数据
			InputStream is = null;
			InputStreamReader isReader = null;
			try {
				URL Url = new URL(url);
				URLConnection urlConnection = Url.openConnection();
				is = urlConnection.getInputStream();
				isReader = new InputStreamReader(is);
				BufferedReader reader = new BufferedReader(isReader);
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append('\n');
				}
				result = sb.toString();
				result = new String(result.getBytes(), "utf-8");
			} catch (Exception e) {
				// Any failure while opening or reading the connection makes the method return
				// null, which the two-argument jsLoadUrl treats as nothing to load.
				result = null;
			} finally {
				try {
					if (null != is) {
						is.close();
					}
					if (null != isReader) {
						isReader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (null != result) {
			Log.v("result==", result);
		}
		return result;
	}

	/**
	 * js函数loadData 支持 loadData("aaaaaa") loadData("aaaaa","")
	 * 
	 * @param cx
	 * @param thisObj
	 * @param args
	 * @param ft
	 */
	public static void jsFunction_loadData(Context cx, Scriptable thisObj,
			Object[] args, Function ft) {
		// Rhino passes the raw argument array. One argument calls jsLoadData(data), two call
		// jsLoadData(data, mimeType), and any other count does nothing. Each argument is turned
		// into text with toString.
		if (args.length == 1) {
			((JSBrowserValue) thisObj).jsLoadData(args[0].toString());
		} else if (args.length == 2) {
			((JSBrowserValue) thisObj).jsLoadData(args[0].toString(),
					args[1].toString());
		}
	}

	/**
	 * js函数loadUrl 支持 loadUrl("aaaaaa") loadUrl("aaaaa","")
	 * 
	 * @param cx
	 * @param thisObj
	 * @param args
	 * @param ft
	 */
	public static void jsFunction_loadUrl(Context cx, Scriptable thisObj,
			Object[] args, Function ft) {
		// Uses the same dispatch as loadData, but with two arguments the content is fetched by
		// this object rather than by the view.
		if (args.length == 1) {
			((JSBrowserValue) thisObj).jsLoadUrl(args[0].toString());
		} else if (args.length == 2) {
			((JSBrowserValue) thisObj).jsLoadUrl(args[0].toString(),
					args[1].toString());
		}
	}

	/**
	 * 实际的loaddata方法
	 * 
	 * @param data
	 */
	private void jsLoadData(String data) {
		// Null or empty data is ignored, so loadData("") leaves the view unchanged.
		if (null != data && data.length() > 0) {
			browserView.loadData(data);
		}
	}

	/**
	 * 实际的loaddata方法
	 * 
	 * @param data
	 * @param mimeType
	 */
	private void jsLoadData(String data, String mimeType) { 
		// Unlike the one-argument form, this form does no empty check.
		browserView.loadData(data, mimeType);
	}

	@Override
	public String getClassName() {
		return "JSBrowserValue";
	}

	/**
	 * js函数 后退
	 */
	public void jsFunction_back() {
		browserView.goBack();
	}

	/**
	 * @param script
	 */
	public void jsFunction_executeScript(String script) {
		browserView.executeScript(script);
	}

	/**
	 * js 函数,前进
	 */
	public void jsFunction_forward() {
		browserView.goForward();
	}

	/**
	 * js函数刷新
	 */
	public void jsFunction_refresh() {
		browserView.reload();
	}

	/**
	 * @param key
	 * @param value
	 */
	public void jsFunction_setCookie(String key, String value) {
		browserView.setCookie(key, value);
	}

	// 只接受-2到2的缩放级别,其余按0处理
	public void jsFunction_setZoomSize(int zoomSize) {
		// For example, setZoomSize(1) applies 1, while setZoomSize(5) and setZoomSize(-3) both
		// apply 0.
		switch (zoomSize) {
		case -2:
		case -1:
		case 0:
		case 1:
		case 2:
			browserView.setZoomSize(zoomSize);
			break;
		default:
			browserView.setZoomSize(0);
			break;
		}
	}

	/**
	 * js函数,停止加载
	 */
	public void jsFunction_stop() {
		browserView.stop();
	}

	/**
	 * Returns the same url field as jsGet_url.
	 */
	public String jsGet_baseurl() {
		return browserView.url;
	}

	public String jsGet_id() {
		return browserView.getName();
	}

	public boolean jsGet_islink() {
		return browserView.islink;
	}

	public String jsGet_name() {
		return browserView.getValue();
	}

	public String jsGet_objName() {
		return "browser";
	}

	public String jsGet_url() {
		return browserView.url;
	}

	/**
	 * @param url
	 */
	public void jsLoadUrl(String url) {
		// A null or empty address is ignored. Otherwise the view loads the address itself, and
		// nothing is fetched here.
		if (null != url && url.length() > 0) {
			browserView.loadUrl(url);
		}
	}

	/**
	 * 支持两个参数loadUrl("http://www.baidu.com","text/html")
	 * 
	 * @param url
	 * @param appName
	 */
	public void jsLoadUrl(String url, String appName) {
		// Fetches the text through doGetConnect and loads it with the second argument as its mime
		// type. When the fetch yields null, the view is left as it was.
		String data = doGetConnect(url);
		if (data != null) {
			jsLoadData(data, appName);
		}
	}

	public void jsSet_islink(boolean islink) {
		browserView.islink = islink;
	}

	public void setHtmlpage(HtmlPage parentPage) {
		// Once the view holds loaded data, this call does nothing.
		if(browserView.loadedData==null){
			//如果没有加载任何数据,则把网页内容加载到browser中
			browserView.loadData(parentPage.context);
		}
	}

	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		// The cast requires a BrowserView, and this assignment is what every other member relies
		// on.
		browserView = (BrowserView) view;
	}
}
