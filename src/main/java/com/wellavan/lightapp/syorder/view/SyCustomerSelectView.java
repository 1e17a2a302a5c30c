/*
 * Provides a form field for choosing one customer, shown by name, with a label, a required mark
 * and an arrow. openCustomerSelect registers the view with EventCenter and starts the offline
 * customer selection page. update takes back the CustomerInfo posted under this view's returnTo
 * key, unregisters, and passes it to applyCustomer. applyCustomer stores the customer, writes or
 * deletes a visit cache entry keyed by getCacheId and getCode, and notifies the
 * OnCustomerSelectListener. autoSelectDefault takes the same path when the offline data holds
 * exactly one matching customer.
 */
package com.wellavan.lightapp.syorder.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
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

public class SyCustomerSelectView extends CMCustomView implements Observer {

	protected Context context;
	protected Activity activity;

	protected View rootView;// 嵌入到xml中的view实例
	protected View contentLayout;
	protected TextView labelText; // 标题
	protected RelativeLayout customerLayout;
	protected TextView nameText; // 内容
	protected ImageView mustIcon; // 必填标记
	protected View bottomLine;

	protected CustomerInfo customerInfo; // 客户信息头
	protected OnCustomerSelectListener customerListener;// 客户变化监听事件
	protected OnSelectClickDialog selectClickDialog;// 选择/清除对话框回调
	protected ConfirmDialog selectDialog;

	/**
	 * Read by setMustinput, so calling setEdit(false) before setMustinput keeps the required mark
	 * hidden.
	 */
	protected boolean editable = true;
	protected View nameArrow;
	//header删除内容的提示框的标题
	protected String dialogTitle = null;
	
	protected boolean loaded = false;

	public interface OnSelectClickDialog {
		void onSelectClick();

		void onClearClick();
	}

	public interface OnCustomerSelectListener {
		public void onCustomerSelected(CustomerInfo customerinfo);
	}

	/**
	 * Installed on the whole view in initView.
	 */
	protected OnClickListener clickListener = new CustomerSelectClickListener(this);

	public SyCustomerSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * The context must be an Activity: it is cast here and later used to start the selection page.
	 */
	protected void initView(Context context) {

		this.context = context;
		activity = (Activity) this.context;

		rootView = View.inflate(this.context, R.layout.sy_customer_select_view_layout, null);
		addView(rootView);
		mustIcon = (ImageView) rootView.findViewById(R.id.mustIv);
		customerLayout = (RelativeLayout) rootView.findViewById(R.id.customerRl);
		nameText = (TextView) rootView.findViewById(R.id.nameTv);
		labelText = (TextView) rootView.findViewById(R.id.label);
		bottomLine = rootView.findViewById(R.id.bottomLine);
		contentLayout = rootView.findViewById(R.id.llView);
		nameArrow = rootView.findViewById(R.id.nameArrow);
		setOnClickListener(clickListener);
	}

	/**
	 * 应用客户 检查规则: 1.客户信息不能为空 2.客户id不能为空
	 * 
	 * @param clientinfo
	 *            客户信息
	 */
	protected void applyCustomer(CustomerInfo clientinfo) {

		// A missing name view or a null customer makes the call do nothing, so nothing is stored,
		// cached or notified.
		if (nameText == null || clientinfo == null) {
			return;
		}
		this.customerInfo = clientinfo;
		// 客户信息
		if (customerInfo != null) {
			String id = customerInfo.id;
			// A non-empty id counts as a real selection: the name is shown and, when a cache id
			// exists, saved to the visit cache along with the id.
			if (id != null && !"".equals(id)) {
				// 内容显示
				String name = customerInfo.name;
				nameText.setText(name);

				if (!TextUtils.isEmpty(getCacheId())) {
					VisitUtils.saveVisitCacheWithExtra(getContext(), getCacheId(), getCode(), id, name);
				}
			} else {
				// With no id the text is cleared and this field's cached value is deleted, but the
				// customer object is still stored and the listener is still called.
				nameText.setText("");
				// 如果没有保存数值，则删除此条记录
				if (!TextUtils.isEmpty(getCacheId())) {
					SeniorVisitCacheManager.getInstance(getContext()).deleteByCacheIdAndCode(getCacheId(), getCode());
				}
			}
			// 通知监听
			if (this.customerListener != null) {
				this.customerListener.onCustomerSelected(this.customerInfo);
			}
		}

	}

