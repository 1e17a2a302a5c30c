/*
 * Renders an area picker field whose value is an area id, with "-1" meaning none, mirrored into a
 * FilterItem that holds the id and name. startSelect registers the view with EventCenter and opens
 * CMCustViewAreaActivity with the current item, the first item name, the leaf-only flag and the
 * customerList key. update later receives the chosen item as an Intent, unregisters and applies
 * it. The placeholder text is defaultDisplayValue, which setFirstItemName can replace.
 * isValueChanged compares the shown text with the last value passed to setDisplayValue.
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
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.FilterItem;
import com.wellavan.lightapp.kehu.CMCustViewAreaActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 
 * <p><b>Summary:</b><br/></p>
 * 区域表单组件
 *
 */
public class CustomerareapickerView extends CMCustomView implements Observer{
	
	/**
	 * True only while the shown text is non-empty and differs from defaultDisplayValue.
	 */
	boolean hasValue = false;

	private Context context;
	private View fieldLayout;
	private View mustIcon;
	private TextView labelText;
	private TextView inputText;
	private View bottomLine;
	private ImageView arrowImage;
	private boolean editable = true;
	/**
	 * displayValue is the baseline for isValueChanged. Only setDisplayValue updates it, so
	 * selections from the picker do not.
	 */
	private String value = "", displayValue = "不限";
	public String firstItemName = "";
	private boolean windowMode;
    /**
     * Placeholder text shown when nothing is selected; a change to it also changes what counts as
     * "no value" in setDisplayValueInner.
     */
    public String defaultDisplayValue = "不限";
    public String childIds;
    /**
     * Sent to the picker as isLeafCheckOnly.
     */
    private String leafNodeOnly = "";
    FilterItem cmFilterItem;
	
