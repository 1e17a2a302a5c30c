/*
 * Exposes a DecodeView scan control to scripts as "Decode". Properties map onto the view, while
 * scan results live in a JSDecodeHolder made by jsConstructor. startDecord registers that holder
 * on the current page and launches an external capture activity for a result, and scripts read
 * isSuccess, result, time and onCallback through the holder. Without a holder the getters fall
 * back to false, "0" or null, and the callback setter does nothing.
 */
package com.welmerex.gaea.client.html.js;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.welmerex.gaea.client.base.AppConfig;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.DecodeView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.io.File;

import org.mozilla.javascript.Function;

public class JSDecodeValue extends JSCtrlValue {
	private static final long serialVersionUID = -6785932596829179719L;

	private DecodeView decodeView;

	private JSDecodeHolder jsDecodeHolder;

	@Override
	public String getClassName() {
		return "Decode";
	}

	// hidebutton:boolean
	// 是否隐藏按钮
	public boolean isGet_hidebutton() {
		return decodeView.isButtonHidden();
	}

	public boolean jsGet_hidebutton() {
		return isGet_hidebutton();
	}

	/**
	 * Builds the holder once; a second constructor call keeps the existing one and its stored
	 * result.
	 */
	public void jsConstructor() {
		if (jsDecodeHolder == null) {
			jsDecodeHolder = new JSDecodeHolder();
		}
	}

	public void jsFunction_click() {
		decodeView.performScan();
	}

	public boolean jsFunction_isSuccess() {
		if (jsDecodeHolder != null) {
			return jsDecodeHolder.isSuccess();
		}
		return false;
	}

	public void jsFunction_startDecord() {
		HtmlPage currentWindow = DisplayUtils.getCurrentPage();
		try {
			String ScannerID = "ScannerctrlId";
			int FlagThirdId = 59909;
			// package name and activity name, split by the separator
			final String captureComponent = "com.fenghuo.xmap.client.client.android|.CaptureActivity";
			final String separator = "|";
			int index = captureComponent.lastIndexOf(separator);
			String startPkgName = captureComponent;
			if (index != -1) {
				startPkgName = captureComponent.substring(0, index);
			}
			String startActivity = captureComponent.replace(separator, "");
			Intent intent = new Intent();
			// The same number goes in as an extra and as the request code passed to
			// startActivityForResult.
			intent.putExtra(ScannerID, FlagThirdId);
			final ComponentName cn = new ComponentName(startPkgName,
					startActivity);
			intent.setComponent(cn);
			intent.setAction(Intent.ACTION_VIEW);
			// The holder is put on the page before the launch, so it is already in place when the
			// activity returns.
			currentWindow.decodeHolder = jsDecodeHolder;
			((Activity) currentWindow.context).startActivityForResult(intent,
					FlagThirdId);
		} catch (Exception e) {
			// On any failure while launching, the page's holder reference is cleared.
			currentWindow.decodeHolder = null;
			boolean fileexist = false;
			String fileName = AppConfig.getInstance().getRootPath()
					+ "wrapper/CaptureActivity.apk";
			File file = new File(fileName);
			fileexist = file.exists();
			if (fileexist) {
			} else {
			}
		}
	}

	public String jsGet_className() {
		return decodeView.getHref();
	}

	// disabled:boolean
	// 是否不可用: false：可用(默认) ；true：不可用
	public boolean jsGet_disabled() {
		return decodeView.isReadOnly();
	}

	public String jsGet_id() {
		return decodeView.getName();
	}

	// isneededit:boolean
	// 是否可编辑
	public boolean jsGet_isneededit() {
		return decodeView.isEditable();
	}

	public String jsGet_name() {
		return decodeView.getValue();
	}

	public String jsGet_objName() {
		return "decode";
	}

	public Function jsGet_onCallback() {
		return jsDecodeHolder != null ? jsDecodeHolder.onCallback : null;
	}

	// readonly:boolean
	// 是否只读
	public boolean jsGet_readonly() {
		return decodeView.isDisabled2();
	}

	public String jsGet_result() {
		return jsDecodeHolder != null ? jsDecodeHolder.resultText() : "0";
	}

	public String jsGet_time() {
		return jsDecodeHolder != null ? jsDecodeHolder.decodeTime() : "0";
	}

	public String jsGet_value() {
		return decodeView.getPageId();
	}

	public void jsSet_className(String className) {
		decodeView.reload(className);
	}

	// disabled:boolean
	// 是否不可用: false：可用(默认) ；true：不可用
	public void jsSet_disabled(boolean disabled) {
		decodeView.setSelected(disabled);
	}

	// hidebutton:boolean
	// 是否隐藏按钮
	public void jsSet_hidebutton(boolean value) {
		decodeView.setButtonHidden(value);
	}

	// isneededit:boolean
	// 是否可编辑
	public void jsSet_isneededit(boolean value) {
		decodeView.setEditable(value);
	}

	public void jsSet_onCallback(Function onCallback) {
		if (jsDecodeHolder != null) {
			jsDecodeHolder.onCallback = onCallback;
			// thisObj is set to this control so the holder can reach the page through its parent
			// scope when it calls back.
			jsDecodeHolder.thisObj = this;
		}
	}

	// readonly:boolean
	// 是否只读
	public void jsSet_readonly(boolean value) {
		decodeView.setDisabled(value);
	}

	public void jsSet_value(String value) {
		decodeView.setValue2(value);
	}

	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		// After super builds the style, the view is kept as a DecodeView; any other view type
		// fails the cast.
		decodeView = (DecodeView) view;
	}

}
