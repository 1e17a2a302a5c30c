/*
 * Shows a five-tab list (all, ask leave, out, business trip, overtime) of attendance requests
 * copied to the user, each tab backed by its own list fragment, plus a sliding filter popup.
 * onCreate calls initView, which sets up the title bar, creates the five fragments, wires the
 * locale-specific tab strip and hands everything to KaoqinTabController before building the popup
 * once. The filter button rebuilds the popup and fills it from the filter fields of the current
 * tab's fragment. Confirming copies the popup's values back into that fragment, clears its list
 * and refreshes it. The popup's widget fields are assigned only inside showApplyPopup, so it must
 * have run before saveApplyData or the reset button can use them.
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
import android.view.ViewGroup;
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
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.kaoqin.adapter.KaoqinTabController;
import com.wellavan.lightapp.kaoqin.apply.CopyToOutListFragment;
import com.wellavan.lightapp.kaoqin.apply.CopyToOverTimeListFragment;
import com.wellavan.lightapp.kaoqin.apply.CopyToBusinessTripListFragment;
import com.wellavan.lightapp.kaoqin.apply.CopyToAllListFragment;
import com.wellavan.lightapp.kaoqin.apply.CopyToAskLeaveListFragment;
import com.wellavan.lightapp.kaoqin.apply.KaoqinBaseFragment;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NewKaoQinCopytoFragmentActy extends FragmentActivity implements View.OnClickListener {

    /**
     * The three parallel tab lists are filled by initTabViews in one fixed order, and position i
     * in each list belongs to the same tab.
     */
    private List<RelativeLayout> tabLayouts = new ArrayList<RelativeLayout>();
    private List<TextView> tabTitleViews = new ArrayList<TextView>();
    private List<View> tabIndicatorViews = new ArrayList<View>();

    private KaoqinTabController tabController;
    /**
     * Fragments in tab order; showApplyPopup falls back to this list by index when a typed
     * fragment field is null.
     */
    private List<KaoqinBaseFragment> applyItems;
    private CopyToAllListFragment allApplyData;
    private CopyToAskLeaveListFragment askLeaveData;
    private CopyToOutListFragment outData;
    private CopyToBusinessTripListFragment businessTripData;
    private CopyToOverTimeListFragment overtimeData;
    private LoadingDialog loadingDialog;

	/**
	 * Rebuilt on every showApplyPopup call, so this always refers to the latest popup instance.
	 */
	PopupWindow applyPopup;//抄送筛选页数据
	private Animation slideInAnim;
	Animation slideOutAnim;
	LinearLayout popRoot;
	private SingleSelectViewNew_vertical approvalSelectView;
	private EmployeeSelectMult_vertical employeeSelectView;
	DateViewNoClear_vertical startDateView;
    DateViewNoClear_vertical endDateView;
    private SingleTextView_vertical reasonView;

    /**
     * Holds the employee filter between showApplyPopup, which loads it from the current fragment,
     * and saveApplyData, which writes it back.
     */
    private List<EmployeeInfo> selectedEmployees = new ArrayList<EmployeeInfo>();
    private String selectedEmployeeIds;
    /**
     * The order of the add calls below must match the order of applyItems in initView, all, ask
     * leave, out, business trip, overtime, because saveApplyData and showApplyPopup use the
     * current index 0 to 4 to pick the fragment.
     */
    private void initTabViews(View container) {

        RelativeLayout rltAll = (RelativeLayout)container.findViewById(R.id.wnlvtg_rl_all);
        TextView tcAll = (TextView)container.findViewById(R.id.wnlvtg_tc_all);
        View viewAll = container.findViewById(R.id.wnlvtg_view_all);
        rltAll.setOnClickListener(this);

        RelativeLayout rltOut = (RelativeLayout)container.findViewById(R.id.wnlvtg_rl_askleave);
        TextView tcOut = (TextView)container.findViewById(R.id.wnlvtg_tc_askleave);
        View viewOut = container.findViewById(R.id.wnlvtg_view_askleave);
        rltOut.setOnClickListener(this);

        RelativeLayout rltBusValue = (RelativeLayout)container.findViewById(R.id.wnlvtg_rl_out);
        TextView tcBusValue = (TextView)container.findViewById(R.id.wnlvtg_tc_out);
        View viewCat2 = container.findViewById(R.id.wnlvtg_view_out);
        rltBusValue.setOnClickListener(this);

        RelativeLayout rltBusTask = (RelativeLayout)container.findViewById(R.id.wnlvtg_rl_businesstrip);
        TextView tcBusTask = (TextView)container.findViewById(R.id.wnlvtg_tv_businesstrip);
        View viewCat3 = container.findViewById(R.id.wnlvtg_view_businesstrip);
        rltBusTask.setOnClickListener(this);

        RelativeLayout rltLeave = (RelativeLayout)container.findViewById(R.id.wnlvtg_rl_overtime);
        TextView tcLeave = (TextView)container.findViewById(R.id.wnlvtg_tv_overtime);
        View viewCat4 = container.findViewById(R.id.wnlvtg_view_overtime);
        rltLeave.setOnClickListener(this);

        tabLayouts.add(rltAll);
        tabLayouts.add(rltOut);
        tabLayouts.add(rltBusValue);
        tabLayouts.add(rltBusTask);
        tabLayouts.add(rltLeave);

        tabTitleViews.add(tcAll);
        tabTitleViews.add(tcOut);
        tabTitleViews.add(tcBusValue);
        tabTitleViews.add(tcBusTask);
        tabTitleViews.add(tcLeave);

        tabIndicatorViews.add(viewAll);
        tabIndicatorViews.add(viewOut);
        tabIndicatorViews.add(viewCat2);
        tabIndicatorViews.add(viewCat3);
        tabIndicatorViews.add(viewCat4);
    }

    public void initView() {
        TitleBar title=(TitleBar) findViewById(R.id.wnlalfr_tb);
        title.titleText.setText(getString(R.string.kaoqin_my_copyto));
        title.buttonContainer.setVisibility(View.GONE);
        title.rightContainer.setVisibility(View.VISIBLE);
        title.rightButton.setVisibility(View.VISIBLE);
        title.rightButton.setBackgroundResource(R.drawable.chexiao_search_filter_seletor);
        title.rightContainer.setOnClickListener(this);
        title.rightButton.setOnClickListener(this);
        title.leftButton.setOnClickListener(this);

        allApplyData = new CopyToAllListFragment();
        askLeaveData = new CopyToAskLeaveListFragment();
        outData = new CopyToOutListFragment();
        businessTripData = new CopyToBusinessTripListFragment();
        overtimeData = new CopyToOverTimeListFragment();
        applyItems = new ArrayList<KaoqinBaseFragment>();
        applyItems.add(allApplyData);
        applyItems.add(askLeaveData);
        applyItems.add(outData);
        applyItems.add(businessTripData);
        applyItems.add(overtimeData);

        // Two copies of the tab strip exist in the layout; only the one for the current locale is
        // shown and wired, so tab clicks work only on the visible copy.
        View containerCn = findViewById(R.id.wnlalfr_include_layout);
        View containerEn = findViewById(R.id.wnlalfr_include_layout_em);
        if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
        	containerCn.setVisibility(View.GONE);
        	containerEn.setVisibility(View.VISIBLE);
        	initTabViews(containerEn);
        }else{
        	containerCn.setVisibility(View.VISIBLE);
        	containerEn.setVisibility(View.GONE);
        	initTabViews(containerCn);
        }

        // The tab lists must already be filled by initTabViews before this call, since they are
        // passed in here.
        tabController = new KaoqinTabController(applyItems, this, R.id.wnlalfr_tab, tabLayouts, tabTitleViews, tabIndicatorViews);
        // Called after tabController exists so that the filter fields inside showApplyPopup are
        // built; with a null controller that block is skipped.
        showApplyPopup();
    }

    /**
     * A new dialog is created only when none exists or the old one has been closed, so repeated
     * calls while it shows do not stack dialogs.
     */
    public void showLoading() {
    	if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setLoadingText("");
			loadingDialog.showCancelable(false);
		}
    }
    
    //隐藏对话框
    public void dismissLoading() {
    	FileLog.writeLocLog("进度条取消!");
        // The reference is cleared after dismissing, so the next showLoading builds a new dialog.
        if ( loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        
        FileLog.writeLocLog("取消成功!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Returning from either of these two requests applies the popup's current values to the
    	// current tab again, which reloads its list.
    	if(requestCode == 5240 || requestCode == 340){
    		saveApplyData();
    	}
    }

    @Override
    public void onBackPressed() {
       exitWithAnimation();
    }
    
    private void exitWithAnimation(){
        // overridePendingTransition takes effect only when called right after finish, so these two
        // steps must stay in this order.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
	public void onClick(View v) {
		 switch (v.getId()) {
         case R.id.btb_ib_left:
         case R.id.btb_rl_left:
        	 exitWithAnimation();
             break;
         // The popup is inflated again before each show, so its fields reflect the filter stored
         // on the tab that is current at this moment; it appears on the right edge, offset by 20
         // pixels.
         case R.id.btb_ibtn_right:
         case R.id.btb_rl_ibtn:
        	 showApplyPopup();
        	 applyPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
             break;
		// The top-left controls and the dimmed area outside the panel close the popup without
		// applying anything.
		case R.id.cm_topbar_img_left:
		case R.id.cm_topbar_tv_left:
		case R.id.wnlmap_view_otherarea:
			if (applyPopup != null && applyPopup.isShowing()) {
				applyPopup.dismiss();
			}
			break;
		// The hidden top-right text and the bottom confirm button both apply the filter first,
		// then close the popup.
		case R.id.cm_topbar_tv_right:
		case R.id.wnlmap_btn_ok:
			// 点击确定
			saveApplyData();
            if (applyPopup != null && applyPopup.isShowing()) {
            	applyPopup.dismiss();
			}
            break;
		// Reset only clears the widgets; the current fragment keeps its old filter until confirm
		// runs saveApplyData.
		case R.id.wnlmap_btn_reset:
			startDateView.setDate(null);
			endDateView.setDate(null);
			startDateView.setContent("");
			endDateView.setContent("");
			reasonView.setValue("");
			employeeSelectView.clearItems();

			List statusList = approvalSelectView.getValueItems();
			// Index 0 is the "all" option with the empty key, so reset goes back to no status
			// filter; the guard avoids a crash when the list is empty.
			if (null != statusList && statusList.size() > 0) {
				approvalSelectView.setSelectedItem((SelectableOption) statusList.get(0));
			}
			break;
         default:
             break;
         }
	}
    
    // Applies the filter values from the popup to the fragment of the current tab and reloads it
    private void saveApplyData() {
    	// An empty string means no date bound; a picked date is sent as yyyy-MM-dd, the same
    	// pattern showApplyPopup parses.
    	String leftTime = "";
        String rightTime = "";

        if (null != startDateView) {
            if (TextUtils.isEmpty(startDateView.getDateText())) {
                leftTime = "";
            } else {
                leftTime = startDateView.getFormattedDate("yyyy-MM-dd");
            }
        }
        
        if (null != endDateView) {
            if (TextUtils.isEmpty(endDateView.getDateText())) {
                rightTime = "";
            } else {
                rightTime = endDateView.getFormattedDate("yyyy-MM-dd");
            }
        }
        String reason = reasonView.getInputText().toString();
        String missStatus = this.approvalSelectView.getSelectedValue();
        // With no employees picked, a new empty list and an empty id string are stored, so an
        // earlier selection is not carried into the new filter.
        if(employeeSelectView.getItems() != null && employeeSelectView.getItems().size()>0){
        	selectedEmployees = employeeSelectView.getItems();
        	selectedEmployeeIds= employeeSelectView.getSelectedIds();
        }else{
        	selectedEmployees = new ArrayList<EmployeeInfo>();
        	selectedEmployeeIds= "";
        }
        // Defaults to the first tab when there is no controller.
        int index1 = 0;
        if(tabController != null){
        	index1 = tabController.getCurrentIndex();
        }
        // Only the fragment of the current tab gets the new filter; the other tabs keep their own
        // values. Each fragment names its employee fields differently, so each branch sets its
        // own.
        if(index1 == 0){
        	allApplyData.startDate=leftTime;
        	allApplyData.endDate = rightTime;
			allApplyData.reason= reason;
			allApplyData.missStatus= missStatus;
			allApplyData.proposers= selectedEmployeeIds;
			allApplyData.copyToList=selectedEmployees;
			// The old rows are cleared and the adapter is told before refresh, so the list does
			// not show results of the previous filter while new data loads.
			allApplyData.dataList.clear();
			allApplyData.adapter.notifyDataSetChanged();
			allApplyData.refresh();
        }
        if(index1 == 1){
        	askLeaveData.startDate  =leftTime;
        	askLeaveData.endDate=rightTime;
        	askLeaveData.reason= reason;
        	askLeaveData.missStatus= missStatus;
        	askLeaveData.proposer=selectedEmployeeIds;
        	askLeaveData.shareItems=selectedEmployees;
        	askLeaveData.dataList.clear();
        	askLeaveData.adapter.notifyDataSetChanged();
        	askLeaveData.refresh();
        }
        if(index1 == 2){
        	outData.startDate =	leftTime;
        	outData.endDate =rightTime;
        	outData.reason= reason;
        	outData.missStatus= missStatus;
        	outData.proposers= selectedEmployeeIds;
        	outData.shareTargets=selectedEmployees;
        	outData.items.clear();
        	outData.adapter.notifyDataSetChanged();
        	outData.refresh();
        }
        if(index1 == 3){
        	businessTripData.startDate =leftTime;
        	businessTripData.endDate=rightTime;
        	businessTripData.reason= reason;
        	businessTripData.missStatus= missStatus;
        	businessTripData.proposers= selectedEmployeeIds;
        	businessTripData.selectedUsers = selectedEmployees;
        	businessTripData.items.clear();
        	businessTripData.adapter.notifyDataSetChanged();
        	businessTripData.refresh();
        }
        if(index1 == 4){
        	overtimeData.startDate =leftTime;
        	overtimeData.endDate=rightTime;
        	overtimeData.reason= reason;
        	overtimeData.missStatus= missStatus;
        	overtimeData.proposers= selectedEmployeeIds;
        	overtimeData.sharers= selectedEmployees;
        	overtimeData.items.clear();
        	overtimeData.adapter.notifyDataSetChanged();
        	overtimeData.refresh();
        }
    }
    
    /**
     * Builds a new full-screen popup each time and fills it from the filter saved on the current
     * tab's fragment, then slides the panel in.
     */
    private void showApplyPopup(){
    	LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = lif.inflate(R.layout.wq_newkaoqin_layout_me_apply_pop,
                null, false);
        applyPopup = new CopytoPopupWindow(this, popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 加载动画
		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        // Window animation is turned off because the panel is animated directly with slideInAnim
        // below.
        applyPopup.setAnimationStyle(0);

        // A background drawable is set together with outside-touchable, so the parsed ARGB colour
        // dims the screen behind the panel.
        applyPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        applyPopup.setOutsideTouchable(true);
        popRoot = (LinearLayout) popView.findViewById(R.id.wnlmap_root);

        ImageView leftIv = (ImageView) popView.findViewById(R.id.cm_topbar_img_left); 
        leftIv.setOnClickListener(this); 
        leftIv.setVisibility(View.GONE);
        
        TextView leftTv= (TextView) popView.findViewById(R.id.cm_topbar_tv_left); 
        leftTv.setOnClickListener(this); 
        leftTv.setVisibility(View.VISIBLE);
        
        TextView rightTv = (TextView) popView.findViewById(R.id.cm_topbar_tv_right);
        // The top-right confirm text is hidden; the bottom OK button is the visible way to apply
        // the filter.
        rightTv.setVisibility(View.GONE);
        rightTv.setOnClickListener(this);
        rightTv.setText(getString(R.string.ok));
        rightTv.setTextColor(getResources().getColor(R.color.index_more_title));

        TextView centerTv = (TextView) popView.findViewById(R.id.cm_topbar_tv_center); 
        centerTv.setText(getString(R.string.customer_str_screeningwithspace));
        
        popView.findViewById(R.id.wnlmap_view_otherarea).setOnClickListener(this);
        popView.findViewById(R.id.wnlmap_btn_ok).setOnClickListener(this);

        
        approvalSelectView = (SingleSelectViewNew_vertical) popView.findViewById(R.id.approval);
        approvalSelectView.setLabel(getString(R.string.kaoqin_check_status));
        approvalSelectView.setEditable(true);

        // Status option keys are "" for all, then "0", "1" and "2"; the selected key is what
        // saveApplyData stores as missStatus.
        ArrayList statusList = new ArrayList();
        SelectableItem allCreator = new SelectableItem();
        allCreator.title = getString(R.string.home_all);
        allCreator.key = "";
        statusList.add(allCreator);

        SelectableItem approvaling = new SelectableItem();
        approvaling.title = getString(R.string.label_kaoqin_7);
        approvaling.key = "0";
        statusList.add(approvaling);

        SelectableItem sbPassed = new SelectableItem();
        sbPassed.title = getString(R.string.label_kaoqin_8);
        sbPassed.key = "1";
        statusList.add(sbPassed);

        SelectableItem sbNoPassed = new SelectableItem();
        sbNoPassed.title = getString(R.string.label_kaoqin_8_1);
        sbNoPassed.key = "2";
        statusList.add(sbNoPassed);
        
        this.approvalSelectView.setValueItems(statusList);
        if (tabController != null) {
			int index = tabController.getCurrentIndex();
			String leftTime="",rightTime="";
			String reason="",missStatus="";
			
			if(index == 0){
				// When the typed field is null, the fragment is taken from applyItems at the same
				// index, which holds because applyItems follows the tab order.
				if(allApplyData == null){
					allApplyData = (CopyToAllListFragment) applyItems.get(index);
				}
				leftTime = allApplyData.startDate;
				rightTime = allApplyData.endDate;
				reason = allApplyData.reason;
				missStatus = allApplyData.missStatus;
				selectedEmployeeIds = allApplyData.proposers;
				selectedEmployees = allApplyData.copyToList;
			}
			if(index == 1){
				if(askLeaveData == null){
					askLeaveData = (CopyToAskLeaveListFragment) applyItems.get(index);
				}
				leftTime = askLeaveData.startDate;
				rightTime =askLeaveData.endDate;
				reason = askLeaveData.reason;
				missStatus = askLeaveData.missStatus;
				selectedEmployeeIds  = askLeaveData.proposer;
				selectedEmployees = askLeaveData.shareItems;
			}
			if(index == 2){
				if(outData == null){
					outData = (CopyToOutListFragment) applyItems.get(index);
				}
				leftTime = outData.startDate;
				rightTime = outData.endDate;
				reason = outData.reason;
				missStatus = outData.missStatus;
				selectedEmployeeIds = outData.proposers;
				selectedEmployees = outData.shareTargets;
			}
			if(index == 3){
				if(businessTripData == null){
					businessTripData = (CopyToBusinessTripListFragment) applyItems.get(index);
				}
				leftTime = businessTripData.startDate;
				rightTime = businessTripData.endDate;
				reason = businessTripData.reason;
				missStatus = businessTripData.missStatus;
				selectedEmployeeIds = businessTripData.proposers;
				selectedEmployees = businessTripData.selectedUsers;
			}
			if(index == 4){
				if(overtimeData == null){
					overtimeData = (CopyToOverTimeListFragment) applyItems.get(index);
				}
				leftTime = overtimeData.startDate;
				rightTime = overtimeData.endDate;
				reason = overtimeData.reason;
				missStatus = overtimeData.missStatus;
				selectedEmployeeIds = overtimeData.proposers;
				selectedEmployees = overtimeData.sharers;
			}

			startDateView = (DateViewNoClear_vertical)popView.findViewById(R.id.wnlmap_dvhc_start_time);
			startDateView.setLabel(getString(R.string.start_date));
			startDateView.setHintText(getString(R.string.pleaseSelect) + getString(R.string.start_date));
			startDateView.setBottomLineStatus(true);
			startDateView.setType(0);
			// A stored yyyy-MM-dd string is split back into a map for the date view; an empty one
			// leaves the field blank, which saveApplyData reads as no bound.
			if(!TextUtils.isEmpty(leftTime)){
				HashMap<String, String> map = DateHelper.getInstance().parseDateToMap(leftTime, "yyyy-MM-dd");
				startDateView.setDate(map);
			}
			else{
				startDateView.setContent("");
			}
			
			endDateView = (DateViewNoClear_vertical)popView.findViewById(R.id.wnlmap_dvhc_end_time);
			endDateView.setLabel(getString(R.string.end_date));
			endDateView.setHintText(getString(R.string.pleaseSelect) + getString(R.string.end_date));
			endDateView.setBottomLineStatus(true);
			endDateView.setType(0);
			if(!TextUtils.isEmpty(rightTime)){
				HashMap<String, String> map = DateHelper.getInstance().parseDateToMap(rightTime, "yyyy-MM-dd");
				endDateView.setDate(map);
			}
			else{
				endDateView.setContent("");
			}
			// Both date views get pickers that are given this activity.
			startDateView.setOnDateTimePickerBtnOnClickListener(new StartDateCheckListener(this));
	        endDateView.setOnDateTimePickerBtnOnClickListener(new EndDateCheckListener(this));
			
	        reasonView = (SingleTextView_vertical)popView.findViewById(R.id.wnlmap_stv_reason);
	        reasonView.setLabel(getString(R.string.kaoqin_reason));
	        reasonView.setHint(getString(R.string.kaoqin_input_reason));
	        if(!TextUtils.isEmpty(reason)){
	        	reasonView.setValue(reason);
	        }
	        
	        // A null status counts as "" and selects "all"; a key not in 0, 1 or 2 leaves the
	        // list's selection untouched.
	        if (missStatus == null) {
				missStatus = "";
			}
	        if ("".equals(missStatus)) {
				approvalSelectView.setSelectedItem(allCreator);
			} else if ("0".equals(missStatus)) {
				approvalSelectView.setSelectedItem(approvaling);
			} else if ("1".equals(missStatus)) {
				approvalSelectView.setSelectedItem(sbPassed);
			} else if ("2".equals(missStatus)) {
				approvalSelectView.setSelectedItem(sbNoPassed);
			}
	        
	        employeeSelectView = (EmployeeSelectMult_vertical) popView.findViewById(R.id.copyto_employee);
	        employeeSelectView.setVisibility(View.VISIBLE);
	        employeeSelectView.setBottomLineStatus(false);
	        employeeSelectView.setLabel(getString(R.string.wq_kaoqin_apply));
	        employeeSelectView.setHint(getString(R.string.wq_kaoqin_applyhint));
	        // Outside debug mode the employee picker uses the SELF sync scope; debug mode widens
	        // it to ALL.
	        if(!GlobalSettings.debugMode){
	        	employeeSelectView.setAclType(OfflineDataManager2.SyncScope.SELF);
	        }else{
	        	employeeSelectView.setAclType(OfflineDataManager2.SyncScope.ALL);
	        }
	        // The stored employee list refills the picker; a null list clears it instead.
	        if(selectedEmployees != null){
	        	employeeSelectView.addItems(selectedEmployees);
	        }else{
	        	employeeSelectView.clearItems();
	        }

	        
	        Button btnReset = (Button)popView.findViewById(R.id.wnlmap_btn_reset);
	        btnReset.setOnClickListener(this);
	        
	        popRoot.setVisibility(View.VISIBLE);
	        // Clearing any earlier animation lets the slide-in restart each time the popup is
	        // rebuilt.
	        popRoot.clearAnimation();
			popRoot.startAnimation(slideInAnim);
			// ShowViewRunnable is posted to run 100 ms after the slide-in animation's duration.
			new Handler().postDelayed(new ShowViewRunnable(this) ,slideInAnim.getDuration()+100);
		}

    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.wq_newkaoqin_layout_apply_list_fragment_root);

		initView();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean isActivity=false;
		// Back while the popup is showing only closes the popup and returns true, so the activity
		// stays open; otherwise the default key handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (applyPopup != null && applyPopup.isShowing())) {
			applyPopup.dismiss();
			isActivity=true;
		}else{
			isActivity = super.onKeyDown(keyCode, event);
		}
		return isActivity;
    }

    /**
     * Delegates to showLoading.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    /**
     * Delegates to dismissLoading.
     */
    public void hideLoadingDialog() {
        dismissLoading();
    }
}
