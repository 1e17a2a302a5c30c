/*
 * A form field for picking a dealer: openSelectActivity starts a select screen, and the choice
 * comes back through EventCenter, which this view observes from that call until a matching result
 * arrives or the view detaches. A result whose id equals fieldKey sets the stored id and the shown
 * name, fills the trade name and level rows, and reloads the host activity's area picker from the
 * dealer's district. value holds the current id and originalValue the one last passed to setValue;
 * isValueChanged compares the two. The arrow shows a delete icon while a value is displayed and an
 * arrow otherwise.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.CMAddCustomerActivity;
import com.wellavan.lightapp.kehu.CMCustomerBasicInfoEditActivity;
import com.wellavan.lightapp.kehu.KsfSuperCmSelectActivity;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.DealerInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

public class SupercmpickerView_vertical extends CMCustomView implements Observer {
	private String value = "";
	/**
	 * True when the input shows real text rather than the please-select placeholder; only
	 * setDisplayValue sets it.
	 */
	boolean hasValue = false;
	private boolean editable = true;
	private TextView inputText;
	private ImageView arrowImage;
	private TextView labelText;
	
    private View mustMark;
    private View bottomLine;
    private View fieldView;

	Context context;
	
	private RelativeLayout tradeNameLayout;
	private TextView tradeNameValue;
	private RelativeLayout tradeLevelLayout;
	private TextView tradeLevelValue;
	
	/**
	 * The last dealer taken from update; it lets a repeated pick of the same id be ignored, and
	 * resetView clears it.
	 */
	private DealerInfo selectedInfo;
	/**
	 * The baseline for isValueChanged; setValue updates it, but setValueInner does not.
	 */
	private String originalValue = "";
	
	/**
	 * Chooses which select screen openSelectActivity starts; it is set through setCmRoster.
	 */
	boolean cmRosterMode = false;
	
	public SupercmpickerView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        inflater.inflate(R.layout.cm_layout_custview_supercmpicker_ksf, this);
        fieldView = findViewById(R.id.custview_id_supercmpicker_filed);
        mustMark = findViewById(R.id.ivMust);
        bottomLine = findViewById(R.id.bottomLine);
        inputText = (TextView) findViewById(R.id.custview_id_supercmpicker_inputtext);
        fieldView.setOnClickListener(new SupercmpickerViewVerticalClickListener(this));
        
        arrowImage = (ImageView) findViewById(R.id.custview_id_supercmpicker_img);
        arrowImage.setOnClickListener(new SupercmpickerViewVerticalConfirmListener(this));
        labelText = (TextView) findViewById(R.id.custview_id_supercmpicker_label);
        tradeNameLayout = (RelativeLayout) findViewById(R.id.id_lay_tradename);
        tradeNameValue = (TextView) findViewById(R.id.id_tv_tradename_value);
        tradeLevelLayout = (RelativeLayout) findViewById(R.id.id_lay_tradelevel);
        tradeLevelValue = (TextView) findViewById(R.id.id_tv_tradelevel_value);
        // Starts the field empty, with the placeholder shown and both trade rows hidden.
        resetView();
	}
	
	/**
	 * 打开总经销商选择界面
	 */
	final void openSelectActivity() {
		// Without an Activity context nothing is started and no observer is registered, since the
		// transition call below needs an Activity.
		if (!(context instanceof Activity)) return;
		// Registered before the screen starts so its result reaches update, which unregisters once
		// a result for this field arrives.
		EventCenter.getInstance().addObserver(this);
		
		Intent intentMe = null;
		if (!cmRosterMode) {
			intentMe = new Intent(context, OfflineCmSelectActivity.class);
					
			// 获取终端分销商的筛选类型
			String tradeType = LoginConfig.getInstance().getCmTradeType(context);
			CmSelectParam param = new CmSelectParam();
			// Any trade type other than "1", including null, is sent as "2".
			param.tradeType = "1".equals(tradeType) ? tradeType : "2";
			param.returnTo = fieldKey;
			param.selectMode = true;
			param.multiSelect = false;
			
			Bundle bundle = new Bundle();
            bundle.putSerializable("param", param);
			intentMe.putExtras(bundle);
		} else {
			// Roster mode opens a different screen, passing fieldKey and a title made of the label
			// followed by the select string.
			intentMe = new Intent(context, KsfSuperCmSelectActivity.class);
			intentMe.putExtra("returnTo", fieldKey);
			intentMe.putExtra("title", getDisplayLabel() + getResources().getString(R.string.select));
		}
		
        context.startActivity(intentMe);
        ((Activity)context).overridePendingTransition (R.anim.slide_right_in,  
                R.anim.slide_left_out);
		
	}
		
	/**
	 * 根据所选客户信息显示区域、渠道名称和渠道级别
	 * @param dealerInfo
	 */
	public void showSelectedInfo(DealerInfo dealerInfo) {
		// Null input does nothing; rows are only shown here and never hidden, so empty trade
		// fields leave earlier rows as they were.
		if (dealerInfo != null) {
			if (!TextUtils.isEmpty(dealerInfo.districtId)) {
				// The district is sent to the area view only when the host is the basic-info edit
				// activity.
				if (context instanceof CMCustomerBasicInfoEditActivity) {
					((CMCustomerBasicInfoEditActivity)context).areaView.setDistrictId(dealerInfo.districtId);
    				((CMCustomerBasicInfoEditActivity)context).areaView.refreshArea(true);
				}
			}
			if (!TextUtils.isEmpty(dealerInfo.tradeName)) {
				tradeNameLayout.setVisibility(View.VISIBLE);
				tradeNameValue.setText(dealerInfo.tradeName);
			}
			if (!TextUtils.isEmpty(dealerInfo.tradeLevelName)) {
				tradeLevelLayout.setVisibility(View.VISIBLE);
				tradeLevelValue.setText(dealerInfo.tradeLevelName);
			}
		}
	
	}

	
	@Override
	public String getValue() {
		return value;
	}
	
	@Override
	public CharSequence getDisplayLabel() {
		// With a description, the label view's text is set through TextSpanUtil, so the plain
		// labelName saved by setLabel is returned instead.
		return hasDescription ? labelName : labelText.getText().toString();
	}

	@Override
	public boolean isValueChanged() {
		// A null baseline always counts as changed; for example, originalValue "12" with value ""
		// after a reset reports true.
		return originalValue == null || !originalValue.equals(value);
	}

	@Override
	public CharSequence getDisplayValue() {
		String value = inputText.getText().toString();
		// Maps the placeholder back to an empty string, so callers never get the please-select
		// text as a value.
		return context.getString(R.string.pleaseSelect).equals(value) ? "" : value;
	}

	@Override
	public void resetView() {
		// Uses setValueInner so originalValue is kept and isValueChanged can report the clear.
		setValueInner("");
		setDisplayValue("");
		selectedInfo = null;
		tradeNameLayout.setVisibility(View.GONE);
		tradeNameValue.setText("");
		tradeLevelLayout.setVisibility(View.GONE);
		tradeLevelValue.setText("");
	}
	
	@Override
    protected void onDetachedFromWindow() {
        // Unregisters in case a select screen was opened but no matching result came back.
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

	@Override
	public void setBottomLineStatus(boolean visible) {
		bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCmRoster(boolean bool) {
		cmRosterMode = bool;
	}

	@Override
	public void setDisplayValue(String value){
		// Null or empty text shows the grey placeholder with the arrow and clears hasValue; any
		// other text is shown dark with the delete icon.
		if(value != null && value.length() > 0) {
			hasValue = true;
			arrowImage.setImageResource(R.drawable.edittext_delete);
			inputText.setText(value);
			inputText.setTextColor(Color.parseColor("#1a1a1a"));
		} else {
			hasValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
			inputText.setTextColor(Color.parseColor("#cccccc"));
			inputText.setText(context.getString(R.string.pleaseSelect));
		}
	}

	@Override
	public void setEdit(boolean boolEditable) {
		this.editable = boolEditable;
		inputText.setEnabled(boolEditable);
		inputText.setFocusable(boolEditable);
		fieldView.setEnabled(boolEditable);
		// Read-only mode blanks the placeholder and hides the arrow and the must-input mark;
		// setting it back to editable does not restore them.
		if (!boolEditable) { 
			String value = inputText.getText().toString();
			if (context.getString(R.string.pleaseSelect).equals(value))
				inputText.setText(null);
			arrowImage.setVisibility(View.GONE);
			mustMark.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLabel(CharSequence labelText) {
		this.labelText.setText(labelText);
		
		if (labelText != null) {
			labelName = labelText.toString();
		}		
		// With a description, the label is drawn through TextSpanUtil with the view_description
		// icon and a click callback; labelText must then be non-null, since toString is called on
		// it.
		if (hasDescription) {
			TextSpanUtil.setEllipsizedTextClickable(context, this.labelText, 2, labelText.toString(), null, R.drawable.view_description, new SupercmpickerViewVerticalCallback(this));
		}
	}

	@Override
	public void setMustinput(String mustInput) {
		super.setMustinput(mustInput);
		// The mark is shown only for "1" while editable, and other values never hide it here.
		if("1".equals(mustInput) && editable) {
			mustMark.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setValue(String value) {
		setValueInner(value);
		// Sets both the current value and the baseline, so right afterwards isValueChanged is
		// false unless value is null.
		originalValue = value;
	}
	
	public void setValueInner(String value) {
		this.value = value;
	}

	@Override
	public void setViewIgnore(boolean bool) {
		if(bool){
            setVisibility(View.GONE);
        }else{
        	setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Ignores anything that is not a ResultEvent whose id equals this field's fieldKey.
		if (data != null && data instanceof ResultEvent) {
			String id = ((ResultEvent)data).id;
			if (fieldKey.equals(id)) {
				if (((ResultEvent) data).data instanceof CustomerInfo) {
					CustomerInfo value = (CustomerInfo) ((ResultEvent) data).data;
					// Stops observing as soon as a customer result for this field arrives, even if
					// it has no id and is then dropped.
					EventCenter.getInstance().deleteObserver(this);
					if (value != null) {
						// A customer with a null or empty id leaves the current value and display
						// unchanged.
						if (value == null || value.id == null || value.id.length() <= 0)
							return;
						this.setValueInner(value.id);
						this.setDisplayValue(value.name);
					}

				} else if (((ResultEvent) data).data instanceof DealerInfo) {
					DealerInfo dealerInfo = (DealerInfo) ((ResultEvent) data).data;
					// Observing also stops for a dealer result, before that dealer is compared
					// with the current one.
					EventCenter.getInstance().deleteObserver(this);
					
					// Picking the same dealer id again returns early and leaves the rows and area
					// untouched.
					if (selectedInfo != null && dealerInfo.id.equals(selectedInfo.id))
						return;
					
					// The new dealer replaces selectedInfo even when it has no id, in which case
					// nothing else changes.
					selectedInfo = dealerInfo;
					
					if (selectedInfo != null && !TextUtils.isEmpty(selectedInfo.id)) {
						setValueInner(selectedInfo.id);
						this.setDisplayValue(selectedInfo.name);
						
						// The trade name row depends on tradeName, so a dealer without a
						// trade name hides it.
						if (TextUtils.isEmpty(selectedInfo.tradeName)) {
							tradeNameLayout.setVisibility(View.GONE);
							tradeNameValue.setText("");
						} else {
							tradeNameLayout.setVisibility(View.VISIBLE);
							tradeNameValue.setText(selectedInfo.tradeName);
						}
						
						// The level row is shown or hidden by tradeLevelId, but it displays
						// tradeLevelName.
						if (TextUtils.isEmpty(selectedInfo.tradeLevelId)) {
							tradeLevelLayout.setVisibility(View.GONE);
							tradeLevelValue.setText("");
						} else {
							tradeLevelLayout.setVisibility(View.VISIBLE);
							tradeLevelValue.setText(selectedInfo.tradeLevelName);
						}
						
						// The host's area picker is cleared and reloaded from the dealer's
						// district; the add activity and the edit activity hold it in different
						// fields.
						if (context instanceof CMAddCustomerActivity) {
							((CMAddCustomerActivity)context).areaPicker.resetView();
							((CMAddCustomerActivity)context).areaPicker.setDistrictId(selectedInfo.districtId);
							((CMAddCustomerActivity)context).areaPicker.refreshArea(true);
						} else if (context instanceof CMCustomerBasicInfoEditActivity) {
							((CMCustomerBasicInfoEditActivity)context).areaView.resetView();
							((CMCustomerBasicInfoEditActivity)context).areaView.setDistrictId(selectedInfo.districtId);
		    				((CMCustomerBasicInfoEditActivity)context).areaView.refreshArea(true);
						}
					}
				}
			}
		}
	}
}
