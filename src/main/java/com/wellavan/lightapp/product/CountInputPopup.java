/*
 * Shows a full-screen popup with a text field holding a cart item's remark. The constructor loads
 * the scale animations, then inflates the layout into a focusable popup, then attaches
 * ProductInputConfirmListener to the button and EditCancelClickListener to the image.
 * bindListeners must run after initViews, because the two views stay null until then. show fills
 * the field from the item and centers the popup on the activity's window; clearInput drops the
 * item, hides the keyboard and posts a delayed PopupHideRunnable.
 */
package com.wellavan.lightapp.product;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;

public class CountInputPopup
{
  PopupWindow popup;
  View view;
  EditText input;
  CartItem selected;
  Context context;
  private View button;
  private View imageView;
  private Animation animIn;
  Animation animOut;
  OnCountConfirmListener listener;
  
  public CountInputPopup(Context context, OnCountConfirmListener listener)
  {
    this.context = context;
    this.listener = listener;
    loadAnimations();
    initViews();
    bindListeners();
  }
  
  private void initViews()
  {
    View view = View.inflate(this.context, R.layout.bz_pupupwindow_layout,
        null);
    popup = new PopupWindow(view, ActionBar.LayoutParams.FILL_PARENT,
        ActionBar.LayoutParams.FILL_PARENT);
    popup.setFocusable(true);
    popup.setTouchable(true);
    popup.setOutsideTouchable(true);
    popup.setBackgroundDrawable(new ColorDrawable(Color
        .parseColor("#4d000000")));
    popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    
    view.setOnClickListener(new ActionClickListener(this));
    
    this.button = view.findViewById(R.id.button1);
    // The local view shadows the field here, so this.view receives the child with id view, not the
    // inflated root.
    this.view = view.findViewById(R.id.view);
    this.imageView = view.findViewById(R.id.imageView1);
    input = (EditText) view.findViewById(R.id.editText1);
  }
  
  private void bindListeners()
  {
    button.setOnClickListener(new ProductInputConfirmListener(this));
    imageView.setOnClickListener(new EditCancelClickListener(this));
  }
  
  private void loadAnimations()
  {
    animIn = AnimationUtils.loadAnimation(context, R.anim.scale_in);
    animOut = AnimationUtils.loadAnimation(context, R.anim.scale_out);
  }
  
  public void clearInput()
  {
    selected = null;
    StringUtils.hideSoftInput(input);
    // The Handler is created on the calling thread, which therefore needs a looper, as the UI
    // thread has; the runnable runs 100 ms later.
    new Handler().postDelayed(new PopupHideRunnable(this), 100);
  }
  
  public void show(CartItem inputItem)
  {
    // Calls made while the popup is showing are ignored, so the item being edited is not replaced;
    // a null item opens an empty field.
    if (popup != null && !popup.isShowing()) {
      selected = inputItem;
      if (selected != null) {
        input.setText(selected.getRemark());
      } else {
        input.setText("");
      }
      // Puts the cursor after the last character, so typing appends to the loaded remark.
      input
          .setSelection(input.getText().length());
      // The context must be an Activity, or this cast throws ClassCastException.
      popup.showAtLocation(((Activity) context).getWindow()
          .getDecorView(), Gravity.CENTER, 0, 0);
    }
  }
  
  public static abstract interface OnCountConfirmListener
  {
    public abstract void onConfirm(CartItem item, String remark);
  }
}
