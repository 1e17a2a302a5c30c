/*
 * Shows the details of one leave application. onCreate reads the application or approval record
 * and the source type from the Intent, then builds the title bar and withdraw dialog in initView.
 * loadApplyDetail sends the form-data request on a RequestThread that reports back through
 * detailHandler. renderDetail rebuilds the body from approvalList and detailResult: a row for each
 * visible form item, a next-step row, the flow list and, when allowed, the withdraw button. The
 * edit button opens the apply screen with request code 7, and onActivityResult reloads the details
 * when that screen reports a change.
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
import android.widget.Toast;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.FlowAdapter;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApprovInfo;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 请假申请详情
 */
public class NewKaoQinAskLeaveApplyDetailActy extends WqBaseActivity implements View.OnClickListener {

	/**
	 * Holds the back, edit and withdraw buttons that initView wires to onClick.
	 */
	private TitleBar titleBar;
	
	/**
	 * Cleared and refilled on every renderDetail, so a reload replaces the rows instead of
	 * appending to them.
	 */
	private LinearLayout bodyLayout;
	private ListViewInScroller flowListView;
	
	ScrollView scrollView;
	NoNetView noNetView;
	
	/**
	 * renderDetail reads detail.nextNodeId, detail.nextNodeName, detail.flowList and
	 * detail.operations from this response, so it must be set before renderDetail runs.
	 */
	ExecuteInfoResponse detailResult;
	private LabelViewH flowLabel;
	private List flowList = new ArrayList();
	/**
	 * The adapter is built with the initial empty list; renderDetail fills it through clearItems
	 * and addItems, not by reassigning flowList.
	 */
	private FlowAdapter flowAdapter = new FlowAdapter(this, flowList);
	
	/**
	 * Form items in display order; renderDetail casts each entry to FormItem and decides how to
	 * show it from its type and visible fields.
	 */
	List approvalList = new ArrayList();
	
	/**
	 * Set to false after the first visible time-range pair and never reset in this class, so later
	 * renders take the other branch, which builds the same row.
	 */
	private boolean firstPairShown = true;
	
	View leftView;
	
	/**
	 * Only one of applyInfo and approveInfo is expected; onCreate closes the screen when both are
	 * null.
	 */
	AttendanceApplyInfo applyInfo = null;
	private AttendanceApprovInfo approveInfo = null;
	/**
	 * Sent as data.opType. onCreate replaces this default with the Intent's "operation" extra.
	 */
	private String operation = "3";
	/**
	 * 来自申请/审批
	 */
	private int fromType = 0;
	
	ConfirmDialog cancelDialog ;
	
	/**
	 * Passed to every RequestThread that loadApplyDetail starts, so the request result comes back
	 * through it.
	 */
	public Handler detailHandler = new AskLeaveApplyDetailHandler(this);
	
	/**
	 * Must run after setContentView, because every view is found by id here.
	 */
	public void initView(){
		
		
		titleBar = (TitleBar) findViewById(R.id.wnbdetail_tb);
		titleBar.titleText.setText("请假详情");  // 请假
		
		// The text "修改" edit button is visible from the start. rightButtonLayout and the withdraw
		// views are hidden.
		titleBar.rightButton.setText("修改");  // 编辑按钮
		titleBar.leftLayout.setOnClickListener(this);// 返回
		titleBar.rightButton.setTextColor(getResources().getColor(R.color.kaoqin_right_btn));
		titleBar.rightButton.setBackgroundDrawable(null);
		
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);
		
		titleBar.rightButtonLayout.setOnClickListener(this);
		titleBar.rightButtonLayout.setVisibility(View.GONE);
		// The withdraw views stay hidden until renderDetail finds operation "1" and fromType is 2.
		titleBar.secondRightLayout.setVisibility(View.GONE);
		titleBar.secondRightView.setVisibility(View.GONE);

		titleBar.clearImageButton.setOnClickListener(this);// 清空按钮
		titleBar.clearImageButton.setImageResource(R.drawable.title_right_clear_selector);
		titleBar.secondRightLayout.setVisibility(View.GONE);
		
