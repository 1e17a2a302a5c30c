/*
 * Shows a form field that displays one chosen value and opens SelectActivity to pick it from a
 * '#'-separated item list. openSelectPage registers the view with EventCenter and passes the
 * items, current text, label as title, and eventTag. update takes the matching ResultEvent's
 * HashMap and writes a non-null "result" into the value text, caching it when a cache key exists.
 * The observer is removed on a matching event or on detach. isModified compares the trimmed text
 * with the trimmed value last given to setValue.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 单选
 */
public class SelectView_vertical extends CMCustomView implements Observer {

	private String originalValue = "";

	public SelectView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.cm_layout_custview_selectview_vertical, this);

		selectRow = this
				.findViewById(R.id.custview_id_singletv_filed);
		mustIcon = this.findViewById(R.id.ivMust);
		clearIcon = this.findViewById(R.id.ivClear);
		arrowIcon = this.findViewById(R.id.ivJiaobiao);
		bottomLine = this.findViewById(R.id.bottomLine);
		label = ((TextView) this
				.findViewById(R.id.custview_id_select_label));
		valueView = (TextView) this
				.findViewById(R.id.custview_id_select_value);

		selectRow.setOnClickListener(new SelectViewClickListener(this));

		valueView
				.addTextChangedListener(new SelectTextWatcher(this,
						context));
		clearIcon.setOnClickListener(new SelectClearListener(this));

		// Keeps the layout's hint so setEdit(true) can restore it after setEdit(false) has cleared
		// it.
		hint = valueView.getHint();

		dialog = new ConfirmDialog(context,
				context.getString(R.string.res_msg_tip), ConfirmDialog.TYPE_DEFAULT,
				new SelectDialogClickListener(this));
	}

	boolean editable = true;
	boolean clearVisible = true;
	private View selectRow;
	private View mustIcon;
	View clearIcon;
	TextView valueView;
	private TextView label;
	View arrowIcon;
	private View bottomLine;
	private CharSequence hint;

	/**
	 * Reused across calls: setSelectItem clears it before refilling.
	 */
	ArrayList<String> items = new ArrayList<String>();

	ConfirmDialog dialog;

	public OnNoSelectItemListener onNoSelectItemListener;
	
	public void setClearVisible(boolean visible) {	
		clearVisible = visible;
		// The icon shows only when all three conditions hold. For example, visible, editable and
		// text "A" show it, while empty text hides it.
		clearIcon.setVisibility(visible && editable && !TextUtils.isEmpty(valueView.getText())
				? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean isModified() {
		// Both sides are trimmed. For example, an original value of "B" and a current text of " B"
		// count as unmodified.
		String tmp = this.getFieldValue().toString().trim();
		return !originalValue.equals(tmp);
	}

	@Override
	public CharSequence getFieldLabel() {
		// 返回字段的label，用于输入不合法时刻的提示
		return label.getText().toString();
	}

	@Override
	public CharSequence getFieldValue() {
		// 返回字段的内容
		return valueView.getText().toString();
	}

	@Override
	public void setValue(String value) {
		valueView.setText(value);
		// A null value is kept as empty so the comparison in isModified works.
		originalValue = value == null ? "" : value.trim();
	}

	/**
	 * Does not change the saved hint, so a later setEdit(true) brings back the layout's hint
	 * instead of this one.
	 */
	public void setTextHint(String hint) {
		valueView.setHint(hint);
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		if ("1".equals(mustinput)) {
			// If setEdit(false) ran first, the required marker stays hidden.
			if(this.editable) {
				mustIcon.setVisibility(View.VISIBLE);				
			}			
		}
	}

	@Override
	public void setLabel(CharSequence labelStr) {
		label.setText(labelStr);
	}

	@Override
	public void setEdit(boolean isEdit) {
		// 控制是否可编辑，true为可编辑，false为不可编辑，也就是有些字段中的只读
		this.editable = isEdit;
		
		valueView.setEnabled(isEdit);
		// Disabling hides the required and clear icons and removes the hint. Re-enabling restores
		// only the saved hint.
		if (!isEdit) {
			mustIcon.setVisibility(View.INVISIBLE);
			clearIcon.setVisibility(View.GONE);
			valueView.setHint(null);
		}else {
			valueView.setHint(hint);
		}
	}

	public void setSelectItem(String hobbyAll) {
		// Replaces the previous options instead of adding to them.
		items.clear();
		StringUtils.splitString(hobbyAll, '#', items);
	}
	
	@Override
	public void setViewIgnore(boolean isCheck) {
		if(isCheck) {
			this.setVisibility(View.GONE);
		}else {
			this.setVisibility(View.VISIBLE);
		}
	}
	
	public void setMViewJbVisible(boolean show) {
		if (show) {
			this.arrowIcon.setVisibility(View.VISIBLE);
		} else {
			this.arrowIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setOnNoSelectItemListener(OnNoSelectItemListener listener) {
		onNoSelectItemListener = listener;
	}

	public void openSelectPage() {
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(getContext(), SelectActivity.class);
		intent.putExtra("items", items);
		// SelectActivity compares this text exactly against each item to decide which row is
		// checked.
		intent.putExtra("selectedItem", valueView.getText().toString());
		intent.putExtra("title", label.getText().toString());
		// SelectActivity sends this back as the event key, which update matches against eventTag.
		intent.putExtra("returnTo", eventTag);
		getContext().startActivity(intent);
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Accepts only a ResultEvent with this view's tag that carries a HashMap. Events for other
		// fields pass through unchanged.
		if (data != null && data instanceof ResultEvent
				&& eventTag.equals(((ResultEvent) data).key)
				&& ((ResultEvent) data).data instanceof HashMap) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> mData = (HashMap<String, Object>) ((ResultEvent) data).data;
			// Unregistered before the payload is read, so a cancelled selection (null result) also
			// ends observation and leaves the text unchanged.
			EventCenter.getInstance().deleteObserver(this);
			if (mData != null) {
				if (null != mData.get("result")) {
					// String.valueOf turns whatever object is under "result" into its text form.
					valueView.setText(String.valueOf(mData.get("result")));

					if (!TextUtils.isEmpty(getCacheKey())) {
						// 缓存用户操作
						VisitUtils.saveVisitCache(getContext(),
								getCacheKey(),
								getCacheItemId(),
								String.valueOf(mData.get("result")));
					}
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters in case the selection screen never sent a matching event.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Turning clicks off on the row blocks opening the selection screen from it.
	 */
	public void setClickAble(boolean clickable) {
		selectRow.setClickable(clickable);
	}

	public interface OnNoSelectItemListener {
		void onNoSelect();
	}

	@Override
	public void setBottomLineStatus(boolean showBottomLine) {
		bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
	}

	public void setContentColor(int color) {
		valueView.setTextColor(color);
	}
}
