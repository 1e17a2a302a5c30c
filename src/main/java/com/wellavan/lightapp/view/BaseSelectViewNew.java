/*
 * Shows a label and the separator-joined texts of the chosen options, and lets the user change the
 * choice in SimpleSelectMultActivity. openSelectActivity registers the view with EventCenter and
 * sends the options, the chosen keys and fieldKey as returnTo. update takes back the ResultEvent
 * whose key matches fieldKey, replaces selectedItems and calls refreshSelection. refreshSelection
 * rebuilds selectedIds and the shown text from valueItems and selectedItems, then notifies the
 * change listener and resets the clear and arrow icons. Options should be set before the
 * selection, since only selected items that also appear in valueItems are shown.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseSelectViewNew extends CMCustomView implements Observer {
	
	public interface OnChangeListener {
		public void onChanged(List<SelectableOption> selected);
	}
	public interface OnClickListener {
		public void onClick();
	}
	OnClickListener clickListener;
	
	ImageView moreView;
	private TextView labelView;
	private TextView contentView;
	private View container;
	private View bottomLine;
	private View clearView;
	private View mustView;
	
	private OnChangeListener changeListener;
	
	/**
	 * 所有可被选择的项
	 */
	private List<SelectableOption> valueItems = new ArrayList<SelectableOption>();

	
	/** 已选择的项 */
	private List<SelectableOption> selectedItems = new ArrayList<SelectableOption>();
	/**
	 * Keys of the selected options in valueItems order, sent to the picker as "selected";
	 * refreshSelection rebuilds it, so values from setSelectedIds last only until the next
	 * refresh.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	
	private Context context;
	private String selectTitle = "";

	boolean showClear = false;
	private boolean showMore = false;
	/**
	 * 当只有一个可选项时自动选中
	 */
	private boolean autoSelect = false;
	private boolean unusedFlag = false;
	/**
	 * 显示内容间的分隔符，默认为"#"
	 */
	private String separator = "#";
	
	
	public BaseSelectViewNew(Context context) {
		super(context, null);
		this.context = context;
		initViews();
	}
	
	public BaseSelectViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * showMore is set before initViews so the arrow is right from the start; showClear is still
	 * false here, so only showMore decides.
	 */
	public BaseSelectViewNew(Context context, AttributeSet attrs, boolean shoeMore) {
		super(context, attrs);
		this.context = context;
		this.showMore = shoeMore;
		initViews();
	}
	
	/**
	 * Runs once from each constructor; the inflated layout must contain every id looked up here,
	 * since the results are used later without checks.
	 */
	private void initViews() {
		container = inflateLayout();
		labelView = (TextView) container.findViewById(R.id.tvTitle);
		contentView = (TextView) container.findViewById(R.id.tvContent);
		bottomLine = container.findViewById(R.id.bottomLine);
		moreView = (ImageView) container.findViewById(R.id.ivMore);
		if (showMore && !showClear) {
			moreView.setVisibility(View.VISIBLE);
		} else {
			moreView.setVisibility(View.GONE);
		}
		
		/*必填标志*/
		mustView = container.findViewById(R.id.ivMust);
		/*清空*/
		clearView = container.findViewById(R.id.ivClear);
		clearView.setOnClickListener(new SelectViewNewClickListener(this));
		
		container.setOnClickListener(new SelectViewNewConfirmListener(this));
		contentView.addTextChangedListener(new ContentTextWatcher(this));
		
		addView(container, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * With exactly one option and autoSelect on, replaces the selection with that option and
	 * refreshes; with zero or several options nothing changes. Example: options [Beijing] give
	 * selection [Beijing] and text "Beijing".
	 */
	private void autoSelectIfSingle() {
		if (valueItems.size() == 1 && autoSelect) {
			selectedItems.clear();
			selectedItems.add(valueItems.get(0));
			refreshSelection();
		}
	}
	
	private View inflateLayout() {
		return View.inflate(getContext(), R.layout.base_select_view_layout, null);
	}
	
	/**
	 * 动态显示删除按钮
	 */
	void updateClearVisibility() {
		// The clear button takes the arrow's place, but only while something is selected and
		// showClear is set.
		if (selectedItems.size() > 0 && showClear) {
			moreView.setVisibility(View.GONE);
			clearView.setVisibility(View.VISIBLE);
		} else {
			if (showMore) {
				moreView.setVisibility(View.VISIBLE);
			} else {
				moreView.setVisibility(View.GONE);
			}
			
			clearView.setVisibility(View.GONE);
		}
	}
	
	public void setShowMore(boolean moreVisble) {
		showMore = moreVisble;
		updateClearVisibility();
	}
	
	/**
	 * Applies at once as well as on later option changes, so it may be called before or after
	 * setValueItems.
	 */
	public void setAutoSelect(boolean autoSelect) {
		this.autoSelect = autoSelect;
		autoSelectIfSingle();
	}
	
	@Override
	public CharSequence getLabel() {
		return labelView.getText();
	}
	
	@Override
	public CharSequence getValue() {
		String content = contentView.getText().toString();
		// Removes one trailing separator, e.g. "A#B#" becomes "A#B" with the default "#"; text put
		// in by setContent or setValue can still end with one.
		if (content != null && content.endsWith(separator)) {
			content = content.substring(0, content.length() - this.separator.length());
		}
		return content;
	}

	public abstract boolean isSingleSelect();

	/**
	 * getContext() must be an Activity, or the cast below throws ClassCastException. The view
	 * stays registered with EventCenter until update handles a matching result or the view is
	 * detached.
	 */
	public void openSelectActivity() {
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(getContext(), SimpleSelectMultActivity.class);
		intent.putExtra("list", (Serializable)valueItems);
		intent.putExtra("selected", (Serializable)selectedIds);
		// Without a custom title, the picker title is the select string followed by the current
		// label.
		if (TextUtils.isEmpty(selectTitle)) {
			intent.putExtra("title", getContext().getString(R.string.select) + getLabel());
		} else {
			intent.putExtra("title", selectTitle);
		}
		intent.putExtra("isSingleSelect", isSingleSelect());
		intent.putExtra("returnTo", this.fieldKey);
		getContext().startActivity(intent);
		((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 清除已选择的数据
	 */
	@Override
	public void clearValue() {
		contentView.setText("");
		// refreshSelection then shows empty text, reports an empty list to the change listener and
		// hides the clear button.
		selectedIds.clear();
		selectedItems.clear();
		refreshSelection();
	}
	
	/**
	 * Joins keys with commas: keys "1" and "3" give "1,3", and no keys give an empty string.
	 */
	public String getSelectedIdsString() {
		String ret = "";
		for (String id : selectedIds) {
			ret = ret + id + ",";
		}
		if (ret.endsWith(",")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}
	
	/**
	 * Returns the live list, so a caller's edits change the selection without refreshing the shown
	 * text.
	 */
	public List<SelectableOption> getSelectedItems() {
		return selectedItems;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregisters so EventCenter stops holding this view once it leaves the window, even if no
		// result came back.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}
	
	public CharSequence getContentText() {
		return contentView.getText();
	}
	
	public void refreshSelection() {
		/*格式化输出到contentView*/
		selectedIds.clear();
		String outputContent = "";
		// Walks valueItems, not selectedItems, so the text follows option order and drops
		// selections absent from valueItems. An option counts as chosen when its text or its key
		// equals that of any selected item. Example: options A(key 1), B(2), C(3) with selection
		// [C, A] give selectedIds ["1","3"] and text "A#C".
		for (int index = 0; valueItems != null && index < valueItems.size(); index++) {
			boolean selected = false;
			for (SelectableOption item : selectedItems) {
				if (item.toString().equals(valueItems.get(index).toString()) || 
						valueItems.get(index).getKey().equals(item.getKey())) {
					selected = true;
					break;
				}
			}
			if (selected) {
				selectedIds.add(valueItems.get(index).getKey());
				outputContent = outputContent + valueItems.get(index).toString() + this.separator;
			}
		}
		// Trims the separator left after the last item; an empty selection yields an empty string.
		if (outputContent.endsWith(this.separator)) {
			outputContent = outputContent.substring(0, outputContent.length() - this.separator.length());
		}
		
		contentView.setText(outputContent);
		
		// The listener gets selectedItems itself, which can hold items not found in valueItems.
		if (changeListener != null) {
			changeListener.onChanged(selectedItems);
		}

		updateClearVisibility();
	}
	
	@Override
	public void setBottomLineStatus(boolean visible) {
		bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The second line, when the layout has one, is hidden whatever visible is.
		View line = container.findViewById(R.id.bottomLineTwo);
		if (line != null) {
			line.setVisibility(View.GONE);
		}
	}
	public void setContent(String content) {
		contentView.setText(content);
	}
	
	public void setContentColor(int color) {
		contentView.setTextColor(color);
	}
	
	public void setContentGravityRight(){
		contentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}
	/*设置是否可用*/
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			container.setEnabled(false);
			container.setClickable(false);
			// Disabling hides the arrow while keeping its space. Re-enabling restores the
			// container's clickability and the arrow according to showMore and showClear.
			moreView.setVisibility(View.INVISIBLE);
		}
		else{
			container.setEnabled(true);
			container.setClickable(true);
			updateClearVisibility();
		}
	}
	
	public void setHint(String hint) {
		contentView.setHint(hint);
	}
	
	@Override
	public void setLabel(CharSequence label) {
		labelView.setText(label);
	}
	
	public void setLabelEnable(boolean enable) {
		if (enable) {
			labelView.setVisibility(VISIBLE);
		} else {
			labelView.setVisibility(GONE);
		}
	}
	
	@Override
	public void setMustinput(String fg) {
		super.setMustinput(fg);
		// Only the exact string "1" shows the required mark; null or any other value hides it.
		if ("1".equals(fg)) {
			mustView.setVisibility(View.VISIBLE);
		} else {
			mustView.setVisibility(View.GONE);
		}
	}
	
	public void setOnChangeListener(OnChangeListener listener) {
		changeListener = listener;
	}
	
	public void setOnClickViewListener(OnClickListener l) {
		clickListener = l;
	}
	
	public void setSelectTitle(String title) {
		selectTitle = title;
	}
	
	/**
	 * Splits on commas without refreshing the display; the keys reach the picker only if it opens
	 * before the next refreshSelection rebuilds them from selectedItems.
	 */
	public void setSelectedIds(String selectedIds) {
		if (selectedIds != null) {
			String[] ids = selectedIds.split(",");
			this.selectedIds.clear();
			this.selectedIds.addAll(Arrays.asList(ids));
		}
	}
	public void setSelectedItem(SelectableOption item) {
		selectedItems.clear();
		if (item != null) {
			selectedItems.add(item);
		}
		refreshSelection();
	}
	
	public void setSelectedItems(List<? extends SelectableOption> items) {
		selectedItems.clear();
		if (items != null) {
			selectedItems.addAll(items);
		}
		refreshSelection();
	}
	
	/**
	 * Null or empty input keeps the current separator.
	 */
	public void setSeparate(String separate) {
		if (!TextUtils.isEmpty(separate)) {
			this.separator = separate;
		}
	}
	
	/**
	 * Stores the flag only; the icons change at the next refreshSelection, setShowMore or
	 * setEnabled(true).
	 */
	public void setShowClear(boolean showClear) {
		this.showClear = showClear;
	}
	
	public void setTitle(String title) {
		labelView.setText(title);
	}
	
	public void setTitleColor(int color) {
		labelView.setTextColor(color);
	}
	
	public void setTitleSize(float size) {
		labelView.setTextSize(size);
	}
	
	@Override
	public void setValue(String value) {
		contentView.setText(value);
	}

	/**
	 * A null item empties the options without refreshing, so the shown text stays as it was.
	 */
	public void setValueItem(SelectableOption item) {
		valueItems.clear();
		if (item != null) {
			valueItems.add(item);
			autoSelectIfSingle();
		}
	}
	
	/**
	 * Refreshes only when auto-select applies, so text already shown is not rebuilt against the
	 * new options.
	 */
	public void setValueItems(List<? extends SelectableOption> items) {
		valueItems.clear();
		if (items != null) {
			valueItems.addAll(items);
			autoSelectIfSingle();
		}
	}

	@Override
	public void setViewIgnore(boolean ifIgnore) {
		if (ifIgnore) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only events for this field's fieldKey that carry a list are handled; others are ignored
		// and the view stays registered.
		if (data != null && data instanceof ResultEvent
				&& (fieldKey.equals(((ResultEvent)data).key))) {
			if (((ResultEvent)data).data instanceof List<?>) {
				List<SelectableOption> selectItemsDate = (List<SelectableOption>) ((ResultEvent)data).data;
				// Unregisters on the first matching result, so each openSelectActivity call takes
				// one answer.
				EventCenter.getInstance().deleteObserver(this);
				selectedItems.clear();
				if (selectItemsDate != null) {
					selectedItems.addAll(selectItemsDate);
				}
				refreshSelection();
			}
		}
	}

}
