/*
 * A generic picker over SelectableOption items passed in the "list" extra, with already chosen
 * keys in "selected". buildList adds one row per item: a text and, for selectable items, a check
 * box the user cannot click directly. Tapping a row toggles its box, and onCheckedChanged keeps
 * selectedItems and the OK count in step. In single-select mode a tap replaces the selection and
 * returns at once; otherwise OK returns. returnSelection sends the choice in the "data" extra and,
 * when a "returnTo" key was given, also posts it to EventCenter as a ResultEvent.
 */
package com.welmerex.dailyreport;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleSelectMultActivity extends WqBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	/**
	 * Keys, from getKey, of the pre-chosen options; onCreate guarantees it is never null.
	 */
	private List selected;
	private List items;
	private LinearLayout listContainer;
	private Button okButton;
	/**
	 * What is returned: filled with pre-selected options as rows are built, and replaced with
	 * selectedItems in returnSelection.
	 */
	private List resultItems = new ArrayList();

	StateListDrawable pressedBackground;
	LinearLayout.LayoutParams itemParams;
	LinearLayout.LayoutParams dividerParams;
	LinearLayout.LayoutParams lineParams;
	LinearLayout.LayoutParams weightParams;
	LinearLayout.LayoutParams checkParams;

	/**
	 * Current selection, kept in step with the check boxes; adds skip options already present.
	 */
	private List selectedItems = new ArrayList();
	public boolean singleSelect = false;
	private String returnKey = "";// 返回key

	private LinearLayout createItemRow(String str, SelectableOption tag) {
		// The shorter overloads wire this activity as both listeners and ask for a check box.
		return createItemRow(str, tag, this, this);
	}

	private LinearLayout createItemRow(String str, SelectableOption tag, View.OnClickListener onClick, CompoundButton.OnCheckedChangeListener onCheckedChanged) {
		return createItemRow(str, tag, true, onClick, onCheckedChanged);
	}

	/**
	 * weightParams and checkParams must already exist; buildList creates them before adding any
	 * row.
	 */
	private LinearLayout createItemRow(String str, SelectableOption tag, boolean needCheck, View.OnClickListener onClick, CompoundButton.OnCheckedChangeListener onCheckedChanged) {
		// Each row gets its own state list: #EEEEEE while pressed, white otherwise.
		pressedBackground = new StateListDrawable();
		pressedBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#EEEEEE")));
		pressedBackground.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.WHITE));
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.HORIZONTAL);
		box.setBackgroundDrawable(pressedBackground);
		box.setOnClickListener(onClick);
		box.setGravity(Gravity.CENTER_VERTICAL);
		box.setMinimumHeight(DisplayUtils.dip2px(this, 50));
		box.setPadding(DisplayUtils.dip2px(this, 12), 0, DisplayUtils.dip2px(this, 12), 0);
		// The option is the tag of both the row and its check box; onClick and onCheckedChanged
		// read it back from there.
		box.setTag(tag);

		TextView text = new TextView(this);
		if (tag.isSelectable()) {
			text.setTextColor(Color.parseColor("#1a1a1a"));
		} else {
			text.setTextColor(Color.parseColor("#808080"));
		}
		text.setBackgroundColor(Color.TRANSPARENT);
		text.setTextSize(16);
		text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		text.setText(str);
		box.addView(text, weightParams);

		// Unselectable options get grey text and no check box, so their row holds only the text.
		if (needCheck && tag.isSelectable()) {
			CheckBox check = new CheckBox(this, null, R.attr.dailyCheckboxStyle);
			// Not clickable itself, so only a tap on the row, through onClick, changes it.
			check.setClickable(false);
			check.setBackgroundColor(Color.TRANSPARENT);
			check.setTag(tag);
			// The box is checked before its listener is attached, so pre-selection does not reach
			// onCheckedChanged. Instead the option is added to both lists here, without
			// duplicates.
			if (selected.contains(tag.getKey())) {
				check.setChecked(true);
				if (!resultItems.contains(tag)) {
					resultItems.add(tag);
				}
				if (!selectedItems.contains(tag)) {
					selectedItems.add(tag);
				}
			}
			check.setOnCheckedChangeListener(onCheckedChanged);
			box.addView(check, checkParams);
		}
		return box;
	}

	private void buildList() {
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSelection();
			}
		});
		// 单选不需要显示确认按钮
		if (singleSelect) {
			okButton.setVisibility(View.GONE);
		}
		ScrollView scrollView = new ScrollView(this);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DisplayUtils.dip2px(this, 0.4f));
		dividerParams.leftMargin = DisplayUtils.dip2px(this, 12);
		lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DisplayUtils.dip2px(this, 1));
		// Width 0 with weight 1, set below, lets the text fill the width left of the 20dp check
		// box.
		weightParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.FILL_PARENT);
		checkParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(this, 20),
				DisplayUtils.dip2px(this, 20));
		listContainer = new LinearLayout(this);
		listContainer.setOrientation(LinearLayout.VERTICAL);

		weightParams.weight = 1;
		if (items != null) {
			for (int i = 0; i < items.size(); ++i) {
				listContainer.addView(createItemRow(((SelectableOption) items.get(i)).toString(),
						(SelectableOption) items.get(i)), itemParams);
				// Each row is followed by a 0.4dp #e0e0e0 divider, indented 12dp from the left.
				View view = new View(this);
				view.setBackgroundColor(Color.parseColor("#e0e0e0"));
				listContainer.addView(view, dividerParams);
			}
		} else {
			ToastUtil.show(this, getString(R.string.no_data1));
		}
		scrollView.addView(listContainer);
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		container.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void showTitle(String string) {
		TextView tv = (TextView) findViewById(R.id.cuslogin_header_title);
		if (tv != null) {
			tv.setText(string);
		}
	}

	final void returnSelection() {
		Intent data = new Intent();
		resultItems.clear();
		resultItems.addAll(selectedItems);
		data.putExtra("data", (Serializable) resultItems);
		back(data);
	}

	/**
	 * With data, the result code is the first item's getType() when non-zero, else RESULT_OK; a
	 * first item of type 3 gives setResult(3, data). back() passes null, which sets no result but
	 * still posts the event with whatever resultItems holds.
	 */
	private void back(Intent data) {
		// 已经返回用户选择后，回退到上一个界面
		if (data != null) {
			// The size check keeps get(0) off an empty list.
			if (items.size() > 0 && ((SelectableOption) items.get(0)).getType() != 0) {
				setResult(((SelectableOption) items.get(0)).getType(), data);
			} else {
				setResult(RESULT_OK, data);
			}
		}
		// 将项目对象选择后的回调通知出去
		if (!TextUtils.isEmpty(returnKey)) {
			ResultEvent event = new ResultEvent();
			event.returnTo = returnKey;
			event.data = resultItems;
			EventCenter.getInstance().notifyObservers(event);
		}
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * With 3 selected the label reads the ok text followed by "(3)"; with none it shows the plain
	 * text on the no-data background.
	 */
	private void updateOkButton() {
		if (selectedItems.size() == 0) {
			okButton.setText(getString(R.string.ok));
			okButton.setTextColor(Color.parseColor("#999999"));
			okButton.setBackgroundResource(R.drawable.daily_btn_no_data);
		} else {
			okButton.setText(getString(R.string.ok)+"(" + selectedItems.size() + ")");
			okButton.setTextColor(Color.WHITE);
			okButton.setBackgroundResource(R.drawable.daily_btn_ok);
		}
	}

	public void HeadOnClick(View v) {
		switch (v.getId()) {
		case R.id.cuslogin_header_left:
			back();
			break;
		}
	}

	@Override
	public void back() {
		back(null);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// In single-select mode the list is emptied first, so only the newest checked option
		// remains.
		if (singleSelect) {
			selectedItems.clear();
		}
		if (isChecked) {
			if (!selectedItems.contains((SelectableOption) (buttonView.getTag()))) {
				selectedItems.add((SelectableOption) (buttonView.getTag()));
			}
		} else {
			selectedItems.remove((SelectableOption) buttonView.getTag());
		}
		boolean allChecked = true;
		for (int i = 0; i < listContainer.getChildCount(); ++i) {
			if (listContainer.getChildAt(i).getTag() != null && ((SelectableOption) listContainer.getChildAt(i).getTag()).isSelectable()) {
				CheckBox check = (CheckBox) ((LinearLayout) listContainer.getChildAt(i)).getChildAt(1);
				allChecked = allChecked&&check.isChecked();
			}
		}
		updateOkButton();
	}

	@Override
	public void onClick(View v) {
		// Only selectable rows react; the others have no check box at child index 1.
		if (((SelectableOption) v.getTag()).isSelectable()) {
			LinearLayout box = ((LinearLayout) v);// 第一个是textview
			CheckBox check = (CheckBox) box.getChildAt(1);// 第二个是checkBox
			if (singleSelect) {
				// 单选界面，点击则直接选中并返回
				selected.clear();
				check.setChecked(true);
				selected.add(((SelectableOption) check.getTag()).getKey());
				listContainer.removeAllViews();
				for (int i = 0; i < items.size(); ++i) {
					listContainer.addView(createItemRow(((SelectableOption) items.get(i)).toString(),
							(SelectableOption) items.get(i)), itemParams);
					View view = new View(this);
					view.setBackgroundColor(Color.parseColor("#e0e0e0"));
					listContainer.addView(view, dividerParams);
				}
				returnSelection();
			} else {
				// Toggles the box; its listener then updates selectedItems and the OK button.
				check.setChecked(check.isChecked()?false:true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.simple_select_mult_activity);
		// Both extras are optional; a missing "selected" or "list" becomes an empty list.
		if (getIntent().getSerializableExtra("selected") != null) {
			selected = (List<String>) getIntent().getSerializableExtra("selected");
		}
		if (selected == null) {
			selected = new ArrayList();
		}
		if (getIntent().getSerializableExtra("list") != null) {
			items = (List<SelectableOption>) getIntent().getSerializableExtra("list");
		}
		if (items == null) {
			items = new ArrayList();
		}
		returnKey = getIntent().getStringExtra("returnTo");
		// Must be read before buildList, which hides the OK button for single-select mode.
		singleSelect = getIntent().getBooleanExtra("isSingleSelect", false);
		showTitle(getIntent().getStringExtra("title"));
		buildList();
		// Shows the count of options pre-selected while the rows were built.
		updateOkButton();
	}
}
