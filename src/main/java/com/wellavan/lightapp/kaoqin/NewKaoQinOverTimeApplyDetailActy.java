/*
 * Shows the detail of an overtime application. onCreate reads the application or approval record
 * from the Intent, sets up the title bar and withdraw dialog, then calls loadDetail, which sends a
 * form-data request on a RequestThread that reports to handler. renderItems rebuilds the body from
 * items and approvResult: one labelled row per visible form item, a next-step row, a flow list,
 * and title-bar actions chosen by permission. The edit action opens the apply screen with request
 * code 7, and a result with modify_flag set reloads the detail, as does the no-network retry
 * button.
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
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.model.ApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.ApprovInfo;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤加班申请详情界面
 *
 */
public class NewKaoQinOverTimeApplyDetailActy extends WqBaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private LinearLayout bodyLayout;
	/**
	 * Cleared by the first visible type "6" pair that renderItems draws; nothing here sets it back
	 * to true.
	 */
	private boolean firstPair = true;
	ScrollView scrollView;
	View leftView;
	NoNetView noNetView;
	ConfirmDialog tipDialog;

	/**
	 * Rows drawn by renderItems in list order; a type "6" row is paired with the row right after
	 * it, so the order matters.
	 */
	List<FormItem> items = new ArrayList<FormItem>();
	/**
	 * renderItems reads its flowInfo for the next step, flow records and permissions, so it and
	 * flowInfo must be non-null before renderItems runs.
	 */
	ExecuteInfoResponse approvResult;
	private ApprovInfo approvInfo = null;
	ApplyInfo applyInfo;
	/**
	 * 操作类型
	 */
	private String operation = "3";
	/**
	 * Read from the "from_" extra, default 0; only 2 lets renderItems show the title-bar actions.
	 */
	private int fromType = 0;//来源
	private ListViewInScroller flowListView;
	private List flowList = new ArrayList();
	/**
	 * renderItems later points flowList at the flow records, but it fills the adapter through
	 * clearData and addData, not through this field.
	 */
	private FlowAdapter flowAdapter = new FlowAdapter(this, flowList);

	/**
	 * Gets this activity; each RequestThread started by loadDetail reports to it.
	 */
	public Handler handler = new ApplyDetailHandler(this);

	/**
	 * Called from onCreate, the retry button and onActivityResult. The loading indicator is shown
	 * before the request thread starts.
	 */
	public void loadDetail() {
		String token = LoginDataManager.getInstance().getToken(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("data.type", "4");
		map.put("data.opType", operation);
		if (applyInfo != null)
		{
			map.put("data.id", applyInfo.id);
		}
		// Checked after applyInfo, so when both records exist, data.id ends up as
		// approvInfo.applyId.
		if (approvInfo != null)
		{
			map.put("data.id", approvInfo.applyId);
		}
		showLoading("");
		GetApplyFormDataRequest getApplyFormDataRequest = new GetApplyFormDataRequest(token, map);
		new RequestThread(handler, getApplyFormDataRequest).start();
		return ;
	}
	/**
	 * Needs setContentView done and operation already set, since it picks the right-button text
	 * from operation: "3" gives 修改, any other value, null included, gives 提交.
	 */
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.wnbdetail_tb);
		titleBar.titleText.setText("加班详情");
		if("3".equals(operation)) {
			titleBar.rightButton.setText("修改");
		}else{
			titleBar.rightButton.setText("提交");
		}
		titleBar.rightButton.setTextColor(getResources().getColor(R.color.kaoqin_right_btn));
		titleBar.rightButton.setBackgroundDrawable(null);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButtonLayout.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightButtonLayout.setOnClickListener(this);

		titleBar.rightLeftLayout.setVisibility(View.GONE);
		titleBar.leftLayout.setOnClickListener(this);
		// The text button is hidden again after being shown above. rightLeftLayout and rightLayout
		// also start hidden, and only the permission check in renderItems shows them.
		titleBar.rightButtonLayout.setVisibility(View.GONE);
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.rightLeftImageButton.setOnClickListener(this);
		titleBar.rightLeftImageButton.setImageResource(R.drawable.title_right_clear_selector);

		titleBar.rightLeftLayout.setVisibility(View.GONE);
		titleBar.rightImageButton.setOnClickListener(this);
		titleBar.rightImageButton.setBackgroundResource(R.drawable.kaoqin_title_edit);
		titleBar.rightButtonLayout.setVisibility(View.GONE);

		bodyLayout = (LinearLayout)findViewById(R.id.wnbdetail_ll_body);

		scrollView = (ScrollView)findViewById(R.id.scr_view);

		leftView = findViewById(R.id.wnbdetail_view_left);
		// Shown by the rightLeftImageButton click in onClick; its message says withdrawing deletes
		// the application, and the confirm handling lives in WithdrawConfirmListener.
		tipDialog = new ConfirmDialog(this ,""
				,"撤回后该申请即被删除，审批人将无法看到" ,ConfirmDialog.MODE_DUAL ,new WithdrawConfirmListener(this));
	}


	/**
	 * Removes all child views first, so each call rebuilds the body instead of appending. Type "1"
	 * rows get an hours suffix, type "2" rows show the value as is, and type "6" rows are joined
	 * with the next row; rows of other types, or whose visible is not "1", add nothing.
	 */
	public void renderItems(){
		bodyLayout.removeAllViews();
		Calendar nowCal = Calendar.getInstance();
		/*渲染item*/

		if(items != null && items.size() >= 0) {
			for (int i = 0; i < items.size(); i++) {
				FormItem info = items.get(i);
				// A null entry becomes an empty FormItem, which is drawn only if its type and
				// visible fields match a case below.
				if (info == null)
					info = new FormItem();
				if ("1".equals(info.type)) {
					if ("1".equals(info.visible)) {
						LabelViewH labelView = new LabelViewH(this);
						labelView.setTvContentNotSingleLine();
						labelView.setTitle(info.title);
						// For example, value "2.5" is shown as "2.5  小时".
						labelView.setContent(info.value + "  小时");
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						labelView.setBackgroundColor(Color.parseColor("#ffffff"));
						bodyLayout.addView(labelView, params);
					}
				} else if ("2".equals(info.type)){
					if ("1".equals(info.visible)) {
						LabelViewH labelView = new LabelViewH(this);
						labelView.setTvContentNotSingleLine();
						labelView.setTitle(info.title);
						labelView.setContent(info.value);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						labelView.setBackgroundColor(Color.parseColor("#ffffff"));
						bodyLayout.addView(labelView, params);
					}
				}else if("6".equals(info.type)) {
					// A visible type "6" item is drawn together with the item after it, as "from
					// to", and that item is then skipped. So a visible type "6" item must not be
					// the last entry in items.
					if ("1".equals(info.visible)) {
						//与下一项拼接显示
						String content = "";
						if(firstPair) {
							firstPair = false;
							FormItem timef = items.get(i);
							// The ++i moves the loop index, so the partner row is used here and
							// skipped by the loop. For [start (type 6), end, hours (type 1)], one
							// row titled with start's title shows "startValue endValue", then the
							// loop goes on at hours. If either row is null, continue skips both.
							FormItem timet = items.get(++i);
						if(timef == null || timet == null)
							continue;
							content = timef.value + " " + timet.value;
						LabelViewH labelView = new LabelViewH(this);
						labelView.setTvContentNotSingleLine();
						labelView.setTitle(info.title);
						labelView.setContent(content);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						labelView.setBackgroundColor(Color.parseColor("#ffffff"));
						bodyLayout.addView(labelView, params);
					}else{
							FormItem timef = items.get(i);
							FormItem timet = items.get(++i);
							if(timef == null || timet == null)
								continue;
							content = timef.value + " " + timet.value;
							LabelViewH labelView = new LabelViewH(this);
							labelView.setTvContentNotSingleLine();
							labelView.setTitle(info.title);
							labelView.setContent(content);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							labelView.setBackgroundColor(Color.parseColor("#ffffff"));
							bodyLayout.addView(labelView, params);
						}
					}
				}
			}
		}

		// Added only when a next step id exists; the row shows the step's name, not its id.
		if(!TextUtils.isEmpty(approvResult.flowInfo.nextStepId)){
			LabelViewH labelView = new LabelViewH(this);
			labelView.setTvContentNotSingleLine();
			labelView.setTitle("下一步");
			labelView.setContent(approvResult.flowInfo.nextStepName);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			labelView.setBackgroundColor(Color.parseColor("#ffffff"));
			bodyLayout.addView(labelView, params);
		}

		if(approvResult.flowInfo.flowRecords != null && approvResult.flowInfo.flowRecords.size() > 0 ){
			//创建流程列表展示,处理过程
			flowList = approvResult.flowInfo.flowRecords;
			List datas = approvResult.flowInfo.flowRecords;
			/*流程标题*/
			LabelViewH labelView = new LabelViewH(this);
			labelView.setLabel("流程");
			labelView.setContent("");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 26, 0, 0);
			bodyLayout.addView(labelView, params);
			/*流程list*/
			flowListView = new ListViewInScroller(this);
			flowListView.setCacheColorHint(Color.parseColor("#00000000"));
			flowListView.setDivider(getResources().getDrawable(R.drawable.touming));
			flowListView.setSelector(getResources().getDrawable(R.drawable.touming));
			flowListView.setDividerHeight(0);
			flowListView.setBackgroundColor(Color.parseColor("#ffffff"));
			flowListView.setPadding(0, 0, 0, 0);
			bodyLayout.addView(flowListView);
			flowListView.setAdapter(flowAdapter);

			flowAdapter.clearData();
			flowAdapter.addData(datas);
		}

		if(fromType == 2) {
			/*按权限列表显示标题栏按钮*/
			String permission = approvResult.flowInfo.permissions;
			if(!TextUtils.isEmpty(permission)) {
				String[] pers = permission.split(",");
				if(pers != null && pers.length > 0){
					for(int i =0; i<pers.length; i++){
						if(fromType == 2) {
							if("1".equals(pers[i])) {
								titleBar.rightLeftLayout.setVisibility(View.VISIBLE);
								titleBar.rightLayout.setVisibility(View.VISIBLE);
							}
						}
			}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null)
		{
			switch (requestCode)
			{
				case 7:
				{
					if(data.getBooleanExtra("modify_flag", false)) {
						loadDetail();
					}
					break;
				}
			}
		}
	}
	/**
	 * The back ids call back(), the withdraw id opens the confirm dialog, and the three edit ids
	 * open the apply screen with applyInfo, which is null when only an approval record was passed
	 * in.
	 */
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btb_rl_left:
			case R.id.btb_ib_left:
			{
				back();
				break;
			}
			case R.id.btb_ibtn_right_l:
				tipDialog.show();
				break;
			case R.id.btb_ibtn_right:
			case R.id.btb_btn_right:
			case R.id.btb_rl_btn:
			{
				Intent intent = new Intent(this, NewKaoQinOverTimeApplyActy.class);
				intent.putExtra("attendanceApplyInfo", applyInfo);
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.wq_newkaoqin_apply_detail_root);
		// Either record may be null; loadDetail takes data.id from whichever is set.
		applyInfo = (ApplyInfo)getIntent().getSerializableExtra("attendanceApplyInfo");
		approvInfo = (ApprovInfo)getIntent().getSerializableExtra("attendanceApprovInfos");
		fromType = getIntent().getIntExtra("from_", 0);
		// back() is called when both extras are missing, and onCreate then returns.
		if (applyInfo == null && approvInfo == null) {
			back();
			ToastUtil.show(getApplicationContext(), "参数有误，请重试！", Toast.LENGTH_LONG);
			return;
		}

		// getStringExtra returns null when the extra is absent, which replaces the default "3";
		// loadDetail then sends a null opType.
		operation = getIntent().getStringExtra("operation");
		// Must follow the line above, because initViews reads operation to label the right button.
		initViews();
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// Retry repeats the same request with the same parameters.
		noNetView.retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadDetail();
			}
		});
		loadDetail();
	}

}
