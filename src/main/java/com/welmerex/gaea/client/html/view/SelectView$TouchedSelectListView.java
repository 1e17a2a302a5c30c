/*
 * Lets an option list inside the activity's ScrollView scroll by itself. On a press, if the owner
 * shows fewer rows than it has items, the list becomes the ScrollView's touch listener. onTouch
 * then converts each page event into list coordinates, feeds it back through dispatchTouchEvent
 * and consumes it so the page stays still. Lifting the finger removes the listener.
 */
package com.welmerex.gaea.client.html.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.welmerex.wellavan.client.R;

public class SelectView$TouchedSelectListView extends ListView implements View.OnTouchListener
{
	private boolean touchable = true;
	final SelectView owner;
	
	public SelectView$TouchedSelectListView(SelectView view, Context context)
	{
		super(context);
		owner = view;
		touchStartY = 0.0F;
		scrollLocked = false;
				
	}


	public SelectView$TouchedSelectListView(SelectView view, Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		owner = view;
		touchStartY = 0.0F;
		scrollLocked = false;

	}
	
	private void restoreScrollView()
	{
		ScrollView scrollView = (ScrollView)((Activity)getContext()).findViewById(R.id.scrollView);
		if (scrollView != null)
		{
			scrollView.setOnTouchListener(null);
		}
		touchStartY = 0.0F;
		
	}

	public boolean isTouchable() {
		return touchable;
	}
	
	float touchStartY;
	boolean scrollLocked;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean result = false;
		
		switch (event.getAction())
		{

			// With touchable on and scrollLocked off, a cancel returns here without reaching the
			// ListView and leaves the ScrollView listener attached.
			case MotionEvent.ACTION_CANCEL:
				if (isTouchable() == true)
				{
					if (scrollLocked)
					{
						restoreScrollView();
						scrollLocked = false;
						break;
					}
					else
					{
						return true;
					}
				}
				else
				{
					restoreScrollView();
					break;
				}
			case MotionEvent.ACTION_UP:
				restoreScrollView();
			
				break;
			
			case MotionEvent.ACTION_DOWN:
				touchStartY = event.getY();
				ScrollView scrollView = (ScrollView)((Activity)getContext()).findViewById(R.id.scrollView);
				
				// Example: rowCount 3 with 8 items takes over the page; rowCount 3 with 3 items,
				// or rowCount 0, does not.
				if (scrollView!=null)
				{
					// 只有列表内容超出可见行数时才接管外层 ScrollView 的触摸事件
					if (owner.rowCount<1 || owner.rowCount>=owner.items.size())
					{
						scrollView.setOnTouchListener(null);
						break;
					}
					else
						scrollView.setOnTouchListener(this);
				}
				
				break;
				
		}
		result = super.dispatchTouchEvent(event);
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){
		// With the page scrolled 200px and the list's top at 500px, a page touch at y=350 reaches
		// the list at 350+200-500=50. Returning false when not touchable lets the page scroll
		// instead.
		boolean result = true;
		if(v instanceof ScrollView)
		{
			if (isTouchable()==false)
			{			
				result = false;
			}
			else
			{
				// 把 ScrollView 的坐标换算到列表自身后转发
				dispatchTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), 
						event.getAction(), event.getX() - getLeft(),
						event.getY() + ((ScrollView)v).getScrollY() - getTop(),
						event.getMetaState()));
			}
		}
		
		return result;
	}
	
	public void setTouchable(boolean isTouchable)
	{
		touchable = isTouchable;
	}

}
