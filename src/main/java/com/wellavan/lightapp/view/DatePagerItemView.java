/*
 * A horizontal list of CalendarDay items, shown through a CalendarDayAdapter that shares the dates
 * list; item clicks go to SelectAdapterCheckListener. refreshSelection marks only the item at
 * selectedIndex as selected, then passes the index to the adapter.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.view.HorizontalListView;
import com.wellavan.lightwork.tracker.adapter.CalendarDayAdapter;
import com.wellavan.lightwork.tracker.model.CalendarDay;

import java.util.LinkedList;

public class DatePagerItemView extends LinearLayout{
	LinkedList dates;// 日期列表
    int selectedIndex; // 当前选中的item下标
	private Context context;
	
	private HorizontalListView listView;
	private CalendarDayAdapter adapter;

	public DatePagerSelectListener dateSelectedListener;
	
	/**
	 * This constructor leaves dates null, so the adapter starts with no data until setData is
	 * called.
	 */
	public DatePagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public DatePagerItemView(Context context,LinkedList dates){
		super(context);
		this.context = context;
		this.dates = dates;
		init();
	}
	
	public void init() {
		View view = LayoutInflater.from( context ).inflate(R.layout.view_date_fragment_layout, null,false);
		listView = (HorizontalListView) view.findViewById(R.id.listview);
		adapter = new CalendarDayAdapter(context, dates);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SelectAdapterCheckListener(this));
		this.addView(view);
	}
	
	public void refreshSelection() {
		// Does nothing to the items when dates is null, but still tells the adapter the index;
		// every item must be a CalendarDay.
		for (int i = 0; dates != null && i < dates.size(); i++) {
			if(i == selectedIndex) {
				((CalendarDay)dates.get(i)).selected = true;
			} else {
				((CalendarDay)dates.get(i)).selected = false;
			}
		}
		adapter.setSelectedIndex(selectedIndex);
	}
	
	public LinkedList getDates(){
		return this.dates;
	}
	
	/**
	 * Replaces the list in both the view and the adapter but keeps selectedIndex; call
	 * refreshSelection to update the selected flags on the new items.
	 */
	public void setData(LinkedList data){
		this.dates = data;
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}
	
	public void setOnDateSelectedListener(DatePagerSelectListener listener){
		this.dateSelectedListener = listener;
	}
	
	
}
