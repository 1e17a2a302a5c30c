/*
 * Shows a label and the separator-joined texts of the chosen options, and gets new choices from
 * SimpleSelectMultActivity through EventCenter, matched by fieldKey. refreshSelection rebuilds
 * selectedIds and the shown text from valueItems and selectedItems, then notifies the change
 * listener, runs notifySelectEnd and resets the icons. The first setSelectedItem or
 * setSelectedItems call after construction fixes initialItems as the baseline for isModified. For
 * single-select fields, update compares the old and new texts to fire the modify listener.
 * getValue returns either the shown text or the comma-joined keys, depending on useItemsText.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.kehu.view.ActionCallback;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseSelectViewNew_vertical extends CMCustomView implements Observer {
	
	public interface OnClickListener {
		/**点击事件*/
		public void onClick();
	}
	
	/** 点击事件（另一个名字） */
	public interface OnClickListener_vertical extends OnClickListener {
	}
	
	public interface OnChangeListener {
		/**可能是取消选择*/
		public void onChanged(List<SelectableOption> selected);
	}

	/**
	 * Fires only from update, for single-select fields, when the comma-joined texts of the old and
	 * new selection differ; setSelectedItems calls never trigger it.
	 */
	public interface OnSelectModifyListener {
		/**
		 * 确认选择项时若与之前的选择项不同，则执行onModify事件
		 */
		public void onModify(List<SelectableOption> selected);
	}
	
	
	OnClickListener clickListener;
	
	ImageView moreView;
	private TextView titleView;
	private TextView contentView;
	private View container;
	private View bottomLine;
	private View clearView;
	private View mustView;
	
	private OnChangeListener changeListener;	//选择变化时的回调
	private OnSelectModifyListener modifyListener;	//选择项修改时的回调
	/**
	 * Run by notifySelectEnd after every refreshSelection, so it also fires on clearValue,
	 * setSelectedItems and auto-select, and only while relatedKey is empty.
	 */
	private ActionCallback selectEndCallback;
	
	
	/**
	 * 所有可被选择的项
	 */
	private List<SelectableOption> valueItems = new ArrayList<SelectableOption>();
	
	
	/**已选择的可选项的列表*/
	private List<SelectableOption> selectedItems = new ArrayList<SelectableOption>();
	/**保存最初始的选择项*/
	private List<SelectableOption> initialItems = new ArrayList<SelectableOption>();
	/**
	 * Keys of selected options in valueItems order; each refreshSelection rebuilds it, so
	 * setSelectedIds values last only until the next refresh.
	 */
	private List<String> selectedIds = new ArrayList<String>();

	/**选择界面标题*/
	private String selectTitle = "";


	/**显示清除按钮标志*/
	boolean showClear = false;
	/**显示‘更多’标识*/
	private boolean showMore = false;	//默认不显示“更多”标识
	/**
	 * 当只有一个可选项时自动选中
	 */
	private boolean autoSelect = false;
	private boolean unusedFlag = false;
	/**
	 * Set by setSelectable and setEdit; in this code it also decides whether setMustinput may show
	 * the required mark.
	 */
	boolean editable = true;
	/**是否尚未记录最初始的选择项*/
	private boolean initialized = false;
	
	/**
	 * 是否返回已选择项的Id而非显示文本
	 */
	private boolean useItemsText = false;
	/** 选择界面是否显示搜索框 */
	private boolean searchable = false;
	/**
	 * 显示内容间的分隔符，默认为"#"
	 */
	private String separator = "#";
	
	/**
	 * Maps an option's display text to a number that getOptionSum adds up; it may be null.
	 */
	public HashMap<String, Double> optionMap;
	
	private Context context;
	
	public BaseSelectViewNew_vertical(Context context) {
		super(context, null);
		this.context = context;
		// Each constructor arms the baseline capture, so the first selection set afterwards
		// becomes initialItems.
		this.initialized = true;
		initViews();
	}
	
	public BaseSelectViewNew_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initialized = true;
		initViews();
	}
	
	public BaseSelectViewNew_vertical(Context context, AttributeSet attrs, boolean showMore) {
		super(context, attrs);
		this.context = context;
		this.showMore = showMore;
		this.initialized = true;
		initViews();
	}
	
	
	private void initViews() {
		container = inflateLayout();
		titleView = (TextView) container.findViewById(R.id.tvTitle);
		contentView = (TextView) container.findViewById(R.id.tvContent);
		bottomLine = container.findViewById(R.id.bottomLine);
		moreView = (ImageView) container.findViewById(R.id.ivMore);
		// showClear is always false at this point, so the arrow's first state depends on showMore
		// alone.
		if (showMore && !showClear) {
			moreView.setVisibility(View.VISIBLE);
		} else {
			moreView.setVisibility(View.GONE);
		}
		
		/*必填标志*/
		mustView = container.findViewById(R.id.ivMust);
		/*清空*/
		clearView = container.findViewById(R.id.ivClear);
		clearView.setOnClickListener(new SelectViewNewVerticalClickListener(this));
		
		container.setOnClickListener(new SelectViewNewVerticalConfirmListener(this));
		contentView.addTextChangedListener(new VerticalContentTextWatcher(this));
		
		addView(container, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Goes through refreshSelection, so the change listener and notifySelectEnd run too, but the
	 * baseline in initialItems is not recorded.
	 */
	private void autoSelectIfSingle() {
		if (valueItems.size() == 1 && autoSelect) {
			selectedItems.clear();
			selectedItems.add(valueItems.get(0));
			refreshSelection();
		}
	}
	
	private View inflateLayout() {
		return View.inflate(getContext(), R.layout.base_select_view_layout_vertical, null);
	}
	
	/**
	 * 动态显示删除按钮
	 */
	void updateClearVisibility() {
		// The clear button replaces the arrow while something is selected and showClear is set;
		// otherwise the arrow needs showMore and an enabled view.
		if (selectedItems.size() > 0 && showClear) {
			moreView.setVisibility(View.GONE);
			clearView.setVisibility(View.VISIBLE);
		} else {
			if (showMore && isEnabled()) {	//不可用时不显示“更多”标识
				moreView.setVisibility(View.VISIBLE);
			} else {
				moreView.setVisibility(View.GONE);
			}
			
			clearView.setVisibility(View.GONE);
		}
	}
	
	/** 只有一个可选项时自动选中 */
	public void setAutoSelect(boolean autoSelect) {
		this.autoSelect = autoSelect;
		autoSelectIfSingle();
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	/** 点击时是否打开选择界面 */
	public void setSelectable(boolean selectable) {
		this.editable = selectable;
	}

	/** 已选择项的Id，以逗号分隔 */
	public String getSelectedIds() {
		// Same result as getSelectedIdsString, e.g. keys 1 and 3 give "1,3".
		return getSelectedIdsString();
	}

	public String getSelectedKeys() {
		return getSelectedIdsString();
	}

	public CharSequence getContent() {
		return getContentText();
	}

	public void setShowMore(boolean moreVisble) {
		showMore = moreVisble;
		updateClearVisibility();
	}
	
	public void setUnusedFlag (boolean unusedFlag) {
		this.unusedFlag = unusedFlag;
	}
	
	/*标签文本*/
	@Override
	public CharSequence getLabel() {
		// With hasDescription set, returns labelText as stored by setLabel rather than the title
		// view's text.
		return hasDescription ? this.labelText : titleView.getText();
	}
	
	/**
	 * 取值时返回已选择项的Id而非显示文本
	 * 
	 */
	public void setUseItemsText(boolean useItemsText) {
		this.useItemsText = useItemsText;
	}

	//判断用户是否修改过数据
	@Override
	public boolean isModified() {
		// Starts from true, so any size difference from initialItems counts as modified. With
		// equal sizes, each selected item must match some baseline item by text, and the first
		// that matches none returns true. If all match, the result is false, as it is when both
		// lists are empty. Example: baseline [A, B] with selection [B, A] gives false, [A, C]
		// gives true and [A] gives true.
		boolean changed = true;
		if (this.selectedItems.size() == initialItems.size()) {
			boolean existNewSelectItem = false;
			for (int index = 0; index < this.selectedItems.size(); index++) {
				SelectableOption selectedItem = this.selectedItems.get(index);
				existNewSelectItem = true;
				for (int i = 0; i < initialItems.size(); i++) {
					SelectableOption origItemOptions = initialItems.get(i);
					if (selectedItem.toString() != null && selectedItem.toString().equals(origItemOptions.toString())) {
						existNewSelectItem = false;
					}
				}
				if (existNewSelectItem) {
					return changed;
				}
			}
			changed = existNewSelectItem;
		}
		return changed;
	}
	
	/*值域-值*/
	@Override
	public CharSequence getValue() {
		String content = null;
		
		// The text branch strips one trailing separator, e.g. "A#B#" gives "A#B"; the other branch
		// returns keys such as "1,3".
		if (!useItemsText) {	//为false时返回显示的选择项文本
			content = contentView.getText().toString();
			if (content != null && content.endsWith(this.separator)) {
				content = content.substring(0, content.length() - this.separator.length());
			}
		} else {
			content = getSelectedIdsString();
		}
		return content;
	}

	/*是否是单选*/
	public abstract boolean isSingleSelect();

	/*打开选择界面*/
	public void openSelectActivity() {
		//添加监听器
		EventCenter.getInstance().addObserver(this);
		// getContext() must be an Activity for the transition call below. The view stays
		// registered until update handles a matching result or the view is detached.
		Intent intent = new Intent(getContext(), SimpleSelectMultActivity.class);
		intent.putExtra("list", (Serializable)valueItems);	//list是选取项目列表
		intent.putExtra("selected", (Serializable)selectedIds);	//selected是选取项目的id
		if (TextUtils.isEmpty(selectTitle)) {
			intent.putExtra("title", getContext().getString(R.string.select) + getLabel());
		} else {
			intent.putExtra("title", selectTitle);	//setSelectTitle()方法可以设置该值
		}
		intent.putExtra("isSingleSelect", isSingleSelect());
		intent.putExtra("isShowSearch", searchable);
		intent.putExtra("returnTo", this.fieldKey);
		getContext().startActivity(intent);
		((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 清除已选择的数据
	 */
	@Override
	public void clearValue() {
		contentView.setText("");	//清空TextView中的选择信息 
		selectedIds.clear();		//清空id列表
		selectedItems.clear();		//清空已选择列表
		
		// refreshSelection then reports the empty list, runs notifySelectEnd and hides the clear
		// button.
		refreshSelection();
	}
	
	/**
	 * Returns the live option list; a caller's edits skip auto-select and refresh.
	 */
	public List<? extends SelectableOption> getValueItems() {
		return this.valueItems;
	}
	
	/*已选择项的Id值（返回一String的id字符串）*/
	public String getSelectedIdsString() {
		// Joins keys with commas; no keys give an empty string.
		String ret = "";
		for (String id : selectedIds) {
			ret = ret + id + ",";
		}
		if (ret.endsWith(",")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregisters so EventCenter no longer holds the view after it leaves the window, even
		// without a result.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}
	
	public List<SelectableOption> getSelectedItems() {
		return selectedItems;
	}
	
	public CharSequence getContentText() {
		return contentView.getText();
	}
	
	/**
	 * 刷新并填写显示的选择信息
	 */
	public void refreshSelection() {
		/*格式化输出到contentView*/
		selectedIds.clear();
		String outputContent = "";
		
		// Iterates valueItems, so the text follows option order and selections missing from
		// valueItems are dropped. An option counts when its text or key equals a selected item's.
		// Example: options A(1), B(2), C(3) with selection [C, A] give keys ["1","3"] and text
		// "A#C".
		for (int index = 0; valueItems != null && index < valueItems.size(); index++) {
			boolean selected = false;
			for (SelectableOption item : this.selectedItems) {
			    if (item.toString().equals(valueItems.get(index).toString()) ||
						valueItems.get(index).getKey().equals(item.getKey())) { //获取选择项的值，并与valueItems中的值对比，选择相同值
			    	selected = true;
			    	break;
			    }
			}
			
			//更新选择的项的ID获选项的值
			if (selected) {
				selectedIds.add(valueItems.get(index).getKey());
				outputContent = outputContent + valueItems.get(index).toString() + this.separator;
			}
		}
		
		// Removes the trailing separator; no selection yields empty text.
		if (outputContent.endsWith(this.separator)) {
			outputContent = outputContent.substring(0, outputContent.length() - separator.length());
		}
		contentView.setText(outputContent);	//显示处理后的选择信息
		
		
		//执行选择变化的回调
		if (changeListener != null) {
			changeListener.onChanged(this.selectedItems);
		}
		
		// Must follow setText, because notifySelectEnd caches getValue(), which reads the new text
		// or keys.
		notifySelectEnd();
		updateClearVisibility();
	}

	@Override
	public void setBottomLineStatus(boolean visible) {
		bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
		// A second line, if the layout has one, is hidden whatever visible is.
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
	
	public void setContentSize(float size){
		contentView.setTextSize(size);
	}
	
	@Override
	public void setEdit(boolean edit) {
		// Turning editing off clears the hint and hides both icons; turning it on restores
		// neither. The required mark reflects editable only at the next setMustinput call.
		this.editable = edit;
		if (!edit) {
			contentView.setHint(null);
			clearView.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
		}
	}
	
	/*设置是否可用*/
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			container.setEnabled(true);
			container.setClickable(true);
			// Like updateClearVisibility, enabling here shows the arrow only when showMore is set and the clear button is hidden.
			moreView.setVisibility(showMore && clearView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
		} else {
			container.setEnabled(false);
			container.setClickable(false);
			moreView.setVisibility(View.GONE);
		}
	}
	
	public void setHint(String hint) {
		contentView.setHint(hint);
	}
	
	@Override
	public void setLabel(CharSequence label) {
		titleView.setText(label);
		// labelText keeps the plain label for getLabel and the picker title; a null label leaves
		// the previous labelText.
		if(label != null)
			this.labelText = label.toString();
		// With a description, the title view's text is set again through TextSpanUtil with the
		// view_description drawable and a click handler bound to this view.
		if(hasDescription && label != null){
			TextSpanUtil.setEllipsizedTextClickable(context, this.titleView,2, label.toString(),null,R.drawable.view_description,new BaseSelectViewClickListener(this));
		}
	}
	public void setLabelColor(int color) {
		titleView.setTextColor(color);
	}
	
	public void setLabelEnable(boolean enable) {
		if (enable) {
			titleView.setVisibility(VISIBLE);
		} else {
			titleView.setVisibility(GONE);
		}
	}
	
    public void setLabelSize(float size) {
    	titleView.setTextSize(size);
    }
	
	/**设置必填项标识*/
	@Override
	public void setMustinput(String fg) {
		super.setMustinput(fg);
		// Shows the mark when fg is "1" and editable is true; otherwise hides it.
		if ("1".equals(fg) && editable) {
			mustView.setVisibility(View.VISIBLE);
		} else {
			mustView.setVisibility(View.GONE);
		}
	}
	

	
	public void setOnChangeListener(OnChangeListener listener) {
		this.changeListener = listener;
	}
	
	public void setOnClickViewListener(OnClickListener l) {
		this.clickListener = l;
	}
	
	public void setOnSelectModifyListener(OnSelectModifyListener l) {
		this.modifyListener = l;
	}
	
	public void setOptionMap(HashMap<String,Double> map){
		this.optionMap = map;
	}
	
	public void setSelectEndListener(ActionCallback callback) {
		selectEndCallback = callback;
	}
	
	/**选择界面的标题*/
	public void setSelectTitle(String title) {
		this.selectTitle = title;
	}
	
	public void setSelectedIds(String selectedIds) {
		if (selectedIds != null) {
			// Splits on commas without refreshing; these keys reach the picker only if it opens
			// before the next refreshSelection rebuilds them.
			String[] ids = selectedIds.split(",");
			this.selectedIds.clear();
			this.selectedIds.addAll(Arrays.asList(ids));
		}
	}
	
	public void setSelectedItem(SelectableOption item) {
		if (this.initialized) {
			// Records the first selection as the baseline; a null item leaves the baseline empty.
			if (item != null) {
				this.initialItems.add(item);
			}
			this.initialized = false;
		}
		selectedItems.clear();
		if (item != null) {
			selectedItems.add(item);
		}
		refreshSelection();
	}
	
	public void setSelectedItems(List<? extends SelectableOption> items) {
		
		if (initialized) {	//initialized用于控制只执行一次
			if (items != null) {
				this.initialItems.addAll(items);
			}
			
			this.initialized = false;
		}
		
		// initialItems was filled with copies of the references, not this list, so later selection
		// changes leave the baseline intact.
		selectedItems.clear();
		if (items != null) {
			selectedItems.addAll(items);
		}
		refreshSelection();
	}
	
	public void setSeparate(String separate) {
		if (!TextUtils.isEmpty(separate)) {
			this.separator = separate;
		}
	}
	
	/**
	 * Refreshes the icons at once, so the clear button appears if something is already selected.
	 */
	public void setShowClear(boolean showClear) {
		this.showClear = showClear;
		updateClearVisibility();
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setTitleSize(float size){
		titleView.setTextSize(size);
	}
	
	@Override
	public void setValue(String value) {
		contentView.setText(value);
	}

	/**
	 * Refreshes only when auto-select applies; otherwise the shown text keeps the old options'
	 * texts until the next refreshSelection.
	 */
	public void setValueItems(List<? extends SelectableOption> items) {
		valueItems.clear();
		if (items != null) {
			valueItems.addAll(items);
			autoSelectIfSingle();
		}
	}

	/**隐藏此视图界面*/
	@Override
	public void setViewIgnore(boolean ifIgnore) {
		if (ifIgnore) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 用来表示选择结束后的状态 
	 */
	public void notifySelectEnd() {
		// When a cache key is set, saves the current getValue() text under it, along with
		// getCacheName(), through VisitUtils.
		if(!TextUtils.isEmpty(getCacheKey())){
			VisitUtils.saveVisitCache(this.getContext(), getCacheKey(), getCacheName(), getValue().toString());
		}
		// The callback runs only while relatedKey is empty.
		if(selectEndCallback!=null && TextUtils.isEmpty(relatedKey))
			selectEndCallback.onAction();
	}
	
	/**
	 * 计算所选项目在optionMap中对应数值的总和
	 * */
	public double getOptionSum(){
		// Splits the shown text by separator and adds the optionMap value of every piece that is a
		// key; pieces not in the map add nothing. Example: text "A#B" with map {A=1.5, C=2.0}
		// gives 1.5, and a null or empty map gives 0.
		double sum = 0;
		if(optionMap!=null && !optionMap.isEmpty()){
			ArrayList<String> list = new ArrayList<String>();
			StringUtils.split(this.contentView.getText().toString(), this.separator, list);
			for(int i=0;i<list.size();i++){
				String item = list.get(i);
				if(optionMap.containsKey(item)) 
					sum += optionMap.get(item);
			}
		}
		return sum;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only ResultEvents for this fieldKey that carry a list are handled; others leave the view
		// registered.
		if (data != null && data instanceof ResultEvent
				&& (fieldKey.equals(((ResultEvent)data).key))) {
			if (((ResultEvent)data).data instanceof List<?>) {
				List<SelectableOption> itemsData = (List<SelectableOption>) ((ResultEvent)data).data;
				// Unregisters on the first matching result, so each openSelectActivity call takes
				// one answer.
				EventCenter.getInstance().deleteObserver(this);
				
				/*用来比较改变前后的值*/
				StringBuffer orisb = new StringBuffer("");
				// Captures the old selection as comma-joined texts before it is replaced, e.g.
				// [Red] gives "Red".
				for (int i = 0; this.selectedItems != null && i < this.selectedItems.size(); i++) {
					orisb.append(this.selectedItems.get(i).toString());
					if (i != this.selectedItems.size() - 1) {
						orisb.append(",");
					}
				}
				this.selectedItems.clear();
				if (itemsData != null) {
					this.selectedItems.addAll(itemsData);
				}
				refreshSelection();
				
				// Only single-select fields with a modify listener compare. A change from "Red" to
				// "Blue" fires onModify, and picking "Red" again does not. An empty result gives
				// "" and fires only if something was selected before.
				if (isSingleSelect() && modifyListener != null
						&& itemsData != null) {
					StringBuffer dessb = new StringBuffer("");
					for (int el = 0; itemsData != null && el < itemsData.size(); el++) {
						dessb.append(itemsData.get(el).toString());
						if (el != itemsData.size() - 1) {
							dessb.append(",");
						}
					}
					if (!orisb.toString().equals(dessb.toString())) {
						modifyListener.onModify(itemsData);
					}
				}
			}
		}
	}

}
