/*
 * Shows a popup tied to an anchor view, either below it with the top arrow visible or above it
 * with the bottom arrow visible. The constructor inflates the layout and caches its views. It also
 * records the original weights of the two side texts and the widths of the two margin views. Every
 * showWithMargins call first writes those saved values back and then adjusts one side, so settings
 * from an earlier show do not carry over. show and showWithOffset both funnel into
 * showWithMargins, passing zero offsets and -1 margins as needed. setText changes the title, and
 * setDismissListener forwards to the PopupWindow.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

public class ArrowPopupWindow {

	public enum HorizontalAlign {
		LEFT,RIGHT,CENTER
	}
	
	public enum VerticalAlign {
		TOP, BOTTOM
	}
	
	private Context context;
	private View contentView;
	private View anchor;
	/**
	 * Package-visible so ArrowPopupDismissClickListener can close it.
	 */
	PopupWindow popupWindow;
	
	private View topArrow;
	private View bottomArrow;
	
	private TextView topText;
	private TextView bottomText;
    private TextView leftText;
    private TextView rightText;
    
    private TextView leftMargin;
    private TextView rightMargin;
    
    /**
     * Read once in the constructor and written back at the start of each showWithMargins call.
     */
    private float leftWeight;
    private float rightWeight;
    private int leftMarginWidth;
    private int rightMarginWidth;

	private View closeText;
	
	private TextView titleText;
	
	public ArrowPopupWindow(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
		contentView = View.inflate(this.context, R.layout.zz_popup_layout, null);
		
		topArrow = contentView.findViewById(R.id.ivTop);
		bottomArrow = contentView.findViewById(R.id.ivBottom);
		
		// Only the top arrow shows until a show call picks BOTTOM.
		bottomArrow.setVisibility(View.GONE);
		
		closeText = contentView.findViewById(R.id.textView2);
		closeText.setOnClickListener(new ArrowPopupDismissClickListener(this));
		
		titleText = (TextView)contentView.findViewById(R.id.textView1);
		topText = (TextView)contentView.findViewById(R.id.vTop);
		bottomText = (TextView)contentView.findViewById(R.id.vBottom);
		leftText = (TextView)contentView.findViewById(R.id.vL);
        rightText = (TextView)contentView.findViewById(R.id.vR);
        leftMargin = (TextView)contentView.findViewById(R.id.tvMarginL);
        rightMargin = (TextView)contentView.findViewById(R.id.tvMarginR);
        // Saved before any show changes them; the casts require the side texts to sit in a
        // LinearLayout.
        leftWeight = ((LinearLayout.LayoutParams)leftText.getLayoutParams()).weight;
        rightWeight = ((LinearLayout.LayoutParams)rightText.getLayoutParams()).weight;
        leftMarginWidth = leftMargin.getLayoutParams().width;
        rightMarginWidth = rightMargin.getLayoutParams().width;
		
        popupWindow = new PopupWindow(contentView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to close it; an empty
		// BitmapDrawable provides one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void setDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}
	
	public void show(HorizontalAlign hav,VerticalAlign vav,int anchorLeft) {
		showWithOffset(hav, vav, anchorLeft, 0, 0);
	}
	
	
	public void showWithOffset(HorizontalAlign hav,VerticalAlign vav,int anchorLeft,int offsetx,int offsety)
	{
	    showWithMargins(hav, vav, anchorLeft, offsetx, offsety, -1, -1);
	}
	
	/**
	 * 添加popwindow
	 * @param hav  水平位置
	 * @param vav  垂直位置
	 * @param leftMarginW  hav的水平偏移位置
	 */
	public void showWithMargins(HorizontalAlign hav,VerticalAlign vav,
	        int anchorLeft,int offsetx,int offsety, int leftMarginW, int rightMarginW)
    {
    	// Any exception thrown inside this block is caught and not rethrown, so the method just
    	// returns.
    	try{
    	((LinearLayout.LayoutParams)leftText.getLayoutParams()).weight = leftWeight;
    	((LinearLayout.LayoutParams)rightText.getLayoutParams()).weight = rightWeight;
    	leftMargin.getLayoutParams().width = leftMarginWidth;
    	rightMargin.getLayoutParams().width = rightMarginWidth;
    	// LEFT or RIGHT sets that side's text weight to 0 and, unless the margin argument is -1,
    	// sets that side's margin width from the argument; CENTER keeps both saved weights.
    	if (hav == HorizontalAlign.LEFT) 
    	{   
    	    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)leftText.getLayoutParams();
    	    lp.weight = 0;
    	    if (leftMarginW != -1)
    	    {
    	        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)leftMargin.getLayoutParams();
    	        llp.width = StringUtils.dipToPx(context, leftMarginW);
    	    }
    	} 
    	else if (hav == HorizontalAlign.RIGHT) 
    	{            
    	    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)rightText.getLayoutParams();
            lp.weight = 0;
            if (rightMarginW != -1)
            {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)rightMargin.getLayoutParams();
                llp.width = StringUtils.dipToPx(context, rightMarginW);
            }
    	}

    	// BOTTOM places the popup above the anchor with the bottom arrow; any other value, null
    	// included, takes the top-arrow branch.
    	if (vav == VerticalAlign.BOTTOM) 
    	{               
    	    topArrow.setVisibility(View.GONE);
    		topText.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.VISIBLE);
            bottomText.getLayoutParams().width = StringUtils.dipToPx(context, anchorLeft);
            // If the popup is already showing, only views and layout params change; it is not
            // moved or shown again.
            if (popupWindow != null && anchor != null)
            {
                if (!popupWindow.isShowing())
                {
                    // The y offset lifts the popup over the anchor: with offsety 0 it is -(anchor
                    // height + dipToPx(84)), and offsety 10 turns the 84 into 74.
                    popupWindow.showAsDropDown(anchor, 
                            0 + StringUtils.dipToPx(context, offsetx), 
                            -((anchor.getHeight() + StringUtils.dipToPx(context, (84 - offsety)))));
                }
            }
    	} 
    	else
    	{           
    	    topArrow.setVisibility(View.VISIBLE);
            topText.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.GONE);
            bottomText.setVisibility(View.GONE);
            // Here both offsets are applied below the anchor's bottom edge, where showAsDropDown
            // places the popup.
            topText.getLayoutParams().width = StringUtils.dipToPx(context, anchorLeft);
            if (popupWindow != null && anchor != null)
            {
                if (!popupWindow.isShowing())
                {
                    popupWindow.showAsDropDown(anchor, 
                            0 + StringUtils.dipToPx(context, offsetx),
                            0 + StringUtils.dipToPx(context, offsety));
                }
            }
    	}
    	}catch(Exception exception){}
    }

	public void setText(String message){
		titleText.setText(message);
	}

	/** 关闭回调 */
	public interface OnDismissListener extends PopupWindow.OnDismissListener {
	}
}
