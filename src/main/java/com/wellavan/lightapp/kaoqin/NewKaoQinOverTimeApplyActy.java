/*
 * Builds an overtime application screen from a form template fetched from the server, then submits
 * the filled-in values. onCreate reads an optional AttendanceApplyInfo from the intent, sets up
 * the title bar and calls loadFormData, which sends a GetApplyFormDataRequest on a RequestThread
 * bound to the shared handler. buildFormViews turns formItems into rows in bodyLayout and tags
 * each input view with its index in formItems. The submit button calls submit, which reads those
 * tags back to find each FormItem's fieldName and mustInput, checks the time range, picks the next
 * approver and sends a SaveApplyDataRequest through the same handler. startDate, endDate and
 * overtimeHours are shared by the time views, calculateHours and submit.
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
 * The activity is also the click listener for the title bar's buttons, and onClick routes each
 * click by view id.
 */
public class NewKaoQinOverTimeApplyActy extends WqBaseActivity implements android.view.View.OnClickListener {

	TitleBar titleBar;
	/**
	 * Generated once per activity instance and sent as data.token, so every submit from this
	 * screen carries the same value.
	 */
	private String submitToken = UUID.randomUUID().toString();
	DateViewNoClear startTimeView;
	DateViewNoClear endTimeView;
	private LabelViewH nextStepView;
	LabelViewH hoursView;
	EmployeeSelectView employeeSelectView;
	
	private MultilineTextViewH multilineView;
	
	private LinearLayout bodyLayout;
	ExecuteInfoResponse executeInfo;
	
	
	private AttendanceApplyInfo applyInfo;
	
	/**
	 * Both default to the current time until buildFormViews parses them from the template; submit
	 * compares them to decide whether the range is valid.
	 */
	Date startDate = new Date();
	Date endDate = new Date();
	/**
	 * Stays true until the first visible time item is built, so the first one becomes the start
	 * view and any later one becomes the end view.
	 */
	private boolean isFirstTimeView=true;
	/**
	 * Set from the template's label value or by calculateHours; submit only sends it when it is
	 * greater than zero.
	 */
	private float overtimeHours=0.0f;
	/**
	 * Raw list of FormItem objects whose positions matter: view tags store indexes into it, and a
	 * time field uses two neighbouring entries.
	 */
	List formItems = new ArrayList();
	
	/**
	 * Passed to every RequestThread started here, for both the template load and the save.
	 */
	public Handler handler = new ApplyHandler(this);
	
	/**
	 * Only created in the free-flow branch of buildFormViews, so submit null-checks it before
	 * reading its value.
	 */
	RadioTextView freeFlowEndView;
	
	
	NoNetView noNetView;
	
