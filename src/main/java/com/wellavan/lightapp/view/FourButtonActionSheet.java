/*
 * Full-screen bottom action sheet with up to four buttons plus a cancel button, animated in and
 * out. setItems picks how many buttons to show from the array length. It wires each button to a
 * small listener class that calls the ActionSheetListener kept in the public listener field. Every
 * show override calls the PopupWindow version and then animateIn. dismiss is overridden to run
 * animateOut, which closes the window through dismissImmediately only after the exit animation's
 * duration. Taps released above the button group and clicks on cancel both go through this
 * animated dismiss.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;

public class FourButtonActionSheet extends PopupWindow
{
    public Context context;
    /**
     * Package-visible so the show runnable and the touch listener can reach the inflated root.
     */
    View contentView;
    
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private View line1;
    private View line2;
    private View line3;
    private Button cancelButton;
 
    private Animation animIn;
    private Animation animOut;
    /**
     * Button listeners read this at click time, so the listener passed to the latest setItems call
     * is the one invoked.
     */
    public ActionSheetListener listener;
    
    public interface ActionSheetListener
    {
        void onButton1Click();

        void onButton2Click();

        void onButton3Click();

        void onButton4Click();
    }
    
    public FourButtonActionSheet(Context context) {
        super(context);
        this.context = context;
        
        animIn = AnimationUtils.loadAnimation(context, R.anim.action_push_bottom_in);
        animOut = AnimationUtils.loadAnimation(context, R.anim.action_push_bottom_out);
       
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.action_sheet_layout_four, null);
        
        button1 = (Button)contentView.findViewById(R.id.btn_1);
        button2 = (Button)contentView.findViewById(R.id.btn_2);
        button3 = (Button)contentView.findViewById(R.id.btn_3);
        button4 = (Button)contentView.findViewById(R.id.btn_4);
        
        line1 =contentView.findViewById(R.id.actionsheet_line_one);
        line2 =contentView.findViewById(R.id.actionsheet_line_two);
        line3 =contentView.findViewById(R.id.actionsheet_line_three);
        
        cancelButton = (Button)contentView.findViewById(R.id.cancle);
        
        // All buttons and dividers start hidden; only setItems makes any of them visible.
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);
        button4.setVisibility(View.GONE);
        
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        
        setContentView(contentView);
        // The window fills the screen, which gives ActionSheetTouchListener the area above the
        // button group in which to detect taps.
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setFocusable(true);
        // A translucent black drawable dims whatever lies behind the sheet.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        
        contentView.setOnTouchListener(new ActionSheetTouchListener(this));
        cancelButton.setOnClickListener(new ActionSheetCancelListener(this));
    }
    
    private void animateIn() {
        if (contentView != null) {
        	contentView.clearAnimation();
        	contentView.startAnimation(animIn);
            
            // new Handler() binds to the calling thread's Looper, so showing and dismissing need a
            // thread that has one, normally the UI thread.
            Handler handler = new Handler();
            // For example, a 300 ms entry animation posts ActionSheetShowRunnable 300 ms after the
            // show call.
            handler.postDelayed(new ActionSheetShowRunnable(this), animIn.getDuration());
        }
    }

    /**
     * The window stays open while animOut plays; ActionSheetDismissRunnable closes it once the
     * animation's duration has passed.
     */
    private void animateOut() {
        if (contentView != null) {
        	contentView.clearAnimation();
        	contentView.startAnimation(animOut);
           
            Handler handler = new Handler();
            handler.postDelayed(new ActionSheetDismissRunnable(this), animOut.getDuration());
        }
   }

    /**
     * The real close, skipping the animated dismiss override; ActionSheetDismissRunnable calls it.
     */
    final void dismissImmediately() {
        super.dismiss();
    }
    
    public void setButton1Enabled(boolean enabled)
  	{
      	button1.setEnabled(enabled);
  	}
     public void setButton2Enabled(boolean enabled)
    {
    	button2.setEnabled(enabled);
    }
     public void setButton3Enabled(boolean enabled)
      {
      	button3.setEnabled(enabled);
      }
     public void setButton4Enabled(boolean enabled)
    {
    	button4.setEnabled(enabled);
    }
     
     /**
      * Lengths 1 to 4 each choose a layout. Any other length matches no case and leaves every
      * button hidden, and a null array throws NullPointerException when its length is read. Views
      * are only made visible here and never hidden again.
      */
     public void setItems(String[] items, ActionSheetListener listener)
  	{
  		this.listener = listener;
  		
  		switch(items.length)
  		{
  		// A lone button takes actionsheet_btn_bg, the background that the inner buttons of the
  		// three- and four-item layouts also use.
  		case 1:
	   		button1.setBackgroundResource(R.drawable.actionsheet_btn_bg);
	   		button1.setVisibility(View.VISIBLE);
	  		button1.setText(items[0]);
	  		button1.setOnClickListener(new ActionSheetItem1Listener(this));
	  		break;
	  		
  		// Two items: the first takes the top background and the second the bottom one, with line1
  		// shown between them.
  		case 2:
  			line1.setVisibility(View.VISIBLE);
  			button1.setBackgroundResource(R.drawable.actionsheet_topbtn_bg);
	   		button1.setVisibility(View.VISIBLE);
	  		button1.setText(items[0]);
	  		button1.setOnClickListener(new ActionSheetTwoItem1Listener(this));
	  		
	  		button2.setBackgroundResource(R.drawable.actionsheet_bottombtn_bg);
	  		button2.setVisibility(View.VISIBLE);
	  		button2.setText(items[1]);
	  		button2.setOnClickListener(new ActionSheetItem2Listener(this));
	  		break;
  			
  		// Three items: top, btn and bottom backgrounds, with two dividers shown.
  		case 3:
			line1.setVisibility(View.VISIBLE);
	  		line2.setVisibility(View.VISIBLE);
	  		
  			button1.setBackgroundResource(R.drawable.actionsheet_topbtn_bg);
	   		button1.setVisibility(View.VISIBLE);
	  		button1.setText(items[0]);
	  		button1.setOnClickListener(new ActionSheetThreeItem1Listener(this));
	  		
	  		button2.setBackgroundResource(R.drawable.actionsheet_btn_bg);
	  		button2.setVisibility(View.VISIBLE);
	  		button2.setText(items[1]);
	  		button2.setOnClickListener(new ActionSheetThreeItem2Listener(this));
	  		
	  		button3.setBackgroundResource(R.drawable.actionsheet_bottombtn_bg);
	  		button3.setVisibility(View.VISIBLE);
	  		button3.setText(items[2]);
	  		button3.setOnClickListener(new ActionSheetThreeItem3Listener(this));
	  		break;
  			
  		case 4:
  			line1.setVisibility(View.VISIBLE);
		  	line2.setVisibility(View.VISIBLE);
	  	    line3.setVisibility(View.VISIBLE);
	     	
			button1.setBackgroundResource(R.drawable.actionsheet_topbtn_bg);
	   		button1.setVisibility(View.VISIBLE);
	   		// Only the four-item layout sets a text colour on its buttons.
	   		button1.setTextColor(context.getResources().getColor(R.color.tv_bg_ccc_1a1a1a_selector));
	  		button1.setText(items[0]);
	  		button1.setOnClickListener(new ActionSheetFourItem1Listener(this));
	  		
	  		button2.setBackgroundResource(R.drawable.actionsheet_btn_bg);
	  		button2.setVisibility(View.VISIBLE);
	  		button2.setText(items[1]);
	  		button2.setTextColor(context.getResources().getColor(R.color.tv_bg_ccc_1a1a1a_selector));
	  		button2.setOnClickListener(new ActionSheetSecondButtonListener(this));
	  		
	  		button3.setBackgroundResource(R.drawable.actionsheet_btn_bg);
	  		button3.setVisibility(View.VISIBLE);
	  		button3.setText(items[2]);
	  		button3.setTextColor(context.getResources().getColor(R.color.tv_bg_ccc_1a1a1a_selector));
	  		button3.setOnClickListener(new ActionSheetThirdButtonListener(this));
	  		
	  		// The fourth button alone takes the bottom background, closing the
	  		// group.
	  		button4.setBackgroundResource(R.drawable.actionsheet_bottombtn_bg);
	  		button4.setVisibility(View.VISIBLE);
	  		button4.setText(items[3]);
	  		button4.setTextColor(context.getResources().getColor(R.color.tv_bg_ccc_1a1a1a_selector));
	  		button4.setOnClickListener(new ActionSheetFourthButtonListener(this));
	  		break;
  		}	
  	}
     
     /**
      * Callers get the animated close; the window remains until animOut's duration has passed.
      */
     @Override
     public void dismiss() {
     	animateOut();
     }

     @Override
     public void showAsDropDown(View anchor) {
     	super.showAsDropDown(anchor);
     	animateIn();
     }

     @Override
     public void showAsDropDown(View anchor, int xoff, int yoff) {
     	super.showAsDropDown(anchor, xoff, yoff);
     	animateIn();
     }

     @Override
     public void showAtLocation(View parent, int gravity, int x, int y) {
     	super.showAtLocation(parent, gravity, x, y);
     	animateIn();
     }
 
}
