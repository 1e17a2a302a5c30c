/*
 * Shows two lists of clock-in records in tabs. Each tab is a CheckInFragment with its own filter
 * type. The "my" fragment (type 1) is added when the screen opens. The "other" fragment (type 2)
 * is added on the first switch to its tab, and after that the two are toggled with hide and show.
 * The filter button forwards to the fragment of the current tab. Whether the tab bar shows comes
 * from the "isHasEmp" intent extra.
 */
package com.wellavan.lightapp.kaoqin;

import android.app.Fragment;
import android.app.FragmentManager;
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
import com.wellavan.lightapp.kaoqin.clockin.CheckInFragment;

public class NewTGangDakaListActivity extends WqBaseActivity implements View.OnClickListener {

    private TextView myTabText;
    private TextView otherTabText;
    private View myTabLine;
    private View otherTabLine;

    private CheckInFragment myFragment;
    private CheckInFragment otherFragment;

    /**
     * 1 for the "my" tab, 2 for the "other" tab. Every tab switch and the filter button read it.
     */
    private int currentTab = 1;
    /**
     * Overwritten in onCreate before initViews reads it, so this default never decides the tab
     * bar.
     */
    private boolean showTabRoot = true;

    public void initViews() {
        TitleBar mTitlebar = (TitleBar) this.findViewById(R.id.wnkqda_tb);
        mTitlebar.titleText.setText(getString(R.string.daka_record_list));
        mTitlebar.leftContainer.setOnClickListener(this);
        mTitlebar.leftButton.setOnClickListener(this);
        mTitlebar.buttonContainer.setVisibility(View.GONE);
        mTitlebar.rightButton.setImageResource(R.drawable.chexiao_search_filter_seletor);
        mTitlebar.rightButton.setOnClickListener(this);
        mTitlebar.rightContainer.setOnClickListener(this);
        mTitlebar.rightButton.setBackgroundColor(Color.parseColor("#00000000"));

        RelativeLayout tabRoot = (RelativeLayout) this.findViewById(R.id.wnkqda_tab_root);
        LinearLayout myTabLa = (LinearLayout) this.findViewById(R.id.wnkqda_ll_tab_my);
        myTabText = (TextView) this.findViewById(R.id.wnkqda_tv_my);
        myTabLine = (View) this.findViewById(R.id.wnlqda_line_my);
        myTabLa.setOnClickListener(this);

        LinearLayout otherTabLa = (LinearLayout)this.findViewById(R.id.wnkqda_ll_tab_other);
        otherTabText = (TextView) findViewById(R.id.wnkqda_tv_other);
        otherTabLine = (View) findViewById(R.id.wnlqda_line_other);
        otherTabLa.setOnClickListener(this);

        // Added under tag "MY_F" at start, so tab 1 always has a fragment.
        myFragment = new CheckInFragment();
        myFragment.setFilterType(1);
        addFragment(myFragment, "MY_F");

        if (showTabRoot) {
            tabRoot.setVisibility(View.VISIBLE);
        } else {
            tabRoot.setVisibility(View.GONE);
        }

    }

    /**
     * Each helper commits its own transaction, so hide, show and add calls take effect separately.
     */
    public void hideFragment(Fragment fg) {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fg);
        transaction.commit();
    }

    public void addFragment(Fragment fg, String tag) {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.wnda_fl, fg, tag);
        transaction.commit();
    }

    public void showFragment(Fragment fg) {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(fg);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btb_ib_left:
            // Both the left button and its container close the screen.
            case R.id.btb_rl_left:finish();break;
            case R.id.btb_ibtn_right:
            case R.id.btb_rl_ibtn:
                // Tab 2 is reached only after otherFragment has been created, so either branch has
                // a fragment to call.
                if(currentTab == 1){
                    myFragment.showPopup();
                }else if(currentTab == 2){
                    otherFragment.showPopup();
                }

                break;
            case R.id.wnkqda_ll_tab_my:
                // Acts only when switching away from tab 2; tapping the active tab changes
                // nothing.
                if(currentTab == 2){
                    currentTab = 1;
                    myTabText.setTextColor(Color.parseColor("#ff9008"));
                    myTabLine.setBackgroundColor(Color.parseColor("#ff9008"));
                    otherTabText.setTextColor(Color.parseColor("#1a1a1a"));
                    otherTabLine.setBackgroundColor(Color.parseColor("#00000000"));
                    if(otherFragment != null){
                        hideFragment(otherFragment);
                    }
                    showFragment(myFragment);

                }
                break;
            case R.id.wnkqda_ll_tab_other:
                if(currentTab == 1){
                    currentTab = 2;
                    otherTabText.setTextColor(Color.parseColor("#ff9008"));
                    otherTabLine.setBackgroundColor(Color.parseColor("#ff9008"));
                    myTabText.setTextColor(Color.parseColor("#1a1a1a"));
                    myTabLine.setBackgroundColor(Color.parseColor("#00000000"));
                    hideFragment(myFragment);
                    // After the first visit the same instance is shown again, so its loaded list
                    // and filter stay in place.
                    if(otherFragment != null){
                        showFragment(otherFragment);
                    }else{
                        otherFragment = new CheckInFragment();
                        otherFragment.setFilterType(2);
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

        // When the extra is missing this is false, and the tab bar is hidden.
        showTabRoot = getIntent().getBooleanExtra("isHasEmp", false);

        initViews();
    }
}
