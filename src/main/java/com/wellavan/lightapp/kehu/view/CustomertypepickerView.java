/*
 * Provides a form field for picking a single customer type. It opens CMCustomerTypeSelectActivity
 * with the offline filter types and the current choice, and receives the chosen FilterItem back
 * through EventCenter, filtered by the customerList tag. An empty selection is shown by writing
 * the hint string itself into the text view, which is why getText and setEdit compare the text
 * against that string. setValue records an initial value separately from setValueInner, which the
 * selection result uses, so isChanged can compare the current value with the one set from outside.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.FilterItem;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.CMCustomerTypeSelectActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CustomertypepickerView extends CMCustomView implements Observer {
	
	private Context context;
	private Activity activity;
	private TextView labelText;
	private TextView inputText;
	
	/**
	 * Holds the item last returned by the selector; openSelector rebuilds it from the current
	 * value and text when its id or name is empty.
	 */
	FilterItem selectedItem;

	private View mustInputIcon;
    private View bottomLine;
	private View fieldLayout;
	private ImageView arrowImage;

	private String value;

	boolean hasValue;
    
    private ArrayList itemList;
    private String[] itemNames;
    
	public CustomertypepickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.value = "";
		this.hasValue = false;
		this.editable = true;
		this.context = context;
		// Building this view with a non-Activity context throws ClassCastException at this cast.
		activity = (Activity) this.context;
		selectedItem = new FilterItem();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview, this);

		fieldLayout = findViewById(R.id.custview_id_supercmpicker_filed);
		mustInputIcon = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		// The list must be non-null and hold only FilterItem objects for the size() call and the
		// cast below to succeed.
		itemList = OfflineDataManager.getInstance(context).listFilterTypes();
		itemNames = new String[itemList.size()];
		for(int i = 0 ; i < itemList.size() ; i ++){
			itemNames[i] = ((FilterItem)itemList.get(i)).getName();
		}
		
		inputText = (TextView) findViewById(R.id.custview_id_supercmpicker_inputtext);
		fieldLayout.setOnClickListener(new FieldClickListener(this)); 

		arrowImage = (ImageView) findViewById(R.id.custview_id_supercmpicker_img);
		arrowImage.setOnClickListener(new ImageClickListener(this)); 
		
		labelText = (TextView) findViewById(R.id.custview_id_supercmpicker_label);
	}

    private void onFilterResult(Context context, Intent intent) {
        if (intent != null) {
            selectedItem = (FilterItem) intent.getSerializableExtra("cmFilterItem");
            // An id of "-1", a missing id or a missing item all clear the field to an empty value
            // and the hint text.
            if(selectedItem != null && selectedItem .getId()  != null && !"-1".equals(selectedItem.getId())){
            	// setValueInner is used so the user's choice changes value but not initialValue,
            	// which lets isChanged report it.
            	setValueInner(selectedItem.getId());
            	setDisplayValue(selectedItem.getName());
            }else{
            	setValueInner("");
            	setDisplayValue("");
            }
            
        } else {
        	setValueInner("");
        	setDisplayValue("");
        }
    }
	
    private int clickCount = 0;
	final void openSelector() {
		// clickCount only feeds this debug log line and counts calls to openSelector.
		Log.d("=============", clickCount++ + "");
		EventCenter.getInstance().addObserver(CustomertypepickerView.this);
		Intent intent = new Intent(activity, CMCustomerTypeSelectActivity.class);
		intent.putExtra("filteritems", itemList);
		// After an outside setValue("5") and setDisplayValue("X"), selectedItem has no id yet, so
		// the selector gets an item with id "5" and name "X"; getText returns "" while the hint is
		// shown.
		if(selectedItem == null || TextUtils.isEmpty(selectedItem.getId()) || TextUtils.isEmpty(selectedItem.getName())){
			selectedItem = new FilterItem();
			selectedItem.setId(getValue().toString());
			selectedItem.setName(getText());
		}
		intent.putExtra("cmFilterItem",selectedItem);
		//注册以便接收返回消息
		intent.putExtra("returnTo", customerList);
		activity.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
	}

	@Override
	public String getText() {
		String text = inputText.getText().toString();
		// The hint string is stored as real text, so it is mapped back to "" here so callers never
		// read it as a chosen name.
		return context.getString(R.string.cm_str_hint_customselectvalue).equals(text) ? "" : text;
	}

	private String initialValue = "";
	@Override
	public boolean isChanged() {
		// initialValue starts as "" and changes only through setValue; for example, after
		// setValue("5") and a selection returning id 8, value is "8" and this returns true, and
		// choosing 5 again makes it false.
		return !initialValue.equals(this.value);
	}

	@Override
	public CharSequence getLabel() {
		return labelText.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return value;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(CustomertypepickerView.this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean isShow) {
		bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setDisplayValue(String displayValue) {
		if (displayValue != null && displayValue.length() > 0) {
			// Non-empty text marks the field as filled and switches the arrow to the delete icon.
			hasValue = true;
			arrowImage.setImageResource(R.drawable.edittext_delete);
			inputText.setText(displayValue);
			inputText.setTextColor(Color.parseColor("#1a1a1a"));
		} else {
			hasValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
			inputText.setTextColor(Color.parseColor("#cccccc"));
			//为控件设置hint
			inputText.setText(context.getString(R.string.cm_str_hint_customselectvalue));
		}
	}

	private boolean editable;
	
	@Override
	public void setEdit(boolean isEdit) {
		editable = isEdit;
		inputText.setEnabled(isEdit);
		inputText.setFocusable(isEdit);
		// 只读时候
		if (!isEdit) {
			//如果输入框的值为“请选择”，清空它
			String pickObj = inputText.getText().toString();
			// When the field becomes read-only and still shows the hint string, the text is
			// cleared so nothing is displayed.
			if((context.getString(R.string.cm_str_hint_customselectvalue)).equals(pickObj)){
				inputText.setText(null);
			}
			arrowImage.setVisibility(View.GONE);
			mustInputIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLabel(CharSequence label) {
		labelText.setText(label);
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		// The icon is shown only when the field is editable at call time, so the order of setEdit
		// and setMustinput calls matters.
		if ("1".equals(mustinput) && editable) {
			mustInputIcon.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public void setValue(String value) {
		// Values set from outside become the baseline that isChanged compares against.
		this.initialValue = value;
		setValueInner(value);
	}
	
	/**
	 * Updates only the current value and leaves initialValue alone; onFilterResult uses it for
	 * selection results.
	 */
	public void setValueInner(String value) {
		this.value = value;
	}

	@Override
	public void setViewIgnore(boolean ignore) {
		if (ignore) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Unlike the multi-select field, this view disables no controls, so nothing is re-enabled
		// before the message is filtered.
		if(data == null){
			return;
		}
	    if (data instanceof EventMessage) {
	    	
	    	//对返回的消息进行过滤
	        EventMessage msg = (EventMessage) data;
	        if (customerList.equals(msg.target) && msg.payload instanceof Intent) {
	            Intent result = (Intent)msg.payload; 
	            // Unregistering before handling means each openSelector call applies at most one
	            // result.
	            EventCenter.getInstance().deleteObserver(this);
	            this.onFilterResult(context, result);
	        }
	        
	        return;
	    }
	}
}