	/**
	 * Each call builds a new confirmation dialog with the given text as its message and replaces
	 * the earlier reference.
	 */
	protected void showChoiceDialog(String name) {
		selectDialog = null;
		selectDialog = new ConfirmDialog(getContext(), "", name, ConfirmDialog.TYPE_CONFIRM, new CustomerSelectDialogListener(this));
		selectDialog.show();
	}

	public CustomerInfo getCustomerInfo() {
		return this.customerInfo;
	}

	/**
	 * Resets only the stored customer and the text; the visit cache and the listener are left
	 * alone.
	 */
	public void clearCustomer() {
		customerInfo = null;
		nameText.setText("");
	}

	@Override
	public void clearValue() {
		clearCustomer();
	}

	/**
	 * Runs only when the argument is true and debug mode is off. It queries offline customers on
	 * page 1, with the "all" shortcut, approved only, and applies the result only when exactly one
	 * customer comes back; zero or several leave the field unchanged.
	 */
	public void autoSelectDefault(boolean autoselect) {
		if (autoselect) {
			if (!GlobalSettings.debugMode) {
				HashMap<String, String> conditions = new HashMap<String, String>();
				conditions.put("shortcutKey", "all");
				conditions.put("page.currentPage", "1");
				conditions.put("approvaled", "true");
				boolean isNotCm = LoginConfig.getInstance().isCmTradeTypeNotOne(context);
				// When isCmTradeTypeNotOne holds, the tradeType value is built as "2 or" plus a
				// comparison of the TradeType column with 3, so both types qualify; otherwise only
				// type 1.
				if (isNotCm) {// 如果多营销，则两种类型的客户都可选择
					conditions.put("tradeType", "2 or " + CmtabDao.Properties.TradeType.columnName + " = 3");
				} else {// 只能选择分销商
					conditions.put("tradeType", "1");
				}
				ArrayList<CustomerInfo> queryCustomerPage = OfflineDataManager.getInstance(context)
						.queryCustomerPage(conditions);
				// 只有一个客户时，自动选择
				if (queryCustomerPage != null && queryCustomerPage.size() == 1) {
					CustomerInfo customerInfo = queryCustomerPage.get(0);
					applyCustomer(customerInfo);
				}
			}
		}
	}

	@Override
	public void setValue(String aValue) {
		// Looks the customer up by id in the offline data; the shown name is not updated here.
		customerInfo = OfflineDataManager.getInstance(context).getCustomer(aValue);
	}

	@Override
	public String getDisplayValue() {
		if (customerInfo != null)
			return customerInfo.name;
		else
			return "";
	}

	@Override
	public CharSequence getLabel() {
		return labelText.getText();
	}

	@Override
	public CharSequence getValue() {
		// Delegates to getCustomerName, which returns the customer's id.
		return getCustomerName();
	}

