/*
 * Shows a labelled grid of business figures, one cell per KeyValueItem in dataList, with the key
 * as the cell caption and a number below it. A cell's number comes from the item's own value or,
 * when that is empty, from numMap, which setNumMap fills with fetched data; getDataString applies
 * the same fallback to build the field's value text. setData and setNumMap both call
 * notifyDataSetChanged, so the grid redraws through NumberAdapter, and setNumWidth sizes the
 * columns from the screen width.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.kehu.view.CMCustomView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyBusinessSumView extends CMCustomView {
	/** 标签 */
	private TextView labelView;
	/** 必填标记 */
	private ImageView mustImage;
	/** 刷新按钮 */
	private TextView refreshView;
	/** 获取失败提示 */
	private TextView hintView;
	/** 项目列表适配器 */
	protected NumberAdapter adapter;
	/** 项目列表 */
	private GridView gridView;
	/** 最下方分割线 */
	private View bottomLine;
	/** 刷新按钮监听器 */
	RefreshClickListener refreshListener;
	/** 根布局 */
	private RelativeLayout rootLayout;
	/** 项目列表 */
	protected List<KeyValueItem> dataList = new ArrayList<KeyValueItem>();
	/** 请求到的数据 */
	protected HashMap<String, String> numMap = new HashMap<String, String>();

	private Context context;

	public DailyBusinessSumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.daily_layout_custom_business_view, this);

		rootLayout = (RelativeLayout) findViewById(R.id.business_rl_root);
		mustImage = (ImageView) findViewById(R.id.business_iv_must);
		labelView = (TextView) findViewById(R.id.business_tv_label);
		refreshView = (TextView) findViewById(R.id.business_tv_refresh);
		refreshView.setOnClickListener(new SummaryClickListener(this));
		hintView = (TextView) findViewById(R.id.business_tv_hint);
		adapter = new NumberAdapter();
		gridView = (GridView) findViewById(R.id.business_gridview);
		gridView.setAdapter(adapter);
		bottomLine = findViewById(R.id.business_bottomline);
	}

	/**
	 * Splits the number at its first dot so the integer part is drawn at 15dp and the dot and
	 * fraction at 12dp; for "12.50" the dot is at index 2, so "12" gets 15dp and ".50" gets 12dp.
	 * A value without a dot is drawn entirely at 15dp.
	 */
	private void setTextWithSizeSpan(TextView numView, String valueStr) {
		int dotPosition = valueStr.indexOf(".");
		SpannableString builder = new SpannableString(valueStr);
		if (dotPosition != -1) {
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
			int start = 0;
			int end = dotPosition;
			builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sizeSpan = new AbsoluteSizeSpan(12, true);
			start = dotPosition;
			end = valueStr.length();
			builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
			int start = 0;
			int end = valueStr.length();
			builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		numView.setText(builder);
	}

	public String getLabel() {
		return labelView.getText().toString();
	}
	
	@Override
	public CharSequence getTitleText() {
		return getLabel();
	}
	
	@Override
	public CharSequence getValueText() {
		return getDataString();
	}
	
	/**
	 * Builds "key:value" pairs in dataList order, joined by commas, taking each value from the
	 * item or, if that is empty, from numMap, and writing an empty value when neither has one;
	 * items a=5 and b empty with numMap {b=3} give "a:5,b:3". An empty dataList yields an empty
	 * string.
	 */
	public String getDataString() {
		StringBuffer dataBuffer = new StringBuffer("");
		for (int i=0; i<dataList.size(); i++) {
			String id = dataList.get(i).getKey();
			String num = dataList.get(i).getValue();
			if(TextUtils.isEmpty(num)) {
				if(!numMap.isEmpty()) {
					num = numMap.get(id);
				}
			}
			if (num == null) {
				num = "";
			}
			dataBuffer.append(String.format("%s:%s", id, num));
			if (i != dataList.size() - 1) {
				dataBuffer.append(",");
			}
		}
		return dataBuffer.toString();
	}

	public void setBackgroundColor(String colorStr) {
		rootLayout.setBackgroundColor(Color.parseColor(colorStr));
	}

	public void setBottomLineHidden(boolean isHidden) {
		if (isHidden) {
			bottomLine.setVisibility(View.INVISIBLE);
		} else {
			bottomLine.setVisibility(View.VISIBLE);
		}
	}

	/** 项目列表 */
	public void setData(List<KeyValueItem> businessList) {
		// The caller's list is kept itself, not copied, so the adapter reads whatever that list
		// holds at each redraw; a null list makes getCount throw.
		dataList = businessList;
		adapter.notifyDataSetChanged();
	}

	/**
	 * true shows the fetch-failure hint; false hides it with GONE so it takes no layout space.
	 */
	public void setGetFailShow(boolean hidden) {
		if (hidden) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public void setLabelSize(int size) {
		labelView.setTextSize(size);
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

	/** 请求到的数据 */
	public void setNumMap(HashMap<String, String> numMap) {
		// Copies the entries into this view's own map, so later changes to the caller's map are
		// not seen; clearing first keeps old numbers from surviving a refresh that lacks their
		// keys.
		this.numMap.clear();
		this.numMap.putAll(numMap);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Column width is the screen width minus (typeWidth + 30) dp and the 4 dp gaps between
	 * columns, divided by the column count. With 3 columns there are 2 gaps, 8 dp in all; if those
	 * dp amounts come to 270 px and 24 px on a 1080 px screen, each column is (1080 - 270 - 24) /
	 * 3 = 262 px. numColumnsInt must be at least 1, since 0 makes the integer division throw.
	 */
	public void setNumWidth(Context context, int typeWidth, int numColumnsInt) {
		int deviderDip = 4;
		int screenWidth = GlobalSettings.getInstance().getScreenWidth();
		int width = screenWidth - StringUtils.dipToPx(context, (float) (typeWidth + 30))
				- StringUtils.dipToPx(context, ((float) deviderDip) * (numColumnsInt - 1));
		width = width / numColumnsInt;
		gridView.setNumColumns(numColumnsInt);
		gridView.setColumnWidth(width);
	}

	public void setOnRefreshClickListener(RefreshClickListener listener) {
		refreshListener = listener;
	}

	public void setRefreshHidden(boolean hidden) {
		if (hidden) {
			refreshView.setVisibility(View.GONE);
		} else {
			refreshView.setVisibility(View.VISIBLE);
		}
	}

	public interface RefreshClickListener {
		public void onClick();
	}

	/** 项目信息适配器 */
	class NumberAdapter extends BaseAdapter {

		public KeyValueItem getDataItem(int pos) {
			return dataList.get(pos);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return getDataItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A cell is inflated only when no recycled view is offered; its two text views are
			// kept in a ViewHolder tag so recycled cells skip the lookups.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.business_preview_item, null);
				holder.numView = (TextView) convertView.findViewById(R.id.numTv);
				holder.typeView = (TextView) convertView.findViewById(R.id.typeTv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			KeyValueItem businessItem = dataList.get(position);
			String num = businessItem.getValue();
			// The item's own value wins; only an empty value falls back to numMap by key, and a
			// cell with neither shows "--".
			if (!TextUtils.isEmpty(num)) {
				setTextWithSizeSpan(holder.numView, num);
			} else {
				if(!numMap.isEmpty()) {
					num = numMap.get(businessItem.getKey());
					if(!TextUtils.isEmpty(num)) {
						setTextWithSizeSpan(holder.numView, num);
					} else {
						holder.numView.setText("--");
					}
				} else {
					holder.numView.setText("--");
				}
			}
			holder.typeView.setText(businessItem.getKey());
			
			return convertView;
		}
	}

	/** 项目信息缓存类 */
	static class ViewHolder {
		/** 项目名称 */
		TextView typeView;
		/** 项目值 */
		TextView numView;
	}
}
