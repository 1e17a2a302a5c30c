/*
 * Shows a full-screen popup with a text field for entering a value for one product. The
 * constructor loads the animations, builds the window and wires the buttons, in that order,
 * because bindListeners uses the views that initPopup looks up. show fills the field from the cart
 * manager's text for the item and anchors the popup to the activity's decor view. dismiss clears
 * the item, hides the keyboard and hides the window 100 ms later. The item, callback, window and
 * field are package-visible so the click listeners given this object can reach them.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.ProductItem;

public class ProductInputPopup {

	private Context context;
	PopupWindow popupWindow;
	/**
	 * Product being edited; null when show got no item and again after dismiss.
	 */
	ProductItem selectedItem;
	OnProductSelectedListener callback;
	private Animation inAnimation;
	Animation outAnimation;
	View dimView;

	EditText inputEdit;
	private View confirmButton;
    private View clearButton;

	public ProductInputPopup(Context context, OnProductSelectedListener listener) {
		this.context = context;
		callback = listener;
		loadAnimations();
		initPopup();
		bindListeners();
	}
	
	private void initPopup() {
		View root = View.inflate(context, R.layout.bz_pupupwindow_layout, null);
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
		// Keeps the soft keyboard shown whenever the popup has focus, and resizes the window
		// around it so the field is not covered.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		root.setOnClickListener(new DialogConfirmClickListener(this));
		confirmButton = root.findViewById(R.id.button1);
		dimView = root.findViewById(R.id.view);
		clearButton = root.findViewById(R.id.imageView1);
		inputEdit = (EditText)root.findViewById(R.id.editText1);
	}

	private void bindListeners(){
		confirmButton.setOnClickListener(new DialogSubmitClickListener(this));
		clearButton.setOnClickListener(new ProductSearchBackClickListener(this));
	}

	private void loadAnimations(){
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
	}
		
	public void dismiss() {
		selectedItem = null;
		// The keyboard is hidden at once, and the window is hidden by a runnable posted 100 ms
		// later. Handler() binds to the calling thread's looper, so dismiss must run on a looper
		// thread such as the main thread.
		DisplayUtils.hideKeyboard(inputEdit);
        new Handler().postDelayed(new PopupHideRunnable(this), 100L);
	}
	
	public void show(ProductItem item) {
		// A call while the window is already up is ignored, so the item being edited cannot be
		// replaced mid-edit.
		if (popupWindow == null || popupWindow.isShowing()) {
			return;
		}
		selectedItem = item;
		if(selectedItem != null){
			// The field starts with the cart manager's text for the item; without an item it is
			// blanked.
			inputEdit.setText(ProductCartManager.getInstance().getInputText(selectedItem));
		}else{
			inputEdit.setText("");
		}
		// Puts the cursor after the last character so typing appends to the existing text.
		inputEdit.setSelection(inputEdit.getText().length());
		// The context is cast to Activity here, so the popup must be built with an Activity
		// context or show throws ClassCastException.
		popupWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
