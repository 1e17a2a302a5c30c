package com.wellavan.lightapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * 位置（竖版）：a form row with a label above the current location. Tapping the row locates the
 * device (or, once located, shows the full address); the clear button forgets the location. The
 * receiver listener hears every new location, null when locating failed or was cleared.
 */
public class LocationView_Vertical extends LinearLayout implements Observer {

	/**
	 * 位置变化监听. The screens name the callback onLocationChanged, onLocation or
	 * onLocationSelected; each name hands on to the next, so the implemented one is reached.
	 */
	public interface LocationListener {
		default void onLocationChanged(LocationInfo location) {
			onLocation(location);
		}

		default void onLocation(LocationInfo location) {
			onLocationSelected(location);
		}

		default void onLocationSelected(LocationInfo location) {
		}
	}

	public interface OnLocationListener extends LocationListener {
	}

	public interface OnLocationSelectedListener extends LocationListener {
	}

	/** 点击已定位的地址（onLocationClick 或 onLocationSelect） */
	public interface LocationSelectListener {
		default void onLocationClick() {
			onLocationSelect();
		}

		default void onLocationSelect() {
		}
	}

	/** 定位结果：在界面线程上显示 */
	public class LocationHandler implements LocationCallback {
		final LocationView_Vertical locationView = LocationView_Vertical.this;
		private final Handler ui = new Handler(Looper.getMainLooper());

		@Override
		public void onLocationResult(LocationInfo info) {
			if (info != null && locType != 0) {
				info.setLocType(locType);
			}
			location = info;
			ui.post(new LocationUpdateRunnable(this));
		}

		@Override
		public void onLocationFailed() {
			ui.post(new LocationFailureRunnable(this));
		}
	}

	/** 当前位置；未定位时为 null */
	public LocationInfo location;
	/** 未定位时显示的提示 */
	public String hintText;
	public TextView locationTextView;
	public TextView labelView;
	public View clearButton;
	public View mustIcon;
	public View bottomLine;
	/** 定位后是否显示清除按钮 */
	public boolean clearable = true;
	/** 重试次数 */
	public int retryCount;
	public LocationListener locationListener;
	public LocationSelectListener locationClickCallback;

	private String code = "";
	private String mustInput = "0";
	private String labelText = "";
	private String description;
	private boolean descriptionVisible;
	private boolean editable = true;
	private boolean relocateEnabled = true;
	private boolean autoLocate = true;
	private int locType;
	/** 目标位置（客户标注的位置）与允许的偏差（米） */
	private LocationInfo targetLocation;
	private double errorPositionOffset;
	private boolean showPositionOffset;
	/** 在地图上选点时结果返回的键 */
	private final String returnTo = UUID.randomUUID().toString();
	private LocationService locationService;

	public LocationView_Vertical(Context context) {
		super(context);
		initView(context);
	}

	public LocationView_Vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		int pad = dp(12);
		hintText = context.getString(R.string.no_locate);

		LinearLayout labelRow = new LinearLayout(context);
		labelRow.setOrientation(HORIZONTAL);
		labelRow.setGravity(Gravity.CENTER_VERTICAL);
		labelRow.setPadding(pad, pad, pad, 0);
		labelView = new TextView(context);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		labelView.setTextColor(0xFF808080);
		labelRow.addView(labelView);
		TextView must = new TextView(context);
		must.setText("*");
		must.setTextColor(Color.RED);
		must.setVisibility(View.INVISIBLE);
		mustIcon = must;
		labelRow.addView(must);
		addView(labelRow);

		LinearLayout valueRow = new LinearLayout(context);
		valueRow.setOrientation(HORIZONTAL);
		valueRow.setGravity(Gravity.CENTER_VERTICAL);
		valueRow.setPadding(pad, dp(6), pad, pad);
		locationTextView = new TextView(context);
		locationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		locationTextView.setTextColor(Color.parseColor("#0275d8"));
		locationTextView.setText(hintText);
		locationTextView.setOnClickListener(new LocationActionListener(this));
		valueRow.addView(locationTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ImageView clear = new ImageView(context);
		clear.setImageResource(R.drawable.edittext_delete);
		clear.setVisibility(View.INVISIBLE);
		clear.setEnabled(false);
		clear.setOnClickListener(new LocationClearListener(this));
		clearButton = clear;
		valueRow.addView(clear, new LayoutParams(dp(24), dp(24)));
		addView(valueRow);

		bottomLine = new View(context);
		bottomLine.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
		addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}

