/*
 * Hosts five attendance approval lists as tabs and a slide-in filter panel that edits the current
 * tab's date range, reason and employee filter. onCreate calls initView, which builds the five
 * fragments, binds the tab views from the layout chosen by locale, and hands both to
 * KaoqinTabController, which tracks the current index. The filter button rebuilds the panel from
 * the current fragment's public filter fields. The OK button writes the panel's values back to
 * that fragment, clears its list and reloads it. onActivityResult reloads the current tab for a
 * few request codes.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.LogUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.kaoqin.adapter.KaoqinTabController;
import com.wellavan.lightapp.kaoqin.apply.ApplyCheckFragment;
import com.wellavan.lightapp.kaoqin.apply.ApplyCheckListFragment;
import com.wellavan.lightapp.kaoqin.apply.AskLeaveCheckListFragment;
import com.wellavan.lightapp.kaoqin.apply.CheckApplyListFragment;
import com.wellavan.lightapp.kaoqin.apply.KaoqinBaseFragment;
import com.wellavan.lightapp.kaoqin.apply.KaoqinCheckFragment;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NewKaoQinApplyFragmentCheckActy extends FragmentActivity implements View.OnClickListener {
	private TitleBar titleBar;
	/**
	 * 默认标签页容器
	 */
	private View includeLayout;
	/**
	 * 英文标签页容器
	 */
	private View includeLayoutEm;

	/**
	 * Tab rows for the five tabs; only the views inside the container picked in initView are bound
	 * to these fields.
	 */
	private RelativeLayout allRow, askLeaveRow, outRow, businessTripRow, overtimeRow;
	// 标签文字
	private TextView allText, askLeaveText, outText, businessTripText, overtimeText;
	// 标签下划线
	private View allLine, askLeaveLine, outLine, businessTripLine, overtimeLine;

	/**
	 * Index order is fixed and relied on everywhere: 0 all, 1 ask leave, 2 out, 3 business trip, 4
	 * overtime. It must match the order in which bindTabViews appends the tab views.
	 */
	private List<KaoqinBaseFragment> tabItems;
	private KaoqinTabController tabHelper;

	/**
	 * Each typed field aliases the same object as its tabItems slot; where one is null, the code
	 * re-fetches it from tabItems with the cast for that index.
	 */
	private ApplyCheckListFragment allData;
	private AskLeaveCheckListFragment askLeaveData;
	private KaoqinCheckFragment overtimeData;
	private CheckApplyListFragment outData;
	private ApplyCheckFragment businessTripData;
	
	private LoadingDialog loadingDialog;
	/**
	 * Replaced by a new window on every showFilterPopup call, so it always refers to the most
	 * recently built panel.
	 */
	PopupWindow filterPopup;
	private SingleTextView_vertical reasonView;
	private EmployeeSelectMult_vertical employeeView;
	/**
	 * Staging copy of the current tab's employee filter; loaded from the fragment when the panel
	 * opens and from employeeView when OK is pressed.
	 */
	private String selectedIds;
	private List<EmployeeInfo> selectedEmployees = new ArrayList<EmployeeInfo>();
	// 开始日期
	DateViewNoClear_vertical startDateView;
	// 结束日期
	DateViewNoClear_vertical endDateView;
	LinearLayout popupRoot;
	
	private Animation slideInAnim;
	Animation slideOutAnim;
	
	/**
	 * Parallel lists indexed like tabItems and passed to KaoqinTabController; bindTabViews only
	 * appends, so it must run once or the lists grow out of step with tabItems.
	 */
	private List<RelativeLayout> tabRows = new ArrayList<RelativeLayout>();
	private List<TextView> tabTexts = new ArrayList<TextView>();
	private List<View> tabLines = new ArrayList<View>();
	
	/**
	 * 绑定标签View
	 * 
	 * @param view 标签父布局
	 */
	private void bindTabViews(final View view) {
		// Each tab's row, text and underline are looked up, then appended together so that all
		// three lists keep the same index for that tab.
		allRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_all);// 全部
		allText = (TextView) view.findViewById(R.id.wnlvtg_tc_all);
		allLine = view.findViewById(R.id.wnlvtg_view_all);
		
		tabRows.add(this.allRow);
		tabTexts.add(this.allText);
		tabLines.add(this.allLine);
		
		askLeaveRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_askleave);// 请假
		askLeaveText = (TextView) view.findViewById(R.id.wnlvtg_tc_askleave);
		askLeaveLine = view.findViewById(R.id.wnlvtg_view_askleave);
		
		tabRows.add(this.askLeaveRow);
		tabTexts.add(this.askLeaveText);
		tabLines.add(this.askLeaveLine);
		
		outRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_out);// 外出
		outText = (TextView) view.findViewById(R.id.wnlvtg_tc_out);
		outLine = view.findViewById(R.id.wnlvtg_view_out);

		tabRows.add(this.outRow);
		tabTexts.add(this.outText);
		tabLines.add(this.outLine);
		
		businessTripRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_businesstrip);// 出差
		businessTripText = (TextView) view.findViewById(R.id.wnlvtg_tv_businesstrip);
		businessTripLine = view.findViewById(R.id.wnlvtg_view_businesstrip);
		
		tabRows.add(this.businessTripRow);
		tabTexts.add(this.businessTripText);
		tabLines.add(this.businessTripLine);
		
		overtimeRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_overtime);// 加班
		overtimeText = (TextView) view.findViewById(R.id.wnlvtg_tv_overtime);
		overtimeLine = view.findViewById(R.id.wnlvtg_view_overtime);
		
		tabRows.add(this.overtimeRow);
		tabTexts.add(this.overtimeText);
		tabLines.add(this.overtimeLine);
		
	}

	/**
	 * 筛选按钮
	 */
	private void showFilterPopup() {
		// A fresh content view is inflated on every call, so the date, reason and employee view
		// fields are re-pointed at the newest panel each time.
		LayoutInflater inflat = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflat.inflate(R.layout.wq_newkaoqin_layout_check_apply_pop, null, false);
		
		// The window fills the screen and is focusable; the visible panel is popupRoot, and the
		// dimmed remainder is the backdrop.
		filterPopup = new CheckActyPopupWindow(this,contentView,
				LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

		// Window animation is turned off because the slide is played on popupRoot itself with
		// slideInAnim.
		filterPopup.setAnimationStyle(0);
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
		filterPopup.setOutsideTouchable(true);

		popupRoot = (LinearLayout) contentView.findViewById(R.id.wnlcap_root);
	
		// In the panel's top bar the back icon is hidden and the left text is shown; the right OK
		// text is hidden, which leaves the bottom OK button as the visible confirm. All of them
		// route to onClick.
		ImageView backView = (ImageView) contentView.findViewById(R.id.cm_topbar_img_left);
		backView.setOnClickListener(this);
		backView.setVisibility(View.GONE);
		TextView leftView = (TextView) contentView.findViewById(R.id.cm_topbar_tv_left);
		leftView.setOnClickListener(this);
		leftView.setVisibility(View.VISIBLE);
		TextView rightView = (TextView) contentView.findViewById(R.id.cm_topbar_tv_right);
		rightView.setOnClickListener(this);
		rightView.setText(getString(R.string.ok));
		rightView.setTextColor(getResources().getColor(R.color.index_more_title));
		rightView.setVisibility(View.GONE);
		TextView topText = (TextView) contentView.findViewById(R.id.cm_topbar_tv_center);
		topText.setText(getString(R.string.customer_str_screeningwithspace));
		contentView.findViewById(R.id.wnlcap_view_leftview).setOnClickListener(this);
		contentView.findViewById(R.id.wnlcap_btn_ok).setOnClickListener(this);

		// In normal flow this is never null, since initView creates the controller before calling
		// here. Without it, only the top bar and the OK button of the panel would be wired.
		if(tabHelper != null){
			// The current tab's stored filter is copied into locals. Each fragment class stores
			// its employee list under a different field name, hence one branch per index.
			final int curIndex = tabHelper.getCurrentIndex();
			String startDate = "";
			String endDate = "";
			String reason = "";
			
			if (curIndex == 0) {
				if (allData == null) {
					allData = (ApplyCheckListFragment)tabItems.get(curIndex);
				}
				startDate = allData.startDate;
				endDate = allData.endDate;
				reason = allData.reason;
				selectedIds = allData.userIds;
				selectedEmployees = allData.shareItems;
			}

			if (curIndex == 1) {
				if (askLeaveData == null) {
					askLeaveData = (AskLeaveCheckListFragment)tabItems.get(curIndex);
				}
				startDate = askLeaveData.startDate;
				endDate = askLeaveData.endDate;
				reason = askLeaveData.reason;
				selectedIds = askLeaveData.userIds;
				selectedEmployees = askLeaveData.employeeInfos;
			}

			if (curIndex == 2) {
				if (outData == null) {
					outData = (CheckApplyListFragment)tabItems.get(curIndex);
				}
				startDate = outData.startDate;
				endDate = outData.endDate;
				reason = outData.reason;
				selectedIds = outData.userIds;
				selectedEmployees = outData.selectedUsers;
			}

			if (curIndex == 3) {
				if (businessTripData == null) {
					businessTripData = (ApplyCheckFragment)tabItems.get(curIndex);
				}
				startDate = businessTripData.startDate;
				endDate = businessTripData.endDate;
				reason = businessTripData.reason;
				selectedIds = businessTripData.userIds;
				selectedEmployees = businessTripData.pendingList;
			}

			if (curIndex == 4) {
				if (overtimeData == null) {
					overtimeData = (KaoqinCheckFragment)tabItems.get(curIndex);
				}
				startDate = overtimeData.startDate;
				endDate = overtimeData.endDate;
				reason = overtimeData.reason;
				selectedIds = overtimeData.userIds;
				selectedEmployees = overtimeData.shareUsers;
			}
			
			startDateView = (DateViewNoClear_vertical) contentView.findViewById(R.id.wnlcap_dvhc_start_time);
			startDateView.setLabel(getString(R.string.start_date));
			startDateView.setHintText(getString(R.string.pleaseSelect) + getString(R.string.start_date));
			startDateView.setBottomLineStatus(true);
			startDateView.setType(0);

			// An empty stored date leaves the picker blank; otherwise the "yyyy-MM-dd" string is
			// parsed into the field map that setDate expects.
			if (!TextUtils.isEmpty(startDate)) {
				HashMap<String, String> dateMap = DateHelper.getInstance().parseDateToMap(startDate, "yyyy-MM-dd");
				startDateView.setDate(dateMap);
			} else {
				startDateView.setContent("");
			}

			endDateView = (DateViewNoClear_vertical) contentView.findViewById(R.id.wnlcap_dvhc_end_time);
			endDateView.setLabel(getString(R.string.end_date));
			endDateView.setHintText(getString(R.string.pleaseSelect) + getString(R.string.end_date));
			endDateView.setBottomLineStatus(true);
			endDateView.setType(0);

			if (!TextUtils.isEmpty(endDate)) {
				HashMap<String, String> dateMap = DateHelper.getInstance().parseDateToMap(endDate, "yyyy-MM-dd");
				endDateView.setDate(dateMap);
			} else {
				endDateView.setContent("");
			}

			// 开始时间选择
			startDateView.setOnDateTimePickerBtnOnClickListener(new CheckActyStartDateListener(this));
			
			// 结束日期选择
			endDateView.setOnDateTimePickerBtnOnClickListener(new CheckActyEndDateListener(this));
			
			reasonView = (SingleTextView_vertical)contentView.findViewById(R.id.wnlcap_stv_reason);
			reasonView.setLabel(getString(R.string.kaoqin_reason));
			reasonView.setHint(getString(R.string.kaoqin_input_reason));
			if(!TextUtils.isEmpty(reason)){
				reasonView.setValue(reason);
			}
			
			employeeView = (EmployeeSelectMult_vertical)contentView.findViewById(R.id.wnlcap_esv_select_coustomer);
			employeeView.setVisibility(View.VISIBLE);
			employeeView.setLabel(getString(R.string.wq_kaoqin_apply));
			employeeView.setHint(getString(R.string.wq_kaoqin_applyhint));
			// Outside debug mode the employee picker is limited to the SELF sync scope; in debug
			// mode it offers ALL.
			if(!GlobalSettings.debugMode){
				employeeView.setAclType(OfflineDataManager2.SyncScope.SELF);
			}else{
				employeeView.setAclType(OfflineDataManager2.SyncScope.ALL);
			}

			// A tab with no stored list yields null here, so the picker is cleared instead of
			// filled.
			if(selectedEmployees != null){
				employeeView.addItems(selectedEmployees);
			}else{
				employeeView.clearItems();
			}
			
			Button resetBtn = (Button)contentView.findViewById(R.id.wnlcap_btn_reset);
			resetBtn.setOnClickListener(this);
			
			// clearAnimation drops any animation still attached before the slide-in starts.
			popupRoot.setVisibility(View.VISIBLE);
			popupRoot.clearAnimation();
			popupRoot.startAnimation(slideInAnim);
			
			// 滑入动画结束后执行
			Handler handler = new Handler();
			// The runnable runs 100 ms after the slide-in's duration, so it starts only once the
			// panel has finished moving in.
			handler.postDelayed(new CheckActyShowRunnable(this), slideInAnim.getDuration()+100);
		}
		
	}

	/**
	 * Back is only seen here when the filter panel is not showing, because onKeyDown consumes it
	 * otherwise.
	 */
	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void closeActivity() {
		finish();
		// overridePendingTransition is called right after finish so that the custom exit animation
		// replaces the default one.
		overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
	}

	
	/**
	 * The order matters: the fragments are created and listed first, then the tab views are bound,
	 * then the controller is built from both. Last, the filter panel is prebuilt without being
	 * shown.
	 */
	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.wnlalfr_tb);
		titleBar.titleText.setText(getString(R.string.kaoqin_my_check));//我的审核
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.VISIBLE);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setBackgroundResource(R.drawable.chexiao_search_filter_seletor);
		titleBar.rightContainer.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		
		
		includeLayout = (LinearLayout) findViewById(R.id.wnlalfr_include_layout);
		
		allData = new ApplyCheckListFragment();
		askLeaveData = new AskLeaveCheckListFragment();
		outData = new CheckApplyListFragment();
		businessTripData = new ApplyCheckFragment();
		overtimeData = new KaoqinCheckFragment();

		
		tabItems = new ArrayList<KaoqinBaseFragment>();
		tabItems.add(allData);
		tabItems.add(askLeaveData);
		tabItems.add(outData);
		tabItems.add(businessTripData);
		tabItems.add(overtimeData);
		
		includeLayout = findViewById(R.id.wnlalfr_include_layout);
		includeLayoutEm = findViewById(R.id.wnlalfr_include_layout_em);
		
		// An English locale selects the alternate tab container; the other container is hidden and
		// is never bound.
		if(Locale.ENGLISH.equals(GlobalSettings.locale)){
			includeLayout.setVisibility(View.GONE);
			includeLayoutEm.setVisibility(View.VISIBLE);
			bindTabViews(includeLayoutEm);
		}else{
			includeLayout.setVisibility(View.VISIBLE);
			includeLayoutEm.setVisibility(View.GONE);
			bindTabViews(includeLayout);
		}
		
		// The controller receives the fragment list, the container id and the three parallel tab
		// view lists; getCurrentIndex on it drives every tab-specific branch below.
		tabHelper = new KaoqinTabController(tabItems, NewKaoQinApplyFragmentCheckActy.this, R.id.wnlalfr_tab, this.tabRows, this.tabTexts, this.tabLines);
		
		showFilterPopup();
	}

	public void showLoadingDialog() {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if(loadingDialog == null || !loadingDialog.isShowing()){
			loadingDialog = new LoadingDialog(NewKaoQinApplyFragmentCheckActy.this);
			loadingDialog.setMessage("");
			loadingDialog.showDialog(false);
		}
	}

	public void dismissLoadingDialog() {
		LogUtil.debug("进度条取消!");
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			// The reference is cleared after dismissal so the next showLoadingDialog builds a new
			// dialog.
			loadingDialog = null;
		}
		LogUtil.debug("取消成功!");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 340 and 5240 always reload the current tab. Code 120 reloads it only when the
		// result intent carries save_ok set to true. Each fragment type uses its own reload
		// method.
		switch (requestCode) {
		case 340:
		case 5240:
			if(tabHelper != null){
				final int curIndex = tabHelper.getCurrentIndex();
				Fragment f = tabItems.get(curIndex);
				if(f != null){
					if(curIndex == 0) allData.loadData(true);
					if(curIndex == 1) askLeaveData.refreshList();
					
					if (curIndex == 2) outData.reload();
					if(curIndex == 3) businessTripData.refresh();

					if(curIndex == 4) overtimeData.refreshFromStart();
				}
			}
			break;
		case 120://返回是否保存成功
			if (data != null && data.getBooleanExtra("save_ok", false)) {
				if(tabHelper != null){
					final int curIndex = tabHelper.getCurrentIndex();
					Fragment f = tabItems.get(curIndex);
					if(f != null){
						if(curIndex == 0) allData.loadData(true);

						if(curIndex == 1) askLeaveData.refreshList();
						
						if (curIndex == 2) outData.reload();
						if(curIndex == 3) businessTripData.refresh();

						if(curIndex == 4) overtimeData.refreshFromStart();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id across the title bar, the filter panel's top bar and the panel's
		// buttons; one listener serves all of them.
		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			//返回
			closeActivity();
			break;
		case R.id.btb_rl_ibtn:
		case R.id.btb_ibtn_right:
			//筛选
			showFilterPopup();
			filterPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
			break;
		case R.id.cm_topbar_img_left:
		case R.id.cm_topbar_tv_left:
		case R.id.wnlcap_view_leftview:
			//筛选popup左侧
			if (filterPopup != null && filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
			break;
		case R.id.wnlcap_btn_ok:
		case R.id.cm_topbar_tv_right:
			//筛选确定
			if (tabHelper != null) {
				final int curIndex = tabHelper.getCurrentIndex();
				if (filterPopup != null && filterPopup.isShowing()) {
					filterPopup.dismiss();
				}
				
				String sStartDate = "";
				String sEndDate = "";
				String sReason = "";

				// Each date is "" when the picker shows no content; otherwise it is formatted as
				// "yyyy-MM-dd" to match the format parsed on open.
				if (startDateView != null) {
					sStartDate = TextUtils.isEmpty(startDateView.getContent()) ? "" : startDateView.getDateString("yyyy-MM-dd");
				}
				if (endDateView != null) {
					sEndDate = TextUtils.isEmpty(endDateView.getContent()) ? "" : endDateView.getDateString("yyyy-MM-dd");
				}
				if (TextUtils.isEmpty(reasonView.getInputText())) {
					sReason = "";
				} else {
					sReason = reasonView.getInputText().toString();
				}
				// With no employees chosen, the fragment gets an empty list and "" ids rather than
				// null, so later reads of the list do not meet null.
				if (employeeView.getItems() != null && employeeView.getItems().size() > 0) {
					selectedEmployees = employeeView.getItems();
					selectedIds = employeeView.getSelectedIds();
				} else {
					selectedEmployees = new ArrayList<EmployeeInfo>();
					selectedIds = "";
				}
				
				// The filter fields are written into the fragment first. Its list is then cleared
				// and the adapter notified, so old rows disappear before the reload fetches the
				// filtered data.
				if(curIndex == 0) {
					if (allData == null) {
						allData = (ApplyCheckListFragment)tabItems.get(curIndex);
					}
					allData.startDate = sStartDate;
					allData.endDate = sEndDate;
					allData.reason = sReason;
					allData.userIds = selectedIds;
					allData.shareItems = selectedEmployees;
					
					allData.checkItems.clear();
					allData.adapter.notifyDataSetChanged();
					allData.loadData(true);
				}

				if(curIndex == 1) {
					if (askLeaveData == null) {
						askLeaveData = (AskLeaveCheckListFragment)tabItems.get(curIndex);
					}
					askLeaveData.startDate = sStartDate;
					askLeaveData.endDate = sEndDate;
					askLeaveData.reason = sReason;
					askLeaveData.userIds = selectedIds;
					askLeaveData.employeeInfos = selectedEmployees;
					
					askLeaveData.dataList.clear();
					askLeaveData.adapter.notifyDataSetChanged();
					askLeaveData.refreshList();
				}
				
				if(curIndex == 2) {
					if (outData == null) {
						outData = (CheckApplyListFragment)tabItems.get(curIndex);
					}
					outData.startDate = sStartDate;
					outData.endDate = sEndDate;
					outData.reason = sReason;
					outData.userIds = selectedIds;
					outData.selectedUsers = selectedEmployees;
					
					// The out tab also resets its paging, so the reload starts from the first page
					// under the new filter.
					outData.resetPage();
					
					
					outData.dataList.clear();
					outData.adapter.notifyDataSetChanged();
					outData.reload();
				}
				
				if(curIndex == 3) {
					if (businessTripData == null) {
						businessTripData = (ApplyCheckFragment)tabItems.get(curIndex);
					}
					businessTripData.startDate = sStartDate;
					businessTripData.endDate = sEndDate;
					businessTripData.reason = sReason;
					businessTripData.userIds = selectedIds;
					businessTripData.pendingList = selectedEmployees;
					
					businessTripData.items.clear();
					businessTripData.adapter.notifyDataSetChanged();
					businessTripData.refresh();
				}
				
				if(curIndex == 4) {
					if (overtimeData == null) {
						overtimeData = (KaoqinCheckFragment)tabItems.get(curIndex);
					}
					overtimeData.startDate = sStartDate;
					overtimeData.endDate = sEndDate;
					overtimeData.reason = sReason;
					overtimeData.userIds = selectedIds;
					overtimeData.shareUsers = selectedEmployees;
					
					overtimeData.items.clear();
					overtimeData.adapter.notifyDataSetChanged();
					overtimeData.refreshFromStart();
				}
				
			}
			break;
		case R.id.wnlcap_btn_reset:
			// 重置
			startDateView.setDate(null);
			endDateView.setDate(null);
			employeeView.clearItems();
			reasonView.setValue("");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request must come before setContentView, since window features cannot be
		// requested once content has been set.
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.wq_newkaoqin_layout_apply_list_fragment_root);
		initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the panel is showing, back closes only the panel and consumes the event; otherwise
		// the default handling leads to onBackPressed, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && filterPopup != null && filterPopup.isShowing()) {
			// 监控返回键
			filterPopup.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same as showLoadingDialog.
	 */
	public void showProgress() {
		showLoadingDialog();
	}
}
