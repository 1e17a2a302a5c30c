/*
 * Presents the customer filter as a sliding popup and turns the user's choices into a parameter
 * map for a FilterListener. The constructor inflates the layout and wires every child view; show()
 * slides it in. The ok button runs collectFilters, which walks filterContainer's children by type,
 * reports the map with mode 1 and then stores the chosen area. Dismissal is deferred: FilterPopup
 * plays the hide animation and HidePopupRunnable does the real dismiss and calls onDismissed.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.base.db.cmfilteritem.CMFilterItemManager;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CMCustomerTypePickerView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerApprovalStatusView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerCoopreateStatusView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerMarkStatusView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerareapickerView_vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;

import java.util.Calendar;
import java.util.HashMap;

public class FilterPanel implements View.OnClickListener
{
	/**
	 * Callbacks to the screen that owns the panel: one when the popup has fully closed, one with
	 * the collected parameters.
	 */
	public interface FilterListener
	{
		void onDismissed();
		// 过滤器变化，产生新过滤参数
		void onFilterChanged(boolean hasFilter, HashMap<String, String> filterParams, int mode);
	}
	
	Context context;
	private String tradeType;
	
	private View filterView;
	private TextView todayButton, sevenDayButton;
	private LinearLayout filterContainer;
	LinearLayout rootView;
	
	private boolean todaySelected = false, sevenDaySelected = false;
	/**
	 * Index 0 is the highlighted background for the today and seven-day buttons, index 1 the
	 * normal one.
	 */
	private int[] buttonBackgrounds = {R.drawable.btn_bg_ff9103, R.drawable.btn_bg_f2f2f2};
	
	private boolean hasFilter = false;
	/**
	 * Always true here, as nothing shown changes it.
	 */
	private boolean firstOpen = true;
	/**
	 * Rebuilt from scratch on every collectFilters call; it stays null until the first call.
	 */
	private HashMap<String, String> filterParams;
	
	private EmployeeSelectMult_vertical managerSelector;
	private CustomerareapickerView_vertical areaPicker;
	/**
	 * Keeps the last chosen area across calls, since collectFilters only assigns it and never
	 * clears it.
	 */
	public CMFilterItem areaFilter;
	DateViewNoClear_vertical startDateView;
	DateViewNoClear_vertical endDateView;
	
	/**
	 * The last dates the date listeners accepted; they serve as rollback values when a date pair
	 * is out of order.
	 */
	HashMap<String, String> startDateValue;
	HashMap<String, String> endDateValue;
	
	FilterListener filterListener;
	
	private Animation showAnimation, hideAnimation;
	private FilterPopup popupWindow;
	
	public FilterPanel(Context context, String tradeType)
	{
		this.context = context;
		this.tradeType = tradeType;
		// The views and the popup are built once, here, so later calls to show reuse the same
		// instances and keep earlier choices.
		initPopup();
	}
	
	private void initPopup()
	{
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
		filterView = LayoutInflater.from(context).inflate(R.layout.customer_screening, null);
		
		bindViews();
		
		// The width matches the parent and the height wraps the content; animation style 0 turns
		// off the window's own animation so only rootView's slide plays.
		popupWindow = new FilterPopup(filterView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(0);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
		// Outside touches on a focusable popup route through FilterPopup.dismiss, so they also get
		// the hide animation.
		popupWindow.setOutsideTouchable(true);
	}

	private void bindViews() {
		filterView.findViewById(R.id.customer_id_main_leftview).setOnClickListener(new DismissClickListener(this));
		rootView = (LinearLayout) filterView.findViewById(R.id.root);
		rootView.setOnClickListener(this);
		TextView saveBtn = (TextView) filterView.findViewById(R.id.plt_topbar_tv_right);
		saveBtn.setOnClickListener(this);
		// The top-bar save button is hidden, so in practice only cs_btn_ok triggers
		// collectFilters.
		saveBtn.setVisibility(View.GONE);
		filterView.findViewById(R.id.plt_topbar_tv_left).setOnClickListener(this);
		filterView.findViewById(R.id.cs_btn_reset).setOnClickListener(this);
		filterView.findViewById(R.id.cs_btn_ok).setOnClickListener(this);
			
		//选择客户类型
		CMCustomerTypePickerView_vertical cmCustomerTypePicker = (CMCustomerTypePickerView_vertical)filterView.findViewById(R.id.cmtype);
		cmCustomerTypePicker.setLabel(this.context.getString(R.string.customerType));
		cmCustomerTypePicker.setHint(context.getString(R.string.no_limit));
		cmCustomerTypePicker.setLeafNodeOnly("0");
		cmCustomerTypePicker.setWindowMode(true);		
		cmCustomerTypePicker.setTradeType(this.tradeType);
		
		//标注状态
		CustomerMarkStatusView_vertical  cmMarkStatusView = (CustomerMarkStatusView_vertical)filterView.findViewById(R.id.cmmarkstatus);
		cmMarkStatusView.setLabel(context.getString(R.string.mark_status_2));
		cmMarkStatusView.setWindowMode(true);
		cmMarkStatusView.setHint(context.getString(R.string.no_limit));    

		//选择客户经理
		managerSelector = (EmployeeSelectMult_vertical)filterView.findViewById(R.id.cmmanager);
		managerSelector.setLabel(context.getString(R.string.cm_manager));
		managerSelector.setHint(context.getString(R.string.select_cm_manager));
		managerSelector.setWindowMode(true);
		managerSelector.setBottomLineStatus(false);

		//选择负责区域
		areaPicker = (CustomerareapickerView_vertical)filterView.findViewById(R.id.cmarea);
		areaPicker.setLabel(context.getString(R.string.marketing_area));
		areaPicker.setHint(context.getString(R.string.no_limit));
		areaPicker.setLeafNodeOnly("0");
		areaPicker.setWindowMode(true);

		//选择起始日期
		startDateView = (DateViewNoClear_vertical)filterView.findViewById(R.id.start);
		startDateView.setDate(null);
		startDateView.setLabel(context.getString(R.string.begin));
		startDateView.setHintText(context.getString(R.string.select_time));
		startDateView.setCode("start");
		// Reading the value back after setDate(null) seeds the rollback value with whatever the
		// view reports as empty.
		startDateValue = startDateView.getDate();

		//选择截止日期
		endDateView =  (DateViewNoClear_vertical)filterView.findViewById(R.id.end);
		endDateView.setLabel(context.getString(R.string.over));
		endDateView.setHintText(context.getString(R.string.select_time));
		endDateView.setCode("end");
		endDateView.setDate(null);
		endDateView.setBottomLineStatus(false);
		endDateValue = endDateView.getDate();
		
		// Both listeners are attached after both views are set up, because each compares the two
		// views' times.
		startDateView.setOnDateChangedListener(new StartDateListener(this));

		endDateView.setOnDateChangedListener(new EndDateListener(this));
		
		//选择合作状态
		CustomerCoopreateStatusView_vertical customerCoopStatusView = (CustomerCoopreateStatusView_vertical)filterView.findViewById(R.id.coopratestatus);
		customerCoopStatusView.setLabel(context.getString(R.string.cooperation_status));
		customerCoopStatusView.setWindowMode(true);
		customerCoopStatusView.setHint(context.getString(R.string.no_limit));

		//选择审核状态
		CustomerApprovalStatusView_vertical customerApprovalStatusView = (CustomerApprovalStatusView_vertical)filterView.findViewById(R.id.cmapprovalstatus);
		customerApprovalStatusView.setLabel(context.getString(R.string.kaoqin_check_status));
		customerApprovalStatusView.setWindowMode(true);
		customerApprovalStatusView.setHint(context.getString(R.string.no_limit));
		
		filterContainer = (LinearLayout) filterView.findViewById(R.id.cm_filter_container);
        // The approval status picker stays only when the stored flag is true; otherwise it is
        // taken out of the container, so collectFilters never sees it.
        if (AppHelper.getBoolean2(ExmobiApp.getInstance().getApplicationContext(), "is_auditing_flag", false))
        {
        	customerApprovalStatusView.setVisibility(View.VISIBLE);
        }
        else
        {
        	customerApprovalStatusView.setVisibility(View.GONE);
        	filterContainer.removeView(customerApprovalStatusView);
        }
        
        // 第一次进入时，采用默认屏蔽显示
        if (firstOpen && customerApprovalStatusView != null && customerApprovalStatusView.getParent() == filterContainer)
    	{
    		customerApprovalStatusView.setVisibility(View.GONE);
    		filterContainer.removeView(customerApprovalStatusView);
    	}
        
		// 将最后一条筛选条件的底边线屏蔽掉
		for (int i = filterContainer.getChildCount() - 1; i > -1; i--)
		{
			View child = filterContainer.getChildAt(i);
			if (child instanceof CMCustomView)
			{
				((CMCustomView) child).setBottomLineStatus(false);
				break;
			}
		}

		todayButton = (TextView) filterView.findViewById(R.id.today_btn);
		sevenDayButton = (TextView) filterView.findViewById(R.id.seven_btn);
		todayButton.setOnClickListener(this);
		sevenDayButton.setOnClickListener(this);
	}

	/**
	 * 设置过滤条件
	 */
	private void collectFilters()
	{
		// hasFilter starts false and turns true only when at least one child adds a real value;
		// tradeType is always put but does not count.
		hasFilter = false;
		if (filterContainer != null)
		{
			filterParams = new HashMap<String, String>();
			filterParams.put("tradeType", tradeType);
			// Children are matched by type, not by id, so every view of a given type in the
			// container adds its key, and a later one overwrites an earlier one.
			for (int i = 0; i < filterContainer.getChildCount(); i++)
			{
				View child = filterContainer.getChildAt(i);

				if (child instanceof CMCustomerTypePickerView_vertical)
				{
					CMCustomerTypePickerView_vertical type = (CMCustomerTypePickerView_vertical) child;
					String queryTypeIds = type.getValue().toString();
					// "-1" is treated as no restriction for type, mark, cooperation and approval
					// status, so it never reaches the map.
					if(! TextUtils.isEmpty(queryTypeIds) && ! "-1".equals(queryTypeIds)){
						filterParams.put("queryTypeIds", queryTypeIds);
						hasFilter = true;
					}
				}

				if (child instanceof CustomerMarkStatusView_vertical)
				{
					CustomerMarkStatusView_vertical type = (CustomerMarkStatusView_vertical) child;
					String value = type.getValue().toString();
					if(value != null && value.trim().length() > 0 && !"-1".equals(value)){
						filterParams.put("markStatus", value);
						hasFilter = true;
					}
				}

				if (child instanceof EmployeeSelectMult_vertical)
				{
					EmployeeSelectMult_vertical type = (EmployeeSelectMult_vertical) child;
					String userId = type.getSelectedIds();
					// The manager key is set whenever the selector returns ids, even when the
					// selector itself is hidden, because only container membership is checked.
					if (userId != null && userId.trim().length() > 0){
						filterParams.put("managerIds", userId);
						hasFilter = true;
					}
				}

				if (child instanceof CustomerareapickerView_vertical)
				{
					CustomerareapickerView_vertical type = (CustomerareapickerView_vertical) child;
					String value = type.getValue().toString();
					if(value != null && value.trim().length() > 0){
						String quereyDistIds = type.getSelectedIds();
						// The area key needs both a non-blank display value and non-empty selected
						// ids; only then is areaFilter replaced by the selected item.
						if(!TextUtils.isEmpty(quereyDistIds)){
							filterParams.put("queryDistIds", quereyDistIds);
							hasFilter = true;
							
							areaFilter = type.getSelectedItem();							
						}
					}
				}

				if (child instanceof DateViewNoClear_vertical)
				{
					DateViewNoClear_vertical type = (DateViewNoClear_vertical) child;
					String value = type.getValue().toString();
					if (value != null && value.trim().length() > 0)
					{
						// The view's code set in bindViews decides the key; a date view with any
						// other code still sets hasFilter without adding a key.
						if ("start".equals(type.getCode()))
							filterParams.put("startDate", value);
						else if ("end".equals(type.getCode()))
							filterParams.put("endDate", value);
						hasFilter = true;
					}
				}

				if (child instanceof CustomerCoopreateStatusView_vertical)
				{
					CustomerCoopreateStatusView_vertical type = (CustomerCoopreateStatusView_vertical) child;
					String value = type.getValue().toString();
					if(value != null && value.trim().length() > 0 && !"-1".equals(value)){
						filterParams.put("cooperateStatus", value);
						hasFilter = true;
					}
				}
				
				if (child instanceof CustomerApprovalStatusView_vertical)
				{
					CustomerApprovalStatusView_vertical type = (CustomerApprovalStatusView_vertical) child;
					String approvalStatus = type.getValue().toString();
					if(approvalStatus != null && approvalStatus.trim().length() > 0 && !"-1".equals(approvalStatus)){
						filterParams.put("approvalStatus", approvalStatus);
						hasFilter = true;	
					}
				}
			}
		}
		// Listeners get mode 1 from this path; the map may hold only tradeType when hasFilter is
		// false.
		if(filterListener != null)
			filterListener.onFilterChanged(hasFilter, filterParams, 1);
		
		// 过滤后更新地区的路径
		if (areaFilter != null)
		{
			String areaFilterFullName = areaFilter.getParentNames();
			CMFilterItem item = areaFilter;
			while (item.getParent() != null)
			{
				areaFilterFullName = item.getParent().getParentNames() + areaFilterFullName;
				item = item.getParent();
			}
			areaFilter.setName(areaFilterFullName);
			// The area is stored with CMFilterItemManager only when this pass actually filtered by
			// area.
			if (filterParams.containsKey("queryDistIds") && hasFilter)
				CMFilterItemManager.getInstance().save(areaFilter);
		}
	}
	
	/**
	 * 重置所有过滤条件
	 */
	private void resetFilters()
	{
		// Clearing the saved dates means a later out-of-order pick rolls the view back to null.
		startDateValue = null; // 恢复默认开始日期
		endDateValue = null; // 恢复默认截止日期
		hasFilter = false;
		if (filterContainer != null) {
			for (int i = 0; i < filterContainer.getChildCount(); i++) {
				View child = filterContainer.getChildAt(i);
				// Each CMCustomView resets itself; children of other types are left as they are.
				if (child instanceof CMCustomView) {
					((CMCustomView) child).reset();
				}
			}
		}

		// Clearing the two flags makes the next quick-date tap select again instead of toggling
		// off.
		todaySelected = false;
		sevenDaySelected = false;
		todayButton.setTextColor(Color.parseColor("#1a1a1a"));
		todayButton.setBackgroundResource(buttonBackgrounds[1]);
		sevenDayButton.setTextColor(Color.parseColor("#1a1a1a"));
		sevenDayButton.setBackgroundResource(buttonBackgrounds[1]);
	}
	
	/**
	 * 入口，显示过滤器界面
	 */
	public void show()
	{
		// context must be an Activity, because the popup is anchored to its decor view; it sits at
		// the right with a 20 pixel x offset.
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
		rootView.setVisibility(View.VISIBLE);
		rootView.clearAnimation();
		rootView.startAnimation(showAnimation);
		// After the slide-in plus 100 ms, ShowRootRunnable forces rootView visible again.
		new Handler().postDelayed(new ShowRootRunnable(this), showAnimation.getDuration() + 100);
	}

	/**
	 * 设置过滤结束监听
	 * @param filterListener
	 */
	public void setFilterListener(FilterListener filterListener) {
		this.filterListener = filterListener;
	}

	/**
	 * 设置客户经理可见
	 * @param isVisible
	 */
	public void setManagerVisible(boolean isVisible) {
		// The manager selector's visibility also decides whether the area picker draws its bottom
		// line.
		if (isVisible) {
			managerSelector.setVisibility(View.VISIBLE);
			// 负责区域显示下边线
			areaPicker.setBottomLineStatus(true);
		} else {
			managerSelector.setVisibility(View.GONE);
			areaPicker.setBottomLineStatus(false);
		}
	}

	/**
	 * 选择最近7日
	 */
	public void selectSevenDays(){
		// The second tap only switches the button back to normal; the dates already filled in
		// stay.
		if(!sevenDaySelected){
			todaySelected = false;
			sevenDaySelected = true;
			
			sevenDayButton.setTextColor(Color.parseColor("#ffffff"));
			sevenDayButton.setBackgroundResource(buttonBackgrounds[0]);
			todayButton.setTextColor(Color.parseColor("#1a1a1a"));
			todayButton.setBackgroundResource(buttonBackgrounds[1]);
			
			String curDateStr = "";
			String oldDateStr = "";
			Calendar c = Calendar.getInstance();
			int yearCur = c.get(Calendar.YEAR); 
			// Calendar.MONTH is zero-based, so 1 is added; the fields are not zero-padded, so
			// month index 2 and day 5 give "-3-5".
			int monthCur = c.get(Calendar.MONTH) + 1; 
			int dateCur = c.get(Calendar.DATE); 
			curDateStr = (yearCur + "-"+monthCur+"-"+dateCur);
			endDateView.setValue(curDateStr);
			
    		// Subtracting 7 days from the current date lets Calendar roll across month and year
    		// edges; the range is the end day and the 7 days before it.
    		c.add(Calendar.DATE, -7);
    		int yearOld = c.get(Calendar.YEAR); 
			int monthOld = c.get(Calendar.MONTH) + 1; 
			int dateOld = c.get(Calendar.DATE); 
			oldDateStr = (yearOld + "-"+monthOld+"-"+dateOld);
			startDateView.setValue(oldDateStr);
		}else{
			sevenDayButton.setTextColor(Color.parseColor("#1a1a1a"));
			sevenDayButton.setBackgroundResource(buttonBackgrounds[1]);
			sevenDaySelected = false;
		}
		
	}

	/**
	 * 选择今日
	 */
	public void selectToday(){
		// Both date views get the same current date; as in the seven-day case, a second tap only
		// resets the button look.
		if(!todaySelected){
			todaySelected = true;
			sevenDaySelected = false;
			
			todayButton.setTextColor(Color.parseColor("#ffffff"));
			todayButton.setBackgroundResource(buttonBackgrounds[0]);
			sevenDayButton.setTextColor(Color.parseColor("#1a1a1a"));
			sevenDayButton.setBackgroundResource(buttonBackgrounds[1]);
			
			String curDateStr = "";
			Calendar c = Calendar.getInstance();
			int yearCur = c.get(Calendar.YEAR); 
			int monthCur = c.get(Calendar.MONTH) + 1; 
			int dateCur = c.get(Calendar.DATE); 
			curDateStr = (yearCur + "-"+monthCur+"-"+dateCur);
			startDateView.setValue(curDateStr);
			endDateView.setValue(curDateStr);
		}else{
			todayButton.setTextColor(Color.parseColor("#1a1a1a"));
			todayButton.setBackgroundResource(buttonBackgrounds[1]);
			todaySelected = false;
		}
	}
	
	
	/**
	 * 隐藏弹出
	 */
	public void hidePopup()
	{
		// The dismiss call goes to FilterPopup's override, so it animates first.
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.plt_topbar_tv_right:
			case R.id.cs_btn_ok:
				// Filters are collected before the popup starts hiding, so the listener's
				// onFilterChanged always comes before onDismissed.
				collectFilters();
				hidePopup();
				break;

            case R.id.cs_btn_reset:
                resetFilters();
                break;

            case R.id.plt_topbar_tv_left:
                hidePopup();
                break;

			case R.id.seven_btn:
				selectSevenDays();
				break;
			
			case R.id.today_btn:
				selectToday();
				break;

			default:
				break;
		}
	}

	class FilterPopup extends PopupWindow
	{
		/**
		 * Lets HidePopupRunnable reach this popup's dismissSuper.
		 */
		FilterPopup self = this;
		
		public FilterPopup(View contentView, int width, int height)
		{
			super(contentView, width, height);
		}

		FilterPanel getPanel()
		{
			return FilterPanel.this;
		}

		/**
		 * Calls PopupWindow's real dismiss, skipping the animated override below, which would
		 * otherwise loop.
		 */
		final void dismissSuper()
		{
			super.dismiss();
		}

		// 先播放隐藏动画，动画结束后再真正关闭
		@Override
		public void dismiss()
		{
			// If the popup is not showing, or the animation or root view is missing, the call does
			// nothing at all.
			if (popupWindow != null && popupWindow.isShowing() && (hideAnimation != null) && rootView != null)
			{
				rootView.clearAnimation();
				rootView.startAnimation(hideAnimation);
				// The real close waits exactly the hide animation's length before
				// HidePopupRunnable runs.
				new Handler().postDelayed(new HidePopupRunnable(this), hideAnimation.getDuration());
			}
		}
	}
	
}
