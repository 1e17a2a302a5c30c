/*
 * Builds the widget for a camera form field: a read-only text box showing the stored capture path,
 * with a capture button to its right. Size, style and the readOnly and selected flags come from
 * the owning CameraView. startCapture opens either the system image-capture screen or
 * CustCameraActivity, with owner.viewId as the request code. The system screen writes to a new
 * media-store row that is noted in AppConfig. setCameraPath keeps the owner's attribute, its
 * pageId and the text box in step.
 */
package com.welmerex.gaea.client.html.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.ResourceUtil;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.DefaultValues;
import com.welmerex.gaea.client.html.style.ViewStyler;
import com.welmerex.gaea.client.html.activity.CustCameraActivity;
import com.welmerex.gaea.client.html.dom.AttributeKeys;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.ToastUtil;

public class CameraView$MyCameraView extends RelativeLayout {
	final CameraView owner;
	final EditText textField;
	private final Button captureButton;
	public boolean ready;
	public int pixelWidth = 0;
	public  String savePath;
	public  String extraData;
	/**
	 * CameraView.createView passes the same object as owner and photo, so photo only supplies
	 * pixelSize here. id becomes the text box id, which the button's RIGHT_OF rule below depends
	 * on.
	 */
	public CameraView$MyCameraView(final CameraView owner, 
			final Context ctx,
			CameraView photo, 
			int id,
			String savePath,String extraData) {
		super(ctx);
		this.owner = owner;
		
		this.savePath=savePath;
		this.extraData=extraData;
		pixelWidth = photo.pixelSize;
		Drawable drawable = ctx.getResources().getDrawable(
				R.drawable.camera_button_click);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());

		textField = new EditText(ctx);
		// The text box takes the row width minus the button image width, so owner.size must
		// already hold real values from getMarginValue: a 720-pixel row and a 96-pixel image leave
		// 624 pixels.
		textField.setWidth(owner.size.width - drawable.getIntrinsicWidth());
		textField.setTextSize(owner.styleCache.getFontSize(DefaultValues.fontSize));
		textField.setClickable(false);
		textField.setSingleLine(true);
		textField.setFocusable(false);
		textField.setId(id);
		if(owner.pageId.length()>0){
			textField.setText(owner.pageId);
		}
		if (owner.styleCache.getTextColor(Color.BLACK) != Color.BLACK) {
			textField.setTextColor(owner.styleCache.getTextColor(Color.BLACK));
		}

		// Disabled when either flag is set; a selected field also has its text forced back to
		// black, after any style color set above.
		textField.setEnabled(!(owner.selected || owner.readOnly));
		if (owner.readOnly || owner.selected) {
			textField.setBackgroundResource(R.drawable.edit_dis);
			if (owner.selected) {
				textField.setTextColor(Color.BLACK);
			}
		}

		ViewStyler.applyFont(
				owner.styleCache.getFontStyle(0),
				owner.styleCache.getFontName(),
				textField);
		captureButton = new Button(ctx);
		captureButton.setWidth(drawable.getIntrinsicWidth());

		textField.setHeight(owner.size.height);
		// The same two flags pick the disabled image and turn off click and focus; the listeners
		// below are attached in both cases.
		if (owner.selected || owner.readOnly) {
			captureButton.setClickable(false);
			captureButton.setFocusable(false);
			captureButton.setBackgroundResource(R.drawable.camera_disable);
		} else {
			captureButton.setClickable(true);
			captureButton.setFocusable(true);
			captureButton.setBackgroundDrawable(drawable);
		}

		RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bl.addRule(RelativeLayout.RIGHT_OF, textField.getId());
		bl.addRule(RelativeLayout.CENTER_VERTICAL);
		captureButton.setLayoutParams(bl);
		captureButton.setOnClickListener(new CameraClickListener(this, owner, ctx));
		this.addView(textField);
		this.addView(captureButton);
		captureButton.setOnLongClickListener(new PhotoLongClickListener(this, owner));
	}
	
	public int getPixelWidth() {
		return owner.captureMode;
	}
	/**
	 * 开始拍照
	 * 
	 * @param ctx
	 */
	public void startCapture(final Context ctx) {
		try {
			Activity act = ((Activity) ctx);
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				String notExist = ResourceUtil.getString("res_sdcard_notexist", ctx);
				ToastUtil.show(ctx, notExist);
				return;
			}
			// Only mode 0 (still) does anything; in modes 1 and 2 the method ends after the
			// storage check without starting any activity.
			if (owner.captureMode != 1 && owner.captureMode != 2) {
				int memory = ActivityHelper.getAvailableMemory(ctx);
				boolean custCamera = ActivityHelper.getBoolean(ctx, "useCustomCamera",
						false);
				// The system camera is used only when reported available memory is above 50, no
				// custom camera is forced or preferred, and the device model is none of the three
				// listed; otherwise CustCameraActivity takes the shot.
				if (memory > 50 && !owner.forceCustomCamera && !custCamera
						&& !AppConfig.getInstance().getDeviceModel().equalsIgnoreCase("huawei c8813")
						&& !AppConfig.getInstance().getDeviceModel().equalsIgnoreCase("7266")
						&& !AppConfig.getInstance().getDeviceModel().equalsIgnoreCase("7260a")) {
					Intent captureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// Any quality other than exactly "low", including the attribute default, asks
					// for 1.
					captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
							!"low".equals(owner.quality) ? 1 : 0);

					// Cleared first so a failed insert cannot leave the previous capture's URI
					// behind.
					AppConfig.captureUri = null;

					ContentValues values = new ContentValues();

					AppConfig.captureTime = System.currentTimeMillis();
					values.put(MediaStore.Images.Media.DATE_TAKEN, AppConfig.captureTime);
					AppConfig.captureUri = act.getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);

					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							AppConfig.captureUri);

					if (act != null) {
						// The waiting flag is raised before launching and dropped in the catch
						// block if any step throws.
						ActivityHelper.setWaitingForResult(ctx, true);
						act.startActivityForResult(captureIntent, owner.viewId);
					}
				} else {

					Intent intent = new Intent();
					Bundle params = new Bundle();
					ActivityHelper.setWaitingForResult(ctx, true);
					// This branch sends owner.savePath and this widget's pixelWidth, not the
					// widget's own savePath field.
					params.putString("path", owner.savePath);
					params.putInt("pwidth", this.pixelWidth);
					intent.setClass((Activity)ctx, CustCameraActivity.class);

					intent.putExtras(params);
					((Activity) ctx).startActivityForResult(intent, owner.viewId);
				}
			}
		} catch (Exception e) {
			ActivityHelper.setWaitingForResult(ctx, false);
			e.printStackTrace();
		}
	}
	/**
	 * Writes the path to the owner's attribute under keyOf(201), to pageId and to the text box,
	 * with the cursor at the end. CameraView.onDestroy passes an empty string to clear all three,
	 * and a null path fails at length().
	 */
	public void setCameraPath(String path) {
		this.owner.getAttributes().put(
				AttributeKeys.keyOf(201), path);
		owner.pageId=path;
		this.textField.setText(path);
		this.textField.setSelection(path.length());
	}
}
