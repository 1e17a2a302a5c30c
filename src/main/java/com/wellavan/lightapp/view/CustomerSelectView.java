/*
 * Shows a labelled row for picking one customer and keeps the chosen CustomerInfo, with its name
 * in nameText. A tap on the row goes to CustomerSelectClickListener. openCustomerSelect registers
 * this view with EventCenter and starts OfflineCmSelectActivity. update then takes the ResultEvent
 * whose name equals the inherited fieldKey, unregisters the view and passes the customer to
 * applyCustomer. applyCustomer is the only method here that writes the visit cache or calls the
 * CustomerSelectListener; setCmCustomerInfo, setSelectedCustomer and setValue change the customer
 * without doing either. Detaching from the window also unregisters the view.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.CmtabDao;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * fieldKey, getCacheId and getCacheCode are used below without being declared here, so they come
 * from CMCustomView. Observer lets EventCenter deliver the selection result to update.
 */
public class CustomerSelectView extends CMCustomView implements Observer {
    protected Context context;
    /**
     * The same object as context, cast in init. Starting the picker activity and overriding its
     * transition both need an Activity.
     */
    protected Activity activity;
    protected ImageView mustImage;
    
    protected RelativeLayout customerLayout;
    protected TextView nameText;
    protected TextView labelText;
    protected CustomerInfo customerInfo;
    /**
     * Replaced on every showSelectDialog call, so only the latest dialog is held.
     */
    protected ConfirmDialog selectDialog;

    protected CustomerSelectListener selectListener;
    
    protected boolean editable = true; // 是否允许编辑
    /**
     * Built while fields are initialised, which is before the constructor body runs init, so it
     * exists when init attaches it.
     */
    protected View.OnClickListener clickListener = new CustomerSelectClickListener(this);
    protected SelectClickListener selectClickListener;
    protected View bottomLine;
    protected View nameArrow;
    protected String dialogTitle = null;
    protected boolean showFlag =false;
    

    public CustomerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
     
    protected void init(Context context) {
        this.context = context;
        // The cast means this view must be created with an Activity context; any other Context
        // makes it throw ClassCastException.
        this.activity = (Activity) this.context;
        // Inflated with no parent and then added as a child, so the layout's root is nested inside
        // this view.
        final View view = View.inflate(this.context, R.layout.customer_select_view_layout, null);
        addView(view);
        mustImage = (ImageView) view.findViewById(R.id.mustIv);

        customerLayout = (RelativeLayout) view.findViewById(R.id.customerRl);
        nameText = (TextView) view.findViewById(R.id.nameTv);
        labelText = (TextView) view.findViewById(R.id.label);
        bottomLine = view.findViewById(R.id.bottomLine);
        nameArrow = view.findViewById(R.id.nameArrow);
        // The listener is set on this view itself, so a tap anywhere on the row reaches it.
        setOnClickListener(clickListener);

    }

    /**
     * 显示客户
     * @param cmInfo
     */
    protected void applyCustomer(CustomerInfo cmInfo){
        // Returns early if init has not found the text view. A null customer is ignored as well,
        // so this method cannot clear a selection; clearCustomer does that.
        if(nameText == null) {
            return;
        }
        
        if(cmInfo == null) {
            return;
        }
        
        customerInfo = cmInfo;
        if(customerInfo != null){
            String names = customerInfo.name;
            
            // For a non-empty name the text is shown. When a cache id is set, id and name are
            // saved under that id and code; a customer named "A" with id "7" stores "7" and "A".
            if(names != null&&!"".equals(names)){
                String ids =customerInfo.id;
                nameText.setText(names);
                
                if(!TextUtils.isEmpty(getCacheId())) {
                    VisitUtils.saveVisitCacheWithExtra(getContext(), getCacheId(), getCacheCode(), ids, names);
                }
            }else{
                // A null or empty name blanks the text and deletes this field's cache entry, yet
                // the customer object stays held and is still passed to the listener below.
                nameText.setText("");
                if(!TextUtils.isEmpty(getCacheId())) {
                    SeniorVisitCacheManager.getInstance(getContext()).deleteByCacheIdAndCode(getCacheId(), getCacheCode());
                }
            }
            // Runs for both name branches, after the text and the cache have been updated.
            if(selectListener != null){
                selectListener.onCustomerSelected(customerInfo);
            }
            return;
        }
    }
    
