/*
 * Provides a labeled form field that lets the user pick one or more options on a separate
 * selection page, and shows the picks as text joined by a separator. The caller supplies the
 * options with setValueItems and the current picks with setSelectedItem or setSelectedItems.
 * refreshSelection then rebuilds the id list and the display text from those two lists and
 * notifies the change listener. openSelectPage registers this view with EventCenter and starts the
 * page. The result comes back in update as a ResultEvent keyed by returnTo, which replaces the
 * selection; subclasses only decide between single and multiple selection.
 */
package com.wellavan.lightapp.syorder.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class SyBaseSelectViewNew extends CMCustomView implements Observer {

	// field about UI
	private View rootView; // 嵌入到xml中的view实例
	private View contentLayout;
	private TextView titleView; // 标题内容
	private TextView contentView; // 选择内容显示
	private View clearView; // 清空按钮
	private View mustView; // 必填标记
	private View bottomLine;

	ImageView moreIcon;// 箭头
	private Context context;

	/**
	 * Options offered on the selection page; refreshSelection shows only the picks that match one
	 * of these, in this list's order.
	 */
	private List<SelectableOption> allItems = new ArrayList<SelectableOption>(); // 可选的items
	/**
	 * Current picks as objects; this list, not selectedIds, is what refreshSelection reads and
	 * what the change listener receives.
	 */
	private List<SelectableOption> selectedItems = new ArrayList<SelectableOption>(); // 选中item
	/**
	 * Keys that refreshSelection derives from selectedItems, sent to the selection page as the
	 * preselected set; setSelectedIds can overwrite them until the next refresh.
	 */
	private List<String> selectedIds = new ArrayList<String>(); // 选中id
	private String selectTitle = ""; // 标题
	boolean showClear = false; // 默认不显示清除按钮
	private boolean showMore = false;//显不显示三个点
	private boolean autoSelectSingle = false; // 仅一个可选项时是否自动选中
	private boolean ready = false;

	// other
	private String separator = "#"; // 分隔符
	private OnChangeListener changeListener;

	public SyBaseSelectViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public SyBaseSelectViewNew(Context context, AttributeSet attrs,boolean showMore) {
		super(context, attrs);
		this.context = context;
		this.showMore = showMore;
		initViews();
	}

	public SyBaseSelectViewNew(Context context) {
		super(context, null);
		this.context = context;
		initViews();
	}

	/**
	 * Runs from every constructor; showClear is still false here, so the arrow shows exactly when
	 * showMore was passed in as true.
	 */
	private void initViews() {
		rootView = inflateLayout();
		titleView = (TextView) rootView.findViewById(R.id.tvTitle);
		contentView = (TextView) rootView.findViewById(R.id.tvContent);
		bottomLine = rootView.findViewById(R.id.bottomLine);
		moreIcon = (ImageView) rootView.findViewById(R.id.ivMore);
		if(showMore && !showClear) {
			moreIcon.setVisibility(View.VISIBLE);
		} else {
			moreIcon.setVisibility(View.GONE);
		}
		
		mustView = rootView.findViewById(R.id.ivMust);
		contentLayout = rootView.findViewById(R.id.llView);
		clearView = rootView.findViewById(R.id.ivClear);
		clearView.setOnClickListener(new SelectViewPrimaryClickListener(this));
		rootView.setOnClickListener(new SelectViewSecondaryClickListener(this));
		contentView.addTextChangedListener(new ContentTextWatcher(this));
		// The inflated layout fills the width and wraps its height.
		addView(rootView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	// 是否单选
	public abstract boolean isSingleSelect();

	/**
	 * Joins selectedIds with commas and drops the trailing one, e.g. ids 1 and 3 give "1,3"; no
	 * ids give an empty string.
	 */
	public String getSelectedIds() {
		String idStr = "";
		Iterator<String> itor = selectedIds.iterator();
		while (itor.hasNext()) {
			idStr += itor.next() + ",";
		}
		if (idStr.endsWith(",")) {
			idStr = idStr.substring(0, idStr.length() - 1);
		}
		return idStr;
	}
	
	@Override
	public void clearValue() {
		// refreshSelection below also produces empty text and ids from the now empty picks, and it
		// notifies the listener with an empty list.
		contentView.setText("");
		selectedIds.clear();
		selectedItems.clear();
		refreshSelection();
	}
	
	/**
	 * Returns the first pick in insertion order, or null when nothing is picked; in a multi-select
	 * view the other picks are ignored.
	 */
	public SelectableOption getSelectedItem() {
		if (selectedItems.size() > 0) {
			return selectedItems.get(0);
		}
		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering stops selection results from reaching a view that has left the window.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	/**
	 * The view's context must be an Activity, because the transition call casts it. Registering
	 * before the page starts lets update catch the ResultEvent that carries this view's returnTo
	 * key.
	 */
	final void openSelectPage() {
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(getContext(), SimpleSelectMultActivity.class);
		// 可选的
		intent.putExtra("list", (Serializable) allItems);

		// 已选的
		intent.putExtra("selected", (Serializable) selectedIds);
		// With no custom title, the page title is the select string followed by the field label.
		if (TextUtils.isEmpty(selectTitle)) {
			intent.putExtra("title", getContext().getString(R.string.select) + getLabel());
		} else {
			intent.putExtra("title", selectTitle);
		}
		intent.putExtra("isSingleSelect", isSingleSelect());
		intent.putExtra("returnTo", returnTo);
		getContext().startActivity(intent);
		((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void autoSelectIfSingle() {
		if (allItems.size() == 1 && autoSelectSingle) {
			selectedItems.clear();
			selectedItems.add(allItems.get(0));
			refreshSelection();
		}
	}

	/**
	 * For each option in allItems, in order, looks for a pick with the same toString text or the
	 * same key. Each match adds the option's key to selectedIds and its text plus the separator to
	 * the display. Example: options A(1), B(2), C(3), picks C and A and separator "#" give ids [1,
	 * 3] and text "A#C". Picks that match no option are not shown, but they stay in selectedItems
	 * and still reach the listener.
	 */
	public void refreshSelection() {

		// The ids are rebuilt from scratch, so values stored by setSelectedIds are replaced here.
		selectedIds.clear();
		String contentStr = "";
		for (int index = 0; allItems != null && index < allItems.size(); index++) {
			boolean has = false;
			Iterator<SelectableOption> iterator = selectedItems.iterator();
			while (iterator.hasNext()) {
				SelectableOption item = iterator.next();
				if (item.toString().equals(allItems.get(index).toString())
						|| allItems.get(index).getKey().equals(item.getKey())) {
					has = true;
					break;
				}
			}
			if (has) {
				selectedIds.add(allItems.get(index).getKey());
				contentStr += allItems.get(index).toString() + separator;
			}
		}
		// Cuts the whole length of the final separator, so separators of several characters are
		// removed completely.
		if (contentStr.endsWith(separator)) {
			contentStr = contentStr.substring(0, contentStr.length() - separator.length());
		}
		contentView.setText(contentStr);
		if (changeListener != null) {
			changeListener.onChanged(selectedItems);
		}
		updateClearVisibility();
	}

	private View inflateLayout() {
		return View.inflate(getContext(), R.layout.sy_base_select_view_layout, null);
	}

	/**
	 * The clear button needs both a non-empty selection and showClear. While it shows, the arrow
	 * keeps its current visibility; otherwise the arrow follows showMore.
	 */
	void updateClearVisibility() {
		if (selectedItems.size() > 0 && showClear) {
			clearView.setVisibility(View.VISIBLE);
		} else {
			if(showMore) {
				moreIcon.setVisibility(View.VISIBLE);
			}else {
				moreIcon.setVisibility(View.GONE);
			}
			clearView.setVisibility(View.GONE);
		}
	}

	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
		updateClearVisibility();
	}
	
	@Override
	public CharSequence getLabel() {
		return titleView.getText();// 标题
	}

	@Override
	public CharSequence getValue() {
		// Text set through setValue or setContent is returned as is, except that one trailing
		// separator is removed.
		String str = contentView.getText().toString();// 已选的内容
		if (str != null && str.endsWith(separator)) {
			str = str.substring(0, str.length() - separator.length());
		}
		return str;
	}

	@Override
	public void setBottomLineStatus(boolean status) {
		bottomLine.setVisibility(status ? View.VISIBLE : View.GONE);
		View bottomLineTwo = rootView.findViewById(R.id.bottomLineTwo);
		if (bottomLineTwo != null) bottomLineTwo.setVisibility(View.GONE);
	}

	public void setContent(String content) {// 内容
		contentView.setText(content);
	}

	public void setContentColor(int color) {// 内容
		contentView.setTextColor(color);
	}

	public void setContentSize(float size) {// 内容字体大小
		contentView.setTextSize(size);
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
        if (enable) {
        	moreIcon.setVisibility(VISIBLE);
        } else {
            rootView.setEnabled(false);
            rootView.setClickable(false);
            moreIcon.setVisibility(INVISIBLE);
		}
	}

	public void setHint(String hint) {// 设置内容提示
		contentView.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence aValue) {
		titleView.setText(aValue);
	}

	public void setLabelWidth(float labelTextSize) {
		ViewGroup.LayoutParams lp = titleView.getLayoutParams();
		lp.width = StringUtils.widthToPx(getContext(), labelTextSize);
		titleView.setLayoutParams(lp);
	}

	@Override
	public void setMustinput(String value) {
		// The mark is only ever shown here; any value other than "1" leaves its current
		// visibility.
		super.setMustinput(value);
		if ("1".equals(value)) {
			mustView.setVisibility(View.VISIBLE);
		}
	}

	public void setOnChangeListener(OnChangeListener listener) {
		changeListener = listener;
	}

	@Override
	public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		// All four arguments are taken as dp and converted to pixels. Left padding goes on the
		// whole row, right padding on the content area, and top and bottom padding on both text
		// views.
		int left = StringUtils.dpToPx(getContext(), paddingLeft);
		int top = StringUtils.dpToPx(getContext(), paddingTop);
		int right = StringUtils.dpToPx(getContext(), paddingRight);
		int bottom = StringUtils.dpToPx(getContext(), paddingBottom);

		titleView.setPadding(0, top, 0, bottom);
		contentView.setPadding(0, top, 0, bottom);
		rootView.setPadding(left, 0, 0, 0);
		contentLayout.setPadding(0, 0, right, 0);
	}

	// 设置下拉标题
	public void setSelectTitle(String s) {
		selectTitle = s;
	}

	// 内容赋值
	public void setSelectedIds(String ids) {
		// A null argument leaves the ids unchanged, and an empty string yields one empty id. Only
		// selectedIds changes here; the picks and the text stay as they are until the next
		// refresh.
		if (ids != null) {
			String[] keys = ids.split(",");
			selectedIds.clear();
			selectedIds.addAll(Arrays.asList(keys));
		}
	}

	/**
	 * A null item clears the selection.
	 */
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

	// 设置分隔符
	public void setSeparate(String sep) {
		// Null or empty separators are ignored, so "#" is kept; a new value takes effect at the
		// next refreshSelection.
		if (!TextUtils.isEmpty(sep)) {
			separator = sep;
		}
	}

	// 设置是否显示清除按钮
	public void setShowClear(boolean show) {
		showClear = show;
	}

	// 标题赋值
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleSize(float titleTextSize) {
		titleView.setTextSize(titleTextSize);
	}

	// 自定更新方法
	@Override
	public void setValue(String aValue) {
		contentView.setText(aValue);
	}

	// 设置可选项
	public void setValueItems(List<? extends SelectableOption> items) {
		// Replaces the options without recomputing the text or the ids; a null list leaves no
		// options.
		allItems.clear();
		if (items != null) {
			allItems.addAll(items);
			autoSelectIfSingle();

		}
	}

	@Override
	public void setViewIgnore(boolean ignore) {
		if (ignore) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Acts only on a ResultEvent whose key equals this view's returnTo and whose value is a
		// List. The view unregisters on the first match, so openSelectPage must run again before
		// another result is taken.
		if (data != null && data instanceof ResultEvent && returnTo.equals(((ResultEvent) data).key)
				&& ((ResultEvent) data).value instanceof List) {
			// The list's elements are not checked and are treated as SelectableOption.
			List<SelectableOption> list = (List<SelectableOption>) ((ResultEvent) data).value;
			EventCenter.getInstance().deleteObserver(this);
			selectedItems.clear();
			if (list != null) {
				selectedItems.addAll(list);
			}
			refreshSelection();
		}
	}

	public static interface OnChangeListener {
		void onChanged(List<SelectableOption> selected);
	}
}
