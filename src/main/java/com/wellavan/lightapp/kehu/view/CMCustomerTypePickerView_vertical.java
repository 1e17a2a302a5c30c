/*
 * Wraps a tap-to-pick field for a customer-type record, keeping the chosen id in value (with "-1"
 * meaning nothing chosen) and its display name in the text view. A tap opens
 * CMCustomerTypePickerActivity with the current filterItem, after registering this view on
 * EventCenter. The view then waits for a ResultEvent whose returnTo matches its own, unregisters
 * itself and applies the returned Intent. filterItem follows value and the display name through
 * setValue and setDisplayValue, so the picker opens on the current choice.
 */
package com.wellavan.lightapp.kehu.view;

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
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.CMCustomerTypePickerActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

public class CMCustomerTypePickerView_vertical extends CMCustomView implements
		Observer {
	/**
	 * Tapping this row opens the picker; it is disabled while a picker is open.
	 */
	private View fieldLayout;
	private View mustIcon;
	private View bottomLine;
	private TextView inputText;
	private ImageView arrowIcon;
	private TextView labelView;
	private boolean editable = true;
	/**是否有内容**/
	boolean hasValue = false;
	/**  要选择的主数据类型  */
	CMFilterItem filterItem;
	
	/**
	 * originalValue is the baseline that isChanged compares against; tradeType is passed to the
	 * picker and is first set by initTradeType.
	 */
	private String originalValue = "", tradeType = "1";
	private Context context;
	private boolean windowMode;

	private String value = "";
	public String firstItemName ="";
	private String leafNodeOnly ="";
	/**
	 * Filled from the picker result's "childIds" extra, or set to "" when that extra is absent.
	 */
	public String childIds;
	/** 选择完成后的回调方法 */
	protected CMTypeSelectListener typeSelectListener;

	public CMCustomerTypePickerView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical,
				this);
		fieldLayout = this.findViewById(R.id.custview_id_supercmpicker_filed);
		mustIcon = this.findViewById(R.id.ivMust);
		bottomLine  = findViewById(R.id.bottomLine);
		inputText = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_inputtext);
		inputText.setHint(this.context.getString(com.welmerex.wellavan.client.R.string.pleaseSelect));
		fieldLayout.setOnClickListener(new CMCustomerTypePickerViewVerticalClickListener(this));
		arrowIcon = (ImageView) this
				.findViewById(R.id.custview_id_supercmpicker_img);
		arrowIcon.setOnClickListener(new CMCustomerTypePickerViewVerticalResetListener(this));
		labelView = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_label);
		initTradeType();
		// Leaves value at "-1", the text empty and filterItem null, so the first openPicker sends
		// a null filterItem.
		this.clear();
	}

	@Override
	public String getInputText() {
		return this.inputText.getText().toString();
	}

	@Override
	public CharSequence getLabel() {
		return hasDescription ? labelText : labelView.getText().toString();
	}

	@Override
	public boolean isChanged() {
		String value = getInputText().trim();
		// Compares the trimmed text the user sees, not the id in value.
		return !originalValue.equals(value);
	}

	@Override
	public CharSequence getValue() {
		// Hides the "-1" sentinel, so callers and the select listener get "" when nothing is
		// chosen.
		return "-1".equals(value) ? "" : value;
	}

	@Override
	public void clear() {
		// setValue builds a fresh filterItem here, and the line after next discards it again.
		setValue("-1");
		setDisplayValueInner("");
		this.filterItem = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean visible) {
		bottomLine.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	/**
	 * Call setValue before this, because filterItem takes its id from the current value; an empty
	 * or null name also resets value to "-1" through setDisplayValueInner.
	 */
	@Override
	public void setDisplayValue(String displayValue) {
		setDisplayValueInner(displayValue);
		if (displayValue != null) {
			originalValue = displayValue;
		}
		
		if(filterItem == null){
			filterItem =new  CMFilterItem();
		}
		filterItem.setParentNames(displayValue);
		filterItem.setId(this.value);
		
	}
	/**
	 * Updates only the UI and hasValue, not originalValue; with a non-empty name the arrow becomes
	 * a delete icon, and with null or "" value drops back to "-1".
	 */
	public void setDisplayValueInner(String displayValue) {
		if (displayValue != null && displayValue.length() > 0) {
			if (!"".equals(displayValue)) {
				hasValue = true;
				arrowIcon
						.setImageResource(com.welmerex.wellavan.client.R.drawable.edittext_delete);
			} else {
				hasValue = false;
				arrowIcon
						.setImageResource(com.welmerex.wellavan.client.R.drawable.arrow_right);

			}
			inputText.setText(displayValue);		
			inputText.setTextColor(Color.parseColor("#1A1A1A"));
		} else {
			hasValue = false;
			arrowIcon
					.setImageResource(com.welmerex.wellavan.client.R.drawable.arrow_right);
			
			this.setValue("-1");		
			inputText.setText("");
			inputText.setTextColor(Color.parseColor("#1A1A1A"));
		}
	}

	@Override
	public void setEdit(boolean editable) {
		this.editable = editable;
		inputText.setEnabled(editable);
		inputText.setFocusable(editable);
		
		fieldLayout.setEnabled(editable);
		// Hides the arrow and the required marker; a later setEdit(true) does not show them again.
		if (!editable) {
			String currentHint = inputText.getText().toString();
			if (context.getString(com.welmerex.wellavan.client.R.string.pleaseSelect).equals(currentHint)
					|| currentHint == null) {
				inputText.setText(null);
			}
			arrowIcon.setVisibility(View.GONE);
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setFirstItemName(String firstItemName) {
		this.firstItemName = firstItemName;
		this.setDisplayValue(firstItemName);
	}

	public void setHint(String hint) {
		inputText.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence label) {
		labelView.setText(label);
		if (label != null) {
			labelText = label.toString();
		}
		if (hasDescription && label != null) {
			TextSpanUtil.setEllipsizedTextClickable(this.context, labelView, 2,
					label.toString(), null, com.welmerex.wellavan.client.R.drawable.view_description,
					new CMCustomerTypePickerViewVerticalCallback(this));
		}
	}

	public void setLeafNodeOnly(String leafNodeOnly) {
		this.leafNodeOnly = leafNodeOnly;
	}

	@Override
	public void setMustinput(String mustInput) {
		super.setMustinput(mustInput);
		// The marker appears only while editable, so calling setEdit(false) first keeps it hidden.
		if ("1".equals(mustInput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setOnCMTypeSelectListener(CMTypeSelectListener selectListener){
		this.typeSelectListener  = selectListener;
	};
	public void setTradeType(String tradeType) {
		// Null or empty input keeps the tradeType already set.
		if (!TextUtils.isEmpty(tradeType)) {
			this.tradeType = tradeType;
		}
	}

	/** 选择页面选择完毕后处理回调的数据 */
	private void onPickerResult(Context context, Intent data) {
		if (data != null) {
			// Calls getExtras() on a non-null Intent; the key test tells an absent childIds apart
			// from an empty one.
			if(data.getExtras().containsKey("childIds")){
				this.childIds = data.getStringExtra("childIds");
			}else{
				this.childIds = "";
			}
			filterItem = (CMFilterItem) data.getSerializableExtra("cmFilterItem");
			// A returned item whose id is "-1" counts as no selection and clears the field.
			if(filterItem!=null && !filterItem.getId().equals("-1")){
				this.setValue(filterItem.getId());
				setDisplayValueInner(filterItem.getParentNames());
			}else{
				this.setValue("-1");
				setDisplayValueInner("");
			}
		}else{
			this.setValue("-1");
			this.setDisplayValueInner("");
		}
		if (typeSelectListener != null) {
			// Runs on every result, including a cleared one, and then passes ("", "") when nothing
			// was chosen.
			typeSelectListener.onTypeSelected(getValue().toString(),getInputText());
		}
	}

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}
	 public interface CMTypeSelectListener {
		public void onTypeSelected(String code,String name);
	}
	
	@Override
	public void setValue(String value) {
		this.value = value;
		if(filterItem == null){
			filterItem = new CMFilterItem();
		}
		filterItem.setId(this.value);
	}

	@Override
	public void setViewIgnore(boolean viewIsIgnore) {
		if (viewIsIgnore) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}

	}
	private void initTradeType(){
		// With a stored trade type of "1" the picker gets "1"; any other stored value sends the
		// list "2,3".
		if("1".equals(LoginConfig.getInstance().getCmTradeType(this.context))){
			tradeType = "1";
		}else{
			tradeType = "2,3";
		}
	}
	final void openPicker(){
		// Only an Activity context can start the picker with a transition, so with any other
		// context a tap does nothing.
		if(this.context instanceof Activity){
			
			// The field stays disabled until update runs, which stops a second picker from being
			// opened on top of the first.
			inputText.setEnabled(false);
		    arrowIcon.setEnabled(false);
		    fieldLayout.setEnabled(false);
			EventCenter.getInstance().addObserver(this);
			Intent intent = new Intent(this.context, CMCustomerTypePickerActivity.class);
			intent.putExtra("cmFilterItem", filterItem);
			intent.putExtra("windowMode", this.windowMode);
			// Builds the title from the label plus the localized "select" text.
			intent.putExtra("title", getLabel()+this.getResources().getString(com.welmerex.wellavan.client.R.string.select));
			intent.putExtra("isLeafCheckOnly",this.leafNodeOnly);
			intent.putExtra("tradeType", tradeType);
			intent.putExtra("returnTo", returnTo);
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(com.welmerex.wellavan.client.R.anim.slide_right_in,
					com.welmerex.wellavan.client.R.anim.slide_left_out);
		}
		   
	}
	@Override
	public void update(Observable observable, Object data) {
		// Re-enables the field on every notification, even one meant for another view, before
		// checking returnTo.
		inputText.setEnabled(true);
	    arrowIcon.setEnabled(true);
	    fieldLayout.setEnabled(true);
		if (data != null && data instanceof ResultEvent) {
			// Several views can share EventCenter, so returnTo picks out the result meant for this
			// one.
			if (returnTo.equals(((ResultEvent) data).returnTo)) {
				Intent resutlIntent = null;
				if (((ResultEvent) data).result instanceof Intent) {
					resutlIntent = (Intent) ((ResultEvent) data).result;
					// Unregisters before applying the result, so one picker run delivers at most
					// one result here.
					EventCenter.getInstance().deleteObserver(this);
					onPickerResult(this.context,resutlIntent);
				}
			}
		}

	}
	

}
