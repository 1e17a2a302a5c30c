package com.wellavan.lightapp.kehu.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.view.WqWheelView;
import com.wellavan.lightapp.widget.WheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 省市区滚轮：a dialog at the bottom of the screen with a wheel for each level of the address
 * (the country first, when it is not China and countries are given; then province, city and
 * district, cut to the wheel type: "2" province, "3" province and city, any other all three).
 * Turning a wheel refills the ones below it. Confirm tells the selection listener the ids and
 * names of each level, and the confirm listener the names joined by commas.
 * <p>
 * The regions of China are read from the asset sys/CMDistrict.wqdata:
 * [{id, name, children:[{id, name, children:[…]}]}].
 */
public class AddressWheelView {

	/** 选中结果：国家、省、市、区的编码与名称 */
	public interface OnSelectedListener {
		void onSelectedValues(String countryCode, String countryName, String province_id, String province,
				String city_id, String city, String district_id, String district);
	}

	/** 确认：选中的名称，逗号分隔 */
	public interface OnAddressConfirmListener {
		void onConfirm(String data);
	}

	static final String DATA_FILE = "sys/CMDistrict.wqdata";
	static final String CHINA_CODE = "86";

	/** Whether a country wheel is shown (countries given and not in China mode). */
	public boolean hasCountry;
	/** The code of the country picked on the country wheel; "86" in China mode. */
	public String countryCode = CHINA_CODE;
	String countryName = "";

	private final Context context;
	private Dialog dialog;
	private LinearLayout wheelLayout;
	private OnSelectedListener selectedListener;
	private OnAddressConfirmListener confirmListener;

	private ArrayList<SelectableItem> countries = new ArrayList<SelectableItem>();
	private JSONArray regions;
	private boolean chinaMode = true;
	private boolean showStreet = false;
	/** Number of region levels: 1 province, 2 city, 3 district, 4 street. */
	private int levels = 3;

	private WqWheelView countryWheel;
	private final ArrayList<WqWheelView> regionWheels = new ArrayList<WqWheelView>();
	/** The nodes each region wheel shows. */
	private final ArrayList<JSONArray> regionNodes = new ArrayList<JSONArray>();
	/** A value to select once the wheels are built. */
	private String pendingValue;

	public AddressWheelView(Context context) {
		this.context = context;
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.selectedListener = listener;
	}

	public void setOnConfirmListener(OnAddressConfirmListener listener) {
		this.confirmListener = listener;
	}

	public void setCountryItems(ArrayList<SelectableItem> items) {
		countries = items == null ? new ArrayList<SelectableItem>() : items;
		dialog = null;
	}

	public void setChinaMode(boolean china) {
		if (chinaMode != china) {
			chinaMode = china;
			countryCode = china ? CHINA_CODE : "";
			dialog = null;
		}
	}

	/** "2" province, "3" province and city, any other province, city and district. */
	public void setWheelType(String type) {
		int newLevels = "2".equals(type) ? 1 : "3".equals(type) ? 2 : 3;
		if (showStreet) {
			newLevels = 4;
		}
		if (newLevels != levels) {
			levels = newLevels;
			dialog = null;
		}
	}

	/** Same as setWheelType ("4" adds the street, see setShowStreet). */
	public void setType(String type) {
		setWheelType(type);
	}

	public void setShowStreet(boolean show) {
		showStreet = show;
		int newLevels = show ? 4 : Math.min(levels, 3);
		if (newLevels != levels) {
			levels = newLevels;
			dialog = null;
		}
	}

	/** Selects the value given as text (names or ids, comma separated) when the wheel opens. */
	public void setDefaultValue(String value, boolean notify) {
		pendingValue = value;
		if (notify) {
			setValue(value);
		}
	}

