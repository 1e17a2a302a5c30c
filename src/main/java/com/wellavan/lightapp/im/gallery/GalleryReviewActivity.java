package com.wellavan.lightapp.im.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.gallery.adapter.GalleryItem;
import com.wellavan.lightapp.im.gallery.adapter.ReviewPagerAdapter;

import java.util.ArrayList;

/**
 * 预览选中的图片: the picked pictures full size, one a page; each can be left out ("选择") or
 * marked to go in original size ("原图"). A tap on a picture hides or shows the bars (the static
 * fields the pager's tap listener uses). Confirming returns the pictures as "photoItems", the ones
 * left out with visible false.
 */
public class GalleryReviewActivity extends WqBaseActivity implements View.OnClickListener {
	public static boolean barsVisible = true;
	public static View topBar;
	public static View bottomBar;

	ArrayList<GalleryItem> items;
	private ViewPager pager;
	private TextView backButton;
	private Button confirmButton;
	private CheckBox selectBox;
	private CheckBox originalBox;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = (ArrayList<GalleryItem>) getIntent().getSerializableExtra("photoItems");
		if (items == null) {
			items = new ArrayList<GalleryItem>();
		}
		int pad = StringUtils.dipToPx(this, 10.0F);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		root.addView(pager);

		LinearLayout top = new LinearLayout(this);
		top.setGravity(Gravity.CENTER_VERTICAL);
		top.setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
		top.setPadding(pad, pad, pad, pad);
		backButton = new TextView(this);
		backButton.setText(getString(R.string.back));
		backButton.setTextColor(Color.WHITE);
		backButton.setOnClickListener(this);
		top.addView(backButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		selectBox = new CheckBox(this);
		selectBox.setText("选择");
		selectBox.setTextColor(Color.WHITE);
		top.addView(selectBox);
		root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		LinearLayout bottom = new LinearLayout(this);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
		bottom.setPadding(pad, pad, pad, pad);
		originalBox = new CheckBox(this);
		originalBox.setText("原图");
		originalBox.setTextColor(Color.WHITE);
		bottom.addView(originalBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		confirmButton = new Button(this);
		confirmButton.setText(getString(R.string.ok));
		confirmButton.setOnClickListener(this);
		bottom.addView(confirmButton);
		root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		topBar = top;
		bottomBar = bottom;
		barsVisible = true;

		pager.setAdapter(new ReviewPagerAdapter(this, items));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showChoice(position);
			}
		});
		selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (!items.isEmpty()) {
					items.get(pager.getCurrentItem()).visible = checked;
				}
			}
		});
		originalBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (!items.isEmpty()) {
					items.get(pager.getCurrentItem()).marked = checked;
				}
			}
		});
		showChoice(0);
	}

	@Override
	protected void onDestroy() {
		if (topBar != null && topBar.getContext() == this) {
			topBar = null;
			bottomBar = null;
		}
		super.onDestroy();
	}

	private void showChoice(int position) {
		if (position < items.size()) {
			selectBox.setChecked(items.get(position).visible);
			originalBox.setChecked(items.get(position).marked);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == confirmButton) {
			Intent data = new Intent();
			data.putExtra("photoItems", items);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
