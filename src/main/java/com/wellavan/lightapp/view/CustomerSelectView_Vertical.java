/*
 * Lays out the customer-picking row from a vertical layout. Holding, showing, caching and
 * reporting the chosen CustomerInfo work the same way as in CustomerSelectView: applyCustomer
 * writes the visit cache and calls the listener, and the plain setters do neither.
 * openCustomerSelect registers this view with EventCenter and starts OfflineCmSelectActivity with
 * a CmSelectParam. Besides fieldKey, that param carries an optional fixed trade type, four DMS
 * parameters and a menu index, all stored earlier through setFixedTradeType, setDMSParam and
 * setMenuIndex, so those calls must come before the picker opens. update applies the matching
 * ResultEvent and unregisters, and onDetachedFromWindow also unregisters. Extra setters change the
 * label and content colours and sizes.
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
 * Relies on CMCustomView for fieldKey and the cache id and code, and observes EventCenter to
 * receive the picker's result.
 */
public class CustomerSelectView_Vertical extends CMCustomView implements Observer {
    protected Context context;
    /**
     * Set from context in init; startActivity and overridePendingTransition need it.
     */
    protected Activity activity;
    protected ImageView mustImage;
    
    protected RelativeLayout customerLayout;
    protected TextView nameText;
    protected TextView labelText;
    protected CustomerInfo customerInfo;
    protected ConfirmDialog selectDialog;

    protected CustomerSelectListener selectListener;
    
    protected boolean editable = true; // 是否允许编辑
    /**
     * Created during field initialisation, so it already exists when init sets it on the row.
     */
    protected View.OnClickListener clickListener = new CustomerSelectVerticalClickListener(this);
    protected OnSelectClickListener selectClickListener;
    protected View bottomLine;
    protected View nameArrow;
    protected String dialogTitle = null;
    protected boolean showFlag =false;
    
    /**
     * Used by openCustomerSelect only when the config reports trade types other than one and this
     * value is non-empty.
     */
    private String fixedTradeType;
    
    /**
     * These four are copied into the picker param as they stand, null included, when
     * openCustomerSelect runs.
     */
    private String dmsParam1;
    private String dmsParam2;
    private String dmsParam3;
    private String dmsParam4;
    
    /**
     * Passed to the picker param unchanged; null unless setMenuIndex was called.
     */
    private String menuIndex;

    public CustomerSelectView_Vertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
     
    protected void init(Context context) {
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) this.context;
        final View view = View.inflate(this.context, R.layout.customer_select_view_layout_vertical, null);
        addView(view);
        mustImage = (ImageView) view.findViewById(R.id.mustIv);

