/*
 * A vertically laid-out customer picker that follows the same flow as AgencySelectView. It
 * inflates its own layout and hands row clicks to AgencySelectVerticalClickListener. openSelector
 * registers with EventCenter and launches the single-select screen keyed by viewKey. update()
 * binds the matching returned CustomerInfo and notifies the listener. It also exposes the stored
 * selection through three equivalent getters, and when disabled it hides the row's arrow.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

public class AgencySelectView_vertical extends CMCustomView implements Observer {

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param attrs
	 */
	public AgencySelectView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// The method exits in the layout editor, leaving all views null and making the guarded
		// setters no-ops.
		if (isInEditMode()) {
			return;
		}
		this.context = context;
		// The cast requires an Activity context; it is used to start the selector and override its
		// transition.
		activity = (Activity) context;
		rootView = View.inflate(this.context, R.layout.agency_select_view_layout_vertical, null);
		this.addView(rootView);
		mustIcon = (ImageView) rootView.findViewById(R.id.mustIv);
		labelView = (TextView) rootView.findViewById(R.id.label);
		customerLayout = (RelativeLayout) rootView.findViewById(R.id.customerRl);
		nameView = (TextView) rootView.findViewById(R.id.nameTv);
		bottomLine = rootView.findViewById(R.id.bottomLine);
		rootView.setOnClickListener(new AgencySelectVerticalClickListener(AgencySelectView_vertical.this));
	}

	public interface CustomerSelectListener {
		void onCustomerSelected(CustomerInfo customer);
	}

	private View rootView;
	private RelativeLayout customerLayout;
	private TextView nameView;
	private Context context;
	private Activity activity;
	private TextView labelView;
	private String cmId;
	private CustomerInfo selectedCustomer;

	/** 必招标志 */
	private ImageView mustIcon;
	/**
	 * setMustinput reads this flag, so it must be set before that call to hide the required
	 * marker.
	 */
	boolean editable = true;

	private CustomerSelectListener listener;
	private View bottomLine;

	/**
	 * 打开选择界面
	 */
	final void openSelector() {
		// Observing starts before launch so the ResultEvent posted by the selector reaches
		// update(); it stops there or on detach.
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(activity, OfflineCmSelectActivity.class);
		CmSelectParam param = new CmSelectParam();
		// This key lets update() pick out results addressed to this view when several pickers
		// listen at once.
		param.viewKey = viewKey;
		param.selectType = "2";
		param.cmId = cmId;
		param.singleSelect = true;
		param.returnResult = true;
		param.multiSelect = false;
		Bundle bundle = new Bundle();
		bundle.putSerializable("param", param);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public CharSequence getLabel() {
		return labelView.getText();
	}

	/**
	 * This is null until a customer is bound and again after clearSelection; a customer with a
	 * blank id is still stored and returned here.
	 */
	public CustomerInfo getSelectedCustomer() {
		return this.selectedCustomer;
	}

	@Override
	public void clearSelection() {
		this.setSelectedCustomer(null);
	}

	/**
	 * The selection and the listener call happen for any non-null customer; the name text is
	 * updated only when the id holds non-whitespace characters, showing an empty string if the
	 * name is blank.
	 */
	private void bindCustomer(CustomerInfo customer) {
		if (customer == null || nameView == null) {
			return;
		}
		this.selectedCustomer = customer;
		if (selectedCustomer.id != null && selectedCustomer.id.trim().length() > 0) {
			// binding cm names
			if (selectedCustomer.name != null && selectedCustomer.name.trim().length() > 0) {
				setContent(selectedCustomer.name);
			} else {
				setContent("");
			}
		}
		if (listener != null) {
			listener.onCustomerSelected(selectedCustomer);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the observer stops EventCenter from keeping this detached view alive if no
		// result was ever delivered.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();

	}

	@Override
	public void setBottomLineStatus(boolean isDisPlay) {
		if (bottomLine != null) {
			if (isDisPlay)
				bottomLine.setVisibility(View.VISIBLE);
			else
				bottomLine.setVisibility(View.GONE);
		}

	}

	public void setCmId(String id) {
		this.cmId = id;
	}

	public void setContent(String content) {
		if (nameView != null) {
			nameView.setText(content);
		}
	}

	@Override
	public void setEdit(boolean editable) {
		this.editable = editable;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (rootView != null) {
			rootView.setEnabled(enabled);
			rootView.setClickable(enabled);
			// The arrow is looked up on every call, so the layout must contain R.id.nameArrow;
			// hiding it when disabled removes the cue that the row opens a selector.
			rootView.findViewById(R.id.nameArrow).setVisibility(enabled? View.VISIBLE : View.GONE);
		}
		super.setEnabled(enabled);
	}

	public void setHint(CharSequence seq) {
		this.nameView.setHint(seq);
	}

	@Override
	public void setLabel(CharSequence text) {
		labelView.setText(text);

	}

	public void setLabelSize(float size) {
		if (labelView != null) {
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		// A "1" while editable shows the marker; nothing here hides it again afterwards.
		if ("1".equals(mustinput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setOnCustomerSelectListener(CustomerSelectListener customerSelectListener) {
		this.listener = customerSelectListener;
	}

	/**
	 * 设置选择的经销商
	 * 
	 * @param result
	 */
	public void setSelectedCustomer(CustomerInfo result) {
		// A null argument resets the stored customer and text without calling the listener.
		if (result == null) {
			selectedCustomer = null;
			nameView.setText("");
		} else {
			bindCustomer(result);
		}
	}

	/**
	 * 接收客户选择结果
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Non-matching events are skipped without unregistering, so the view keeps waiting for its
		// own key.
		if (null != data && data instanceof ResultEvent) {
			// 根据视图key来判断是否为当前视图
			if (viewKey.equals(((ResultEvent) data).key) && ((ResultEvent) data).data instanceof CustomerInfo) {
				CustomerInfo sc = (CustomerInfo) ((ResultEvent) data).data;
				// Deregistering first keeps a repeated event from binding twice.
				EventCenter.getInstance().deleteObserver(this);
				bindCustomer(sc);
			}
		}

	}


	/**
	 * Alias for getSelectedCustomer, returning the same stored instance.
	 */
	public CustomerInfo getSelected() {
		return getSelectedCustomer();
	}

	public CustomerInfo getSelectedItem() {
		return getSelectedCustomer();
	}

}
