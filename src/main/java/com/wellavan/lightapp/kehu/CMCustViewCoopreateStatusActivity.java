/*
 * Single-choice screen for a customer's cooperation status with five options: any (-1), the true
 * row (1), the false row (0), the no row (2) and the row tied to willingCheckImage (3). updateMark
 * checks exactly one image, or none for other values, and when asked reports the value at once
 * through finishWithResult, which posts a ResultEvent to EventCenter and leaves. Back and the left
 * top-bar text report the starting markStatus unchanged, or a null intent when that value is -2.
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

public class CMCustViewCoopreateStatusActivity extends WqBaseActivity implements View.OnClickListener{

	/**
	 * Starts from the markStatus extra, default -1. Clicks never change it, because each click
	 * finishes the screen right away.
	 */
	private int markStatus;
	
	private ImageView anyCheckImage;
	private ImageView trueCheckImage;
	private ImageView falseCheckImage;
	private ImageView willingCheckImage;
	private ImageView noCheckImage;
	
	private boolean windowMode;//窗口模式下根布局左侧留出边距
	private boolean showStop;//是否显示停止合作操作

	
	private void initViews() {
		RelativeLayout items_any = (RelativeLayout) findViewById(R.id.cm_select_mark_item_any);
		RelativeLayout items_true = (RelativeLayout) findViewById(R.id.cm_select_mark_item_true);
		RelativeLayout items_no = (RelativeLayout) findViewById(R.id.cm_select_mark_item_no);
		RelativeLayout items_yx = (RelativeLayout) findViewById(R.id.cm_select_willing);
		RelativeLayout items_false = (RelativeLayout) findViewById(R.id.cm_select_mark_item_false);
		anyCheckImage = (ImageView) findViewById(R.id.cm_select_img_any);
		willingCheckImage = (ImageView) findViewById(R.id.cm_select_img_willing);
		noCheckImage = (ImageView) findViewById(R.id.cm_select_img_no);
		trueCheckImage = (ImageView) findViewById(R.id.cm_select_img_true);
		falseCheckImage = (ImageView) findViewById(R.id.cm_select_img_false);
		// The true and false rows get the cooperation and termination strings at runtime.
		TextView tvHz = (TextView)findViewById(R.id.cm_select_mark_true);
		TextView tvNoHz = (TextView)findViewById(R.id.cm_select_mark_false);
		tvHz.setText(getString(R.string.cooperation));
		tvNoHz.setText(getString(R.string.termination_cooperation));
		
		items_any.setOnClickListener(this);
		items_true.setOnClickListener(this);
		items_no.setOnClickListener(this);
		items_yx.setOnClickListener(this);
		items_false.setOnClickListener(this);
		
		// The status block is always shown; the false row and its divider depend on the isShowStop
		// extra.
		LinearLayout coopStatusLayout = (LinearLayout)findViewById(R.id.coop_status_ll);
		View splitLin = findViewById(R.id.line_no_coop);
		coopStatusLayout.setVisibility(View.VISIBLE);
		if(showStop){
            items_false.setVisibility(View.VISIBLE);
            splitLin.setVisibility(View.VISIBLE);
		}else{
            items_false.setVisibility(View.GONE);
            splitLin.setVisibility(View.GONE);
		}
		
		// Draws the starting state without reporting it.
		showMark(markStatus);
		
		TextView topbarleft, topbarcenter, topbarright;
		topbarleft = (TextView) findViewById(R.id.customer_topbar_tv_left);
		topbarleft.setOnClickListener(this);
		topbarcenter = (TextView) findViewById(R.id.customer_topbar_tv_center);
		topbarcenter.setText(getString(R.string.cooperative_situation));
		topbarright = (TextView) findViewById(R.id.customer_topbar_tv_right);
		topbarright.setVisibility(View.GONE);

		LinearLayout rootView=(LinearLayout) findViewById(R.id.root);
		// Adds a 35 dp left margin; the cast requires the root's parent to be a FrameLayout.
		if(windowMode){
			((FrameLayout.LayoutParams)rootView.getLayoutParams()).setMargins(StringUtils.dpToPx(this, 35.0F), 0, 0, 0);
		}
	}
	
	private void showMark(int mark) {
		updateMark(mark, false);
	}
	
	/**
	 * With t false this only redraws; with t true it also sends the mark and closes. Mapping: -1
	 * checks any, 0 the false image, 1 the true image, 2 the no image, 3 the willing image.
	 */
	private void updateMark(int mark, boolean t) {
		switch (mark) {
		case -1:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_checked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			willingCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			noCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			break;
		case 0:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_checked));
			willingCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			noCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			break;
		case 1:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_checked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			willingCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			noCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			break;
		case 2:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			willingCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			noCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_checked));
			break;
		case 3:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			willingCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_checked));
			noCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			break;
		// Any other value, such as -2, leaves all five unchecked.
		default:
			anyCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			trueCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			falseCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			willingCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			noCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_checkbox_unchecked));
			break;
		}
		if (t) {
			Intent intent = new Intent();
			intent.putExtra("markStatus", mark);
			finishWithResult(intent);
		}
	}
	
	/**
	 * returnTo comes from the launching intent; a null intent is passed on in the event unchanged.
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
		// -2 is the only value that sends a null intent. Because getIntExtra defaults to -1, this
		// happens only when the caller passes -2 explicitly.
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
		// Row-to-value mapping: true row gives 1, false row 0, no row 2, willing row 3, any row
		// -1.
		switch (v.getId()) {
		case R.id.cm_select_mark_item_any:
			updateMark(-1, true);
			break;
		case R.id.cm_select_mark_item_true:
			updateMark(1, true);
			break;
		case R.id.cm_select_mark_item_false:
			updateMark(0, true);
			break;
		case R.id.cm_select_mark_item_no:
			updateMark(2, true);
			break;
		case R.id.cm_select_willing:
			updateMark(3, true);
			break;
		// Same result as the back key.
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
		setContentView(R.layout.customer_markstatus_select);
		// The extras are read before initViews, which uses markStatus, windowMode and showStop.
		markStatus = getIntent().getIntExtra("markStatus", -1);
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		showStop = getIntent().getBooleanExtra("isShowStop", false);
		initViews();
	}
}
