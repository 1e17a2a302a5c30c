/*
 * Provides a form field for picking several customer types at once. It loads the offline filter
 * types, then opens CMCustomerTypeSelectMultiModeActivity with the full list and the current
 * selection. It gets the result back through the EventCenter observer, not through an activity
 * result. openSelector registers the view and disables its controls, and update re-enables them,
 * filters for the message addressed to customerList, unregisters and applies the returned list.
 * The value is the selected ids joined by commas and the text is their names joined the same way,
 * falling back to value "-1" and text "不限" when nothing is chosen.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.FilterItem;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.CMCustomerTypeSelectMultiModeActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CustomertypepickerMultiModeView extends CMCustomView implements Observer {
	
	private Context context;
	private Activity activity;
	private TextView labelText;
	private TextView inputText;
	/**
	 * Holds the FilterItem objects chosen last; it is null after clear() or when the result
	 * carried no list, and every reader accepts null.
	 */
	ArrayList selectedItems;

	private View mustInputIcon;
    private View bottomLine;
    private LinearLayout fieldLayout;
	private ImageView arrowImage;

	private String value;

	boolean hasValue;
    private boolean windowMode;
    
    private ArrayList itemList;
    private String[] itemNames;
    
	public CustomertypepickerMultiModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.value = "";
		this.hasValue = false;
		this.editable = true;
		this.context = context;
		// The cast means this view can only be built with an Activity context; any other Context
		// throws ClassCastException here.
		activity = (Activity) this.context;
		selectedItems = new ArrayList();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview, this);

		fieldLayout = (LinearLayout) findViewById(R.id.custview_id_supercmpicker_filed);
		mustInputIcon = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		// The list must be non-null and contain only FilterItem objects, because size() and the
		// cast below are applied to it directly.
		itemList = OfflineDataManager.getInstance(context).listFilterTypes();
		itemNames = new String[itemList.size()];
		for(int i = 0 ; i < itemList.size() ; i ++){
			itemNames[i] = ((FilterItem)itemList.get(i)).getName();
		}
		
		inputText = (TextView) findViewById(R.id.custview_id_supercmpicker_inputtext);
		fieldLayout.setOnClickListener(new MultiModeFieldClickListener(this)); 

		arrowImage = (ImageView) findViewById(R.id.custview_id_supercmpicker_img);
		arrowImage.setOnClickListener(new MultiModeImageClickListener(this)); 
		
		labelText = (TextView) findViewById(R.id.custview_id_supercmpicker_label);

		//默认为不限
		setValue("-1");
		setDisplayValue("不限");
	}

    private void onFilterResult(Context context, Intent intent) {
        if (intent != null) {
            // A missing "cmFilterItems" extra gives null, which setSelectedItem treats as no
            // selection and turns into "-1"/"不限".
            selectedItems = (ArrayList) intent.getSerializableExtra("cmFilterItems");
            setSelectedItem(selectedItems);
        } else {
			setValue("-1");
			setDisplayValue("不限");
        }
    }
	
	final void openSelector() {


		// The three controls stay disabled until update() runs, so the selector cannot be opened
		// twice while one is pending.
		inputText.setEnabled(false);
		arrowImage.setEnabled(false);
		fieldLayout.setEnabled(false);
		
		// The view must be registered before the activity starts so that the message carrying the
		// result reaches update().
		EventCenter.getInstance().addObserver(CustomertypepickerMultiModeView.this);
		Intent intent = new Intent(activity, CMCustomerTypeSelectMultiModeActivity.class);
		intent.putExtra("filteritems",itemList);
		// selectedItems may be null here after clear(), so the selector can receive a null current
		// selection.
		intent.putExtra("cmFilterItems",selectedItems);
		intent.putExtra("windowMode", windowMode);
		//注册以便接收返回消息
		intent.putExtra("returnTo", customerList);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,   
                               R.anim.slide_left_out); 
	}

	@Override
	public String getText() {
		return inputText.getText().toString();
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
	public void clear() {
		// Resetting to null, not to an empty list, is fine because openSelector and
		// setSelectedItem both tolerate null.
		selectedItems = null;
		setDisplayValue("不限");
		setValue("-1");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregistering on detach keeps the singleton EventCenter from holding, and notifying, a
		// view that has left the window.
		EventCenter.getInstance().deleteObserver(CustomertypepickerMultiModeView.this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean isShow) {
		bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setDisplayValue(String displayValue) {
		// Any text other than "不限" marks the field as holding a value and swaps the arrow for the
		// delete icon; "不限" itself restores the arrow.
		if (displayValue != null && displayValue.length() > 0) {
			if(!displayValue.equals("不限")){
				hasValue = true;
				arrowImage.setImageResource(R.drawable.edittext_delete);
			}else{
				hasValue = false;
				arrowImage.setImageResource(R.drawable.arrow_right);
			}
			inputText.setText(displayValue);
			inputText.setTextColor(Color.parseColor("#1a1a1a"));
		} else {
			// Null or empty text falls back to the default by calling this method again with "不限",
			// which takes the first branch, so the field ends up showing "不限" with value "-1".
			hasValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
			inputText.setTextColor(Color.parseColor("#cccccc"));
			setValue("-1");
			setDisplayValue("不限");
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
			// When the field becomes read-only and still shows the hint string, the hint is
			// removed so an empty read-only field shows nothing.
			if((context.getString(R.string.cm_str_hint_customselectvalue)).equals(pickObj) 
					|| pickObj == null){
				inputText.setText(null);
			}
			arrowImage.setVisibility(View.GONE);
			mustInputIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setHint(String hint) {
		inputText.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence label) {
		labelText.setText(label);
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		// The icon appears only if the field is editable at the time of the call, so calling
		// setEdit(false) first leaves the icon hidden.
		if ("1".equals(mustinput) && editable) {
			mustInputIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置用户选择的客户自定义信息
	 * 
	 * @param selectedItems
	 *            选中的条目列表
	 */
	public void setSelectedItem(ArrayList selectedItems){
		
		this.selectedItems = selectedItems;
		
		String values = "";
		String ids = "";
		// For items named A and B with ids 3 and 7, the loop builds display "A,B" and value "3,7";
		// the first item starts each string so there is no leading comma.
		if(selectedItems!=null && selectedItems.size()>0){
			for(int i=0;i<selectedItems.size();i++){
				if(i==0){
					values = ((FilterItem)selectedItems.get(i)).getName();
					ids = ((FilterItem)selectedItems.get(i)).getId();
				}else{
					values = values + ","+((FilterItem)selectedItems.get(i)).getName();
					ids = ids + ","+((FilterItem)selectedItems.get(i)).getId();
				}
			}
			
			// The display is set before the value, so if the names join to an empty string the
			// fallback's "-1" is then overwritten by the joined ids.
			setDisplayValue(values);
			setValue(ids);
		}else{
			setValue("-1");
			setDisplayValue("不限");
		}
	}

	
	@Override
	public void setValue(String value) {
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


	public void setWindowMode(boolean windowState) {
		windowMode = windowState;
	}

	@Override
	public void update(Observable observable, Object data) {
		// The controls are re-enabled on every notification, including ones not meant for this
		// view, before any filtering.
		inputText.setEnabled(true);
		arrowImage.setEnabled(true);
		fieldLayout.setEnabled(true);
		
		if(data == null){
			return;
		}
	    if (data instanceof EventMessage) {
	    	//对返回的消息进行过滤
	        EventMessage msg = (EventMessage) data;
	        
	        if (customerList.equals(msg.target) && msg.payload instanceof Intent) {
	            Intent result = (Intent)msg.payload; 
	
	            // Unregistering before handling the result means each openSelector call applies at
	            // most one result.
	            EventCenter.getInstance().deleteObserver(this);
	            this.onFilterResult(context, result);
	        }
	        
	        return;
	    }
	}
}
