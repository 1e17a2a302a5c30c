/*
 * Compound title bar that inflates base_title_bar into itself and exposes its child views as
 * public fields, which callers configure directly. Each field in the second group is an alias
 * assigned the same object as a field in the first group, so visibility or listeners set through
 * either name affect the same view. The few helpers toggle the bottom divider, set the action
 * button background, set the bar's background colour and set the title text.
 */
package com.wellavan.base.login.mainview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class TitleBar extends RelativeLayout{

    public ImageButton leftButton; 
    public ImageButton rightButton;
    public ImageButton rightSecondButton;
    public TextView titleText;
    public ImageView helpIcon;
    public Button actionButton;
    public View leftContainer;
    public View buttonContainer;
    public View rightContainer;
    public View leftSecondContainer;
    public ImageView printPreviewIcon;
    // 调用方使用的其他名称，指向上面同一批控件
    public View leftLayout;
    public View rightLayout;
    public View rightButtonLayout;
    public View rightImageLayout;
    public View rightLeftLayout;
    public TextView titleView;
    public Button rightTextButton;
    public ImageButton rightImageButton;
    public ImageButton rightLeftImageButton;
    public ImageView helpImage;
    public ImageView helpButton;
    public ImageView printPreviewButton;
    public View rightIcon;
    
    /**
     * Only the XML-inflation constructor exists, so the bar can be declared in layouts but cannot
     * be built from a Context alone.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children, which is what lets
        // the findViewById calls below find them.
        layoutInflater.inflate(R.layout.base_title_bar, this);
        leftButton=(ImageButton) findViewById(R.id.btb_ib_left);
        rightButton=(ImageButton) findViewById(R.id.btb_ibtn_right);
        rightSecondButton=(ImageButton) findViewById(R.id.btb_ibtn_right_l);
        titleText=(TextView) findViewById(R.id.btb_tv_name);
        helpIcon=(ImageView) findViewById(R.id.btb_img_help);
        actionButton=(Button) findViewById(R.id.btb_btn_right);
        leftContainer=findViewById(R.id.btb_rl_left);
        buttonContainer=findViewById(R.id.btb_rl_btn);
        rightContainer=findViewById(R.id.btb_rl_ibtn);
        leftSecondContainer=findViewById(R.id.btb_rl_ibtn_l);
        printPreviewIcon=(ImageView) findViewById(R.id.print_preview);
        leftLayout=leftContainer;
        rightLayout=buttonContainer;
        rightButtonLayout=rightContainer;
        // rightButtonLayout, rightImageLayout and rightIcon all point to the same container as
        // rightContainer.
        rightImageLayout=rightContainer;
        rightLeftLayout=leftSecondContainer;
        titleView=titleText;
        rightTextButton=actionButton;
        rightImageButton=rightButton;
        rightLeftImageButton=rightSecondButton;
        helpImage=helpIcon;
        helpButton=helpIcon;
        printPreviewButton=printPreviewIcon;
        rightIcon=rightContainer;
    }
    
    public void setBottomLineShow(boolean flag) {
        if (flag) {
            findViewById(R.id.btb_lineview).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btb_lineview).setVisibility(View.GONE);
        }
    }
    
    public void setRightBg(int resId)
    {
        actionButton.setBackgroundResource(resId);
    }

	public void setTitleBackground(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it does not recognise;
		// forms such as #RRGGBB and #AARRGGBB are accepted.
		findViewById(R.id.btb_rl).setBackgroundColor(Color.parseColor(color));
	}
	
	public void setTitleText(String text)
	{
	    titleText.setText(text);
	}
	
}
