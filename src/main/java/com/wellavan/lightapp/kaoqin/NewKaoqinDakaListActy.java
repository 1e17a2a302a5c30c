/*
 * Hosts the clock-in record lists as two tabs in the wnda_fl container: a ClockInListFragment for
 * the user's own records and a ClockInListHolder for other people's. Both fragments are looked up
 * by the tags "MY_F" and "OTHER_F" first, so instances the FragmentManager restores are reused.
 * The second fragment is created only on the first switch to its tab. currentTab (1 or 2) decides
 * which fragment is shown and what the title bar's right button does: open the filter on tab 1, or
 * refresh on tab 2.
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
import com.wellavan.lightapp.kaoqin.clockin.ClockInListFragment;
import com.wellavan.lightapp.kaoqin.clockin.ClockInListHolder;

public class NewKaoqinDakaListActy extends WqBaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private LinearLayout tabLayout;
    private LinearLayout myTab;
    private LinearLayout otherTab;
    private TextView myTabText;
    private TextView otherTabText;
    private View myTabLine;
    private View otherTabLine;

    private RelativeLayout tabRoot;

    private ClockInListFragment mineListHolder;
    private ClockInListHolder otherListHolder;
    /**
     * 1 means the own-records tab and 2 the others tab. It is not saved, so after recreation it is
     * 1 again, and initViews matches that by showing "MY_F" and hiding "OTHER_F".
     */
    private int currentTab = 1;
    /**
     * Overwritten in onCreate from the intent before initViews reads it.
     */
    private boolean isHasEmp =true;

    public void initViews(){
        titleBar = (TitleBar) findViewById(R.id.wnkqda_tb);
        titleBar.titleText.setText(getString(R.string.daka_record_list));
        titleBar.leftContainer.setOnClickListener(this);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.buttonContainer.setVisibility(View.GONE);
        titleBar.rightButton.setImageResource(R.drawable.chexiao_search_filter_seletor);
        titleBar.rightButton.setOnClickListener(this);
        titleBar.rightContainer.setOnClickListener(this);
        titleBar.rightButton.setBackgroundColor(Color.parseColor("#00000000"));

        tabRoot = (RelativeLayout) findViewById(R.id.wnkqda_tab_root);
        tabLayout = (LinearLayout) findViewById(R.id.wnkqda_tab);
        myTab = (LinearLayout) findViewById(R.id.wnkqda_ll_tab_my);
        myTabText = (TextView) findViewById(R.id.wnkqda_tv_my);
        myTabLine = findViewById(R.id.wnlqda_line_my);
        myTab.setOnClickListener(this);

        otherTab = (LinearLayout) findViewById(R.id.wnkqda_ll_tab_other);
        otherTabText = (TextView) findViewById(R.id.wnkqda_tv_other);
        otherTabLine = findViewById(R.id.wnlqda_line_other);

        otherTab.setOnClickListener(this);
        // After recreation the restored fragment is shown again instead of a second copy being
        // added.
        mineListHolder = (ClockInListFragment) getFragmentManager().findFragmentByTag("MY_F");
        if (mineListHolder == null) {
            mineListHolder = new ClockInListFragment();
            addFragment(mineListHolder, "MY_F");
        } else {
            showFragment(mineListHolder);
        }
        // Stays null until the others tab is first opened, unless a restored instance is found
        // here.
        otherListHolder = (ClockInListHolder) getFragmentManager().findFragmentByTag("OTHER_F");
        if (otherListHolder != null) {
            hideFragment(otherListHolder);
        }

        // Without the "isHasEmp" extra the tab row is hidden, so only the own-records list can be
        // reached.
        if (isHasEmp) tabRoot.setVisibility(View.VISIBLE);
        else tabRoot.setVisibility(View.GONE);

    }

    /**
     * Each helper commits its own transaction, and the FragmentManager carries out the commit
     * later rather than at once.
     */
    public void hideFragment(Fragment fragment){
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commit();
    }

    public void addFragment(Fragment fragment, String tag){
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        ft.add(R.id.wnda_fl, fragment, tag);
        ft.commit();
    }

    public void showFragment(Fragment fragment){
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        ft.show(fragment);
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btb_ib_left:
            case R.id.btb_rl_left:
                finish();
                break;
            case R.id.btb_rl_ibtn:
            case R.id.btb_ibtn_right:
                // On tab 2 otherListHolder cannot be null, because switching to that tab either
                // finds it or creates it.
                if (currentTab == 1){
                    mineListHolder.showApplyFilter();
                }else if (currentTab == 2){
                    otherListHolder.refresh();
                }
                break;
            case R.id.wnkqda_ll_tab_my:
                // Only acts when the other tab is active, so repeated taps on the current tab
                // change nothing.
                if (currentTab == 2) {
                    currentTab = 1;
                    // The active tab gets the highlight colour on its text and underline; the
                    // inactive tab gets dark text and a transparent underline.
                    myTabText.setTextColor(Color.parseColor("#ff9008"));
                    myTabLine.setBackgroundColor(Color.parseColor("#ff9008"));
                    otherTabText.setTextColor(Color.parseColor("#1a1a1a"));
                    otherTabLine.setBackgroundColor(Color.parseColor("#00000000"));
                    if (otherListHolder != null) {
                        hideFragment(otherListHolder);
                    }
                    showFragment(mineListHolder);
                }
                break;
            case R.id.wnkqda_ll_tab_other:
                if (currentTab == 1) {
                    currentTab = 2;
                    otherTabText.setTextColor(Color.parseColor("#ff9008"));
                    otherTabLine.setBackgroundColor(Color.parseColor("#ff9008"));
                    myTabText.setTextColor(Color.parseColor("#1a1a1a"));
                    myTabLine.setBackgroundColor(Color.parseColor("#00000000"));
                    hideFragment(mineListHolder);
                    if (otherListHolder != null) {
                        showFragment(otherListHolder);
                    } else {
                        // Created lazily on the first visit and tagged "OTHER_F" so later visits
                        // and recreation find it.
                        otherListHolder = new ClockInListHolder();
                        addFragment(otherListHolder, "OTHER_F");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wq_newkaoqin_dakalist_acty);
        // Defaults to false when the extra is absent, which hides the tab row in initViews.
        isHasEmp = getIntent().getBooleanExtra("isHasEmp", false);
        initViews();
    }

}
