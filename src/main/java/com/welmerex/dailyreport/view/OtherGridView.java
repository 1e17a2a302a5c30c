/*
 * Grid that measures itself to the full height of all its rows, so it shows every item instead of
 * scrolling within a fixed height.
 */
package com.welmerex.dailyreport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class OtherGridView extends GridView { 
    public OtherGridView(Context context, AttributeSet attrs) {      
        super(context, attrs);      
    }      
          
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {  
      // MeasureSpec keeps its mode in the top two bits, so the largest size that fits is
      // Integer.MAX_VALUE >> 2.
      int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  View.MeasureSpec.AT_MOST);   
      super.onMeasure(widthMeasureSpec, expandSpec);   
        
    }   
}
