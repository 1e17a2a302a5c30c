package com.welmerex.dailyreport.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的列表（日报模块的名字）; the list and its listener types are those of
 * {@link com.wellavan.lightapp.dailyreport.view.CustomListview}.
 */
public class CustomListview extends com.wellavan.lightapp.dailyreport.view.CustomListview {

	public CustomListview(Context context) {
		super(context);
	}

	public CustomListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
