/*
 * A form field that shows an option picked on a separate screen, with a title, a must-fill marker
 * and more and clear icons. openSelector adds this view to the EventCenter observers and starts
 * ChildFormSelectActivity with the label, the returnTo key, refFunction and the current option.
 * update then takes a ResultEvent whose key equals returnTo and whose data is a SelectOption,
 * removes this view as an observer and applies the option. When a cache id is set, a choice with a
 * value is written to the visit cache, and an empty choice or a reset deletes that entry.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.ChildFormSelectActivity;
import com.wellavan.lightapp.visit.model.SelectOption;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.Observable;
import java.util.Observer;

public class ChildFormSelectView_Vertical extends CMCustomView implements
		Observer {
	protected ImageView mustIcon;
	protected TextView titleView;
	protected TextView contentView;   
	protected View clearIcon;
	protected View moreIcon;
	protected View bottomLine;
	
	protected Activity activity;
	protected Context context;
	protected String refFunction;
 
	protected SelectOption selectedItem;
	/**
	 * Read by setEdit and setMustinput to decide which icons and markers show.
	 */
	protected boolean editable = true;	// 是否可以编辑
	
	public ChildFormSelectView_Vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	protected void initView(Context context) {
		this.context = context;
		// The context must be an Activity; any other context fails this cast with a
		// ClassCastException.
		activity = (Activity) this.context; 
		View baseLayout = View.inflate(this.context, R.layout.base_select_view_layout_vertical, null);
		addView(baseLayout);
		mustIcon = (ImageView) baseLayout.findViewById(R.id.ivMust); 
		contentView = (TextView) baseLayout.findViewById(R.id.tvContent); 
		contentView.setHint(this.context.getString(R.string.pleaseSelect)); 
		contentView.addTextChangedListener(new ChildFormContentTextWatcher(this));	
		titleView = (TextView) baseLayout.findViewById(R.id.tvTitle);  
		bottomLine = baseLayout.findViewById(R.id.bottomLine);
		moreIcon = baseLayout.findViewById(R.id.ivMore);
		clearIcon = baseLayout.findViewById(R.id.ivClear);
		moreIcon.setVisibility(View.VISIBLE);
		clearIcon.setVisibility(View.GONE);
		clearIcon.setOnClickListener(new ChildFormSelectClickListener(this));
		baseLayout.setOnClickListener(new ChildFormCustomFormClickListener(this));
		
		// selectedItem starts as an empty option and is never set to null afterwards:
		// setSelectedItem ignores null and reset builds a new one, so setValue can write to it
		// directly.
		selectedItem = new SelectOption();
	}

	/**
	 * 设置选中的栏位
	 */
	protected void setSelectedItem(SelectOption item){
		// A null result keeps the previous choice and the cache as they are.
		if(item == null){
			return;
		}
			
		selectedItem = item;
		// The choice counts as set by its value, not its label; an option with an empty value
		// empties the text even if it has a label.
		if (!TextUtils.isEmpty(selectedItem.value)) {
			contentView.setText(selectedItem.label);
			
			// 走访参数：记录在缓存表中
			if (!TextUtils.isEmpty(getCacheId())) {
				// The cache entry is keyed by the inherited cache id and cache code.
				VisitUtils.saveVisitCacheWithExtra(getContext(),
						getCacheId(), getCacheCode(), selectedItem.value, selectedItem.label);
			}
		} else {
			contentView.setText("");
			
			// 走访参数：从缓存表中删除
			if (!TextUtils.isEmpty(getCacheId())) {
				SeniorVisitCacheManager.getInstance(getContext()).deleteByCacheIdAndCode(getCacheId(), getCacheCode());
			}
		}
    }
	
	@Override
	public String getDisplayValue() {
		return  selectedItem != null ? selectedItem.label : "";
	}
	
	@Override
	public CharSequence getLabel() {
		return titleView.getText();
	}

	@Override
	public CharSequence getValue() { 
		// Returns the option's value key, not the text on screen.
		return getValueKey();
	}

	public void reset() { 
		// Returns the icons to the nothing-chosen state and drops the cached entry as well.
		selectedItem = new SelectOption();	// 重置选项值
		contentView.setText("");
		moreIcon.setVisibility(View.VISIBLE);
		clearIcon.setVisibility(View.GONE); 
		
		// 走访参数：从缓存表中删除
		if (!TextUtils.isEmpty(getCacheId())) {
			SeniorVisitCacheManager.getInstance(getContext()).deleteByCacheIdAndCode(getCacheId(), getCacheCode());
		}
	}
  
	/**
	 * 选择结果回调
	 */
	@Override
	public void update(Observable observable, Object data) {
		if(data != null && data instanceof ResultEvent) {
			// Events with another key, or whose data is not a SelectOption, are ignored and leave
			// this view registered.
			if (returnTo.equals(((ResultEvent) data).key) && ((ResultEvent) data).data instanceof SelectOption) {
				SelectOption item = (SelectOption) ((ResultEvent) data).data;
				// Removing the observer before applying means one openSelector call accepts only
				// one result.
				EventCenter.getInstance().deleteObserver(this);
				
				setSelectedItem(item);
			}
		}
	}
	
	
	public void openSelector() {  
		// Registration comes before the screen starts so the result event can reach this view.
		EventCenter.getInstance().addObserver(this);
		Intent toChildForm = new Intent(activity,
				ChildFormSelectActivity.class);
		toChildForm.putExtra("title", getLabel().toString());
		toChildForm.putExtra("returnTo", returnTo);
		toChildForm.putExtra("refFunction", refFunction);
		toChildForm.putExtra("selectedItem", selectedItem);
		activity.startActivity(toChildForm);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public void onClear() { 
		reset();
	}

	public String getContentText() {
		return contentView.getText().toString();
	}

	public String getValueKey() { 
		return selectedItem != null ? selectedItem.value : "";
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Leaving the window removes the observer, so a selection still open cannot reach a
		// detached view.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	} 
	
	@Override
	public void setBottomLineStatus(boolean show) {
			bottomLine
					.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setContent(CharSequence content) {
		contentView.setText(content);
	}

	@Override
	public void setDisplayValue(String valueString) {
		// Only the label and text change; the value and the cache stay as they were.
		if (selectedItem != null) {
			selectedItem.label = valueString;
			contentView.setText(valueString);
		}
	}

	@Override
	public void setEdit(boolean isEdit) {
		this.editable = isEdit;
		if (!editable) {
			moreIcon.setVisibility(View.GONE);
			clearIcon.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(getContentText())) {
				moreIcon.setVisibility(View.VISIBLE);
				clearIcon.setVisibility(View.GONE);
			} else {
				moreIcon.setVisibility(View.GONE);
				clearIcon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled); 
		// INVISIBLE keeps the icon's space, unlike the GONE used by setEdit.
		if (!enabled)
			moreIcon.setVisibility(View.INVISIBLE);
		else
			moreIcon.setVisibility(View.VISIBLE);
	}

	public void setHint(CharSequence hint) {
		contentView.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence label) {
		titleView.setText(label);
	}

	@Override
	public void setMustinput(String flag) {
		super.setMustinput(flag);
		// The marker is only ever shown here, never hidden, and it reads editable, so setEdit has
		// to be called before this.
		if ("1".equals(flag) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setRefFunction(String refFunction) {
		this.refFunction = refFunction;
	}
 

	@Override
	public void setValue(String valueString) {
		// Changes the value only; the shown text and the cache are not touched.
		selectedItem.value = valueString;
	}
  
}
