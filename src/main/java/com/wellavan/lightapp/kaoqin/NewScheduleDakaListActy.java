/*
 * Shows punch records in two tabs, the user's own and subordinates', each backed by a fragment in
 * the wnda_fl container. onCreate reads "isHasEmp" (false by default) before initViews, which adds
 * the own-records fragment and shows the tab bar only when that flag is true. Tab taps swap the
 * fragments with hide and show transactions, creating the subordinate fragment on first use, and
 * the title's right button opens the filter popup of whichever tab is current.
 */
package com.wellavan.lightapp.kaoqin;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.clockin.ScheduleClockInListFragment;
import com.wellavan.lightapp.kaoqin.clockin.DakaListFragment;

/**
 * 打卡记录列表界面
 *
 */
public class NewScheduleDakaListActy extends WqBaseActivity implements View.OnClickListener {
	
	private TitleBar titleBar;
	private RelativeLayout tabRoot;
	private LinearLayout tabLayout;
	private LinearLayout myTabLayout;
	private LinearLayout otherTabLayout;
	private TextView myTabText;
	private TextView otherTabText;
	private View myTabLine;
	private View otherTabLine;
	
	private ScheduleClockInListFragment myFragment;
	private DakaListFragment otherFragment;
	
	
	/**
	 * Only 1 and 2 occur; the value decides which fragment gets the filter button and which tab
	 * tap has any effect.
	 */
	private int currentTab = 1; //当前tab标识，1-我的，2-下属
	
	/**
	 * Overwritten from the intent in onCreate before initViews reads it.
	 */
	private boolean hasEmployee = true;//是否有下属

	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.wnkqda_tb);
		titleBar.titleView.setText(this.getString(R.string.daka_record_list));
		titleBar.leftLayout.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.rightButton.setImageResource(R.drawable.chexiao_search_filter_seletor);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightButtonLayout.setOnClickListener(this);
		titleBar.rightButton.setBackgroundColor(Color.parseColor("#00000000"));
		
		tabRoot = (RelativeLayout) findViewById(R.id.wnkqda_tab_root);
		tabLayout = (LinearLayout) findViewById(R.id.wnkqda_tab);
		myTabLayout = (LinearLayout) findViewById(R.id.wnkqda_ll_tab_my);
		myTabText = (TextView) findViewById(R.id.wnkqda_tv_my);
		myTabLine = findViewById(R.id.wnlqda_line_my);
		myTabLayout.setOnClickListener(this);
		otherTabLayout = (LinearLayout) findViewById(R.id.wnkqda_ll_tab_other);
		otherTabText = (TextView) findViewById(R.id.wnkqda_tv_other);
		otherTabLine = findViewById(R.id.wnlqda_line_other);
		otherTabLayout.setOnClickListener(this);
		
		//初始化fragment
		myFragment = new ScheduleClockInListFragment();
		// Only the own-records fragment is added up front; the subordinate one waits until its tab
		// is first chosen.
		addFragment(myFragment, "MY_F");
		//切换到默认下（我的）
		//如果无下属，则不显示tab
		if(hasEmployee){//有下属
			tabRoot.setVisibility(View.VISIBLE);
		}else{
			tabRoot.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏fragment
	 */
	public void hideFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.hide(fragment);
		fragmentTransaction.commit();
	}

	/**
	 * 添加一个fragment
	 */
	public void addFragment(Fragment fragment, String tag) {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(R.id.wnda_fl, fragment, tag);
		fragmentTransaction.commit();
	}

	/**
	 * 显示fragment
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btb_rl_left:
			case R.id.btb_ib_left:
				finish();
				break;
			case R.id.btb_rl_ibtn:
			case R.id.btb_ibtn_right:
				// The tap goes to the current tab's fragment; otherFragment exists whenever
				// currentTab is 2, because switching to tab 2 creates it.
				if(currentTab == 1){
					myFragment.showFilterPopup();
				}else if (currentTab == 2){
					otherFragment.showFilterPopup();
				}
				break;
			case R.id.wnkqda_ll_tab_my://我的打卡记录
				// Acts only when switching away from tab 2; tapping the tab already shown does
				// nothing. The active tab gets orange text and underline, the other dark text and
				// a transparent line.
				if(currentTab == 2){
					currentTab = 1;
					myTabText.setTextColor(Color.parseColor("#ff9008"));
					myTabLine.setBackgroundColor(Color.parseColor("#ff9008"));
					otherTabText.setTextColor(Color.parseColor("#1a1a1a"));
					otherTabLine.setBackgroundColor(Color.parseColor("#00000000"));
					if(otherFragment!=null){
						hideFragment(otherFragment);
					}
					showFragment(myFragment);
				}
				break;
			case R.id.wnkqda_ll_tab_other://下属打卡记录
				if(currentTab == 1){
					currentTab = 2;
					otherTabText.setTextColor(Color.parseColor("#ff9008"));
					otherTabLine.setBackgroundColor(Color.parseColor("#ff9008"));
					myTabText.setTextColor(Color.parseColor("#1a1a1a"));
					myTabLine.setBackgroundColor(Color.parseColor("#00000000"));
					hideFragment(myFragment);
					if(otherFragment!=null){
						showFragment(otherFragment);
					}else{
						// The first switch to subordinates adds the fragment, which makes it
						// visible without a show call; later switches only show it.
						otherFragment = new DakaListFragment();
						addFragment(otherFragment, "OTHER_F");
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wq_newkaoqin_dakalist_acty);
		this.hasEmployee = this.getIntent().getBooleanExtra("isHasEmp", false);
		initViews();
	}

}
