/*
 * A form field that lists attachments parsed from a JSON string and sizes its list to show every
 * row. setCusFormValue fills the shared attachments list and hands it to the AttachmentAdapter.
 * setHeight then measures the rows and fixes the list height. The adapter gets the AlbumFileFilter
 * handler built in the constructor, and the accessory icon's clicks go to a ThumbnailLoader around
 * this view.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightwork.notes.attachment.AttachmentAdapter;
import com.wellavan.lightwork.notes.attachment.AttachmentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachPreviewView extends CMCustomView {
	private Context context;

	ImageView accessoryIcon;
	private View bottomLine;
	private TextView countText;

	/**
	 * Set only after a successful parse; nothing in this class reads it.
	 */
	boolean loaded = false;

	ArrayList attachments;
	MyListView listView;
	AttachmentAdapter adapter;

	private Handler handler;

	public AttachPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new AlbumFileFilter(this);

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.cm_attach_preview, this);
		accessoryIcon = (ImageView) findViewById(R.id.cm_attach_accessoryview);
		accessoryIcon.setOnClickListener(new ThumbnailLoader(this));
		bottomLine = findViewById(R.id.cm_attach_bottomline);
		countText = (TextView) findViewById(R.id.cm_attach_accessory);
		attachments = new ArrayList();
		// Starts at "0". The adapter is given this same list object, so later clears and adds are
		// what it shows.
		countText.setText(attachments.size() + "");
		listView = (MyListView) findViewById(R.id.cm_attach_listView);
		adapter = new AttachmentAdapter(this.context,
				attachments, handler);
		listView.setAdapter(adapter);
	}

	@Override
	public void setBottomLineStatus(boolean show) {
		if (show) {
			bottomLine.setVisibility(VISIBLE);
		} else {
			bottomLine.setVisibility(GONE);
		}
	}

	/**
	 * Expects {"url":..., "data":[{"name","type","alias","size"}]}. An empty type means no
	 * extension is added. Any parse error leaves the field hidden, its count and list showing what
	 * was read so far.
	 */
	public void setCusFormValue(String value) {
		// Cleared first so a second call replaces the entries rather than appending.
		attachments.clear();
		try {
			JSONObject mJson = new JSONObject(value);
			String url = mJson.getString("url");
			JSONArray dataArray = mJson.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				AttachmentItem attachment = new AttachmentItem();
				if (TextUtils.isEmpty(obj.getString("type"))) {
					attachment.name = obj.getString("name");
					// Example: url "files/", alias "k1", type "pdf" and name "a" give name "a.pdf"
					// and url "files/k1.pdf"; with an empty type they stay "a" and "files/k1".
					attachment.url = url + obj.getString("alias");
				} else {
					attachment.name = obj.getString("name") + "."
							+ obj.getString("type");
					attachment.url = url + obj.getString("alias") + "."
							+ obj.getString("type");
				}
				attachment.size = obj.getInt("size");
				attachments.add(attachment);
			}
			countText.setText(attachments.size() + "");
			adapter.setData(attachments);
			setHeight();
			loaded = true;
			accessoryIcon.setImageResource(R.drawable.visit_senior_custom_toclose);
			accessoryIcon.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			countText.setText(attachments.size() + "");
			adapter.setData(attachments);
		}
	}

	public void setHeight() {
		int totalHeight = 0;
		// Each row is built through adapter.getView and measured with unspecified specs. One
		// divider height is added per row, including after the last: three 40px rows with a 1px
		// divider give 123.
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight()
					+ listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A fixed height equal to this sum makes the list as tall as all of its rows together.
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

}
