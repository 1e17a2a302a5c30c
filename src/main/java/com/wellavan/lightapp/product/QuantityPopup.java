/*
 * Shows a full-screen popup window that asks for a quantity and hands any positive value to a
 * QuantityListener. The constructor loads the scale-in and scale-out animations, inflates the
 * layout and binds the confirm and close views. Opening and closing are chains of Runnables posted
 * with delays on Handlers. show() animates the content in and later opens the keyboard.
 * dismissKeyboard() hides the keyboard and, 100 ms later, animates the content out. The
 * package-private fields are read by those Runnables and click listeners.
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

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

public class QuantityPopup {
    PopupWindow popupWindow;
    private Animation showAnimation;
    Animation hideAnimation;
    View contentView;
    private View closeIcon;
    private View confirmButton;
    EditText inputEditText;
    private Context context;
    /**
     * May be null, in which case confirming only closes the popup.
     */
    QuantityListener listener;

    public interface QuantityListener {
        void onQuantityEntered(int i);
    }

    public QuantityPopup(Context context2, QuantityListener quantityListener) {
        context = context2;
        listener = quantityListener;
        initAnimations();
        initViews();
        // initViews must run before bindListeners, because binding dereferences confirmButton and
        // closeIcon.
        bindListeners();
    }

    private void initViews() {
        View inflate = View.inflate(context, R.layout.zk_pupupwindow_layout, null);
        // The translucent background covers the whole window.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The window must be focusable for the EditText to receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        // The keyboard resizes the window instead of covering it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inflate.setOnClickListener(new PopupContentClickListener(this));
        confirmButton = inflate.findViewById(R.id.button1);
        contentView = inflate.findViewById(R.id.view);
        closeIcon = inflate.findViewById(R.id.imageView1);
        inputEditText = (EditText) inflate.findViewById(R.id.editText1);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new QuantityConfirmClickListener(this));
        closeIcon.setOnClickListener(new QuantityCloseClickListener(this));
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
    }

    public void show() {
        // Calling show while the window is already up does nothing. Each fresh show clears the
        // previous input.
        if (popupWindow != null && !popupWindow.isShowing()) {
            inputEditText.setText("");
            // The cast assumes the context is an Activity.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            if (showAnimation != null && contentView != null) {
                contentView.clearAnimation();
                contentView.startAnimation(showAnimation);
                // The blink step runs 100 ms after the show animation ends; for example, a 300 ms
                // animation posts it at 400 ms.
                new Handler().postDelayed(new PopupBlinkRunnable(this), showAnimation.getDuration() + 100);
            }
        }
    }

    public void dismissKeyboard() {
        StringUtils.hideKeyboard(inputEditText);
        // The animated close starts 100 ms after the keyboard is hidden, so the two do not
        // overlap.
        new Handler().postDelayed(new PopupDismissRunnable(this), 100);
    }
}
