package com.wellavan.compons.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's message dialog; most screens know it as ConfirmDialog (which adds the names of the
 * types and the listener forms), the settings screens as CustomDialog. Its buttons carry the ids
 * R.id.button1 (confirm, on the right), R.id.button2 (cancel, on the left), R.id.button3 (the
 * only button of a one-button dialog) and R.id.button4 (the third choice of a three-button
 * dialog); listeners tell them apart by view.getId(). A click dismisses the dialog and then calls
 * the listener.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	/** One button: R.id.button3. */
	public static final int MODE_SINGLE = 1;
	/** Two buttons: R.id.button2 (cancel) and R.id.button1 (confirm). */
	public static final int MODE_DUAL = 2;
	/** Three buttons: R.id.button2, R.id.button4 and R.id.button1. */
	public static final int MODE_TRIPLE = 3;

	/** Asks yes or no. */
	public static final int TYPE_ASK = MODE_DUAL;
	/** Only informs. */
	public static final int TYPE_NOTICE = MODE_SINGLE;

	/** The which passed to the listeners that are told it. */
	public static final int BUTTON_YES = DialogInterface.BUTTON_POSITIVE;
	public static final int BUTTON_OK = DialogInterface.BUTTON_POSITIVE;
	public static final int BUTTON_NO = DialogInterface.BUTTON_NEGATIVE;
	public static final int BUTTON_NEUTRAL = DialogInterface.BUTTON_NEUTRAL;

	public interface OnButtonClickListener extends ConfirmDialog.ConfirmDialogListener {
	}

	protected Context mContext;
	private String title;
	private CharSequence message;
	private int buttonMode;
	private Object listener;

	/** Text and colour per button, indexed 1..4 like the ids. */
	private final String[] buttonTexts = new String[5];
	private final int[] buttonColors = new int[5];
	/** Buttons named by id in a setter; when they lie outside the type's set they are shown. */
	private final Set<Integer> namedButtons = new HashSet<Integer>();
	private boolean cancelHidden;
	private boolean buttonsHidden;
	private boolean locked;
	private boolean autoDismiss = true;
	private int messageColor;
	private int messageGravity = -1;
	private Object tag;

	private TextView titleView;
	private TextView messageView;
	private final TextView[] buttons = new TextView[5];
	private View buttonPanel;

	/**
	 * The listener is a ConfirmDialog.ConfirmDialogListener (in any of its forms), a
	 * View.OnClickListener or a DialogClickListener, or null.
	 */
	public CustomDialog(Context context, String title, String message, int type,
			Object listener) {
		super(context, R.style.CustomAlertDialog);
		this.mContext = context;
		this.title = title;
		this.message = message;
		this.buttonMode = type;
		this.listener = listener;
	}

	public CustomDialog(Context context, String title, int type, Object listener) {
		this(context, title, null, type, listener);
	}

	/**
	 * Layout of the dialog; a layout without the four buttons and the message view is replaced by
	 * one built in code.
	 */
	public int getLayoutId() {
		return R.layout.alert_layout_new;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View content = inflateLayout();
		if (content == null) {
			content = buildContent();
		}
		setContentView(content);
		titleView = (TextView) content.findViewById(R.id.title);
		messageView = (TextView) content.findViewById(R.id.message);
		buttons[1] = (TextView) content.findViewById(R.id.button1);
		buttons[2] = (TextView) content.findViewById(R.id.button2);
		buttons[3] = (TextView) content.findViewById(R.id.button3);
		buttons[4] = (TextView) content.findViewById(R.id.button4);
		if (buttonPanel == null) {
			buttonPanel = content.findViewById(R.id.buttonPanel);
		}
		for (int i = 1; i <= 4; i++) {
			if (buttons[i] != null) {
				buttons[i].setOnClickListener(this);
			}
		}
		setCancelable(false);
		Window window = getWindow();
		if (window != null) {
			DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			window.setLayout((int) (metrics.widthPixels * 0.8f),
					WindowManager.LayoutParams.WRAP_CONTENT);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.dimAmount = 0.25f;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		applyState();
	}

	private View inflateLayout() {
		try {
			View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
			if (view.findViewById(R.id.message) instanceof TextView
					&& view.findViewById(R.id.button1) instanceof TextView
					&& view.findViewById(R.id.button2) instanceof TextView
					&& view.findViewById(R.id.button3) instanceof TextView
					&& view.findViewById(R.id.button4) instanceof TextView) {
				return view;
			}
		} catch (Exception e) {
			// no usable layout: built in code
		}
		return null;
	}

	/**
	 * Title, message and a row of buttons (cancel left, confirm right) on a white rounded card.
	 */
	private View buildContent() {
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(8));
		root.setBackgroundDrawable(background);

		TextView titleText = new TextView(context);
		titleText.setId(R.id.title);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titleText.setTextColor(Color.parseColor("#1a1a1a"));
		titleText.setGravity(Gravity.CENTER);
		titleText.setPadding(dp(16), dp(16), dp(16), 0);
		root.addView(titleText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView messageText = new TextView(context);
		messageText.setId(R.id.message);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageText.setTextColor(Color.parseColor("#333333"));
		messageText.setGravity(Gravity.CENTER);
		messageText.setPadding(dp(16), dp(16), dp(16), dp(16));
		root.addView(messageText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#e5e5e5"));
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(buttonView(R.id.button2, android.R.string.cancel, "#666666"), weighted());
		row.addView(buttonView(R.id.button4, 0, "#666666"), weighted());
		row.addView(buttonView(R.id.button1, android.R.string.ok, "#ff9008"), weighted());
		row.addView(buttonView(R.id.button3, android.R.string.ok, "#ff9008"), weighted());
		root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonPanel = row;
		return root;
	}

	private TextView buttonView(int id, int textRes, String color) {
		TextView button = new TextView(getContext());
		button.setId(id);
		if (textRes != 0) {
			button.setText(textRes);
		}
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(Color.parseColor(color));
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, dp(12), 0, dp(12));
		button.setClickable(true);
		return button;
	}

	private static LinearLayout.LayoutParams weighted() {
		return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}

	/**
	 * Buttons shown: those of the type, unless the caller named buttons outside it, which are
	 * then shown instead (button1 and button2 go together, and button4 comes with both).
	 */
	Set<Integer> shownButtons() {
		Set<Integer> shown = new HashSet<Integer>();
		if (buttonMode == MODE_SINGLE) {
			shown.add(3);
		} else if (buttonMode == MODE_TRIPLE) {
			shown.add(1);
			shown.add(2);
			shown.add(4);
		} else {
			shown.add(1);
			shown.add(2);
		}
		if (!namedButtons.isEmpty() && !shown.containsAll(namedButtons)) {
			shown = new HashSet<Integer>(namedButtons);
			if (shown.contains(1) || shown.contains(2) || shown.contains(4)) {
				shown.add(1);
				shown.add(2);
			}
		}
		if (cancelHidden) {
			shown.remove(2);
		}
		return shown;
	}

	private void applyState() {
		if (messageView == null) {
			return;
		}
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		}
		messageView.setText(message);
		if (messageColor != 0) {
			messageView.setTextColor(messageColor);
		}
		if (messageGravity != -1) {
			messageView.setGravity(messageGravity);
		}
		Set<Integer> shown = shownButtons();
		for (int i = 1; i <= 4; i++) {
			TextView button = buttons[i];
			if (button == null) {
				continue;
			}
			if (buttonTexts[i] != null) {
				button.setText(buttonTexts[i]);
			}
			if (buttonColors[i] != 0) {
				button.setTextColor(buttonColors[i]);
			}
			button.setVisibility(!buttonsHidden && shown.contains(i) ? View.VISIBLE : View.GONE);
		}
		if (buttonPanel != null) {
			buttonPanel.setVisibility(buttonsHidden ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		if (autoDismiss) {
			dismiss();
		}
		if (listener == null) {
			return;
		}
		int which;
		int id = view.getId();
		if (id == R.id.button2) {
			which = BUTTON_NO;
		} else if (id == R.id.button4) {
			which = BUTTON_NEUTRAL;
		} else {
			which = BUTTON_YES;
		}
		if (listener instanceof ConfirmDialog.ConfirmDialogListener) {
			ConfirmDialog.ConfirmDialogListener l = (ConfirmDialog.ConfirmDialogListener) listener;
			l.onClick(view);
			l.onButtonClick(this, which);
		} else if (listener instanceof View.OnClickListener) {
			((View.OnClickListener) listener).onClick(view);
		} else if (listener instanceof DialogClickListener) {
			((DialogClickListener) listener).onClick(view);
		}
		if (listener instanceof ConfirmDialog.ActionClickListener) {
			((ConfirmDialog.ActionClickListener) listener).actionClick(view, which);
		}
		if (listener instanceof ConfirmDialog.ButtonClickListener) {
			ConfirmDialog.ButtonClickListener l = (ConfirmDialog.ButtonClickListener) listener;
			if (which == BUTTON_YES) {
				l.onOkButtonClick();
			} else if (which == BUTTON_NO) {
				l.onCancelButtonClick();
			}
		}
		if (listener instanceof ConfirmDialog.OnDialogListener) {
			ConfirmDialog.OnDialogListener l = (ConfirmDialog.OnDialogListener) listener;
			if (which == BUTTON_YES) {
				l.onClickOk(view, tag);
			} else if (which == BUTTON_NO) {
				l.onClickCancel(view, tag);
			}
		}
	}

	/** Index 1..4 of a button id, or 0. */
	private static int indexOf(int id) {
		if (id == R.id.button1) {
			return 1;
		} else if (id == R.id.button2) {
			return 2;
		} else if (id == R.id.button3) {
			return 3;
		} else if (id == R.id.button4) {
			return 4;
		}
		return 0;
	}

	/** The confirming button: button3 in a one-button dialog, else button1. */
	private int confirmIndex() {
		return buttonMode == MODE_SINGLE ? 3 : 1;
	}

	private void setText(int index, String text, boolean named) {
		if (index == 0) {
			return;
		}
		buttonTexts[index] = text;
		if (named) {
			namedButtons.add(index);
		}
		applyState();
	}

	private void setColor(int index, int color) {
		if (index == 0) {
			return;
		}
		buttonColors[index] = color;
		applyState();
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		applyState();
	}

	public void setMessage(String message) {
		setMessage((CharSequence) message);
	}

	public void setMessageText(String message) {
		setMessage(message);
	}

	public void setContentText(String message) {
		setMessage(message);
	}

	public void setTipText(String message) {
		setMessage(message);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title == null ? null : title.toString();
		applyState();
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	public void setMessageColor(int color) {
		messageColor = color;
		applyState();
	}

	public void setMessageTextColor(int color) {
		setMessageColor(color);
	}

	public void setMessageGravity(int gravity) {
		messageGravity = gravity;
		applyState();
	}

	public void setGravity(int gravity) {
		setMessageGravity(gravity);
	}

	public void setButtonText(String text, int id) {
		setText(indexOf(id), text, true);
	}

	public void setButton(String text, int id) {
		setButtonText(text, id);
	}

	public void addButton(String text, int id) {
		setButtonText(text, id);
	}

	/** Text of the confirming button. */
	public void setButtonText(String text) {
		setText(confirmIndex(), text, false);
	}

	public void setConfirmText(String text) {
		setButtonText(text);
	}

	public void setPositiveText(String text) {
		setButtonText(text);
	}

	public void setPositiveButton(String text) {
		setButtonText(text);
	}

	public void setPositiveButtonText(String text) {
		setButtonText(text);
	}

	public void setOkText(String text) {
		setButtonText(text);
	}

	public void setOkButtonText(String text) {
		setButtonText(text);
	}

	public void setRightButtonText(String text) {
		setButtonText(text);
	}

	public void setButton1Text(String text) {
		setText(1, text, false);
	}

	/** Text of the cancelling button (button2, on the left). */
	public void setCancelText(String text) {
		setText(2, text, false);
	}

	public void setNegativeText(String text) {
		setCancelText(text);
	}

	public void setNegativeButton(String text) {
		setCancelText(text);
	}

	public void setNegativeButtonText(String text) {
		setCancelText(text);
	}

	public void setCancelButtonText(String text) {
		setCancelText(text);
	}

	public void setLeftButtonText(String text) {
		setCancelText(text);
	}

	public void setButton2Text(String text) {
		setCancelText(text);
	}

	/** Text of the third choice (button4) of a three-button dialog. */
	public void setExtraText(String text) {
		setText(4, text, false);
	}

	public void setExtraButtonText(String text) {
		setExtraText(text);
	}

	public void setNeutralText(String text) {
		setExtraText(text);
	}

	public void setButton3Text(String text) {
		setText(buttonMode == MODE_SINGLE ? 3 : 4, text, false);
	}

	/** Colour of the confirming button. */
	public void setButtonTextColor(int color) {
		setConfirmTextColor(color);
	}

	public void setButtonTextColor(int color, int id) {
		setColor(indexOf(id), color);
	}

	public void setButtonColor(int color, int id) {
		setButtonTextColor(color, id);
	}

	public void setConfirmTextColor(int color) {
		setColor(confirmIndex(), color);
	}

	public void setCancelTextColor(int color) {
		setColor(2, color);
	}

	public void setNegativeTextColor(int color) {
		setCancelTextColor(color);
	}

	public void setButton2TextColor(int color) {
		setCancelTextColor(color);
	}

	public void setCancelVisible(boolean visible) {
		cancelHidden = !visible;
		applyState();
	}

	/** Hides every button; the dialog is then closed by the caller. */
	public void setHideButton(boolean hidden) {
		buttonsHidden = hidden;
		applyState();
	}

	public void setButtonsHidden(boolean hidden) {
		setHideButton(hidden);
	}

	/** A locked dialog ignores the back key and every other key; only its buttons close it. */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setDialogFlag(boolean flag) {
		setLocked(flag);
	}

	/** Whether a button click dismisses the dialog before the listener runs (the default). */
	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (locked) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			// the window cannot be attached any more (the activity is finishing)
		}
	}

	@Override
	public void dismiss() {
		try {
			if (isShowing()) {
				super.dismiss();
			}
		} catch (Exception e) {
			// the window is already gone
		}
	}
}