    /**
     * 客户选择对话框
     * @param info
     */
    protected void showSelectDialog(String info) {
        selectDialog = null;
        // Each call makes a fresh dialog with an empty title and info as its message. The button
        // callback holds a reference to this view.
        selectDialog = new ConfirmDialog(getContext(), "", info, ConfirmDialog.DIALOG_TYPE, 
                new CustomerSelectButtonListener(this));
        selectDialog.show();
    }
    
    /**
     * 自动选中跟自己关联的唯一一个客户
     */
    public void autoSelectSingle(boolean autoCm) {
        // Does nothing in debug mode or when autoCm is false. It asks for page 1 of approved
        // customers under the "all" shortcut and applies a result only when exactly one comes
        // back; zero or several matches leave the field as it was.
        if(autoCm && !GlobalSettings.debugMode){
            HashMap<String,String> hash=new HashMap<String, String>();
            hash.put("shortcutKey", "all");
            hash.put("page.currentPage", "1");
            hash.put("approvaled", "true");
            // When the login config reports trade types other than one, the value embeds a second
            // comparison on the trade-type column so that types 2 and 3 are both requested.
            // Otherwise only type 1 is requested.
            if (LoginConfig.getInstance().isCmTradeTypeNotOne(context)) {
                hash.put("tradeType", "2 or "+CmtabDao.Properties.TradeType.columnName+" = 3");
            } else {
                hash.put("tradeType", "1");
            }
            ArrayList<CustomerInfo> result = OfflineDataManager.getInstance(context).queryCustomerPage(hash);
            if(result != null && result.size()==1){
                applyCustomer(result.get(0));
            }
        }       
    }
    
    /***
     * get the value of the view.
     */
    @Override
    public String getValue() {
        // Returns the id string, not the name, and "" when nothing is selected.
        return getCustomerId();
    }

    /**
     * get the name of the view.
     */
    @Override
    public CharSequence getLabelText() {
        return labelText.getText();
    }
    
    /***
     * get the displayName of the view.
     */
    @Override
    public CharSequence getDisplayName() {
        return getCustomerName();
    }
    /**
     * 获取客户信息
     */
    public CustomerInfo getCmCustomerInfo() {
        return customerInfo;
    }
    
    /** 清空数据 */
    public void clearCustomer(){
        // Clears only the held customer and the text. The visit cache and the listener are left
        // untouched.
        customerInfo = null;
        nameText.setText("");
    }
    
