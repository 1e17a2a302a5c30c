/*
 * Form field for choosing several parent agencies: it keeps parallel lists of selected ids and
 * names, shows up to three as removable rows, and offers an add row that opens a picker screen.
 * openSingleSelect and openMultiSelect register this view with EventCenter before starting the
 * picker. update() takes the returned customer list when its ResultEvent carries this view's
 * returnTag, then deregisters. setData fills both lists, redraws through refreshViews and tells
 * the listener when the last selected id changes, and removing a row does the same.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMAllSelectAgencyActivity;
import com.wellavan.lightapp.kehu.OfflineCmSelectMultiModeActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 父经销商多选view 包含已选的客户列表 刷新手动选取按钮等
 */
public class AgencyView_vertical extends CMCustomView implements ViewClickHandler, Observer{
	
	private Context context;
	/**
	 * agencyIds and agencyNames are index-aligned; onClick removes the same index from both, and
	 * openMultiSelect builds its list only when their sizes match.
	 */
	private ArrayList<String> agencyIds;
	private ArrayList<String> agencyNames;
	
	private View mustMark;
	private TextView labelView;
	
	private TextView inputText;
	private ImageView arrowIcon;
	private RelativeLayout selectLayout;
	private LinearLayout contentLayout;
	private LinearLayout moreLayout;
	private View bottomLine;
	
	public String storeId = "";
	private boolean editable = true;
	/**
	 * Full records from the last setData, passed to the single-select picker.
	 */
	private ArrayList<CustomerInfo> agencyInfos;
	private String limitDept = "";
	
	public interface OnLastAgencyIdChangeListener{
		void onChange(String lastAgencyId);
	}
	
