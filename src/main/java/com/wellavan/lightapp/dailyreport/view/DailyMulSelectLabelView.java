/*
 * A form field for picking several options: tapping the row, its content area or its arrow opens
 * SimpleSelectMultActivity with the option list, the keys already chosen and requestId, then
 * registers this view with EventCenter. When a ResultEvent with the same requestId arrives, update
 * shows the chosen labels joined by "、", saves them to ReportCache as a JSON array of id/dv
 * objects and unregisters. setValue restores such an array, keeping only entries that match an
 * option set earlier through setSelectContentList; the delete icon clears the display and the
 * cached value.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.SimpleOption;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyMulSelectLabelView extends CMCustomView implements
		View.OnClickListener, Observer {
	// protected
	protected String modelId;
	/**
	 * Random per instance, so a result event is applied only by the view that opened the picker,
	 * even when several such fields listen at once.
	 */
	public final String requestId = UUID.randomUUID().toString();

	// private
	private List<SimpleOption> selectContentList = new ArrayList<SimpleOption>();
	private Context context;
	private RelativeLayout rootLayout;
	private RelativeLayout contentLayout;
	private ImageView mustImage;
	private ImageView arrowImage;
	private ImageView deleteImage;
	private TextView labelView;
	private TextView contentView;
	/**
	 * Null until setValue parses its input or a result arrives; onClick and the delete branch
	 * check for null before using it.
	 */
	private List<SimpleOption> selectedList;

	public DailyMulSelectLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.daily_layout_custom_mulselect_view, this);

		rootLayout = (RelativeLayout) findViewById(R.id.daily_mulsel_rl_root);
		contentLayout = (RelativeLayout) findViewById(R.id.daily_mulsel_rl_content);
		mustImage = (ImageView) findViewById(R.id.daily_mulsel_iv_must);
		arrowImage = (ImageView) findViewById(R.id.daily_mulsel_iv_arrow);
		arrowImage.setOnClickListener(this);
		deleteImage = (ImageView) findViewById(R.id.daily_mulsel_iv_del);
		deleteImage.setOnClickListener(this);
		labelView = (TextView) findViewById(R.id.daily_mulsel_tv_label);
		contentView = (TextView) findViewById(R.id.daily_mulsel_tv_content);
		contentLayout.setOnClickListener(this);
		
		rootLayout.setOnClickListener(this);
	}

	public String getContentText() {
		return contentView.getText().toString();
	}
	
	@Override
	public CharSequence getTitleText() {
		return getLabelText();
	}
	
	@Override
	public CharSequence getValueText() {
		return getContentText();
	}

	public String getLabelText() {
		return labelView.getText().toString();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.daily_mulsel_iv_arrow:
		case R.id.daily_mulsel_rl_content:
		case R.id.daily_mulsel_rl_root:
            Intent intent = new Intent(context, SimpleSelectMultActivity.class);
            // The cast throws ClassCastException if the list given to setSelectContentList is not
            // Serializable.
            intent.putExtra("list", (Serializable)selectContentList);
            intent.putExtra("isSingleSelect", false);
            ArrayList<String> ids = new ArrayList<String>();
            if(null != selectedList && selectedList.size() > 0){
            	for(int i=0;i<selectedList.size();i++){
            		ids.add(selectedList.get(i).key);
            	}
            }
            intent.putExtra("selected", ids);
            intent.putExtra("title", getLabelText());
            intent.putExtra("returnTo", requestId);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            // The view listens from this point until update receives the reply carrying its
            // requestId.
            EventCenter.getInstance().addObserver(this);
			break;
		case R.id.daily_mulsel_iv_del:
			// Clearing happens only when something is shown: the content area is hidden, the arrow
			// returns and the cache entry for this field becomes an empty string.
			if(!TextUtils.isEmpty(contentView.getText())) {
				contentLayout.setVisibility(View.GONE);
				contentView.setText("");
				arrowImage.setVisibility(View.VISIBLE);
				if(null != selectedList) {
					selectedList.clear();
				}
				ReportCache.getInstance(context).saveFormatData(modelId, getFieldKey(), "");
			}
			break;
		default:
			break;
		}
	}

	public void setLabel(String labelText) {
		labelView.setText(labelText);
	}
	
	public void setModel_id(String model_id) {
		modelId = model_id;
	}

	/** 必填标记显隐设置：1为必填，0为非必填 */
	@Override
	public void setMustinput(String mustinputStr) {
		super.setMustinput(mustinputStr);
		if ("1".equals(mustinputStr)) {
			mustImage.setVisibility(View.VISIBLE);
		} else {
			mustImage.setVisibility(View.INVISIBLE);
		}
	}

	public void setSelectContentList(List<SimpleOption> selectContentList) {
		this.selectContentList = selectContentList;
	}

	/**
	 * Expects a JSON array such as [{"id":"a","dv":"A"},{"id":"b","dv":"B"}]; an entry is kept
	 * only if some option in selectContentList has both the same key and the same label, so
	 * options must be set before this call. With only a/A among the options, the field shows "A"
	 * and selectedList holds that one entry.
	 */
	@Override
	public void setValue(String value) {
		int i;
		try
        {
			JSONArray jarr = new JSONArray(value);
            JSONObject jobj = null;
            selectedList = new ArrayList<SimpleOption>();
            StringBuffer stringBuffer = new StringBuffer();
            for(i=0;i<jarr.length();i++)
            {
            	jobj = jarr.getJSONObject(i);
            	// Entries without an id are skipped; an entry with an id but no dv makes getString
            	// throw, which ends parsing through the catch below with the display untouched.
            	if(!jobj.has("id"))
                    continue;
            	SimpleOption option = new SimpleOption();
            	option.key = jobj.getString("id");
            	option.label = jobj.getString("dv");
            	for(int j=0;j<selectContentList.size();j++)
            	{
            		if(selectContentList.get(j).key.equals(option.key) && selectContentList.get(j).label.equals(option.label))
            		{
            			stringBuffer.append(option.label).append("、");
            			selectedList.add(option);
            			break;
            		}
            	}
            }
            String showValue = stringBuffer.toString();
            // The trailing "、" exists only if at least one entry matched; with no match the
            // earlier display and arrow state remain, although selectedList is now empty.
            if(showValue.endsWith("、"))
            {
            	contentView.setText(showValue.substring(0, showValue.length() - 1));
            	contentLayout.setVisibility(View.VISIBLE);
            	arrowImage.setVisibility(View.GONE);
            }
				
        } catch (Exception e) {
            // Invalid JSON or a missing field leaves the display as it was; selectedList may
            // already have been replaced by a partial list.
            return;
        }
	}

	@Override
	public void update(Observable observable, Object data) {
		if (null != data && data instanceof ResultEvent)
        {
            ResultEvent re = (ResultEvent)data;
            if(requestId.equals(re.requestId)){
            	// Unchecked cast of the event's result; it replaces selectedList even when null or
            	// empty, and in that case the display and cache are left unchanged.
            	selectedList = (List<SimpleOption>)re.result;
            	if(null != selectedList && selectedList.size() > 0) {
	                StringBuffer buffer = new StringBuffer();
	                JSONArray jarr = new JSONArray();
	                for(int i=0;i<selectedList.size();i++){
	                	// A failure while building one JSON object is swallowed, so that entry is
	                	// missing from the saved array while its label is still shown.
	                	try {
	                		JSONObject jobj = new JSONObject();
	                		jobj.put("id", selectedList.get(i).key);
	                		jobj.put("dv", selectedList.get(i).label);
	                		jarr.put(jobj);
	                	} catch (Exception e) {
	                	}
	                	buffer.append(selectedList.get(i).label);
	                	if(i != selectedList.size() - 1){
	                		buffer.append("、");
	                	}
	                } 
	                contentView.setText(buffer.toString());
	                contentLayout.setVisibility(View.VISIBLE);
	            	arrowImage.setVisibility(View.GONE);
	            	// The cache is written only when both modelId and the field key are set.
	            	if(!TextUtils.isEmpty(modelId) && !TextUtils.isEmpty(getFieldKey())) {
                		ReportCache.getInstance(context).saveFormatData(modelId, getFieldKey(), jarr.toString());
                	}
            	}
            	// Unregisters after any reply for this requestId, including an empty one.
            	EventCenter.getInstance().deleteObserver(this);
            }
        }
	}
}
