/*
 * A LinearLayout that inflates a label-and-icon row into itself and offers setters for the label
 * text, the icon's visibility and a stored position.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class CustFileItemView extends LinearLayout {
	private TextView labelView;
	private ImageView iconView;
	private String text;
	private int position;

	public CustFileItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children to it, so the
		// findViewById calls below find them.
		inflater.inflate(R.layout.im_layout_custview_filetextview, this);
		labelView = (TextView) findViewById(R.id.im_custview_id_label);
		iconView = (ImageView) findViewById(R.id.im_custview_id_icon);
	}

	public int getPosition() {
		return position;
	}

	public void setIconVisible(boolean isVisible) {
		if (isVisible) {
			iconView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
			iconView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only stored for getPosition; nothing in this class uses it.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public void setText(String text) {
		this.text = text;
		labelView.setText(this.text);
	}

}
