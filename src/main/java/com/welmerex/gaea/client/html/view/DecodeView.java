/*
 * Turns a scan element of the parsed page into a form field. initFields reads the flags and the
 * trimmed stored value once. getMarginValue fills size, which starts at -1 by -1 and must be set
 * before createView builds the DecodeView$MyDecodeView. Setters update the field and, once the
 * widget exists, the widget; setSelected and setDisabled also write "true" to their attribute or
 * remove it. applyFrame submits the attribute value, while getPageId prefers the live text.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.Dimension;
import com.welmerex.gaea.client.common.FormData;
import com.welmerex.gaea.client.html.dom.AttributeKeys;
import com.welmerex.gaea.client.html.dom.AttributeMap;
import com.welmerex.gaea.client.html.dom.HtmlElement;

public class DecodeView extends ViewElement {
	public boolean editable;
	private DecodeView$MyDecodeView view;
	/**
	 * The trimmed value at construction, restored by onDestroy.
	 */
	private String initialValue;
	boolean hideButton;
	
	public DecodeView(HtmlElement element) {
		super(element);
		size = new Dimension(-1, -1);
		initFields();
	}
	
	private void initFields() {
		AttributeMap map = getAttributes();
		name = map.getString(AttributeKeys.keyOf(228), "");
		text = map.getString(AttributeKeys.keyOf(200), "").trim();
		pageId = map.getString(AttributeKeys.keyOf(201), "").trim();
		initialValue = pageId;
		editable = map.getBoolean(AttributeKeys.keyOf(378), false);
		readOnly = map.getBoolean(AttributeKeys.keyOf(215), false);
		selected = map.getBoolean(AttributeKeys.keyOf(222), false);
		hideButton = map.getBoolean(AttributeKeys.keyOf(379), false);
	}
	
	@Override
	public int getMarginValue(int type, Context ctx) {
		int value = 0;
		switch (type) {
		case 0:
			int s = this.styleCache.getWidth(AppConfig.screenWidth);
			if (s > 0)
				size.width = s;
			else
				size.width = AppConfig.screenWidth - DisplayUtils.toPixels(1);	
			value = size.width;
			break;

		case 1:
			int s1 = this.styleCache.getHeight(0);
			if (s1 > 0)
				size.height = s1;
			else {
				// measure a sample text field to get the default height
				EditText edit = new EditText(ctx);
				String hint = "扫描控件";
				edit.setText(hint);
				// Unlike the camera field, no font size is set before this measurement.
				edit.measure(0, 0);
				size.height = edit.getMeasuredHeight();
			}
			value = size.height;
			break;
		}
		return value;
	}

	@Override
	public View createView(Context ctx) {
		this.view = new DecodeView$MyDecodeView(this, ctx, this.viewId);
		view.setId(viewId);
		view.setTag("decode");
		return view;
	}
	
	@Override
	public void applyFrame(FormData fd) {
		AttributeMap map = this.getAttributes();
		boolean disabled = map.getBoolean(AttributeKeys.keyOf(222),
				false);
		if (!disabled) {
			String key = map.getString(AttributeKeys.keyOf(200), "");
			String value = map.getString(AttributeKeys.keyOf(201), "");
			if (key.trim().length() > 0) {
				fd.addField(key, value);
			}
		}
	}
	
	/**
	 * keyOf(222) is what applyFrame checks, so setSelected(true) also drops this field from form
	 * data. Passing true to applyEnabled disables the controls.
	 */
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (view != null) {
			this.view.applyEnabled(selected);
		}
		AttributeMap map =this.getAttributes();
		if(this.selected){
			map.put(AttributeKeys.keyOf(222), "true");
		}else{
			map.remove(AttributeKeys.keyOf(222));					
		}
	}

	/**
	 * The attribute is left alone, so applyFrame still sends the earlier value.
	 */
	public void setValue2(String value2) {
		this.pageId = value2;
		if (view != null) {
			view.setV(value2);
		}
	}
	
	/**
	 * keyOf(215) is not read by applyFrame, so a disabled field is still submitted.
	 */
	public void setDisabled(boolean disabled) {
		this.readOnly = disabled;
		if (view != null) {
			this.view.setControlsEnabled(disabled);
		}
		AttributeMap map =this.getAttributes();
		if(this.readOnly){
			map.put(AttributeKeys.keyOf(215), "true");
		}else{
			map.remove(AttributeKeys.keyOf(215));								
		}
	}
	
	@Override
	public void clearReferences() {
		view = null;
		super.clearReferences();
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (view != null) {
			view.setEditable(editable);
		}
	}
	
	/**
	 * true hides the button; needs createView to have run.
	 */
	public void setButtonHidden(boolean buttonHidden) {
		view.setButtonVisible(buttonHidden);
	}
	
	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		layoutParams.width = size.width;
		layoutParams.height = size.height;
		return layoutParams;
	}
	
	public boolean isReadOnly() {
		return this.selected;
	}
	
	@Override
	public void onDestroy() {
		// The text box is not reset here; only pageId and the attribute return to the initial
		// value.
		pageId = initialValue;
		getAttributes().put(AttributeKeys.keyOf(201), pageId);
	}
	
	public boolean isDisabled2() {
		return readOnly;
	}
	
	public boolean isEditable() {
		return editable;
	}
		
	public boolean isButtonHidden() {
		return hideButton;
	}
	
	public void performScan() {
		// Fires the scan button's click listener; does nothing before createView or after
		// clearReferences.
		if (view != null) {
			view.clickButton();
		}
	}

	@Override
	public String getPageId() {
		// Live text once the widget exists, which may include typed edits; before that, the stored
		// pageId.
		return view != null ? view.getText() : pageId;
	}
}