    @Override
    public void reset() {
        clearCustomer();
    }
    /**
     * 打开客户列表页面
     */
    public void openCustomerSelect() {

        // Registered before the activity starts so the result event can reach update, which
        // removes the registration; onDetachedFromWindow removes it too.
        EventCenter.getInstance().addObserver(this);
        Intent intent = new Intent(activity, OfflineCmSelectActivity.class);
        CmSelectParam param = new CmSelectParam();
        // The trade type is pinned to "1" only when the config reports a single trade type;
        // otherwise it is not set here.
        if(!LoginConfig.getInstance().isCmTradeTypeNotOne(context)){
        	param.tradeType = "1";
        }
        // fieldKey goes out with the param and comes back as the ResultEvent name that update
        // compares against.
        param.fieldKey = fieldKey;
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", param);
        intent.putExtras(bundle);  
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    public String getCustomerName() {
        // Returns "" only when no customer is held; a held customer with a null name yields null.
        return customerInfo != null ? customerInfo.name:"";
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before detach stops EventCenter from keeping or calling a view that is no
        // longer on screen.
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * set the isLineShow of the item, if true the bottomline of the view will
     * be shown, otherwise gone
     */
    @Override
    public void setBottomLineStatus(boolean isLineShow) {
        bottomLine.setVisibility(isLineShow ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设置客户
     * @param cminfo
     */
    public void setCmCustomerInfo(CustomerInfo cminfo){
        // Unlike applyCustomer, this writes no cache and calls no listener. A null argument is
        // ignored rather than clearing the field.
        if(cminfo == null)return;
        customerInfo = cminfo;
        String names = customerInfo.name;
        nameText.setText(names);
    }

    /**
     * set the content of the view.
     */
    public void setContent(CharSequence infoId) {
        nameText.setText(infoId);
    }
    
    /**
     * set the content gravity of the nameText.
     */
    public void setContentGravity(int gravity) {
        nameText.setGravity(gravity);
    }

    /**
     * update the value and displayName of the view.
     */
    @Override
    public void setDisplayValue(String value) {
        // Renames the held customer object in place and shows the new name. With no customer held,
        // nothing changes.
        if(customerInfo!= null){
        	customerInfo.name = value;
        	nameText.setText(value);
        }
        
    }

    /** set if the view can be edited. */
    @Override
    public void setEdit(boolean canEdit) {
        this.editable = canEdit;
        if (!canEdit) {
            // GONE here takes the arrow out of the layout, while setEnabled(false) uses INVISIBLE
            // and keeps its space. Whichever call runs last decides the arrow's state.
            nameArrow.setVisibility(View.GONE);
        } else {
            nameArrow.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        if (!enabled) {
            nameArrow.setVisibility(View.INVISIBLE);
        } else {
            nameArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * set the hint of the view. This method is used to give some hint content
     * for users if the content isn't set by {@link #setContent(CharSequence)}
     */
    public void setHint(CharSequence hintContent) {
        nameText.setHint(hintContent);
    }

    /** set the name of the view. */
    @Override
    public void setLabel(CharSequence name) {
        labelText.setText(name);
    }
    
    /** set if the content must be inputed. */
    @Override
    public void setMustinput(String mustInput) {
        super.setMustinput(mustInput);
        // This can only show the marker. A later call with another value, or setEdit(false)
        // afterwards, does not hide it, and if editing was off when this ran the marker stays
        // hidden.
        if ("1".equals(mustInput) && editable) {
            mustImage.setVisibility(View.VISIBLE);
        }
    }
    
    /** 选择客户监听 */
    public void setOnCustomerSelectListener(CustomerSelectListener selectListener){
        this.selectListener = selectListener;
    }
    
    public void setOnSelectClickDialog(String dialogTitleString, SelectClickListener selectListener){
        this.selectClickListener = selectListener;
        this.dialogTitle = dialogTitleString;
    }

    /**
     * load the customer of the given value.
     */
    @Override
    public void setValue(String value) {
        // The held customer becomes whatever offline data returns for this id. nameText, the cache
        // and the listener are not touched.
        customerInfo = OfflineDataManager.getInstance(context).getCustomer(value);
    }

    public static interface CustomerSelectListener {
        void onCustomerSelected(CustomerInfo selectresult);   
    }
    /**
     * Adds no members to CustomerSelectListener.
     */
    public static interface OnCustomerSelectListener extends CustomerSelectListener {
    }
    /**
     * The type that setOnSelectClickDialog accepts and stores.
     */
    public static interface SelectClickListener{
        void onPositiveClick();
        void onNegativeClick();
    }
    
    /**
     * 处理客户选择页面回调
     */
    @Override
    public void update(Observable o, Object arg) {
        // Acts only on a ResultEvent named with this view's fieldKey and carrying a CustomerInfo.
        // Any other event leaves the registration in place, so a later matching event still
        // arrives.
        if(arg != null) {
            if(arg instanceof ResultEvent && this.fieldKey.equals(((ResultEvent)arg).name)) {
                if(((ResultEvent)arg).data instanceof CustomerInfo) {
                    CustomerInfo info = (CustomerInfo)((ResultEvent)arg).data;
                    // Unregistering before applying means a pick is handled once even if more
                    // events are posted afterwards.
                    EventCenter.getInstance().deleteObserver(this);
                    applyCustomer(info);
                }
            }
        }
    }

    // ---------------------------------------------------------------- names screens use

    /** The chosen customer, or null. */
    public CustomerInfo getSelectedCustomer() {
        return getCmCustomerInfo();
    }

    /**
     * This accessor and the ones after it all return the same held customer as getCmCustomerInfo.
     */
    public CustomerInfo getSelectedItem() {
        return getCmCustomerInfo();
    }

    public CustomerInfo getSelected() {
        return getCmCustomerInfo();
    }

    public CustomerInfo getCustomer() {
        return getCmCustomerInfo();
    }

    public CustomerInfo getCustomerInfo() {
        return getCmCustomerInfo();
    }

    /** The chosen customer's id, or "" when none is chosen. */
    public String getCustomerId() {
        CustomerInfo info = getCmCustomerInfo();
        // No customer gives "", a customer with a null id gives "", and id "15" gives "15".
        return info == null || info.id == null ? "" : info.id;
    }

    public String getSelectedId() {
        return getCustomerId();
    }

    /** Sets the customer quietly; null clears the field. */
    public void setSelectedCustomer(CustomerInfo info) {
        // Null goes to clearCustomer and anything else to setCmCustomerInfo, so neither path
        // touches the cache or the listener.
        if (info == null) {
            clearCustomer();
        } else {
            setCmCustomerInfo(info);
        }
    }

}