		titleBar.rightImageButton.setOnClickListener(this);
		titleBar.rightImageButton.setBackgroundResource(R.drawable.kaoqin_title_edit);
		titleBar.rightButtonLayout.setVisibility(View.GONE);
		bodyLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_body);
		scrollView = (ScrollView) findViewById(R.id.scr_view);
		leftView = (View) findViewById(R.id.wnbdetail_view_left);
		
		// Built once here; the withdraw click in onClick only shows it.
		cancelDialog = new ConfirmDialog(this, "", "撤回后该申请即被删除，审批人将无法看到", ConfirmDialog.MODE_DUAL, new AskLeaveDetailDialogListener(this));
		
	}
	
	/**
	 * Builds the request parameters and runs the request off the main thread. Example: a screen
	 * opened from an approval with applyId "A" sends data.id = "A".
	 */
	public void loadApplyDetail() {
		String token = LoginDataManager.getInstance()
				.getToken(this);
		HashMap params = new HashMap();
		params.put("data.type", "1");
		params.put("data.opType", operation);
		
		if(applyInfo != null) {
			params.put("data.id", applyInfo.id);
		}
		// When both records are present, this put replaces the id taken from applyInfo, so the
		// approval's applyId wins.
		if(approveInfo != null) {
			params.put("data.id", approveInfo.applyId);			
		}
		
		showLoading("");
		GetApplyFormDataRequest getFormRequest = new GetApplyFormDataRequest(token, params);
		// Each call starts a new thread, so every reload after an edit sends a new request.
		RequestThread getFormThread = new RequestThread(detailHandler, getFormRequest);
		getFormThread.start();
		
	}
	/**
	 * 获取到详情后重新绘制界面body部分
	 * 动态添加，初始化控件，并赋值
	 */
	public void renderDetail(){
		
		// Removes the previous rows before the new response is drawn.
		bodyLayout.removeAllViews();
		
		if(approvalList == null || approvalList.size() < 0){
			
		}else{
			
			// Type "6" makes a start/end time row, "5" shows displayText, "1" shows value in days,
			// and "2" shows multi-line value. Items of other types get no row.
			for(int i=0; i<approvalList.size();i++){
				
				FormItem item = (FormItem)approvalList.get(i);
				// A null entry becomes a new FormItem, so the type checks below never dereference
				// null.
				if(item == null) {
					item = new FormItem();
				}
					
					if("6".equals(item.type)){//时间段
						
						 if("1".equals(item.visible)) {
							 // 开始时间和结束时间
							 if(firstPairShown){
									firstPairShown = false;
							
									// The first visible type "6" item is taken as the start and
									// the next list entry as the end, which is then skipped, so a
									// "6" item must always be followed by its partner; if it is the
									// last entry, get(++i) throws IndexOutOfBoundsException.
									FormItem itemStartTime = (FormItem)approvalList.get(i);
									FormItem itemEndTime = (FormItem)approvalList.get(++i);
									
									if(itemStartTime == null || itemEndTime == null){
										continue;
									} 
			
									// Start value "A" and end value "B" give "A B"; only the start
									// item's name is used as the title.
									String timeStr = itemStartTime.value + " " + itemEndTime.value;
									
									
									LabelViewH view = new LabelViewH(this);
									view.setTitle(itemStartTime.name);		
									view.setContent(timeStr);						
			
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									view.setBackgroundColor(Color.parseColor("#ffffff"));
									
									
									bodyLayout.addView(view, lp);
								}else{
									 // Once firstPairShown is false, every later visible type "6"
									 // start item is paired with the entry after it, and that end
									 // entry is then skipped.
									 FormItem itemStartTime = (FormItem)approvalList.get(i);
										FormItem itemEndTime = (FormItem)approvalList.get(++i);
										
										if(itemStartTime == null || itemEndTime == null){
											continue;
										} 
				
										String timeStr = itemStartTime.value + " " + itemEndTime.value;
										
										LabelViewH view = new LabelViewH(this);
											view.setTitle(itemStartTime.name);		
											view.setContent(timeStr);						
					
											LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											view.setBackgroundColor(Color.parseColor("#ffffff"));
											
											
											bodyLayout.addView(view, lp);
								}
							 
							  
							 }
						
						
					} else if("5".equals(item.type)) {
						// Types "5" and "1" skip visible items whose name is empty; type "2" does
						// not check the name.
						if("1".equals(item.visible) && !TextUtils.isEmpty(item.name)){
							LabelViewH view = new LabelViewH(this);
							view.setTitle(item.name);							
							view.setContent(item.displayText);						
	
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							view.setBackgroundColor(Color.parseColor("#ffffff"));
							
							bodyLayout.addView(view, lp);
						}
					}else if("1".equals(item.type)) {
						if("1".equals(item.visible)&& !TextUtils.isEmpty(item.name)){
							LabelViewH view = new LabelViewH(this);
							view.setTitle(item.name);//请假时长							
							// A value of "1.5" is shown as "1.5天".
							view.setContent(item.value+"天");						
			
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							view.setBackgroundColor(Color.parseColor("#ffffff"));
							
							bodyLayout.addView(view, lp);
						}
					}else if("2".equals(item.type)) {
						
							
						if("1".equals(item.visible)){
							LabelViewH view = new LabelViewH(this);
							// Lets long text such as a reason wrap over several lines.
							view.setTvContentNotSingleLine();  // 内容多行显示
							view.setTitle(item.name);
							view.setContent(item.value);
							view.setBottomLineStatus(true);
	
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

							view.setBackgroundColor(Color.parseColor("#ffffff"));
							
							bodyLayout.addView(view, lp);
						}
					}
					
					
			}
				
			
			
		}
		
		// The next-step row appears only when nextNodeId is non-empty, and it shows nextNodeName.
		if (!TextUtils.isEmpty(detailResult.detail.nextNodeId)) {
				
					LabelViewH view = new LabelViewH(this);
					
					view.setTitle("下一步");							
					view.setContent(detailResult.detail.nextNodeName);						
					view.setBottomLineStatus(true);

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setBackgroundColor(Color.parseColor("#ffffff"));
					
					bodyLayout.addView(view, lp);
		}
		// The flow label and list are added only when the response has at least one flow entry.
		if(detailResult.detail.flowList!=null && detailResult.detail.flowList.size()>0){
			
			flowList = detailResult.detail.flowList;
			List list = detailResult.detail.flowList;
			
			flowLabel = new LabelViewH(this);
			flowLabel.setLabel("流程");
			flowLabel.setContent("");
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			bodyLayout.addView(flowLabel, lp);

			// A new list view is made on each render, because removeAllViews dropped the old one.
			flowListView = new ListViewInScroller(this);
			// The fully transparent color stops the cache hint and background from painting over
			// the body.
			flowListView.setCacheColorHint(Color.parseColor("#00000000"));
			flowListView.setDivider(getResources().getDrawable(
					R.drawable.touming));
			flowListView.setSelector(getResources().getDrawable(
					R.drawable.touming));
			flowListView.setDividerHeight(0);
			flowListView.setBackgroundColor(Color.parseColor("#00000000"));
			flowListView.setPadding(0, 0, 0, 0);
			bodyLayout.addView(flowListView);

			flowListView.setAdapter(flowAdapter);
			
			flowAdapter.clearItems();
			flowAdapter.addItems(list);
		}
		
		// 操作按钮
		if(fromType == 2 || fromType == 1) {
			// operations is a comma list. For example, "1,3" splits into "1" and "3"; "1" together
			// with fromType 2 shows the withdraw button. This method never hides it again.
			String op = detailResult.detail.operations;
			if(!TextUtils.isEmpty(op)) {
				String ops[] = op.split(",");
				if(ops != null && ops.length > 0){
					for (int i = 0; i < ops.length; i++) {
						if(fromType == 2 && "1".equals(ops[i])) {
							titleBar.secondRightLayout.setVisibility(View.VISIBLE);  // 撤回按钮
							titleBar.secondRightView.setVisibility(View.VISIBLE);
						} 
						
					}
				}
			}
		}
		
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored, so no reload happens.
		if(data == null) {
			return;
		}
		switch (requestCode) {
		/* 执行修改「请假」 */
		case 7:
			// Reloads only when the edit screen returns modify_flag true.
			if(data.getBooleanExtra("modify_flag", false)) {
				loadApplyDetail();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Falls through to the next case, so both left-side ids go back.
		case R.id.btb_rl_left:
			
		case R.id.btb_ib_left:
			back();
			break;
		// The withdraw button only opens the confirm dialog; the listener given in initView
		// handles the answer.
		case R.id.btb_ibtn_right_l:  // 撤回
			cancelDialog.show();
			break;
		case R.id.btb_ibtn_right:
		case R.id.btb_rl_btn:
		case R.id.btb_btn_right:  // 编辑
			// Request code 7 matches the case that onActivityResult handles.
			Intent modifyIntent =new Intent(this,NewKaoQinAskLeaveApplyActivity.class);
			// applyInfo is null when the screen was opened with only an approval record.
			modifyIntent.putExtra("attendanceApplyInfo", applyInfo);
			startActivityForResult(modifyIntent, 7);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.wq_newkaoqin_apply_detail_root);
		// The Intent keys are "attendanceApplyInfo" and "attendanceApprovInfos"; at least one must
		// be present.
		applyInfo = (AttendanceApplyInfo)getIntent().getSerializableExtra("attendanceApplyInfo");
		approveInfo = (AttendanceApprovInfo)getIntent().getSerializableExtra("attendanceApprovInfos");
		fromType = getIntent().getIntExtra("from_", 0);
		
		// After back() and the toast, onCreate returns, so no request goes out without a data.id.
		if(applyInfo == null  && approveInfo == null) {
			back();
			ToastUtil.show(getApplicationContext(),
					"参数有误，请重试！",
					Toast.LENGTH_LONG);
			return;
		}
		
		// Replaces the default "3".
		operation = getIntent().getStringExtra("operation");
		
		initView();
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		// Attaches its own click listener to the no-network view.
		noNetView.setOnClickListener(new AskLeaveApplyDetailClickListener(this));
		
		// Runs after initView, so bodyLayout and titleBar exist before renderDetail uses them.
		loadApplyDetail();
	}
	
}
