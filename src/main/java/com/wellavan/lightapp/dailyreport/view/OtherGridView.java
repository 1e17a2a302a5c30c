/*
 * A GridView that reports its full content height by measuring with a near-unbounded AT_MOST
 * limit.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OtherGridView extends GridView {
	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 以最大高度测量，使全部子项展开显示 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The shift by 2 keeps the size inside the 30 bits a MeasureSpec holds for size; the top 2
		// bits carry the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