	public void openCustomerSelect() {
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(activity, OfflineCmSelectActivity.class);
		CmSelectParam cmParam = new CmSelectParam();
		// Only accounts for which isCmTradeTypeNotOne is false set mode "1"; the others keep
		// CmSelectParam's default mode.
		boolean isCm = LoginConfig.getInstance().isCmTradeTypeNotOne(context);
		if (isCm) {// 多营销身份可选择 终端和分销商
		} else {// 非多营销身份只能选择分销商
			cmParam.mode = "1";
		}
		cmParam.returnTo = returnTo;

		Bundle bd = new Bundle();
		bd.putSerializable("param", cmParam);

		intent.putExtras(bd);
		activity.startActivity(intent);
		((Activity) activity).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Accepts only a ResultEvent keyed by this view's returnTo that carries a CustomerInfo.
		// After the first match the view unregisters, so openCustomerSelect must run again before
		// another result is taken.
		if (data != null && data instanceof ResultEvent && returnTo.equals(((ResultEvent) data).key)
				&& ((ResultEvent) data).value instanceof CustomerInfo) {
			CustomerInfo item = (CustomerInfo) ((ResultEvent) data).value;
			EventCenter.getInstance().deleteObserver(this);
			this.applyCustomer(item);
		}

	}

	/**
	 * Returns the id of the current customer, or an empty string when none is set.
	 */
	public String getCustomerName() {
		if (customerInfo != null)
			return customerInfo.id;
		else
			return "";
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering stops results from reaching a view that has left the window.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();

	}

	@Override
	public void setBottomLineStatus(boolean status) {
		bottomLine.setVisibility(status ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the given customer without touching the cache or notifying the listener; null is
	 * ignored.
	 */
	public void setCmCustomerInfo(CustomerInfo info) {
		if (info != null) {
			this.customerInfo = info;
			// 内容显示
			String aValue = customerInfo.name;
			nameText.setText(aValue);
		}
	}

	public void setContent(CharSequence content) {// 内容
		nameText.setText(content);
	}

	public void setContentSize(float size) {// 内容字体大小
		nameText.setTextSize(size);
	}

	@Override
	public void setDisplayValue(String aValue) {
		// Renames the current customer in place; with no customer, nothing changes.
		if (customerInfo != null) {
			customerInfo.name = aValue;
			// 内容显示
			nameText.setText(aValue);
		}
	}

	@Override
	public void setEdit(boolean edit) {
		editable = edit;
		if (!editable) {
			nameArrow.setVisibility(View.GONE);
		} else {
			nameArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
        if (!enabled) {
        	nameArrow.setVisibility(View.INVISIBLE);
        }else {
        	nameArrow.setVisibility(View.VISIBLE);
        }
    }
	
	public void setHint(CharSequence s) {
		nameText.setHint(s);
	}

	@Override
	public void setLabel(CharSequence text) {
		labelText.setText(text);
	}

	public void setLabelWidth(float labelTextSize) {
		ViewGroup.LayoutParams lp = labelText.getLayoutParams();
		lp.width = StringUtils.widthToPx(getContext(), labelTextSize);
		labelText.setLayoutParams(lp);
	}

	@Override
	public void setMustinput(String value) {
		super.setMustinput(value);
		// The mark appears only if the field was editable when this ran, and it is never hidden
		// here.
		if ("1".equals(value)) {
			if (editable) {
				mustIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setOnCustomerSelectListener(final OnCustomerSelectListener customerListener) {
		this.customerListener = customerListener;
	}
	
	public void setOnSelectClickDialog(String dialog, final OnSelectClickDialog selectClickDialog) {
		this.selectClickDialog = selectClickDialog;
		this.dialogTitle = dialog;
	}

	@Override
	public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		// Arguments are taken as dp. Left padding goes on the row, right padding on the content
		// area, and top and bottom padding on the label and the customer area.
		int left = StringUtils.dpToPx(getContext(), paddingLeft);
		int top = StringUtils.dpToPx(getContext(), paddingTop);
		int right = StringUtils.dpToPx(getContext(), paddingRight);
		int bottom = StringUtils.dpToPx(getContext(), paddingBottom);
		// 设置四个方向的值
		labelText.setPadding(0, top, 0, bottom);
		customerLayout.setPadding(0, top, 0, bottom);
		rootView.setPadding(left, 0, 0, 0);
		contentLayout.setPadding(0, 0, right, 0);
	}

	public void setTitleSize(float titleTextSize) {
		labelText.setTextSize(titleTextSize);
	}

}
