package com.wellavan.lightapp.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠品选择：lists the gifts passed in "items" (the one in "selectedItem" marked); tapping one
 * sends it back to DMSGiftView as a "has_data" event and closes the screen.
 */
public class SelectActivityForDMSGift extends Activity {

	private final List<CartItem> items = new ArrayList<CartItem>();
	private CartItem selectedItem;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object list = getIntent().getSerializableExtra("items");
		if (list instanceof List) {
			items.addAll((List<CartItem>) list);
		}
		selectedItem = (CartItem) getIntent().getSerializableExtra("selectedItem");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(this);
		String titleText = getIntent().getStringExtra("title");
		title.setText(TextUtils.isEmpty(titleText) ? getString(R.string.gift_select_tip) : titleText);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
		title.setPadding(pad, pad, pad, pad);
		root.addView(title);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<CartItem>(this, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				CartItem item = getItem(position);
				v.setText(item.getProductName() != null ? item.getProductName() : item.getName());
				boolean chosen = selectedItem != null && ("" + selectedItem.getId()).equals("" + item.getId());
				v.setTextColor(chosen ? 0xFFFF9008 : 0xFF1A1A1A);
				return v;
			}
		});
		listView.setOnItemClickListener(new GiftItemClickListener(this));
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/** 返回选中的赠品 */
	void back(CartItem selected) {
		EventCenter.getInstance().postEvent("has_data", selected, DMSGiftView.class);
		finish();
		overridePendingTransition(0, R.anim.slide_down_out);
	}
}
