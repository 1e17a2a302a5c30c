/*
 * Base activity for a main screen with a five-tab bottom bar, a top bar and a report guide
 * overlay; subclasses supply the empty hook methods for content, daily actions, scan, contact,
 * title, unread count and score. initLayout must run after the content view is set, because it
 * looks up every view and registers this class as their click listener. onClick then routes each
 * view id, and tab clicks go through changeMenuFocus, which moves the highlight, toggles top bar
 * parts per tab and calls the loadViewLayout hook. deleteCache logs out by clearing the session
 * and reopening LoginHomeActivity.
 */
package com.wellavan.base.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.triallogin.TrialChangeIndustryActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.deptmanager.CompanyManagerActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightwork.directory.DirectoryActivity;

/**
 * 主界面
 */
class MainTabActivity extends FragmentActivity implements View.OnClickListener {
    protected Context mContext;
    protected RelativeLayout bottom_report;

    /**
     * Tab indexes 0 to 4. They index tv_menus, iv_menus, ids_n_menus, ids_p_menus and
     * menu_name_array in the same order: home, weixin, daily, more, report.
     */
    final static int MENU_0 = 0;

    final static int MENU_1 = 1;
    
    final static int MENU_2 = 2;
    
    final static int MENU_3 = 3;
    
    final static int MENU_4 = 4;

    final static int IM_UPDATE_READ_PUSH = 311;
    
    final static int UPDATEGROUP_MESSAGE_RESULT_WRONG = 300;
    
    final static int UPDATEGROUP_MESSAGE_RESULT_OK = 301;
    
    /**
     * -1 means no tab selected; it must be set to 0–4, for example by initBottomMenu, before
     * changeMenuFocus runs, because that method first indexes the old tab.
     */
    protected int menuIndex = -1;

    String titleText = "";
    TextView main_top_title = null;
    RelativeLayout main_top_rl;
    View main_top_line;
    /**
     * Title per tab, copied to main_top_title on each tab switch; all entries are empty here.
     */
    String[] menu_name_array = {"","","","",""};

    protected int dailyCommentCount;

    TextView unreadLabel;

    boolean isExitLogin = false;

    private View headerBar;//标题栏

    public static final int WIFIFILE_DOWN_END = 0x000f;//下载结束
    
    ConfirmDialog alertDialog;
	boolean isRegister = false;
	/**
	 * Time of the last re-click on the daily tab that passed the 2000 ms guard, used to detect a
	 * second click within 1000 ms.
	 */
	long firstDailyClickTime = 0;
    /**
     * Throttles updateUnreadMessage during tab switches to once per 60 s.
     */
    private long lastUpdateUMTime = 0;

    private TextView tv_menu0, tv_menu1, tv_menu2, tv_menu3, tv_menu4;
    private ImageView homeIconIV, weixinIconIV;
    private TextView[] tv_menus = new TextView[5];
    public ImageView dailyHintImg;
    private ImageView[] iv_menus = new ImageView[5];
    /**
     * Normal and pressed icon ids, one pair per tab index.
     */
    private int[] ids_n_menus = {R.drawable.index_home, R.drawable.index_weixin, R.drawable.index_daily,
            R.drawable.index_more, R.drawable.index_report};
    private int[] ids_p_menus = {R.drawable.index_home_click, R.drawable.index_weixin_click,
            R.drawable.index_daily_click, R.drawable.index_more_click, R.drawable.index_report_click};
    private FrameLayout guide;
    private ImageView guide_click, guide_slide;
    
    protected String myScore = "";
    /**
     * Only sets the index and, for MENU_1, draws tab 1 as selected, shows the add button and draws
     * tab 0 as normal; other positions change nothing visible. It needs initLayout to have run
     * first.
     */
    void initBottomMenu(int position) {
        menuIndex = position;
        if(menuIndex==MENU_1) {
            tv_menu1.setTextColor(getResources().getColor(R.color.index_tabbar_click));
            weixinIconIV.setImageDrawable(getResources().getDrawable(R.drawable.index_weixin_click));
            main_top_add.setVisibility(View.VISIBLE);
            tv_menu0.setTextColor(getResources().getColor(R.color.index_bottom_textcolor));
            homeIconIV.setImageDrawable(getResources().getDrawable(R.drawable.index_home));
        }
    }

