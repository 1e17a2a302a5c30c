/*
 * Turns a camera element of the parsed page into a form field. The constructor reads its
 * attributes once into fields: capture mode, save path, quality, flags, stored value and pixel
 * width. getMarginValue then fills size. createView builds a CameraView$MyCameraView that reads
 * these fields through its owner reference, and applyFrame adds the stored value to form data.
 * size starts at -1 by -1, so both getMarginValue calls must come before createView and
 * getLayoutParams.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welmerex.gaea.client.base.config.StoragePaths;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.DefaultValues;
import com.welmerex.gaea.client.common.Dimension;
import com.welmerex.gaea.client.common.FormData;
import com.welmerex.gaea.client.html.dom.AttributeKeys;
import com.welmerex.gaea.client.html.dom.AttributeMap;
import com.welmerex.gaea.client.html.dom.HtmlElement;

public class CameraView extends ViewElement {
	/**
	 * Copied into the widget's pixelWidth when the widget is built, so setPixelSize after
	 * createView does not reach the widget.
	 */
	public int pixelSize = 0;
	
	int captureMode; // 0 still, 1 video, 2 videoaudio
	String savePath;
	String quality;
	boolean autoCapture;
	boolean forceCustomCamera;
	private CameraView$MyCameraView cameraView;
	private String extraData="";
	public CameraView(HtmlElement e) {
		super(e);
		size = new Dimension(-1, -1);
		initFields();
	}

	private void initFields() {
		AttributeMap map = getAttributes();
		name = map.getString(AttributeKeys.keyOf(228), "");
		text = map.getString(AttributeKeys.keyOf(200), "");
		savePath = map.getString(AttributeKeys.keyOf(267), "");
		extraData = map.getString(AttributeKeys.keyOf(357), "");
		quality = map.getString(AttributeKeys.keyOf(555), "noraml");
		readOnly = map.getBoolean(AttributeKeys.keyOf(215), false);
		selected = map.getBoolean(AttributeKeys.keyOf(222), false);
		autoCapture = map.getBoolean(AttributeKeys.keyOf(605), false);
		forceCustomCamera = map.getBoolean(AttributeKeys.keyOf(604), false);
		String capturable = map.getString(AttributeKeys.keyOf(268),"");
		String pwidth = map.getString(AttributeKeys.keyOf(299), "0");
		pageId = map.getString(AttributeKeys.keyOf(201),"");
		// Strips a trailing "px" before parsing, e.g. "320px" becomes "320" and then 320.
		pwidth = pwidth.endsWith("px") ? pwidth.substring(0, pwidth.length() - 2) : pwidth;
		this.pixelSize = DisplayUtils.parseInt(pwidth, 0);
		if ("still".equalsIgnoreCase(capturable)) {
			captureMode = 0;
		} else if ("video".equalsIgnoreCase(capturable)) {
			captureMode = 1;
		} else if ("videoaudio".equalsIgnoreCase(capturable)) {
			captureMode = 2;
		} else {
			captureMode = 0;
		}
		if (savePath != null && savePath.length() > 0) {
			// Non-empty paths are resolved through resolveUrl; an empty one becomes the storage
			// root plus "/".
			savePath = resolveUrl(savePath);
		} else {
			savePath = StoragePaths.rootPath + "/";
		}
		// Backslashes become slashes and doubled slashes collapse in one pass, e.g. a\b becomes
		// a/b, and a\\b becomes a//b and then a/b. The trailing slash lets a file name be appended
		// directly.
		savePath = savePath.replace("\\", "/").replace("//", "/");

		if (!savePath.endsWith("/")) {
			savePath = savePath + "/";
		}

	}

	/**
	 * Type 0 yields the width and type 1 the height, each also stored in size; any other type
	 * returns 0 and changes nothing. Without a positive style width, the field spans the screen
	 * width minus toPixels(1).
	 */
	@Override
	public int getMarginValue(int type,Context ctx) {
		int value = 0;
		switch (type) {
		case 0:
			int s = this.styleCache.getWidth(AppConfig.screenWidth);
			if (s > 0)
				size.width = s;
			else
				size.width = AppConfig.screenWidth - DisplayUtils.toPixels(1);	
			value = size.width;
			break;

		case 1:
			int s1 = this.styleCache.getHeight(0);
			if (s1 > 0)
				size.height = s1;
			else {
				// measure a sample text field to get the default height
				EditText edit = new EditText(ctx);
				String hint = "拍摄控件";
				edit.setText(hint);
				edit.setTextSize(this.styleCache.getFontSize(DefaultValues.fontSize));
				// measure(0, 0) passes unspecified specs, so the sample text box reports its
				// natural height at this field's font size.
				edit.measure(0, 0);
				size.height = edit.getMeasuredHeight();
			}
			value = size.height;
			break;
		}
		return value;
	}

	@Override
	public View createView(Context ctx) {
		cameraView = new CameraView$MyCameraView(this,ctx, this, this.viewId,savePath,extraData);
		cameraView.setId(this.viewId);
		cameraView.setTag("camera");
		if (pageId != null && pageId.length() > 0)
			cameraView.setCameraPath(pageId);
		return cameraView;
	}

	public void setPixelSize(int size) {
		pixelSize = size;
	}
	/**
	 * Skipped when keyOf(222), read into selected at construction, is true, or when the key is
	 * blank. The value gets a "tempfilepath:" prefix, e.g. key photo with path /a.jpg adds photo =
	 * "tempfilepath:/a.jpg", and an empty path still adds "tempfilepath:".
	 */
	@Override
	public void applyFrame(FormData fd) {
		AttributeMap map = this.getAttributes();
		boolean disabled = map.getBoolean(AttributeKeys.keyOf(222),
				false);
		if (!disabled) {
			String key = map.getString(AttributeKeys.keyOf(200), "");
			String tempfilepath = map
					.getString(AttributeKeys.keyOf(201), "");
			if (key.trim().length() > 0) {
				fd.addField(key, "tempfilepath:" + tempfilepath);
			}
		}
	}
	
	
	
	/**
	 * Integers 1 and 2 map directly and other integers map to 0; any other object is matched by
	 * its string, with unknown names giving still mode. startCapture reads captureMode at click
	 * time, so the change reaches an existing widget.
	 */
	public void setCaptureMode(Object typeValue) {

		if (typeValue instanceof Integer) {
			if (Integer.valueOf(typeValue.toString()) == 1) {
				captureMode = 1;
			} else if (Integer.valueOf(typeValue.toString()) == 2) {
				captureMode = 2;
			} else {
				captureMode = 0;
			}
		} else {
			if ("video".equalsIgnoreCase(typeValue.toString())) {
				captureMode = 1;
			} else if ("videoaudio".equalsIgnoreCase(typeValue.toString())) {
				captureMode = 2;
			} else {
				captureMode = 0;
			}
		}
	}
	
	/**
	 * The attribute keeps the raw path, while the field and any live widget get the normalized
	 * form, built with the same steps as initFields.
	 */
	public void setSavePath(String path) {
		this.savePath = path;
		this.getAttributes().put(AttributeKeys.keyOf(267),
				savePath);
		if (savePath != null && savePath.length() > 0) {
			savePath = resolveUrl(savePath);
		} else {
			savePath = StoragePaths.rootPath + "/";
		}
		savePath = savePath.replace("\\", "/").replace("//", "/");

		if (!savePath.endsWith("/")) {
			savePath = savePath + "/";
		}
		if (cameraView != null) {

			cameraView.savePath = savePath;
		}
	}
	
	@Override
	public void clearReferences() {
		cameraView = null;
		super.clearReferences();
	}
	
	public void setExtraData(String extra) {
		this.extraData = extra;
	}
	
	public void setQuality(String quality) {
		this.quality = quality;
	}
	
	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		layoutParams.width = size.width;
		layoutParams.height = size.height;
		return layoutParams;
	}
	public String getExtraData() {
		return extraData;
	}
	@Override
	public void onDestroy() {
		// Goes through setCameraPath, so the attribute and pageId are cleared too; needs
		// createView to have run.
		cameraView.setCameraPath("");
	}

	public int getPixelSize() {
		return pixelSize;
	}
	public String getQuality() {
		return quality;
	}
	public String getCaptureModeName() {
		String mode;
		switch (captureMode) {
			case 0:
				mode = "still";
				break;
			case 1:
				mode = "video";
				break;
			case 2:
				mode = "videoaudio";
				break;
			default:
				mode = "still";
				break;
		}
		return mode;
	}
	public String getSavePath() {
		return savePath;
	}
	
}
