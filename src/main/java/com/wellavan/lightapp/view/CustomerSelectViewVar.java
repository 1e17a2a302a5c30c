/*
 * A form field for picking a customer: tapping the view runs clickListener, and openCustomerSelect
 * registers the view with EventCenter, then opens OfflineCmSelectActivity with a
 * CustomerQueryParam. When EventCenter delivers an EventMessage whose key equals customerList and
 * whose data is a CustomerInfo, update unregisters the view and hands the customer to
 * bindCustomer. bindCustomer shows the name, saves or clears a visit cache entry under getCacheKey
 * and getCacheTag, and notifies the CustomerSelectVarListener. The observer is also removed in
 * onDetachedFromWindow, so a selection that arrives after the view leaves the window is not bound.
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

import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerQueryParam;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;
import com.wellavan.lightapp.visit.util.VisitPositionHelper;

import java.util.Observable;
import java.util.Observer;

public class CustomerSelectViewVar extends CMCustomView implements Observer{
	
	/**
	 * Read by setMustinput when it is called, so setEdit(false) must come first if the required
	 * icon should stay hidden.
	 */
	protected boolean editable = true;
	protected CustomerInfo customerInfo;
	protected Context context;
	protected TextView labelText;
	protected TextView nameText;
	protected ImageView mustIcon;
	protected RelativeLayout customerLayout;
	protected CustomerSelectVarListener customerSelectListener;
	protected ActionVarListener selectClickDialogListener;
	protected ConfirmDialog selectDialog;
	protected String dialogTitle= null;
	protected Activity activity;
	protected View bottomLine;
	protected boolean clearable = false;
	protected View nameArrow;
	
	public CustomerSelectViewVar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	protected void init(Context context) {
		this.context = context;
		// The context must be an Activity, or construction fails with a ClassCastException;
		// openCustomerSelect uses this activity to start the picker screen.
		this.activity = (Activity) this.context;
		View  view = View.inflate(this.context, R.layout.customer_select_view_layout_ver, null);
		addView(view);
		mustIcon = (ImageView) view.findViewById(R.id.mustIv);
		customerLayout = (RelativeLayout) view.findViewById(R.id.customerRl);
		nameText = (TextView) view.findViewById(R.id.nameTv);
		labelText = (TextView) view.findViewById(R.id.label);
		bottomLine = view.findViewById(R.id.bottomLine);
		nameArrow = view.findViewById(R.id.nameArrow);
		
		// The listener sits on the whole view, not only on customerLayout.
		this.setOnClickListener(clickListener);
	}
	
	/**
	 * Instance initializers run after super(...) returns and before the constructor calls init, so
	 * this field is already set when init registers it.
	 */
	protected OnClickListener clickListener = new ReturnView(this);
	
	/**
	 * A null value is ignored. An empty name blanks the text and clears the cached entry,
	 * but the customer is still stored and the listener is still notified.
	 */
	protected void bindCustomer(CustomerInfo value) {
		if (nameText != null && value != null) {
			this.customerInfo = value;
			if (this.customerInfo != null) {
				String fullName = this.customerInfo.name;
				if (fullName !=null && !"".equals(fullName)) {
					String dName = this.customerInfo.name;
					nameText.setText(dName);
					
					//保存当前选择的客户信息
					if(!TextUtils.isEmpty(getCacheKey())){
						// fullName and dName hold the same name, and the entry is written only
						// when a non-empty cache key exists.
						VisitPositionHelper.saveVisitCacheWithTag(getContext(), getCacheKey(),getCacheTag(), fullName, dName);
						
					}
				} else {
					nameText.setText("");
					//删除当前选择的客户信息
					if(!TextUtils.isEmpty(getCacheKey())) {
						SeniorVisitCacheManager.getInstance(getContext()).clearVisitCache(getCacheKey(),getCacheTag());
					}
				}
				
				// Called on both branches, so an empty name still reaches the listener.
				if(customerSelectListener != null) {
					customerSelectListener.onCustomerSelected(this.customerInfo);
				}
			}
			
		} 
	}
	
	/**
     * 消息提示框
     * @param message 提示消息
     */
	
	protected void showMessageDialog(String message) {
	    selectDialog = null;
	    // Each call builds a new dual-button dialog with an empty title and replaces the previous
	    // reference.
	    selectDialog = new ConfirmDialog(getContext(), "", message, ConfirmDialog.MODE_DUAL, new InputButtonView(this));
	    selectDialog.show();
	}
	
	
	/**
	 * 获取文本框控件内容
	 */
	@Override
	public String getDisplayValue() {
		// Returns the stored name as is, which can be null if the customer has no name.
		return customerInfo == null ? "" : customerInfo.name;
	}
	
	@Override
	public CharSequence getLabelText() {
		return labelText.getText();
	}
	
	@Override
	public CharSequence getValue() {
		return getCustomerName();
	}
	
	/**
	 * Unlike the empty-name path of bindCustomer, this neither clears the visit cache nor notifies
	 * the listener.
	 */
	public void clearCustomer() {
		customerInfo = null;
		nameText.setText("");
	}
	
	public void openCustomerSelect() {
		// The view registers before the picker starts, so the event carrying the chosen customer
		// reaches update; it stays registered until a matching event arrives or the view is
		// detached.
		EventCenter.getInstance().addObserver(this);
		
		Intent intent = new Intent(this.activity, OfflineCmSelectActivity.class);
		CustomerQueryParam param = new CustomerQueryParam();
		// tradeType is set to "1" only when isNotCmTradeType returns false; otherwise it keeps its
		// default.
		if(!LoginDataManager.getInstance().isNotCmTradeType(context)) {
			param.tradeType = "1";
		}
		// The same customerList value is the key that update compares incoming events against, so
		// the param and the event key must match.
		param.customerList = customerList;
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("param", param);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
	
	public String getCustomerName() {
		return customerInfo == null ? "" : customerInfo.name;
	}
	
	@Override
	public void clearValue() {
		clearCustomer();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	
	@Override
	public void setBottomLineStatus(boolean flag){
		// GONE removes the line's space from the layout; it does not just hide the line.
		bottomLine.setVisibility(flag ? View.VISIBLE : View.GONE);

	}
	
	/**
	 * 设置对象的信息
	 * @param arg 客户信息
	 */
	public void setCmCustomerInfo(CustomerInfo arg) {
		// Unlike bindCustomer, this skips the cache and the listener and shows the name even when
		// it is null or empty.
		if (arg != null) {
			this.customerInfo = arg;
			String dName = arg.name;
			nameText.setText(dName);
		}
	}
	
	/**
	 * 设置TextView控件内容
	 */
	public void setContent(CharSequence arg) {
		nameText.setText(arg);
	}
	
	/**
	 * 修改显示值
	 * @param newValue
	 */
	@Override
	public void setDisplayValue(String newValue) {
		// This changes the name on the stored CustomerInfo object itself. It does nothing when no
		// customer is stored.
		if (customerInfo != null) {
			customerInfo.name = newValue;
			nameText.setText(newValue);
		}
	}

	/**
	 * 设置是否可编辑
	 * @param flag
	 */
	@Override
	public void setEdit(boolean flag){
		editable = flag;
		if(!editable){
			// GONE here drops the arrow's space, whereas setEnabled(false) uses INVISIBLE and
			// keeps the layout width.
			nameArrow.setVisibility(View.GONE);
		}else{
			nameArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			nameArrow.setVisibility(View.INVISIBLE);
		} else {
			nameArrow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置TextView为空状态时的提示语
	 */
	public void setHint(CharSequence arg) {
		nameText.setHint(arg);
	}
	
	/**
	 * 设置文本框标签内容
	 */
	@Override
	public void setLabel(CharSequence arg) {
		labelText.setText(arg);
	}
	
	/**
	 * 设置该项在报表中是否必填
	 */
	@Override
	public void setMustinput(String arg) {
		super.setMustinput(arg);
		// The icon is only ever shown here, never hidden, so a later "0" or setEdit(false) leaves
		// it visible.
		if ("1".equals(arg) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setOnCustomerSelectListener(CustomerSelectVarListener listener) {
		this.customerSelectListener = listener;
	}
	
	public void setOnSelectClickDialog(String title, ActionVarListener listener) {
		this.selectClickDialogListener = listener;
		this.dialogTitle = title;
	}
	
	@Override
	public void setValue(String value) {
		// Only the stored customer changes; nameText is not updated and the listener is not
		// called.
		customerInfo = OfflineDataManager.getInstance(context).getCustomer(value);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null) {
            return;
        }
        if (data instanceof EventMessage) {
            // customerList must be non-null here, since equals is called on it.
            if (customerList.equals((String) ((EventMessage) data).key) && ((EventMessage) data).data instanceof CustomerInfo) {
            	CustomerInfo selected = (CustomerInfo) ((EventMessage) data).data;
            	// Unregistering before binding means only the first matching event is bound per
            	// openCustomerSelect call.
            	EventCenter.getInstance().deleteObserver(this);
            	bindCustomer(selected);
            }
        }
		
	}
	
}