	// ---------------------------------------------------------------- 定位

	/** 开始定位 */
	public void startLocate() {
		if (!editable) {
			return;
		}
		locationTextView.setTextColor(0xFF808080);
		locationTextView.setText(getContext().getString(R.string.locating_tips));
		release();
		locationService = new LocationService(new LocationHandler());
		locationService.loadProviderSetting(getContext());
		locationService.start(getContext());
		locationService.startLocating();
	}

	public void relocate() {
		startLocate();
	}

	/** 显示时是否自动定位（默认是） */
	public void setAutoLocate(boolean auto) {
		autoLocate = auto;
	}

	/** 能否定位 */
	public void setLocationEnabled(boolean enabled) {
		setEdit(enabled);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoLocate && editable && location == null) {
			startLocate();
		}
	}

	/** 定位方式，写入定位结果 */
	public void setLocType(int locType) {
		this.locType = locType;
	}

	/** 停止定位 */
	public void release() {
		if (locationService != null) {
			locationService.destroy();
			locationService = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		release();
		super.onDetachedFromWindow();
	}

	/** 已定位：显示完整地址；允许重新定位时从这里重新定位 */
	void showLocationDetail() {
		if (location == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(getLabel())
				.setMessage(location.toFormattedString());
		if (relocateEnabled && editable) {
			builder.setPositiveButton(R.string.re_get_location, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface dialog, int which) {
					startLocate();
				}
			});
		}
		builder.setNegativeButton(R.string.cancel, null).show();
	}

	/** 显示的位置文字；超出允许偏差时附上提示 */
	public String getLocationText() {
		if (location == null) {
			return "";
		}
		String text = location.getAddress();
		if (showPositionOffset && targetLocation != null && errorPositionOffset > 0
				&& getOffsetDistance() > errorPositionOffset) {
			text = text + "\n" + getContext().getString(R.string.location_tips,
					String.valueOf((int) errorPositionOffset), getContext().getString(R.string.meter));
		}
		return text;
	}

	/** 客户标注的位置 */
	public void setTargetLocation(LocationInfo target) {
		targetLocation = target;
	}

	public LocationInfo getMarkLocation() {
		return targetLocation;
	}

	/** 允许与客户位置的偏差（米） */
	public void setErrorPositionOffset(double meters) {
		errorPositionOffset = meters;
	}

	/** 是否提示超出偏差 */
	public void setShowPositonOffset(boolean show) {
		showPositionOffset = show;
	}

	/** 当前位置与客户位置的距离（米）；缺一个位置时为 0 */
	public double getOffsetDistance() {
		if (location == null || targetLocation == null) {
			return 0;
		}
		return CoordUtil.distanceBetween(location.getLatitude(), location.getLongitude(), 0,
				targetLocation.getLatitude(), targetLocation.getLongitude(), 0);
	}

	/** 在地图上选点时结果返回的键 */
	public String getReturnTo() {
		return returnTo;
	}

	/** 地图上选点的结果（ResultEvent，data 为 LocationInfo） */
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ResultEvent && returnTo.equals(((ResultEvent) data).key)
				&& ((ResultEvent) data).data instanceof LocationInfo) {
			EventCenter.getInstance().deleteObserver(this);
			setLocation((LocationInfo) ((ResultEvent) data).data);
		}
	}

	void refreshLayout() {
		requestLayout();
		invalidate();
	}

	public LocationInfo getLocationInfo() {
		return location;
	}

	public LocationInfo getLocation() {
		return location;
	}

	/** 设置位置（已有的位置，不再定位） */
	public void setLocation(LocationInfo info) {
		release();
		location = info;
		new LocationHandler().onLocationResult(info);
	}

	public void setReceiverListener(LocationListener listener) {
		locationListener = listener;
	}

	public void setAddressOnclickListener(LocationSelectListener listener) {
		locationClickCallback = listener;
	}

	public void setRelocateEnabled(boolean enabled) {
		relocateEnabled = enabled;
	}

	public void setRefreshEnabled(boolean enabled) {
		setRelocateEnabled(enabled);
	}

	public void setShowRefresh(boolean show) {
		setRelocateEnabled(show);
	}

	/**
	 * 地图：this view shows the address only and no map, so there is no map to show or hide.
	 */
	public void setShowMap(boolean show) {
	}

	public void setMapEnabled(boolean enabled) {
		setShowMap(enabled);
	}

	public void setMapVisible(boolean visible) {
		setShowMap(visible);
	}

	/** 清除位置 */
	public void reset() {
		new LocationClearListener(this).onClick(clearButton);
	}

	/** 地址文字能否点击 */
	public void setAddressEditable(boolean editable) {
		locationTextView.setClickable(editable);
		locationTextView.setEnabled(editable);
	}

	public void setShowClear(boolean show) {
		clearable = show;
		if (!show) {
			clearButton.setVisibility(View.INVISIBLE);
			clearButton.setEnabled(false);
		}
	}

	// ---------------------------------------------------------------- 表单

	/** 值：位置的 JSON，未定位时为空串 */
	public CharSequence getValue() {
		return location == null ? "" : location.toJson();
	}

	public void setValue(String address) {
		if (!TextUtils.isEmpty(address)) {
			locationTextView.setText(address);
		}
	}

	public void setLabel(CharSequence label) {
		labelText = label == null ? "" : label.toString();
		labelView.setText(label);
		if (descriptionVisible && label != null) {
			TextSpanUtil.setEllipsizedTextClickable(getContext(), labelView, 2, labelText, null,
					R.drawable.view_description, new LocationClickCallback(this));
		}
	}

	public CharSequence getLabel() {
		return labelText;
	}

	public CharSequence getLabelText() {
		return labelText;
	}

	public String getLabelName() {
		return labelText;
	}

	public void setLabelSize(float size) {
		labelView.setTextSize(size);
	}

	public void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	public void setContentSize(float size) {
		locationTextView.setTextSize(size);
	}

	public void setContentColor(int color) {
		locationTextView.setTextColor(color);
	}

	public void setHint(String hint) {
		hintText = hint;
		if (location == null) {
			locationTextView.setText(hint);
		}
	}

	public void setHintText(String hint) {
		setHint(hint);
	}

	/** 必填："1" */
	public void setMustinput(String mustinput) {
		mustInput = mustinput;
		mustIcon.setVisibility("1".equals(mustinput) && editable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setIsMust(String mustinput) {
		setMustinput(mustinput);
	}

	public void setRequired(boolean required) {
		setMustinput(required ? "1" : "0");
	}

	public boolean isMustInput() {
		return "1".equals(mustInput);
	}

	public boolean isRequired() {
		return isMustInput();
	}

	public void setEdit(boolean editable) {
		this.editable = editable;
		locationTextView.setEnabled(editable);
		if (!editable) {
			clearButton.setVisibility(View.INVISIBLE);
			mustIcon.setVisibility(View.INVISIBLE);
		}
		setMustinput(mustInput);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setEdit(enabled);
	}

	public void setBottomLineStatus(boolean show) {
		bottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public String getKey() {
		return code;
	}

	public String getFormKey() {
		return code;
	}

	public String getFieldKey() {
		return code;
	}

	public String getFieldId() {
		return code;
	}

	// ---------------------------------------------------------------- 说明

	public void setDescriptionVisible(boolean visible) {
		descriptionVisible = visible;
		setLabel(labelText);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** 点击标题上的说明图标 */
	public void onSpanClick() {
		if (!TextUtils.isEmpty(description)) {
			new AlertDialog.Builder(getContext()).setTitle(getLabel()).setMessage(description)
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}
}
