/*
 * Shows a non-cancelable dialog with a message and up to four text buttons, set up through setters
 * before and after it is shown. Button text, colors and default text are only stored in fields.
 * onCreate inflates the layout, dims the background and calls initViews, which applies those
 * fields and picks the visible buttons and click wiring from buttonMode. Each wired click
 * dismisses the dialog and then hands the clicked view to the DialogClickListener. show and
 * dismiss swallow any exception.
 */
package com.welmerex.gaea.client.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	/**
	 * MODE_SINGLE shows only button3. MODE_DUAL wires button1 and button2. MODE_TRIPLE also
	 * reveals and wires button4. With any other value, no button gets a click listener.
	 */
	public static int MODE_SINGLE = 1;
	public static int MODE_DUAL = 2;
	public static int MODE_TRIPLE = 3;

	Context context;

	private String title;

	private String message;

	private String firstButtonText;

	private String secondButtonText;

	private String thirdButtonText;

	private int buttonMode;

	private TextView messageView;

	private DialogClickListener clickListener;

	private int firstButtonColor;

	private int secondButtonColor;

	private int thirdButtonColor;

	private View messageBottomLine;

	private LinearLayout buttonPanel;

	private String thirdButtonDefaultText = "";

	private String firstButtonDefaultText = "";
	
	private String secondButtonDefaultText="";

	private boolean keysBlocked=false;
	private boolean buttonsHidden=false;

	public ConfirmDialog(Context context, String title, int buttonMode,
			DialogClickListener l) {
		super(context, R.style.CustomAlertDialog);
		this.context = context;
		this.title = title;
		this.buttonMode = buttonMode;
		this.clickListener = l;
	}

	public ConfirmDialog(Context context, String title, String message,
			int buttonMode, DialogClickListener l) {
		super(context, R.style.CustomAlertDialog);
		this.context = context;
		this.title = title;
		this.message = message;
		this.buttonMode = buttonMode;
		this.clickListener = l;
	}

	public void initViews() {
		messageView = (TextView) findViewById(R.id.message);
		if (message != null) {
			messageView.setText(this.message);
		}

		TextView first = (TextView) findViewById(R.id.button1);
		// Default texts go on first, so a non-null text from setButtonText below overrides them.
		// For example, default "OK" plus setButtonText("Yes", R.id.button1) shows "Yes".
		if (firstButtonDefaultText!=null&&!firstButtonDefaultText.equalsIgnoreCase("")) {
			first.setText(firstButtonDefaultText);
		}

		TextView second = (TextView) findViewById(R.id.button2);
		if (secondButtonDefaultText!=null&&!secondButtonDefaultText.equalsIgnoreCase("")) {
			second.setText(secondButtonDefaultText);
		}
		
		TextView third = (TextView) findViewById(R.id.button3);
        if(thirdButtonDefaultText!=null&&!thirdButtonDefaultText.equalsIgnoreCase("")){
        	third.setText(thirdButtonDefaultText);
        }

		if (firstButtonText != null) {
			first.setText(firstButtonText);
		}

		if (secondButtonText != null) {
			second.setText(secondButtonText);
		}

		if (thirdButtonText != null) {
			third.setText(thirdButtonText);
		}

		// A stored color of 0 counts as unset and keeps the layout's color, so fully transparent
		// black can't be applied this way.
		if (firstButtonColor != 0) {
			first.setTextColor(firstButtonColor);
		}

		if (secondButtonColor != 0) {
			second.setTextColor(secondButtonColor);
		}

		if (thirdButtonColor != 0) {
			third.setTextColor(thirdButtonColor);
		}

		View divider1 = findViewById(R.id.id_dialog_divider);
		extraButton = (TextView) findViewById(R.id.button4);
		extraDivider = (View) findViewById(R.id.id_dialog_divider2);
		if (!TextUtils.isEmpty(extraButtonText)) {
			extraButton.setText(extraButtonText);
		}
		if (extraButtonColor != 0) {
			extraButton.setTextColor(extraButtonColor);
		}

		// Only the buttons named in a branch get this as their listener, so clicks elsewhere never
		// reach clickListener.
		if (buttonMode == MODE_SINGLE) {
			third.setVisibility(View.VISIBLE);
			first.setVisibility(View.GONE);
			second.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			third.setOnClickListener(this);
		} else if (buttonMode == MODE_DUAL) {
			first.setOnClickListener(this);
			second.setOnClickListener(this);
		} else if (buttonMode == MODE_TRIPLE) {
			first.setOnClickListener(this);
			second.setOnClickListener(this);
			extraButton.setOnClickListener(this);
			extraButton.setVisibility(View.VISIBLE);
			extraDivider.setVisibility(View.VISIBLE);
		}

		messageBottomLine = findViewById(R.id.messagebottomline);
		buttonPanel = (LinearLayout) findViewById(R.id.buttonPanel);
		// Applies a setButtonsHidden(true) made before the views existed.
		if(buttonsHidden){
			messageBottomLine.setVisibility(View.GONE);
			buttonPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing until initViews has run, so a color set before onCreate is lost, not deferred.
	 */
	public void setMessageColor(int color) {
		if (messageView != null) {
			messageView.setTextColor(color);
		}
	}

	/**
	 * Only stores the color. It takes effect the next time initViews runs. Unknown ids are
	 * ignored.
	 */
	public void setButtonColor(int color, int id) {
		switch (id) {
		case R.id.button1:
			firstButtonColor = color;
			break;

		case R.id.button2:
			secondButtonColor = color;
			break;

		case R.id.button3:
			thirdButtonColor = color;
			break;
		case R.id.button4:
			extraButtonColor = color;
			break;
		default:
			break;
		}
	}

	/**
	 * Works both before and after creation: the field is read by initViews, and an existing view
	 * is updated at once.
	 */
	public void setMessage(String message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(this.message);
		}

	}

	/**
	 * Only stores the text, which initViews applies. The button4 case writes the same field as
	 * setExtraButtonDefaultText, so the last call wins.
	 */
	public void setButtonText(String text, int id) {
		switch (id) {
		case R.id.button1:
			firstButtonText = text;
			break;

		case R.id.button2:
			secondButtonText = text;
			break;

		case R.id.button3:
			thirdButtonText = text;
			break;

		case R.id.button4:
			extraButtonText = text;
			break;

		default:
			break;
		}
	}

	public void setKeysBlocked(boolean blocked){
		this.keysBlocked=blocked;
	}
	/**
	 * Replaces the message's layout params with full width and wrapped height. It has an effect
	 * only after initViews.
	 */
	public void setMessageGravity(int gravity) {
		if (messageView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = gravity;
			messageView.setLayoutParams(params);
		}
	}

	public void setThirdButtonDefaultText(String text) {
		this.thirdButtonDefaultText = text;
	}
	
	/**
	 * The null check lets this run before creation. initViews then reads the flag. After creation,
	 * the panel and line are toggled directly.
	 */
	public void setButtonsHidden(boolean hidden){
		this.buttonsHidden=hidden;
		if(buttonsHidden){
			if(buttonPanel!=null){
				buttonPanel.setVisibility(View.GONE);
				messageBottomLine.setVisibility(View.GONE);
			}
		}else {
			if(buttonPanel!=null){
				buttonPanel.setVisibility(View.VISIBLE);
				messageBottomLine.setVisibility(View.VISIBLE);
			}
			
		}
	}

	public void setExtraButtonColor(int color) {
		this.extraButtonColor = color;
	}

	public void setFirstButtonDefaultText(String text) {
		this.firstButtonDefaultText = text;
	}

	public void setSecondButtonDefaultText(String text) {
		this.secondButtonDefaultText = text;
	}
	
	/**
	 * Dismisses only while showing and swallows exceptions, so a repeated or late dismiss does not
	 * throw.
	 */
	@Override
	public void dismiss() {
		try{
			if (isShowing()) {
				super.dismiss();
		   }
		}catch(Exception e){
			
		}
	}

	public void setExtraButtonDefaultText(String text) {
		this.extraButtonText = text;
	}

	private String spareText = "";

	public TextView extraButton;

	private String extraButtonText = "";

	private View extraDivider;

	private int extraButtonColor = 0;
	/**
	 * Dismisses before notifying, so the listener runs with the dialog already closed. It tells
	 * buttons apart by the view's id.
	 */
	@Override
	public void onClick(final View view) {
		 dismiss();
		if(clickListener != null){
			clickListener.onClick(view);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView. setCancelable(false) stops
		// the back key and outside touches from closing the dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_layout_new);
		setCancelable(false);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.25f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		initViews();
	
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When blocked, the superclass handling is skipped and the key is reported as unhandled.
		if(keysBlocked){
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	
	}
	/**
	 * A failed show is swallowed, leaving the dialog unshown with no error to the caller.
	 */
	@Override
	public void show() {
		try{
			super.show();
		}catch(Exception e){
			
		}
	}
	
}