	/**
	 * Last id reported to lastIdListener; it starts empty, so the first non-empty selection
	 * triggers a report.
	 */
	private String lastAgencyId = "";
	private OnLastAgencyIdChangeListener lastIdListener;
	
	
	public AgencyView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_agencyview_vertical, this);
		
		mustMark = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		selectLayout = findViewById(R.id.custview_id_agencypicker_relselect);
		inputText = findViewById(R.id.custview_id_agencypicker_inputtext);
		inputText.setOnClickListener(new AgencyViewVerticalShowListener(this));
		arrowIcon = findViewById(R.id.custview_id_agencypicker_img);
		arrowIcon.setOnClickListener(new AgencyViewVerticalRefreshListener(this));
		labelView = findViewById(R.id.custview_id_agencypicker_label);
		
		moreLayout = findViewById(R.id.custview_id_agencypicker_more);
		moreLayout.setOnClickListener(new AgencyViewVerticalToggleListener(this));
		contentLayout = findViewById(R.id.custview_id_agencypicker_content);
		
		// The tag lets other code find this field with findViewWithTag.
		setTag("agencyview");
	}
	
	public void setLimitDept(String limit){
		limitDept = limit;
	}
	
	public void setStoreId(String storeId){
		this.storeId = storeId;
	}
	
	public void setLastAgencyidModifyListener(OnLastAgencyIdChangeListener l){
		lastIdListener = l;
	}
	
	
	final void openSingleSelect(){
		if(context instanceof Activity){
			EventCenter.getInstance().addObserver(this);
			Intent intent = new Intent(context, CMAllSelectAgencyActivity.class);	
			String jsonStr = "{}";
			try {
				JSONObject json = new JSONObject();
				// customerIds holds the comma-joined ids from getValue, for example
				// {"customerIds":"7,9"}; if building fails, "{}" is sent.
				json.put("customerIds", getValue());
				jsonStr = json.toString();
			} catch (Exception e) {	}
			// A null storeId is sent as an empty string.
			intent.putExtra("storeId", (storeId!=null)?storeId:"");
			intent.putExtra("jsonStr", jsonStr);
			intent.putExtra("isedit", editable);
			intent.putExtra("list", agencyInfos);
			intent.putExtra("returnTo",returnTag);
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	
	final void openMultiSelect(){
		if(context instanceof Activity){
			EventCenter.getInstance().addObserver(this);
			Intent intent = new Intent(context, OfflineCmSelectMultiModeActivity.class);
			intent.putExtra("superTradeType", "2");
			intent.putExtra("limitDept", limitDept);

			String jsonStr = "{}";
			try {
				JSONObject json = new JSONObject();
				json.put("customerIds", getValue());
				jsonStr = json.toString();
			} catch (Exception e) {	}
			
			// Current picks are sent as CustomerInfo records with tradeType "2"; if names and ids
			// differ in count, the list stays empty.
			ArrayList<CustomerInfo> list = new ArrayList<CustomerInfo>();
			if(agencyIds!=null){
				for(int i=0;i<agencyIds.size();i++){
					if(agencyNames!=null && agencyIds.size()==agencyNames.size()){
						CustomerInfo c = new CustomerInfo();
						c.id = agencyIds.get(i);
						c.name = agencyNames.get(i);
						c.tradeType = "2";
						list.add(c);
					}
				}
			}
			intent.putExtra("list", list);
			intent.putExtra("isOnline", true);
			intent.putExtra("isAgency", true);	
			intent.putExtra("jsonStr", jsonStr);
			intent.putExtra("returnTo",returnTag);
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	
	private void applyAgencies(ArrayList<CustomerInfo> list){
		if(list != null){
			this.setData(list);
		}
	}
	
	@Override
	public void update(Observable observable, Object data)
	{
		// Events that are not a ResultEvent, or that carry another tag, are ignored, and the view
		// stays registered.
		if(null == data || !(data instanceof ResultEvent)
				|| !this.returnTag.equals(((ResultEvent)data).tag))
		{
			return;
		}

		// Only an event with data deregisters; a matching event with null data leaves the observer
		// in place and changes nothing.
		if(((ResultEvent)data).data != null)
		{
			// The cast checks only that data is an ArrayList; its elements are taken to be
			// CustomerInfo.
			ArrayList<CustomerInfo> al = (ArrayList<CustomerInfo>) ((ResultEvent)data).data;
			EventCenter.getInstance().deleteObserver(this);
			applyAgencies(al);
		}


	}

	
	/**
	 * agencyList must not be null; ids and names are copied in order into new lists, while
	 * agencyInfos keeps the passed list itself.
	 */
	public void setData(ArrayList<CustomerInfo> agencyList){
		agencyInfos = agencyList;
		int size = agencyList.size();
		agencyIds = new ArrayList<String>(size);
		agencyNames = new ArrayList<String>(size);
		for(int i=0; i<size; i++){
			CustomerInfo agency = agencyList.get(i);
			agencyIds.add(i, agency.id);
			agencyNames.add(i, agency.name);
		}
		refreshViews();
		notifyLastChanged();
	}
	
	/**
	 * agencyNames must already be set, by setData or setDisplayValue, because its size is read
	 * directly; rows are rebuilt from scratch on each call.
	 */
	public void refreshViews(){
		contentLayout.removeAllViews();
		int size = agencyNames.size();
		if(size>0){//列表部分
			// With 5 names the more row is shown and only the first 3 get rows here.
			if(size>3){//折叠部分
				moreLayout.setVisibility(VISIBLE);
				size = 3;
			}else{
				moreLayout.setVisibility(GONE);
			}
			for(int i=0; i<size; i++){//未折叠的前3行
				AgencyItemView_vertical item = new AgencyItemView_vertical(context, null);
				item.setText(agencyNames.get(i));
				item.setEdit(editable);
				item.setDeleteListener(this);
				contentLayout.addView(item);
			}
			
			
			//底部的添加行
			if(editable){
				// With entries present, an editable field's add row shows the add hint and hides
				// the refresh arrow; a read-only field hides the row and turns the label black.
				inputText.setText(context.getString(R.string.cm_str_hint_customaddvalue));
				arrowIcon.setVisibility(GONE);
				selectLayout.setVisibility(VISIBLE);
			}else{
				selectLayout.setVisibility(GONE);
				labelView.setTextColor(Color.rgb(0, 0, 0));
			}
		}else{//若是0 样式同单选view
			// With no entries the add row looks like a single picker: a please-select hint with
			// the arrow when editable, blank with the arrow hidden otherwise.
			moreLayout.setVisibility(GONE);
			selectLayout.setVisibility(VISIBLE);
			if(editable){
				inputText.setText(context.getString(R.string.pleaseSelect));
				arrowIcon.setVisibility(VISIBLE);
			}else{
				inputText.setText(null);
				arrowIcon.setVisibility(GONE);
				labelView.setTextColor(Color.rgb(0, 0, 0));
			}
		}
		
		
	}
	
	private void notifyLastChanged(){
		
		// The last id in the list counts as the latest, and an empty list gives "". For ids [4,7],
		// removing 7 moves it from "7" to "4" and the listener gets "4"; setting the same list
		// again fires nothing.
		String latestAgencyId = "";
		if(agencyIds!=null && agencyIds.size()>0){
			latestAgencyId = agencyIds.get(agencyIds.size()-1);
		}
		if(!latestAgencyId.equals(lastAgencyId)){
			lastAgencyId = latestAgencyId;
			if(lastIdListener!=null){
				lastIdListener.onChange(lastAgencyId);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		// view must be one of contentLayout's rows; its index, 0 to 2 since at most three rows are
		// drawn, picks the entry dropped from ids, infos and names. A view that is not a row gives
		// -1, and remove throws.
		int index = contentLayout.indexOfChild(view);
		agencyIds.remove(index);
		// agencyInfos is copied and the same index removed, so the caller's list is left untouched.
		if(agencyInfos!=null && index<agencyInfos.size()){
			agencyInfos = new ArrayList<CustomerInfo>(agencyInfos);
			agencyInfos.remove(index);
		}
		agencyNames.remove(index);
		
		refreshViews();
		
		notifyLastChanged();
	}

	@Override
	public CharSequence getLabelText()
	{
		// With showDescription on, the stored labelText is returned instead of the label view's
		// text.
		return showDescription?labelText:(labelView.getText().toString());
	}

	@Override
	public void setLabel(CharSequence label)
	{
		labelView.setText(label);
		if(label != null)
			labelText = label.toString();
		if(showDescription && label != null){
			// The label is drawn again through TextSpanUtil with a clickable description icon,
			// whose callback is AgencyViewVerticalCallback.
			TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2, label.toString(), null, R.drawable.view_description, new AgencyViewVerticalCallback(this));
		}
	}

	@Override
	public CharSequence getValue()
	{
		// Ids are joined with commas and the trailing comma is cut: [7,9] gives "7,9", and an
		// empty or null list gives "".
		StringBuffer strBuffer = new StringBuffer();
		
		for(int i=0;agencyIds!=null && i<agencyIds.size();i++){
			strBuffer.append(agencyIds.get(i));
			strBuffer.append(",");
		}
		String s = strBuffer.toString();
		if(s.endsWith(",")){
			s = s.substring(0, s.length()-1);
		}
		
		return s;
	}

	@Override
	public void setValue(String value)
	{
		// Only the ids are replaced; names and rows stay as they were, and setDisplayValue is the
		// call that redraws.
		agencyIds = new ArrayList<String>();
		StringUtils.splitToList(value, ',', agencyIds);
	}

	@Override
	public String getDisplayValue()
	{
		StringBuffer strBuffer = new StringBuffer();
		for(int i=0;agencyNames!=null && i<agencyNames.size();i++){
			strBuffer.append(agencyNames.get(i));
			strBuffer.append(",");
		}
		String s = strBuffer.toString();
		if(s.endsWith(",")){
			s = s.substring(0, s.length()-1);
		}
		
		return s;
	}

	@Override
	public void setDisplayValue(String value)
	{
		agencyNames = new ArrayList<String>();
		StringUtils.splitToList(value, ',', agencyNames);
		refreshViews();
	}

	@Override
	public void setMustinput(String mustInput)
	{
		super.setMustinput(mustInput);
		// The must mark is only shown here, and only while the field is editable; setEdit(false)
		// hides it.
		if("1".equals(mustInput) && editable){
			mustMark.setVisibility(VISIBLE);
		}
	}

	@Override
	public void setViewIgnore(boolean ignore)
	{
		if(ignore)
			this.setVisibility(GONE);
		else
			this.setVisibility(VISIBLE);
	}

	@Override
	public void setEdit(boolean isedit)
	{
		editable = isedit;
		inputText.setEnabled(isedit);
		inputText.setFocusable(isedit);
		if(!editable){
			mustMark.setVisibility(View.INVISIBLE);
		}
		
		// Existing rows are updated in place; refreshViews adds only AgencyItemView_vertical
		// children, so the cast holds.
		int childCount = contentLayout.getChildCount();
		for(int i=0; i<childCount; i++){
			AgencyItemView_vertical item = (AgencyItemView_vertical) contentLayout.getChildAt(i);
			item.setEdit(editable);
		}
	}

	@Override
	public void setBottomLineStatus(boolean status)
	{
		bottomLine.setVisibility(status?VISIBLE:GONE);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Deregisters so that a picker result arriving after detach is not applied to this view.
		EventCenter.getInstance().deleteObserver(this);
	}

	
}