	/**
	 * Selects the entries of a value given as ids ("86,11,1101,110105") or names ("中国,北京,北京市,
	 * 朝阳区"), a leading empty part or country standing for China, and tells the selection
	 * listener what was found. An empty value clears.
	 */
	public void setValue(String value) {
		if (TextUtils.isEmpty(value)) {
			clear();
			return;
		}
		pendingValue = value;
		ensureRegions();
		String[] parts = value.split(",", -1);
		int start = 0;
		String code = countryCode;
		String name = countryName;
		if (parts.length > 0 && (parts[0].length() == 0 || CHINA_CODE.equals(parts[0]) || "中国".equals(parts[0]))) {
			code = CHINA_CODE;
			name = countries.isEmpty() ? "中国" : String.valueOf(countries.get(0));
			start = 1;
		} else {
			for (SelectableItem item : countries) {
				if (parts[0].equals(item.getKey()) || parts[0].equals(item.title)) {
					code = item.getKey();
					name = item.title;
					start = 1;
				}
			}
		}
		String[] ids = new String[4];
		String[] names = new String[4];
		JSONArray level = CHINA_CODE.equals(code) ? regions : new JSONArray();
		for (int i = 0; i < 4; i++) {
			ids[i] = "";
			names[i] = "";
			if (level != null && start + i < parts.length) {
				JSONObject node = find(level, parts[start + i].trim());
				if (node != null) {
					ids[i] = node.optString("id");
					names[i] = node.optString("name");
					level = node.optJSONArray("children");
					continue;
				}
			}
			level = null;
		}
		countryCode = code;
		countryName = name;
		// A value none of whose regions is known leaves what the listener shows as it is.
		if (selectedListener != null && (ids[0].length() > 0 || !CHINA_CODE.equals(code))) {
			selectedListener.onSelectedValues(code, name, ids[0], names[0], ids[1], names[1], ids[2], names[2]);
		}
	}

	/** Forgets the selection; the wheels start at their first entries again. */
	public void clear() {
		pendingValue = null;
		if (dialog != null) {
			if (countryWheel != null) {
				countryWheel.setCurrentItem(0);
			}
			if (!regionWheels.isEmpty()) {
				regionWheels.get(0).setCurrentItem(0);
				fill(1);
			}
		}
	}

