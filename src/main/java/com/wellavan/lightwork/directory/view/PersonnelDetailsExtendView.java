/*
 * A single label/value row for a person's details page. It inflates its layout and adds that
 * layout to itself at full width. Every constructor calls initViews, so the label, value and
 * divider views exist before setLableContent or setHalfLineVisible is called.
 */
package com.wellavan.lightwork.directory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

/**
 * 人员详情扩展列表的view
 */
public class PersonnelDetailsExtendView extends LinearLayout{
	
	private Context context;
	public PersonnelDetailsExtendView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	public PersonnelDetailsExtendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	public PersonnelDetailsExtendView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private View rootView;
	private TextView labelView,valueView;
	private View halfLine;
	/**
	 * Inflated with no parent, so the layout params are supplied in addView instead.
	 */
	private void initViews(){
		rootView = View.inflate(getContext(), R.layout.directory_layout_personneldetails_new_extend, null);
		labelView = (TextView) rootView.findViewById(R.id.dlpdne_tv_label);
		valueView = (TextView) rootView.findViewById(R.id.dlpdne_tv_content);
		halfLine = rootView.findViewById(R.id.dlpdne_half_line);
		this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public void setHalfLineVisible(boolean lineVisible){
		if(lineVisible) {
	 		halfLine.setVisibility(View.VISIBLE);
	 	} else {
	 		// GONE also frees the divider's space, which INVISIBLE would keep.
	 		halfLine.setVisibility(View.GONE);
	 	}
	}
	
	public void setLableContent(final String label,final String content){
		labelView.setText(label);
		valueView.setText(content);
	}
}
