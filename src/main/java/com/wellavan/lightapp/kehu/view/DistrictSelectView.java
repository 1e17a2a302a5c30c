/*
 * Provides an address field that combines a two-option country selector with a
 * province/city/district wheel. setValue and setNameValue look at the prefix of the incoming path
 * to choose the country option, set countryCode and isChina, adjust the label through setEdit, and
 * pass the full path on to the wheel. getValue builds the stored address code path, adding a "86,"
 * prefix for the China option or returning "910000" for the other option when the path is empty.
 * Clearing resets both the wheel and the stored region codes.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.dailyreport.entity.OptionItem;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.wheelview.DistrictWheelView;
import com.wellavan.lightapp.view.SingleSelectViewNew;

import java.util.ArrayList;

public class DistrictSelectView extends CMCustomView implements View.OnClickListener{

    private Context context;
    protected View container;
    protected View mustInputIcon;//必填标示
    protected View bottomLine;//线
    protected TextView labelText;
    protected TextView contentText;
    protected View clearButton;
    protected View requiredIcon;

    DistrictWheelView regionWheel;
    private SingleSelectViewNew countrySelect;
    /**
     * Comma-separated region codes; buildValue reads it and can prefix it, and clearRegion empties
     * it.
     */
    String addressPath = "";//地址对应的省市区编码
    public String countryCode;
    public String provinceCode;
    public String cityCode;
    public String districtCode;

    /**
     * Starts true to match the China option that setupCountries selects first.
     */
    boolean isChina = true;
    /**
     * The order of this list matters: setValue and setNameValue use index 0 as the China option
     * and index 1 as the other option.
     */
    private ArrayList countryItems = new ArrayList();
    private boolean editable = true;
    

    public DistrictSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
       
    }

    public DistrictSelectView(Context context) {
        super(context, null);
        init(context);
       
    }
    
    private void init(Context context){
        this.context = context;

        // The layout is inflated with no parent and attached below with addView, so lookups go
        // through container.
        container = View.inflate(context, R.layout.district_select_view_layout, null);
        bottomLine = container.findViewById(R.id.district_bottomLine);
        mustInputIcon = container.findViewById(R.id.district_ivMust);
        requiredIcon = container.findViewById(R.id.district_ivJiaoBiao);
        clearButton = container.findViewById(R.id.district_btnClear);
        labelText = (TextView) container.findViewById(R.id.district_lLabel);
        contentText = (TextView) container.findViewById(R.id.district_content);
        
        // The clear button starts hidden and is handled by onClick, which calls clear().
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(this);
        requiredIcon.setVisibility(VISIBLE);
        contentText.setHint("请选择省市区");
        contentText.addTextChangedListener(new DistrictTextWatcher(this));

        bindClick();
        regionWheel = new DistrictWheelView(context);
        regionWheel.setWheelListener(new DistrictWheelListener(this));

        addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        // countrySelect must exist before setupCountries runs, because that method configures it
        // straight away.
        countrySelect = (SingleSelectViewNew)this.container.findViewById(R.id.district_country_select);
        setupCountries();
    }


    final void clearRegion() {
    	addressPath = ""; 
    	contentText.setText("");
    	provinceCode = "";
        cityCode = "";
        districtCode = "";
    }

    /**
     * 配置国家选择
     */
    private void setupCountries() {
    	
    	// The later casts of these items to OptionItem only succeed if SelectableItem objects are
    	// OptionItem instances.
    	SelectableItem chinaObject = new SelectableItem();
    	chinaObject.title = "中国";
    	chinaObject.key = "china";
    	countryItems.add(chinaObject);
    	
    	SelectableItem otherObject = new SelectableItem();
    	otherObject.title = "国际";
    	otherObject.key = "other";
    	countryItems.add(otherObject);
        
        countrySelect.setValueItems(countryItems);
        countrySelect.setSelectedItem(chinaObject);
        countrySelect.setLabel("国家");
        countrySelect.setSeparate("#");
        countrySelect.setShowClear(false);
        countrySelect.setShowBorder(true);
        
        countrySelect.setOnChangeListener(new CountryChangeListener(this));
    }
    
    private void bindClick() {
        container.setOnClickListener(new DistrictClickListener(this));
    }
    
    @Override
    public CharSequence getLabel() {
        return labelText.getText();
    }

    /*
     * 获取用逗号分割的省市区编码
     */
    @Override
    public CharSequence getValue() {
        return buildValue();
    }

    public String buildValue() {
        String splitString = ",";
        if (isChina) {
            // The prefix is written back into addressPath, so repeated calls add it once; for
            // example, "11,1101" becomes "86,11,1101", and an already-prefixed path is left as it
            // is.
            if (!TextUtils.isEmpty(addressPath) && !addressPath.startsWith("86" + splitString)) {
                addressPath = "86" + splitString + addressPath;
            }
            return TextUtils.isEmpty(addressPath) ? "" : addressPath;
        } else {
        	// For the other option an empty path still yields "910000" rather than "".
        	return TextUtils.isEmpty(addressPath) ? "910000" : addressPath;
        }
    }
 
    
    @Override
    public boolean isMust() {
        // Any casing of "1" counts as required.
        return "1".equalsIgnoreCase(mustInput);
    }
    
    @Override
    public void clear() {
        // The wheel is reset first and then the stored codes and text are emptied, so both views
        // agree.
        regionWheel.reset();
        clearRegion();
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is handled; clicks from any other view id are ignored.
        int id = v.getId();

        switch (id) {
			case R.id.district_btnClear:
				// 清空
				clear();
				break;
        }
    }
    @Override
    public void setCode(String code) {
        this.code = code;
    }
    
    public void setCountryViewVisibility(boolean show){
    	if(show){
    		countrySelect.setVisibility(View.VISIBLE);
    	}else{
    		countrySelect.setVisibility(View.GONE);
    	}
    }
    
    public void setCountryVisibility(boolean show){
    	if(show){
    		countrySelect.setVisibility(View.VISIBLE);
    	}else{
    		countrySelect.setVisibility(View.GONE);
    	}
    }

    @Override
    public void setDisplayValue(String valueNumber) {
        // Null or empty input is ignored and leaves the current text in place; clearing goes
        // through clearRegion instead.
        if (!TextUtils.isEmpty(valueNumber)) {
        	contentText.setText(valueNumber);
        }
    }
    
    @Override
    public void setEdit(boolean isEdit) {
    	editable = isEdit;
		// The label gets the first colour only when the field is editable and the China option is
		// active; for the other option it always gets the second colour.
		if(editable && isChina){
			labelText.setTextColor(Color.parseColor("#808080")); // 808080
		}else{
			labelText.setTextColor(Color.parseColor("#aaaaaa")); // aaaaaa
		}
	}

    @Override
    public void setLabel(CharSequence label) {
        labelText.setText(label);
    }

    @Override
    public void setMustinput(String mustinput) {
        // mustInput is kept so setValue and setNameValue can re-apply it, and it is passed on to
        // the country selector.
        this.mustInput = mustinput;
        countrySelect.setMustinput(mustinput);
        
        if("1".equals(mustinput) && editable){
        	mustInputIcon.setVisibility(VISIBLE);
        } else{
        	// INVISIBLE keeps the icon's space, so the label does not shift when the requirement
        	// changes.
        	mustInputIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 依据省市区名称设置对应value
     */
    public void setNameValue(String valueNames){
    	
    	// A path of names starting with "," or "中国," selects the China option; anything else,
    	// including null, selects the other option and makes the field non-editable.
    	if(valueNames != null && (valueNames.startsWith(",") || valueNames.startsWith("中国,"))) {
    		countrySelect.setSelectedItem((OptionItem)countryItems.get(0));
    		countryCode = "86";
    		isChina = true;
    		setEdit(true);
    	}else {
    		countrySelect.setSelectedItem((OptionItem)countryItems.get(1));
    		countryCode = "910000";
    		isChina = false;
    		setEdit(false);
    	}
    	// setEdit has just changed editable, so the required icon is re-evaluated; for the other
    	// option it ends up hidden.
    	setMustinput(mustInput);
    	
    	// The full string, including any country prefix, goes to the wheel unchanged.
    	regionWheel.setPath(valueNames);
    	
    }

    @Override
    public void setValue(String valueNumber) {
       
    	// A code path starting with "," or "86," selects the China option; null or any other
    	// string selects the other option.
    	if(valueNumber != null && (valueNumber.startsWith(",") || valueNumber.startsWith("86,"))) {
    		countrySelect.setSelectedItem((OptionItem)countryItems.get(0));
    		countryCode = "86";
    		isChina = true;
    		setEdit(true);
    	}else {
    		countrySelect.setSelectedItem((OptionItem)countryItems.get(1));
    		countryCode = "910000";
    		isChina = false;
    		setEdit(false);
    	}
    	// Re-applied after setEdit so the required icon follows the new editable state.
    	setMustinput(mustInput);
        regionWheel.setPath(valueNumber);
    }

    @Override
    public void setViewIgnore(boolean ignore) {
        if (ignore) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
