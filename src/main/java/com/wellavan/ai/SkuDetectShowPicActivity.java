package com.wellavan.ai;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * Shows the shelf photo just taken (extra "path") full screen.
 */
public class SkuDetectShowPicActivity extends WqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sku_detect_show_pic);
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			((ImageView) findViewById(R.id.sku_detect_iv_pic)).setImageBitmap(BitmapFactory.decodeFile(path));
		}
		findViewById(R.id.sku_detect_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
}
