/*
 * A form field for choosing one area, backed by a CMFilterItem that carries the selected id and
 * its parent-name path. openSelector sends that item, an optional parent district and display
 * flags to CMCustViewAreaActivity, and the answer returns as a ResultEvent on EventCenter keyed by
 * returnToId. onResult then keeps the returned item, uses its id as the value and its path as the
 * text, and stores any childIds. setValue and setDisplayValue keep filterItem in step with the
 * value and text, while setDisplayValueInner changes only the text and icon. isChanged compares
 * the shown text with the last text given to setDisplayValue, and refresh fills the field from a
 * district id found in the offline data.
 */
package com.wellavan.lightapp.kehu.view;

import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.SixStringBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.lightapp.kehu.CMCustViewAreaActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * 片区选择控件(单选)
 */
public class CustomerareapickerView_vertical extends CMCustomView implements
Observer {
	private Context context;
	private ImageView arrowView;
	private TextView labelView;
	private TextView inputView;
	private View mustMark;
	private View bottomLine;
	private View filterView;
	private String value = "";
	/**
	 * Baseline for isChanged. It starts empty, and only setDisplayValue moves it.
	 */
	private String originalValue = "";

	private boolean windowMode;
	boolean hasValue = false;
	private boolean editable = true;

	/**
	 * The hiddenRecent extra is sent only when this is true; false sends nothing.
	 */
	private boolean hiddenRecent = false;
	boolean linkDept = false;

	
	private String leafCheckOnly = "";

	/**
	 * When non-empty it is sent as parentid, and refresh looks it up in the offline data.
	 */
	private String districtId;

	/**
	 * 打开片区选择界面
	 */
	final void openSelector() {
		// When the context is not an Activity nothing happens, not even observer registration.
		if (context instanceof Activity) {
			// CMCustomView 监听选择结果返回事件
			EventCenter.getInstance().addObserver(this);
			Intent intent = new Intent(context,
					CMCustViewAreaActivity.class);
			// Null right after construction or clear, so the screen then receives no item.
			intent.putExtra("cmFilterItem", filterItem);
			if (!TextUtils.isEmpty(districtId)) {
				intent.putExtra("parentid",districtId);
			}
			if(hiddenRecent){
				intent.putExtra("hiddenRecent", true);
			}
			intent.putExtra("windowMode", windowMode);
			intent.putExtra("title",
					getLabel() + getResources().getString(R.string.select));
			intent.putExtra("isLeafCheckOnly", leafCheckOnly);
			intent.putExtra("isLinkDept", linkDept);
			intent.putExtra("returnTo", returnToId);

			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

    public void setHiddenRecent(boolean hiddenRecent) {
		this.hiddenRecent = hiddenRecent;
    	
    }

    @Override
	public String getDisplayText() {
		return inputView.getText().toString();
	}

    public void setLinkDept (boolean linkDept ) { 
        this.linkDept = linkDept; 
    }

    @Override
	public CharSequence getLabel() {
		// With showDescription on, this returns the stored description, which follows the last
		// non-null label, instead of the label view's text.
		return showDescription?description:labelView.getText().toString();
	}

	@Override
	public boolean isChanged() {
		// Example: after setDisplayValue("North"), a result showing South makes this true; shown
		// text that differs from the baseline only by surrounding spaces counts as unchanged.
		String currentInput = getDisplayText().trim();
		if (!originalValue.equals(currentInput)) {
			return true;
		}
		return false;
	}

	@Override
	public CharSequence getValue() {
		return value;
	}
	
	/**
	 * Set from the childIds extra of the last result, or empty when that extra is absent; null
	 * until a result arrives, and clear does not reset it.
	 */
	public String childIds;
	
	public String getChildIds() {
		return childIds;
	}

	CMFilterItem filterItem;
	
	public CMFilterItem getFilterItem(){
		return filterItem;
	}
	
	@Override
	public void clear() {
		setValue("");
		setDisplayValueInner("");
		// filterItem is nulled after setValue, which creates one when it is missing, so a cleared
		// field sends no item to the picker.
		filterItem = null;
	}

	private void onResult(Context context, Intent intent) {
		if (intent != null) {
			if (intent.getExtras().containsKey("childIds")) {
				childIds = intent.getStringExtra("childIds");
			} else {
				childIds = "";
			}
			filterItem = (CMFilterItem) intent.getSerializableExtra("cmFilterItem");
			// A null item or an id of -1 empties the value and text; setValue then writes the
			// empty id into the returned item, or into a new one when none came back.
			if (filterItem != null && !filterItem.getId().equals("-1")) {
				setValue(filterItem.getId());
				setDisplayValueInner(filterItem.getParentNames());
			} else {
				setValue("");
				setDisplayValueInner("");
			}
		} else {
			// A null intent empties the field but keeps childIds from the previous result.
			setValue("");
			setDisplayValueInner("");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean status) {
		bottomLine.setVisibility(status ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setDisplayValue(String displayValue) {
		// Beyond setDisplayValueInner, this records non-null text as the isChanged baseline and
		// copies the text and the current value into filterItem, creating it if needed. Example:
		// setValue("12") then setDisplayValue("North") leaves filterItem with id 12 and parent
		// names North.
		setDisplayValueInner(displayValue);
		if (displayValue != null) {
			originalValue = displayValue;
		}
		if (filterItem == null) {
			filterItem = new CMFilterItem();
		} 
		filterItem.setParentNames(displayValue);
		filterItem.setId(value);
	}

	public void setDisplayValueInner(String displayValue) {

		// Both branches set the same text colour; only the icon, hasValue and the text differ.
		if ((null != displayValue) && (displayValue.length() > 0)) {
			hasValue = true;

			arrowView.setImageResource(R.drawable.edittext_delete);
			inputView.setText(displayValue);
			inputView.setTextColor(Color.parseColor("#1A1A1A"));
		} else {
			hasValue = false;
			arrowView.setImageResource(R.drawable.arrow_right);
			inputView.setText("");
			inputView.setTextColor(Color.parseColor("#1A1A1A"));
		}
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	@Override
	public void setEdit(boolean editable) {
		this.editable = editable;
		filterView.setEnabled(editable);
		inputView.setEnabled(editable);
		inputView.setFocusable(editable);
		// Only disabling changes the placeholder text and hides the arrow and required mark.
		if (!editable) {
			String currentValue = inputView.getText().toString();
			if (context.getString(R.string.pleaseSelect)
					.equals(currentValue)
					|| currentValue == null) {
				inputView.setText(null);
			}
			arrowView.setVisibility(View.GONE);
			mustMark.setVisibility(View.INVISIBLE);
		}
	}

	public void setHint(String hint) {
		inputView.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence label) {
		labelView.setText(label);
		if(label!=null){
			// description always follows the last non-null label, and getLabel returns it when
			// showDescription is set.
			description = label.toString();
		}
		if(showDescription && label != null){
			// With descriptions shown, the label is rendered again through TextSpanUtil with the
			// view_description drawable and an AreaPickerCallback bound to this view.
			TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2, label.toString(), null,
					R.drawable.view_description,new AreaPickerCallback(
							CustomerareapickerView_vertical.this));
		}
	}

	/**
	 * 设置是否只能选择末级
	 */
	public void setLeafNodeOnly(String value) {
		this.leafCheckOnly = value;
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		if ("1".equals(mustinput) && editable) {
			mustMark.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setValue(String value) {
		this.value = value;
		// filterItem is created on demand, so after this call its id always equals value.
		if (filterItem == null) {
			filterItem = new CMFilterItem();
		} 
		filterItem.setId(this.value);
	}

	@Override
	public void setViewIgnore(boolean isIgnore) {
		if (isIgnore)
			this.setVisibility(View.GONE);
		else
			this.setVisibility(View.VISIBLE);
	}

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}

	@Override
	public void update(Observable observable, Object data) {
		if ((data != null)) {
			if ((data instanceof ResultEvent)
					&& returnToId
							.equals(((ResultEvent) data).key)

					&& (((ResultEvent) data).data instanceof Intent)) {
				Intent intent = (Intent) ((ResultEvent) data).data;
				EventCenter.getInstance().deleteObserver(this);
				onResult(context, intent);
			}
		}
	}

	public CustomerareapickerView_vertical(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical,
				this);

		filterView = this.findViewById(R.id.custview_id_supercmpicker_filed);
		mustMark = this.findViewById(R.id.ivMust);
		bottomLine = this.findViewById(R.id.bottomLine);
		inputView = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_inputtext);
		inputView
				.setHint(this.context.getString(R.string.pleaseSelect));
		// open picker
		filterView.setOnClickListener(new AreaPickerClickListener(this));

		// reset
		arrowView = (ImageView) this
				.findViewById(R.id.custview_id_supercmpicker_img);
		arrowView.setOnClickListener(new AreaPickerResetListener(this));
		labelView = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_label);
		// clear leaves the value empty and filterItem null, so a new field opens the picker
		// without an item.
		clear();
	}

	/** Picking the areas under the chosen one as well (edit screens). */
	boolean cascade;

	public void setCascade(boolean cascade) {
		this.cascade = cascade;
	}

	public void setAreaSelectEnabled(boolean enabled) {
		setEdit(enabled);
	}

	public CMFilterItem getSelectedItem() {
		return filterItem;
	}

	public String getSelectedIds() {
		// Returns the childIds of the last result, not the selected id held in value.
		return getChildIds();
	}

	public String getDistrictName() {
		return getDisplayText();
	}

	/** Shows the district set by setDistrictId (name from the offline data); clears the field when none. */
	public void refresh(boolean keep) {
		// With no districtId, keep true leaves the field as it is and false clears it.
		if (TextUtils.isEmpty(districtId)) {
			if (!keep) {
				clear();
			}
			return;
		}
		SixStringBean district = OfflineDataManager.getInstance(getContext()).getDistrictById(districtId);
		// An id that the offline data does not have leaves the field unchanged. The text is set
		// through setDisplayValueInner, so the isChanged baseline does not move.
		if (district != null) {
			setValue(districtId);
			setDisplayValueInner(district.getValue2());
		}
	}

	public void refreshArea(boolean keep) {
		refresh(keep);
	}
}
