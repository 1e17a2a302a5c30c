/*
 * Multi-select page for approval status filters with four slots, each 0 or 1 in approvalStatus:
 * slot 0 is the "不限" (no limit) choice and slots 1 to 3 are specific states. onCreate reads the
 * starting array and the window flag from the Intent. initViews then replays that starting
 * selection through updateStatus before it wires the top bar. Tapping a row toggles its slot. The
 * confirm button sends the edited array, while the top-bar back button and system back send the
 * starting array unchanged. Every result leaves as a ResultEvent through EventCenter, followed by
 * back().
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

/**
 * 审批状态的选择页面
 *
 */
public class CMCustViewApprovalStatusActivity extends WqBaseActivity implements View.OnClickListener{
	/**   
	* 初始选择的状态
	*/ 
	private int[] initialStatus;
	/**   
	* 选择后的状态
	*/ 
	private int[] approvalStatus = new int[]{0, 0, 0, 0};
	/**   
	* 窗口模式
	*/ 
	private boolean windowMode;
	/**
	 * Checkbox icons for slots 0 to 3 in that order; updateStatus keeps each icon in step with its
	 * slot value.
	 */
	private ImageView allImage;
	private ImageView trueImage;
	private ImageView falseImage;
	private ImageView passImage;
	
	/**
	 * 初始化UI
	 */
	private void initViews() {
		// The four rows map to slots 0, 1, 2 and 3 in onClick, with slot 0 passed to updateStatus
		// as -1.
		RelativeLayout allRel = (RelativeLayout)findViewById(R.id.cm_select_mark_item_any);
		RelativeLayout bofangRel = (RelativeLayout)findViewById(R.id.cm_select_mark_item_true);
		RelativeLayout noneRel = (RelativeLayout)findViewById(R.id.cm_select_mark_item_false);
		RelativeLayout buweninRel = (RelativeLayout)findViewById(R.id.cm_select_approval_);
		allImage = (ImageView)findViewById(R.id.cm_select_img_any);
		trueImage = (ImageView)findViewById(R.id.cm_select_img_true);
		falseImage = (ImageView)findViewById(R.id.cm_select_img_false);
		passImage = (ImageView)findViewById(R.id.cm_select_img_pass);
		
		allRel.setOnClickListener(this);
		bofangRel.setOnClickListener(this);
		noneRel.setOnClickListener(this);
		buweninRel.setOnClickListener(this);
		
		// Must run after the image views are found, because updateStatus sets their drawables
		// while replaying the starting selection.
		restoreStatus();
		
		TextView back = (TextView) findViewById(R.id.customer_topbar_tv_left);
		back.setOnClickListener(this);
		
		TextView topTitle = (TextView) findViewById(R.id.customer_topbar_tv_center);
		topTitle.setText(getString(R.string.kaoqin_check_status));
		
		TextView right = (TextView)findViewById(R.id.customer_topbar_tv_right);
		right.setText(getString(R.string.ok));
		right.setOnClickListener(this);
		
		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		// In window mode the root gets a 35dp left margin; the cast holds only when root sits in a
		// FrameLayout.
		if (windowMode) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
			params.setMargins(StringUtils.dip2px(this, 35.0F), 0, 0, 0);
		}
	}
	
	/**   
	* 根据选择设置UI显示
	* @param status 被选中的item
	*/
	private void updateStatus(int status, boolean userChanged) {
		switch (status) {
			case -1://“不限”
				// Turning the no-limit slot on clears every specific slot, so it never stays
				// checked alongside them.
				if (approvalStatus[0] == 0) {
					allImage.setImageResource(R.drawable.daily_checkbox_checked);
					trueImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					falseImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					passImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					approvalStatus[0] = 1;
					approvalStatus[1] = 0;
					approvalStatus[2] = 0;
					approvalStatus[3] = 0;
				} else {
					allImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					approvalStatus[0] = 0;
				}
				break;
			case 1:
				// Checking any specific slot clears the no-limit slot; cases 2 and 3 follow the
				// same rule.
				if (approvalStatus[1] == 0) {
					trueImage.setImageResource(R.drawable.daily_checkbox_checked);
					approvalStatus[1] = 1;
					allImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					approvalStatus[0] = 0;
				} else {
					trueImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					approvalStatus[1] = 0;
				}
				break;
			case 2:
				if (approvalStatus[2] == 0) {
					falseImage.setImageResource(R.drawable.daily_checkbox_checked);
					approvalStatus[2] = 1;
					allImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					approvalStatus[0] = 0;
				} else {
					falseImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					approvalStatus[2] = 0;
				}
				break;
			case 3:
				if (approvalStatus[3] == 0) {
					passImage.setImageResource(R.drawable.daily_checkbox_checked);
					approvalStatus[3] = 1;
					allImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					approvalStatus[0] = 0;
				} else {
					passImage.setImageResource(R.drawable.daily_checkbox_unchecked);
					approvalStatus[3] = 0;
				}
				break;
		}
		// allChecked ends true only when every slot is 0, meaning nothing is selected; the page
		// then falls back to no limit. Example: {0,0,1,0} with slot 2 tapped becomes {0,0,0,0},
		// then {1,0,0,0}.
		boolean allChecked = true;
		for (int i = 0; i < approvalStatus.length; i++) {
			allChecked = approvalStatus[i] == 0;
			if (!allChecked) {
				break;
			}
		}
		if (allChecked) {
			allImage.setImageResource(R.drawable.daily_checkbox_checked);
			approvalStatus[0] = 1;
		}
	}

	/**   
	* 初始选择的项目
	*/ 
	private void restoreStatus() {
		// initialStatus must be non-null or this loop throws. Each 1 is replayed as a toggle on
		// the all-zero approvalStatus, so {1,1,0,0} first sets {1,0,0,0} and then {0,1,0,0}.
		// Indexes above 3 match no case.
		for (int i = 0; i < initialStatus.length; i++) {
			if (initialStatus[i] == 1) {
				if (i == 0) {
					updateStatus(-1, false);
				} else {
					updateStatus(i, false);
				}
			}
		}
	}
	
	/**   
	* 返回之前页面
	* @param data 返回的数据
	*/
	public void returnResult(Intent data) {
		ResultEvent re = new ResultEvent();
		// The event carries the returnTo string from the launching Intent together with the result
		// data.
		re.returnTo = getIntent().getStringExtra("returnTo");
		re.data = data;
		EventCenter.getInstance().notifyObservers(re);
		this.back();
	}
	
	@Override
	public void onBackPressed() {
		// System back discards edits by returning the starting array.
		Intent data = new Intent();
		data.putExtra("approvalStatus", initialStatus);
		returnResult(data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_topbar_tv_left:
			Intent data = new Intent();
			data.putExtra("approvalStatus", initialStatus);
			returnResult(data);
			break;
		case R.id.cm_select_mark_item_any:
			updateStatus(-1, true);
			break;
		case R.id.cm_select_mark_item_true:
			updateStatus(1, true);
			break;
		case R.id.cm_select_mark_item_false:
			updateStatus(2, true);
			break;
		case R.id.cm_select_approval_:
			updateStatus(3, true);
			break;
		case R.id.customer_topbar_tv_right:
			// Only the confirm button returns the edited array.
			data = new Intent();
			data.putExtra("approvalStatus", approvalStatus);
			returnResult(data);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		this.setContentView(R.layout.customer_approvalstatus_select);
		// Read before initViews, since restoreStatus replays this array.
		initialStatus = getIntent().getIntArrayExtra("approvalStatus");
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		initViews();
	}

}