    /**
     * 初始化布局
     */
    public void initLayout() {

        // Each tab has three clickable views (row, label, icon), all routed to the same onClick
        // case; label and icon are also stored by tab index for highlighting.
        headerBar = findViewById(R.id.headerBar);
        main_top_title = (TextView) findViewById(R.id.main_top_title);
        main_top_rl = (RelativeLayout) findViewById(R.id.topbar);
        main_top_line = findViewById(R.id.main_top_line);
        tv_menu0 = (TextView) findViewById(R.id.cmb_tv_home_name);
        tv_menu0.setOnClickListener(this);
        tv_menus[0] = tv_menu0;
        homeIconIV = (ImageView) findViewById(R.id.cmb_iv_home_icon);
        homeIconIV.setOnClickListener(this);
        iv_menus[0] = homeIconIV;
        findViewById(R.id.cmb_rl_home).setOnClickListener(this);
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
        tv_menu1 = (TextView) findViewById(R.id.cmb_iv_weibo_name);
        tv_menu1.setOnClickListener(this);
        tv_menus[1] = tv_menu1;
        weixinIconIV = (ImageView) findViewById(R.id.cmb_iv_weibo_icon);
        weixinIconIV.setOnClickListener(this);
        iv_menus[1] = weixinIconIV;
        findViewById(R.id.cmb_rl_weibo).setOnClickListener(this);
        tv_menu2 = (TextView) findViewById(R.id.cmb_tv_daily_name);
        tv_menu2.setOnClickListener(this);
        tv_menus[2] = tv_menu2;
        ImageView daily_icon_iv = (ImageView) findViewById(R.id.cmb_iv_daily_icon);
        daily_icon_iv.setOnClickListener(this);
        iv_menus[2] = daily_icon_iv;
        findViewById(R.id.cmb_rl_daily).setOnClickListener(this);
        dailyHintImg = (ImageView) findViewById(R.id.cmb_img_daily_hint);
        tv_menu3 = (TextView) findViewById(R.id.cmb_tv_more_name);
        tv_menu3.setOnClickListener(this);
        tv_menus[3] = tv_menu3;
        ImageView iv_menu_more = (ImageView) findViewById(R.id.cmb_iv_more_icon);
        iv_menu_more.setOnClickListener(this);
        iv_menus[3] = iv_menu_more;
        findViewById(R.id.cmb_rl_more).setOnClickListener(this);  
        tv_menu4 = (TextView) findViewById(R.id.cmb_tv_report_name);
        tv_menu4.setOnClickListener(this);
        tv_menus[4] = tv_menu4;
        ImageView reportIV = (ImageView) findViewById(R.id.cmb_iv_report_icon);
        reportIV.setOnClickListener(this);
        iv_menus[4] = reportIV;
        bottom_report = (RelativeLayout) findViewById(R.id.cmb_rl_report);
        bottom_report.setOnClickListener(this);
        
        // These top bar fields are declared further down; they must be assigned here before
        // changeMenuFocus toggles them.
        main_top_add = findViewById(R.id.main_top_add);
        main_top_add_layout = findViewById(R.id.main_top_add_layout);
        main_top_scan = findViewById(R.id.main_top_scan);
        main_top_scan_layout = findViewById(R.id.main_top_scan_layout);
        main_top_contact = findViewById(R.id.main_top_Left);
        main_top_contact.setOnClickListener(this);
        
        main_top_daily_right = findViewById(R.id.main_top_daily_right);
        main_top_daily_add = findViewById(R.id.main_top_daily_add);
        main_top_daily_add.setOnClickListener(this);
        main_top_daily_search = findViewById(R.id.main_top_daily_search);
        main_top_daily_search.setOnClickListener(this);
        
        main_top_add.setOnClickListener(this);
        main_top_add_layout.setOnClickListener(this);
        main_top_scan.setOnClickListener(this);
        main_top_scan_layout.setOnClickListener(this);

        guide = (FrameLayout) findViewById(R.id.home_report_guide);
        guide_click = (ImageView) findViewById(R.id.home_report_guide_click);
        guide_click.setOnClickListener(this);
        guide_slide = (ImageView) findViewById(R.id.home_report_guide_slide);
        guide_slide.setOnClickListener(this);
    }
    
    
    