	/**
	 * Collects field values into a map keyed by each FormItem's fieldName, returning early with a
	 * toast when a required value is missing or invalid. On success it shows a progress dialog and
	 * starts the save request.
	 */
	public void submit() {// 保存
		String token = LoginDataManager.getInstance().getToken(this);
		Map data = new HashMap();
		try {

			// Each block sits in its own try/catch: an exception is printed and that block's
			// fields are left out of the map, but a return inside a block still stops the whole
			// submit.
			if (hoursView != null) {
				
				// The tag was set to this view's index in formItems, which gives back the FormItem
				// that supplies the field name and required flag.
				int tag = (Integer) hoursView.getTag();
				FormItem tmp = (FormItem)formItems.get(tag);
				
				// Zero or negative hours count as missing, which happens when the end time is not
				// after the start time; the field is rejected only if mustInput is "1".
				if(overtimeHours>0){
					data.put(tmp.fieldName, overtimeHours+"");
					
					
				}else {//未获得时间

					//判断是否必填
					if("1".equals(tmp.mustInput)){
						//提示必填
						ToastUtil.show(getApplicationContext(), "时间选择有误，请修改!", 1000);
						return;
					}
					
					
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (multilineView != null) {
				int tag = (Integer) multilineView.getTag();
				FormItem tmp = (FormItem)formItems.get(tag);
				if(!TextUtils.isEmpty(multilineView.getInputText().toString())){
					data.put(tmp.fieldName, multilineView.getInputText().toString());
				}else{

					//判断是否必填
					if("1".equals(tmp.mustInput)){
						//提示必填
						ToastUtil.show(getApplicationContext(), "请填写"+tmp.label+"!", 1000);
						return;
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
				if (startTimeView != null) {
						int tag = (Integer) startTimeView.getTag();
						FormItem tmp = (FormItem)formItems.get(tag);
						FormItem tmp2 = (FormItem)formItems.get(tag+1);
						// A range is sent only when the start is strictly before the end; equal
						// times fall to the invalid branch.
						if(startDate!=null&&endDate!=null&&startDate.getTime()<endDate.getTime()){//时间合法
							// The long literal keeps the product at 2,592,000,000 ms (30 days, 720
							// hours), which would not fit in an int.
							if(endDate.getTime()-startDate.getTime()>30L*24*60*60*1000){
								
								
									ToastUtil.show(getApplicationContext(), "加班时间不得超过720小时!", 1000);
								    return;
								
							}
							// The start view's tag points at its date item, and the next index
							// holds its time item, so one Date is split into "yyyy-MM-dd" and
							// "HH:mm" fields.
							data.put(tmp.fieldName, DateUtil.format(startDate, "yyyy-MM-dd"));
							data.put(tmp2.fieldName, DateUtil.format(startDate, "HH:mm"));
							// The end view uses the same date-at-tag, time-at-tag-plus-one layout
							// and is only sent together with a valid start.
							if(endTimeView!=null){
							int tag2 = (Integer) endTimeView.getTag();
							FormItem tmp3 = (FormItem)formItems.get(tag2);
							FormItem tmp4 = (FormItem)formItems.get(tag2+1);
							data.put(tmp3.fieldName, DateUtil.format(endDate, "yyyy-MM-dd"));
							data.put(tmp4.fieldName, DateUtil.format(endDate, "HH:mm"));
							}
						}else{//时间非法
							
							if("1".equals(tmp.mustInput)){
								//提示必填
								ToastUtil.show(getApplicationContext(), "时间选择有误，请重新选择!", 1000);
								return;
							}
							
							
						}
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With an AttendanceApplyInfo from the intent, opType "2" and its id are sent; otherwise
		// opType "1" is sent with an empty id. loadFormData uses the same rule.
		if(applyInfo!=null){
			data.put("data.opType", "2");
			data.put("data.id", applyInfo.id);
		}else{
			data.put("data.opType", "1");
			data.put("data.id", "");
		}
		
		data.put("data.type", "4");
		data.put("data.exe_type", "1");

		String nextUserKey = "";

		// These three branches follow the ones in buildFormViews. A fixed nextUserId other than
		// "101" is sent as is. "101" with isFreeFlow empty or "0" requires a picked employee.
		// "101" with isFreeFlow "1" depends on the continue or end choice. An empty nextUserId
		// matches none of them and sends an empty key.
		if (!TextUtils.isEmpty(executeInfo.info.nextUserId) && !"101".equals(executeInfo.info.nextUserId)) {
			nextUserKey = executeInfo.info.nextUserId;
		} else if (!TextUtils.isEmpty(executeInfo.info.nextUserId) && "101".equals(executeInfo.info.nextUserId)
				&& (TextUtils.isEmpty(executeInfo.info.isFreeFlow) || "0".equals(executeInfo.info.isFreeFlow))) {

			Employee selectValue = employeeSelectView.getSelectedEmployee();
			if (selectValue == null) {
				ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!", 1000);
				return;
			}

			nextUserKey = selectValue.id;

		} else if (!TextUtils.isEmpty(executeInfo.info.nextUserId) && "101".equals(executeInfo.info.nextUserId)
				&& !TextUtils.isEmpty(executeInfo.info.isFreeFlow) && "1".equals(executeInfo.info.isFreeFlow)) {
			// Choosing 继续 (continue) sends is_free_flow_end "2" and needs a picked approver. Any
			// other value, or no view, sends "1" and leaves nextUserKey empty.
			if (freeFlowEndView != null&&!TextUtils.isEmpty(freeFlowEndView.getValue())&&"继续".equals(freeFlowEndView.getValue())) {// 继续  ，获取下一步审批人员
				
				data.put("data.is_free_flow_end", "2");

				Employee selectValue = employeeSelectView.getSelectedEmployee();
				if (selectValue == null) {
					ToastUtil.show(getApplicationContext(), "请选择下一步审批人员!", 1000);
					return;
				}

				nextUserKey = selectValue.id;

			} else {// 结束

				data.put("data.is_free_flow_end", "1");
			}
		}

		data.put("data.is_free_flow", executeInfo.info.isFreeFlow);
		data.put("data.nextUserId", nextUserKey);// 下一步审批人用户id，没有下一个节点，传空
		data.put("data.exe_comment", "");
		
		data.put("data.token", submitToken);
		// The request runs on a RequestThread that is given the handler.
		showProgressDialog("");
		SaveApplyDataRequest request = new SaveApplyDataRequest(token, data);
		new RequestThread(handler, request).start();

	}
    
	/**
	 * Asks the server for the form template, with data.type "4" and the same opType and id rule as
	 * submit. The request runs on a RequestThread with the shared handler.
	 */
	public void loadFormData(){//获取申请模板
		
		
		showProgressDialog("");
		
		String token = LoginDataManager.getInstance().getToken(this);
		Map data = new HashMap();
		
		data.put("data.type", "4");
		
		if(applyInfo!=null){
			
			data.put("data.opType", "2");
			data.put("data.id", applyInfo.id);
		}else{
			
			data.put("data.opType", "1");
			data.put("data.id", "");
			
		}
		
		showProgressDialog("");
		GetApplyFormDataRequest request = new GetApplyFormDataRequest(token, data);
		new RequestThread(handler, request).start();
		
		
	}
	
	/**
	 * Needs setContentView to have run first, because it looks up the title bar and body layout by
	 * id. The right button and both left controls route through onClick.
	 */
	public void initTitleBar(){
		
		titleBar = (TitleBar) findViewById(R.id.wnota_tb);
		titleBar.titleView.setText("加班登记");
		titleBar.rightButton.setText("提交");
		titleBar.rightButton.setTextColor(getResources().getColor(R.color.kaoqin_right_btn));
		titleBar.rightButton.setBackgroundDrawable(null);
		titleBar.rightButton.setVisibility(View.VISIBLE);//提交按钮是否显示
		titleBar.backLayout.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.backLayout.setOnClickListener(this);
		titleBar.extraButton.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(this);
		
		// Container that buildFormViews appends every generated row to.
		bodyLayout = (LinearLayout)findViewById(R.id.wnota_ll_body);
		
		
	}

    
    /**
     * Walks formItems in order and appends a row for each visible item of type "1" (hours label),
     * "2" (multiline text) or "6" (date and time). It then adds the next-step section chosen by
     * executeInfo.info.nextUserId and isFreeFlow. Each section gets a divider with a 26 px top
     * margin before it and a zero-margin divider after it.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public void buildFormViews(){
		FormItem tmp = null;
		
		Calendar cal = Calendar.getInstance();
	
		//获取模板数据
		if(formItems!=null&&formItems.size()>=0){
			
			for (int i = 0; i < formItems.size(); i++) {

				tmp = (FormItem)formItems.get(i);
				
				
				// A null entry is replaced by an empty FormItem, whose null type matches no
				// branch, so nothing is built for it.
				if(tmp==null){
					tmp = new FormItem();
				}
				
				// Creates the hours row. Its tag lets submit find the field name that
				// overtimeHours is sent under.
				if("1".equals(tmp.type)){//label
					
					
					if("1".equals(tmp.visible)){
						CustomHalfOfOneLineView dashline1 = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams dashline1LP = new LinearLayout.LayoutParams(
			                    LinearLayout.LayoutParams.MATCH_PARENT,
			                    LinearLayout.LayoutParams.WRAP_CONTENT);
			            dashline1LP.setMargins(0, 26, 0, 0);
						bodyLayout.addView(dashline1, dashline1LP);
						hoursView = new LabelViewH(this);
						
						if(!TextUtils.isEmpty(tmp.label)){
							hoursView.setTitle(tmp.label);
							if(!TextUtils.isEmpty(tmp.value)){
								// Seeds overtimeHours from the template, so an edited record keeps
								// its stored hours until a time change recalculates them. For
								// example, "2.5" is shown as "2.5  小时".
								overtimeHours = Float.parseFloat(tmp.value);
								hoursView.setContent(tmp.value+"  小时");
							}
						}
						LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
		                        LinearLayout.LayoutParams.MATCH_PARENT,
		                        LinearLayout.LayoutParams.WRAP_CONTENT);
			            
			           
			            
			            
			            hoursView.setBackgroundColor(Color.parseColor("#ffffff"));
					
					bodyLayout.addView(hoursView, txtLp);
					
					// Only readonly "0" makes the row editable; any other value, including null,
					// makes it read-only. The same rule applies to the other rows.
					if("0".equals(tmp.readonly)){//可编辑
						
						hoursView.setEdit(true);
						
					}else{
						
						hoursView.setEdit(false);
					}
					
					hoursView.setTag(i);
					
					hoursView.setBottomLineStatus(false);
					CustomHalfOfOneLineView dashline2 = new CustomHalfOfOneLineView(this);
					LinearLayout.LayoutParams dashline2LP = new LinearLayout.LayoutParams(
		                    LinearLayout.LayoutParams.MATCH_PARENT,
		                    LinearLayout.LayoutParams.WRAP_CONTENT);
		            dashline2LP.setMargins(0, 0, 0, 0);
					bodyLayout.addView(dashline2, dashline2LP);
					
					
					
					}
					
					
				}else if("2".equals(tmp.type)){//multiline
					
					
					if("1".equals(tmp.visible)){
					
					
					CustomHalfOfOneLineView dashline1 = new CustomHalfOfOneLineView(this);
					LinearLayout.LayoutParams dashline1LP = new LinearLayout.LayoutParams(
		                    LinearLayout.LayoutParams.MATCH_PARENT,
		                    LinearLayout.LayoutParams.WRAP_CONTENT);
		            dashline1LP.setMargins(0, 26, 0, 0);
					bodyLayout.addView(dashline1, dashline1LP);
					
					
					multilineView = new MultilineTextViewH(this,null);
					
					// mustInput "1" marks the view as required; submit checks the same flag again
					// before sending.
					if("1".equals(tmp.mustInput)){//必填
						multilineView.setMustinput("1");
					}else{
						multilineView.setMustinput("0");
					}
					
					if(!TextUtils.isEmpty(tmp.label)){
					multilineView.setLabel(tmp.label);
					multilineView.setHint("请填写"+tmp.label);
					}
					
					if(!TextUtils.isEmpty(tmp.value)){
					multilineView.setValue(tmp.value);
					}
					
					LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
		                        LinearLayout.LayoutParams.MATCH_PARENT,
		                        LinearLayout.LayoutParams.WRAP_CONTENT);
			            
			           
			            
			            
			            multilineView.setBackgroundColor(Color.parseColor("#ffffff"));
					bodyLayout.addView(multilineView, txtLp);
					if("0".equals(tmp.readonly)){//可编辑
						multilineView.setEdit(true);
					}else{
						multilineView.setEdit(false);
					}
					multilineView.setTag(i);
					multilineView.setBottomLineStatus(false);
					CustomHalfOfOneLineView dashline2 = new CustomHalfOfOneLineView(this);
					LinearLayout.LayoutParams dashline2LP = new LinearLayout.LayoutParams(
		                    LinearLayout.LayoutParams.MATCH_PARENT,
		                    LinearLayout.LayoutParams.WRAP_CONTENT);
		            dashline2LP.setMargins(0, 0, 0, 0);
					bodyLayout.addView(dashline2, dashline2LP);
					
					}
				}else if("6".equals(tmp.type)){//time
                    if("1".equals(tmp.visible)){
					
					// The first visible time item becomes the start picker and sets the flag
					// false; every later visible one builds and replaces endTimeView.
					if(isFirstTimeView){
						
						CustomHalfOfOneLineView dashline1 = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams dashline1LP = new LinearLayout.LayoutParams(
			                    LinearLayout.LayoutParams.MATCH_PARENT,
			                    LinearLayout.LayoutParams.WRAP_CONTENT);
			            dashline1LP.setMargins(0, 26, 0, 0);
						bodyLayout.addView(dashline1, dashline1LP);
						
						isFirstTimeView = false;
						startTimeView = new DateViewNoClear(this);
						startTimeView.setBottomLineStatus(true);
						startTimeView.setMustinput("1");
						
						// The item at i holds the date and the item at i+1 holds the time; their
						// values are joined as "yyyy-MM-dd HH:mm" to rebuild one Date.
						FormItem tmp1 = (FormItem)formItems.get(i);
						
						FormItem tmp2 = (FormItem)formItems.get(i+1);
						if(tmp1!=null){
							startTimeView.setLabel(tmp1.label);//时间日期选择框标题
							startTimeView.setType(2);//年月日时分样式
							if(tmp2!=null){
							startDate = DateUtil.parse(tmp1.value+" "+tmp2.value, "yyyy-MM-dd HH:mm");
							cal.setTime(startDate);
							Map dateParts = new HashMap();
							dateParts.put("year", cal.get(Calendar.YEAR)+"");
							// Calendar.MONTH counts from zero, so March comes back as 2 and is
							// stored as "3".
							dateParts.put("month", (cal.get(Calendar.MONTH)+1)+"");
							dateParts.put("day", cal.get(Calendar.DAY_OF_MONTH)+"");
							dateParts.put("hour", cal.get(Calendar.HOUR_OF_DAY)+"");
							dateParts.put("minute", cal.get(Calendar.MINUTE)+"");
							dateParts.put("week", WeekUtil.getWeekName(cal.get(Calendar.DAY_OF_WEEK)));
							
							startTimeView.setDate(dateParts);
							// Attached only after startTimeView exists, because
							// initStartTimeListener calls a method on it.
							initStartTimeListener();
							
						
					
							LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
					                        LinearLayout.LayoutParams.MATCH_PARENT,
					                        LinearLayout.LayoutParams.WRAP_CONTENT);
						            
						           
						            
						            
						    startTimeView.setBackgroundColor(Color.parseColor("#ffffff"));
						    bodyLayout.addView(startTimeView, txtLp);
						    if("0".equals(tmp1.readonly)){//可编辑
								startTimeView.setEdit(true);
							}else{
								startTimeView.setEdit(false);
							}
						    startTimeView.setTag(i);
							}
						}
						
					
						
					}else{
						
						// The end picker is built like the start picker but without a bottom line.
						// Its divider below is added even when the items are null.
						endTimeView = new DateViewNoClear(this);
						endTimeView.setMustinput("1");
						endTimeView.setBottomLineStatus(false);
						FormItem tmp1 = (FormItem)formItems.get(i);
                       FormItem tmp2 = (FormItem)formItems.get(i+1);
						if(tmp1!=null){
							endTimeView.setLabel(tmp1.label);//时间日期选择框标题
							endTimeView.setType(2);//年月日时分样式
							if(tmp2!=null){
							endDate = DateUtil.parse(tmp1.value+" "+tmp2.value, "yyyy-MM-dd HH:mm");
							
							cal.setTime(endDate);
							Map dateParts = new HashMap();
							dateParts.put("year", cal.get(Calendar.YEAR)+"");
							dateParts.put("month", (cal.get(Calendar.MONTH)+1)+"");
							dateParts.put("day", cal.get(Calendar.DAY_OF_MONTH)+"");
							dateParts.put("hour", cal.get(Calendar.HOUR_OF_DAY)+"");
							dateParts.put("minute", cal.get(Calendar.MINUTE)+"");
							dateParts.put("week", WeekUtil.getWeekName(cal.get(Calendar.DAY_OF_WEEK)));
							
							endTimeView.setDate(dateParts);
							initEndTimeListener();
							
						   
						   LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
			                        LinearLayout.LayoutParams.MATCH_PARENT,
			                        LinearLayout.LayoutParams.WRAP_CONTENT);
				            
				           
				            
				            
				            endTimeView.setBackgroundColor(Color.parseColor("#ffffff"));
				           bodyLayout.addView(endTimeView, txtLp);
				           if("0".equals(tmp1.readonly)){//可编辑
								endTimeView.setEdit(true);
							}else{
								endTimeView.setEdit(false);
							}
				            endTimeView.setTag(i);
						}
						}
						
						CustomHalfOfOneLineView dashline1 = new CustomHalfOfOneLineView(this);
						LinearLayout.LayoutParams dashline1LP = new LinearLayout.LayoutParams(
			                    LinearLayout.LayoutParams.MATCH_PARENT,
			                    LinearLayout.LayoutParams.WRAP_CONTENT);
			            dashline1LP.setMargins(0, 0, 0, 0);
						bodyLayout.addView(dashline1, dashline1LP);
						
					}
					
                    }
				}
			}
		}
		
		
		
		// A nextUserId other than "101" is shown as a read-only "下一步" row with nextUserName, so
		// there is nothing to pick.
		if(!TextUtils.isEmpty(executeInfo.info.nextUserId)&&!"101".equals(executeInfo.info.nextUserId)){
			
			CustomHalfOfOneLineView dashline1 = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams dashline1LP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dashline1LP.setMargins(0, 26, 0, 0);
			bodyLayout.addView(dashline1, dashline1LP);
			
			nextStepView = new LabelViewH(this);
			nextStepView.setLabel("下一步");
			nextStepView.setBottomLineStatus(false);
            nextStepView.setContent(executeInfo.info.nextUserName);
			
			
			LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
		bodyLayout.addView(nextStepView, txtLp);
		
		
			CustomHalfOfOneLineView dashline2 = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams dashline2LP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dashline2LP.setMargins(0, 0, 0, 0);
			bodyLayout.addView(dashline2, dashline2LP);
			
		}else if(!TextUtils.isEmpty(executeInfo.info.nextUserId)&&"101".equals(executeInfo.info.nextUserId)&&(TextUtils.isEmpty(executeInfo.info.isFreeFlow)||"0".equals(executeInfo.info.isFreeFlow))){
			
			CustomHalfOfOneLineView dashline1 = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams dashline1LP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dashline1LP.setMargins(0, 26, 0, 0);
			bodyLayout.addView(dashline1, dashline1LP);
			
			employeeSelectView = new EmployeeSelectView(this,null);
			employeeSelectView.setLabel("下一步");
			employeeSelectView.setHint("选择下一步审批人员");
			
            LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(employeeSelectView, txtLp);
            employeeSelectView.setBottomLineStatus(false);
            
			CustomHalfOfOneLineView dashline2 = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams dashline2LP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dashline2LP.setMargins(0, 0, 0, 0);
			bodyLayout.addView(dashline2, dashline2LP);
			
		}else if(!TextUtils.isEmpty(executeInfo.info.nextUserId)&&"101".equals(executeInfo.info.nextUserId)&&!TextUtils.isEmpty(executeInfo.info.isFreeFlow)&&"1".equals(executeInfo.info.isFreeFlow)){
			
			CustomHalfOfOneLineView dashline1 = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams dashline1LP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dashline1LP.setMargins(0, 26, 0, 0);
			bodyLayout.addView(dashline1, dashline1LP);
			
			employeeSelectView = new EmployeeSelectView(this,null);
			employeeSelectView.setLabel("下一步");
			employeeSelectView.setHint("选择下一步审批人员");
			
			
			
			
			// Defaults to 继续 (continue), so submit needs a picked approver unless the user
			// switches to 结束 (end).
			freeFlowEndView = new FreeFlowEndSelectView2(this, this, null);
			freeFlowEndView.setBottomLineStatus(false);
			freeFlowEndView.setLabel("是否结束审批");
			freeFlowEndView.setValue("继续");
			freeFlowEndView.setSelectItem("继续#结束");
			LinearLayout.LayoutParams txtLp2 = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    LinearLayout.LayoutParams.WRAP_CONTENT);
			txtLp2.setMargins(0, 26, 0, 0);
	        bodyLayout.addView(freeFlowEndView, txtLp2);
			
			
			
            LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            txtLp.setMargins(0, 0, 0, 0);
            bodyLayout.addView(employeeSelectView, txtLp);
            employeeSelectView.setVisibility(View.VISIBLE);
            employeeSelectView.setBottomLineStatus(false);
            
			CustomHalfOfOneLineView dashline2 = new CustomHalfOfOneLineView(this);
			LinearLayout.LayoutParams dashline2LP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dashline2LP.setMargins(0, 0, 0, 0);
			bodyLayout.addView(dashline2, dashline2LP);
			
		}
		
		
		
		
		
	}
	
	
	
	
	/**
	 * Must run after buildFormViews has created startTimeView. It registers a
	 * StartTimeChangeListener built with this activity.
	 */
	public void initStartTimeListener(){
		startTimeView.setOnDateTimePickerBtnOnClickListener(new StartTimeChangeListener(this));
	}

	/**
	 * Must run after endTimeView exists. It registers an EndTimeChangeListener built with this
	 * activity.
	 */
	public void initEndTimeListener(){
		endTimeView.setOnDateTimePickerBtnOnClickListener(new EndTimeChangeListener(this));
	}
	
	/**
	 * Converts the gap between startDate and endDate from milliseconds to hours with two decimals.
	 * For example, 09:00 to 11:30 is 9,000,000 ms, divided by 3,600,000 gives 2.5, which returns
	 * "2.50". An end before the start gives a negative result.
	 */
	public String calculateHours(){
		
		//取差值
		float minute = endDate.getTime()-startDate.getTime();
		
		float diff = minute/(60*60*1000.0f);
		
		// US symbols force '.' as the decimal separator, so Float.parseFloat below can read the
		// string in any device locale.
		DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
		String NewString = df.format(diff);
		// Parsing the formatted text back stores the rounded value, so the hours that submit sends
		// match the two-decimal display.
		overtimeHours = Float.parseFloat(NewString);
		    
		return NewString;
	}
	
	@Override
	public void onClick(View v) {
		// The right-button ids submit the form, and the left-side ids go back.
		switch (v.getId()) {
		case R.id.btb_rl_btn:
		case R.id.btb_btn_right:

			submit();

			break;
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:

			back();

			break;
		
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout must be set before initTitleBar and the NoNetView lookup use findViewById.
		// applyInfo must be read before loadFormData, because it decides opType and id.
		super.onCreate(savedInstanceState);
		
		ActivityHelper.addActivity(this);
		
		setContentView(R.layout.wq_newkaoqin_overtime_apply);
		applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra("attendanceApplyInfo");
		initTitleBar();
		
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		// The retry button gets a NoNetRetryListener3 built with this activity.
		noNetView.retryButton.setOnClickListener(new NoNetRetryListener3(this));
        
        loadFormData();
	}

}
