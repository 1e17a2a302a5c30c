package com.wellavan.base.login.util.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welmerex.wellavan.client.R;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片：显示 "CROP_IMAGE_EXTRA_SOURCE" 指定的图片，确定后按 "CROP_IMAGE_EXTRA_OPTIONS"
 * 把裁剪结果以 JPEG 写入 outputUri，返回 RESULT_OK（data 为 outputUri）；取消返回 RESULT_CANCELED。
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private CropImageView cropImageView;
	private CropImageOptions options;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
		options = (CropImageOptions) getIntent().getSerializableExtra("CROP_IMAGE_EXTRA_OPTIONS");
		if (options == null) {
			options = new CropImageOptions();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		cropImageView = new CropImageView(this);
		root.addView(cropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		Button cancelButton = new Button(this);
		cancelButton.setText(getString(R.string.cancel));
		cancelButton.setOnClickListener(this);
		okButton = new Button(this);
		okButton.setText(getString(R.string.ok));
		okButton.setOnClickListener(this);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		Bitmap bitmap = null;
		if (source != null) {
			try {
				InputStream in = getContentResolver().openInputStream(source);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				bitmap = null;
			}
		}
		if (bitmap == null) {
			// 读不到图片：没有可裁剪的内容
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropImageView.setImage(bitmap, options.aspectRatioFixed);
	}

	@Override
	public void onClick(View v) {
		if (v != okButton) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Bitmap cropped = cropImageView.getCroppedImage(options.outputWidth, options.outputHeight, options.scaleType);
		boolean saved = false;
		if (cropped != null && options.outputUri != null) {
			try {
				OutputStream out = getContentResolver().openOutputStream(options.outputUri);
				try {
					saved = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				saved = false;
			}
		}
		if (saved) {
			Intent data = new Intent();
			data.setData(options.outputUri);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
