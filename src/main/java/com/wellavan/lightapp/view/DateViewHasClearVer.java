/*
 * A BaseDateView that inflates a vertical layout and fills the inherited view fields from it:
 * line, must icon, arrow, clear button, label and content. The clear button starts hidden, and the
 * arrow is hidden because isArrowHidden returns true. The date type is whatever setType last
 * stored.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class DateViewHasClearVer extends BaseDateView {
	private int type;

	public DateViewHasClearVer(Context context) {
		super(context);
	}

	public DateViewHasClearVer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the base initialisation; initListeners runs only after every view field has been
	 * assigned, and the root view is added last, filling this layout in both directions.
	 */
	@Override
	public void initView(Context context) {
		this.context = context;
		this.rootView = View.inflate(this.context, R.layout.date_time_view_layout_ver, null);
		this.bottomLine = (View) rootView.findViewById(R.id.bottomLine);
		this.mustIcon = rootView.findViewById(R.id.ivMust);
		this.arrowIcon = rootView.findViewById(R.id.ivJiaoBiao);
		this.clearButton = rootView.findViewById(R.id.btnClear);
		this.labelText = (TextView) rootView.findViewById(R.id.tvLabel);
		this.contentText = (TextView) rootView.findViewById(R.id.tvContent);

		clearButton.setVisibility(View.GONE);
		if (isArrowHidden()) {
			arrowIcon.setVisibility(View.GONE);
		} else {
			arrowIcon.setVisibility(View.VISIBLE);
		}

		this.contentText.setHint("请选择时间");
		this.initListeners();
		this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean isArrowHidden() {
		return true;
	}

	@Override
	public int getDateType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
