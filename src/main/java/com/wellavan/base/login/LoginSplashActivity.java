/*
 * Launch screen that shows a startup image and then decides where the user goes. onCreate sets up
 * global state and picks a custom or bundled image. checkSdCard then either shows an exit dialog
 * or starts LoginSplashStartupTask on a background thread with a LoginSplashHandler. autoLogin
 * reads the saved login state and either sends an auth request through a RequestThread handed
 * splashHandler, or routes to the login home. The routeTo methods hold the splash for a minimum
 * time measured from startTime. The open methods launch the next screen only when loginData or
 * trialLoginData has been set beforehand.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.event.AppList;
import com.welmerex.gaea.client.storage.ClientContext;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.broadcast.LocTaskReceiver;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.location.XlocLogger;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.ClientAuthRequest;
import com.wellavan.base.login.net.message.ClientAuthResponse;
import com.wellavan.base.login.util.CryptoUtil;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.triallogin.api.message.LoginResponse;
import com.wellavan.base.triallogin.api.message.StartExperienceRequest;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class LoginSplashActivity extends Activity {
    /**
     * Created only when storage is readable. Both the normal and the trial request threads are
     * handed it.
     */
    Handler splashHandler;
    ConfirmDialog exitDialog;
    /**
     * openMainActivity does nothing while this is null.
     */
    ClientAuthResponse loginData;
    /**
     * openTrialMainActivity does nothing while this is null.
     */
    LoginResponse trialLoginData;//试用登录

    private ImageView welcomeIcon;// 启动图片

    /**
     * While true, the back key no longer exits the app.
     */
    boolean isExitBlocked = false;

    // 连接服务器提示框

    LoadingDialog progressDialog = null;
    
    /**
     * Set to true only in autoLogin's trial branch.
     */
    boolean isTrialLogin=false;//是否是试用登录
    
    /**
     * 启动时间
     */
    private long startTime = -1;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	// This flag is set when the launch only brought an existing task to the front. The splash
    	// finishes at once instead of rerunning startup over it.
    	if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
    		finish();
    		return;
    	}
        // These initialisations run before the layout is set and before any later step reads the
        // shared settings.
        StringUtils.init();
	 	// Tells the analytics agent not to capture uncaught exceptions.
	 	MobclickAgent.setCatchUncaughtExceptions(false);
        ClientContext.init(this);
        AppHelper.requestNoTitle(LoginSplashActivity.this);
        GlobalSettings.getInstance().init(this);

        setContentView(R.layout.cuslogin_splash);
        
        // Created here with an empty message. autoLogin recreates it only if it has become null.
        progressDialog = new LoadingDialog(this);

		progressDialog.setMessage("");

        welcomeIcon = (ImageView) findViewById(R.id.exmobi_welcome_icon);

        SharedPreferences pref =     	   
        getSharedPreferences("start_up_pic_url", 
        		MODE_PRIVATE);
        // The stored value acts only as a switch. When it is non-empty, the image is read from the
        // fixed file under startupPageDir, not from the stored string.
        String filePath = pref.getString("bgimage", "");
        Log.e("LoginSplashActivity","LoginSplashActivity|||"+filePath);
        if(!TextUtils.isEmpty(filePath)){
        	filePath = PathConstants.startupPageDir+"/staruppage.jpg";
        	Log.e("LoginSplashActivity","filePath|||"+filePath);
        	File file = new File(filePath);
            if(file.exists()){
            	Log.e("LoginSplashActivity","直接加载图片");
                // The minimum-display timer starts here, so only the custom image path is delayed.
                startTime = new Date().getTime();
                // inSampleSize starts at 0. The retry sets it to 0+2=2, which decodes at half
                // width and height, using a quarter of the memory. If the retry also fails, the
                // image view is left as the layout defines it.
                BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
                
                try{
                	 welcomeIcon.setImageBitmap(BitmapFactory
         					.decodeFile(filePath));
                 }catch(OutOfMemoryError e){
                	 
                	 bfoOptions.inSampleSize = bfoOptions.inSampleSize+2;
                	 try{
                		 welcomeIcon.setImageBitmap(BitmapFactory.decodeFile(filePath , bfoOptions));
                	 }catch(OutOfMemoryError e2){
                		 
                	 }catch(Exception e2){
                		 
	                 }
                 }catch(Exception e){
                	 
                 }
            }else{
            	// A missing file falls back to the bundled image, and startTime stays -1.
            	Log.e("LoginSplashActivity","文件不存在");
            	welcomeIcon.setImageResource(R.drawable.exmobi_welcome);
            }
        }else{
        	welcomeIcon.setImageResource(R.drawable.exmobi_welcome);
        }

        // Runs last, so the image is already set before the storage check or startup work begins.
        checkSdCard();

    }

    /**

     * 验证SD卡是否可读

     */

    private void checkSdCard() {

        // 检测sd卡是否可读

        String gba_path = Environment.getExternalStorageDirectory()

                .getAbsolutePath();

        // An empty path or an unreadable directory both count as unavailable. A single-button
        // dialog is shown and no startup task runs.
        if (TextUtils.isEmpty(gba_path) || !(new File(gba_path)).canRead()) {

            // sd 卡不可用

            exitDialog = new ConfirmDialog(this, LoginSplashActivity.this
                    .getString(R.string.res_msg_tip), LoginSplashActivity.this
                    .getString(R.string.exit_withoutsd), ConfirmDialog.BUTTON_SINGLE,
                    new LoginSplashDialogListener(this));

            exitDialog.show();

        } else {

            // 初始化通讯
            splashHandler = new LoginSplashHandler(this);

            // 启动数据加载并验证线程
            LoginSplashStartupTask startupThread = new LoginSplashStartupTask(this);

            // The startup task runs off the main thread.
            new Thread(startupThread).start();
        }

    }

    /**
     * 定位服务初始化
     */

    final void initLocationService(Context context) {
        // The config manager is initialised before tracking starts.
        ConfigManager.getInstance().init(context);
        startLocationTracking();
    }

    /**
     * Unlike routeToLoginHome, this goes to LoginHomeActivity at once with tenantId and isAdmin
     * extras, with no minimum delay.
     */
    final void gotoHome(String tenantId, String isAdmin) {

        Intent i = new Intent(LoginSplashActivity.this, LoginHomeActivity.class);
        i.putExtra("tenantId", tenantId);
        i.putExtra("isAdmin", isAdmin);
        startActivity(i);
  
        this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
        finish();
    }

    /**
     * 资源释放
     */
    final void releaseResources() {
        // Reloads the shared app list singleton.
        AppList.getInstance().reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back exits the app unless blocked. The method returns false in every case, so the key is
        // also passed on for normal handling.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: // 返回键

                if (!isExitBlocked) {
                    exitApp();
                }

            default:

                break;

        }

        return false;

    }

    /**
     * 开启位置跟踪
     */
    private void startLocationTracking() {
        // The device model is logged before both location services are started.
        XlocLogger.writeLog("提示:点击应用启动定位服务,手机型号:"+GlobalSettings.getInstance().getModel());
        LocTaskReceiver.startLocalServiceIfEnabled(LoginSplashActivity.this);
        LocTaskReceiver.startAliveService(LoginSplashActivity.this);
    }

    /**
     * Finishes the activity, then kills its own process. System.exit is a further stop after that.
     */
    final void exitApp() {

        finish();

        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(0);

    }

    /**
     * 自动登录验证
     */

    final void autoLogin() {
    	
    	// On an emulator, auto login is skipped and the login home opens.
    	if(LoginUtils.isEmulator(this)) {
    		routeToLoginHome();
    		return;
    	}
    	
    	String loginType = AppHelper.getString(this, "_loginType", "");
    	String loginCompany = AppHelper.getString(this, "_loginCompany", "");
        String loginAccount = AppHelper.getString(this, "_loginAccount", "");
        String loginPassword = AppHelper.getString(this, "_loginPassword", "");
        // The app version code, as a string, is sent with each auth request.
        String oldversion = String.valueOf(AppHelper.getVersionCode(this));
    	
    	// No saved type: fall back to the older encrypted token and convert it into the current
    	// key/value format.
    	if ("".equals(loginType)) { // 读取历史保存的登录信息
    	
    		 String token = LoginConfig.getInstance().getToken(LoginSplashActivity.this);
    	        if (!"".equals(token)) {
    	            String oldversionLoginInfo = "";
    	            String[] loginInfoArr1 = null;
    	            String encryptedPassword;
    	            try {
    	                CryptoUtil util = new CryptoUtil();
    	                // The token decrypts to company, account and password separated by "|".
    	                // The bar is escaped because split takes a regex, where a bare bar means
    	                // alternation.
    	                oldversionLoginInfo = util.decrypt(token);
    	                loginInfoArr1 = oldversionLoginInfo.split("\\|");
    	                // Encrypting the third part throws if there are fewer than three parts.
    	                // encryptedPassword then becomes null, but the length check below still
    	                // decides the route.
    	                encryptedPassword = util.encrypt(loginInfoArr1[2]);
    	            } catch (Exception e) {
    	                e.printStackTrace();
    	                encryptedPassword = null;
    	            }
    	            // Exactly three parts are required. For example, "c|u|" splits into two
    	            // because split drops trailing empty strings, so it routes to the login home.
    	            if (loginInfoArr1 != null && loginInfoArr1.length == 3) {
    	                ArrayList<KeyValueItem> itemList = new ArrayList<KeyValueItem>();
    	                itemList.add(new KeyValueItem("_loginCompany",loginInfoArr1[0]));
    	                itemList.add(new KeyValueItem("_loginAccount",loginInfoArr1[1]));
    	                itemList.add(new KeyValueItem("_loginPassword",loginInfoArr1[2]));
    	                // Type rule: a blank company gives type "3" if the account contains "@"
    	                // and "2" otherwise; a non-blank company gives "1". For example,
    	                // "|bob@x|pw" yields ["", "bob@x", "pw"] and type "3".
    	                if(TextUtils.isEmpty(loginInfoArr1[0].trim())){
    	                    if(loginInfoArr1[1].contains("@")){
    	                        itemList.add(new KeyValueItem("_loginType","3"));
    	                    }else{
    	                        itemList.add(new KeyValueItem("_loginType","2"));
    	                    }
    	                }else{
    	                    itemList.add(new KeyValueItem("_loginType","1"));
    	                }
    	                // Once saved, _loginType is non-empty, so later launches skip this
    	                // conversion.
    	                AppHelper.saveValues(this,itemList);
    	                if (NetworkUtil.isNetworkConnected(LoginSplashActivity.this)) {
							if (progressDialog == null) {
								progressDialog = new LoadingDialog(
										LoginSplashActivity.this);
								progressDialog.setMessage("");
							}
    	                    // This request passes type "1" regardless of the type just saved.
    	                    ClientAuthRequest msg = new ClientAuthRequest(
    	                            loginInfoArr1[0], loginInfoArr1[1],
    	                            encryptedPassword, oldversion, "1");// 1：企业
    	                    RequestThread rt = new RequestThread(splashHandler, msg);
    	                    rt.start();
    	                } else {
    	                    routeToLoginHome();
    	                }
    	            } else {
    	                routeToLoginHome();// 解析失败时，再次进行登陆
    	            }
    	        } else
    	            routeToLoginHome();
    	} else if("5".equals(loginType)) {//试用账号自动登录
    		isTrialLogin=true;
    		
    		// 判断是否有效
    		long time_expiry=StringUtils.parseLongOrDefault(AppHelper.getString(this, "trial_exprie_time", "0"), 0L);
    		long time_now=System.currentTimeMillis();
    		if(time_expiry==0||time_expiry<time_now){
    			//过期
    			AppHelper.clearLoginState(LoginSplashActivity.this, false);
    			routeToLoginHome();
        		return;
    		}
    		
    		String clueId=AppHelper.getString(this, "trial_clueid", "");
    		String industryId=AppHelper.getString(this, "trial_industryid", "");
    		
    		// Both trial ids are needed to rebuild the trial session. Otherwise the login state is
    		// cleared.
    		if(TextUtils.isEmpty(clueId)||TextUtils.isEmpty(industryId)){
    			AppHelper.clearLoginState(LoginSplashActivity.this, false);
    			routeToLoginHome();
    			return;
    		}
    		
    		// Uses the trial package's RequestThread, which is also handed splashHandler.
    		StartExperienceRequest request=new StartExperienceRequest(industryId,clueId);
    		com.wellavan.base.triallogin.api.RequestThread rt=new com.wellavan.base.triallogin.api.RequestThread(splashHandler, request);
    		rt.start();
		} else if ("4".equals(loginType) || "".equals(loginPassword.trim())) {
    		routeToLoginHome();
    	} else {
    		
    		try {
    			CryptoUtil util = new CryptoUtil();
    			loginPassword = util.encrypt(loginPassword);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		
    		// Without a network connection, no request is tried and the login home opens.
    		if (NetworkUtil.isNetworkConnected(LoginSplashActivity.this)) {
    			if (progressDialog == null) {
					progressDialog = new LoadingDialog(
							LoginSplashActivity.this);
					progressDialog.setMessage("");
				}
    		
                ClientAuthRequest msg = new ClientAuthRequest(
                		loginCompany, loginAccount,
                        loginPassword, oldversion, loginType);
                RequestThread rt = new RequestThread(splashHandler, msg);
                rt.start();
            } else {
                routeToLoginHome();
            }
    		
    	}
    	
        
    }

    /**
     * 跳转到登录首页活动
     */

    final void routeToLoginHome() {

        // 如果启动画面时间少于3秒
		long endTime = new Date().getTime();

		// Keeps the splash up for at least 3000 ms. For example, with 1200 ms elapsed, the task is
		// posted with a 1800 ms delay. The no-arg Handler binds to the calling thread's Looper, so
		// this must run on a thread that has one.
		if (startTime > 0 && endTime - startTime < 3000) {
			Handler mHandler = new Handler();
			mHandler.postDelayed(new LoginSplashOpenLoginHomeTask(this),
					3000 - (endTime - startTime));
		} else {
			openLoginHome();
		}

    }

    /**
     * Finishing removes the splash from the back stack.
     */
    final void openLoginHome() {

        Intent i = new Intent(LoginSplashActivity.this, LoginHomeActivity.class);

        startActivity(i);

        this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);

        finish();

    }

    /**
     * 跳转到应用首页活动
     */

    final void routeToMainActivity() {

        // 如果启动画面时间少于2秒
		long endTime = new Date().getTime();

		// Same rule with a 2000 ms minimum. For example, 500 ms elapsed gives a 1500 ms delay.
		if (startTime > 0 && endTime - startTime < 2000) {
			Handler mHandler = new Handler();
			mHandler.postDelayed(new LoginSplashOpenMainTask(this), 2000
					- (endTime - startTime));
		} else {
			openMainActivity();
		}

    }

    final void openMainActivity() {
        if (loginData != null) {
            Intent i = new Intent(LoginSplashActivity.this, LoginMainActivity.class);
            i.putExtra("mydatainfoObj", loginData.baseInfo);
            // isfirst is true only when firstLogin equals "1".
            i.putExtra("isfirst", "1".equals(loginData.firstLogin));
            // True only when the stored password equals the literal "111111".
            i.putExtra("isNeedMofifyPwd", "111111".equals(AppHelper.getString(this, "_loginPassword", "")));
            i.putExtra("noticemsgInfo", loginData.noticeMsg); 
            // Forwards launch extras from this activity's own intent. Booleans default to false
            // and strings may be null.
            i.putExtra("showpushlist", getIntent().getBooleanExtra("showpushlist", false));
            i.putExtra("startkaoqin", getIntent().getBooleanExtra("startkaoqin", false));
            i.putExtra("startzydk", getIntent().getBooleanExtra("startzydk", false));
            i.putExtra("startdaily", getIntent().getBooleanExtra("startdaily", false));
            i.putExtra("messageType", getIntent().getStringExtra("messageType"));
            i.putExtra("push_url", getIntent().getStringExtra("push_url"));
            i.putExtra("messageId", getIntent().getStringExtra("messageId"));
            i.putExtra("title", getIntent().getStringExtra("title"));
            // menuid is forwarded only when present.
            if(getIntent().getStringExtra("menuid") != null){
                i.putExtra("menuid", getIntent().getStringExtra("menuid"));
            }
            // The sender id is forwarded only for chat launches.
            if(getIntent().getBooleanExtra("chatActivity",false)){
                i.putExtra("chatActivity", true);
                i.putExtra("messageFromId", getIntent().getStringExtra("messageFromId"));
            }
            
            i.putExtra("alivekaoqin", getIntent().getBooleanExtra("alivekaoqin", false));
            i.putExtra("alivemessage", getIntent().getBooleanExtra("alivemessage", false));
            i.putExtra("alivedaily", getIntent().getBooleanExtra("alivedaily", false));
            i.putExtra("alivemore", getIntent().getBooleanExtra("alivemore", false));
     
            startActivity(i);
            this.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            finish();
        }
    }
    
    
    /**
     * 进入试用账号主页面
     */
    final void routeToTrialMain(){

        // 如果启动画面时间少于2秒
		long endTime = new Date().getTime();

		// Same 2000 ms minimum as routeToMainActivity.
		if (startTime > 0 && endTime - startTime < 2000) {
			Handler mHandler = new Handler();
			mHandler.postDelayed(new LoginSplashOpenTrialMainTask(this),
					 2000 - (endTime - startTime));
		} else {
			openTrialMainActivity();
		}

    }
    
    final void openTrialMainActivity() {
        // Mirrors openMainActivity, but takes the user info and flags from the trial response.
        if (trialLoginData != null) {
            Intent i = new Intent(LoginSplashActivity.this, LoginMainActivity.class);
            i.putExtra("mydatainfoObj", trialLoginData.userInfo);
            i.putExtra("isfirst", "1".equals(trialLoginData.firstLogin));
            i.putExtra("isNeedMofifyPwd", "111111".equals(AppHelper.getString(this, "_loginPassword", "")));
            i.putExtra("noticemsgInfo", trialLoginData.noticeMsg); 
            i.putExtra("showpushlist", getIntent().getBooleanExtra("showpushlist", false));
            i.putExtra("startkaoqin", getIntent().getBooleanExtra("startkaoqin", false));
            i.putExtra("startzydk", getIntent().getBooleanExtra("startzydk", false));
            i.putExtra("startdaily", getIntent().getBooleanExtra("startdaily", false));
            i.putExtra("messageType", getIntent().getStringExtra("messageType"));
            i.putExtra("push_url", getIntent().getStringExtra("push_url"));
            i.putExtra("messageId", getIntent().getStringExtra("messageId"));
            i.putExtra("title", getIntent().getStringExtra("title"));
            if(getIntent().getStringExtra("menuid") != null){
                i.putExtra("menuid", getIntent().getStringExtra("menuid"));
            }
            if(getIntent().getBooleanExtra("chatActivity",false)){
                i.putExtra("chatActivity", true);
                i.putExtra("messageFromId", getIntent().getStringExtra("messageFromId"));
            }
            
            i.putExtra("alivekaoqin", getIntent().getBooleanExtra("alivekaoqin", false));
            i.putExtra("alivemessage", getIntent().getBooleanExtra("alivemessage", false));
            i.putExtra("alivedaily", getIntent().getBooleanExtra("alivedaily", false));
            i.putExtra("alivemore", getIntent().getBooleanExtra("alivemore", false));
     
            startActivity(i);
            this.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            finish();
        }
    }
    
    
   
    @Override
    public void onPause() {
    	super.onPause();
    	// Analytics pause and resume are paired with the activity lifecycle.
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }

}