	public void show() {
		if (dialog == null) {
			build();
		}
		if (pendingValue != null) {
			select(pendingValue);
		}
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// ------------------------------------------------------------------ wheels

	private void build() {
		ensureRegions();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		TextView cancel = button(context.getString(android.R.string.cancel));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView ok = button(context.getString(android.R.string.ok));
		ok.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
				dismiss();
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		wheelLayout = new LinearLayout(context);
		wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
		regionWheels.clear();
		regionNodes.clear();
		countryWheel = null;
		hasCountry = !chinaMode && !countries.isEmpty();
		if (hasCountry) {
			countryWheel = wheel();
			final ArrayList<String> names = new ArrayList<String>();
			for (SelectableItem item : countries) {
				names.add(String.valueOf(item));
			}
			countryWheel.setAdapter(new ListAdapter(names));
			countryWheel.addChangingListener(new WqWheelView.WheelChangeListener() {
				@Override
				public void onChanged(WqWheelView wheel, int oldValue, int newValue) {
					fill(0);
				}
			});
		}
		for (int i = 0; i < levels; i++) {
			final int index = i;
			WqWheelView w = wheel();
			w.addChangingListener(new WqWheelView.WheelChangeListener() {
				@Override
				public void onChanged(WqWheelView wheel, int oldValue, int newValue) {
					fill(index + 1);
				}
			});
			regionWheels.add(w);
			regionNodes.add(new JSONArray());
		}
		root.addView(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (220 * context.getResources().getDisplayMetrics().density)));
		fill(0);

		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private TextView button(String text) {
		TextView tv = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextSize(16);
		tv.setTextColor(Color.rgb(0x1A, 0x8C, 0xFF));
		tv.setText(text);
		return tv;
	}

	private WqWheelView wheel() {
		WqWheelView w = new WqWheelView(context);
		wheelLayout.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return w;
	}

	/** Refills the region wheels from the given level down, each at its first entry. */
	void fill(int from) {
		for (int i = from; i < regionWheels.size(); i++) {
			JSONArray nodes;
			if (i == 0) {
				nodes = currentCountryIsChina() ? regions : new JSONArray();
			} else {
				JSONObject parent = selected(i - 1);
				nodes = parent == null ? null : parent.optJSONArray("children");
			}
			if (nodes == null) {
				nodes = new JSONArray();
			}
			regionNodes.set(i, nodes);
			ArrayList<String> names = new ArrayList<String>();
			for (int k = 0; k < nodes.length(); k++) {
				names.add(nodes.optJSONObject(k).optString("name"));
			}
			WqWheelView w = regionWheels.get(i);
			w.setAdapter(new ListAdapter(names));
			w.setCurrentItem(0);
		}
	}

	private boolean currentCountryIsChina() {
		if (countryWheel == null) {
			return chinaMode || countries.isEmpty() || CHINA_CODE.equals(countryCode);
		}
		SelectableItem item = countries.get(countryWheel.getCurrentItem());
		return CHINA_CODE.equals(item.getKey());
	}

	private JSONObject selected(int level) {
		if (level >= regionWheels.size()) {
			return null;
		}
		JSONArray nodes = regionNodes.get(level);
		int index = regionWheels.get(level).getCurrentItem();
		return index >= 0 && index < nodes.length() ? nodes.optJSONObject(index) : null;
	}

	/** Turns the wheels to the entries of a value (ids or names). */
	private void select(String value) {
		String[] parts = value.split(",", -1);
		int start = 0;
		if (parts.length > 0 && countryWheel != null) {
			for (int i = 0; i < countries.size(); i++) {
				if (parts[0].equals(countries.get(i).getKey()) || parts[0].equals(countries.get(i).title)) {
					countryWheel.setCurrentItem(i);
					fill(0);
				}
			}
			start = 1;
		} else if (parts.length > 0 && (parts[0].length() == 0 || CHINA_CODE.equals(parts[0]) || "中国".equals(parts[0]))) {
			start = 1;
		}
		for (int i = 0; i < regionWheels.size() && start + i < parts.length; i++) {
			JSONArray nodes = regionNodes.get(i);
			for (int k = 0; k < nodes.length(); k++) {
				JSONObject node = nodes.optJSONObject(k);
				if (matches(node, parts[start + i].trim())) {
					regionWheels.get(i).setCurrentItem(k);
					fill(i + 1);
					break;
				}
			}
		}
	}

	private void confirm() {
		String code = CHINA_CODE;
		String name = countries.isEmpty() ? "中国" : String.valueOf(countries.get(0));
		if (countryWheel != null) {
			SelectableItem item = countries.get(countryWheel.getCurrentItem());
			code = item.getKey();
			name = item.title;
		} else if (!chinaMode) {
			code = countryCode;
			name = countryName;
		}
		String[] ids = { "", "", "", "" };
		String[] names = { "", "", "", "" };
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < regionWheels.size(); i++) {
			JSONObject node = selected(i);
			if (node == null) {
				break;
			}
			ids[i] = node.optString("id");
			names[i] = node.optString("name");
			if (joined.length() > 0) {
				joined.append(',');
			}
			joined.append(names[i]);
		}
		countryCode = code;
		countryName = name;
		pendingValue = null;
		if (selectedListener != null) {
			selectedListener.onSelectedValues(code, name, ids[0], names[0], ids[1], names[1], ids[2], names[2]);
		}
		if (confirmListener != null) {
			confirmListener.onConfirm(joined.toString());
		}
	}

	// ------------------------------------------------------------------ data

	private void ensureRegions() {
		if (regions != null) {
			return;
		}
		regions = new JSONArray();
		try {
			InputStream is = context.getAssets().open(DATA_FILE);
			byte[] buffer = new byte[is.available()];
			int read = 0;
			while (read < buffer.length) {
				int n = is.read(buffer, read, buffer.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			is.close();
			regions = new JSONArray(new String(buffer, 0, read, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static JSONObject find(JSONArray nodes, String idOrName) {
		for (int i = 0; nodes != null && i < nodes.length(); i++) {
			JSONObject node = nodes.optJSONObject(i);
			if (matches(node, idOrName)) {
				return node;
			}
		}
		return null;
	}

	private static boolean matches(JSONObject node, String idOrName) {
		return node != null && idOrName.length() > 0
				&& (idOrName.equals(node.optString("id")) || idOrName.equals(node.optString("name")));
	}

	/** The names of one wheel. */
	static class ListAdapter implements WheelAdapter {

		final ArrayList<String> items;

		ListAdapter(ArrayList<String> items) {
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public String getItem(int index) {
			return index >= 0 && index < items.size() ? items.get(index) : null;
		}

		@Override
		public int getMaxLength() {
			int max = 0;
			for (String s : items) {
				max = Math.max(max, s.length());
			}
			return max;
		}

		@Override
		public String getLabel() {
			return null;
		}
	}
}
