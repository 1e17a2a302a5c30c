/*
 * Intercepts the Back key before the input method receives it: when a PopupWindow registered
 * through setPopWindow is showing, Back dismisses it and is consumed. Every other key, and Back
 * with no popup or a hidden one, goes through the normal pre-IME dispatch.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class CustomPopupFrame extends FrameLayout
{
	private PopupWindow popupWindow;

	public CustomPopupFrame(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		boolean result = true;
		
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_BACK:
			if (null != popupWindow && popupWindow.isShowing()) 
			{  
				popupWindow.dismiss();
				return true;
			}
			result = super.dispatchKeyEventPreIme(event);
			break;
		default:
			result = super.dispatchKeyEventPreIme(event);
			break;
		}
		return result;
	}

	public void setPopWindow(PopupWindow popupWindow)
	{
		this.popupWindow = popupWindow;
	}
}
