/*
 * An EditText that shows a clear icon at its right end while it has focus, holds text and has
 * showClear set, and empties the field when that icon is tapped. The icon is taken from the right
 * compound drawable, or from a default resource if there is none. A text watcher and the
 * ClearEventHub observer callback both recompute its visibility, and the view subscribes to the
 * hub only while attached to a window.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 内部形成了右图标，带清空功能的文本框，可通过 Observable 通知刷新
 */
public class EditTextHasClear extends EditText implements Observer {

	/**
	 * 删除按钮的引用
	 */
	private Drawable clearDrawable;

	private Rect bounds;

	private boolean showClear = true;

	InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
			Context.INPUT_METHOD_SERVICE);

	public EditTextHasClear(Context context) {
		super(context);
		init();
	}

	public EditTextHasClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextHasClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 of the compound drawables is the right-hand one; its bounds are set here because
		// setCompoundDrawables draws each drawable with its own bounds.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.edittext_delete1);
		}
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		updateClearIcon();
		addTextChangedListener(new ClearTextWatcher(this));
	}

	/**
	 * 根据该控件是否有输入内容，和是否拿到焦点，来做删除和图标的显示
	 */
	final void updateClearIcon() {
		if (getText().toString().length() == 0 || !showClear || !hasFocus()) {
			this.setCompoundDrawables(null, null, null, null);
		} else {
			this.setCompoundDrawables(null, null, clearDrawable, null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		ClearEventHub.getInstance().addObserver(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ClearEventHub.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			setCursorVisible(false);
			setCursorVisible(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearDrawable != null && showClear) { // 当右图标不为空时，才实现删除函数
			if (getCompoundDrawables()[2] != null) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					bounds = clearDrawable.getBounds();
					// 当点击范围在 右侧按钮以内时
					if ((int) event.getX() > (this.getWidth() - bounds.width())) {
						requestFocus();
						setText("");

						// Turning the event into a cancel before passing it on keeps the
						// superclass from treating the clearing tap as an ordinary click.
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// On every finger lift, a runnable is posted to run 10 ms later, after this touch has
			// been handled.
			new Handler().postDelayed(new ClearDelayRunnable(this), 10);
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 设置是否显示删除按钮
	 */
	public void setShowClear(boolean showClear) {
		this.showClear = showClear;
	}

	/**
	 * 事件触发来控制是否显示删除按钮
	 */
	@Override
	public void update(Observable observable, Object data) {// 当事件发出时，相对所有该控件核实需要做出的改动
		updateClearIcon();
	}

}
