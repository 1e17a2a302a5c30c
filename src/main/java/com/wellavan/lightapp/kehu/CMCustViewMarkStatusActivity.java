/*
 * Single-choice screen for a customer's mark status with three options: any (-1), the true row (0)
 * and the false row (1). updateMark checks one image and, when asked, reports the value through
 * finishWithResult, which posts a ResultEvent to EventCenter and leaves. Back and the left top-bar
 * text report the starting value, or a null intent for -2. Here 0 checks the true image and 1 the
 * false image, the reverse of the cooperation screen, so values cannot be shared between the two
 * screens.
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

public class CMCustViewMarkStatusActivity extends WqBaseActivity implements View.OnClickListener{

	/**
	 * Starts from the markStatus extra, default -1; clicks finish the screen without changing it.
	 */
	private int markStatus;
	
	private ImageView anyCheckImage;
	private ImageView trueCheckImage;
	private ImageView falseCheckImage;
	
	private boolean windowMode;//窗口模式下根布局左侧留出边距
	
	private void initViews() {
		RelativeLayout item_any = (RelativeLayout) findViewById(R.id.cm_select_mark_item_any);
		RelativeLayout item_true = (RelativeLayout) findViewById(R.id.cm_select_mark_item_true);
		RelativeLayout item_false = (RelativeLayout) findViewById(R.id.cm_select_mark_item_false);
		anyCheckImage = (ImageView) findViewById(R.id.cm_select_img_any);
		trueCheckImage = (ImageView) findViewById(R.id.cm_select_img_true);
		falseCheckImage = (ImageView) findViewById(R.id.cm_select_img_false);
		item_any.setOnClickListener(this);
		item_true.setOnClickListener(this);
		item_false.setOnClickListener(this);
		// Draws the starting state without reporting it.
		showMark(markStatus);
		
		TextView topbarleft, topbarcenter, topbarright;
		topbarleft = (TextView) findViewById(R.id.customer_topbar_tv_left);
		topbarleft.setOnClickListener(this);
		topbarcenter = (TextView) findViewById(R.id.customer_topbar_tv_center);
		topbarcenter.setText(getString(R.string.mark_status));
		topbarright = (TextView) findViewById(R.id.customer_topbar_tv_right);
		topbarright.setVisibility(View.GONE);

		LinearLayout rootView=(LinearLayout) findViewById(R.id.root);
		if(windowMode){
			((FrameLayout.LayoutParams)rootView.getLayoutParams()).setMargins(StringUtils.dpToPx(this, 35.0F), 0, 0, 0);
		}
	}
	
	private void showMark(int mark) {
		updateMark(mark, false);
	}
	
	/**
	 * -1 checks any, 0 the true image, 1 the false image. Any other value, such as -2, leaves all
	 * three unchecked.
	 */
	private void updateMark(int mark, boolean t) {
		switch (mark) {
		case -1:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_checked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			break;
		case 0:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_checked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			break;
		case 1:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_checked));
			break;
		default:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			break;
		}
		// Only taps pass true, so a tap sends the chosen mark and closes the screen.
		if (t) {
			Intent intent = new Intent();
			intent.putExtra("markStatus", mark);
			finishWithResult(intent);
		}
	}
	
	/**
	 * returnTo comes from the launching intent; a null intent is passed on unchanged.
	 */
	public void finishWithResult(Intent intent){
    	ResultEvent ron = new ResultEvent();
    	ron.returnTo = getIntent().getStringExtra("returnTo");
    	ron.intent = intent;
    	EventCenter.getInstance().notifyObservers(ron);
    	back();
	}
	
	@Override
    public void onBackPressed() {
		// A null intent is sent only for -2, which the caller must pass explicitly because the
		// default is -1.
		if (markStatus != -2) {
			Intent intent = new Intent();
			intent.putExtra("markStatus", markStatus);
			finishWithResult(intent);
		} else {
			finishWithResult(null);
		}
    }

	
	@Override
	public void onClick(View v) {
		// True row gives 0, false row gives 1, any row gives -1.
		switch (v.getId()) {
		case R.id.cm_select_mark_item_any:
			updateMark(-1, true);
			break;
		case R.id.cm_select_mark_item_true:
			updateMark(0, true);
			break;
		case R.id.cm_select_mark_item_false:
			updateMark(1, true);
			break;
		case R.id.customer_topbar_tv_left:
			if (markStatus != -2) {
				Intent intent = new Intent();
				intent.putExtra("markStatus", markStatus);
				finishWithResult(intent);
			} else {
				finishWithResult(null);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		// Uses the same layout as the cooperation screen, but wires only the any, true and false
		// rows.
		setContentView(R.layout.customer_markstatus_select);
		markStatus = getIntent().getIntExtra("markStatus", -1);
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		initViews();
	}
}
