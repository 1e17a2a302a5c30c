/*
 * Renders a labelled text field that shows shared-with names, plus an optional share button whose
 * clicks go to ShareClickListener. It also holds a customer id and the shared ids for callers to
 * set and read. The must-input star, the maximum length and the bottom line style are set by the
 * form's configuration calls.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;

/**
 * 
 * <p><b>Summary:</b><br/></p>
 * 客户共享组件<br/>
 * <ul>
 *  <li>显示输入框</li>
 *  <li>提供共享按钮</li>
 * </ul>
 */
public class CustomerShareView extends CMCustomView {

	private View mustIcon;
	private TextView labelText;
	private EditText inputEdit;
	private View bottomLine;
	private View bottomLineShort;
	private Button shareButton;
	/**
	 * Never changed in the code here, so the star depends only on the value passed to
	 * setMustinput.
	 */
	private boolean mustinput = true;
	/**
	 * Plain holders set by callers. Neither is displayed by the view.
	 */
	String cmId;
	String sharedIds;
	private boolean shareBtnVisible = false;

	public CustomerShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_customershareview, this);

		mustIcon = (View) this
				.findViewById(R.id.ivMust);
		bottomLine = (View) this
				.findViewById(R.id.bottomLine);
		bottomLineShort = this.findViewById(R.id.bottomLine_short);
		inputEdit = (EditText) this
				.findViewById(R.id.custview_id_customershareview_inputtext);
		labelText = (TextView) this
				.findViewById(R.id.custview_id_customershareview_label);
		shareButton = (Button) this.findViewById(R.id.custview_id_customershareview_sharebtn);
		shareButton.setOnClickListener(new ShareClickListener(this, context));
	}
	
	@Override
	public CharSequence getLabel() {
		return labelText.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return inputEdit.getText().toString();
	}
	
	public String getCmId() {
		return cmId;
	}

	/**
	 * Names come from the edit text, while ids come only from setSharedIds; nothing here keeps the
	 * two in step.
	 */
	public String getSharedNames() {
		return getValue().toString();
	}

	public String getSharedIds() {
		return sharedIds;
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
	 * Swaps the full-width bottom line for the short one.
	 */
	public void setBottomShort() {
		bottomLine.setVisibility(View.GONE);
		bottomLineShort.setVisibility(View.VISIBLE);
	}

	public void setBtnVisibility(boolean flag) {
		if(shareButton != null && flag) {
			shareButton.setVisibility(View.VISIBLE);
		}else {
			shareButton.setVisibility(View.GONE);
		}
	}
	public void setCmId(String cmId) {
		this.cmId = cmId;
	}

	@Override
	public void setLabel(CharSequence content) {
		labelText.setText(content);
	}

	@Override
	public void setMaxlen(String maxlen) {
		// Unparsable or non-positive input falls back to 0 and leaves the filters unchanged. A
		// positive value replaces every existing filter with one LengthFilter; for example, "20"
		// caps input at 20 characters.
		int maxlenInt = DisplayUtils.parseInt(maxlen, 0);
		if (maxlenInt > 0) {
			InputFilter[] fArray = new InputFilter[1];
			fArray[0] = new InputFilter.LengthFilter(maxlenInt);
			inputEdit.setFilters(fArray);
		}
	}

	@Override
	public void setMustinput(String must) {
		super.setMustinput(must);
		if ("1".equals(must) && mustinput)
			mustIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only "1" shows the button; null or any other string hides it. The choice is also recorded in
	 * shareBtnVisible.
	 */
	public void setShareBtnVisible(String visible) {
		if("1".equals(visible)) {
			shareButton.setVisibility(View.VISIBLE);
			shareBtnVisible = true;
		}else {
			shareButton.setVisibility(View.GONE);
			shareBtnVisible = false;
		}
	}
	
	public void setSharedIds(String ids) {
		sharedIds = ids;
	}
	
	@Override
	public void setValue(String value) {
		inputEdit.setText(value);
	}

	@Override
	public void setViewIgnore(boolean isIgnore) {
		if (isIgnore)
			setVisibility(View.GONE);
		else
			setVisibility(View.VISIBLE);
	}
}
