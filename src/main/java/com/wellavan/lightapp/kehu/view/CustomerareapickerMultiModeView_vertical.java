/*
 * A form field for choosing several areas. Tapping the row opens CMCustViewAreaMulModeActivity,
 * and the outcome arrives as a ResultEvent on EventCenter whose key matches returnToId. The
 * returned Intent is read only for a selectback flag; the chosen items are taken from the public
 * static selectedItems list, and setSelectedItem joins their names and ids with commas for the
 * text and the value. Because selectedItems and selectedMap are static, every instance shares
 * them, and constructing or clearing any instance replaces them with empty collections.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.lightapp.kehu.CMCustViewAreaMulModeActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 片区选择控件(多选)
 */
public class CustomerareapickerMultiModeView_vertical extends CMCustomView
		implements Observer {
	private Context context;
	public static boolean pending = false;
	private ImageView arrowView;
	private TextView labelView;
	private TextView inputView;
	private View mustMark;
	private View bottomLine;
	private String value = "";
	public static ArrayList<CMFilterItem> selectedItems;// 记录出临时的选择；
	public static HashMap<String, String> selectedMap;// 记录出临时的选择；
	/** Ids of the areas chosen on the picker screen, handed back with selectedItems. */
	public static HashMap<String, String> selectedAreaIds;
	/** Choosing an area also chooses the areas under it. */
	public static boolean cascadeEnabled = true;

	private boolean windowMode;
	boolean hasValue = false;
	private boolean editable = true;
	private String leafCheckOnly = "";
	private String showSelect = "";

	/**
	 * Set by casting the constructor's context, so this view must be inflated with an Activity;
	 * openSelector launches from it.
	 */
	private Activity activity;
	/**
	 * 选择器选择调用选择界面触发方法
	 */
	final void openSelector() {
		

		// CMCustomView 监听选择结果返回事件
		EventCenter.getInstance().addObserver(this);
		// Every call opens the screen, with no guard against quick repeated taps.
		Intent intent = new Intent(activity,
				CMCustViewAreaMulModeActivity.class);
		intent.putExtra("isLeafCheckOnly", leafCheckOnly);
		intent.putExtra("isShowSelect", showSelect);
		intent.putExtra("windowMode", windowMode);
		// The title is the label with the localized select string appended directly, with no
		// separator.
		intent.putExtra("title",
				getLabel() + getResources().getString(R.string.select));
		intent.putExtra("returnTo", returnToId);

		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public String getDisplayText() {
		return inputView.getText().toString();
	}

	public CustomerareapickerMultiModeView_vertical(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activity = (Activity) context ;
		// Starting a new instance resets the shared static selection, so creating a second picker
		// drops what the first one held.
		selectedItems = new ArrayList<CMFilterItem>();// 记录出临时的选择；
		selectedMap = new HashMap<String, String>();// 记录出临时的选择；

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical,
				this);

		mustMark = this.findViewById(R.id.ivMust);
		bottomLine = this.findViewById(R.id.bottomLine);
		inputView = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_inputtext);
		inputView
				.setHint(this.context.getString(R.string.pleaseSelect));
		((LinearLayout) this.findViewById(R.id.custview_id_supercmpicker_filed))
				.setOnClickListener(new AreaPickerMultiClickListener(this));

		// reset
		arrowView = (ImageView) this
				.findViewById(R.id.custview_id_supercmpicker_img);
		arrowView.setOnClickListener(new AreaPickerMultiResetListener(this));
		labelView = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_label);
	}

	@Override
	public CharSequence getLabel() {
		return labelView.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return value;
	}

	@Override
	public void clear() {
		// New collections are assigned rather than emptied, so a list passed earlier to
		// setSelectedItem keeps its contents for any other code that still refers to it.
		selectedItems = new ArrayList<CMFilterItem>();// 记录出临时的选择；
		selectedMap = new HashMap<String, String>();// 记录出临时的选择；
		setDisplayValue("");
		setValue("");
	}

	private void onSelectResult(Context context, Intent intent) {
		// A result with selectback true applies whatever selectedItems holds at that moment; a
		// null intent or a false flag clears the field and the shared selection.
		if ((intent != null)
				&& intent.getBooleanExtra("selectback", false)) {
			setSelectedItem(selectedItems);
		}else{
			clear();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean status) {
		bottomLine.setVisibility(status ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setDisplayValue(String displayValue) {
		// Null and empty text are handled alike: the arrow icon returns and the text becomes
		// empty.
		if ((null == displayValue) || (displayValue.length() <= 0)) {
			hasValue = false;
			arrowView
					.setImageResource(R.drawable.arrow_right);
			inputView.setText("");
		} else {
			hasValue = true;
			arrowView
					.setImageResource(R.drawable.edittext_delete);
			inputView.setText(displayValue);
		}
	}

	@Override
	public void setEdit(boolean editable) {
		this.editable = editable;
		inputView.setEnabled(editable);
		inputView.setFocusable(editable);
		findViewById(R.id.custview_id_supercmpicker_filed).setEnabled(editable);
		// Only the disabling case changes anything here beyond the enabled state: placeholder text
		// equal to pleaseSelect is cleared, and the arrow and required mark are hidden.
		if (!editable) {
			String currentValue = inputView.getText().toString();
			if (context.getString(
							R.string.pleaseSelect).equals(currentValue)
					|| currentValue == null) {
				inputView.setText(null);
			}
			arrowView.setVisibility(View.GONE);
			mustMark.setVisibility(View.INVISIBLE);
		}
	}

	public void setHint(String hint) {
		inputView.setHint(hint);
	}

	public void setIsShowSelect(String value) {
		this.showSelect = value;
	}

	@Override
	public void setLabel(CharSequence label) {
		labelView.setText(label);
	}

	/**
	 * 设置是否只能选择末级
	 */
	public void setLeafNodeOnly(String value) {
		this.leafCheckOnly = value;
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		if ("1".equals(mustinput) && editable) {
			mustMark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置已选片区，显示名称与值均以逗号隔开
	 * 
	 * @param values
	 */
	public void setSelectedItem(ArrayList<CMFilterItem> values) {
		// The list becomes the shared selectedItems before it is checked, and a null or empty list
		// ends in clear. Example: two items with parent names North and South and ids 7 and 9 give
		// the text North,South and the value 7,9.
		selectedItems = values;
		if ((null != values) && (values.size() > 0)) {
			String names = "";
			String ids = "";
			// The first item starts both strings and each later one is appended after a comma, so
			// neither string gets a leading or trailing comma.
			for (int i = 0; i < values.size(); i++) {
				if (i == 0) {
					names = values.get(i).getParentNames();
					ids = values.get(i).getId();
				} else {
					names = names + "," + values.get(i).getParentNames();
					ids = ids + "," + values.get(i).getId();
				}
			}
			setDisplayValue(names);
			setValue(ids);
		} else {
			clear();
		}
	}

	/**
	 * 单选时字符串；多选时逗号隔开；
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void setViewIgnore(boolean isIgnore) {
		if (isIgnore)
			this.setVisibility(View.GONE);
		else
			this.setVisibility(View.VISIBLE);
	}

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}

	@Override
	public void update(Observable observable, Object data) {

		if ((data != null)) {
			if ((data instanceof ResultEvent)
					&& returnToId
							.equals(((ResultEvent) data).key)

					&& (((ResultEvent) data).data instanceof Intent)) {
				Intent intent = (Intent) ((ResultEvent) data).data;
				// The observer is removed before the result is handled, so each opening delivers
				// at most one result.
				EventCenter.getInstance().deleteObserver(this);
				onSelectResult(context, intent);
			}
		}
	}

}