        customerLayout = (RelativeLayout) view.findViewById(R.id.customerRl);
        nameText = (TextView) view.findViewById(R.id.nameTv);
        labelText = (TextView) view.findViewById(R.id.label);
        bottomLine = view.findViewById(R.id.bottomLine);
        nameArrow = view.findViewById(R.id.nameArrow);
        setOnClickListener(clickListener);

    }

    /**
     * 显示客户
     * @param cmInfo
     */
    protected void applyCustomer(CustomerInfo cmInfo){
        // Without the text view, or with a null customer, this returns before any state changes,
        // so it never clears the selection.
        if(nameText == null) {
            return;
        }
        
        if(cmInfo == null) {
            return;
        }
        
        customerInfo = cmInfo;
        if(customerInfo != null){
            String names = customerInfo.name;
            
            // A non-empty name is displayed and, if a cache id is set, stored with the id under
            // that id and code. For example id "9" with name "B" saves "9" and "B".
            if(names != null&&!"".equals(names)){
                String ids =customerInfo.id;
                nameText.setText(names);
                
                if(!TextUtils.isEmpty(getCacheId())) {
                    VisitUtils.saveVisitCacheWithExtra(getContext(), getCacheId(), getCacheCode(), ids, names);
                }
            }else{
                // An empty or null name blanks the text and deletes the cached entry, but the
                // customer is still kept and reported.
                nameText.setText("");
                if(!TextUtils.isEmpty(getCacheId())) {
                    SeniorVisitCacheManager.getInstance(getContext()).deleteByCacheIdAndCode(getCacheId(), getCacheCode());
                }
            }
            // Called after either branch, so the listener sees the customer only after the text
            // and cache are updated.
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
        // Builds a new dialog on every call, with an empty title and info as the message.
        selectDialog = null;
        selectDialog = new ConfirmDialog(getContext(), "", info, ConfirmDialog.DIALOG_TYPE, 
                new CustomerSelectVerticalButtonListener(this));
        selectDialog.show();
    }
    
    /**
     * 自动选中跟自己关联的唯一一个客户
     */
    public void autoSelectSingle(boolean autoCm) {
        // Skipped in debug mode or when autoCm is false. Only a query that returns exactly one
        // approved customer on page 1 leads to a selection.
        if(autoCm && !GlobalSettings.debugMode){
            HashMap<String,String> hash=new HashMap<String, String>();
            hash.put("shortcutKey", "all");
            hash.put("page.currentPage", "1");
            hash.put("approvaled", "true");
            // With more than one trade type configured, the value embeds a second comparison on
            // the trade-type column so that types 2 and 3 both match. Otherwise the query is
            // limited to type 1.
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
        // Returns the id, so "" stands for no selection.
        return getCustomerId();
    }

    public void setShowFlag(boolean flag){
        showFlag = flag;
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
        // Leaves the visit cache and the listener untouched.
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

        // Must be registered before the picker starts so update can receive its result.
        EventCenter.getInstance().addObserver(this);
        Intent intent = new Intent(activity, OfflineCmSelectActivity.class);
        CmSelectParam param = new CmSelectParam();
        // A single configured trade type always forces "1" and ignores fixedTradeType. With
        // several types, a non-empty fixedTradeType is sent and marked fixed; otherwise no trade
        // type is set here.
        if(!LoginConfig.getInstance().isCmTradeTypeNotOne(context)){
            param.tradeType = "1";
        } else {
            if (!TextUtils.isEmpty(fixedTradeType)) {
                param.tradeType = fixedTradeType;
                param.tradeTypeFixed = true;
            }
        }
        // fieldKey comes back as the ResultEvent name that update matches.
        param.fieldKey = fieldKey;
        param.dmsParam1 = dmsParam1;
        param.dmsParam2 = dmsParam2;
        param.dmsParam3 = dmsParam3;
        param.dmsParam4 = dmsParam4;
        param.menuIndex = menuIndex;
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", param);
        intent.putExtras(bundle);  
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }
    public String getNameText(){
    	// Returns whatever text the row shows, which can differ from the held customer's name
    	// after setContent.
    	return nameText.getText().toString();
    }
    @Override
    protected void onDetachedFromWindow() {
        // Drops the EventCenter registration so a detached view is no longer called.
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    public String getCustomerName() {
        // Returns "" only when no customer is held, and null for a customer whose name is null.
        return customerInfo != null ? customerInfo.name:"";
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
        // Writes no cache and calls no listener. Null is ignored rather than clearing the field.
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
    
    public void setContentColor(int color){
    	nameText.setTextColor(color);
    }
    
    public void setContentSize(float size){
    	nameText.setTextSize(size);
    }
    
    public void setDMSParam(String ownerId, String tradeLineId,
            String debtopId, String priceId) {
        // Parameters are stored out of their listed order: tradeLineId goes to dmsParam3 and
        // debtopId to dmsParam2. Call this before openCustomerSelect.
        dmsParam1 = ownerId;
        dmsParam2 = debtopId;
        dmsParam3 = tradeLineId;
        dmsParam4 = priceId;
    }
    
    /**
     * update the value and displayName of the view.
     */
    @Override
    public void setDisplayValue(String value) {
        // Without a held customer, the new value is dropped and the text stays as it was.
        if(customerInfo!= null){
            customerInfo.name = value;
            nameText.setText(value);
        }
        
    }

    /** set if the view can be edited. */
    @Override
    public void setEdit(boolean canEdit) {
        this.editable = canEdit;
        // The arrow is removed with GONE here, whereas setEnabled(false) makes it INVISIBLE; the
        // last of the two calls wins.
        if (!canEdit) {
            nameArrow.setVisibility(View.GONE);
        } else {
            nameArrow.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        // The arrow returns whenever enabled is true, even after setEdit(false) has hidden it.
        if (!enabled) {
            nameArrow.setVisibility(View.INVISIBLE);
        } else {
            nameArrow.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 设置客户选择参数
     * @param type
     */
    public void setFixedTradeType(String type) {
        // Takes effect at the next openCustomerSelect, and only when the config reports more than
        // one trade type.
        fixedTradeType = type;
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
    
    public void setLabelColor(int color){
    	labelText.setTextColor(color);
    }
    
    public void setLabelSize(float size){
    	labelText.setTextSize(size);
    }
    
    public void setMenuIndex(String menuId){
        menuIndex = menuId;
    }
    
    /** set if the content must be inputed. */
    @Override
    public void setMustinput(String mustInput) {
        super.setMustinput(mustInput);
        // Only shows the marker, and only while editing is allowed; nothing here hides it again.
        if ("1".equals(mustInput) && editable) {
            mustImage.setVisibility(View.VISIBLE);
        }
    }
    
    /** 选择客户监听 */
    public void setOnCustomerSelectListener(CustomerSelectListener selectListener){
        this.selectListener = selectListener;
    }
    
    public void setOnSelectClickDialog(String dialogTitleString, OnSelectClickListener selectListener){
        this.selectClickListener = selectListener;
        this.dialogTitle = dialogTitleString;
    }

    /**
     * load the customer of the given value.
     */
    @Override
    public void setValue(String value) {
        // Replaces the held customer with the offline lookup for this id and leaves the text,
        // cache and listener as they were.
        customerInfo = OfflineDataManager.getInstance(context).getCustomer(value);
    }

    public static interface CustomerSelectListener {
        void onCustomerSelected(CustomerInfo selectresult);   
    }
    /**
     * Redeclares the two methods of OnSelectClickListener, so any implementation also fits the
     * type setOnSelectClickDialog takes.
     */
    public static interface SelectClickListener extends OnSelectClickListener{
        void onPositiveClick();
        void onNegativeClick();
    }
    /** 选择确认框的按钮回调 */
    public static interface OnSelectClickListener {
        void onPositiveClick();
        void onNegativeClick();
    }
    /** 选择客户回调（onCustomerSelected 或 onCustomerSelectWithCode） */
    public static interface OnCustomerSelectListener extends CustomerSelectListener {
        /**
         * The default forwards to onCustomerSelectWithCode, so an implementer may override either
         * method. The second one does nothing by default.
         */
        @Override
        default void onCustomerSelected(CustomerInfo customer) {
            onCustomerSelectWithCode(customer);
        }

        default void onCustomerSelectWithCode(CustomerInfo customer) {
        }
    }
    
    /**
     * 处理客户选择页面回调
     */
    @Override
    public void update(Observable o, Object arg) {
        // Ignores null, other event types, other field keys and non-customer data, and stays
        // registered in all those cases.
        if(arg != null) {
            if(arg instanceof ResultEvent && this.fieldKey.equals(((ResultEvent)arg).name)) {
                if(((ResultEvent)arg).data instanceof CustomerInfo) {
                    CustomerInfo info = (CustomerInfo)((ResultEvent)arg).data;
                    // Unregistered first, so one result is applied only once.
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
     * Each accessor in this group returns the same customer as getCmCustomerInfo.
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
        // "" covers both no customer and a customer without an id; otherwise the id is returned as
        // stored.
        return info == null || info.id == null ? "" : info.id;
    }

    public String getSelectedId() {
        return getCustomerId();
    }

    /** Sets the customer quietly; null clears the field. */
    public void setSelectedCustomer(CustomerInfo info) {
        // Null clears; any other value is set quietly through setCmCustomerInfo.
        if (info == null) {
            clearCustomer();
        } else {
            setCmCustomerInfo(info);
        }
    }

}
