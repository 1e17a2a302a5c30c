/*
 * Horizontal multi-select field whose items list is the single source of the current selection.
 * Every change to items goes through refreshView, which derives the displayed names, the
 * comma-joined selectedIds, the text color, the arrow icon and hasValue, and reports the new count
 * to the size listener. Subclasses supply each item's id and name and the two fetch methods.
 * subscribe and subscribeAndFetch register with EventCenter before fetching. update accepts an
 * ArrayList sent to this view's uuid, unsubscribes and replaces the items.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * 横排方式多选view
 */
public abstract class BaseSelectMultViewH extends CMCustomView implements Observer {

	private TextView inputText;
	LinearLayout customerLayout;
	private ImageView mustIcon;
	private TextView labelText;
	private HSelectDialogListener dialogListener;
	private HSizeChangeListener sizeChangeListener;
	private View bottomLine;
	private OnClickListener clickListener;
	boolean edit = true;
	List items = new ArrayList();
	private String dialogTitle = null;
	private String selectedIds;
	private String enableIds;
	/**
	 * Random per instance, so an event targeted at it reaches only this view even when several
	 * such fields share EventCenter.
	 */
	public final String uuid = UUID.randomUUID().toString();
	public boolean windowMode;
	private ImageView arrowIcon;
	/**
	 * True exactly when refreshView found at least one item.
	 */
	boolean hasValue = false;//是否有数据

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}

	public BaseSelectMultViewH(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View view = View.inflate(getContext(), R.layout.cm_layout_custview_supercmpickerview, null);
		addView(view);
		initClickListener();
		mustIcon = (ImageView) view.findViewById(R.id.ivMust);
		customerLayout = (LinearLayout) view.findViewById(R.id.custview_id_supercmpicker_filed);
		labelText = (TextView) view.findViewById(R.id.custview_id_supercmpicker_label);
		inputText = (TextView) view.findViewById(R.id.custview_id_supercmpicker_inputtext);
		customerLayout.setOnClickListener(new HFieldClickListener(this));

		bottomLine = view.findViewById(R.id.bottomLine);

		// Looked up on this view after the inflated layout was added, so it resolves inside that
		// layout.
		arrowIcon = (ImageView) findViewById(R.id.custview_id_supercmpicker_img);
		arrowIcon.setOnClickListener(new HIconClickListener(this));

		// Runs with items still empty, so no abstract getter is called during construction and the
		// field starts in the empty, gray state.
		refreshView();
	}

	public abstract String getItemId(Object item);

	/**
	 * Appends without removing duplicates; a null list changes nothing and skips the refresh.
	 */
	public void addItems(List ids) {
		if (ids != null) {
			items.addAll(ids);
			refreshView();
		}
	}

	public abstract String getItemName(Object item);

	@Override
	public CharSequence getLabel() {
		return labelText.getText();
	}

	/**
	 * Returns the live list, so callers that change it must call refreshView to bring the text and
	 * ids up to date.
	 */
	public List getItems() {
		return items;
	}

	/**
	 * Overwrites selectedIds from items, so a value given to setSelectedIds lasts only until the
	 * next refresh; for items named A,B with ids 1,2 the text becomes "A,B" and selectedIds "1,2".
	 */
	public void refreshView() {

		selectedIds = "";
		String name = "";
		for (int i = 0; i < items.size(); i++) {
			name += getItemName(items.get(i)) + ",";
			selectedIds += getItemId(items.get(i)) + ",";
		}
		if (name.length() > 0) {
			name = name.substring(0, name.length() - 1);
			inputText.setTextColor(Color.parseColor("#1a1a1a"));
			hasValue = true;
			// With a value, the arrow icon switches to a delete image; with none it goes back to
			// the right arrow.
			arrowIcon.setImageResource(R.drawable.edittext_delete);
		} else {
			inputText.setTextColor(Color.parseColor("#cccccc"));
			hasValue = false;
			arrowIcon.setImageResource(R.drawable.arrow_right);
		}
		inputText.setText(name);

		if (selectedIds != null && selectedIds.endsWith(",")) {
			selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
		}

		if (sizeChangeListener != null) {
			sizeChangeListener.onSizeChanged(items.size());
		}
	}

	/**
	 * 清空所有项，刷新页面
	 */
	public void clear() {
		items.clear();
		refreshView();
	}

	public abstract void fetchDefaultData();

	public abstract void fetchData();

	/**
	 * 反订阅
	 */
	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(BaseSelectMultViewH.this);
		super.onDetachedFromWindow();
	}

	/**
	 * 订阅
	 */
	final void subscribe() {
		// Registration comes first so a result posted by fetchDefaultData is not missed.
		EventCenter.getInstance().addObserver(BaseSelectMultViewH.this);
		fetchDefaultData();
	}

	@Override
	public void setBottomLineStatus(boolean b) {
		if (b) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}
	}

	/**
	 * @param edit 是否可编辑
	 */
	@Override
	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	/**
	 * 订阅并加载数据
	 */
	final void subscribeAndFetch() {
		EventCenter.getInstance().addObserver(BaseSelectMultViewH.this);
		fetchData();
	}

	public String getEnableIds() {
		return enableIds;
	}

	public void setEnableIds(String enableIds) {
		this.enableIds = enableIds;
	}

	public void setHint(CharSequence hint) {
		inputText.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence t) {
		labelText.setText(t);
	}

	public void setList(List list) {
		if (list != null) {
			items.clear();
			items.addAll(list);
			refreshView();
		}
	}

	@Override
	public void setMustinput(String canHidden) {
		super.setMustinput(canHidden);
		if ("1".equals(canHidden) && edit) {
			mustIcon.setVisibility(View.VISIBLE);
		} else {
			mustIcon.setVisibility(View.GONE);
		}
	}

	public void setOnSelectClickDialog(String string, HSelectDialogListener listener) {
		this.dialogListener = listener;
		this.dialogTitle = string;
	}

	public void setOnSizeChange(HSizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}

	/**
	 * 设置已选项并刷新
	 */
	private void setItems(List employee) {

		// A null list leaves the items as they were but still refreshes the view.
		if (employee != null) {
			if (items != null) {
				items.clear();
				items.addAll(employee);
			}
		}

		refreshView();
	}

	/**
	 * 设置已选择的ID
	 *
	 * @param selectedIds 逗号分隔的ID列表
	 */
	public void setSelectedIds(String selectedIds) {
		// Trims only one trailing comma, so "1,2," becomes "1,2"; null is ignored and the old
		// value stays.
		if (selectedIds != null) {
			this.selectedIds = selectedIds;
			if (this.selectedIds != null && this.selectedIds.endsWith(",")) {
				this.selectedIds = this.selectedIds.substring(0, this.selectedIds.length() - 1);
			}
		}
	}

	/**
	 *
	 * @return 已选择的ID，以","分隔
	 */
	public String getSelectedIds() {
		return selectedIds;
	}

	private void initClickListener() {
		clickListener = new HItemClickListener(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Re-enables the field on every notification, including events meant for other views.
		customerLayout.setEnabled(true);
		if (data != null && data instanceof EventMessage && uuid.equals(((EventMessage) data).target)) {
			if (((EventMessage) data).data instanceof ArrayList) {
				ArrayList items = (ArrayList) ((EventMessage) data).data;
				// Removes the observer first, so a later fetch must subscribe again to receive
				// data.
				EventCenter.getInstance().deleteObserver(BaseSelectMultViewH.this);
				setItems(items);
			}
		}
	}

	@Override
	public void reset() {
		clear();
	}

}