	public CustomerareapickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview, this);
	fieldLayout = findViewById(R.id.custview_id_supercmpicker_filed);
			mustIcon = findViewById(R.id.ivMust);
			bottomLine = findViewById(R.id.bottomLine);
			inputText = (TextView) findViewById(R.id.custview_id_supercmpicker_inputtext);
			fieldLayout.setOnClickListener(new AreaClickListener(this));
	arrowImage = (ImageView) findViewById(R.id.custview_id_supercmpicker_img);
    arrowImage.setOnClickListener(new AreaImageClickListener(this));
	labelText = (TextView) findViewById(R.id.custview_id_supercmpicker_label);
	   // Leaves the value at "-1", the text at the placeholder and cmFilterItem null.
	   clear(); // 清空该组件
	}

	/**
	 * childIds becomes "" when the extra is missing. A missing item, or one with id "-1", resets
	 * to the placeholder. Only setDisplayValueInner is called, so the isValueChanged baseline
	 * stays unchanged.
	 */
	private void handleSelectResult(Context context, Intent data) {
		if (data != null) {
			
			childIds = data.getExtras().containsKey("childIds") ? data.getStringExtra("childIds") : "";
			
			cmFilterItem = (FilterItem) data.getSerializableExtra("cmFilterItem");
			if (cmFilterItem != null && !cmFilterItem.getId().equals("-1")) {
				this.setValue(cmFilterItem.getId());
				setDisplayValueInner(cmFilterItem.getName());
			} else {
				this.setValue("-1");
				setDisplayValueInner(defaultDisplayValue);
			}
		} else {
			this.setValue("-1");
			setDisplayValueInner(defaultDisplayValue);
		}
	}
	
	final void startSelect() {
        // Returns silently when the field is read-only or the context is not an Activity.
        if(!editable || !(context instanceof Activity)){
            return;
        }
			// 设置编辑框不可编辑
			inputText.setEnabled(false);
		arrowImage.setEnabled(false);
			fieldLayout.setEnabled(false);
		setTag("CustomerareapickerView" + getFieldId());

			EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(context, CMCustViewAreaActivity.class);
		// This is null after clear, because clear discards the item.
		intent.putExtra("cmFilterItem", cmFilterItem);

		intent.putExtra("windowMode", windowMode);
			intent.putExtra("firstItemName", firstItemName);
			intent.putExtra("isLeafCheckOnly", leafNodeOnly); // 是否仅叶子节点可选
			intent.putExtra("returnTo", customerList);

        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public String getDisplayText() {
		return inputText.getText().toString();
	}

	/**
	 * Example: the baseline is "不限" and the user picks an area named "East". The shown text
	 * becomes "East", so this returns true until setDisplayValue("East") is called.
	 */
	@Override
	public boolean isValueChanged() { 
		String value = getDisplayText().trim();
		return !displayValue.equals(value);
	}

	@Override
	public CharSequence getLabel() {
		return labelText.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return value;
	}

	public String getChildIds() {
		return childIds;
	}
	
	public FilterItem getFilterItem() {
		return cmFilterItem;
	}
	
	// 清空
	@Override
	public void clear() {
		setValue("-1");
		setDisplayValueInner(defaultDisplayValue);
		cmFilterItem = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean state) {
		int stateInt;
		if (state)
			stateInt = View.VISIBLE;
		else
			stateInt = View.GONE;
		bottomLine.setVisibility(stateInt);
	}

	/**
	 * This also records the isValueChanged baseline and writes the name plus the current
	 * this.value into cmFilterItem, creating it if needed. Call setValue first so the id matches
	 * the name.
	 */
	@Override
	public void setDisplayValue(String value) {
		setDisplayValueInner(value);
		if (value != null) {
			this.displayValue = value;
		}
		if (cmFilterItem == null) {
			cmFilterItem = new FilterItem();
		}
		cmFilterItem.setName(value);
		cmFilterItem.setId(this.value);
	}

	/**
	 * Only updates the view and hasValue. A null or empty value also sets the value to "-1" and
	 * shows the placeholder.
	 */
	public void setDisplayValueInner(String value) {
		    if(value != null && value.length() > 0){
		    	if(!defaultDisplayValue.equals(value)){
		        	hasValue = true;
		        	arrowImage.setImageResource(R.drawable.edittext_delete);
		        }else{
		        	hasValue = false;
		        	arrowImage.setImageResource(R.drawable.arrow_right);
		        }
		        inputText.setText(value);
		        inputText.setTextColor(Color.parseColor("#1A1A1A"));
		    }else{
		    	hasValue = false;
		    	arrowImage.setImageResource(R.drawable.arrow_right);
		    	this.setValue("-1");
		        inputText.setText(defaultDisplayValue);
		        inputText.setTextColor(Color.parseColor("#1A1A1A"));
		    }
	}

	@Override
	public void setEdit(boolean isEdit) {
		this.editable = isEdit;
		inputText.setEnabled(isEdit);
		inputText.setFocusable(isEdit);
		if (!isEdit) {
			String display = inputText.getText().toString();
			if (context.getString(R.string.cm_str_hint_customselectvalue)
					.equals(display) || display == null) {
				inputText.setText(null);
			}

			arrowImage.setVisibility(View.GONE);
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The default is replaced before display, so this name shows the right arrow and leaves
	 * hasValue false. It also becomes the isValueChanged baseline.
	 */
	public void setFirstItemName(String firstItemName) {
		this.firstItemName = firstItemName;
		defaultDisplayValue = firstItemName;
		setDisplayValue(firstItemName);
	}
	
	public void setHint(String hint) {
		inputText.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence label) {
		labelText.setText(label);
	}

	public void setLeafNodeOnly(String flag) {
		leafNodeOnly = flag;
	}
	@Override
	public void setMustinput(String must) {
		super.setMustinput(must);
		if ("1".equals(must) && editable)
			mustIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates the FilterItem on first use so that its id always tracks the current value.
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
		if (cmFilterItem == null)
			cmFilterItem = new FilterItem();
		cmFilterItem.setId(this.value);
	}

	@Override
	public void setViewIgnore(boolean isIgnore) {
		if (isIgnore)
			setVisibility(View.GONE);
		else
			setVisibility(View.VISIBLE);
	}

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}

	/**
	 * Controls are re-enabled on every notification, but only a matching EventMessage carrying an
	 * Intent is applied. The view unregisters before handling, so each reply is applied once.
	 */
	@Override
	public void update(Observable observable, Object data) {
		inputText.setEnabled(true);
		arrowImage.setEnabled(true); // 图片无论如何，可以点击
		fieldLayout.setEnabled(true);

		if (data != null && data instanceof EventMessage
				&& customerList.equals(((EventMessage) data).key)
				&& ((EventMessage) data).data instanceof Intent) {
			Intent intent = (Intent) ((EventMessage) data).data;
			EventCenter.getInstance().deleteObserver(this);
			handleSelectResult(context, intent);
		}
	}
}
