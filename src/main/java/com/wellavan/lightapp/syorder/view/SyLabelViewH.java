/*
 * Label view that supplies the horizontal layout through createView, and can let its content text
 * wrap.
 */
package com.wellavan.lightapp.syorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welmerex.wellavan.client.R;

public class SyLabelViewH extends SyBaseLabelView {

	public SyLabelViewH(Context context) {
		super(context, null);
	}

	public SyLabelViewH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Turning off single-line mode lets long content wrap instead of staying on one line.
	 */
	public void setTvContentNotSingleLine(){
		contentView.setSingleLine(false);
	}
	
	@Override
	public View createView() {
		return View.inflate(getContext(), R.layout.sy_label_view_layout_h, null);
	}
}
