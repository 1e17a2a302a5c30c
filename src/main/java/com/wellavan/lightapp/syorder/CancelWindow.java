/*
 * Shows a bottom popup where the user types a reason for cancelling or deleting a sales order. The
 * popup is built once in the constructor and reused by show and dismiss. show(order) keeps the
 * order so the confirm click can fill in the reason. On confirm, the text must be at most 50
 * characters. The order is then stamped with the current employee id and time, given either a
 * delete reason or a cancel status and reason, and handed to the listener set through onCancel.
 * onCancel must be called before the confirm button is pressed, because onClick calls the listener
 * without checking it.
 */
package com.wellavan.lightapp.syorder;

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
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.syorder.model.SalesOrder;
import com.wellavan.lightapp.view.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CancelWindow implements View.OnClickListener{
    private ImageView closeIcon;
    private Button confirmButton;
    private Context context;
    EditText remarkEdit;
    private TextView titleText;
    
    View cancelView;
    PopupWindow window;

    /**
     * Receives the filled-in order from onClick; set it through onCancel.
     */
    private OnCancelListener cancelListener;
    public void onCancel(OnCancelListener cancelListener){
        this.cancelListener = cancelListener;
    }
    /**
     * Decides which wording initView shows and which order fields onClick writes.
     */
    public enum CancelType{
        CANCEL,DELETE
    }
    /**
     * Uses CANCEL as the default type. The type is set before initView because initView reads it
     * to choose the title and hint.
     */
    public CancelWindow(Context context){
        this .context = context;
        this.cancelType = CancelType.CANCEL;
        initView();
    }
    private SalesOrder order;
    private CancelType cancelType;
    public CancelWindow(Context context,CancelType type) {
        this.context = context;
        this.cancelType = type;
       initView();
    }
    
    /**
     * Inflates the popup layout, applies the wording for the current type, wires the close icon,
     * the confirm button, the background view and the text watcher, and then wraps the view in a
     * full-width PopupWindow sized to its content.
     */
    private void initView(){
         LayoutInflater inflater = LayoutInflater.from(context);
         View view = inflater.inflate(R.layout.sy_order_layout_ordercanclewindow, null);
         titleText = (TextView) view.findViewById(R.id.tvTitle);
         remarkEdit = (EditText) view.findViewById(R.id.order_canclewindow_et);
         // DELETE shows the delete-reason title and hint; every other type shows the cancel-reason
         // wording.
         if(cancelType == CancelType.DELETE){
             titleText.setText("删除原因");
             remarkEdit.setHint("请输入删除原因");
         }else{
             titleText.setText("取消原因");
             remarkEdit.setHint("请输入取消原因");
         }
         closeIcon = (ImageView) view.findViewById(R.id.order_canclewindow_close_iv);
         confirmButton = (Button) view.findViewById(R.id.order_canclewindow_btn);
         confirmButton.setOnClickListener(this);
         cancelView = view.findViewById(R.id.cart_view);
         closeIcon.setOnClickListener(new ClearClickListener(this));
         view.setOnClickListener(new CancelClickListener(this));
         remarkEdit.addTextChangedListener(new AmountTextWatcher(this));
         // The popup resizes for the soft keyboard and requests input focus so the reason field
         // can be typed into.
         window = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
         window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
         window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
         window.setFocusable(true); 
         window.setOutsideTouchable(true); 
         // An empty background drawable together with outside-touchable lets a touch outside the
         // popup close it.
         window.setBackgroundDrawable(new BitmapDrawable()); 
    }
    /**
     * Stores the order that the confirm click will modify. The context must be an Activity,
     * because its decor view anchors the popup at the bottom of the screen.
     */
    public void show(SalesOrder order){
        this.order = order;
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if(cancelView!=null){
            Animation pushUpIn = AnimationUtils.loadAnimation(context, R.anim.cart_window_push_top_in);
            // RefreshRunnable runs 100 ms after the slide-in ends, so a 300 ms animation triggers
            // it at 400 ms.
            new Handler().postDelayed(new RefreshRunnable(this), (long) (pushUpIn.getDuration()+100));
            cancelView.clearAnimation();
            cancelView.startAnimation(pushUpIn);
        }
    }
    /**
     * Plays the slide-out animation and closes the window after that animation's duration. Without
     * the animated view, it closes the window at once.
     */
    final void dismiss(){
        if(window!=null&&window.isShowing()){
            if(cancelView!=null){
                Animation pushUpOut = AnimationUtils.loadAnimation(context, R.anim.cart_window_push_top_out);
                new Handler().postDelayed(new DismissRunnable(this), (long) (pushUpOut.getDuration()));
                cancelView.startAnimation(pushUpOut);
            }else{
                window.dismiss();
            }
        }
    }
    

   
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_canclewindow_btn:
                
                // The reason may have at most 50 characters. For example, 51 characters shows the
                // limit toast and keeps the popup open, while 50 characters passes.
                if(remarkEdit.getText().toString().length()>50){
                    CustomToast.showToast(context,String.format(context.getString(R.string.order_cancle_remark), 50), Toast.LENGTH_SHORT);
                    return;
                }
                String empId = LoginConfig.getInstance().getPersonUserId(context);
                order.confirmEmpId = empId;
                // The confirm time is the current local time formatted to the minute.
                String currentTimeMillis=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault()).format(new Date());
                order.confirmTime = currentTimeMillis;
                
                if(this.cancelType == CancelType.DELETE){
                    order.deleteReason = remarkEdit.getText().toString();
                }else{
                    // Cancelling sets status "2", the same code the order list's status filter
                    // offers. Deleting leaves the status untouched and fills only the delete
                    // reason.
                    order.orderStatus = "2";
                    order.cancelReason = remarkEdit.getText().toString();
                }
                if(remarkEdit != null){
                    StringUtils.hideKeyboard(remarkEdit);
                }
                // The listener receives the same order object that was passed to show, now
                // modified.
                cancelListener.onCancel(order);
                break;
        }
        
        
    }
    /**
     * OnCancel 监听器
     *  
     */
    public interface OnCancelListener {
        
        /**
         * 当点击了“确定”按钮时的事件监听
         * 
         * @param order 填写了原因的订单
         */
        void onCancel(SalesOrder order);

    }
    
}
