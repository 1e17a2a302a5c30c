/*
 * Label view whose createView inflates the sy_label_view_layout_h_label_warpcontent layout. The
 * one-argument constructor passes null attributes to the base class.
 */
package com.wellavan.lightapp.syorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welmerex.wellavan.client.R;

public class SyLabelViewHLabelWarpconten extends SyBaseLabelView {

	public SyLabelViewHLabelWarpconten(Context context) {
		super(context, null);
	}

	public SyLabelViewHLabelWarpconten(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public View createView() {
		return View.inflate(getContext(), R.layout.sy_label_view_layout_h_label_warpcontent, null);
	}
}
