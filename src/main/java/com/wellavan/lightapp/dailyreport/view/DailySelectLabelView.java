/*
 * A single-choice form field: tapping the row opens SimpleSelectMultActivity in single-select mode
 * with the options, the current choice's key and requestId, and registers this view with
 * EventCenter. A ResultEvent with the same requestId sets the first chosen label as the content,
 * swaps the arrow for a delete icon, saves that label to ReportCache and unregisters. Once content
 * is shown, the arrow serves as the clear button. setValue restores a choice by matching its label
 * against the options from setSelectContentList.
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

/** 单选页签 */
public class DailySelectLabelView extends CMCustomView implements
		View.OnClickListener, Observer {
	/** modelId */
	protected String modelId;
	/** 请求ID */
	public final String requestId = UUID.randomUUID().toString();

	/** 选项列表 */
	private List<SimpleOption> selectContentList = new ArrayList<SimpleOption>();
	/** 当前语境 */
	private Context context;
	/** 根布局 */
	private RelativeLayout rootLayout;
	/** 必填标记 */
	private ImageView mustImage;
	/** 向右箭头 */
	private ImageView arrowImage;
	/** 标签 */
	private TextView labelView;
	/** 当前选中的选项 */
	private TextView contentView;
	/** 选择的选项数据 */
	private List<SimpleOption> selectedList;

	public DailySelectLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.daily_layout_custom_select_view, this);

		rootLayout = (RelativeLayout) findViewById(R.id.dacsv_rl_root);
		mustImage = (ImageView) findViewById(R.id.dacsv_iv_must);
		arrowImage = (ImageView) findViewById(R.id.dacsv_iv_arrow);
		arrowImage.setOnClickListener(this);
		labelView = (TextView) findViewById(R.id.dacsv_tv_label);
		contentView = (TextView) findViewById(R.id.dacsv_tv_content);
		rootLayout.setOnClickListener(this);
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

	public String getContentText() {
		return contentView.getText().toString();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the root row opens the picker; the arrow has its own listener, so tapping it while
		// the field is empty does nothing.
		case R.id.dacsv_rl_root:
			Intent intent = new Intent(context, SimpleSelectMultActivity.class);
			intent.putExtra("list", (Serializable) selectContentList);
			intent.putExtra("isSingleSelect", true);
			ArrayList<String> ids = new ArrayList<String>();
			if (null != selectedList && selectedList.size() > 0) {
				// Single selection, so only the first chosen key is passed as preselected.
				ids.add(selectedList.get(0).key);
			}
			intent.putExtra("selected", ids);
			intent.putExtra("title", getLabelText());
			intent.putExtra("returnTo", requestId);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
			EventCenter.getInstance().addObserver(this);
			break;
		case R.id.dacsv_iv_arrow:
			// Clears only when content is shown: the arrow icon returns, selectedList empties and
			// the cache entry for this field becomes an empty string.
			if (!TextUtils.isEmpty(contentView.getText())) {
				contentView.setText("");
				arrowImage.setImageResource(R.drawable.arrow_right);
				if (null != selectedList) {
					selectedList.clear();
				}
				ReportCache.getInstance(context).saveFormatData(modelId,
						getFieldKey(), "");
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

	/** 可选的选项列表 */
	public void setSelectContentList(List<SimpleOption> selectContentList) {
		this.selectContentList = selectContentList;
	}

	/**
	 * Matches on label, not key, taking the first option whose label equals value; with no match
	 * nothing changes. A null value throws once the option list is non-empty, since equals is
	 * called on it.
	 */
	@Override
	public void setValue(String value) {
		int i;
		for (i = 0; i < selectContentList.size(); i++) {
			if (!value.equals(selectContentList.get(i).label))
				continue;
			contentView.setText(value);
			arrowImage.setImageResource(R.drawable.edittext_delete);
			selectedList = new ArrayList<SimpleOption>();
			selectedList.add(selectContentList.get(i));
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (null != data && data instanceof ResultEvent) {
			ResultEvent re = (ResultEvent) data;
			if (requestId.equals(re.requestId)) {
				selectedList = (List<SimpleOption>) re.result;
				if (null != selectedList && selectedList.size() > 0) {
					// The cache receives the plain label, not a JSON array.
					contentView.setText(selectedList.get(0).label);
					arrowImage.setImageResource(R.drawable.edittext_delete);
					if (!TextUtils.isEmpty(modelId)
							&& !TextUtils.isEmpty(getFieldKey())) {
						ReportCache.getInstance(context).saveFormatData(
								modelId, getFieldKey(),
								selectedList.get(0).label);
					}
				}
				// Unregisters after any reply for this requestId, even an empty one, which leaves
				// the display unchanged.
				EventCenter.getInstance().deleteObserver(this);
			}
		}
	}
}
