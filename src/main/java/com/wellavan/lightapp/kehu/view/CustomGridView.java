/*
 * Grid view that, when its layout height is WRAP_CONTENT, measures against an effectively
 * unbounded AT_MOST height, so it reports the full height of all its rows instead of a scrolling
 * window.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class CustomGridView extends GridView {
    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Shifting by two keeps the size within the 30 bits that MeasureSpec leaves after its
            // two mode bits.
            expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
