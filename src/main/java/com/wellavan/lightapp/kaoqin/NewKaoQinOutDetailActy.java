/*
 * Shows the detail of an out-of-office (外出) request and lets the viewer approve, return or edit
 * it. loadDetail sends a form-data request on a RequestThread, and the result comes back through
 * handler. buildFormViews turns formItems and applyDetail.info into rows in bodyLayout and
 * operation buttons in bottomBodyLayout. submitApproval reads those same view fields back into a
 * map keyed by each FormItem's fieldName and sends a save request through the same handler. Each
 * view's tag holds the index of its item in formItems. Both applyDetail and formItems must be set
 * before buildFormViews runs, and the views must be built before submitApproval runs.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.FlowAdapter;
import com.wellavan.lightapp.kaoqin.util.DateUtil;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApprovInfo;
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.SaveApplyDataRequest;
import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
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

// 外出申请 审批详情 、 审批记录详情
public class NewKaoQinOutDetailActy extends WqBaseActivity implements
		View.OnClickListener {

	private TitleBar titleBar;

	private LinearLayout bodyLayout;

	/**
	 * Generated once per activity instance. Every save from this screen sends it as data.token, so
	 * repeated submits carry the same identifier.
	 */
	private String requestId = UUID.randomUUID().toString();

	/**
	 * buildFormViews and submitApproval both read applyDetail.info without a null check, so this
	 * must be set before either of them runs.
	 */
	ExecuteInfoResponse applyDetail;// 审批的详情
	private AttendanceApplyInfo applyInfo;// 我的申请详情

	/**
	 * Each built view stores the index of its item here as its tag. submitApproval uses that index
	 * to find the fieldName it posts the value under.
	 */
	List formItems =  new ArrayList();

	ScrollView scrollView;
	NoNetView noNetView;

	/**
	 * Replaced in onCreate by the "operation" extra. The value "4" makes buildFormViews add the
	 * approval-comment field.
	 */
	String opType = "3";
	/**
	 * Read from the "from_" extra, with 0 as the default. When the value is neither 1 nor 2,
	 * buildFormViews adds no operation buttons and does not show the edit entry.
	 */
	private int fromType = 0;// 1 是从 审批 进入详情，2 是 从 我的申请 进入详情

	DateViewNoClear dateView;//选择时间
	DateViewNoClear startTimeView;//开始时间
	DateViewNoClear endTimeView;//结束时间
	private MultilineTextViewH reasonView;//理由
	private MultilineTextViewH approvalCommentView;//审批意见
	private LabelViewH nextStepView;
	EmployeeSelectView approverSelectView;// 选择下一步审批人员

	/**
	 * These start as the current time and are replaced by parsed item values when the matching
	 * date or time row is built. submitApproval formats these fields, not the text in the views.
	 */
	Date outDate = new Date();
	Date startTime= new Date();
	Date endTime= new Date();

	private List flowList =  new ArrayList();
	/**
	 * The adapter gets its rows through clearData and addData in buildFormViews.
	 */
	private FlowAdapter flowAdapter = new FlowAdapter(this, flowList);
	private ListViewInScroller flowListView;

	/**
	 * Created only in the free-flow branch of buildFormViews. Its value is either "继续" or "结束".
	 */
	RadioTextView finishChoiceView;//是否结束审批

	LinearLayout bottomBodyLayout;

	/**
	 * Receives the responses of both the load request and the save request started on
	 * RequestThread.
	 */
	public Handler handler = new OutDetailHandler(this);

	/**
	 * This flag separates the start-time item from the end-time item. It is set again at the start
	 * of each build.
	 */
	private boolean firstTime = true;//是开始时间还是结束时间

	/**
	 * When this and applyInfo are both present, its id wins in the request maps because it is put
	 * after applyInfo's id.
	 */
	private AttendanceApprovInfo approvalInfo = null;// 从 审批 进入详情的列表item

	public void loadDetail() {
		String token = LoginDataManager.getInstance().getToken(
				NewKaoQinOutDetailActy.this);
		// The map has type "2", the current opType and the record id. For example, if applyInfo.id
		// and approvalInfo.id are both set, data.id ends up as approvalInfo.id.
		final HashMap map = new HashMap();
		map.put("data.type", "2");
		map.put("data.opType", opType);
		if (applyInfo != null) {
			map.put("data.id", applyInfo.id);
		}
		if (approvalInfo != null) {
			map.put("data.id", approvalInfo.id);
		}
		// The progress dialog is shown before the thread starts, so it is already up when the
		// response reaches handler.
		showProgressDialog("");
		GetApplyFormDataRequest request = new GetApplyFormDataRequest(token,
				map);
		RequestThread requestThread = new RequestThread(handler, request);
		requestThread.start();
	}


	// 提交审批
	public void submitApproval(String exeType) {
		String token = LoginDataManager.getInstance().getToken(
				NewKaoQinOutDetailActy.this);
		final HashMap map = new HashMap();
		map.put("data.type", "2");
		map.put("data.exe_type", exeType);
		if (applyInfo != null) {
			map.put("data.id", applyInfo.id);
		}
		if (approvalInfo != null) {
			map.put("data.id", approvalInfo.id);
		}
		map.put("data.opType", opType);

		// This view exists only when opType is "4" and no "8" operation code removed it. Otherwise
		// data.exe_comment is left out entirely. A comment of 101 characters shows a toast and
		// aborts the submit, while an empty comment is sent as "".
		if (approvalCommentView != null) {// 审批意见
			String s = (String) approvalCommentView.getValue();
			if (TextUtils.isEmpty(s)) {
				map.put("data.exe_comment", "");
			} else {//审批意见不超过100字
				if (s.length() > 100) {
					ToastUtil.show(getApplicationContext(), "审批内容不得超过100字!", 1000);
					return;
				}
				map.put("data.exe_comment", s);
			}
		}

		//外出日期
		try {
			// The tag is cast back to an index into formItems. Any exception here is only printed,
			// and the date field is then simply missing from the map.
			if (dateView != null)// 选择的数据
			{
				int aint = (Integer) dateView.getTag();
				FormItem item = (FormItem) formItems.get(aint);
				if (outDate != null) {
					map.put(item.fieldName, DateUtil.format(outDate, "yyyy-MM-dd"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {// 开始、结束时间
			// Start must be strictly before end. For example, 09:00 to 09:00 is rejected and
			// nothing is sent.
			if (startTime == null || startTimeView == null || endTime == null ||endTimeView==null|| startTime.getTime() >= endTime.getTime()) {
				ToastUtil.show(getApplicationContext(), "时间填写有误，请修改!", 1000);
				return;
			}

			// The limit is 86,400,000 ms, which is 24 hours. For example, 08:00 to 18:00 is
			// 36,000,000 ms and passes.
			if(endTime.getTime()-startTime.getTime()>60*60*24*1000){//超过24小时
				ToastUtil.show(getApplicationContext(), "外出时间不等超过24小时!", 1000);
				return;
			}
			int aint = (Integer) startTimeView.getTag();
			FormItem item = (FormItem) formItems.get(aint);

			int aint2 = (Integer) endTimeView.getTag();
			FormItem item2 = (FormItem) formItems.get(aint2);
			// Both values are posted as HH:mm strings under each item's own fieldName.
			if (startTime.before(endTime)) {
				map.put(item.fieldName, DateUtil.format(startTime, "HH:mm"));
				map.put(item2.fieldName, DateUtil.format(endTime, "HH:mm"));
			} else if ("1".equals(item.required)) {
				ToastUtil.show(getApplicationContext(), "时间填写有误，请修改!", 1000);
				return;
			}
		} catch (Exception e) {// 外出时间
			e.printStackTrace();
		}
		// An empty reason blocks the submit only when its item is required and exeType is not "3".
		// When exeType is "3", an empty reason is allowed and simply not sent.
		try {
			if (reasonView != null) {
				int aint = (Integer) reasonView.getTag();
				FormItem itemR = (FormItem) formItems.get(aint);
				if (!TextUtils.isEmpty(reasonView.getValue())) {
					map.put(itemR.fieldName, reasonView.getValue().toString());
				} else {// 如果该字段必填且操作类型不为3，则提示请填写
					if ("1".equals(itemR.required) && !"3".equals(exeType)) {
						ToastUtil.show(this, "请填写" + itemR.label + "!", 1000);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The next approver is resolved with the same three nextStepType and freeFlow conditions
		// that buildFormViews uses to pick its next-step row.
		String nextUserId = "";
		// When the next step is not a person step ("101"), the nextStepType value itself is sent
		// as data.nextUserId.
		if (!TextUtils.isEmpty(applyDetail.info.nextStepType)
				&& !"101".equals(applyDetail.info.nextStepType)) {// 当下级不是审批人员 时,直接使用nextStepType的值
			nextUserId = applyDetail.info.nextStepType;
		} else if (!TextUtils.isEmpty(applyDetail.info.nextStepType)
				&& "101".equals(applyDetail.info.nextStepType)
				&& (TextUtils.isEmpty(applyDetail.info.freeFlow) || "0"
						.equals(applyDetail.info.freeFlow))) {// 如果nextStepType=101和isFreeFlow=0，可以选择审批人员
			// approverSelectView is created by buildFormViews under this same condition, so it
			// exists here. A missing employee is allowed only when exeType is "3".
			Employee employee = approverSelectView.getSelectedEmployee();
			if (employee == null && !"3".equals(exeType)) {
				ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!", 1000);
				return;
			}
			if (employee != null && !TextUtils.isEmpty(employee.id)) {
				nextUserId = employee.id;
			}
		} else if (!TextUtils.isEmpty(applyDetail.info.nextStepType)
				&& "101".equals(applyDetail.info.nextStepType)
				&& !TextUtils.isEmpty(applyDetail.info.freeFlow)
				&& "1".equals(applyDetail.info.freeFlow)) {// 如果nextStepType=101和isFreeFlow=1，可以选择是否结束审批,如果结束审批，则不需选择下一步审批人员，若继续审批，需选择下一步审批人员
			
			
			// Choosing "继续" requires an employee whatever the exeType is. Any other choice, or a
			// missing finishChoiceView, marks the free flow as ended with "1".
			if(finishChoiceView!=null&& (!TextUtils.isEmpty(finishChoiceView.getValue())&&"继续".equals(finishChoiceView.getValue()))){
				map.put("data.is_free_flow_end", "2");
				Employee employee = approverSelectView.getSelectedEmployee();
				if(employee==null){
					ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!", 1000);
					return;
				}
				if(employee!=null&&!TextUtils.isEmpty(employee.id)){
					nextUserId = employee.id;
				}
			}else{
				map.put("data.is_free_flow_end", "1");
			}
			
			
		}

		map.put("data.is_free_flow", applyDetail.info.freeFlow);
		// An empty nextUserId forces is_free_flow_end to "1", even over the "2" set above. For
		// example, choosing "继续" with an employee whose id is empty is still sent as "1" with an
		// empty nextUserId.
		if (!TextUtils.isEmpty(nextUserId)) {
			map.put("data.nextUserId", nextUserId);// 下一步审批人
		} else {
			map.put("data.is_free_flow_end", "1");
			map.put("data.nextUserId", "");
		}
		map.put("data.token", requestId);// 请求标识

		// The save goes through the same handler as loadDetail, so the handler receives responses
		// of both kinds.
		showProgressDialog("");
		SaveApplyDataRequest request = new SaveApplyDataRequest(token, map);
		RequestThread requestThread = new RequestThread(handler, request);
		requestThread.start();
	}

	public void buildFormViews() {
		// Both layouts are cleared so that a rebuild after a reload does not duplicate rows.
		// firstTime is reset so the first type "7" item is treated as the start time again.
		bodyLayout.removeAllViews();
		bottomBodyLayout.removeAllViews();
		firstTime = true;

		Calendar cal = Calendar.getInstance();
		// Items are handled in list order, and their loop index becomes each view's tag. A null
		// entry is replaced so that reading its fields does not throw.
		if (formItems != null && formItems.size() >= 0) {
			for (int aint = 0; aint < formItems.size(); aint++) {
				FormItem item = (FormItem) formItems.get(aint);
				if (item == null) {
					item = new FormItem();
				}
				// Only items whose visible value is "1" get a view. An invisible date item leaves
				// dateView unset, and submitApproval then skips the date.
				if ("6".equals(item.type)) {// "6" == 日期
					if ("1".equals(item.visible)) {
						// 日期
						CustomHalfOfOneLineView halfOfOneLineView = new CustomHalfOfOneLineView(
								NewKaoQinOutDetailActy.this);
						LinearLayout.LayoutParams halfOfOneLineViewParam = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						halfOfOneLineViewParam.setMargins(0, 26, 0, 0);
						bodyLayout.addView(halfOfOneLineView,
								halfOfOneLineViewParam);

						dateView = new DateViewNoClear(this);
						dateView.setMustinput("1");
						dateView.setBottomLineStatus(true);
						dateView.setLabel(item.label);
						dateView.setType(0);
						// The value is parsed as yyyy-MM-dd, and the view receives it split into
						// year, month, day and week strings.
						outDate = DateUtil.parse(item.value, "yyyy-MM-dd");
						cal.setTime(outDate);

						Map map = new HashMap<>();
						map.put("year", "" + cal.get(Calendar.YEAR));
						// Calendar.MONTH is zero-based, so March is read as 2 and passed to the
						// view as "3".
						map.put("month", "" + (cal.get(Calendar.MONTH) + 1));
						map.put("day", "" + cal.get(Calendar.DAY_OF_MONTH));
						map.put("week", WeekUtil.getWeek(cal.get(Calendar.DAY_OF_WEEK)));
						dateView.setDate(map);
						LinearLayout.LayoutParams jbParam0 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						dateView.setBackgroundColor(Color.parseColor("#ffffff"));

						bodyLayout.addView(dateView, jbParam0);// 日期
						// The listener is bound after dateView is assigned, because bindDatePicker
						// reads that field.
						bindDatePicker();
						// Only readOnly "0" makes the row editable. Any other value, null
						// included, locks it and hides the picker marker.
						if ("0".equals(item.readOnly)) {// 可选择
							dateView.setEdit(true);
							dateView.setContentColor(Color
									.parseColor("#1a1a1a"));
							dateView.setMViewJbVisible(true);
						} else {
							dateView.setEdit(false);
							dateView.setEnabled(false);
							dateView.setClickable(false);
							dateView.setClickAbled(false);
							dateView.setContentColor(Color
									.parseColor("#1a1a1a"));
							dateView.setMViewJbVisible(false);
						}
						dateView.setTag(aint);
					}
				} else if ("7".equals(item.type)) {// "7" == 时间
					// The first type "7" item uses up firstTime even when it is invisible. Every
					// later "7" item is then built as an end time, and each one replaces
					// endTimeView.
					if (firstTime) {
						firstTime = false;
						if ("1".equals(item.visible)) {

							startTimeView = new DateViewNoClear(this);
							startTimeView.setMustinput("1");
							startTimeView.setBottomLineStatus(true);
							startTimeView.setLabel(item.label);
							startTimeView.setType(1);
							// Only the hour and minute of the parsed value are passed to the view.
							startTime = DateUtil.parse(item.value, "HH:mm");
							cal.setTime(startTime);
							Map map = new HashMap<>();
							map.put("hour", "" + cal.get(Calendar.HOUR_OF_DAY));
							map.put("minute", "" + cal.get(Calendar.MINUTE));
							startTimeView.setDate(map);
							LinearLayout.LayoutParams jbParam1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							startTimeView.setBackgroundColor(Color
									.parseColor("#ffffff"));
							bodyLayout.addView(startTimeView, jbParam1);// 开始时间
							bindStartTimePicker();
							if ("0".equals(item.readOnly)) {// 可选择
								startTimeView.setEdit(true);
								startTimeView.setContentColor(Color
										.parseColor("#1a1a1a"));
								startTimeView.setMViewJbVisible(true);
							} else {
								startTimeView.setEdit(false);
								startTimeView.setEnabled(false);
								startTimeView.setClickable(false);
								startTimeView.setClickAbled(false);
								startTimeView.setContentColor(Color
										.parseColor("#1a1a1a"));
								startTimeView.setMViewJbVisible(false);
							}
							startTimeView.setTag(aint);
						}
					} else {
						if ("1".equals(item.visible)) {
							// 结束 时间
							endTimeView = new DateViewNoClear(this);
							endTimeView.setMustinput("1");
							// The start row keeps its bottom line, while the end row drops it and
							// is followed by a divider instead.
							endTimeView.setBottomLineStatus(false);
							endTimeView.setLabel(item.label);
							endTimeView.setType(1);
							endTime = DateUtil.parse(item.value, "HH:mm");
							cal.setTime(endTime);
							Map map = new HashMap<>();
							map.put("hour", "" + cal.get(Calendar.HOUR_OF_DAY));
							map.put("minute", "" + cal.get(Calendar.MINUTE));
							endTimeView.setDate(map);
							LinearLayout.LayoutParams jbParam1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							endTimeView.setBackgroundColor(Color
									.parseColor("#ffffff"));
							bodyLayout.addView(endTimeView, jbParam1);// 结束时间
							bindEndTimePicker();
							if ("0".equals(item.readOnly)) {// 可选择
								endTimeView.setEdit(true);
								endTimeView.setEnabled(true);
								endTimeView.setClickable(true);
								endTimeView.setClickAbled(true);
								endTimeView.setContentColor(Color
										.parseColor("#1a1a1a"));
								endTimeView.setMViewJbVisible(true);
							} else {
								endTimeView.setEdit(false);
								endTimeView.setEnabled(false);
								endTimeView.setClickable(false);
								endTimeView.setClickAbled(false);
								endTimeView.setContentColor(Color
										.parseColor("#1a1a1a"));
								endTimeView.setMViewJbVisible(false);
							}
							endTimeView.setTag(aint);

							// 两view 之间的分界线
							CustomHalfOfOneLineView halfOfOneLineView1 = new CustomHalfOfOneLineView(
									NewKaoQinOutDetailActy.this);
							LinearLayout.LayoutParams halfOfOneLineViewParam1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							halfOfOneLineViewParam1.setMargins(0, 0, 0, 0);
							bodyLayout.addView(halfOfOneLineView1,
									halfOfOneLineViewParam1);
						}
					}
				}else if ("2".equals(item.type)) {// "2" == 字符串
					if ("1".equals(item.visible)) {// 理由
						CustomHalfOfOneLineView halfOfOneLineView1 = new CustomHalfOfOneLineView(
								NewKaoQinOutDetailActy.this);
						LinearLayout.LayoutParams halfOfOneLineViewParam1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						halfOfOneLineViewParam1.setMargins(0, 26, 0, 0);
						bodyLayout.addView(halfOfOneLineView1,halfOfOneLineViewParam1);

						reasonView = new MultilineTextViewH(	this, null);// 理由
						if (!TextUtils.isEmpty(item.label)) {
							reasonView.setLabel(item.label);
							reasonView.setHint("请填写" + item.label);
						}
						if ("1".equals(item.required)) {// 必选
							reasonView.setMustinput("1");
						} else {
							reasonView.setMustinput("0");
						}
						if (!TextUtils.isEmpty(item.value)) {
							reasonView.setValue(item.value);
						}
						LinearLayout.LayoutParams jbParam1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						reasonView.setBackgroundColor(Color.parseColor("#ffffff"));
						bodyLayout.addView(reasonView, jbParam1);// 理由
						// When an end-time view already exists, its picker is bound again once the
						// reason row has been added.
						if (null != endTimeView) {
							bindEndTimePicker();
						}
						if ("0".equals(item.readOnly)) {// 可选择
							reasonView.setEdit(true);
							reasonView.setContentColor(Color.parseColor("#1a1a1a"));
						} else {
							reasonView.setEdit(false);
							reasonView.setContentColor(Color
									.parseColor("#1a1a1a"));
						}
						reasonView.setTag(aint);
						reasonView.setBottomLineStatus(false);

						// 两view 之间的分界线
						CustomHalfOfOneLineView halfOfOneLineView2 = new CustomHalfOfOneLineView(
								NewKaoQinOutDetailActy.this);
						LinearLayout.LayoutParams halfOfOneLineViewParam2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						halfOfOneLineViewParam2.setMargins(0, 0, 0, 0);
						bodyLayout.addView(halfOfOneLineView2,
								halfOfOneLineViewParam2);
					}
				}
			}
		}

		// 审批意见
		if ("4".equals(opType)) {

			CustomHalfOfOneLineView halfOfOneLineView2 = new CustomHalfOfOneLineView(
					NewKaoQinOutDetailActy.this);
			LinearLayout.LayoutParams halfOfOneLineViewParam2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			halfOfOneLineViewParam2.setMargins(0, 26, 0, 0);
			bodyLayout.addView(halfOfOneLineView2, halfOfOneLineViewParam2);

			approvalCommentView = new MultilineTextViewH(
					NewKaoQinOutDetailActy.this, null);
			approvalCommentView.setHint("请填写审批意见");
			approvalCommentView.setBottomLineStatus(false);
			approvalCommentView.setLabel("审批意见");
			LinearLayout.LayoutParams jbParam3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			jbParam3.setMargins(0, 0, 0, 0);
			bodyLayout.addView(approvalCommentView, jbParam3);
			// 两view 之间的分界线
			CustomHalfOfOneLineView halfOfOneLineView21 = new CustomHalfOfOneLineView(
					NewKaoQinOutDetailActy.this);
			LinearLayout.LayoutParams halfOfOneLineViewParam21 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			halfOfOneLineViewParam21.setMargins(0, 0, 0, 0);
			bodyLayout.addView(halfOfOneLineView21, halfOfOneLineViewParam21);
		}

		// Only one of these three next-step rows is added. If nextStepType is empty, or is "101"
		// with a freeFlow value other than empty, "0" or "1", no next-step row is shown.
		if (!TextUtils.isEmpty(applyDetail.info.nextStepType)
				&& !"101".equals(applyDetail.info.nextStepType)) {// 当下级不是审批人员时，显示下一步名称
			// 两view 之间的分界线
			CustomHalfOfOneLineView halfOfOneLineView2 = new CustomHalfOfOneLineView(
					NewKaoQinOutDetailActy.this);
			LinearLayout.LayoutParams halfOfOneLineViewParam2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			halfOfOneLineViewParam2.setMargins(0, 26, 0, 0);
			bodyLayout.addView(halfOfOneLineView2, halfOfOneLineViewParam2);

			// 当下级不是审批人员 时,
			nextStepView = new LabelViewH(NewKaoQinOutDetailActy.this);
			nextStepView.setLabel("下一步");
			nextStepView.setBottomLineStatus(false);
			nextStepView.setContent(applyDetail.info.nextStepName);

			LinearLayout.LayoutParams jbParam2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			jbParam2.setMargins(0, 0, 0, 0);
			bodyLayout.addView(nextStepView, jbParam2);

			// 两view 之间的分界线
			CustomHalfOfOneLineView halfOfOneLineView23 = new CustomHalfOfOneLineView(
					NewKaoQinOutDetailActy.this);
			LinearLayout.LayoutParams halfOfOneLineViewParam23 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			halfOfOneLineViewParam23.setMargins(0, 0, 0, 0);
			bodyLayout.addView(halfOfOneLineView23, halfOfOneLineViewParam23);
		} else if (!TextUtils.isEmpty(applyDetail.info.nextStepType)
				&& "101".equals(applyDetail.info.nextStepType)
				&& (TextUtils.isEmpty(applyDetail.info.freeFlow) || "0"
						.equals(applyDetail.info.freeFlow))) {// 如果nextStepType=101和isFreeFlow=0，可以选择审批人员
			CustomHalfOfOneLineView halfOfOneLineView1 = new CustomHalfOfOneLineView(
					NewKaoQinOutDetailActy.this);
			LinearLayout.LayoutParams halfOfOneLineViewParam1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			halfOfOneLineViewParam1.setMargins(0, 26, 0, 0);
			bodyLayout.addView(halfOfOneLineView1, halfOfOneLineViewParam1);

			// 选择下一步审批人员
			approverSelectView = new EmployeeSelectView(this, null);
			approverSelectView.setLabel("下一步");
			approverSelectView.setHint("选择下一步审批人员");
			approverSelectView.setBottomLineStatus(false);

			LinearLayout.LayoutParams jbParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			jbParam3.setMargins(0, 0, 0, 0);
			bodyLayout.addView(approverSelectView, jbParam3);

			// 两view 之间的分界线
			CustomHalfOfOneLineView halfOfOneLineView22 = new CustomHalfOfOneLineView(
					NewKaoQinOutDetailActy.this);
			LinearLayout.LayoutParams halfOfOneLineViewParam22 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			halfOfOneLineViewParam22.setMargins(0, 0, 0, 0);
			bodyLayout.addView(halfOfOneLineView22, halfOfOneLineViewParam22);
		} else if (!TextUtils.isEmpty(applyDetail.info.nextStepType)
				&& "101".equals(applyDetail.info.nextStepType)
				&& !TextUtils.isEmpty(applyDetail.info.freeFlow)
				&& "1".equals(applyDetail.info.freeFlow)) {// 如果nextStepType=101和isFreeFlow=1，可以选择是否结束审批,如果结束审批，则不需选择下一步审批人员，若继续审批，需选择下一步审批人员

			CustomHalfOfOneLineView halfOfOneLineView1 = new CustomHalfOfOneLineView(
					NewKaoQinOutDetailActy.this);
			LinearLayout.LayoutParams halfOfOneLineViewParam1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			halfOfOneLineViewParam1.setMargins(0, 26, 0, 0);
			bodyLayout.addView(halfOfOneLineView1, halfOfOneLineViewParam1);

			// 选择下一步审批人员
			approverSelectView = new EmployeeSelectView(this, null);
			approverSelectView.setLabel("下一步");
			approverSelectView.setHint("选择下一步审批人员");

			// 是否结束审批
			finishChoiceView = new OutDetailRadioTextView(this, this, null);
			finishChoiceView.setBottomLineStatus(false);
			finishChoiceView.setLabel("是否结束审批");
			// The default "继续" matches the approver picker being visible. The options are given as
			// one string joined by "#".
			finishChoiceView.setValue("继续");
			finishChoiceView.setSelectItem("继续" + "#" + "结束");

			LinearLayout.LayoutParams jbParam3 = new LinearLayout.LayoutParams( 	LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			jbParam3.setMargins(0, 0, 0, 0);
			bodyLayout.addView(finishChoiceView, jbParam3);

			LinearLayout.LayoutParams jbParam2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			jbParam2.setMargins(0, 0, 0, 0);
			bodyLayout.addView(approverSelectView, jbParam2);

			approverSelectView.setVisibility(View.VISIBLE);

			// 两view 之间的分界线
			CustomHalfOfOneLineView halfOfOneLineView22 = new CustomHalfOfOneLineView(
					NewKaoQinOutDetailActy.this);
			LinearLayout.LayoutParams halfOfOneLineViewParam22 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			halfOfOneLineViewParam22.setMargins(0, 0, 0, 0);
			bodyLayout.addView(halfOfOneLineView22, halfOfOneLineViewParam22);
		}

		// The flow list appears only when the server sent at least one flow entry.
		if (applyDetail.info.flows != null
				&& applyDetail.info.flows.size() > 0) {

			CustomHalfOfOneLineView halfOfOneLineView2 = new CustomHalfOfOneLineView(
					NewKaoQinOutDetailActy.this);
			LinearLayout.LayoutParams halfOfOneLineViewParam2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			halfOfOneLineViewParam2.setMargins(0, 26, 0, 0);
			bodyLayout.addView(halfOfOneLineView2, halfOfOneLineViewParam2);
			flowList = applyDetail.info.flows;
			final List fList =  applyDetail.info.flows;

			LabelViewH labelViewH = new LabelViewH(this);
			labelViewH.setLabel("流程");
			labelViewH.setContent("");
			LinearLayout.LayoutParams jbParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(labelViewH, jbParam);
			flowListView = new ListViewInScroller(this);
			flowListView.setCacheColorHint(Color.parseColor("#00000000"));
			flowListView
					.setDivider(getResources().getDrawable(R.drawable.touming));
			flowListView.setSelector(getResources().getDrawable(
					R.drawable.touming));
			flowListView.setDividerHeight(0);
			flowListView.setBackgroundColor(Color.parseColor("#ffffff"));
			flowListView.setPadding(0, 0, 0, 0);
			bodyLayout.addView(flowListView);
			flowListView.setAdapter(flowAdapter);
			flowAdapter.clearData();
			flowAdapter.addData(fList);
		}

		// operationCodes is a comma-separated list, and buttons are added in the order of the
		// codes. For example, "2,3" gives 通过 and then 打回. When fromType is 2, code "1" shows the
		// edit entry that initViews hid.
		if(fromType==2||fromType==1){
			String operationCodes = applyDetail.info.operationCodes;
			if (!TextUtils.isEmpty(operationCodes)) {
				String[] codes = operationCodes.split(",");
				if (codes != null && codes.length > 0) {
					for (int aint = 0; aint < codes.length; aint++) {
						if(fromType==2&&"1".equals(codes[aint])){//表示可以进入修改界面
							titleBar.rightLayout.setVisibility(View.VISIBLE);
						}

						if (fromType == 1) {// 从 审批 界面进入 详情界面时，根据操作码在底部添加操作按钮
							if ("8".equals(codes[aint])) {// 录入
								// For code "8" the comment row is removed, and the field is set to
								// null so that submitApproval sends no data.exe_comment.
								if (approvalCommentView != null) {
									approvalCommentView.setVisibility(View.GONE);
									bodyLayout.removeView(approvalCommentView);
								}
								approvalCommentView = null;

								// 按钮的设置
								CustomKaoqinOperationImgTV view = new OutDetailFirstOperationTV(this, this);
								view.setTv("录入");
								view.setIvImage(R.drawable.newkaoqin_check_apply_input_selector);
								LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
								buttonParams.setMargins( (int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0, (int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
								bottomBodyLayout.addView(view, buttonParams);
							}

							if ("3".equals(codes[aint])) {// 打回
								// 按钮的设置
								CustomKaoqinOperationImgTV view = new OutDetailThirdOperationTV(this, this);
								view.setTv("打回");
								view.setIvImage(R.drawable.newkaoqin_check_apply_back_selector);
								LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
								buttonParams.setMargins( (int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0, (int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
								bottomBodyLayout.addView(view, buttonParams);
							}

							if ("2".equals(codes[aint])) {// 通过
								// 按钮的设置
								CustomKaoqinOperationImgTV view = new OutDetailSecondOperationTV(this, this);
								view.setTv("通过");// 通过
								view.setIvImage(R.drawable.newkaoqin_check_apply_ok_selector);
								LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
								buttonParams.setMargins( (int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0, (int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
								bottomBodyLayout.addView(view, buttonParams);
							}

						}
					}
				}
			}
		}		
	}

	

	public void initViews() {
		// The edit entry is wired to this activity's onClick and then hidden. Only buildFormViews
		// shows it again, for fromType 2 with code "1".
		titleBar = (TitleBar) findViewById(R.id.wnbdetail_tb);
		titleBar.titleText.setText("外出审批");
		titleBar.rightButton.setText("修改");
		titleBar.rightButton.setTextColor(getResources().getColor(R.color.kaoqin_right_btn));
		titleBar.rightButton.setBackgroundDrawable(null);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightLayout.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightLayout.setOnClickListener(this);
		titleBar.rightImageView.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightLayout.setVisibility(View.GONE);//隐藏修改
		// Both containers must be found here before buildFormViews runs, because it clears and
		// fills them.
		bodyLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_body);
		bottomBodyLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_bottom_body);
	}

	/**
	 * 日期选择
	 */
	public void bindDatePicker() {
		dateView.setOnDateTimePickerBtnOnClickListener(new OutDetailDatePickListener(this));
	}

	/**
	 * 开始时间选择
	 */
	public void bindStartTimePicker() {
		startTimeView.setOnDateTimePickerBtnOnClickListener(new OutDetailStartTimePickListener(this));// 时间
	}

	/**
	 * 结束时间选择
	 */
	public void bindEndTimePicker() {
		endTimeView.setOnDateTimePickerBtnOnClickListener(new OutDetailEndTimePickListener(this));// 时间
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that comes back without data is ignored, even for request code 7.
		if (data == null) {
			return;
		}

		switch (requestCode) {
			// Request code 7 matches the edit screen started in onClick. The detail is reloaded
			// only when that screen returns modify_flag as true.
			case 7://修改
				boolean tag = data.getBooleanExtra("modify_flag", false);
				if (tag) {
					loadDetail();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btb_rl_btn:
			case R.id.btb_btn_right:
				// The edit screen receives the applyInfo record and is started with request code
				// 7, so its result comes back to onActivityResult.
				Intent intent = new Intent(NewKaoQinOutDetailActy.this,NewKaoQinOutApplyActy.class);
				intent.putExtra("attendanceApplyInfo", applyInfo);
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				break;
			case R.id.btb_rl_left:
			case R.id.btb_ib_left:

				back();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.initStatusBar(NewKaoQinOutDetailActy.this);
		setContentView(R.layout.wq_newkaoqin_detail_root);
		// The record arrives under one of two extra keys, depending on whether the screen was
		// opened from the applicant's list or the approver's list.
		applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra("attendanceApplyInfo");
		approvalInfo = (AttendanceApprovInfo) getIntent().getSerializableExtra("attendanceApprovInfos");
		fromType = getIntent().getIntExtra("from_", 0);
		// With neither record, back() is called and onCreate returns without a request.
		if (applyInfo == null && approvalInfo == null) {
			back();
			ToastUtil.show(getApplicationContext(), "参数有误，请重试！", 1);
			return;
		}
		// This replaces the default "3", and it becomes null when the "operation" extra is
		// missing.
		opType = getIntent().getStringExtra("operation");

		initViews();

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The no-network view gets its own click listener, separate from this activity's onClick.
		noNetView.setOnClickListener(new OutDetailClickListener(this));

		// Loading starts only after the title bar and both containers are set up, because building
		// from the response fills those views.
		loadDetail();
	}
}
