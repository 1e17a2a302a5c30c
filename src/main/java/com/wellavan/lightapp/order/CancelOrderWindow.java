/*
 * Builds a full-width popup at the bottom of the screen where the user types a cancel remark, and
 * hands the text to a CancelRemarkListener when the confirm button is pressed. The constructor
 * inflates the layout and wires helper listeners (close icon, taps on the content view, a text
 * watcher) that read this object's package-visible fields. show() places the popup and animates
 * the cart_view child in. Dismissal animates that child out and posts DismissCancelWindowRunnable,
 * so the popup closes only after the exit animation has run.
 */
package com.wellavan.lightapp.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

public class CancelOrderWindow implements View.OnClickListener  {
    private Context context;
    private TextView titleView;
    /**
     * Package-visible so DismissCancelWindowRunnable can close the popup once the exit animation
     * ends.
     */
    PopupWindow popupWindow;
    private ImageView closeView;
    // 发送按钮
    private Button confirmButton;
    private CancelRemarkListener listener;
    /**
     * Read by RemarkTextWatcher to strip characters, and by the close and outside-click listeners
     * to hide the keyboard.
     */
    EditText remarkEditText;
    /**
     * The cart_view child that is animated in and out; if the layout has no such view, show skips
     * the animation and dismissal closes the popup at once.
     */
    View anchorView;
    
    public interface CancelRemarkListener {
        public void onSubmit(String remark);
    }
    
    /**
     * The context must be an Activity, because show() casts it to reach the window's decor view.
     */
    public CancelOrderWindow(Context context) {
        this.context = context;
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        
        // Inflated with no parent, so the popup's own MATCH_PARENT by WRAP_CONTENT size below
        // decides the layout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.order_layout_ordercanclewindow, null);
        titleView =(TextView) contentView.findViewById(R.id.tvTitle);
        remarkEditText = (EditText) contentView.findViewById(R.id.order_canclewindow_et);
        closeView = (ImageView) contentView.findViewById(R.id.order_canclewindow_close_iv);
        confirmButton =(Button) contentView.findViewById(R.id.order_canclewindow_btn);
        confirmButton.setOnClickListener(this);
        anchorView = contentView.findViewById(R.id.cart_view);
        closeView.setOnClickListener(new CloseWindowClickListener(this) );
        
        // A click on the root content view that no child consumes closes the window, the same as
        // the close icon.
        contentView.setOnClickListener(new OutsideTouchClickListener(this));

        // 备注监听去除特殊字符
        remarkEditText.addTextChangedListener(new RemarkTextWatcher(this));
        
        
        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // ADJUST_RESIZE with INPUT_METHOD_NEEDED lets the soft keyboard resize the popup rather
        // than cover the remark field.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow only dismisses on outside touches when a background drawable is set, so an
        // empty BitmapDrawable is used for that purpose.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
    }
    
    public void show() {
        Activity activity = (Activity) context;
        View root = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(root,Gravity.BOTTOM,0,0);

        // 动画入
        if (null != anchorView) {

            // The delayed runnable fires 100 ms after the animation's duration, e.g. at 400 ms for
            // a 300 ms animation, to settle the anchor view in place.
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.cart_window_push_top_in);

            // 设置动画停留效果
            new Handler().postDelayed(new ShowCartViewRunnable(this),
                    animation.getDuration() + 100);
            // Any leftover animation is cleared first, so a quick second show restarts the entry
            // animation from its beginning.
            anchorView.clearAnimation();
            anchorView.startAnimation(animation);
        }
    }
    
    
    public void setListener(CancelRemarkListener lis){
        listener = lis;
    }
    
    public void setTitleAndHint(String title, String hint){
        
        titleView.setText(title);
        remarkEditText.setHint(hint);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.order_canclewindow_btn:
            
            // Remarks over 50 characters are refused with a toast whose format argument is 50, and
            // the window stays open; e.g. a 51-character remark returns here.
            if (remarkEditText.getText().toString().length() > 50) {
                CustomToast.showToast(context, String.format(
                        context.getString(R.string.order_cancle_remark), 50), Toast.LENGTH_SHORT);
                return;
            }
            if (null != remarkEditText) {
                StringUtils.hideKeyboard(remarkEditText);
            }
            // The dismissal starts before the listener runs, but the remark text is still in the
            // field, so the listener receives it unchanged.
            dismissWithAnimation();
            listener.onSubmit(remarkEditText.getText().toString());
            break;

        default:
            break;
        }
        
    }
    
    /**
     * Package-private so the close and outside-click listeners can call it; it does nothing when
     * the popup is not showing, and any exception inside is swallowed.
     */
    final void dismissWithAnimation() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {

                // 动画出
                if (null != anchorView) {
                    // The runnable is posted for exactly the exit animation's duration, so the
                    // popup disappears when the animation ends.
                    Animation animation = AnimationUtils.loadAnimation(context,
                            R.anim.cart_window_push_top_out);
                    // 设置动画停留效果
                    new Handler().postDelayed(new DismissCancelWindowRunnable(this),
                            animation.getDuration());
                    anchorView.startAnimation(animation);
                } else {
                    popupWindow.dismiss();
                }

            }
        } catch (Exception e) {
        }
    }
    
}
