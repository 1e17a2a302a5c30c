/*
 * Lets the user pick a country and, for the domestic entry, a province, city and district, and
 * turns the choice into a comma-separated address value. The country list is read from a JSON
 * asset at construction and shared by the inline country selector and the AddressWheelView; wheel
 * picks, country changes, text changes and root clicks go to listener objects that hold this view.
 * setValue and setNameValue choose the country from the value's first segment and pass the whole
 * value to the wheel, while getAddressValue builds the outgoing value from countryCode,
 * addressDetail and the wheel's country state.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.wheelview.AddressWheelView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistrictSelectView_vertical extends CMCustomView implements
		View.OnClickListener {

	private Context context;
	public String provinceName;
	public String cityName;
	public String districtName;
	public String countryName;

	// id
	public String provinceId;
	public String cityId;
	public String districtId;
	public String countryCode;

	protected View rootView;
	protected TextView labelView;
	protected TextView contentView;
	protected View clearButton;
	protected View hintIcon;
	protected View mustIcon;
	// 这里需要下划线
	protected View bottomLine;
	private LinearLayout countryContainer;
	private SingleSelectViewNew_vertical countrySelect;
	private ArrayList<SelectableItem> countryItems = new ArrayList<SelectableItem>();
	AddressWheelView wheelView;
	/**
	 * Starting value that hasChanged compares against; setOrignalValue stores only strings longer
	 * than two characters, so "86" is ignored but "86,1" is kept.
	 */
	private String originalValue = "";
	String wheelType = "0";
	/**
	 * When true, getAddressValue formats from countryCode and addressDetail; when false, from the
	 * wheel's country state.
	 */
	boolean simpleMode = true;
	boolean editable = true;
	String addressDetail = "";

	boolean isChina = true;

	OnCountrySelectListener countryListener;

	public static interface OnCountrySelectListener {
		void onCountrySelected(boolean isChina);
	}

	public DistrictSelectView_vertical(Context context) {
		super(context,null);
		init(context);
	}

	public DistrictSelectView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		rootView = View.inflate(context, R.layout.district_select_view_layout_vertical, null);
		countryContainer = (LinearLayout) rootView.findViewById(R.id.dirstrict_not_country);
		bottomLine = rootView.findViewById(R.id.district_bottomLine);
		mustIcon = rootView.findViewById(R.id.district_ivMust);
		hintIcon = rootView.findViewById(R.id.district_ivJiaoBiao);
		clearButton = rootView.findViewById(R.id.district_btnClear);
		labelView = (TextView) rootView.findViewById(R.id.district_lLabel);
		contentView = (TextView) rootView.findViewById(R.id.district_content);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
		hintIcon.setVisibility(View.VISIBLE);
		contentView.setHint(this.getContext().getString(
				R.string.select_province_city));
		contentView.addTextChangedListener(new DistrictSearchTextWatcher(this));
		bindRootClick();
		wheelView = new AddressWheelView(context);
		wheelView.setOnSelectedListener(new DistrictSelectedListener(this));
		addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		countrySelect = (SingleSelectViewNew_vertical) rootView.findViewById(R.id.district_country_select);
		loadCountries();
	}

	/**
	 * 清空内部选定值
	 */
	public final void reset() {
		// Clears names, ids, detail and the shown text but leaves the country fields, isChina and
		// the wheel as they are; clearSelection also clears the wheel.
		addressDetail = "";
		contentView.setText("");
		provinceId = "";
		cityId = "";
		districtId = "";
		provinceName = "";
		cityName = "";
		districtName = "";
	}

	private void loadCountries() {
		try {
			// Reads the whole asset into a buffer sized by available(), then maps each JSON
			// object's name, id and en fields to an item's title, key and code. Any exception is
			// printed, and the list keeps whatever items were added before it.
			InputStream is = context.getResources().getAssets()
					.open("sys/CMCountry.wqdata");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "UTF-8");
			if (!TextUtils.isEmpty(json)) {
				JSONArray countryArray = new JSONArray(json);
				if (countryArray != null) {
					JSONObject obj = null;
					SelectableItem item = null;
					for (int i = 0; i < countryArray.length(); i++) {
						obj = countryArray.getJSONObject(i);
						item = new SelectableItem();
						item.title = obj.optString("name", "");
						item.key = obj.optString("id", "");
						item.code = obj.optString("en", "");
						countryItems.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when loading failed, so both selectors get the same list, possibly empty.
		wheelView.setCountryItems(countryItems);
		countrySelect.setValueItems(countryItems);
		countrySelect.setLabel(context.getString(R.string.cm_country));
		countrySelect.setSeparate("#");
		countrySelect.setShowClear(false);
		countrySelect.setSearchable(true);
		countrySelect
				.setOnChangeListener(new DistrictListLoadListener(this));
	}

	private void bindRootClick() {
		rootView.setOnClickListener(new DistrictSelectClickListener(this));
	}

	@Override
	public CharSequence getLabel() {
		return hasDescription ? labelText : labelView.getText();
	}

	/**
	 * With a stored original, the view counts as changed only when neither the joined names nor
	 * the joined ids equal it: original "a,b,c" against ids "a,b,c" gives false. With no original,
	 * any shown text counts as a change.
	 */
	@Override
	public boolean hasChanged() {
		if (!TextUtils.isEmpty(originalValue)
				&& !originalValue.equals(provinceName + "," + cityName + ","
						+ districtName)
				&& !originalValue.equals(provinceId + "," + cityId + ","
						+ districtId)) {
			return true;
		}
		return !TextUtils.isEmpty(originalValue) ? false : !TextUtils
				.isEmpty(contentView.getText());
	}

	@Override
	public CharSequence getValue() {
		return getAddressValue();
	}

	/**
	 * Simple domestic mode prefixes "86," once, so "11,22" becomes "86,11,22", and stores that
	 * back so later calls don't prefix again; a foreign country gives countryCode, a comma and the
	 * detail. Otherwise the wheel's country code is prefixed when the wheel has a country, else
	 * the value is countryCode alone, and either result is also written to addressDetail.
	 */
	public String getAddressValue() {
		String address;
		if (simpleMode) {
			if (isChina) {
				if (!TextUtils.isEmpty(addressDetail) && !addressDetail.startsWith("86,")) {
					addressDetail = "86," + addressDetail;
				}
				address = TextUtils.isEmpty(addressDetail) ? "" : addressDetail;
			} else {
				address = countryCode + "," + addressDetail;
			}
		} else {
			if (wheelView.hasCountry) {
				addressDetail = wheelView.countryCode + "," + addressDetail;
			} else {
				addressDetail = countryCode;
			}
			address = addressDetail;
		}
		return address;
	}

	/**
	 * 清除所有已经选中的地址数据
	 */
	@Override
	public void clearSelection() {
		wheelView.clear();
		reset();
	}

	@Override
	public boolean isMustInput() {
		return "1".equalsIgnoreCase(mustInput);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.district_btnClear:
			clearSelection();
			break;
		}
	}

	@Override
	public void setBottomLineStatus(boolean isShow) {
		if (isShow) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}

	public void setCountryViewVisibility(boolean isShow) {
		if (isShow) {
			countrySelect.setVisibility(View.VISIBLE);
		} else {
			countrySelect.setVisibility(View.GONE);
		}
	}

	@Override
	public void setDisplayValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			contentView.setText(value);
		}
	}

	@Override
	public void setEdit(boolean flag) {
		this.editable = flag;
		this.countrySelect.setEdit(flag);

		rootView.setEnabled(flag);
		if (!flag) {
			String currentText = contentView.getText().toString();
			if (context.getString(R.string.select_province_city).equals(
					currentText) || currentText == null) {
				contentView.setText(null);
			}

			clearButton.setVisibility(View.GONE);
			hintIcon.setVisibility(View.GONE);
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLabel(CharSequence label) {
		labelView.setText(label);
		if (label != null) {
			labelText = label.toString();
		}
		if (hasDescription && label != null) {
			TextSpanUtil.setEllipsizedTextClickable(
					context,
					labelView,
					2,
					label.toString(),
					null,
					R.drawable.view_description, new DistrictSelectCallback(
							this));
		}
	}

	/**
	 * The darker #808080 is used only when b is true and the country is domestic; every other case
	 * gets #aaaaaa.
	 */
	public void setLabelColor(boolean b) {
		if (b && isChina) {
			labelView.setTextColor(Color.parseColor("#808080"));
		} else {
			labelView.setTextColor(Color.parseColor("#aaaaaa"));
		}

	}

	@Override
	public void setMustinput(String mustinput) {
		this.mustInput = mustinput;
		this.countrySelect.setMustinput(mustinput);
		// INVISIBLE keeps the icon's space in the row, unlike GONE.
		if ("1".equals(mustinput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		} else {
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 默认中国,需要传中文名过来
	 */
	public void setNameValue(String value) {
		// Matches the first segment against each country's display text, not its key; a value
		// starting with "," or "中国," selects the first loaded country with code "86".
		String sp[] = null;
		if (!TextUtils.isEmpty(value)) {
			sp = value.split(",");
		}
		if (value != null && (value.startsWith(",") || value.startsWith("中国,"))) {
			countrySelect.setSelectedItem(countryItems.get(0));
			countryCode = "86";
			countryName = countryItems.get(0).toString();
			isChina = true;
			setLabelColor(true);
		} else {
			for (int i = 0; i < countryItems.size(); i++) {
				if (sp != null && sp[0] != null && sp[0].equals(countryItems.get(i).toString())) {
					countrySelect.setSelectedItem(countryItems.get(i));
					countryCode = countryItems.get(i).getKey();
					countryName = countryItems.get(i).toString();
					break;
				}
			}
			// isChina becomes false whether or not a country matched; without a match, countryCode
			// and the selector keep their earlier values.
			isChina = false;
			setLabelColor(false);
		}
		this.setMustinput(mustInput);
		// The wheel receives the full value, including the country segment.
		wheelView.setValue(value);
	}

	public void setOnCountrySelectListener(OnCountrySelectListener l) {
		countryListener = l;
	}

	/**
	 * 仅国家选择
	 *
	 */
	public void setOnlyCountry() {
		setBottomLineStatus(false);
		if(countryContainer!=null) {
			countryContainer.setVisibility(GONE);
		}
	}

	public void setOrignalValue(String orignalValue) {
		if (!TextUtils.isEmpty(orignalValue) && orignalValue.length() > 2) {
			this.originalValue = orignalValue;
		}
	}

	@Override
	public void setValue(String value) {
		String sp[] = null;
		if (!TextUtils.isEmpty(value)) {
			sp = value.split(",");
		}
		// Clearing first means a first segment that matches no key leaves no country selected,
		// while countryCode keeps its earlier value.
		countrySelect.clearSelection();
		// A value starting with "," or "86," is domestic and selects the first loaded item;
		// otherwise the first segment is compared with each item's key, so "1,x" selects the item
		// keyed "1" and sets countryCode to "1".
		if (value != null
				&& (value.startsWith(",") || value.startsWith("86,"))) {
			countrySelect.setSelectedItem(countryItems.get(0));
			countryCode = "86";
			countryName = countryItems.get(0).toString();
			isChina = true;
			setLabelColor(true);
		} else {
			for (int i = 0; i < countryItems.size(); i++) {
				if (sp!=null && sp.length>0&&sp[0] != null && sp[0].equals(countryItems.get(i).getKey())) {
					countrySelect.setSelectedItem(countryItems.get(i));
					countryCode = sp[0];
					countryName = countryItems.get(i).toString();
					break;
				}
			}
			isChina = false;
			setLabelColor(false);
		}
		// Re-applies the stored must-input flag to this view and to the country selector after the
		// country change.
		this.setMustinput(mustInput);
		wheelView.setValue(value);
	}

	@Override
	public void setViewIgnore(boolean flag) {
		if (flag) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}

	public void setWheelType(String type) {
		wheelType = type;
		wheelView.setWheelType(type);
	}
}
