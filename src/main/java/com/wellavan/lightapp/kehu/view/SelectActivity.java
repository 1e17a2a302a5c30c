/*
 * Shows a selection list anchored to the bottom of the screen. It lists either plain strings or
 * SelectableOption objects taken from the launching Intent, and marks the entry already selected.
 * back(result, object) puts the title, result and resultObject into a HashMap, wraps it in a
 * ResultEvent keyed by the "returnTo" extra, notifies EventCenter observers, then finishes with a
 * slide-out animation. The cancel buttons send a null result through back(). Item taps go to
 * SelectItemClickListener, and a touch that starts outside the window calls onBackPressed.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 调用单选控件时跳转的单选页面
 */
public class SelectActivity extends WqBaseActivity {

	private Context context;
	private String selectedItem = "";
	private SelectableOption selectedObject;
	/**
	 * Set only on ACTION_DOWN and reused for the rest of that gesture. A gesture that starts
	 * outside therefore keeps calling onBackPressed on each later event.
	 */
	private boolean touchedInside = false;
	private boolean centerText = false;

	/**
	 * When itemsObject is non-empty, the adapter uses it and ignores items. Otherwise it shows
	 * items.
	 */
	private ArrayList<String> items;
	private ArrayList<SelectableOption> itemsObject;

	/**
	 * Must run after setContentView, because it looks up the title and list views. A missing list
	 * extra becomes an empty list, so the adapter never sees null.
	 */
	private void readIntentExtras() {
		centerText = getIntent().getBooleanExtra("isCenterInTextView", false);

		if (getIntent().hasExtra("selectedItem")) {
			selectedItem = getIntent().getStringExtra("selectedItem");
		}

		if (getIntent().hasExtra("items")) {
			items = getIntent().getStringArrayListExtra("items");
		}

		if (items == null) {
			items = new ArrayList<String>();
		}

		if (getIntent().hasExtra("itemsObject")) {
			// Unchecked cast: the extra is expected to be an ArrayList of SelectableOption.
			itemsObject = (ArrayList<SelectableOption>) getIntent()
					.getSerializableExtra("itemsObject");
		}

		if (getIntent().hasExtra("selectedItemObject")) {
			selectedObject = (SelectableOption) getIntent()
					.getSerializableExtra("selectedItemObject");

		}

		if (itemsObject == null) {
			itemsObject = new ArrayList<SelectableOption>();
		}

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getIntent().getStringExtra("title"));

		ListView listview = (ListView) findViewById(R.id.listView1);

		listview.setAdapter(new ItemAdapter());
		listview.setOnItemClickListener(new SelectItemClickListener(this));
	}

	/**
	 * Observers are notified before finish(), so the caller gets the event while this screen is
	 * still open.
	 */
	final void back(String result, SelectableOption resultObject) {

		HashMap<String, Object> temp = new HashMap<String, Object>();
		temp.put("title", getIntent().getStringExtra("title"));
		temp.put("result", result);
		temp.put("resultObject", resultObject);

		ResultEvent event = new ResultEvent();
		event.key = getIntent().getStringExtra("returnTo");
		event.data = temp;
		EventCenter.getInstance().notifyObservers(event);

		this.finish();
		this.overridePendingTransition(0, R.anim.cart_window_push_top_out);
	}

	@Override
	public void back() {
		// Sends a null result. SelectView_vertical then stops observing but keeps its current
		// text.
		this.back(null, null);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			// Both the top button and the cancel button close the screen without a result.
			case R.id.btnTop:
			case R.id.cancle:
				this.back();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.select_activity_layout);

		// Places the window at the bottom, stretches it to the full screen width and dims what
		// lies behind it to 0.3.
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = dm.widthPixels;
		wl.dimAmount = .3f;
		window.setAttributes(wl);
		window.setWindowAnimations(R.style.AnimBottom);
		readIntentExtras();
	}

	/**
	 * A down event outside the decor view's bounds, as judged by StringUtils.isTouchInView, closes
	 * the screen through onBackPressed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchedInside = StringUtils.isTouchInView(this.getWindow()
								.getDecorView(), event.getX(), event.getY());
				break;
		}
		if (!touchedInside) {
			onBackPressed();
		}
		return super.onTouchEvent(event);
	}

	class ItemAdapter extends BaseAdapter {
		/**
		 * Checks only the string list, not itemsObject.
		 */
		public boolean isItemsEmpty() {
			return items.size() == 0;
		}

		@Override
		public int getCount() {
			// The object list takes priority. For example, 3 objects and 5 strings give a count of
			// 3, and 0 objects and 5 strings give 5.
			return itemsObject.size() == 0 ? items.size() : itemsObject.size();
		}

		@Override
		public Object getItem(int arg0) {
			return (Serializable) (itemsObject.size() == 0 ? items.get(arg0)
					: itemsObject.get(arg0));
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			ViewHolder holder;

			// Rows are recycled through the holder, so every visibility below is set in both
			// branches to clear state left from an earlier position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.select_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.textView1);
				holder.checkIcon = convertView.findViewById(R.id.ivCheck);
				holder.dividerLayout = (LinearLayout) convertView.findViewById(R.id.bottomLay);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (itemsObject.size() == 0) {
				// Hides the divider under the last row only.
				if (position == items.size() - 1) {
					holder.dividerLayout.setVisibility(View.GONE);
				}else {
					holder.dividerLayout.setVisibility(View.VISIBLE);
				}
				holder.textView.setText(items.get(position));
				// The string match is exact and case-sensitive.
				if (selectedItem != null
						&& selectedItem.equals(items.get(position))) {
					holder.checkIcon.setVisibility(View.VISIBLE);
				} else {
					holder.checkIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				if (position == itemsObject.size() - 1) {
					holder.dividerLayout.setVisibility(View.GONE);
				}else {
					holder.dividerLayout.setVisibility(View.VISIBLE);
				}
				holder.textView.setText(itemsObject.get(position)
						.toString());
				// Object rows are matched by getKey, not by their displayed text.
				if (selectedObject != null
						&& selectedObject.getKey().equals(
								itemsObject.get(position).getKey())) {
					holder.checkIcon.setVisibility(View.VISIBLE);
				} else {
					holder.checkIcon.setVisibility(View.INVISIBLE);
				}
			}

			// Centering is applied only when isCenterInTextView was passed as true.
			if (centerText) {
				holder.textView.setGravity(Gravity.CENTER);
			}

			return convertView;
		}

		class ViewHolder {
			TextView textView;
			View checkIcon;
			LinearLayout dividerLayout;
		}
	}

}
