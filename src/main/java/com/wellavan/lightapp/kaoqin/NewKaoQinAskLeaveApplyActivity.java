/*
 * Builds a leave application form from server-sent form items and submits the entered values back
 * as a flat parameter map. requestApplyInfo sends the form request on a background RequestThread
 * that reports to the shared handler. buildFormItems must run only after items and workflow are
 * filled in, since it reads workflow.info without a null check. It adds one control per supported
 * item type to the container and tags each control with its index in items. submitApply reads
 * those tags back to find each item's fieldName and required flag, checks the input, then posts a
 * save request through the same handler.
 */
package com.wellavan.lightapp.kaoqin;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.net.model.ApprovalItem;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.SaveApplyDataRequest;
import com.wellavan.lightapp.kaoqin.view.CustomQingjiaDateSpiltView;
import com.wellavan.lightapp.kehu.share.model.Employee;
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
import com.wellavan.lightapp.kaoqin.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 请假申请界面，主要功能是选择请假时间，请假类型，填写请假事由，以及提交申请
 */
public class NewKaoQinAskLeaveApplyActivity extends WqBaseActivity implements View.OnClickListener {
	/**
	 * 标题栏
	 */
	TitleBar titleBar;
	/**
	 * 开始日期控件
	 */
	DateViewNoClear startDateView;
	/**
	 * 结束日期控件
	 */
	DateViewNoClear endDateView;

	/**
	 * 请假类型下拉
	 */
	private SelectView leaveTypeView;
	/**
	 * 请假事由
	 */

	private MultilineTextViewH reasonView;
	/**
	 * 审批流程控件
	 */
	/**
	 * 当此控件可见，则意味着下一步审批步骤没有选择权
	 */
	private LabelViewH nextStepView;
	/**
	 * 当此控件可见，则意味着下一步审批步骤有选择权
	 */
	EmployeeSelectView nextApproverView;
	/**
	 * Built only for a visible type "1" item whose index is "1". Its tag is that item's position
	 * in items.
	 */
	CustomQingjiaDateSpiltView dateSplitView;

	/**
	 * 最后一个自由流程控件
	 */
	RadioTextView continueApproveView;
	/**
	 * Form and approval-flow data. buildFormItems dereferences workflow.info directly. submitApply
	 * returns without doing anything while this is null.
	 */
	ExecuteInfoResponse workflow;

	/**
	 * Its refresh button is wired in onCreate to AskLeaveApplyClickListener.
	 */
	NoNetView noNetView;
	private LinearLayout container;
	/**
	 * Taken from the intent extra "attendanceApplyInfo". When non-null, both requests send opType
	 * "2" with its id; when null they send opType "1" with an empty id.
	 */
	private AttendanceApplyInfo applyInfo;

	/**
	 * Random UUID made once per activity instance and sent as data.token on every save, so
	 * repeated submits from one screen carry the same value. This is separate from the login token
	 * passed to each request.
	 */
	private String token = UUID.randomUUID().toString();
	/**
	 * Both times default to the moment the activity is created and are replaced by the parsed form
	 * values in buildFormItems. submitApply compares them.
	 */
	Date startTime = new Date();
	Date endTime = new Date();
	/**
	 * Raw FormItem list. Each control's tag is a position in this list, so the list must keep its
	 * order between buildFormItems and submitApply.
	 */
	List items = new ArrayList();
	/**
	 * Shared by buildFormItems, which preselects the option whose code equals the item value, and
	 * by submitApply, which matches the displayed name. It keeps the last index found; a later
	 * loop overwrites it only on a match.
	 */
	private int selectedIndex = -1;
	/**
	 * The first visible type "6" item becomes the start date; every later one is built as the end
	 * date. The flag is never set back to true.
	 */
	private boolean firstDateInit = true;
	public Map extraParams = new HashMap();

	/**
	 * 网络请求处理
	 */
	public Handler handler = new AskLeaveApplyHandler(this);

