/*
 * Shows a right-side filter panel in a PopupWindow over the current activity, collects customer
 * name, customer type, submitter, marketing area and approval type, and reports them as a
 * parameter map to a FilterListener. The constructor inflates the layout and wires the controls
 * once. show() slides the panel in, and the OK button runs applyFilters() before dismiss().
 * Closing goes through FilterPopupWindow.dismiss(), which plays the slide-out animation and posts
 * a HideViewTask to run after that animation's duration. Reset clears each CMCustomView in the
 * filter container and does not notify the listener.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CustomerareapickerMultiModeView_vertical;
import com.wellavan.lightapp.kehu.view.CustomertypepickerMultiModeView_vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerFilterPopup implements View.OnClickListener {
	/**
	 * Must be an Activity, because show() casts it to reach the window's decor view.
	 */
	private Context context;
	private View contentView;
	private FilterPopupWindow popupWindow;
	private LinearLayout filterContainer;
	LinearLayout rootLayout;
	/**
	 * Replaced by a new map on each apply while filterContainer exists; otherwise it keeps its
	 * previous value, which is null before any apply.
	 */
	private HashMap<String, String> filterParams;
	FilterListener filterListener;
	/**
	 * Set true only when some control other than the fixed tradeType adds a value.
	 */
	private boolean hasFilter = false;
	private Animation slideInAnim;
	private Animation slideOutAnim;
	/**
	 * Sent as the tradeType parameter on every apply, and also handed to the customer-type picker.
	 */
	private String tradeType;

	public CustomerFilterPopup(Context context, String tradeType) {
		this.context = context;
		this.tradeType = tradeType;
		initViews();
	}

	private void initViews() {
		this.slideInAnim = AnimationUtils
				.loadAnimation(this.context, R.anim.slide_right_in);
		this.slideOutAnim = AnimationUtils.loadAnimation(this.context,
				R.anim.slide_right_out);
		this.contentView = LayoutInflater.from(this.context).inflate(
				R.layout.customer_approval_screening, null);
		setupFilterViews();
		this.popupWindow = new FilterPopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The keyboard resizes the panel instead of covering its fields.
		this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.popupWindow.setFocusable(true);
		// 0 turns off the window's own animation; the slide is played on rootLayout instead.
		this.popupWindow.setAnimationStyle(0);
		this.popupWindow
				.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
		// Together with focusable, a touch outside the window closes it through the overridden,
		// animated dismiss().
		this.popupWindow.setOutsideTouchable(true);
	}

	private void setupFilterViews() {
		// The strip beside the panel closes it through FilterCloseListener, which uses the same
		// animated dismiss().
		this.contentView.findViewById(R.id.customer_id_main_leftview)
				.setOnClickListener(new FilterCloseListener(CustomerFilterPopup.this));
		this.rootLayout = ((LinearLayout) this.contentView
				.findViewById(R.id.root));
		// onClick has no case for the root id, so taps on the panel body are consumed and do
		// nothing.
		this.rootLayout.setOnClickListener(this);
		SingleTextView_vertical nameView_vertical = (SingleTextView_vertical) this.contentView
				.findViewById(R.id.cm_name);
		nameView_vertical.setLabel(this.context
				.getString(R.string.customer_name));
		TextView rightBtn = (TextView) this.contentView
				.findViewById(R.id.plt_topbar_tv_right);
		rightBtn.setOnClickListener(this);
		// This button is wired to apply like cs_btn_ok but hidden, so in practice only OK applies
		// the filter.
		rightBtn.setVisibility(View.GONE);
		this.contentView.findViewById(R.id.plt_topbar_tv_left).setOnClickListener(this);
		this.contentView.findViewById(R.id.cs_btn_reset).setOnClickListener(this);
		this.contentView.findViewById(R.id.cs_btn_ok).setOnClickListener(this);
		
		final CustomertypepickerMultiModeView_vertical paramtype_view_vertical = (CustomertypepickerMultiModeView_vertical) this.contentView.findViewById(R.id.cmtype);
		paramtype_view_vertical.setLabel(this.context.getString(R.string.customerType));
		paramtype_view_vertical.setHint(this.context.getString(R.string.no_limit));
		paramtype_view_vertical.setLeafNodeOnly("0");
		paramtype_view_vertical.setWindowMode(true);
		paramtype_view_vertical.setTradeType(tradeType);
		
		EmployeeSelectView_Vertical empsel_view_vertical = (EmployeeSelectView_Vertical) this.contentView
				.findViewById(R.id.cmmanager);
		empsel_view_vertical.setLabel(this.context.getString(R.string.submitter));
		empsel_view_vertical.setHint(this.context.getString(R.string.select_cm_submiter));
		empsel_view_vertical.setWindowMode(true);
		
		CustomerareapickerMultiModeView_vertical customerarea_view_vertical = (CustomerareapickerMultiModeView_vertical) this.contentView.findViewById(R.id.cmarea);
		customerarea_view_vertical.setLabel(this.context.getString(R.string.marketing_area));
		customerarea_view_vertical.setHint(this.context.getString(R.string.no_limit));
		customerarea_view_vertical.setLeafNodeOnly("0");
		customerarea_view_vertical.setWindowMode(true);
		
		SingleSelectViewNew_vertical single_approvaltype_view_vertical = (SingleSelectViewNew_vertical)this.contentView.findViewById(R.id.cmapprovaltype);
		single_approvaltype_view_vertical.setLabel(this.context.getString(R.string.cm_approval_type)); 
		single_approvaltype_view_vertical.setBottomLineStatus(false);
		ArrayList<SelectableItem> sl_approvaltype = new ArrayList<SelectableItem>();
		
		//1:添加  2:修改
		SelectableItem item = new SelectableItem();
		item.title = context.getString(R.string.cm_approval_add_status);
		item.key = "1";
		sl_approvaltype.add(item);
		
		item = new SelectableItem();
		item.title = context.getString(R.string.cm_approval_modify_status);
		item.key = "2";
		sl_approvaltype.add(item);
		
		// applyFilters() sends the value read back from this view as verifyType.
		single_approvaltype_view_vertical.setValueItems(sl_approvaltype);
		single_approvaltype_view_vertical.setSeparate("#");
		single_approvaltype_view_vertical.setShowClear(true);
		single_approvaltype_view_vertical.setPopupMode(true);
		
		filterContainer = (LinearLayout) this.contentView.findViewById(R.id.cm_filter_container);
		// hide the bottom line of the last filter view
		for (int i = filterContainer.getChildCount() - 1; i > -1 ; i--) {
			View child = filterContainer.getChildAt(i);
			if((child instanceof CMCustomView))
			{
				((CMCustomView) child).setBottomLineStatus(false);
				// Returning here ends setupFilterViews, so only the last CMCustomView loses its
				// bottom line.
				return;
			}
		}
	}

	/**
	 * Walks the container's children in order and maps each control type to one key: name to
	 * cusName, customer type to typeId, employee to creatorId, area to districtId, approval type
	 * to verifyType. Empty values are skipped, and if two children share a type the later one
	 * overwrites the key. For example, with only an area chosen the map is {tradeType, districtId}
	 * and hasFilter is true. The listener is called even when nothing was chosen.
	 */
	private void applyFilters() {
		this.hasFilter = false;
		if (this.filterContainer != null) {
			this.filterParams = new HashMap<String, String>();
			this.filterParams.put("tradeType", tradeType);
			for (int i = 0;; i++) {
				if (i >= this.filterContainer.getChildCount()) {
					break;
				}
				View child = this.filterContainer.getChildAt(i);
				if ((child instanceof SingleTextView_vertical)) {
					String cus_name_value = ((SingleTextView_vertical) child).getInputText().toString();
					if (!TextUtils.isEmpty(cus_name_value)) {
						this.filterParams.put("cusName", cus_name_value);
						this.hasFilter = true;
					}
				}

				if ((child instanceof CustomertypepickerMultiModeView_vertical)) {
					String cus_typeid_value =( (CustomertypepickerMultiModeView_vertical) child).getValue().toString();
					if (!TextUtils.isEmpty(cus_typeid_value))
					{
						filterParams.put("typeId", cus_typeid_value);
						hasFilter = true;
					}
				}
				
				if ((child instanceof EmployeeSelectView_Vertical)) {
					String cus_creatorid_value = ((EmployeeSelectView_Vertical) child).getEmpId();
					// Unlike the other checks, the employee id is tested for null and for text
					// that is only whitespace.
					if ((cus_creatorid_value != null)
							&& (cus_creatorid_value.trim().length() > 0)) {
						this.filterParams.put("creatorId", cus_creatorid_value);
						this.hasFilter = true;
					}
				}
				
				if ((child instanceof CustomerareapickerMultiModeView_vertical)) {
					String cus_district_value = ((CustomerareapickerMultiModeView_vertical) child).getValue().toString();
					if (!TextUtils.isEmpty(cus_district_value)) {
						this.filterParams.put("districtId", cus_district_value);
						this.hasFilter = true;
					}
				}
				
				if ((child instanceof SingleSelectViewNew_vertical)) {
					String cus_approvaltype_value = ((SingleSelectViewNew_vertical) child).getValue().toString();
					if (!TextUtils.isEmpty(cus_approvaltype_value)) {
						this.filterParams.put("verifyType", cus_approvaltype_value);
						this.hasFilter = true;
					}
				}
			}
		}
		// This popup always passes type 1. With hasFilter false the map still carries tradeType.
		if (this.filterListener != null)
			this.filterListener.onFilterApplied(this.hasFilter,
					this.filterParams, 1);
	}

	/**
	 * Only clears the controls. filterParams stays as it was and no listener method is called, so
	 * the caller keeps its last filter until OK is pressed.
	 */
	private void resetFilters() {
		this.hasFilter = false;
		if (this.filterContainer != null) {
			for (int i = 0; i < this.filterContainer.getChildCount(); i++) {
				View child = this.filterContainer.getChildAt(i);
				if ((child instanceof CMCustomView)) {
					((CMCustomView) child).clearValue();
				}
			}
		}
	}

	public void setFilterListener(FilterListener listener) {
		this.filterListener = listener;
	}

	public boolean isShowing() {
		return this.popupWindow.isShowing();
	}

	/**
	 * Places the window at the right edge with a 20-pixel x offset, then slides rootLayout in.
	 * ShowFilterDelayRunnable sets it visible again 100 ms after the animation's duration, for
	 * example 400 ms for a 300 ms animation.
	 */
	public void show() {
		this.popupWindow.showAtLocation(
				((Activity) context).getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
		this.rootLayout.setVisibility(View.VISIBLE);
		this.rootLayout.clearAnimation();
		this.rootLayout.startAnimation(this.slideInAnim);
		new Handler().postDelayed(
				new ShowFilterDelayRunnable(CustomerFilterPopup.this),
				100L + this.slideInAnim.getDuration());
	}

	public void dismiss() {
		// Does nothing when the window is not showing. Otherwise it goes through
		// FilterPopupWindow.dismiss(), which animates before closing.
		if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
			this.popupWindow.dismiss();
	}

	@Override
	public void onClick(View view) {
		// OK and the hidden right button apply and then close. Reset clears the controls and
		// leaves the panel open. The left top-bar button closes without applying.
		switch (view.getId()) {
		case R.id.cs_btn_ok:
		case R.id.plt_topbar_tv_right:
			applyFilters();
			dismiss();
			break;
		case R.id.cs_btn_reset:
			resetFilters();
			break;
		case R.id.plt_topbar_tv_left:
			dismiss();
			break;
		}
	}

	/**
	 * PopupWindow whose dismiss() plays the slide-out first, so outside touches and the close
	 * listeners all animate. dismissDirectly() reaches the real PopupWindow.dismiss().
	 */
	class FilterPopupWindow extends PopupWindow {
		FilterPopupWindow self = FilterPopupWindow.this;
		final CustomerFilterPopup popup = CustomerFilterPopup.this;

		public FilterPopupWindow(View contentView, int width, int height) {
			super(contentView, width, height);
		}

		final void dismissDirectly() {
			super.dismiss();
		}

		// slide the panel out first, the window itself is closed after the animation
		@Override
		public void dismiss() {
			// If the window is not showing, or the animation or root is missing, the call does
			// nothing and the window is not closed.
			if (popupWindow != null && popupWindow.isShowing()&& slideOutAnim != null && rootLayout != null) {
				rootLayout.clearAnimation();
				rootLayout.startAnimation(slideOutAnim);
				// HideViewTask runs after the slide-out's duration, once the panel has moved off
				// screen.
				new Handler().postDelayed(
						new HideViewTask(
								CustomerFilterPopup.FilterPopupWindow.this),
						slideOutAnim.getDuration());
			}
		}
	}

	/**
	 * onFilterApplied receives hasFilter, the parameter map and a type code, which applyFilters()
	 * sets to 1.
	 */
	public static abstract interface FilterListener {
		public abstract void onFilterReset();

		public abstract void onFilterApplied(boolean hasFilter,
				HashMap<String, String> params, int type);
	}
}
