/*
 * Builds and submits an out-of-office registration form. onCreate reads an optional existing
 * application, sets up the title bar and calls loadData, which asks the server for the form
 * definition. buildForm turns the FormItem list and the approval flow in applyFlow into rows of
 * date, time, remark and approver views, tagging each input with its index in itemList. submit
 * reads those tags back to find each item's key, checks the chosen times, the remark and the next
 * approver, and then posts the values. Both requests run through a RequestThread and report to the
 * same resultHandler, so itemList and applyFlow must be filled before buildForm or submit runs.
 */
package com.wellavan.lightapp.kaoqin;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.SaveApplyDataRequest;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kaoqin.util.DateUtil;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.kehu.view.MultilineTextViewH;
import com.wellavan.lightapp.kehu.view.RadioTextView;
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

public class NewKaoQinOutApplyActy extends WqBaseActivity implements
		View.OnClickListener {
	TitleBar titleBar;
	private LinearLayout bodyLayout;

	DateViewNoClear dateView;
	// 开始时间
	DateViewNoClear startTimeView;

	// 结束时间
	DateViewNoClear endTimeView;
	// 备注
	private MultilineTextViewH remarkView;
	private LabelViewH nextStepView;
	EmployeeSelectView approverView;
	/**
	 * Server-supplied approval flow. buildForm and submit both read applyFlow.info without a null
	 * check, so each needs it loaded first. Both pick one of the same three approver cases from
	 * its nextUserId and isFreeFlow.
	 */
	ExecuteInfoResponse applyFlow;
	NoNetView noNetView;
	/**
	 * Generated once per activity instance and sent unchanged as data.token with every submit from
	 * this screen. It is separate from the login token, which submit reads into a local of the
	 * same name.
	 */
	private String token = UUID.randomUUID().toString();

	/**
	 * Start, end and form date default to the current moment. buildForm replaces each with the
	 * parsed form value when it builds the matching view.
	 */
	Date startTime = new Date();
	Date endTime = new Date();
	Date applyDate = new Date();
	/**
	 * Raw list of FormItem objects in server order. Each input view's tag is its index here, so
	 * reordering the list after buildForm would make submit read the wrong keys.
	 */
	List itemList = new ArrayList();
	/**
	 * Built only for a free flow; submit reads its value to decide whether the flow continues or
	 * ends.
	 */
	RadioTextView endApprovalView;
	/**
	 * When set, both requests send opType "2" with its id; otherwise they send opType "1" with an
	 * empty id.
	 */
	private AttendanceApplyInfo applyInfo;
	
	/**
	 * Marks that the next type "7" item is the start time. buildForm clears it on the first such
	 * item even when that item is not visible. Nothing in this class sets it back, so a second
	 * buildForm call treats every type "7" item as an end time.
	 */
	private boolean isFirstTime = true;
	/**
	 * 提交
	 */
	public void submit() {
		// This local login token authorises the request and shadows the field; the field is still
		// sent below through this.token.
		String token = LoginDataManager.getInstance().getToken(
				NewKaoQinOutApplyActy.this);

		HashMap params = new HashMap();
		// Each block reuses index for the view tag it reads. buildForm set that tag to the item's
		// position in itemList.
		int index = -1;
		try {
			// 日期
			if (null != dateView) {
				index = (Integer) dateView.getTag();
				FormItem formItem = (FormItem) itemList.get(index);
				Date date = applyDate;
				if (null != date) {
					params.put(formItem.key, DateUtil.format(date, "yyyy-MM-dd"));
				}
			}
		} catch (Exception e) {
			// Any failure in the date block, such as a missing tag, is only printed, and
			// submission goes on without the date key.
			e.printStackTrace();
		}
		// Each failed check returns from submit before any request is sent. For example, a start
		// of 09:00 with an end of 08:30, or two equal times, fails the first test. A missing start
		// view also fails it, which happens when the first type "7" item was not visible.
		try {
			// 开始、结束时间
			if (null == startTime || null == startTimeView || null == endTime
					|| null == endTimeView
					|| startTime.getTime() >= endTime.getTime()) {
				ToastUtil.show(getApplicationContext(), "时间选择有误，请修改!",
						1000);
				return;
			}

			// 1 * 24 * 60 * 60 * 1000 is 86,400,000 ms, within int range; a span longer than that
			// is rejected.
			if (endTime.getTime() - startTime.getTime() > 1 * 24 * 60 * 60 * 1000) {
				ToastUtil.show(getApplicationContext(), "外出时间不等超过24小时!",
						1000);
				return;
			}

			// The keys come from the items the two time views were built from. Values are sent as
			// HH:mm, so only the time of day reaches the server.
			index = (Integer) startTimeView.getTag();
			FormItem formItem = (FormItem) itemList.get(index);
			int lastIndex = (Integer) endTimeView.getTag();
			FormItem lastFormItem = (FormItem) itemList.get(lastIndex);
			if (startTime.before(endTime)) {
				params.put(formItem.key, DateUtil.format(startTime, "HH:mm"));
				params.put(lastFormItem.key, DateUtil.format(endTime, "HH:mm"));
			} else {
				if ("1".equals(formItem.mustInput)) {
					ToastUtil.show(getApplicationContext(), "时间选择有误，请修改!",
							1000);
					return;
				}
			}
		} catch (Exception e) {
			// An exception here is printed and submission continues without the time keys.
			e.printStackTrace();
		}

		try {
			// 外出事由
			if (null != remarkView) {
				// The remark is sent only when it is non-empty. An empty remark blocks submission
				// only when its item has mustInput "1".
				index = (Integer) remarkView.getTag();
				FormItem formItem = (FormItem) itemList.get(index);
				if (!TextUtils.isEmpty(remarkView.getValue())) {
					params.put(formItem.key, remarkView.getValue().toString());
				}else{
					if ("1".equals(formItem.mustInput)) {
						ToastUtil.show(NewKaoQinOutApplyActy.this, "请填写" + formItem.label, 1000);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Same rule as loadData: an existing application is edited under its id, otherwise a new
		// one is added with an empty id.
		if(null != applyInfo){
			params.put("data.opType","2"); // 操作类型1添加、2修改
			params.put("data.id", applyInfo.id);
		}else{
			params.put("data.opType","1"); // 操作类型1添加、2修改
			params.put("data.id", "");
		}
		
		// Type "2" and exe_type "1" are fixed for this form; loadData sends the same type when
		// fetching it.
		params.put("data.type", "2");
		params.put("data.exe_type", "1");
		// The branches below match the approver layouts buildForm builds from the same fields, so
		// each branch finds the view it reads. A nextUserId other than "101" is used as given.
		// "101" with isFreeFlow empty or "0" takes the employee picked in approverView. "101" with
		// isFreeFlow "1" is the free flow.
		String nextUserId = "";
		if (!TextUtils.isEmpty(applyFlow.info.nextUserId)
				&& !"101".equals(applyFlow.info.nextUserId)) {
			nextUserId = applyFlow.info.nextUserId;
		} else if (!TextUtils.isEmpty(applyFlow.info.nextUserId)
				&& "101".equals(applyFlow.info.nextUserId)
				&& (TextUtils.isEmpty(applyFlow.info.isFreeFlow) || "0"
						.equals(applyFlow.info.isFreeFlow))) {
			Employee emp = approverView.getSelectedEmployee();
			if (null == emp) {
				ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!",
						1000);
				return;
			}
			nextUserId = emp.id;
		} else if (!TextUtils.isEmpty(applyFlow.info.nextUserId)
				&& "101".equals(applyFlow.info.nextUserId)
				&& !TextUtils.isEmpty(applyFlow.info.isFreeFlow)
				&& "1".equals(applyFlow.info.isFreeFlow)) {
			// 自由流程
			if (null != endApprovalView
					&& !TextUtils.isEmpty(endApprovalView.getValue())
					&& "继续".equals(endApprovalView.getValue())) {
				// In a free flow, "继续" (continue) sends is_free_flow_end "2" and requires a chosen
				// approver. Any other choice sends "1" and leaves nextUserId empty, which the
				// empty-id check that follows lets through.
				params.put("data.is_free_flow_end", "2");
				Employee emp = approverView.getSelectedEmployee();
				if (null == emp) {
					ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!",
							1000);
					return;
				}
				nextUserId = emp.id;
			} else {
				params.put("data.is_free_flow_end", "1");
			}
		}
		// Copied from the flow as received, whatever its value.
		params.put("data.is_free_flow", applyFlow.info.isFreeFlow);
		// Every branch that does not set nextUserId ends here, except a free flow the user ends.
		// That covers an empty nextUserId from the server and "101" with an isFreeFlow value other
		// than "", "0" or "1".
		if (TextUtils.isEmpty(nextUserId) && !"1".equals(params.get("data.is_free_flow_end"))) {
			ToastUtil.show(getApplicationContext(), "下一步审批人员有误!",
					1000);
			return;
		}

		params.put("data.nextUserId", nextUserId);
		params.put("data.exe_comment", "");
		// Uses the per-instance UUID field, so repeated submits from one screen carry the same
		// client token.
		params.put("data.token", this.token); // 客户端UUID
		showProgressDialog("");

		SaveApplyDataRequest request = new SaveApplyDataRequest(token,
				params);
		// The save result comes back on resultHandler, the same handler that receives the
		// form-data response.
		new RequestThread(resultHandler, request).start();
	}

	public void loadData() {
		// 请稍等..
		showProgressDialog("");
		String token = LoginDataManager.getInstance().getToken(
				NewKaoQinOutApplyActy.this);
		// Asks for the form of type "2". opType and id follow the same rule as submit, so an edit
		// fetches the existing application and a new form fetches a blank one.
		HashMap params = new HashMap();
		params.put("data.type", "2");
		if(null != applyInfo){
			params.put("data.opType","2");
			params.put("data.id", applyInfo.id);
		}else{
			params.put("data.opType","1"); 
			params.put("data.id", "");
		}
		showProgressDialog("");
		// Started with start() and reports to resultHandler.
		GetApplyFormDataRequest request = new GetApplyFormDataRequest(token, params);
		new RequestThread(resultHandler, request).start();
	}

	/**
	 * init titleBar
	 */
	public void initTitleBar() {
		// The right button and the right layout both lead to submit through onClick, and the left
		// button leads to back.
		titleBar = (TitleBar) findViewById(R.id.wnoa_tb);
		titleBar.titleText.setText("外出登记");
		titleBar.rightButton.setText("提交");
		titleBar.rightButton.setTextColor(getResources().getColor(
				R.color.kaoqin_right_btn));
		titleBar.rightButton.setBackgroundDrawable(null);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightLayout.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightLayout.setOnClickListener(this);
		titleBar.rightImage.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(this);
		// buildForm adds every row to bodyLayout, which is looked up here, so initTitleBar must
		// run before buildForm.
		bodyLayout = (LinearLayout) findViewById(R.id.wnoa_ll_body);
	}

	/**
	 * 构造表单
	 */
	public void buildForm() {
		// One Calendar serves every item and is reset by setTime before each read.
		Calendar cal = Calendar.getInstance();
		if (null != itemList && itemList.size() >= 0) {
			FormItem formItem = null;
			View view = null;
			for (int index = 0; index < itemList.size(); index++) {
				formItem = (FormItem) itemList.get(index);
				// A null entry becomes an empty FormItem, whose null type matches no branch, so it
				// adds no row.
				if (null == formItem) {
					formItem = new FormItem();
				}
				if ("6".equals(formItem.type)) { // 日期
					if ("1".equals(formItem.visible)) {
						view = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// A separator strip with a 26-pixel top margin starts each group; where
						// present, a zero-margin strip closes it.
						layout.setMargins(0, 26, 0, 0);
						bodyLayout.addView(view, layout);

						dateView = new DateViewNoClear(this);
						dateView.setMustinput("1");
						dateView.setBottomLineStatus(true);
						dateView.setLabel(formItem.label);
						dateView.setType(0); // 0代表日期,1代表时间

						// The date item's value is read as yyyy-MM-dd and also becomes applyDate,
						// the value submit sends.
						applyDate = DateUtil.parse(formItem.value, "yyyy-MM-dd");
						cal.setTime(applyDate);
						Map<String, String> dateMap = new HashMap<String, String>();
						dateMap.put("year", "" + cal.get(Calendar.YEAR));
						// Calendar.MONTH counts from 0, so March gives 2 and is shown as "3".
						dateMap.put("month", "" + (cal.get(Calendar.MONTH) + 1));
						dateMap.put("day", "" + cal.get(Calendar.DAY_OF_MONTH));
						dateMap.put("week",
								WeekUtil.getWeekName(cal.get(Calendar.DAY_OF_WEEK)));
						dateView.setDate(dateMap);
						LinearLayout.LayoutParams lineDateLP = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						dateView.setBackgroundColor(Color.parseColor("#ffffff"));
						bodyLayout.addView(dateView, lineDateLP);
						bindDatePicker();
						// Only readOnly "0" makes the view editable; any other value, including
						// null, leaves it read-only.
						if ("0".equals(formItem.readOnly)) {
							dateView.setEdit(true);
						} else {
							dateView.setEdit(false);
						}
						// submit reads this tag back to find the item's key.
						dateView.setTag(index);
					}
				} else if ("7".equals(formItem.type)) {
					// The first type "7" item is the start time and every later one is an end
					// time. With three such items, the last visible one is the end time that
					// submit uses.
					if (isFirstTime) {
						isFirstTime = false;
						if ("1".equals(formItem.visible)) {
						// 开始时间
						startTimeView = new DateViewNoClear(this);
						startTimeView.setMustinput("1");
						startTimeView.setBottomLineStatus(true);
						startTimeView.setLabel(formItem.label);
						startTimeView.setType(1); // 0代表日期,1代表时间

						// Parsed as HH:mm, and only hour and minute are passed to the view.
						startTime = DateUtil.parse(formItem.value, "HH:mm");
						cal.setTime(startTime);
						Map<String, String> dateMap = new HashMap<String, String>();

						dateMap.put("hour", "" + cal.get(Calendar.HOUR_OF_DAY));
						dateMap.put("minute", "" + cal.get(Calendar.MINUTE));
						startTimeView.setDate(dateMap);
						LinearLayout.LayoutParams lineDateLP = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						startTimeView.setBackgroundColor(Color.parseColor("#ffffff"));
						bodyLayout.addView(startTimeView, lineDateLP);
						bindStartTimePicker();
						if ("0".equals(formItem.readOnly)) {
							startTimeView.setEdit(true);
						} else {
							startTimeView.setEdit(false);
						}

						startTimeView.setTag(index);
					}
					} else {
						if ("1".equals(formItem.visible)) {
							// 结束时间
							endTimeView = new DateViewNoClear(this);
							endTimeView.setMustinput("1");
							// The end view has no bottom line, unlike the date and start views,
							// because it ends the time group.
							endTimeView.setBottomLineStatus(false);
							endTimeView.setLabel(formItem.label);
							endTimeView.setType(1); // 0代表日期,1代表时间

							endTime = DateUtil.parse(formItem.value, "HH:mm");
							cal.setTime(endTime);
							Map<String, String> dateMap = new HashMap<String, String>();

							dateMap.put("hour", "" + cal.get(Calendar.HOUR_OF_DAY));
							dateMap.put("minute", "" + cal.get(Calendar.MINUTE));
							endTimeView.setDate(dateMap);
							LinearLayout.LayoutParams lineDateLP = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);

							endTimeView.setBackgroundColor(Color.parseColor("#ffffff"));
							bodyLayout.addView(endTimeView, lineDateLP);
							bindEndTimePicker();
							if ("0".equals(formItem.readOnly)) {
								endTimeView.setEdit(true);
							} else {
								endTimeView.setEdit(false);
							}
							endTimeView.setTag(index);
							
							// Closing strip after the time group.
							view = new CustomHalfOfOneLineView(this);
							LinearLayout.LayoutParams layoutSpace = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutSpace.setMargins(0, 0, 0, 0);
							bodyLayout.addView(view, layoutSpace);
						}
					}
				} else if ("2".equals(formItem.type)) { // 多行文本
					if ("1".equals(formItem.visible)) {
					// 外出事由
					view = new CustomHalfOfOneLineView(this);
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.setMargins(0, 26, 0, 0);
					bodyLayout.addView(view, layout);

					remarkView = new MultilineTextViewH(this,null);
					// The date and time views are always marked must-input, but the remark follows
					// its item's mustInput, the same flag submit checks.
					if ("1".equals(formItem.mustInput)) {
						remarkView.setMustinput("1");
					} else {
						remarkView.setMustinput("0");
					}
					

					if (!TextUtils.isEmpty(formItem.label)) {
						remarkView.setLabel(formItem.label);
						remarkView.setHint("请填写" + formItem.label);
					}

					// A value sent by the server is shown in the field; an empty one leaves only
					// the hint.
					if (!TextUtils.isEmpty(formItem.value)) {
						remarkView.setValue(formItem.value);
					}

					LinearLayout.LayoutParams lineDateLP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					remarkView.setBackgroundColor(Color.parseColor("#ffffff"));
					bodyLayout.addView(remarkView, lineDateLP);
					// The end-time picker is rebound here only when an end-time item was built
					// earlier; otherwise endTimeView is still null at this point.
					if (null != endTimeView) {
						bindEndTimePicker();
					}
					if ("0".equals(formItem.readOnly)) {
						remarkView.setEdit(true);
					} else {
						remarkView.setEdit(false);
					}
					remarkView.setTag(index);

					remarkView.setBottomLineStatus(false);
					
					view = new CustomHalfOfOneLineView(this);
					LinearLayout.LayoutParams layoutSpace = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutSpace.setMargins(0, 0, 0, 0);
					bodyLayout.addView(view, layoutSpace);
					}
				}
			}
		}

		// The approver row is chosen by the same conditions as in submit. When nextUserId is
		// empty, none matches and no row is added, and submit then stops with its approver-error
		// toast.
		View view = null;
		// 下一步审批人
		if (!TextUtils.isEmpty(applyFlow.info.nextUserId)
				&& !"101".equals(applyFlow.info.nextUserId)) {
			view = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setMargins(0, 26, 0, 0);
			bodyLayout.addView(view, layout);
						
			// A fixed next approver is only shown by name. approverView stays null here, which
			// submit never reads in this case.
			nextStepView = new LabelViewH(this);
			nextStepView.setLabel("下一步");
			nextStepView.setBottomLineStatus(false);
			nextStepView.setContent(applyFlow.info.nextUserName);
			LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(nextStepView, lineLP);
			
			view = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams layoutSpace = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutSpace.setMargins(0, 0, 0, 0);
			bodyLayout.addView(view, layoutSpace);
		} else if (!TextUtils.isEmpty(applyFlow.info.nextUserId)
				&& "101".equals(applyFlow.info.nextUserId)
				&& (TextUtils.isEmpty(applyFlow.info.isFreeFlow) || "0"
						.equals(applyFlow.info.isFreeFlow))) {
			view = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setMargins(0, 26, 0, 0);
			bodyLayout.addView(view, layout);
						
			// The user must pick an employee here; submit stops with a toast when none is
			// selected.
			approverView = new EmployeeSelectView(this,null);
			approverView.setLabel("下一步");
			approverView.setHint("选择下一步审批人员");
			approverView.setBottomLineStatus(false);
			LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(approverView, lineLP);
			
			view = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams layoutSpace = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutSpace.setMargins(0, 0, 0, 0);
			bodyLayout.addView(view, layoutSpace);
		} else if (!TextUtils.isEmpty(applyFlow.info.nextUserId)
				&& "101".equals(applyFlow.info.nextUserId)
				&& !TextUtils.isEmpty(applyFlow.info.isFreeFlow)
				&& "1".equals(applyFlow.info.isFreeFlow)) {
			view = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setMargins(0, 26, 0, 0);
			bodyLayout.addView(view, layout);
			
			approverView = new EmployeeSelectView(this,null);
			approverView.setLabel("下一步");
			approverView.setHint("选择下一步审批人员");
						
			// endApprovalView starts at "继续" and offers both choices, listed in one string
			// separated by '#'. approverView is added beneath it, and submit requires a pick only
			// while "继续" is chosen.
			endApprovalView = new ApprovalSelectView(NewKaoQinOutApplyActy.this,NewKaoQinOutApplyActy.this,null);
			endApprovalView.setLabel("是否结束审批");
			endApprovalView.setValue("继续");
			endApprovalView.setSelectItem("继续#结束");
			LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(endApprovalView, lineLP);
			
			LinearLayout.LayoutParams lineLPNext = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lineLPNext.setMargins(0, 0, 0, 0);
			bodyLayout.addView(approverView, lineLPNext);
			approverView.setVisibility(View.VISIBLE);
			approverView.setBottomLineStatus(false);
			
			view = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams layoutSpace = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutSpace.setMargins(0, 0, 0, 0);
			bodyLayout.addView(view, layoutSpace);
		}

	}

	/**
	 * 绑定选择日期
	 */
	public void bindDatePicker() {
		// Requires dateView to exist; buildForm calls this only right after creating it.
		dateView.setOnDateTimePickerBtnOnClickListener(new DatePickerListener(
				this));
	}

	/**
	 * 绑定开始时间选择控件
	 */
	public void bindStartTimePicker() {
		// Requires startTimeView to exist; buildForm calls this only right after creating it.
		startTimeView
				.setOnDateTimePickerBtnOnClickListener(new StartTimePickerListener(
						this));
	}

	/**
	 * 绑定结束时间选择控件
	 */
	public void bindEndTimePicker() {
		// Requires endTimeView to exist; buildForm calls this only once endTimeView has been
		// created.
		endTimeView
				.setOnDateTimePickerBtnOnClickListener(new EndTimePickerListener(
						this));
	}

	@Override
	public void onClick(View view) {
		// Ids not listed here are ignored.
		switch (view.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			back();
			break;
		case R.id.btb_btn_right:
		case R.id.btb_rl_btn: // 提交
			submit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle marg0) {
		super.onCreate(marg0);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.wq_newkaoqin_out_apply);
		// Null when the screen opens a new application, which loadData and submit turn into opType
		// "1".
		applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra("attendanceApplyInfo");
		// initTitleBar must run before the form is built, because it looks up bodyLayout.
		initTitleBar();
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The retry listener is given this activity.
		noNetView.reloadButton.setOnClickListener(new RetryClickListener(this));
		// 获取数据
		loadData();
	}

	/**
	 * Created with the activity and shared by loadData and submit, so both responses arrive on the
	 * same handler.
	 */
	public Handler resultHandler = new ResultHandler2(this);
}