	/**
	 * Shows a progress dialog and starts a background request for the form definition. Data type
	 * "1" is sent on every call; the operation type depends on whether an existing application was
	 * passed in.
	 */
	public void requestApplyInfo() {
		showProgressDialog("");
		// This local login token shadows the field token: the login token authenticates the
		// request, while the UUID field is sent only with a save.
		String token = LoginDataManager.getInstance().getToken(this);
		Map m = new HashMap();
		m.put("data.type", "1");
		if (applyInfo != null) {
			m.put("data.opType", "2");
			m.put("data.id", applyInfo.id);
		} else {
			m.put("data.opType", "1");
			m.put("data.id", "");
		}
		GetApplyFormDataRequest formRequest = new GetApplyFormDataRequest(token, m);
		// The RequestThread gets the shared handler, so the form response reaches the same handler
		// that later receives save results.
		new RequestThread(handler, formRequest).start();
	}

	/**
	 * Checks the controls in a fixed order: start/end time, date split, leave type, reason. The
	 * first failing required check shows a toast and returns without sending. A failing optional
	 * field is left out of the map. Any exception inside a block is printed and that block's
	 * fields are skipped, but submission continues.
	 */
	public void submitApply() {
		if (workflow == null) {
			return;
		}
		String loginToken = LoginDataManager.getInstance().getToken(this);
		Map params = new HashMap();
		if (startDateView != null) {
			try {
				// A date item is always followed by its time item, so the tag gives the date item
				// and tag + 1 gives the time item. The date goes out as "yyyy-MM-dd" and the time
				// as "HH:mm".
				int startTimeIndex = (Integer) startDateView.getTag();
				FormItem startTimeItem = (FormItem) items.get(startTimeIndex);
				FormItem startTimeItem1 = (FormItem) items.get(startTimeIndex + 1);
				// Start must be strictly before end. Equal times fail this check, just as a
				// reversed range does.
				if (startTime != null && endTime != null && startTime.getTime() < endTime.getTime()) {
					// 365 days in milliseconds is 31,536,000,000, which is beyond int range. The L
					// suffixes keep the product in long arithmetic. A span of exactly 365 days
					// passes; 365 days and one minute fails.
					if (endTime.getTime() - startTime.getTime() <= 365L * 24L * 60L * 60L * 1000L) {
						params.put(startTimeItem.fieldName, DateUtil.format(startTime, "yyyy-MM-dd"));
						params.put(startTimeItem1.fieldName, DateUtil.format(
								startTime, "HH:mm"));

						// End fields are added only when an end date view was built; the start
						// item's check still governs the whole range.
						if (endDateView != null) {
							int endTimeIndex = (Integer) endDateView.getTag();
							FormItem endTimeItem = (FormItem) items.get(endTimeIndex);
							FormItem endTimeItem1 = (FormItem) items.get(endTimeIndex + 1);
							params.put(endTimeItem.fieldName, DateUtil.format(
									endTime, "yyyy-MM-dd"));
							params.put(endTimeItem1.fieldName, DateUtil.format(
									endTime, "HH:mm"));
						}
					} else {
						// Only the start item's required flag is consulted. When it is not "1", an
						// over-long range just leaves all date fields out.
						if ("1".equals(startTimeItem.required)) {
							ToastUtil.show(getApplicationContext(), "请假时间不得超过365天!", 1000);
							return;
						}
					}
				} else {
					if ("1".equals(startTimeItem.required)) {
						ToastUtil.show(getApplicationContext(), "时间选择有误，请修改!", 1000);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (dateSplitView != null) {
			try {
				int dateSectionIndex = (Integer) dateSplitView.getTag();
				FormItem dateSectionItem = (FormItem) items.get(dateSectionIndex);
				// The split view's date list is checked as a string. The count is sent both under
				// the item's own field name and under data.countDate.
				if (!TextUtils.isEmpty(dateSplitView.getDates().toString())) {
					params.put(dateSectionItem.fieldName, dateSplitView.getCountDate());
					params.put("data.dates", dateSplitView.getDates().toString());
					params.put("data.countDate", dateSplitView.getCountDate());
				} else {
					if ("1".equals(dateSectionItem.required)) {
						ToastUtil.show(getApplicationContext(), "时间选择有误，请修改!", 1000);
						return;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (leaveTypeView != null) {// 请假类型
			try {
				int leaveTypeIndex = (Integer) leaveTypeView.getTag();
				FormItem leaveTypeItem = (FormItem) items.get(leaveTypeIndex);
				// Compares the displayed text with each option name. If names repeat, the last
				// match wins.
				for (int i = 0; i < leaveTypeItem.options.size(); i++) {
					if (!TextUtils.isEmpty(leaveTypeView.getValue())
							&& leaveTypeView.getValue().equals(((ApprovalItem) leaveTypeItem.options.get(i)).name)) {
						selectedIndex = i;
					}
				}
				if (selectedIndex != -1) {
					// The server receives the option code, not the displayed name.
					params.put(leaveTypeItem.fieldName, ((ApprovalItem) leaveTypeItem.options.get(selectedIndex)).code);
				} else {
					if ("1".equals(leaveTypeItem.required)) {
						ToastUtil.show(getApplicationContext(), "请选择请假类型!", 1000);
						return;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (reasonView != null) {
			try {
				int reasonInutIndex = (Integer) reasonView.getTag();
				FormItem reasonInputItem = (FormItem) items.get(reasonInutIndex);
				// Reason text is sent as typed. Empty text is rejected only when the item is
				// required.
				if (!TextUtils.isEmpty(reasonView.getValue().toString())) {
					params.put(reasonInputItem.fieldName, reasonView.getValue().toString());
				} else {
					if ("1".equals(reasonInputItem.required)) {
						ToastUtil.show(getApplicationContext(), "请填写请假事由!", 1000);
						return;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// These fixed fields repeat the values used by requestApplyInfo and mark the execution
		// type as "1".
		params.put("data.type", "1");
		if (applyInfo != null) {
			params.put("data.opType", "2");
			params.put("data.id", applyInfo.id);
		} else {
			params.put("data.opType", "1");
			params.put("data.id", "");
		}
		params.put("data.exe_type", "1");
		String nextUserId = "";
		// Three cases follow. A non-empty nextNodeId other than "101" is itself sent as
		// nextUserId. "101" with isFreeFlow empty or "0" requires a chosen approver. "101" with
		// isFreeFlow "1" reads the continue/end choice. An empty nextNodeId leaves nextUserId as
		// "". These cases match the view branches at the end of buildFormItems, which is what
		// makes nextApproverView non-null here.
		if (!TextUtils.isEmpty(workflow.info.nextNodeId) && !"101".equals(workflow.info.nextNodeId)) {
			nextUserId = workflow.info.nextNodeId;
		} else if (!TextUtils.isEmpty(workflow.info.nextNodeId) && "101".equals(workflow.info.nextNodeId)
				&& (TextUtils.isEmpty(workflow.info.isFreeFlow) || "0".equals(workflow.info.isFreeFlow))) {
			Employee approver = nextApproverView.getSelectedEmployee();
			if (approver == null) {
				ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!", 1000);
				return;
			}
			nextUserId = approver.id;
		} else if (!TextUtils.isEmpty(workflow.info.nextNodeId) && "101".equals(workflow.info.nextNodeId) && !TextUtils.isEmpty(workflow.info.isFreeFlow) && "1".equals(workflow.info.isFreeFlow)) {
			// Choosing "继续" (continue) sets is_free_flow_end to "2" and requires an approver. Any
			// other value, or no radio view at all, sets it to "1" and sends an empty nextUserId.
			if (continueApproveView != null && !TextUtils.isEmpty(continueApproveView.getValue()) && "继续".equals(continueApproveView.getValue())) {
				params.put("data.is_free_flow_end", "2");
				Employee approver = nextApproverView.getSelectedEmployee();
				if (approver == null) {
					ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!", 1000);
					return;
				}
				nextUserId = approver.id;
			} else {

				params.put("data.is_free_flow_end", "1");
			}
		}
		// isFreeFlow is passed through exactly as received.
		params.put("data.is_free_flow", workflow.info.isFreeFlow);
		params.put("data.nextUserId", nextUserId);
		params.put("data.exe_comment", "");
		params.put("data.token", token);

		// The save request reports to the same handler as the form request. The handler must tell
		// the two responses apart.
		showProgressDialog("");
		SaveApplyDataRequest saveApplyDataRequest = new SaveApplyDataRequest(loginToken, params);
		new RequestThread(handler, saveApplyDataRequest).start();
	}

	/**
	 * Must run after setContentView, because it looks up the title bar and container in the
	 * inflated layout.
	 */
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.wnaa_tb);
		titleBar.titleText.setText("请假申请");

		titleBar.rightButton.setText("提交");

		titleBar.rightButton.setTextColor(getResources().getColor(R.color.kaoqin_right_btn));
		// Clearing the background leaves only the colored "提交" (submit) text visible.
		titleBar.rightButton.setBackgroundDrawable(null);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightLayout.setVisibility(View.VISIBLE);
		// Both the right button and its surrounding layout go to onClick, which sends either id to
		// submitApply.
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightLayout.setOnClickListener(this);

		titleBar.rightImage.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(this);
		// Every form control and spacer built later is appended to this layout in order.
		container = (LinearLayout) findViewById(R.id.wnaa_ll_all);
	}

	/**
	 * Walks items in order and adds a top spacer, the control and a bottom spacer for each visible
	 * supported type. Item types "6", "5", "1" and "2" are handled; other types add nothing. The
	 * next-step section is appended last, based on workflow.info.
	 */
	public void buildFormItems() {
		FormItem formItem = null;
		final Calendar calendar = Calendar.getInstance();
		if (items != null && items.size() >= 0) {
			for (int i = 0; i < items.size(); i++) {
				formItem = (FormItem) items.get(i);
				// A null entry is replaced with an empty FormItem, so no type check matches and
				// the entry adds no view.
				if (formItem == null) {
					formItem = new FormItem();
				}

				if ("6".equals(formItem.type)) {
					if ("1".equals(formItem.visible)) {
						if (firstDateInit) {
							firstDateInit = false;
							// The time item is read from i + 1, so a type "6" item must not be
							// last in the list or get throws. The time item is still visited by
							// the loop itself; it is rendered only if its own type matches a
							// branch.
							final FormItem formItemStartDate = (FormItem) items.get(i);
							final FormItem formItemStartTime = (FormItem) items.get(
									i + 1);
							if (formItemStartDate != null) {
								startDateView = new DateViewNoClear(this);
								if ("1".equals(formItem.required)) {// 表示必填
									startDateView.setMustinput("1");
								} else {
									startDateView.setMustinput("0");
								}
								startDateView.setBottomLineStatus(true);
								startDateView.setLabel(formItemStartDate.label);
								startDateView.setType(2);
								if (formItemStartTime != null) {
									// The date value and time value are joined with a space and
									// parsed together as "yyyy-MM-dd HH:mm".
									startTime = DateUtil.parse(
											formItemStartDate.value + " " + formItemStartTime.value, "yyyy-MM-dd HH:mm");
									calendar.setTime(startTime);
									// The date control takes string parts. Calendar.MONTH is
									// zero-based, hence the + 1: January, stored as 0, is sent as
									// "1".
									Map result = new HashMap();
									result.put("year", calendar.get(Calendar.YEAR) + "");
									result.put("month", (calendar.get(Calendar.MONTH) + 1) + "");
									result.put("day", calendar.get(Calendar.DAY_OF_MONTH) + "");
									result.put("hour", calendar.get(Calendar.HOUR_OF_DAY) + "");
									result.put("minute", calendar.get(Calendar.MINUTE) + "");
									result.put("week", WeekUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
									startDateView.setDate(result);
								}
							}
							CustomHalfOfOneLineView lineSpace = new CustomHalfOfOneLineView(this);
							LinearLayout.LayoutParams lineSpaceLayoutParams = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							// The 26-pixel top margin separates this group from the previous one.
							lineSpaceLayoutParams.setMargins(0, 26, 0, 0);
							container.addView(lineSpace, lineSpaceLayoutParams);

							LinearLayout.LayoutParams layoutParams_dv = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							startDateView.setBackgroundColor(Color.parseColor("#ffffff"));
							container.addView(startDateView, layoutParams_dv);
							// The picker listener is attached only after the view exists and has
							// been added.
							bindStartDatePicker();
							if ("0".equals(formItem.readOnly)) {// 可编辑
								startDateView.setEdit(true);
							} else {// 不可编辑
								startDateView.setEdit(false);
							}
							// submitApply reads this tag to find this date item and, at tag + 1,
							// its time item.
							startDateView.setTag(i);

						} else {
							final FormItem formItemEndDate = (FormItem) items.get(i);
							final FormItem formItemEndTime = (FormItem) items.get(
									i + 1);
							if (formItemEndDate != null) {
								endDateView = new DateViewNoClear(this);
								if ("1".equals(formItemEndDate.required)) {// 表示必填
									endDateView.setMustinput("1");
								} else {
									endDateView.setMustinput("0");
								}
								// The end view has no bottom line; the start view above it has
								// one. Here, unlike the start branch, the spacer comes after the
								// view, so start and end form one group.
								endDateView.setBottomLineStatus(false);
								endDateView.setLabel(formItemEndDate.label);
								endDateView.setType(2);
								if (formItemEndTime != null) {
									// The end time is parsed the same way as the start time, and
									// endTime is replaced before any later date split item reads
									// it.
									endTime = DateUtil.parse(formItemEndDate.value + " " + formItemEndTime.value,
											"yyyy-MM-dd HH:mm");
									calendar.setTime(endTime);
									Map result = new HashMap();
									result.put("year", calendar.get(Calendar.YEAR) + "");
									result.put("month", (calendar.get(Calendar.MONTH) + 1) + "");
									result.put("day", calendar.get(Calendar.DAY_OF_MONTH) + "");
									result.put("hour", calendar.get(Calendar.HOUR_OF_DAY) + "");
									result.put("minute", calendar.get(Calendar.MINUTE) + "");
									result.put("week", WeekUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
									endDateView.setDate(result);
									endDateView.setVisibility(View.VISIBLE);
								}
							}

							endDateView.setBackgroundColor(Color.parseColor("#ffffff"));
							LinearLayout.LayoutParams layoutParams_dv_end = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							container.addView(endDateView, layoutParams_dv_end);
							bindEndDatePicker();
							if ("0".equals(formItem.readOnly)) {// 可编辑
								endDateView.setEdit(true);
							} else {// 不可编辑
								endDateView.setEdit(false);
							}
							endDateView.setTag(i);
							CustomHalfOfOneLineView bottomlineSpace = new CustomHalfOfOneLineView(this);
							LinearLayout.LayoutParams bottomlineSpaceLayoutParams = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							container.addView(bottomlineSpace, bottomlineSpaceLayoutParams);
						}

					}
				} else if ("5".equals(formItem.type)) { // 下拉框
					if ("1".equals(formItem.visible)) {// 是否显示
						if (!TextUtils.isEmpty(formItem.label)) {
							leaveTypeView = new SelectView(this, null);
							if ("1".equals(formItem.required)) {
								leaveTypeView.setMustinput("1");
							}
							leaveTypeView.setBottomLineStatus(false);
							leaveTypeView.setClearable(false);
							leaveTypeView.setLabel(formItem.label);
							if (!TextUtils.isEmpty(formItem.displayValue)) {
								leaveTypeView.setValue(formItem.displayValue);
							}

							// This local buffer shadows the items field. Option names are joined
							// with "#": names A, B, C become "A#B#C".
							StringBuffer items = new StringBuffer();
							for (int k = 0; k < formItem.options.size(); k++) {
								if (!TextUtils.isEmpty(formItem.value)
										&& formItem.value.equals(((ApprovalItem) formItem.options.get(k)).code)) {
									// Preselects the option whose code equals the item's stored
									// value, for example when editing an existing application.
									selectedIndex = k;
								}
								if (k < formItem.options.size() - 1) {
									items.append(((ApprovalItem) formItem.options.get(k)).name + "#");
								} else if (k == formItem.options.size() - 1) {
									items.append(((ApprovalItem) formItem.options.get(k)).name);
								}
							}
							leaveTypeView.setSelectItem(items.toString());
							CustomHalfOfOneLineView lineSpace = new CustomHalfOfOneLineView(this);
							LinearLayout.LayoutParams lineSpaceLayoutParams = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							lineSpaceLayoutParams.setMargins(0, 26, 0, 0);
							container.addView(lineSpace, lineSpaceLayoutParams);
							LinearLayout.LayoutParams layoutParams_dv = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							container.addView(leaveTypeView, layoutParams_dv);
							leaveTypeView.setTag(i);
							CustomHalfOfOneLineView bottomlineSpace = new CustomHalfOfOneLineView(this);
							LinearLayout.LayoutParams bottomlineSpaceLayoutParams = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							container.addView(bottomlineSpace, bottomlineSpaceLayoutParams);
						}
					}
				} else if ("1".equals(formItem.type)) {// 按类型来区分,index 为0则代表是总天数，index为1，则代表是一天的时间段
					// A date split item with index "1" receives the work start and end times plus
					// startTime and endTime. These times are parsed earlier in the same loop, so
					// the date items must come before it in the list, or the split view gets the
					// default times.
					if ("1".equals(formItem.visible) && "1".equals(formItem.index)) {
						dateSplitView = new CustomQingjiaDateSpiltView(this);
						dateSplitView.setCountDate(
								workflow.info.workStartTime,
								workflow.info.workEndTime,
								startTime,
								endTime);
						dateSplitView.setLabel(formItem.label);
						dateSplitView.setTotleTimeCount(formItem.value);
						dateSplitView.setPageInit(
								formItem.initData);
						CustomHalfOfOneLineView lineSpace = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams lineSpaceLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						lineSpaceLayoutParams.setMargins(0, 26, 0, 0);
						container.addView(lineSpace, lineSpaceLayoutParams);
						LinearLayout.LayoutParams layoutParams_dv = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						container.addView(dateSplitView, layoutParams_dv);
						dateSplitView.setTag(i);
						CustomHalfOfOneLineView bottomlineSpace = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams bottomlineSpaceLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						container.addView(bottomlineSpace, bottomlineSpaceLayoutParams);
					} else if ("1".equals(formItem.visible) && "0".equals(formItem.index)) {
						LabelViewH applyInfoView = new LabelViewH(this, null);
						applyInfoView.setMustinput("1");
						applyInfoView.setBottomLineStatus(false);
						applyInfoView.setLabel(formItem.label);
						applyInfoView.setContent(formItem.value + "天");
						CustomHalfOfOneLineView lineSpace = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams lineSpaceLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						lineSpaceLayoutParams.setMargins(0, 26, 0, 0);
						container.addView(lineSpace, lineSpaceLayoutParams);
						LinearLayout.LayoutParams layoutParams_dv = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						container.addView(applyInfoView, layoutParams_dv);
						applyInfoView.setTag(i);
						CustomHalfOfOneLineView bottomlineSpace = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams bottomlineSpaceLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						container.addView(bottomlineSpace, bottomlineSpaceLayoutParams);
					}
				} else if ("2".equals(formItem.type)) {
					if ("1".equals(formItem.visible)) {
						reasonView = new MultilineTextViewH(this, null);
						if ("1".equals(formItem.required)) {
							reasonView.setMustinput("1");
						} else {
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
						CustomHalfOfOneLineView lineSpace = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams lineSpaceLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						lineSpaceLayoutParams.setMargins(0, 26, 0, 0);
						container.addView(lineSpace, lineSpaceLayoutParams);

						LinearLayout.LayoutParams layoutParams_dv = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);

						container.addView(reasonView, layoutParams_dv);

						// Only readOnly "0" makes the field editable; any other value, including
						// null, locks it.
						if ("0".equals(formItem.readOnly)) {// 可编辑
							reasonView.setEdit(true);
						} else {// 不可编辑
							reasonView.setEdit(false);
						}
						reasonView.setTag(i);
						CustomHalfOfOneLineView bottomlineSpace = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams bottomlineSpaceLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						container.addView(bottomlineSpace, bottomlineSpaceLayoutParams);
					}
				}
			}
		}
		// A fixed next node is shown as a plain label with its name; there is nothing to choose.
		if (!TextUtils.isEmpty(workflow.info.nextNodeId) && !"101".equals(workflow.info.nextNodeId)) {
			nextStepView = new LabelViewH(this);
			nextStepView.setLabel("下一步");
			nextStepView.setBottomLineStatus(false);
			nextStepView.setContent(workflow.info.nextNodeName);
			CustomHalfOfOneLineView lineSpace = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams lineSpaceLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lineSpaceLayoutParams.setMargins(0, 26, 0, 0);
			container.addView(lineSpace, lineSpaceLayoutParams);
			LinearLayout.LayoutParams layoutParams_nc = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			container.addView(nextStepView, layoutParams_nc);
			CustomHalfOfOneLineView bottomlineSpace = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams bottomlineSpaceLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			container.addView(bottomlineSpace, bottomlineSpaceLayoutParams);
		} else if (!TextUtils.isEmpty(workflow.info.nextNodeId) && "101".equals(workflow.info.nextNodeId) && (TextUtils.isEmpty(workflow.info.isFreeFlow) || "0".equals(workflow.info.isFreeFlow))) {
			nextApproverView = new EmployeeSelectView(this, null);
			nextApproverView.setLabel("下一步");
			nextApproverView.setHint("选择下一步审批人员");
			CustomHalfOfOneLineView lineSpace = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams lineSpaceLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lineSpaceLayoutParams.setMargins(
					0,
					26,
					0,
					0);
			container.addView(lineSpace, lineSpaceLayoutParams);
			nextApproverView.setBottomLineStatus(false);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			container.addView(nextApproverView, layoutParams);
			CustomHalfOfOneLineView bottomlineSpace = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams bottomlineSpaceLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			container.addView(bottomlineSpace, bottomlineSpaceLayoutParams);
		} else if (!TextUtils.isEmpty(workflow.info.nextNodeId) && "101".equals(workflow.info.nextNodeId) && !TextUtils.isEmpty(workflow.info.isFreeFlow) && "1".equals(workflow.info.isFreeFlow)) {
			nextApproverView = new EmployeeSelectView(
					this,
					null);
			nextApproverView.setLabel("下一步");
			nextApproverView.setHint("选择下一步审批人员");
			nextApproverView.setBottomLineStatus(false);
			continueApproveView = new AskLeaveContinueRadioTextView(
					this,
					this, null);
			continueApproveView.setBottomLineStatus(true);
			continueApproveView.setLabel("是否结束审批");
			continueApproveView.setValue("继续");
			continueApproveView.setSelectItem("继续#结束");
			CustomHalfOfOneLineView lineSpace = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams lineSpaceLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lineSpaceLayoutParams.setMargins(
					0,
					26,
					0,
					0);
			container.addView(lineSpace, lineSpaceLayoutParams);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			container.addView(continueApproveView, layoutParams);
			LinearLayout.LayoutParams layoutParamsApprove = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			layoutParamsApprove.setMargins(0, 0, 0, 0);
			container.addView(nextApproverView, layoutParamsApprove);
			nextApproverView.setVisibility(View.VISIBLE);

			CustomHalfOfOneLineView bottomlineSpace = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams bottomlineSpaceLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			container.addView(bottomlineSpace, bottomlineSpaceLayoutParams);
		}
	}

	/**
	 * Attaches the start-time picker listener, which is given this activity.
	 */
	public void bindStartDatePicker() {
		startDateView.setOnDateTimePickerBtnOnClickListener(new AskLeaveStartTimeListener(this));
	}

	/**
	 * Attaches the end-time picker listener; endDateView must already exist when this is called.
	 */
	public void bindEndDatePicker() {
		endDateView.setOnDateTimePickerBtnOnClickListener(new AskLeaveEndTimeListener(this));
	}

	@Override
	public void onClick(View v) {
		// The left ids return via back(); the right ids submit the form.
		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			back();
			break;
		case R.id.btb_rl_btn:
		case R.id.btb_btn_right:
			submitApply();
			break;
		default:
			break;
		}
	}

	/**
	 * The layout is set first so that initViews and the NoNetView lookup can find their views.
	 * applyInfo is read before requestApplyInfo because it decides the operation type.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with ActivityHelper before any UI setup.
		ActivityHelper.addActivity(this);
		setContentView(R.layout.wq_newkaoqin_askleave_apply);
		applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra("attendanceApplyInfo");
		initViews();
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.refreshButton.setOnClickListener(new AskLeaveApplyClickListener(this));
		requestApplyInfo();
	}

}
