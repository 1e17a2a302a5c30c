/*
 * Makes a ListView measure all its rows so it can sit inside a scroll view; postLayoutFix and
 * remeasureLater post a ListViewInvalidateTask to the calling thread's looper.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 当listview嵌套在scrollview时改造listview计算高度
 * 
 * 
 */
public class ListViewInScroller extends ListView{

	public ListViewInScroller(Context context) {
		super(context);
	}

	public ListViewInScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewInScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 延时刷新
	 */
	public void postLayoutFix(){
		Handler handler =new Handler();
		handler.post(new ListViewInvalidateTask(this));
	}

	public void remeasureLater() {
		postLayoutFix();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size that still fits the MeasureSpec size bits lets the list
		// take the height of every row instead of the parent's limit.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
