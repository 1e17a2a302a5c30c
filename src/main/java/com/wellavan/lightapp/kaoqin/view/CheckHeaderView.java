/*
 * Compound header row that inflates check_header_view into itself and fills in an avatar, name,
 * check type and time, with optional top and bottom divider lines. Each constructor runs init, so
 * every child reference is set before setData or the line setters are called.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.CircleImageView;

public class CheckHeaderView extends LinearLayout {
	private View rootView;
	private Context context;

	private View topLine;
	private View bottomLine;

	private CircleImageView headerImage;
	private TextView nameText;
	private TextView checkTypeText;
	private TextView checkTimeText;

	public CheckHeaderView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CheckHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CheckHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void init() {
		// The layout is inflated without a parent and then added, so its root becomes a child of
		// this LinearLayout.
		rootView = View.inflate(context, R.layout.check_header_view, null);
		addView(rootView);

		topLine = rootView.findViewById(R.id.chv_top_line);
		bottomLine = rootView.findViewById(R.id.chv_bottom_line);

		headerImage = (CircleImageView) rootView.findViewById(R.id.chv_civ_header);
		nameText = (TextView) rootView.findViewById(R.id.chv_tv_name);
		checkTypeText = (TextView) rootView.findViewById(R.id.chv_tv_check_type);
		checkTimeText = (TextView) rootView.findViewById(R.id.chv_tv_check_time);
	}

	public void setData(String headUrl, final String name, String checkType, String date) {
		// An empty name, type or date hides its TextView instead of showing blank text; a hidden
		// TextView is not made visible again by a later call with a value.
		StringUtils.loadHeadImage(context, headerImage, headUrl);
		if (!TextUtils.isEmpty(name)) {
			nameText.setText(name);
		} else {
			nameText.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(checkType)) {
			checkTypeText.setText(checkType);
		} else {
			checkTypeText.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(date)) {
			checkTimeText.setText(date);
		} else {
			checkTimeText.setVisibility(View.GONE);
		}
	}

	/**
	 * GONE is used rather than INVISIBLE, so a hidden line takes no space.
	 */
	public void setTopLineVisible(boolean b) {
		topLine.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	public void setBottomLineVisible(boolean b) {
		bottomLine.setVisibility(b ? View.VISIBLE : View.GONE);
	}
}
