/*
 * One node in an approval-progress timeline: a dot image, connecting line views and a text label.
 * Every constructor inflates the same layout into this LinearLayout, and the public setters change
 * only the label text, its colour and the dot image.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

/**
 * 审批流程进度列表项节点View
 * 
 */
public class ApprovalProgressItemView extends LinearLayout {
	private ImageView dotView;
	private View topLine;
	private View midLine;
	private View bottomLine;
	private TextView contentView;

	public ApprovalProgressItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ApprovalProgressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ApprovalProgressItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Passing this as the parent attaches the layout's children directly to this view, so the
		// returned root is this view itself.
		View root = View.inflate(getContext(), R.layout.approval_progress_item, this);
		dotView = (ImageView) root.findViewById(R.id.iv_dot);
		topLine = root.findViewById(R.id.tvTop);
		midLine = root.findViewById(R.id.tvMid);
		bottomLine = root.findViewById(R.id.tvBottom);
		contentView = (TextView) root.findViewById(R.id.tvSp);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	/**
	 * The argument is a resolved colour value, not a colour resource id.
	 */
	public void setContentColor(int color) {
		contentView.setTextColor(color);
	}

	/**
	 * The argument is a drawable resource id, which is resolved by the ImageView.
	 */
	public void setDotRes(int resId) {
		dotView.setImageResource(resId);
	}
}
