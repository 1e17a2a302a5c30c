package com.wellavan.ai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.io.File;

/**
 * Shelf recognition, the "startSKUDetect" menu: takes the shelf photos with
 * SkuDetectTakePicActivity and shows how many the shelf folder holds.
 */
public class SkuDetectActivity extends WqBaseActivity implements View.OnClickListener {

	/** The photo folder (viewId) of shelf recognition. */
	static final String FOLDER = "skudetect";
	private static final int REQUEST_TAKE = 1;

	private TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sku_detect_layout);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.cm_topbar_tv_center)).setText(title);
		}
		countView = (TextView) findViewById(R.id.sku_detect_tv_count);
		findViewById(R.id.cm_topbar_img_left).setOnClickListener(this);
		findViewById(R.id.sku_detect_btn_take).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cm_topbar_img_left) {
			back();
		} else if (v.getId() == R.id.sku_detect_btn_take) {
			Intent intent = new Intent(this, SkuDetectTakePicActivity.class);
			intent.putExtra("viewId", FOLDER);
			startActivityForResult(intent, REQUEST_TAKE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TAKE && resultCode == RESULT_OK && data != null) {
			String dir = data.getStringExtra("dir");
			String[] files = dir == null ? null : new File(dir).list();
			int count = files == null ? 0 : files.length;
			countView.setText("货架照片 " + count + " 张");
		}
	}
}
