/*
 * Shows one leave request as a form built from server data, lets the user edit the fields the
 * server marks editable, and sends an approval action back. onCreate reads the request objects,
 * the "from_" code and the operation from the intent, then builds the title bar and calls
 * requestDetail. requestDetail and submitApproval each start a RequestThread that reports to the
 * shared handler. showFormData reads the response and formItems fields, so it can only run after
 * they are set. It rebuilds every widget and tags each one with its index in formItems, and
 * submitApproval later uses that index to find the key under which the widget's value is sent.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.FlowAdapter;
import com.wellavan.lightapp.kaoqin.util.DateUtil;
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.SaveApplyDataRequest;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApprovInfo;
import com.wellavan.lightapp.kaoqin.net.model.ApprovalItem;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;
import com.wellavan.lightapp.kaoqin.view.CustomQingjiaDateSpiltView;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.kehu.view.MultilineTextViewH;
import com.wellavan.lightapp.kehu.view.RadioTextView;
import com.wellavan.lightapp.kehu.view.SelectView;
import com.wellavan.lightapp.view.CustomHalfOfOneLineView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.WeekUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 代办详情页面
 * 
 */
public class NewKaoQinAskLeaveDetailActy extends WqBaseActivity implements
		OnClickListener {
	/**
	 * Generated once per activity instance and sent as data.token with every save request, so
	 * repeated submissions from the same screen carry the same token.
	 */
	private String requestToken = UUID.randomUUID().toString();
	NoNetView noNetView;
	ScrollView scrollView;
	private TitleBar titleBar;
	private LinearLayout bodyLayout, bottomLayout;
	private LabelViewH flowLabelView; // 流程
	private ListViewInScroller flowListView;// 流程list
	/**
	 * The same list instance is passed to flowAdapter when the adapter is built; field
	 * initializers run in source order, so this one must stay above flowAdapter's or the adapter
	 * would receive null.
	 */
	private List items = new ArrayList();// 流程item
	private LabelViewH nextStepView; // 下一步
	EmployeeSelectView nextApproverView; // 下一步审批人
	/**
	 * Both showFormData and submitApproval read response.info without a null check, so neither may
	 * run before this field holds a reply.
	 */
	ExecuteInfoResponse response;
	/**
	 * The adapter is built with the raw list above; showFormData fills its rows through clearData
	 * and addData rather than through that list.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private FlowAdapter flowAdapter = new FlowAdapter(this, items);
	/**
	 * Created only in the free-flow branch of showFormData; submitApproval checks it for null
	 * before reading its "继续"/"结束" value.
	 */
	RadioTextView continueRadio;

	private MultilineTextViewH commentView;// 审批意见
	private MultilineTextViewH reasonView;// 请假事由
	private LabelViewH dayCountView;
	private SelectView leaveTypeView;
	DateViewNoClear startDateView;
	DateViewNoClear endDateView;
	CustomQingjiaDateSpiltView dateSplitView;
	/**
	 * Both times start at the construction time and are replaced by showFormData with the parsed
	 * date and time items; submitApproval requires startTime to be strictly before endTime.
	 */
	Date startTime = new Date();
	Date endTime = new Date();
	/**
	 * Holds FormItem objects in server order. A date item at index i is always read together with
	 * its time item at i + 1, and each widget's tag is the index of its item here.
	 */
	List formItems = new ArrayList();
	/**
	 * -1 means no option matched. showFormData sets it from the item's stored value, and
	 * submitApproval sets it from the displayed option name.
	 */
	private int selectedIndex = -1;
	/**
	 * Reset to true at the start of each showFormData pass, so the first visible type "6" item
	 * becomes the start-date view and every later one the end-date view.
	 */
	private boolean firstDateInit = true;

	private AttendanceApplyInfo applyInfo = null;
	private AttendanceApprovInfo approvInfo = null;

	/**
	 * Replaced in onCreate by the "operation" extra and sent as data.opType; when it equals "4",
	 * showFormData adds the approval comment field.
	 */
	String operation = "3";
	private CustomKaoqinOperationImgTV okView;
	private CustomKaoqinOperationImgTV backView;
	private CustomKaoqinOperationImgTV inputView;
	/**
	 * Read from the "from_" extra, default 0. The value 1 makes showFormData add the bottom action
	 * buttons, and 2 lets the title bar's right layout become visible.
	 */
	private int fromType = 0;

	/**
	 * Both the detail request and the save request are started with this handler, so it receives
	 * the results of both.
	 */
	public Handler handler = new AskLeaveDetailHandler(this);

	/**
	 * Posts data.type "1", the current operation and the request id, shows a progress dialog, then
	 * runs GetApplyFormDataRequest on a background RequestThread.
	 */
	public void requestDetail() {

		String userToken = LoginDataManager.getInstance()
				.getToken(this);

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("data.type", "1");
		hashMap.put("data.opType", operation);
		
		if(applyInfo!=null) hashMap.put("data.id", applyInfo.id);
		// HashMap.put replaces an existing key, so when both objects are present
		// approvInfo.applyId overwrites applyInfo.id.
		if(approvInfo!=null) hashMap.put("data.id", approvInfo.applyId);

		showProgressDialog("");
		GetApplyFormDataRequest request = new GetApplyFormDataRequest(
				userToken, hashMap);
		new RequestThread(handler, request).start();
	}

	/**
	 * Checks the fields in a fixed order (comment, dates, day count, leave type, reason, next
	 * approver). The first failing required check shows a toast and returns before any request
	 * starts; otherwise all values are put into one map and sent with SaveApplyDataRequest.
	 */
	public void submitApproval(String exe_type) {
		String userToken = LoginDataManager.getInstance()
				.getToken(this);
		HashMap<String, String> hashMap = new HashMap<String, String>();

		hashMap.put("data.exe_type", exe_type);
		hashMap.put("data.type", "1");
		if(applyInfo!=null) hashMap.put("data.id", applyInfo.id);
		if(approvInfo!=null) hashMap.put("data.id", approvInfo.applyId);
		hashMap.put("data.opType", operation);
		
		// commentView exists only when operation is "4" and function "8" has not removed it; when
		// it is null, data.exe_comment is left out entirely.
		if (commentView!=null) {
			String comment = (String) commentView.getValue();
			if (!TextUtils.isEmpty(comment)) {
				// The limit is on String length, so 100 characters pass and 101 are rejected.
				if (comment.length() > 100) {
					ToastUtil.show(getApplicationContext(),
							"审批内容不得超过100字!",
							1000);
					return;
				}
				hashMap.put("data.exe_comment", comment);
			} else
				hashMap.put("data.exe_comment","");
		}
		
		// The start view's tag is the index of its date item, and the time item sits right after
		// it; both are formatted from startTime rather than read back from the view.
		if(startDateView!=null){
			try {
				int i=(Integer) startDateView.getTag();
				FormItem formItem=(FormItem) formItems.get(i);
				FormItem formItemtime=(FormItem) formItems.get(i+1);
				// Equal start and end times fall into the error branch. If the date item is not
				// required, no date keys are sent and submission continues.
				if(startTime!=null&&endTime!=null&&startTime.getTime()<endTime.getTime()){
					// The 365-day limit in milliseconds is 365*24*60*60*1000 = 31,536,000,000.
					// That exceeds the int range, so the leading long literal keeps the product
					// from overflowing.
					if((endTime.getTime()-startTime.getTime())<=(365L*24*60*60*1000)){
						hashMap.put(formItem.key, DateUtil.format(startTime, "yyyy-MM-dd"));			
						hashMap.put(formItemtime.key, DateUtil.format(startTime, "HH:mm"));	
						// End keys are written only inside the valid-range branch, so a rejected
						// range sends neither start nor end.
						if(endDateView!=null){
							int j =(Integer) endDateView.getTag(); 
							FormItem formItemend=(FormItem) formItems.get(j);
							FormItem formItemtimeend=(FormItem) formItems.get(j+1);
							hashMap.put(formItemend.key, DateUtil.format(endTime, "yyyy-MM-dd"));			
							hashMap.put(formItemtimeend.key, DateUtil.format(endTime, "HH:mm"));	
						}
					}else{
						if("1".equals(formItem.mustInput)){
							ToastUtil.show(getApplicationContext(),
									"请假时间不得超过365天!",
									1000);
							return;
						}
					}
				}else{
					if("1".equals(formItem.mustInput)){
						ToastUtil.show(getApplicationContext(),
								"选择的开始时间有误，请重新选择!",
								1000);
						return;
					}
				}	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// When a split view exists, the day-count label is ignored. The split view's count is sent
		// both under its own key and as data.countDate, and its date list is sent as data.dates.
		if(dateSplitView!=null){
			try {
				int i=(Integer) dateSplitView.getTag();
				FormItem formItem=(FormItem) formItems.get(i);
				// Emptiness is tested on the toString of getDates, so a dates object that prints
				// as an empty string counts as missing.
				if(!TextUtils.isEmpty(dateSplitView.getDates().toString())){
					hashMap.put(formItem.key, dateSplitView.getCountDate());	
					hashMap.put("data.dates", dateSplitView.getDates().toString());
					hashMap.put("data.countDate", dateSplitView.getCountDate());
				}else{
					if("1".equals(formItem.mustInput)){
						ToastUtil.show(getApplicationContext(),
								"时间选择有误，请修改!",
								1000);
						return;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}else if(dayCountView!=null){
			int i=(Integer) dayCountView.getTag();
			FormItem formItem=(FormItem) formItems.get(i);
			hashMap.put("data.countDate", formItem.value);
			hashMap.put(formItem.key, formItem.value);
		}
		
		// Compares the shown text with each option's name; when several names match, the last
		// index found wins.
		if(leaveTypeView!=null){
			try {
				int i=(Integer) leaveTypeView.getTag();
				FormItem formItem=(FormItem) formItems.get(i); 
				for (int j = 0; j < formItem.options.size(); j++) {
					if(!TextUtils.isEmpty(leaveTypeView.getValue())&&leaveTypeView
							.getValue().equals(
									((ApprovalItem) formItem.options.get(j)).name)){
						selectedIndex = j;
					}
				}
				if(selectedIndex!=-1){
					// The option's value is sent, not its display name, so the server gets the
					// code that matches the chosen label.
					hashMap.put(formItem.key, ((ApprovalItem) formItem.options.get(selectedIndex)).value);	
				}else{
					if("1".equals(formItem.mustInput)){
						ToastUtil.show(getApplicationContext(),
								"请选择请假类型!",
								1000);
						return;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		if(reasonView!=null){
			try {
				int i=(Integer) reasonView.getTag();
				FormItem formItem=(FormItem) formItems.get(i); 
				// getValue is converted with toString before the empty check, so this block relies
				// on getValue returning non-null.
				if(!TextUtils.isEmpty(reasonView.getValue().toString())){
					hashMap.put(formItem.key, reasonView.getValue().toString());	
				}else{
					if("1".equals(formItem.mustInput)){
						ToastUtil.show(getApplicationContext(),
								"请填写请假事由!",
								1000);
						return;
					}
				
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// The three branches below match the three next-step branches of showFormData, which is
		// what guarantees that nextApproverView exists whenever one of them reads it.
		String nextUserId = "";

		// A non-empty nextStepId other than "101" is itself sent as the next user id, and nothing
		// is picked in the UI.
		if (!TextUtils.isEmpty(this.response.info.nextStepId) && !"101".equals(this.response.info.nextStepId))// 如果下一步操作已经存在，说明只有一个审批人可以选择
			nextUserId = this.response.info.nextStepId;
		else if (!TextUtils.isEmpty(this.response.info.nextStepId)
				&& "101".equals(this.response.info.nextStepId)//下一步审批存在，但是审批人不存在
				&& (TextUtils.isEmpty(this.response.info.isFreeFlow) || "0"
						.equals(this.response.info.isFreeFlow))) {//自由选择审批人
			Employee nextApprover = nextApproverView.getSelectedEmployee();// 下一步审批人数据
			// exe_type "3" may go through without a chosen approver; every other action requires
			// one.
			if (nextApprover == null&&!"3".equals(exe_type)) {
				ToastUtil.show(getApplicationContext(),
						"请选择下一步审批人员!",
						1000);
				return;
			} else if (nextApprover != null
					&& !TextUtils.isEmpty(nextApprover.id))
				nextUserId = nextApprover.id;
		} else if (!TextUtils.isEmpty(this.response.info.nextStepId)
				&& "101".equals(this.response.info.nextStepId)//下一步审批存在，但是审批人不存在
				&& !TextUtils.isEmpty(this.response.info.isFreeFlow) && "1".equals(this.response.info.isFreeFlow)) {
			// "继续" sends data.is_free_flow_end "2" and then needs an approver like the non-free
			// branch; any other value, including "结束", sends "1".
			if (continueRadio != null && !TextUtils.isEmpty(continueRadio.getValue()) && "继续".equals(continueRadio.getValue())) {
				
				hashMap.put("data.is_free_flow_end", "2");
				Employee nextApprover = nextApproverView.getSelectedEmployee();// 下一步审批人数据
				if (nextApprover == null&&!"3".equals(exe_type)) {
					ToastUtil.show(getApplicationContext(),
							"请选择下一步审批人员!",
							1000);
					return;
				} else if (nextApprover != null
						&& !TextUtils.isEmpty(nextApprover.id))
					nextUserId = nextApprover.id;
			} else
				hashMap.put("data.is_free_flow_end", "1");
		}
		// isFreeFlow from the detail reply is sent back unchanged, even when it is null or empty.
		hashMap.put("data.is_free_flow", this.response.info.isFreeFlow);
		if (!TextUtils.isEmpty(nextUserId))// 下一步审批人id
			hashMap.put("data.nextUserId", nextUserId);
		else  {
			hashMap.put("data.is_free_flow_end", "1");
			hashMap.put("data.nextUserId", "");}
		// The token is the same for each submission from this activity instance.
		hashMap.put("data.token", requestToken);
		showProgressDialog("");
		SaveApplyDataRequest request = new SaveApplyDataRequest(
				userToken, hashMap);
		new RequestThread(handler, request).start();
	}

	/**
	 * 初始化标题栏和布局
	 * */
	public void initViews() {
		// rightButton is shown with the "修改" text, while rightLayout starts GONE and is shown only
		// by showFormData. Both are wired to onClick, along with the left layout.
		titleBar = (TitleBar) findViewById(R.id.wnbdetail_tb);
		// 标题
		titleBar.titleText.setText("请假审批");
		titleBar.rightButton.setText("修改");
		// 绑定点击事件
		titleBar.leftLayout.setOnClickListener(this);
		titleBar.rightButton.setTextColor(getResources().getColor(
				R.color.kaoqin_right_btn));
		titleBar.rightButton.setBackgroundDrawable(null);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);

		titleBar.rightLayout.setOnClickListener(this);
		titleBar.rightLayout.setVisibility(View.GONE);

		titleBar.rightIcon.setVisibility(View.GONE);
		// bodyLayout holds the form and bottomLayout the action buttons; both are emptied and
		// rebuilt on each showFormData call.
		bodyLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_body);
		bottomLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_bottom_body);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
	}

	public void showFormData() {
		// Clearing both containers first lets showFormData run again, for example after an edit
		// result, without adding duplicate widgets.
		bodyLayout.removeAllViews();
		bottomLayout.removeAllViews();
		firstDateInit = true;
		Calendar calendar = Calendar.getInstance();
		if(formItems!=null&&formItems.size()>=0){		
			for (int i = 0; i < formItems.size(); i++) {
				FormItem formItem=(FormItem) formItems.get(i);
				// A null entry is replaced by an empty FormItem so the type checks below run on an
				// object.
				if(formItem==null){
					formItem=new FormItem();
				}
				// Type "6" items are dates; each is paired with the time item at the next index,
				// and the two strings are parsed together.
				if("6".equals(formItem.type)){
					if("1".equals(formItem.visible)){
					
						   if(firstDateInit){
							   firstDateInit=false;
							   FormItem formitem_date=(FormItem) formItems.get(i);
							   FormItem formitem_time=(FormItem) formItems.get(i+1);
							   if(formitem_date!=null){
								   startDateView =new DateViewNoClear(this);
								   if("1".equals(formItem.mustInput)){
									   startDateView.setMustinput("1");
								   }else{
									   startDateView.setMustinput("0");
								   }
								   startDateView.setBottomLineStatus(true);
								   startDateView
									.setLabel(formitem_date.label);
								   startDateView.setType(2);
							   		if(formitem_time!=null){
							   			// The date value and time value are joined with a space
							   			// and parsed with "yyyy-MM-dd HH:mm"; the result also
							   			// becomes startTime, which the split view and
							   			// submitApproval use.
							   			startTime=DateUtil.parse(formitem_date.value+" "+formitem_time.value, "yyyy-MM-dd HH:mm");
							   			calendar.setTime(startTime);
							   			Map<String, String> datemap = new HashMap<String, String>();
										datemap.put("year",
												calendar.get(Calendar.YEAR) + "");
										// Calendar.MONTH is zero-based, so 1 is added; January is
										// read as 0 and stored as "1".
										datemap.put("month", (calendar.get(Calendar.MONTH) + 1)
												+ "");
										datemap.put("day",
												calendar.get(Calendar.DATE) + "");
										datemap.put("hour",
												calendar.get(Calendar.HOUR_OF_DAY) + "");
										datemap.put("minute",
												calendar.get(Calendar.MINUTE) + "");
										// The weekday text comes from Calendar.DAY_OF_WEEK through
										// WeekUtil.
										datemap.put("week",
												WeekUtil.getWeekName(calendar
														.get(Calendar.DAY_OF_WEEK)));

										startDateView.setDate(datemap);
							   		}
							   }
							   // The start view gets a divider with a 26-pixel top margin above
							   // it, and the end view gets a plain divider below it, so the pair
							   // appears as one group.
							   CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
							   LayoutParams lineparams =new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT);
							   lineparams.setMargins(0, 26, 0, 0);
							   bodyLayout.addView(line,lineparams);
							   LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT);
							   startDateView.setBackgroundColor(Color.parseColor("#ffffff"));
								bodyLayout.addView(startDateView, layoutParams);

							   bindStartDatePicker();
							   // Only readOnly "0" enables editing; any other value, including a
							   // missing one, disables the view, its clicks and its picker.
							   if("0".equals(formItem.readOnly)){
								   startDateView.setEdit(true);
								   startDateView.setContentColor(Color
											.parseColor("#1a1a1a"));
									startDateView.setMViewJbVisible(true);
							   }else{
								   startDateView.setEdit(false);
								   startDateView.setEnabled(false);
								   startDateView.setClickable(false);
								   startDateView.setClickAbled(false);
								   startDateView.setContentColor(Color
											.parseColor("#1a1a1a"));
									startDateView.setMViewJbVisible(false);
							   }
							   // submitApproval reads this tag as the index of the date item and
							   // reads the time item at the next index.
							   startDateView.setTag(i);
						   }else{
							   FormItem formitem_date=(FormItem) formItems.get(i);
							   FormItem formitem_time=(FormItem) formItems.get(i+1);
							   if(formitem_date!=null){
								   endDateView =new DateViewNoClear(this);
								   if("1".equals(formitem_date.mustInput)){
									   endDateView.setMustinput("1");
								   }else{
									   endDateView.setMustinput("0");
								   }
				                   endDateView.setBottomLineStatus(false);
				                   endDateView.setLabel(formitem_date.label);
				                   endDateView.setType(2);
					               if(formitem_time!=null){
							   			// Parsed the same way as the start time; the result
							   			// becomes endTime.
							   			endTime=DateUtil.parse(formitem_date.value+" "+formitem_time.value, "yyyy-MM-dd HH:mm");
							   			calendar.setTime(endTime);
							   			Map<String, String> datemap = new HashMap<String, String>();
										datemap.put("year",
												calendar.get(Calendar.YEAR) + "");
										datemap.put("month", (calendar.get(Calendar.MONTH) + 1)
												+ "");
										datemap.put("day",
												calendar.get(Calendar.DATE) + "");
										datemap.put("hour",
												calendar.get(Calendar.HOUR_OF_DAY) + "");
										datemap.put("minute",
												calendar.get(Calendar.MINUTE) + "");
										datemap.put("week",
												WeekUtil.getWeekName(calendar
														.get(Calendar.DAY_OF_WEEK)));

										endDateView.setDate(datemap);
										endDateView.setVisibility(View.VISIBLE);
							   		}
							   }
							   endDateView.setBackgroundColor(Color.parseColor("#ffffff"));
							   LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT);
							   bodyLayout.addView(endDateView, layoutParams);
							   bindEndDatePicker();
							   if("0".equals(formItem.readOnly)){
								   endDateView.setEdit(true);
								   endDateView.setContentColor(Color
											.parseColor("#1a1a1a"));
									endDateView.setMViewJbVisible(true);
							   }else{
								   endDateView.setEdit(false);
								   endDateView.setEnabled(false);
								   endDateView.setClickable(false);
								   endDateView.setClickAbled(false);
								   endDateView.setContentColor(Color
											.parseColor("#1a1a1a"));
									endDateView.setMViewJbVisible(false);
							   }
							   // Same tag rule as the start view: date item at this index, time
							   // item right after it.
							   endDateView.setTag(i);
							   
							   CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
							   LayoutParams lineparams =new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT);
							   bodyLayout.addView(line,lineparams);
						   }
						   
					}
				}else if("5".equals(formItem.type)){//下拉
					// The dropdown is created only for visible items with a non-empty label;
					// otherwise leaveTypeView stays as it was and submitApproval skips it when it
					// is null.
					if("1".equals(formItem.visible)){
						if(!TextUtils.isEmpty(formItem.label)){
							leaveTypeView = new SelectView(this,null);
							if("1".equals(formItem.mustInput)){
								leaveTypeView.setMustinput("1");
							}else{
								leaveTypeView.setMustinput("0");
							}
							leaveTypeView.setBottomLineStatus(false);
							leaveTypeView.setClearVisible(false);
							leaveTypeView.setLabel(formItem.label);
							if(!TextUtils.isEmpty(formItem.displayValue)){
								leaveTypeView.setValue(formItem.displayValue);
							}
							// Option names are joined with '#' for setSelectItem; options A, B and
							// C give "A#B#C", with no trailing '#'.
							StringBuffer types = new StringBuffer();
							for (int j = 0; j < formItem.options.size(); j++) {
								// The stored value is matched against option values, and the label
								// comes from displayValue, so both fields are needed for the view
								// to show and record the current choice.
								if(!TextUtils.isEmpty(formItem.value)&&formItem.value
										.equals(((ApprovalItem) formItem.options.get(j)).value)){
									selectedIndex = j;
								}
								if (j < formItem.options.size() - 1)
									types.append(((ApprovalItem) formItem.options.get(j)).name + "#");
								else if (j == formItem.options.size() - 1)
									types.append(((ApprovalItem) formItem.options.get(j)).name);
							}
							 leaveTypeView.setSelectItem(types.toString());
							 if("0".equals(formItem.readOnly)){
								 leaveTypeView.setEdit(true);
								 leaveTypeView.setContentColor(Color
											.parseColor("#1a1a1a"));
									leaveTypeView.setMViewJbVisible(true);
							 }else{
								 leaveTypeView.setEdit(false);
								 leaveTypeView.setEnabled(false);
								 leaveTypeView.setClickable(false);
								 leaveTypeView.setClickAble(false);
								 leaveTypeView.setContentColor(Color
											.parseColor("#1a1a1a"));
									leaveTypeView.setMViewJbVisible(false);
							 }
							 CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
							 LayoutParams lineParams=new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT);
							 lineParams.setMargins(0, 26, 0, 0);
							 bodyLayout.addView(line,lineParams);
							 LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT);
							 bodyLayout.addView(leaveTypeView, layoutParams);
							 // submitApproval reads this tag to find the item whose options map
							 // the shown name back to a value.
							 leaveTypeView.setTag(i);
							 CustomHalfOfOneLineView linee =new CustomHalfOfOneLineView(this);
							 LayoutParams linParams=new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT);
							 bodyLayout.addView(linee, linParams);
							
						}
					}
				}else if("1".equals(formItem.type)){//时间段
					if("1".equals(formItem.visible)){
						// splitFlag "1" builds the split view, "0" builds a read-only day-count
						// label, and any other value adds nothing.
						if("1".equals(formItem.splitFlag)){
							dateSplitView =new CustomQingjiaDateSpiltView(this);
							// startTime and endTime are read here as the loop has set them so far,
							// so date items must come before this item in formItems or the split
							// view gets the field defaults.
							dateSplitView.setCountDate(response.info.workDays, response.info.workTimes, startTime,endTime);
							dateSplitView.setLabel(formItem.label);
							dateSplitView.setTotleTimeCount(formItem.value);
							dateSplitView.setPageInit(formItem.pageInit);
							
							CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
							LayoutParams lineparams =new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							lineparams.setMargins(0, 26, 0, 0);
							bodyLayout.addView(line,lineparams);
							
							LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							bodyLayout.addView(dateSplitView, layoutParams);
							dateSplitView.setTag(i);
							CustomHalfOfOneLineView line1 =new CustomHalfOfOneLineView(this);
							LayoutParams lineparams1 =new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							
							bodyLayout.addView(line1,lineparams1);
						}else if("0".equals(formItem.splitFlag)){
							dayCountView =new LabelViewH(this, null);
			    			// Always marked required and never editable; it shows the server value
			    			// plus "天", so "1.5" becomes "1.5天".
			    			dayCountView.setMustinput("1");
			    			dayCountView.setBottomLineStatus(false);
			    			dayCountView.setLabel(formItem.label);
			    			dayCountView.setContent(formItem.value+"天");
			    			
			    			
							CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
							LayoutParams lineparams =new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							lineparams.setMargins(0, 26, 0, 0);
							bodyLayout.addView(line,lineparams);
							
							LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							bodyLayout.addView(dayCountView, layoutParams);
							dayCountView.setTag(i);
							CustomHalfOfOneLineView line1 =new CustomHalfOfOneLineView(this);
							LayoutParams lineparams1 =new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							
							bodyLayout.addView(line1,lineparams1);
			    			dayCountView.setEdit(false);
			    			dayCountView.setContentColor(Color
									.parseColor("#1a1a1a"));
						}

					}
				}else if("2".equals(formItem.type)){//文本
					if("1".equals(formItem.visible)){
						// The text item becomes the reason field; its hint is "请填写" followed by
						// the label, and a stored value is pre-filled.
						reasonView = new MultilineTextViewH(this, null);
						if("1".equals(formItem.mustInput)){
							reasonView.setMustinput("1");
						}else{
							reasonView.setMustinput("0");
						}
						reasonView.setBottomLineStatus(false);

						if (!TextUtils.isEmpty(formItem.label)) {
							reasonView.setLabel(formItem.label);
							reasonView.setHint("请填写" + formItem.label);
						}
						if (!TextUtils.isEmpty(formItem.value)) {
							reasonView.setValue(formItem.value);
						}
						CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
						LayoutParams lineparams =new LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						lineparams.setMargins(0, 26, 0, 0);
						bodyLayout.addView(line,lineparams);
						
						
						LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						bodyLayout.addView(reasonView, layoutParams);
						
						
						// Same rule as the date views: only readOnly "0" allows editing.
						if("0".equals(formItem.readOnly)){
							reasonView.setEdit(true);
							reasonView.setContentColor(Color
									.parseColor("#1a1a1a"));
						}else{
							reasonView.setEdit(false);
							reasonView.setContentColor(Color
									.parseColor("#1a1a1a"));
						}
						reasonView.setTag(i);

						
						CustomHalfOfOneLineView line1 =new CustomHalfOfOneLineView(this);
						LayoutParams lineparams1 =new LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						
						bodyLayout.addView(line1,lineparams1);
					}
				}
				
			}
		}

		/********************************审批意见********************************/
		if ("4".equals(operation)) {
			// The comment field appears only for operation "4", is not required, and may later be
			// removed again when function "8" is present.
			commentView = new MultilineTextViewH(this, null);
			commentView.setHint("请填写审批意见");
			commentView.setBottomLineStatus(false);
			commentView.setLabel("审批意见");
			commentView.setMustinput("0");
			
			CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
			LayoutParams lineparams =new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lineparams.setMargins(0, 26, 0, 0);
			bodyLayout.addView(line,lineparams);
			
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(commentView, layoutParams);

			CustomHalfOfOneLineView line1 =new CustomHalfOfOneLineView(this);
			LayoutParams lineparams1 =new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			
			bodyLayout.addView(line1,lineparams1);
		}
		/********************************下一步******************************/
		if (!TextUtils.isEmpty(response.info.nextStepId)
				&& !"101".equals(response.info.nextStepId)) {

			// A fixed next step is shown as read-only text using nextStepName; submitApproval
			// sends nextStepId itself in this case.
			CustomHalfOfOneLineView line0 =new CustomHalfOfOneLineView(this);
			LayoutParams lineparams0 =new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lineparams0.setMargins(0, 26, 0, 0);
			bodyLayout.addView(line0,lineparams0);

			
			nextStepView = new LabelViewH(this);
			nextStepView.setLabel("下一步");
			nextStepView.setContent(response.info.nextStepName);
			nextStepView.setBottomLineStatus(false);

			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(nextStepView, layoutParams);
			CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
			LayoutParams lineparams =new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(line,lineparams);
		} 
		else if (!TextUtils.isEmpty(response.info.nextStepId)// 下一步审批存在，但是审批人不存在
				&& "101".equals(response.info.nextStepId)
				&& (TextUtils.isEmpty(response.info.isFreeFlow) || "0".equals(response.info.isFreeFlow))) {
			
			CustomHalfOfOneLineView line0 =new CustomHalfOfOneLineView(this);
			LayoutParams lineparams0 =new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lineparams0.setMargins(0, 26, 0, 0);
			bodyLayout.addView(line0,lineparams0);
			
			// The picker appears when isFreeFlow is empty or "0"; submitApproval requires a
			// selection from it unless exe_type is "3".
			nextApproverView = new EmployeeSelectView(this, null);
			nextApproverView.setLabel("下一步");
			nextApproverView.setBottomLineStatus(false);
			nextApproverView.setHint("选择下一步审批人员");

			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(nextApproverView, layoutParams);
			CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
			LayoutParams lineparams =new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(line,lineparams);
		} else if (!TextUtils.isEmpty(response.info.nextStepId)
				&& "101".equals(response.info.nextStepId)
				&& !TextUtils.isEmpty(response.info.isFreeFlow) && "1".equals(response.info.isFreeFlow)) {
			// In the free-flow case a continue/end choice is added above the approver picker, with
			// "继续" preselected from the options "继续#结束".
			nextApproverView = new EmployeeSelectView(this, null);
			nextApproverView.setLabel("下一步");
			nextApproverView.setHint("选择下一步审批人员");

			continueRadio = new AskLeaveDetailContinueRadioTextView(this, this,
					null);
			continueRadio.setBottomLineStatus(true);
			continueRadio.setLabel("是否结束审批");
			continueRadio.setValue("继续");
			continueRadio.setSelectItem("继续#结束");
			
			CustomHalfOfOneLineView line0 =new CustomHalfOfOneLineView(this);
			LayoutParams lineparams0 =new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lineparams0.setMargins(0, 26, 0, 0);
			bodyLayout.addView(line0,lineparams0);
			
			LayoutParams layoutParams0 = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(continueRadio, layoutParams0);
			
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			bodyLayout.addView(nextApproverView, layoutParams);
			nextApproverView.setVisibility(View.VISIBLE);
			
			
			CustomHalfOfOneLineView line =new CustomHalfOfOneLineView(this);
			LayoutParams lineparams =new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(line,lineparams);
			
			
		}
		
		/********************************流程******************************/
		if (response.info.flowList != null && response.info.flowList.size() > 0) {
			CustomHalfOfOneLineView line0 =new CustomHalfOfOneLineView(this);
			LayoutParams lineparams0 =new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lineparams0.setMargins(0, 26, 0, 0);
			bodyLayout.addView(line0,lineparams0);
			
			// The field is reassigned, but the adapter keeps the list it was built with; the rows
			// shown come from clearData followed by addData with the reply's list.
			items = response.info.flowList;
			List list = response.info.flowList;
			flowLabelView = new LabelViewH(this);
			flowLabelView.setLabel("流程");
			flowLabelView.setContent("");

			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(flowLabelView, layoutParams);

			flowListView = new ListViewInScroller(this);
			// A transparent cache color hint, divider and selector, with zero divider height,
			// leave the flow rows with no separators or press highlight from the list itself.
			flowListView.setCacheColorHint(Color.parseColor("#00000000"));
			flowListView.setDivider(getResources().getDrawable(
					R.drawable.touming));
			flowListView.setSelector(getResources().getDrawable(
					R.drawable.touming));
			flowListView.setDividerHeight(0);
			flowListView.setBackgroundColor(Color.parseColor("#ffffff"));
			flowListView.setPadding(0, 0, 0, 0);

			bodyLayout.addView(flowListView);

			flowListView.setAdapter(flowAdapter);

			flowAdapter.clearData();
			flowAdapter.addData(list);
		}
		// functions is a comma-separated list of codes, and each code is checked on its own in the
		// order the server gives them.
		if (fromType ==2||fromType ==1) {
			String functions = response.info.functions;
			if (!TextUtils.isEmpty(functions)) {
				String[] items = functions.split(",");
				if (items != null && items.length > 0) {
					for (int i = 0; i < items.length; i++) {
						// Only from type 2 with code "1" reveals the title bar's right layout that
						// leads to the edit screen.
						if (fromType ==2&&"1".equals(items[i]))
								titleBar.rightLayout.setVisibility(View.VISIBLE);
						if(fromType ==1){
							// Code "8" removes the comment field and sets commentView to null, so
							// submitApproval then sends no data.exe_comment.
							if ("8".equals(items[i])) {//录入
								if (commentView != null) {
									commentView.setVisibility(View.GONE);			
									bodyLayout.removeView(commentView);
								}
								commentView = null;
								// Buttons are added to bottomLayout in the order their codes
								// appear, each with weight 1 and the same side margins, so they
								// share the row's spare width equally.
								inputView =new AskLeaveDetailFirstTypeView(this, this);
								inputView.setTv("录入");
								inputView.setIvImage(R.drawable.newkaoqin_check_apply_input_selector);
								LayoutParams bottomlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1f);
								bottomlayoutParams.setMargins((int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0, (int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
								bottomLayout.addView(inputView, bottomlayoutParams);
								
							}	
							if ("3".equals(items[i])) {//打回
								// The back button is one of the action views built here; the
								// action it sends on click is set in that view's class.
								backView =new AskLeaveDetailThirdTypeView(this, this);
								backView.setTv("打回");
								backView.setIvImage(R.drawable.newkaoqin_check_apply_back_selector);
								LayoutParams bottomlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1f);
								bottomlayoutParams.setMargins((int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0, (int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
								bottomLayout.addView(backView, bottomlayoutParams);
								
							}
							if ("2".equals(items[i])) {//通过
								okView =new AskLeaveDetailSecondTypeView(this, this);
								okView.setTv("通过");
								okView.setIvImage(R.drawable.newkaoqin_check_apply_ok_selector);
								LayoutParams bottomlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1f);
								bottomlayoutParams.setMargins((int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0, (int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
								bottomLayout.addView(okView, bottomlayoutParams);
								
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Must be called after startDateView is created, because the listener is attached to that
	 * instance.
	 */
	public void bindStartDatePicker() {
		startDateView
				.setOnDateTimePickerBtnOnClickListener(new AskLeaveDetailStartTimeListener(this));
	}
	/**
	 * Must be called after endDateView is created, for the same reason.
	 */
	public void bindEndDatePicker() {
		endDateView
				.setOnDateTimePickerBtnOnClickListener(new AskLeaveDetailEndTimeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null)
			return;
		switch (requestCode) {
		case 7:
			boolean modify = (boolean)data.getBooleanExtra("modify_flag", false);
			if(modify){
				requestDetail();
				return ;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The left layout and left button both go back; the right layout and right button both
		// open the edit screen.
		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:// 返回
			back();
			break;

		case R.id.btb_rl_btn:// 修改
		case R.id.btb_btn_right:

			// The edit screen receives applyInfo and is started for result with code 7, which
			// onActivityResult watches for.
			Intent  itt = new Intent(this,NewKaoQinAskLeaveApplyActivity.class);
			itt.putExtra("attendanceApplyInfo", applyInfo);	
			startActivityForResult(itt, 7);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
			
		default:
			break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ActivityHelper.initActivity runs before setContentView, and initViews must run before
		// requestDetail because showFormData writes into the layouts that initViews looks up.
		super.onCreate(savedInstanceState);

		ActivityHelper.initActivity(this);
		
		setContentView(R.layout.wq_newkaoqin_detail_root);

		applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra("attendanceApplyInfo");
		approvInfo = (AttendanceApprovInfo) getIntent().getSerializableExtra("attendanceApprovInfos");	
		
		fromType=getIntent().getIntExtra("from_", 0);
		// When both extras are missing, back() and a toast are issued, and onCreate returns
		// without requesting the detail.
		if(applyInfo==null&&approvInfo==null){
			back();
			ToastUtil.show(
					getApplicationContext(),
					"参数有误，请重试！",
					1);
			return;
		}
		// Read only after the missing-extras check, so operation is set only when the screen goes
		// on to load.
		operation = getIntent().getStringExtra("operation");	
		initViews();
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// 加载没网络页
		noNetView.retryButton.setOnClickListener(new AskLeaveDetailClickListener(this));
			// The first load starts as soon as the views exist; the retry button of the no-network
			// view gets its own listener just before this.
			requestDetail();
	
	}

}
