package com.wellavan.lightapp.im.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 拍照预览: the picture just taken ("cameraFile"), to be sent or not; confirming returns the
 * file and whether it goes in original size ("isOriginal").
 */
public class GalleryCameraReviewActivity extends WqBaseActivity implements View.OnClickListener {
	private File cameraFile;
	private TextView backButton;
	private Button sendButton;
	private CheckBox originalBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cameraFile = (File) getIntent().getSerializableExtra("cameraFile");
		int pad = StringUtils.dipToPx(this, 10.0F);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		PhotoView photoView = new PhotoView(this);
		root.addView(photoView);
		if (cameraFile != null) {
			ImageLoader.getInstance(this).loadImageOrFile("file://" + cameraFile.getAbsolutePath()).into(photoView);
		}

		LinearLayout bottom = new LinearLayout(this);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
		bottom.setPadding(pad, pad, pad, pad);
		backButton = new TextView(this);
		backButton.setText(getString(R.string.back));
		backButton.setTextColor(Color.WHITE);
		backButton.setOnClickListener(this);
		bottom.addView(backButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		originalBox = new CheckBox(this);
		originalBox.setText("原图");
		originalBox.setTextColor(Color.WHITE);
		bottom.addView(originalBox);
		sendButton = new Button(this);
		sendButton.setText(getString(R.string.im_button_send));
		sendButton.setOnClickListener(this);
		bottom.addView(sendButton);
		root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == sendButton) {
			Intent data = new Intent();
			data.putExtra("cameraFile", cameraFile);
			data.putExtra("isOriginal", originalBox.isChecked());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
