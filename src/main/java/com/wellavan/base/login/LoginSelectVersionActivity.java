/*
 * Lets the user tick any of three product versions and submit a trial request for them. Each check
 * icon stores its state in its view tag, "1" for checked and anything else for unchecked. On
 * submit, the checked options become a comma-joined id list and name list. These are sent with a
 * signed timestamp through a LoginTask whose result goes to requestHandler, and then the activity
 * finishes. Each icon's tag must be non-null before any click or submit, since the code calls
 * toString on it.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.view.LoadingDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.net.LoginTask;
import com.wellavan.base.login.net.request.RegisterParams;
import com.wellavan.base.login.device.LoginHelper;
import com.wellavan.lightapp.view.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoginSelectVersionActivity extends Activity
{

    private ImageView positioningCheck; // 选中"定位版"的图标
    private ImageView businessCheck; // 选中"商务版"的图标
    private ImageView tradeCheck; // 选中"商贸版"的图标
    /**
     * Receives the LoginTask result; it is built in onCreate, before any submit can run.
     */
    private SelectAdapterCheckListener requestHandler;
    private LoadingDialog progressDialog;

    /**
     * Set before the task starts and never reset, so a second submit tap does nothing.
     */
    boolean submitted = false;

    private void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    private void submitVersions()
    {
        if (submitted)
        {
            return;
        }
        // Each checked option is appended with a trailing comma, so ticking 定位版 and 商贸版 gives
        // names "定位版,商贸版," before trimming.
        String marketIds = "";
        String versionNames = "";
        if ("1".equals(positioningCheck.getTag().toString()))
        {
            marketIds = marketIds + "2,";
            versionNames = versionNames + "定位版,";
        }
        if ("1".equals(businessCheck.getTag().toString()))
        {
            marketIds = marketIds + "7329217252136940497,";
            versionNames = versionNames + "商务版,";
        }
        if ("1".equals(tradeCheck.getTag().toString()))
        {
            marketIds = marketIds + "5728830199345015359,";
            versionNames = versionNames + "商贸版,";
        }

        // Drops the last comma; with nothing checked both strings stay empty and the request is
        // still sent.
        if (marketIds.endsWith(","))
        {
            marketIds = marketIds.substring(0, marketIds.length() - 1);
        }
        if (versionNames.endsWith(","))
        {
            versionNames = versionNames.substring(0, versionNames.length() - 1);
        }
        // Uses one stamp for both the signature and the params, so the receiver can recompute
        // code+stamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String tempStamp = sdf.format(new Date(System.currentTimeMillis()));
        // 加签规则：code+timeStamp
        String signature = DisplayUtils.toHexString(LoginHelper
                .digest(getIntent().getStringExtra("code")+tempStamp));
        // Set before starting the task so a re-entrant click cannot start a second one.
        submitted = true;
        RegisterParams registerParams = new RegisterParams(signature,
                getIntent().getStringExtra("code"), marketIds, versionNames,tempStamp);
        new LoginTask(requestHandler, registerParams).start();
        // "定位版,商贸版" is shown as "定位版和商贸版".
        if(!TextUtils.isEmpty(versionNames))
        {
            ToastUtil.show(this, "您选择了体验"+versionNames.replace(",", "和")+"，我们将会尽快与您联系开通。");
        }
        // Finishes without waiting; the reply is left to requestHandler.
        finish();
    }

    public void bindViews()
    {
        positioningCheck = (ImageView) findViewById(R.id.ivDW);
        businessCheck = (ImageView) findViewById(R.id.ivSWB);
        tradeCheck = (ImageView) findViewById(R.id.ivSMB);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Every finish, including after submit, plays the scale_out exit animation.
        overridePendingTransition(0, R.anim.scale_out);
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.llDW:// 点击"定位版"
                changeCheckState(positioningCheck);
                break;

            case R.id.llSWB:// 点击"商务版"
                changeCheckState(businessCheck);
                break;

            case R.id.llSMB:// 点击"商贸版"
                changeCheckState(tradeCheck);
                break;

            case R.id.btnSubmit:// 点击"申请体验"
                submitVersions();
                break;

            default:
                break;
        }
    }

    /**
     * "定位版"，"商务版"，"商贸版"三个选项切换状态
     */
    private void changeCheckState(ImageView iv)
    {
        // Any tag other than "1" counts as unchecked and becomes "1".
        if ("1".equals(iv.getTag().toString()))
        {
            iv.setTag("0");
            iv.setImageResource(R.drawable.register_uncheck);
        }
        else
        {
            iv.setTag("1");
            iv.setImageResource(R.drawable.register_check);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this);
        setContentView(R.layout.login_select_version_activity);

        requestHandler = new SelectAdapterCheckListener(this);
        bindViews();
    }

    @Override
    protected void onDestroy()
    {
        // Closes any dialog still showing before the window goes away.
        dismissProgress();
        super.onDestroy();
    }
}