    View main_top_contact;
    private View main_top_add;
    private View main_top_add_layout;
    
    View main_top_scan;
    private View main_top_scan_layout;
    View main_top_daily_add;
    View main_top_daily_search;
    View main_top_daily_right;

    /**
     * 顶上加号
     */
    protected void addImageClick(View v) {

    }

    /**
     * 顶上扫码
     */
    protected void addScanClick(View v) {

    }


    protected void dailyAdd() {

    }

    protected void dailyToAll() {

    }
    
    /**
     * 刷新
     */
    protected void dailyRefresh() {

    }

    /**
     * 搜索
     */
    protected void dailySearch() {

    }

    

    @Override
    public void onClick(View v) {
        // Several ids map to one action; ids with no case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.cmb_rl_home :
            case R.id.cmb_tv_home_name :
            case R.id.cmb_iv_home_icon :{
                changeMenuFocus(0, v);
            }
                break;
            case R.id.cmb_iv_weibo_icon :
            case R.id.cmb_iv_weibo_name :
            case R.id.cmb_rl_weibo :
                changeMenuFocus(1, v);
                break;
            case R.id.cmb_rl_daily :
            case R.id.cmb_tv_daily_name :
            case R.id.cmb_iv_daily_icon :
 
                // The first click into the daily tab refreshes it and records the switch time.
                if (menuIndex != MENU_2) {
                    dailySwitchtime = System.currentTimeMillis();
                    
                    dailyRefresh();
                    changeMenuFocus(2, v);
                }
                else {
                    // Re-clicks on the selected daily tab are ignored for 2000 ms after switching.
                    // Example: switch at t=0, click at 2500 refreshes, click at 3200 refreshes
                    // again and calls dailyToAll because 700 ≤ 1000.
                    long time = System.currentTimeMillis();
                    if (time - dailySwitchtime >= 2000) {
                        dailyRefresh();

                        
                        if (time - firstDailyClickTime <= 1000) {
                            dailyToAll();
                                                  
                        }
                        firstDailyClickTime = time;
                    }
                }

                
                break;
            case R.id.main_top_add:
            case R.id.main_top_add_layout:
            	addImageClick(v);
            	break;
            case R.id.main_top_daily_add:
            	dailyAdd();
            	break;
            case R.id.main_top_daily_search:
            	dailySearch();
            	break;
            case R.id.main_top_scan:
            case R.id.main_top_scan_layout:
            	addScanClick(v);
            	break;
            case R.id.main_top_Left:
            	openContact(v);
            	break;
            case R.id.cmb_iv_report_icon:
            case R.id.cmb_tv_report_name:
            case R.id.cmb_rl_report:
                // The report guide overlay is shown after the switch unless it was dismissed
                // before.
                changeMenuFocus(MENU_4, v);
                initGuide();
                break;
            case R.id.cmb_iv_more_icon:
            case R.id.cmb_tv_more_name:
    		case R.id.cmb_rl_more:
    		    // getMyScore runs before the switch, and myScore is later passed to openMyScore.
    		    getMyScore();
                changeMenuFocus(MENU_3, v);
                break;
    		// The guide takes two taps: the first swaps the click image for the slide image, the
    		// second hides the overlay and saves the flag that initGuide checks.
    		case R.id.home_report_guide_click:
    		    guide_click.setVisibility(View.GONE);
    		    guide_slide.setVisibility(View.VISIBLE);
    		    break;
    		case R.id.home_report_guide_slide:
    		    guide.setVisibility(View.GONE);
                AppHelper.saveBoolean(mContext, "report_guide_show", true);
                break;
            case R.id.ilm_btn_exit:
                // Logout asks for confirmation with a two-button dialog; the answer goes to
                // CacheDialogClickListener.
                alertDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                        getString(R.string.login_out_ask), ConfirmDialog.TYPE_TWO,
                        new CacheDialogClickListener(this));
                alertDialog.show();
                break;
            case R.id.ilm_rl_comp_manager:
                startActivity(new Intent(this, CompanyManagerActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ilm_rl_head_iv:
                // 体验账号不允许操作
                if ("5".equals(AppHelper.getString(this, "_loginType", ""))) {
                    CustomToast.showToast(this, getString(R.string.trial_forbidden));
                    break;
                }
                startActivity(new Intent(this, CusloginPersonInfoActy.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ilm_rl_mobile_approve:
                if ("5".equals(AppHelper.getString(this, "_loginType", ""))) {
                    CustomToast.showToast(this, getString(R.string.trial_forbidden));
                    break;
                }
                ActivityNavigator.openMobileApprove(this);
                break;
            case R.id.ilm_rl_sys:
                ActivityNavigator.openSystemSettings(this);
                break;
            case R.id.ilm_rl_taste:
                // The "functionTaste" flag is cleared before the screen opens, and
                // hideFunctionTaste lets a subclass hide the entry.
                AppHelper.saveBoolean(this, "functionTaste", false);
                ActivityNavigator.openFunctionTaste(this);
                hideFunctionTaste();
                break;
            case R.id.ilm_rl_trial_change:
                startActivity(new Intent(this, TrialChangeIndustryActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ilm_rlay_contact: {
                Intent intent = new Intent(this, DirectoryActivity.class);
                // The directory screen is started with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
                break;
            case R.id.ilm_rlay_myscore:
                ActivityNavigator.openMyScore(this, myScore);
                break;
            default :
                break;
        }
    }

    protected void openContact(View v) {

    }

    ///////////菜单切换//////////////////////    /////
    protected void setReportsViewAlive(boolean alive) {

    }
    protected void loadViewLayout(int index) {
        // override in subclass
    }
    protected void hideFunctionTaste() {
        // override in subclass;
    }

    private void changeMenuFocus(int position, View v) {
        // A static flag records whether the weixin tab is now selected.
        ExmobiApp.isWeixinTabSelected = (position == 1);
        // The old tab is drawn as normal before menuIndex changes, because both steps read
        // menuIndex.
        tv_menus[menuIndex].setTextColor(getResources().getColor(R.color.index_bottom_textcolor));
        iv_menus[menuIndex].setImageDrawable(getResources().getDrawable(ids_n_menus[menuIndex]));
        menuIndex = position;
        tv_menus[menuIndex].setTextColor(getResources().getColor(R.color.index_tabbar_click));
        iv_menus[menuIndex].setImageDrawable(getResources().getDrawable(ids_p_menus[menuIndex]));
        titleText = menu_name_array[menuIndex];
        if (main_top_title != null) {
            main_top_title.setText(titleText);
        }

        // The add button appears only on tab 1.
        if(menuIndex==MENU_1)
        {
            main_top_add_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            main_top_add_layout.setVisibility(View.GONE);
        }
        
        // Only tab 0 shows scan and a white top bar without the divider line; other tabs use the
        // title bar color and show the line.
        if(menuIndex==MENU_0)
        {
            main_top_scan_layout.setVisibility(View.VISIBLE);
            main_top_rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
            main_top_line.setVisibility(View.GONE);
            
        }
        else
        {
            main_top_scan_layout.setVisibility(View.GONE);
            main_top_rl.setBackgroundColor(getResources().getColor(R.color.system_titlebar_color));
            main_top_line.setVisibility(View.VISIBLE);
        }
        
        // The contact button is hidden on every tab switch.
        main_top_contact.setVisibility(View.GONE);

        long time = System.currentTimeMillis();
        // With lastUpdateUMTime at 0 the first switch always updates. Later switches at 30 s and
        // then 61 s skip and then update, since only a gap over 60000 ms counts.
        if (time - lastUpdateUMTime > 60000) {
            lastUpdateUMTime = time;
            updateUnreadMessage();
        }
        
        // Daily tools on the right show only on tab 2.
        if(menuIndex == MENU_2)
        {
            main_top_daily_right.setVisibility(View.VISIBLE);
        }else
        {
            main_top_daily_right.setVisibility(View.GONE);            
        }

		// Analytics events are recorded only for tabs 1 and 2.
		if (menuIndex == MENU_1) {
			MobclickAgent.onEvent(this, "wq_5000");
		} else if (menuIndex == MENU_2) {
			MobclickAgent.onEvent(this, "wq_5743865903900146783");
		}
        
        // Report and more tabs hide the header bar. Report also keeps the reports view alive and
        // records access "15" through LoginUtils, while every other tab sets it not alive.
        if (menuIndex == MENU_4) {
            this.setReportsViewAlive(true);
            // we don't show Gaea default empty title bar
            headerBar.setVisibility(View.GONE);
            //Report统计
            LoginUtils.reportMenuAccess(this, "15");
        }else if( menuIndex == MENU_3 ){
            this.setReportsViewAlive(false);
            // we don't show Gaea default empty title bar
            headerBar.setVisibility(View.GONE);
        }else
        {
            this.setReportsViewAlive(false);
            //我们都是显示defalt title bar
            headerBar.setVisibility(View.VISIBLE);
        }
        
        // Hooks run last so subclasses see the new menuIndex and top bar state.
        setBaseTitle();
        loadViewLayout(position);
    }
    //////////////////////////////////////////

    private void initGuide() {

        // The guide shows until "report_guide_show" is saved as true at the second guide tap; the
        // default false shows it.
        if(!AppHelper.getBoolean2(mContext, "report_guide_show", false)) {
            guide.setVisibility(View.VISIBLE);
            guide_click.setVisibility(View.VISIBLE);
            guide_slide.setVisibility(View.GONE);
        }else {
            guide.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        NotificationManager nm = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification whose id is R.drawable.xpush_logo is cancelled only when the current
        // person user id differs from the last login user id.
        if (!LoginConfig.getInstance().getPersonUserId(this)
                .equals(LoginConfig.getInstance().getLastLoginUserId(this))) {
            nm.cancel(R.drawable.xpush_logo);
        }
    }

    /**
     * 设置标题
     */
    void setBaseTitle(){
    	
    }
    
    
    public void updateUnreadMessage() {
    	
    }
    /**
     * Time of the last switch into the daily tab, read by the 2000 ms re-click guard.
     */
    private long dailySwitchtime;
    public TextView getTv_menu0() {
        return tv_menu0;
    }

    public TextView getTv_menu1() {
        return tv_menu1;
    }

    public TextView getTv_menu2() {
        return tv_menu2;
    }

    public TextView getTv_menu3() {
        return tv_menu3;
    }
    /** 退出ui以及主界面 */
    void exitAppByStatus() {
        // 特殊提示信息
        alertDialog = new ConfirmDialog(this, this
                .getString(R.string.res_msg_tip), this
                .getString(R.string.account_invalid),
                ConfirmDialog.TYPE_ONE, (new AccountInvalidDialogListener(
                        this)));
        // The account-invalid notice is a locked one-button dialog whose click goes to
        // AccountInvalidDialogListener.
        alertDialog.setLocked(true);
        alertDialog.show();
    }

    
    /**
     * 删除缓存
     */
    public void deleteCache() {
    	
        // The login state is cleared before LoginHomeActivity starts, with the "isLoginout" extra
        // set to true.
        AppHelper.clearLoginState(this, false);
        LoginUtils.clearUserSession();
        Intent intent = new Intent();
        intent.setClass(this, LoginHomeActivity.class);
        intent.putExtra("isLoginout", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
        

        // The flag is set before finish(), so it is already true during teardown callbacks.
        isExitLogin = true;
        MainTabActivity.this.finish();
    }

    /**
     * Hook for subclasses to fill myScore; it does nothing here.
     */
    protected void getMyScore() {
    	
    }
}
