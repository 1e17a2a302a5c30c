/*
 * Shows one overtime application as a form that the viewer can read, edit or act on in an approval
 * flow, and sends their decision to the server. onCreate reads the target record and the caller's
 * mode from the Intent, then calls loadDetail, which posts a form-data request on a RequestThread
 * whose result comes back through handler. buildForm turns fieldList and detailResult into rows:
 * hours, reason, a start/end date pair, an optional comment box, a next-step row or approver
 * picker, the flow history and the bottom operation buttons. submitApproval reads those same rows
 * back, using each view's tag as its index into fieldList. The date pickers, calcOverTimeHours and
 * submitApproval all share startTime, endTime and overTimeHours.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.FlowAdapter;
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.SaveApplyDataRequest;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApprovInfo;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kaoqin.util.DateUtil;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 加班申请详情
 */
public class NewKaoQinOverTimeDetailActy extends WqBaseActivity implements
		View.OnClickListener {

	/**
	 * Its right button reads 修改 or 提交 depending on opType. Its right layout stays hidden after
	 * initViews until buildForm finds operation "1" for fromType 2.
	 */
	private TitleBar titleBar;
	/**
	 * Holds the bottom operation buttons, which buildForm adds only when fromType is 1. Each build
	 * clears it.
	 */
	private LinearLayout bottomBody;
    /**
     * Container for every form row. buildForm empties it first so that a reload does not duplicate
     * rows.
     */
    private LinearLayout bodyLayout;
    ScrollView scrollView;
	/**
	 * Its retry button is wired in onCreate.
	 */
	NoNetView noNetView;
	/**
	 * Read-only row shown when the server gives a fixed next node, meaning nextNodeId is non-empty
	 * and not "101".
	 */
	private LabelViewH nextStepView;
	/**
	 * Created only when nextNodeId is "101". submitApproval reads the chosen employee from it.
	 */
	EmployeeSelectView nextApproverView;
			

	/**
	 * One of the two possible sources of data.id. When both are set, approvInfo's id is put second
	 * and overwrites this one.
	 */
	private AttendanceApplyInfo applyInfo;
	/**
	 * Form field descriptors. Row views store their index into this list as a tag. A date field at
	 * index i takes its time part from index i + 1.
	 */
	List fieldList = new ArrayList();
	/**
	 * Created once per activity instance and sent as data.token with every save request from this
	 * screen, including repeated submits.
	 */
	private String requestToken = UUID.randomUUID().toString();
	private AttendanceApprovInfo approvInfo = null;
	/**
	 * Starts as the current time. buildForm replaces it with the parsed form value and the start
	 * picker may change it; submit and calcOverTimeHours both read it.
	 */
	Date startTime = new Date();
	/**
	 * Counterpart of startTime for the end of the overtime, set from the second visible type "6"
	 * field.
	 */
	Date endTime = new Date();

	/**
	 * Row for the hours field (type "1"). Its tag points to that field in fieldList.
	 */
	LabelViewH hoursView;
	DateViewNoClear startDateView,endDateView;
	/**
	 * true until the first visible type "6" field is drawn. That field becomes the start date and
	 * every later one becomes the end date.
	 */
	private boolean firstDate = true;
	private MultilineTextViewH reasonView;
	private MultilineTextViewH commentView;
	private ListViewInScroller flowListView;
	/**
	 * Defaults to "3" and is then overwritten by the "operation" extra in onCreate. "3" labels the
	 * right button 修改, and "4" adds the approval-comment box.
	 */
	String opType = "3";
	/**
	 * Server detail used by buildForm and submitApproval through its info field. It must be set
	 * before either runs, because both dereference it without a null check.
	 */
	ExecuteInfoResponse detailResult;

	/**
	 * Comes from the "from_" extra and defaults to 0. Only 1, which adds the bottom operation
	 * buttons, and 2, which may reveal the right layout, change the UI.
	 */
	private int fromType = 0;
	private List flowList = new ArrayList();
	/**
	 * Bound to flowListView in buildForm and refilled there through clear and setData.
	 */
	private FlowAdapter flowAdapter = new FlowAdapter(this, flowList);

    /**
     * Exists only in the free-flow branch. Its value "继续" makes submitApproval demand a next
     * approver.
     */
    RadioTextView finishRadio;
	
	/**
	 * Request code 7 is the edit screen opened from onClick. The detail is reloaded only when that
	 * screen returns modify_flag true; a null result Intent is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			switch(requestCode){
				case 7:
					boolean modifyFlag = data.getBooleanExtra("modify_flag", false);
					if(modifyFlag == true){
						loadDetail();
					}
			}
		}
		  
	}
	

	/**
	 * Asks for the form with type "4" and the current opType. applyInfo's id is put first, then
	 * approvInfo's id, so approvInfo wins when both exist. The call returns at once, and the
	 * progress dialog stays up until handler processes the reply.
	 */
	public void loadDetail() {
		String token = LoginDataManager.getInstance().getToken(this);
		Map request = new HashMap();
		request.put("data.type", "4");
		request.put("data.opType", opType);
		if (applyInfo != null) {
			request.put("data.id", applyInfo.id);
		}
		if (approvInfo != null) {
			request.put("data.id", approvInfo.id);
		}

		showProgressDialog("");
		GetApplyFormDataRequest wrapper = new GetApplyFormDataRequest(
				token, request);
	    new RequestThread(handler, wrapper).start(); 
	}
	

	/**
	 * Runs checks in a fixed order: comment length, hours, reason, time range, next approver. The
	 * first failure shows a toast and returns without sending anything. An exception inside a
	 * field block is only printed, so that field is left out and the later checks still run.
	 */
	public void submitApproval(String type) {
		String token = LoginDataManager.getInstance().getToken(this);
		Map request = new HashMap();
		request.put("data.type", "4");
		request.put("data.exe_type", type);
		if (applyInfo != null) {
			request.put("data.id", applyInfo.id);
		}
		if (approvInfo != null) {
			request.put("data.id", approvInfo.id);
		}
		request.put("data.opType", opType);
		
		// commentView is null unless opType is "4", or after operation "8" removed it. In that
		// case no exe_comment key is sent at all.
		if (commentView != null) {
			String exe_comment = (String) commentView.getValue();
			if (!TextUtils.isEmpty(exe_comment)) {
				// Comments of 101 characters or more are rejected. An empty comment is sent as an
				// empty string rather than left out.
				if (exe_comment.length() > 100) {
					ToastUtil
							.show(getApplicationContext(), "审批内容不得超过100字!",
									1000);
					return;
				}
				request.put("data.exe_comment", exe_comment);
			} else {
				request.put("data.exe_comment", "");
			}
		}
		
		try{
			if (hoursView != null) {
				int indexTmp = (Integer) hoursView.getTag();
				FormItem item = (FormItem) fieldList.get(indexTmp);
				// Sends the hours only when positive. Zero, for example when nothing was computed,
				// blocks the submit only if the field is marked required ("1").
				if(overTimeHours>0){
					request.put(item.key, overTimeHours + "");
				}else{
					if ("1".equals(item.required)) {
						ToastUtil.show(getApplicationContext(), "时间选择有误，请修改!",
								1000);
						return;
					}
				}
		
			}
		}catch(Exception e){
			e.printStackTrace();
		}
				
		try{
			if (reasonView != null) {
				int indexTmp = (Integer) reasonView.getTag();
				FormItem item = (FormItem) fieldList.get(indexTmp);
				// A blank reason blocks the submit only when its FormItem has required "1".
				// Otherwise the key is left out of the request.
				if (!TextUtils.isEmpty(reasonView.getValue().toString())) {

					request.put(item.key, reasonView.getValue().toString());

				} else {
					if ("1".equals(item.required)) {
						ToastUtil.show(getApplicationContext(), "请填写" + item.label + "!",
								1000);
						return;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			// item and item1 are the date and time descriptors at the start view's index and the
			// next index. The end pair is found the same way from endDateView's tag.
			if (startDateView != null) {
				int indexTmp = (Integer) startDateView.getTag();
				FormItem item = (FormItem) fieldList.get(indexTmp);
				FormItem item1 = (FormItem) fieldList.get(indexTmp + 1);

				// The start must be strictly earlier than the end, so equal times count as
				// invalid. Example: start 09:00 and end 18:30 on the same day pass.
				if ((startTime != null && endTime != null)
						&& startTime.getTime() < endTime.getTime()) {

					// The limit is 30 days: 60 × 60 × 1000 × 24 × 30 = 2,592,000,000 ms, which is
					// 720 hours. The 60L literal keeps the product in long arithmetic, because the
					// value exceeds Integer.MAX_VALUE (2,147,483,647).
					if ((endTime.getTime() - startTime.getTime()) > 60L * 60 * 1000 * 24 * 30) {
						ToastUtil.show(getApplicationContext(), "加班时间不等超过720小时!",
								1000);
						return;
					}

					// Start date and time go out as separate keys, formatted "yyyy-MM-dd" and
					// "HH:mm", matching the form's split fields.
					request.put(item.key,
							DateUtil.format(startTime, "yyyy-MM-dd"));
					request.put(item1.key,
							DateUtil.format(startTime, "HH:mm"));
             
					if(endDateView!= null){
						request.put(item.key,
								DateUtil.format(startTime, "yyyy-MM-dd"));
						request.put(item1.key,
								DateUtil.format(startTime, "HH:mm"));
						
						if(endDateView!= null){
							indexTmp = (Integer) endDateView.getTag();
							FormItem item2 = (FormItem) fieldList.get(indexTmp);
							FormItem item3 = (FormItem) fieldList.get(indexTmp + 1);
							
	                        // End date and time use the keys of the descriptor pair found through
	                        // endDateView's tag.
	                        request.put(item2.key, DateUtil.format(endTime, "yyyy-MM-dd"));
	    			        request.put(item3.key, DateUtil.format(endTime, "HH:mm"));
						}
					}
					
				} else {
					if ("1".equals(item.required)) {
						ToastUtil.show(getApplicationContext(), "时间选择有误，请修改!",
								1000);
						return;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// nextUserId comes from one of three cases. A fixed next node sends its id directly. Node
		// "101" outside free flow needs a picked employee. Node "101" in free flow needs a picked
		// employee only when the radio says "继续". For type "3", a missing selection is allowed in
		// both picker cases.
		String nextUserId = "";
		if (!TextUtils.isEmpty(detailResult.info.nextNodeId)
				&& !"101".equals(detailResult.info.nextNodeId)) {
			nextUserId = detailResult.info.nextNodeId;
		}// 101 表示需要选择下一步审批人员
		else if (!TextUtils.isEmpty(detailResult.info.nextNodeId)
				&& "101".equals(detailResult.info.nextNodeId)) {
			// 如果不是自由流
			if (TextUtils.isEmpty(detailResult.info.isFreeFlow)
					|| "0".equals(detailResult.info.isFreeFlow)) {
				Employee result = nextApproverView.getSelectedEmployee();
				if (result == null && !"3".equals(type)) {
					ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!",
							1000);
					return;
				}
				if (result != null && !TextUtils.isEmpty(result.id)) {
					nextUserId = result.id;
				}
			} else if (!TextUtils.isEmpty(detailResult.info.isFreeFlow)
					&& "1".equals(detailResult.info.isFreeFlow)) {
				// "继续" marks the flow as continuing (is_free_flow_end "2"). Any other radio value,
				// or no radio at all, marks it as ending ("1") and needs no approver.
				if(finishRadio != null && !TextUtils.isEmpty(finishRadio.getValue()) && "继续".equals(finishRadio.getValue()) ){
					request.put("data.is_free_flow_end",  "2");
					Employee result = nextApproverView.getSelectedEmployee();
					if (result == null && !"3".equals(type)) {
						ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!",
								1000);
						return;
					}
					if (result != null && !TextUtils.isEmpty(result.id)) {
						nextUserId = result.id;
					}
				}else{
					request.put("data.is_free_flow_end",  "1");
				}
				
			}
		}

		request.put("data.is_free_flow", detailResult.info.isFreeFlow);

		// An empty next user always forces is_free_flow_end to "1", overriding any "2" set above.
		if (!TextUtils.isEmpty(nextUserId)) {
			request.put("data.nextUserId", nextUserId);
		} else {
			request.put("data.is_free_flow_end",  "1");
			request.put("data.nextUserId", "");
		}
		request.put("data.nextUserId", nextUserId);
		request.put("data.token", requestToken);

		showProgressDialog("");
		SaveApplyDataRequest wrapper = new SaveApplyDataRequest(
				token, request);
	    new RequestThread(handler, wrapper).start(); 
	}
	
	
	/**
	 * Receives the replies of both the detail request and the save request, since both
	 * RequestThreads are given this handler.
	 */
	public  Handler handler = new OverTimeDetailHandler(this);

	/**
	 * Must run after setContentView, because every view here is looked up by id. The right layout
	 * is made visible and then hidden again, so it ends hidden until buildForm decides otherwise.
	 */
	public void initViews(){
		titleBar = (TitleBar) findViewById(R.id.wnbdetail_tb);
		titleBar.titleText.setText("加班审批");
		
		if ("3".equals(opType)) {
			titleBar.rightButton.setText("修改");
		} else {
			titleBar.rightButton.setText("提交");
		}
		titleBar.rightButton.setTextColor(getResources().getColor(
				R.color.kaoqin_right_btn));
		titleBar.rightButton.setBackgroundDrawable(null);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		  titleBar.rightLayout.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightLayout.setOnClickListener(this);
		titleBar.rightIcon.setVisibility(View.GONE);
		titleBar.leftLayout.setOnClickListener(this);
		 titleBar.rightLayout.setVisibility(View.GONE);
		bodyLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_body);
		bottomBody = (LinearLayout) findViewById(R.id.wnbdetail_ll_bottom_body);
	}
	
	/**
	 * Rebuilds the whole screen from fieldList and detailResult, so it can be called again after a
	 * reload. It resets firstDate so that the start/end assignment starts over.
	 */
	public void buildForm() {

		bodyLayout.removeAllViews();
		bottomBody.removeAllViews();
		firstDate = true;
		
		Calendar cal = Calendar.getInstance();
		
		if (fieldList == null || (fieldList != null && fieldList.size() < 0)) {

		} else {
			for (int i = 0; i < fieldList.size(); i++) {

				FormItem item = (FormItem) fieldList.get(i);
				// A null entry is replaced by an empty FormItem. Its type and visible checks then
				// fail, so it draws nothing but keeps its index slot.
				if (item == null) {
					item = new FormItem();
				}

				// Field types: "1" is the hours row, "2" the reason text, and "6" a date row. Each
				// row is drawn only when visible is "1" and is wrapped in spacer views, the first
				// with a top margin of 26.
				if ("1".equals(item.type)) {
					if ("1".equals(item.visible)) {

						CustomHalfOfOneLineView label = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						labelLayoutParams.setMargins(0,
								26, 0, 0);
						bodyLayout.addView(label, labelLayoutParams);

						hoursView = new LabelViewH(this);
						if (!TextUtils.isEmpty(item.label)) {
							hoursView.setTitle(item.label);
							if (!TextUtils.isEmpty(item.value)) {
								// Seeds overTimeHours from the server value, so an unchanged form
								// submits the stored hours. A non-numeric value would throw
								// NumberFormatException here.
								overTimeHours = Float.parseFloat(item.value);
								hoursView.setContent(item.value + "  小时");
							}
						}
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						hoursView.setBackgroundColor(Color.parseColor("#ffffff"));
						bodyLayout.addView(hoursView, lp);
						
						// readOnly "0" means editable. Every other value, including null, locks
						// the row. The text colour is the same in both cases.
						if ("0".equals(item.readOnly)) {
							hoursView.setEdit(true);
							hoursView.setContentColor(Color.parseColor("#1a1a1a"));
						} else {
							hoursView.setEdit(false);
							hoursView.setContentColor(Color.parseColor("#1a1a1a"));
						}
						
						// The tag records index i, so submitApproval can fetch this field's key
						// and required flag.
						hoursView.setTag(i);
						hoursView.setBottomLineStatus(false);

						CustomHalfOfOneLineView label1 = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams labelLayoutParams1 = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						labelLayoutParams1.setMargins(0,
								0, 0, 0);
						bodyLayout.addView(label1, labelLayoutParams1);
					}
				} else if ("2".equals(item.type)) {

					if ("1".equals(item.visible)) {

						CustomHalfOfOneLineView label = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						labelLayoutParams.setMargins(0,
								26, 0, 0);
						bodyLayout.addView(label, labelLayoutParams);

						reasonView = new MultilineTextViewH(this, null);
						if ("1".equals(item.required)) {
							reasonView.setMustinput("1");
						} else {
							reasonView.setMustinput("0");
						}
						if (!TextUtils.isEmpty(item.label)) {
							reasonView.setLabel(item.label);
							reasonView.setHint("请填写"+item.label);
						}
						if (!TextUtils.isEmpty(item.value)) {
							reasonView.setValue(item.value);
						}
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						reasonView.setBackgroundColor(Color.parseColor("#ffffff"));
						bodyLayout.addView(reasonView, lp);
						
						if ("0".equals(item.readOnly)) {
							reasonView.setEdit(true);
							reasonView.setContentColor(Color.parseColor("#1a1a1a"));
						} else {
							reasonView.setEdit(false);
							reasonView.setContentColor(Color.parseColor("#1a1a1a"));
						}
						
						reasonView.setTag(i);

						reasonView.setBottomLineStatus(false);

						CustomHalfOfOneLineView label1 = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams labelLayoutParams1 = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						labelLayoutParams1.setMargins(0,
								0, 0, 0);
						bodyLayout.addView(label1, labelLayoutParams1);

					}
				} else if ("6".equals(item.type)) {

					if ("1".equals(item.visible)) {

						// The first visible type "6" field becomes the start time and the next one
						// the end time. firstDate is reset at the start of each build.
						if (firstDate) {

							CustomHalfOfOneLineView label = new CustomHalfOfOneLineView(
									this);
							LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							labelLayoutParams.setMargins(0,
									26, 0, 0);
							bodyLayout.addView(label, labelLayoutParams);

							firstDate = false;

							startDateView = new DateViewNoClear(this);
							startDateView.setBottomLineStatus(true);
							startDateView.setMustinput("1");

							// The time part comes from the next list entry, so a type "6" field
							// must be followed by its time field. If it is the last entry, get(i +
							// 1) throws.
							FormItem itemTmp = (FormItem) fieldList.get(i);
							FormItem itemTmp1 = (FormItem) fieldList
									.get(i + 1);

							if (itemTmp != null) {
								startDateView.setLabel(itemTmp.label);
								startDateView.setType(2);

								if (itemTmp1 != null) {
                                    // Joins the date and time values, for example "yyyy-MM-dd"
                                    // plus "HH:mm", and parses them as one timestamp, which
                                    // becomes the shared startTime.
                                    startTime = DateUtil.parse(itemTmp.value + " "
                                            + itemTmp1.value, "yyyy-MM-dd HH:mm");
									cal.setTime(startTime);
									Map date = new HashMap();
									date.put("year", cal.get(Calendar.YEAR) + "");
									// Calendar.MONTH counts from 0, so 1 is added. For example,
									// index 6 is shown as month 7.
									date.put("month", (cal.get(Calendar.MONTH) + 1)
											+ "");
									date.put("day", cal.get(Calendar.DAY_OF_MONTH)
											+ "");
									date.put("hour",
											 cal.get(Calendar.HOUR_OF_DAY) + "");
									date.put("minute", cal.get(Calendar.MINUTE)
											+ "");
									date.put("week",
											WeekUtil.getWeekName(cal
													.get(Calendar.DAY_OF_WEEK)));

									startDateView.setDate(date);
									// The picker listener is attached only when the time part
									// exists, so a row without it gets no picker.
									bindStartPicker();

									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT);
									startDateView.setBackgroundColor(Color.parseColor("#ffffff"));
									bodyLayout.addView(startDateView, lp);
									// The editable check uses the type "6" descriptor. When
									// locked, clicks are disabled in several ways and the extra
									// indicator is hidden.
									if ("0".equals(item.readOnly)) {
										startDateView.setEdit(true);
										startDateView.setContentColor(Color.parseColor("#1A1A1A"));
										startDateView.setMViewJbVisible(true);
									} else {
										startDateView.setEdit(false);
										startDateView.setEnabled(false);
										startDateView.setClickable(false);
										startDateView.setClickAbled(false);
										startDateView.setContentColor(Color.parseColor("#1a1a1a"));
										startDateView.setMViewJbVisible(false);
									}
									
									startDateView.setTag(i);
								}
							}

						} else {

							// Every visible type "6" after the first lands here, so with more than
							// two such fields the last one replaces endDateView and endTime.
							endDateView = new DateViewNoClear(this);
							endDateView.setMustinput("1");
							endDateView.setBottomLineStatus(false);

							FormItem itemTmp = (FormItem) fieldList.get(i);
							FormItem itemTmp1 = (FormItem) fieldList
									.get(i + 1);

							if (itemTmp != null) {
								endDateView.setLabel(itemTmp.label);
								endDateView.setType(2);

								if (itemTmp1 != null) {

									endTime = DateUtil.parse(itemTmp.value + " " + itemTmp1.value,
											"yyyy-MM-dd HH:mm");
									cal.setTime(endTime);
									Map date = new HashMap();
									date.put("year", cal.get(Calendar.YEAR) + "");
									date.put("month", (cal.get(Calendar.MONTH) + 1)
											+ "");
									date.put("day", cal.get(Calendar.DAY_OF_MONTH)
											+ "");
									date.put("hour",
											cal.get(Calendar.HOUR_OF_DAY) + "");
									date.put("minute", cal.get(Calendar.MINUTE)
											+ "");
									date.put("week",
											WeekUtil.getWeekName(cal
													.get(Calendar.DAY_OF_WEEK)));

									endDateView.setDate(date);
									bindEndPicker();

									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT);
									endDateView.setBackgroundColor(Color.parseColor("#ffffff"));
									bodyLayout.addView(endDateView, lp);
									
									if ("0".equals(item.readOnly)) {
										endDateView.setEdit(true);
										endDateView.setContentColor(Color.parseColor("#1A1A1A"));
										endDateView.setMViewJbVisible(true);
									} else {
										endDateView.setEdit(false);
										endDateView.setEnabled(false);
										endDateView.setClickable(false);
										endDateView.setClickAbled(false);
										endDateView.setContentColor(Color.parseColor("#1a1a1a"));
										endDateView.setMViewJbVisible(false);
									}
									
									endDateView.setTag(i);
								}
							}

							CustomHalfOfOneLineView label = new CustomHalfOfOneLineView(
									this);
							LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							labelLayoutParams.setMargins(0,
									0, 0, 0);
							bodyLayout.addView(label, labelLayoutParams);
						}

					}
				}

			}

		}
		
		// The approval-comment box appears only for opType "4". It may be removed again below when
		// operation "8" is offered.
		if ("4".equals(opType)) {

			CustomHalfOfOneLineView label = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			labelLayoutParams.setMargins(0,
					26, 0, 0);
			bodyLayout.addView(label, labelLayoutParams);

			commentView = new MultilineTextViewH(this, null);
			commentView.setHint("请填写审批意见");
			commentView.setBottomLineStatus(false);
			commentView.setLabel("审批意见");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(commentView, lp);

			CustomHalfOfOneLineView label1 = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams labelLayoutParams1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			labelLayoutParams1.setMargins(0,
					0, 0, 0); 
			bodyLayout.addView(label1, labelLayoutParams1);
		}

		// 显示下一步
		if (!TextUtils.isEmpty(detailResult.info.nextNodeId)
				&& !"101".equals(detailResult.info.nextNodeId)) {

			CustomHalfOfOneLineView label = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			labelLayoutParams.setMargins(0,
					26, 0, 0);
			bodyLayout.addView(label, labelLayoutParams);

			nextStepView = new LabelViewH(this);
			nextStepView.setLabel("下一步");
			nextStepView.setBottomLineStatus(false);
			nextStepView.setContent(detailResult.info.nextNodeName);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(nextStepView, lp);

			CustomHalfOfOneLineView label1 = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams labelLayoutParams1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			labelLayoutParams1.setMargins(0,
					0, 0, 0);
			bodyLayout.addView(label1, labelLayoutParams1);
		}// 101 表示需要选择下一步审批人员
		else if (!TextUtils.isEmpty(detailResult.info.nextNodeId)
				&& "101".equals(detailResult.info.nextNodeId)) {
			// 如果不是自由流
			if (TextUtils.isEmpty(detailResult.info.isFreeFlow)
					|| "0".equals(detailResult.info.isFreeFlow)) {
				{
					CustomHalfOfOneLineView label = new CustomHalfOfOneLineView(
							this);
					LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					labelLayoutParams.setMargins(0,
							26, 0, 0);
					bodyLayout.addView(label, labelLayoutParams);

					{
						nextApproverView = new EmployeeSelectView(this,
								null);
						nextApproverView.setLabel("下一步");
						nextApproverView.setHint("选择下一步审批人员");
						nextApproverView.setBottomLineStatus(false);
						
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						bodyLayout.addView(nextApproverView, lp);
					}

					CustomHalfOfOneLineView label1 = new CustomHalfOfOneLineView(
							this);
					LinearLayout.LayoutParams labelLayoutParams1 = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					labelLayoutParams1.setMargins(0,
							0, 0, 0);
					bodyLayout.addView(label1, labelLayoutParams1);
				}
			}// 如果是自由流
			else if (!TextUtils.isEmpty(detailResult.info.isFreeFlow)
					&& "1".equals(detailResult.info.isFreeFlow)) {
				{
					CustomHalfOfOneLineView label = new CustomHalfOfOneLineView(
							this);
					LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					labelLayoutParams.setMargins(0,
							26, 0, 0);
					bodyLayout.addView(label, labelLayoutParams);

					{

						nextApproverView = new EmployeeSelectView(this,
								null);
						nextApproverView.setLabel("下一步");
						nextApproverView.setHint("选择下一步审批人员");

						// Defaults to "继续" with the choices "继续#结束". With that default,
						// submitApproval requires a next approver unless the user switches the
						// radio to end.
						finishRadio = new OverTimeDetailRadioTextView(
								this, this, null);
						finishRadio.setBottomLineStatus(true);
						finishRadio.setLabel("是否结束审批");
						finishRadio.setValue("继续");
						finishRadio.setSelectItem("继续#结束");
						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						bodyLayout.addView(finishRadio, lp1);
						

						LinearLayout.LayoutParams labelLayoutParams2 = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						labelLayoutParams2.setMargins(0,
								0, 0, 0);
						
						bodyLayout.addView(nextApproverView, labelLayoutParams2);
						nextApproverView.setVisibility(View.VISIBLE);
						nextApproverView.setBottomLineStatus(false);
						
						CustomHalfOfOneLineView label1 = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams labelLayoutParams3 = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						labelLayoutParams3.setMargins(0,
								0, 0, 0);
						bodyLayout.addView(label1, labelLayoutParams3);

					}
				}
			}

		}

		// The flow history is drawn only when the server returns at least one flow entry.
		if (detailResult.info.flows != null
				&& detailResult.info.flows.size() > 0) {

			CustomHalfOfOneLineView label1 = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			labelLayoutParams.setMargins(0,
					26, 0, 0);
			bodyLayout.addView(label1, labelLayoutParams);

			// flowList is pointed at the server list, but the adapter keeps its own list from
			// construction. It is refreshed only through clear and setData below.
			flowList = detailResult.info.flows;
			List flowListTmp = detailResult.info.flows;
			{

				LabelViewH flowTitleViwe = new LabelViewH(this);
				flowTitleViwe.setLabel("流程");
				flowTitleViwe.setContent("");
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				bodyLayout.addView(flowTitleViwe, lp);
			}

			{
				flowListView = new ListViewInScroller(this);
				
				flowListView.setCacheColorHint(Color.parseColor("#00000000"));
				flowListView.setDivider(getResources().getDrawable(R.drawable.touming));
				flowListView.setSelector(getResources().getDrawable(R.drawable.touming));
				flowListView.setDividerHeight(0);
				flowListView.setBackgroundColor(Color.parseColor("#ffffff"));
				flowListView.setPadding(0,0,0, 0);

				bodyLayout.addView(flowListView);

				flowListView.setAdapter(flowAdapter);
				flowAdapter.clear();
				flowAdapter.setData(flowListTmp);

			}

		}

		// operations is a comma-separated list of codes. For fromType 2, code "1" reveals the edit
		// button. For fromType 1, codes "8", "3" and "2" add 录入, 打回 and 通过 buttons in the order
		// listed. For example, "2,3" gives 通过 and then 打回.
		if (fromType == 2 || fromType == 1) {

			String defaultOper = detailResult.info.operations;
			// 如果不为空
			if (!TextUtils.isEmpty(defaultOper)) {

				String[] operArray = defaultOper.split(",");
				if (operArray != null && operArray.length > 0) {
					for (int i = 0; i < operArray.length; i++) {

						if (fromType == 2) {

							if ("1".equals(operArray[i])) {

								titleBar.rightLayout.setVisibility(View.VISIBLE);
							}

						}

						if (fromType == 1) {

							if ("8".equals(operArray[i])) {

								
								// Setting commentView to null makes submitApproval skip the
								// comment key. The removed view no longer takes part in
								// validation.
								if(commentView != null){
									commentView.setVisibility(View.GONE);
									bodyLayout.removeView(commentView);
								}
								
								commentView = null;
								
								CustomKaoqinOperationImgTV delegateView = new OverTimeDetailFirstOperationTV(this,this);
								delegateView.setTv("录入");
								delegateView.setIvImage(R.drawable.newkaoqin_check_apply_input_selector);
								
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT, 1);
								lp.setMargins((int)getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0,(int)getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
								
								bottomBody.addView(delegateView, lp);
							}

							if ("3".equals(operArray[i])) {

								
								CustomKaoqinOperationImgTV reverseView = new OverTimeDetailThirdOperationTV(this,this);
								reverseView.setTv("打回");
								reverseView.setIvImage(R.drawable.newkaoqin_check_apply_back_selector);
								
								LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT, 1);
								lp2.setMargins((int)getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0,(int)getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
								
								bottomBody.addView(reverseView, lp2);
							}

							if ("2".equals(operArray[i])) {

								CustomKaoqinOperationImgTV approveView = new ApproveOperationView(this,this);
								approveView.setTv("通过");
								approveView.setIvImage(R.drawable.newkaoqin_check_apply_ok_selector);
								
								
								LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT, 1);
								lp1.setMargins((int)getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0,(int)getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
								
								bottomBody.addView(approveView, lp1);
							}

						}
					}
				}

			}

		}
	}

	/**
	 * With neither info extra present, back() is called and no request is made. Otherwise opType
	 * is taken from the Intent before initViews, because initViews reads it to label the right
	 * button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.wq_newkaoqin_detail_root);

		applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra(
				"attendanceApplyInfo");
		approvInfo = (AttendanceApprovInfo) getIntent().getSerializableExtra(
				"attendanceApprovInfos");
		fromType = getIntent().getIntExtra("from_", 0);

		// With both infos null, back() is called and onCreate returns before loading.
		if (applyInfo == null && approvInfo == null) {
			back();
			ToastUtil.show(getApplicationContext(), "参数有误，请重试！",
					1);
			return;
		}

		// A missing "operation" extra gives null, which matches neither "3" nor "4". The button
		// then reads 提交 and no comment box is shown.
		opType = getIntent().getStringExtra("operation");

		initViews();

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The retry listener is attached before the first load, so a failed request can be retried
		// from the no-network view.
		noNetView.retryButton.setOnClickListener(new OverTimeDetailClickListener(this));
		loadDetail();
	}

	/**
	 * The left controls close the screen. The right controls open the apply screen with applyInfo,
	 * using request code 7, which onActivityResult watches for a reload.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			back();
			break;
		
		case R.id.btb_rl_btn:
		case R.id.btb_btn_right:
			Intent intent = new Intent(this, NewKaoQinOverTimeApplyActy.class);
			intent.putExtra("attendanceApplyInfo", applyInfo);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Called from buildForm right after startDateView is created. The listener receives this
	 * activity so that it can update the shared times.
	 */
	public void bindStartPicker() {
		startDateView.setOnDateTimePickerBtnOnClickListener(new StartPickerListener(
				this));
	}

	public void bindEndPicker() {
		endDateView.setOnDateTimePickerBtnOnClickListener(new EndPickerListener(
				this));
	}

	/**
	 * Converts the gap between the shared times into hours with one decimal and stores the result
	 * in overTimeHours for submitApproval. For example, 09:00 to 11:20 is 8,400,000 ms, which is
	 * 2.333… h and formats to "2.3". An end before the start gives a negative value, which
	 * submitApproval then treats as no valid hours.
	 */
	public String calcOverTimeHours() {

		float ms = endTime.getTime() - startTime.getTime();
		float hours = ms / (1000 * 60 * 60);

		// The format uses US symbols, so the separator is always a dot and Float.parseFloat
		// reads the result.
		DecimalFormat df = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));

		String time = df.format(hours);

		overTimeHours = Float.parseFloat(time);
		return time;
	}

	/**
	 * Hours sent by submitApproval. It is set from the server value in buildForm and from
	 * calcOverTimeHours, and is sent only when greater than zero.
	 */
	private float overTimeHours = 0.0f;
}
