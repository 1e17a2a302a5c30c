/*
 * Shows five tabbed lists of applications and a slide-in filter panel that narrows the list of the
 * tab currently selected. On creation the activity builds the five list fragments and binds the
 * tab row views from either the English or the default layout. It hands both to
 * KaoqinTabController, which reports the selected tab index. The filter panel is rebuilt by
 * showFilterPopup each time it opens and is seeded from the public filter fields of the current
 * fragment; applyFilter copies the panel's values back into those fields, empties that fragment's
 * list and reloads it. The public loading methods show or hide one shared non-cancelable dialog.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.kaoqin.adapter.KaoqinTabController;
import com.wellavan.lightapp.kaoqin.apply.ApplyLeaveListFragment;
import com.wellavan.lightapp.kaoqin.apply.ApplyListFragment;
import com.wellavan.lightapp.kaoqin.apply.AskLeaveListFragment;
import com.wellavan.lightapp.kaoqin.apply.KaoqinBaseFragment;
import com.wellavan.lightapp.kaoqin.apply.KaoqinMeFragment;
import com.wellavan.lightapp.kaoqin.apply.MeApplyListFragment;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the single click listener for the title bar, the tab rows and the controls in the filter
 * panel; onClick dispatches on the view id.
 */
public class NewKaoQinApplyFragmentMeActy extends FragmentActivity implements View.OnClickListener{
	private TitleBar titleBar;
	private KaoqinTabController tabAdapter;
	private LoadingDialog progressDialog;

	
	/**
	 * Two alternative tab strips; only the one matching the locale is made visible and bound, and
	 * the other stays hidden.
	 */
	private View normalLayout;
	private View englishLayout;
	private RelativeLayout allRow;
	private RelativeLayout askLeaveRow;
	private RelativeLayout outRow;
	private RelativeLayout businessTripRow;
	private RelativeLayout overtimeRow;
	
	private TextView allText;
	private TextView askLeaveText;
	private TextView outText;
	private TextView businessTripText;
	private TextView overtimeText;
	
	private View allDivider;
	private View askLeaveDivider;
	private View outDivider;
	private View businessTripDivider;
	private View overtimeDivider;
	/**
	 * Parallel lists filled by bindTabViews in one fixed row order; position i in each list must
	 * match position i in applyDataList, because the controller receives all of them together.
	 */
	private List<RelativeLayout> rowList = new ArrayList<RelativeLayout>();
	private List<TextView> textList = new ArrayList<TextView>();
	private List<View> dividerList = new ArrayList<View>(); 
	/**
	 * Looks up the row, label and divider of each of the five tabs inside the given layout and
	 * registers this activity as each row's click listener. It appends to the lists without
	 * clearing them, so it must run once per activity; a second call would leave ten entries in
	 * each list.
	 */
	private void bindTabViews(View view){
		allRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_all);
		allText = (TextView) view.findViewById(R.id.wnlvtg_tc_all);
		allDivider = view.findViewById(R.id.wnlvtg_view_all);
		allRow.setOnClickListener(this);
		
		askLeaveRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_askleave);
		askLeaveText = (TextView) view.findViewById(R.id.wnlvtg_tc_askleave);
		askLeaveDivider = view.findViewById(R.id.wnlvtg_view_askleave);
		askLeaveRow.setOnClickListener(this);
		
		outRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_out);
		outText = (TextView) view.findViewById(R.id.wnlvtg_tc_out);
		outDivider =  view.findViewById(R.id.wnlvtg_view_out);
		outRow.setOnClickListener(this);
		
		businessTripRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_businesstrip);
		businessTripText = (TextView) view.findViewById(R.id.wnlvtg_tv_businesstrip);
		businessTripDivider =  view.findViewById(R.id.wnlvtg_view_businesstrip);
		businessTripRow.setOnClickListener(this);
		
		overtimeRow = (RelativeLayout) view.findViewById(R.id.wnlvtg_rl_overtime);
		overtimeText = (TextView) view.findViewById(R.id.wnlvtg_tv_overtime);
		overtimeDivider =  view.findViewById(R.id.wnlvtg_view_overtime);
		overtimeRow.setOnClickListener(this);
		
		rowList.add(allRow);
		rowList.add(askLeaveRow);
		rowList.add(outRow);
		rowList.add(businessTripRow);
		rowList.add(overtimeRow);
		
		textList.add(allText);
		textList.add(askLeaveText);
		textList.add(outText);
		textList.add(businessTripText);
		textList.add(overtimeText);
		
		dividerList.add(allDivider);
		dividerList.add(askLeaveDivider);
		dividerList.add(outDivider);
		dividerList.add(businessTripDivider);
		dividerList.add(overtimeDivider); 
	}
	
	/**
	 * Fragments shown by the tabs, kept both in this list (by index, for the controller) and in
	 * typed fields so that filter values can be written to each fragment's own fields.
	 */
	private List<KaoqinBaseFragment> applyDataList;
	private ApplyListFragment allApplyData;
	private ApplyLeaveListFragment askLeaveApplyData;
	private MeApplyListFragment outApplyData;
	private AskLeaveListFragment businessTripApplyData;
	private KaoqinMeFragment overtimeApplyData;
	
	/**
	 * Filter panel inputs; each showFilterPopup call replaces them with views from a newly
	 * inflated panel, so they always refer to the most recently built one.
	 */
	DateViewNoClear_vertical startTimeView;
	DateViewNoClear_vertical endTimeView;
	private SingleTextView_vertical reasonView;
	private SingleSelectViewNew_vertical approvalView;
	
	/**
	 * Loaded again in each showFilterPopup call; the slide-in runs on the panel root because the
	 * popup's own window animation is turned off.
	 */
	private Animation slideInAnimation;
	Animation slideOutAnimation;
	PopupWindow popupWindow;
	LinearLayout popupRoot;

	/**
	 * Called once from onCreate after the content view is set. The fragments and tab views must
	 * exist before KaoqinTabController is built, and the controller must exist before
	 * showFilterPopup runs, because that method only creates the date, reason and status inputs
	 * when tabAdapter is not null.
	 */
	public void initView() {
		titleBar = (TitleBar) this.findViewById(R.id.wnlalfr_tb);
		titleBar.titleText.setText(getString(R.string.kaoqin_my_apply));
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.VISIBLE);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setBackgroundResource(R.drawable.chexiao_search_filter_seletor);
		
		titleBar.rightContainer.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		
		allApplyData = new ApplyListFragment();
		askLeaveApplyData = new ApplyLeaveListFragment();
		outApplyData = new MeApplyListFragment();
		businessTripApplyData = new AskLeaveListFragment();
		overtimeApplyData = new KaoqinMeFragment();

		applyDataList = new ArrayList<KaoqinBaseFragment>();
		applyDataList.add(allApplyData);
		applyDataList.add(askLeaveApplyData);
		applyDataList.add(outApplyData);
		applyDataList.add(businessTripApplyData);
		applyDataList.add(overtimeApplyData);
		
		normalLayout = findViewById(R.id.wnlalfr_include_layout);
		englishLayout = findViewById(R.id.wnlalfr_include_layout_em);
		
		// Locale.equals is exact, so only a locale equal to Locale.ENGLISH gets the English strip;
		// any other locale, including English with a country, gets the default strip.
		if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
			normalLayout.setVisibility(View.GONE);
			englishLayout.setVisibility(View.VISIBLE);
			bindTabViews(englishLayout);
		} else {
			normalLayout.setVisibility(View.VISIBLE);
			englishLayout.setVisibility(View.GONE);
			bindTabViews(normalLayout);
		}

		// Receives the fragments, the container id and the three view lists; the index it later
		// reports selects the fragment in both applyFilter and showFilterPopup.
		tabAdapter = new KaoqinTabController(applyDataList, this,
				R.id.wnlalfr_tab, rowList, textList, dividerList);
		
		// Builds the panel and its inputs up front so that applyFilter and the reset button can
		// read them before the panel is ever opened; nothing is shown here.
		showFilterPopup();
	}

	/**
	 * Creates a fresh non-cancelable dialog only when none is showing, so repeated calls during a
	 * load keep a single dialog on screen.
	 */
	public void showProgress() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setMessage("");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Dismisses and drops the dialog only if it is showing; the two log lines are written in every
	 * case.
	 */
	public void cancelProgress() {
		FileLog.writeLocLog("进度条取消!");
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		FileLog.writeLocLog("取消成功!");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For these two request codes the current tab is reloaded with the filter still held by
		// the panel's views; other results are ignored here.
		if (requestCode == 5240
				|| requestCode == 340) {
			applyFilter();
		}
	}

	/**
	 * Back finishes the activity with the same slide transition as the title bar's left button.
	 */
	@Override
	public void onBackPressed() {
		closeWithAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
		case R.id.btb_rl_left: {
			closeWithAnimation();
			break;
		}
		// Confirm path: the values are written to the current fragment and reloaded before the
		// panel closes. cm_topbar_tv_right is set to GONE in showFilterPopup, so the panel's own
		// OK button is the visible way into this case.
		case R.id.cm_topbar_tv_right:
		case R.id.wnlmap_btn_ok:
			applyFilter();
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		// A new panel is built on every open, so edits that were never confirmed are discarded and
		// the inputs show the filter stored on the current tab's fragment.
		case R.id.btb_rl_ibtn:
		case R.id.btb_ibtn_right:
			showFilterPopup();
			// Anchored to the decor view at the right edge and shifted 20 px on x.
			popupWindow.showAtLocation(getWindow().getDecorView(),Gravity.RIGHT, 20, 0);
			break;
		// Reset only clears the inputs; nothing reloads until OK is pressed. The first status
		// option is the one with the empty key, which is also the option chosen for an empty
		// stored status.
		case R.id.wnlmap_btn_reset:
			startTimeView.setDate(null);
			endTimeView.setDate(null);
			
			startTimeView.setContent("");
			endTimeView.setContent("");
			
			reasonView.setValue("");
			
			// Selection is left unchanged when the option list is null or empty.
			List list = approvalView.getValueItems();
			if (list != null && list.size() > 0) {
				approvalView.setSelectedItem((SelectableOption) list.get(0));
			}
			break;
		// The cancel text, the hidden back image and the area outside the panel content all close
		// the panel without applying anything.
		case R.id.cm_topbar_tv_left:
		case R.id.cm_topbar_img_left:
		case R.id.wnlmap_view_otherarea:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}
	} 

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.wq_newkaoqin_layout_apply_list_fragment_root);
		initView();
	}
	/**
	 * 将筛选条件写入当前标签页的列表并重新加载
	 */
	private void applyFilter() {
		// An empty string stands for an open bound. A date view with empty content yields an empty
		// string; otherwise its date is formatted with yyyy-MM-dd, the same pattern
		// showFilterPopup uses to parse it back. If a view is null, its bound stays empty.
		String startDate = "";
		String endDate = "";
		
		if (startTimeView != null) {
			if (TextUtils.isEmpty(startTimeView.getContent())) {
				startDate = "";
			} else {
				startDate = startTimeView.format("yyyy-MM-dd");
			}
		}
		if (endTimeView != null) {
			if (TextUtils.isEmpty(endTimeView.getContent())) {
				endDate = "";
			} else {
				endDate = endTimeView.format("yyyy-MM-dd");
			}
		}
		
		// Unlike the date views, these two are used without a null check, so applyFilter needs
		// showFilterPopup to have run first, which initView ensures.
		String reason = reasonView.getInputText().toString();
		String missStatus = approvalView.getSelectedValue();
		// Defaults to the first tab when no controller exists. Exactly one block below runs for an
		// index from 0 to 4; any other index changes nothing.
		int currentIndex = 0;
		if (tabAdapter != null) {
			currentIndex = tabAdapter.getCurrentIndex();
		}
		
		// Example: tab 0 is selected, a start date is picked, the end date and reason are empty,
		// and the status option keyed "1" is chosen. The fragment receives the formatted start
		// date, "", "" and "1"; its dataList is emptied, the adapter is notified, and refresh
		// fetches again.
		if (currentIndex == 0) {
			allApplyData.startDate = startDate;
			allApplyData.endDate = endDate;
			
			allApplyData.reason = reason;
			allApplyData.missStatus = missStatus;
			
			// Old rows are cleared before the reload so results for the new filter do not mix with
			// the previous ones. Each tab uses its own reload call: refresh or refreshFromStart.
			allApplyData.dataList.clear();
			allApplyData.adapter.notifyDataSetChanged();
			allApplyData.refresh();
		}
		if (currentIndex == 1) {
			askLeaveApplyData.startDate = startDate;
			askLeaveApplyData.endDate = endDate;
			
			askLeaveApplyData.reason = reason;
			askLeaveApplyData.missStatus = missStatus;
			
			askLeaveApplyData.dataList.clear();
			askLeaveApplyData.adapter.notifyDataSetChanged();
			askLeaveApplyData.refresh();
		}
		if (currentIndex == 2) {
			outApplyData.startDate = startDate;
			outApplyData.endDate = endDate;
			
			outApplyData.reason = reason;
			outApplyData.missStatus = missStatus;
			
			outApplyData.dataList.clear();
			outApplyData.adapter.notifyDataSetChanged();
			outApplyData.refresh();
		}
		if (currentIndex == 3) {
			businessTripApplyData.startDate = startDate;
			businessTripApplyData.endDate = endDate;
			
			businessTripApplyData.reason = reason;
			businessTripApplyData.missStatus = missStatus;
			
			// Tabs 3 and 4 keep their rows in items instead of dataList.
			businessTripApplyData.items.clear();
			businessTripApplyData.adapter.notifyDataSetChanged();
			businessTripApplyData.refresh();
		}
		if (currentIndex == 4) {
			overtimeApplyData.startDate = startDate;
			overtimeApplyData.endDate = endDate;
			
			overtimeApplyData.reason = reason;
			overtimeApplyData.missStatus = missStatus;
			
			overtimeApplyData.items.clear();
			overtimeApplyData.adapter.notifyDataSetChanged();
			overtimeApplyData.refreshFromStart();
		}
	}
	
	/**
	 * 过滤项弹出层
	 */
	private void showFilterPopup() {
		// Inflated without a parent, so the panel takes its size from the popup window built next.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = mLayoutInflater.inflate(
				R.layout.wq_newkaoqin_layout_me_apply_pop, null, false);
		// A focusable popup that fills the window; reassigning the field drops the reference to
		// any earlier panel.
		popupWindow = new MePopupWindow(this, popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		
		// Window animation is off; the slide comes from the animation started on popupRoot further
		// down.
		popupWindow.setAnimationStyle(0);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
		popupWindow.setOutsideTouchable(true);
		
		
		popupRoot = (LinearLayout) popupView.findViewById(R.id.wnlmap_root);
		
		ImageView img_left = (ImageView) popupView.findViewById(R.id.cm_topbar_img_left);
		img_left.setOnClickListener(this);
		img_left.setVisibility(View.GONE);
		
		TextView tv_left = (TextView) popupView.findViewById(R.id.cm_topbar_tv_left);
		tv_left.setOnClickListener(this);
		tv_left.setVisibility(View.VISIBLE);
		
		
		TextView tv_right = (TextView) popupView.findViewById(R.id.cm_topbar_tv_right);
		tv_right.setVisibility(View.GONE);
		tv_right.setOnClickListener(this);
		tv_right.setText(getString(R.string.ok));
		tv_right.setTextColor(getResources().getColor(R.color.index_more_title));
		
		TextView tv_center = (TextView) popupView.findViewById(R.id.cm_topbar_tv_center);
		tv_center.setText(getString(R.string.customer_str_screeningwithspace));
		
		// The area outside the panel content is clickable and handled as a dismiss in onClick.
		popupView.findViewById(R.id.wnlmap_view_otherarea).setOnClickListener(this);

		popupView.findViewById(R.id.wnlmap_btn_ok).setOnClickListener(this);

		// 审批状态
		approvalView = (SingleSelectViewNew_vertical) popupView.findViewById(R.id.approval);
		approvalView.setLabel(getString(R.string.kaoqin_check_status));
		approvalView.setEditable(true);
		approvalView.setBottomLineStatus(false);
		// Status choices in order, with keys "", "0", "1" and "2". These keys become missStatus on
		// the fragment, and the chain near the end of this method maps a stored missStatus back to
		// these same option objects.
		ArrayList<SelectableItem> approvalOptions = new ArrayList<SelectableItem>();
		SelectableItem option1 = new SelectableItem();
		option1.title = getString(R.string.home_all);
		option1.key = "";
		
		SelectableItem option2 = new SelectableItem();
		option2.title = getString(R.string.label_kaoqin_7);
		option2.key = "0";
		
		SelectableItem option3 = new SelectableItem();
		option3.title = getString(R.string.label_kaoqin_8);
		option3.key = "1";
		
		SelectableItem option4 = new SelectableItem();
		option4.title = getString(R.string.label_kaoqin_8_1);
		option4.key = "2";
		
		approvalOptions.add(option1);
		approvalOptions.add(option2);
		approvalOptions.add(option3);
		approvalOptions.add(option4);
		approvalView.setValueItems(approvalOptions);

		// 起始时间
		if (null != tabAdapter) {
			// Reads the stored filter from the current tab's fragment. Each null fallback takes
			// the fragment from applyDataList by the same index, which relies on that list's order
			// matching the typed fields.
			int currentIndex = tabAdapter.getCurrentIndex();
			String startDate = "";
			String endDate = "";
			String reason = "";
			String missStatus = "";
			
			if (currentIndex == 0) {
				if (allApplyData == null) {
					allApplyData = (ApplyListFragment) applyDataList.get(currentIndex);
				}
				startDate = allApplyData.startDate;
				endDate = allApplyData.endDate;
				
				reason = allApplyData.reason;
				missStatus = allApplyData.missStatus;
			}
			if (currentIndex == 1) {
				if (askLeaveApplyData == null) {
					askLeaveApplyData = (ApplyLeaveListFragment) applyDataList.get(currentIndex);
				}
				startDate = askLeaveApplyData.startDate;
				endDate = askLeaveApplyData.endDate;
				
				reason = askLeaveApplyData.reason;
				missStatus = askLeaveApplyData.missStatus;
			} 
			if (currentIndex == 2) {
				if (outApplyData == null) {
					outApplyData = (MeApplyListFragment) applyDataList.get(currentIndex);
				}
				startDate = outApplyData.startDate;
				endDate = outApplyData.endDate;
				
				reason = outApplyData.reason;
				missStatus = outApplyData.missStatus;
				
			}
			if (currentIndex == 3) {
				if (businessTripApplyData == null) {
					businessTripApplyData = (AskLeaveListFragment) applyDataList.get(currentIndex);
				}
				startDate = businessTripApplyData.startDate;
				endDate = businessTripApplyData.endDate;
				reason = businessTripApplyData.reason;
				missStatus = businessTripApplyData.missStatus;
			}
			if (currentIndex == 4) {
				if (overtimeApplyData == null) {
					overtimeApplyData = (KaoqinMeFragment) applyDataList.get(currentIndex);
				}
				startDate = overtimeApplyData.startDate;
				endDate = overtimeApplyData.endDate;
				
				reason = overtimeApplyData.reason;
				missStatus = overtimeApplyData.missStatus;
			}
			startTimeView = (DateViewNoClear_vertical) popupView.findViewById(R.id.wnlmap_dvhc_start_time);
			startTimeView.setLabel(getString(R.string.start_date));
			startTimeView.setHintText(getString(R.string.pleaseSelect) + getString(R.string.start_date));
			startTimeView.setBottomLineStatus(true);
			startTimeView.setType(0);//只选日期
			// A stored date is parsed back with yyyy-MM-dd into the map that setDate takes; an
			// empty one clears the shown text instead.
			if (!TextUtils.isEmpty(startDate)) {
				HashMap<String, String> dateMap = DateHelper.getInstance().parseDateToMap(startDate, "yyyy-MM-dd");
				startTimeView.setDate(dateMap);
			}else{
				startTimeView.setContent("");
			}
			// 结束时间
			endTimeView = (DateViewNoClear_vertical) popupView.findViewById(R.id.wnlmap_dvhc_end_time);
			endTimeView.setLabel(getString(R.string.end_date));
			endTimeView.setHintText(getString(R.string.pleaseSelect) + getString(R.string.end_date));
			endTimeView.setBottomLineStatus(true);
			endTimeView.setType(0);//只选日期
			if (!TextUtils.isEmpty(endDate)) {
				HashMap<String, String> dateMap = DateHelper.getInstance().parseDateToMap(endDate, "yyyy-MM-dd");
				endTimeView.setDate(dateMap);
			}else{
				endTimeView.setContent("");
			}
			startTimeView.setOnDateTimePickerBtnOnClickListener(new MeStartDateListener(this));
			endTimeView.setOnDateTimePickerBtnOnClickListener(new MeEndDateListener(this));

			
			// 事由
			reasonView = (SingleTextView_vertical) popupView.findViewById(R.id.wnlmap_stv_reason);
			reasonView.setLabel(getString(R.string.kaoqin_reason));
			reasonView.setHint(getString(R.string.kaoqin_input_reason));
			// An empty reason leaves the newly inflated field at its default.
			if (!TextUtils.isEmpty(reason)) {
				reasonView.setValue(reason);
			}
			
			// A null status counts as empty, so the first option is chosen; a value other than "",
			// "0", "1" or "2" leaves the selection untouched.
			if (missStatus == null) {
				missStatus = "";
			}
			if ("".equals(missStatus)) {
				approvalView.setSelectedItem(option1);
			}else if ("0".equals(missStatus)) {
				approvalView.setSelectedItem(option2);
			}else if ("1".equals(missStatus)) {
				approvalView.setSelectedItem(option3);
			}else if ("2".equals(missStatus)) {
				approvalView.setSelectedItem(option4);
			}
			
			// 重置按钮
			Button btn_reset = (Button) popupView.findViewById(R.id.wnlmap_btn_reset);
			btn_reset.setOnClickListener(this);
			// clearAnimation drops any animation still attached to the root before the slide-in
			// starts again.
			popupRoot.setVisibility(View.VISIBLE);
			popupRoot.clearAnimation();
			popupRoot.startAnimation(slideInAnimation);
			
			// Runs MeShowViewTask 100 ms after the slide-in's duration; for example, a 300 ms
			// animation gives a 400 ms delay.
			new Handler().postDelayed(new MeShowViewTask(this),(slideInAnimation.getDuration()+100));
		} 
	}

	/**
	 * overridePendingTransition is called right after finish so that the exit uses these slide
	 * animations instead of the default ones.
	 */
	private void closeWithAnimation() {
		finish();
		this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
	}
	
	/**
	 * While the panel is showing, Back only closes it and the key is consumed; otherwise normal
	 * key handling applies, which ends in onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null
				&& popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Alias of showProgress.
	 */
	public void showLoading() {
		showProgress();
	}

	/**
	 * Alias of cancelProgress.
	 */
	public void dismissLoading() {
		cancelProgress();
	}
}
