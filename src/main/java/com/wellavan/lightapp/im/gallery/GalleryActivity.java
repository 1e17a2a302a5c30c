package com.wellavan.lightapp.im.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.gallery.adapter.GalleryItem;
import com.wellavan.lightapp.im.gallery.adapter.GridAdapter;

import java.util.ArrayList;

/**
 * 相册选图: the pictures of the device, newest first, in a grid; up to nine can be picked (the
 * grid's select icons keep the count in the static fields below). "Preview" shows the picked ones
 * full size; confirming returns them as "photoItems" (each marked when it is to go in original
 * size).
 */
public class GalleryActivity extends WqBaseActivity implements View.OnClickListener {
	/** How many pictures are picked, and the views that follow that count. */
	public static int selectedCount = 0;
	public static TextView selectedCountView;
	public static TextView previewButton;
	public static Button confirmButton;
	public static View confirmLayout;

	private static final int REQUEST_REVIEW = 1;

	ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
	private TextView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedCount = 0;
		int pad = StringUtils.dipToPx(this, 10.0F);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout top = new LinearLayout(this);
		top.setGravity(Gravity.CENTER_VERTICAL);
		top.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
		top.setPadding(pad, pad, pad, pad);
		backButton = new TextView(this);
		backButton.setText(getString(R.string.back));
		backButton.setTextColor(Color.WHITE);
		backButton.setOnClickListener(this);
		top.addView(backButton);
		TextView title = new TextView(this);
		title.setText(getString(R.string.im_attach_picture));
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(top);

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setHorizontalSpacing(pad / 2);
		grid.setVerticalSpacing(pad / 2);
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bottom = new LinearLayout(this);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setPadding(pad, pad, pad, pad);
		previewButton = new TextView(this);
		previewButton.setText("预览");
		previewButton.setOnClickListener(this);
		bottom.addView(previewButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout confirm = new LinearLayout(this);
		confirm.setGravity(Gravity.CENTER_VERTICAL);
		selectedCountView = new TextView(this);
		selectedCountView.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
		selectedCountView.setPadding(0, 0, pad / 2, 0);
		confirm.addView(selectedCountView);
		confirmButton = new Button(this);
		confirmButton.setText(getString(R.string.ok));
		confirmButton.setOnClickListener(this);
		confirm.addView(confirmButton);
		confirm.setOnClickListener(this);
		confirmLayout = confirm;
		bottom.addView(confirm);
		root.addView(bottom);
		setContentView(root);

		selectedCountView.setVisibility(View.GONE);
		previewButton.setEnabled(false);
		confirmButton.setEnabled(false);
		confirmLayout.setEnabled(false);

		loadPictures();
		grid.setAdapter(new GridAdapter(this, items));
	}

	/**
	 * The device's pictures from the media store, newest first.
	 */
	private void loadPictures() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				items.add(new GalleryItem(cursor.getString(0), cursor.getString(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private ArrayList<GalleryItem> pickedItems() {
		ArrayList<GalleryItem> picked = new ArrayList<GalleryItem>();
		for (GalleryItem item : items) {
			if (item.selected) {
				picked.add(item);
			}
		}
		return picked;
	}

	private void finishWith(ArrayList<GalleryItem> picked) {
		Intent data = new Intent();
		data.putExtra("photoItems", picked);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == previewButton) {
			Intent intent = new Intent(this, GalleryReviewActivity.class);
			intent.putExtra("photoItems", pickedItems());
			startActivityForResult(intent, REQUEST_REVIEW);
		} else if (v == confirmButton || v == confirmLayout) {
			finishWith(pickedItems());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The review screen sends back the pictures with their final choice.
		if (requestCode == REQUEST_REVIEW && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<GalleryItem> reviewed = (ArrayList<GalleryItem>) data.getSerializableExtra("photoItems");
			ArrayList<GalleryItem> picked = new ArrayList<GalleryItem>();
			for (int i = 0; reviewed != null && i < reviewed.size(); i++) {
				if (reviewed.get(i).visible) {
					picked.add(reviewed.get(i));
				}
			}
			finishWith(picked);
		}
	}
}
