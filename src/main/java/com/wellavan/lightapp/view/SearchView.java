package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

/**
 * 搜索栏：an input box with a clear button and a cancel button that closes the screen.
 * Typing notifies the key-changed listener, the keyboard's search key the search listener and
 * the clear button the clear listener.
 */
public class SearchView extends LinearLayout {

	/** 搜索输入框 */
	public EditText searchInput;
	/** 清空按钮 */
	public ImageView clearButton;
	/** 取消按钮 */
	public TextView backButton;

	SearchViewListener searchListener;
	SearchViewListener clearListener;
	SearchViewListener keyChangedListener;

	public SearchView(Context context) {
		super(context);
		initView(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(8);
		setPadding(pad, pad, pad, pad);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(HORIZONTAL);
		box.setGravity(Gravity.CENTER_VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(4));
		box.setBackgroundDrawable(bg);
		box.setPadding(pad, 0, pad, 0);

		searchInput = new EditText(context);
		searchInput.setSingleLine(true);
		searchInput.setBackgroundDrawable(null);
		searchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(new InputWatcher());
		box.addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		clearButton = new ImageView(context);
		clearButton.setImageResource(R.drawable.edittext_delete);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		box.addView(clearButton, new LayoutParams(dp(24), dp(24)));
		addView(box, new LayoutParams(0, dp(36), 1));

		backButton = new TextView(context);
		backButton.setText(R.string.cancel);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		backButton.setPadding(pad, 0, 0, 0);
		backButton.setOnClickListener(new SearchBackClickListener(this));
		addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	/** 输入变化：显示/隐藏清空按钮，通知关键字监听器 */
	private class InputWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			if (keyChangedListener != null) {
				keyChangedListener.onTextChanged(s);
			}
		}
	}

	public void setHint(CharSequence hint) {
		searchInput.setHint(hint);
	}

	public void setContent(CharSequence content) {
		searchInput.setText(content);
		if (content != null) {
			searchInput.setSelection(searchInput.getText().length());
		}
	}

	public String getContent() {
		return searchInput.getText().toString();
	}

	public String getSearchText() {
		return getContent();
	}

	/** 是否显示取消按钮 */
	public void setBackVisible(boolean visible) {
		backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 关键字变化监听器 */
	public void setOnSearchKeyChangedListener(SearchViewListener listener) {
		this.keyChangedListener = listener;
	}

	/** 搜索监听器（键盘上的搜索键） */
	public void setSearchListener(SearchViewListener listener) {
		this.searchListener = listener;
	}

	/** 清空监听器 */
	public void setClearListener(SearchViewListener listener) {
		this.clearListener = listener;
	}

	/**
	 * The callbacks of the search bar. The screens implement each under one of several names;
	 * each name hands on to the next of its kind, so the one implemented is reached:
	 * text changes onTextChanged, afterTextChanged, onEdit, onQuery, onQueryChanged;
	 * search onSearch, onQuerySubmitted, onSubmit, onSearchSubmit, onQuery, onQueryChanged;
	 * clear onClear, onReset, onSearchCleared.
	 */
	public interface SearchViewListener {
		default void onTextChanged(Editable text) {
			afterTextChanged(text);
		}

		default void afterTextChanged(Editable text) {
			onEdit(text);
		}

		default void onEdit(Editable text) {
			onQuery(text.toString());
		}

		default void onSearch(String key) {
			onQuerySubmitted(key);
		}

		default void onQuerySubmitted(String key) {
			onSubmit(key);
		}

		default void onSubmit(String key) {
			onSearchSubmit(key);
		}

		default void onSearchSubmit(String key) {
			onQuery(key);
		}

		default void onQuery(String key) {
			onQueryChanged(key);
		}

		default void onQueryChanged(String key) {
		}

		default void onClear() {
			onReset();
		}

		default void onReset() {
			onSearchCleared();
		}

		default void onSearchCleared() {
		}
	}

	public interface OnSearchListener extends SearchViewListener {
	}

	public interface SearchListener extends SearchViewListener {
	}

	public interface OnSubmitListener extends SearchViewListener {
	}

	public interface SubmitListener extends SearchViewListener {
	}

	public interface OnQueryListener extends SearchViewListener {
	}

	public interface QueryListener extends SearchViewListener {
	}

	public interface OnQueryChangedListener extends SearchViewListener {
	}

	public interface OnTextChangedListener extends SearchViewListener {
	}

	public interface OnTextChangeListener extends SearchViewListener {
	}

	public interface TextChangeListener extends SearchViewListener {
	}

	public interface TextListener extends SearchViewListener {
	}

	public interface OnEditListener extends SearchViewListener {
	}

	public interface OnClearListener extends SearchViewListener {
	}

	public interface ClearListener extends SearchViewListener {
	}

	public interface OnResetListener extends SearchViewListener {
	}
}
