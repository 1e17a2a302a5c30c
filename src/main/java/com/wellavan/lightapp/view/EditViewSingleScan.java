/*
 * A labelled input row with a clear button and a scan button, whose listener classes are each
 * given this view to act on. A scan result arrives through the Observer callback. On an
 * EventMessage whose key equals customerList and whose data is an Intent, the view stops observing
 * EventCenter and writes the result string from the intent's qrResult bundle into the input. It
 * also unsubscribes when detached from its window.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;

import java.util.Observable;
import java.util.Observer;

/** 上下结构，带清空按钮，可关注事件的输入框, 带扫描按钮 */
public class EditViewSingleScan extends CMCustomView implements Observer {
	private View lineView, mustIcon;
	View clearButton;
	EditText valueInput;
	Context context;
	private TextView labelView;

	public EditViewSingleScan(Context context) {
		super(context, null);
		initView(context);
	}

	public EditViewSingleScan(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View rootView = View.inflate(this.context, R.layout.editview_single_scan, null);

		lineView = rootView.findViewById(R.id.tvLine);
		mustIcon = rootView.findViewById(R.id.ivMust);
		clearButton = rootView.findViewById(R.id.imageView1);
		// The clear button starts invisible and disabled; the text watcher and focus listener
		// attached below receive this view and act on it.
		clearButton.setVisibility(View.INVISIBLE);
		clearButton.setEnabled(false);
		labelView = (TextView) rootView.findViewById(R.id.tvLabel);
		valueInput = (EditText) rootView.findViewById(R.id.etValue);
		valueInput.addTextChangedListener(new ScanTextWatcher(this));
		valueInput.setOnFocusChangeListener(new ScanFocusListener(this));
		clearButton.setOnClickListener(new ClearClickListener2(this));
		rootView.findViewById(R.id.ivScan).setOnClickListener(new ScanClickListener(this));

		this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public CharSequence getLabel() {
		return labelView.getText();
	}

	@Override
	public CharSequence getValue() {
		return valueInput.getText();
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	public void setHint(CharSequence text) {
		valueInput.setHint(text);
	}

	@Override
	public void setLabel(CharSequence text) {
		labelView.setText(text);
	}

	@Override
	public void setValue(String text) {
		valueInput.setText(text);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof EventMessage) {
			if (customerList.equals(((EventMessage) data).key)) {
				if (((EventMessage) data).data instanceof Intent) {
					Intent intent = (Intent) ((EventMessage) data).data;
					// Observation ends on the first matching message, so one subscription yields
					// one result; a later scan needs the view registered with EventCenter again.
					EventCenter.getInstance().deleteObserver(this);
					if (intent != null) {
						String result = intent.getBundleExtra("qrResult").getString("result");
						valueInput.setText(result);
					}
				}
			}
		}
	}
}
