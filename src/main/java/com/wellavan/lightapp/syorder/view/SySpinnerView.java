/*
 * Single-choice picker row. A click opens SimpleSelectMultActivity with the options, the selected
 * ids and instanceId as returnTo, after registering this view with EventCenter. update accepts the
 * ResultEvent whose key matches instanceId, unregisters the view and copies the returned list into
 * selectedItems. refreshDisplayAndNotify rebuilds selectedIds and the joined display text from
 * selectedItems, then optionally calls the change listener. setValueItems can auto-select the
 * first option when its flags are on.
 */
package com.wellavan.lightapp.syorder.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

public class SySpinnerView extends LinearLayout implements Observer {
	// 界面
	private TextView valueText;
	private View rootView;

	// 上下文
	private Context context;

	/**
	 * Random per instance and sent as returnTo, so update ignores results meant for other
	 * spinners.
	 */
	public final String instanceId = UUID.randomUUID().toString();

	// 选择项
	private List<SelectableOption> valueItems = new ArrayList<SelectableOption>();
	private List<SelectableOption> selectedItems = new ArrayList<SelectableOption>();
	/**
	 * Rebuilt from selectedItems on every refresh; setSelectedIds sets it directly without
	 * touching selectedItems.
	 */
	private List<String> selectedIds = new ArrayList<String>();

	// 只有一个选项时自动选中
	private boolean singleItemAutoSelect = false;
	// 默认选中第一条
	private boolean firstItemAutoSelect = false;
	
	/**
	 * When empty, the content hint is used as the selection screen's title.
	 */
	private String selectTitle = "";
	
	private String separator = ",";

	private SpinnerChangeListener changeListener;

	/**
	 * Runs only when there is exactly one option and the flag is on, and it notifies the change
	 * listener.
	 */
	private void autoSelectSingle() {
		if (valueItems.size() == 1 && singleItemAutoSelect) {
			selectedItems.clear();
			selectedItems.add(valueItems.get(0));
			refreshDisplay();
		}
	}
	
	private void autoSelectFirst() {
		if (valueItems.size() > 0 && firstItemAutoSelect) {
			selectedItems.clear();
			selectedItems.add(valueItems.get(0));
			refreshDisplay();
		}
	}
	
	private View inflateLayout() {
		return View.inflate(getContext(), R.layout.sy_spinner_view_layout, null);
	}

	public SySpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SySpinnerView(Context context) {
		super(context, null);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// 界面布局初始化
		rootView = inflateLayout();
		valueText = (TextView) rootView.findViewById(R.id.tvContent);
		rootView.setOnClickListener(new SpinnerClickListener(this));
		addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/***
	 * 跳转到Select活动
	 */
	final void openSelectActivity() {
		// 注册监听回调
		EventCenter.getInstance().addObserver(this);

		// 跳转到选择界面
		Intent intent = new Intent(this.getContext(), SimpleSelectMultActivity.class);

		// The options travel as Serializable extras, so each option must be serializable for the
		// Intent to carry them.
		intent.putExtra("list", (Serializable) valueItems);
		intent.putExtra("selected", (Serializable) selectedIds);
		if(TextUtils.isEmpty(selectTitle)){
			CharSequence title = valueText.getHint();
			intent.putExtra("title", title);
		}else{
			intent.putExtra("title", selectTitle);
		}
		// 单选！
		intent.putExtra("isSingleSelect", true);
		intent.putExtra("returnTo", instanceId);

		// The context must be an Activity, because the next line casts it to set the transition.
		this.getContext().startActivity(intent);
		((Activity) this.getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 刷新显示，获取选择后结果。
	 */
	public void refreshDisplay() {
		refreshDisplayAndNotify(true);
	}

	/**
	 * Example: options A and B with separator "," build "A,B,", and the trailing separator is cut
	 * to give "A,B". An empty selection shows "" and still notifies with an empty list when notify
	 * is true.
	 */
	public void refreshDisplayAndNotify(boolean notify) {
		// 获取选择结果名称
		String value = "";
		selectedIds.clear();

		for (SelectableOption option : selectedItems) {
			selectedIds.add(option.getKey());
			value += option.toString() + this.separator;
		}

		if (value.endsWith(this.separator)) {
			value = value.substring(0, value.length() - this.separator.length());
		}

		valueText.setText(value);

		// 更新完成后，调用回调。
		if (changeListener != null && notify) {
			changeListener.onChanged(selectedItems);
		}
	}

	/*** 控件移除时 */
	@Override
	protected void onDetachedFromWindow() {
		// 删除监听回调
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}
	
	public void setContent(String value) {
		valueText.setText(value);
	}
	
	public void setContentColor(int color) {
		valueText.setTextColor(color);
	}
	
	public void setContentSize(float value) {
		valueText.setTextSize(value);
	}
	
	public void setHint(String value) {
		valueText.setHint(value);
	}
	
	public void setOnChangeListener(SpinnerChangeListener l) {
		changeListener = l;
	}
	
	/**
	 *	选择页面的标题
	 * @param value
	 */
	public void setSelectTitle(String value){
		selectTitle = value;
	}

	/**
	 * Always splits on ",", whatever the display separator. Example: "3,7" gives ["3","7"]. The
	 * next refresh overwrites these ids from selectedItems.
	 */
	public void setSelectedIds(String ids) {
		if (ids != null) {
			String[] items = ids.split(",");
			selectedIds.clear();
			selectedIds.addAll(Arrays.asList(items));
		}
	}
	
	public void setSelectedItem(SelectableOption item) {
		setSelectedItem(item, true);
	}
	
	/**
	 * A null item clears the selection; fireEvent decides whether the change listener is called.
	 */
	public void setSelectedItem(SelectableOption item, boolean fireEvent) {
		selectedItems.clear();
		if (item != null) {
			selectedItems.add(item);
		}
		
		refreshDisplayAndNotify(fireEvent);
	}
	
	public void setSeparate(String value) {
		// Empty or null values are ignored, keeping the current separator.
		if(!TextUtils.isEmpty(value))
			this.separator = value;
	}
	
	/**
	 * A null list clears the options but keeps the current selection. With both auto flags on and
	 * one option, the item is selected twice and the listener is notified twice.
	 */
	public void setValueItems(List<? extends SelectableOption> items) {
		valueItems.clear();

		if (items != null) {
			valueItems.addAll(items);
			autoSelectSingle();	// 如果只有一个
			autoSelectFirst();	// 如果开启，选中第一个
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object o) {
		if (o == null) {
			return;
		}

		if (o instanceof ResultEvent) {
			if (instanceId.equals(((ResultEvent) o).key)) {
				// Only List data is handled; any other data leaves this view registered.
				if (((ResultEvent) o).data instanceof List) {
					List<SelectableOption> selectedList = (List<SelectableOption>) ((ResultEvent) o).data;
					// 删除监听回调
					EventCenter.getInstance().deleteObserver(this);

					selectedItems.clear();
					
					if(selectedList !=null) {
						selectedItems.addAll(selectedList);
					}
					refreshDisplay();
				}
			}
		}
	}
	
	public static interface SpinnerChangeListener {
		public void onChanged(List<SelectableOption> result);
	}
}
