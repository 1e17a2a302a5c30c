/*
 * Shows a contact name and phone number fetched from the server, with a header button to close.
 * onCreate creates the IMNotOpenHandler, then builds the views, and loadInfo starts a
 * CustomManagerRequest on a RequestThread that reports to that handler. Tapping the phone field
 * dials phoneNumber once it is set.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welmerex.gaea.client.base.AppManager;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.CustomManagerRequest;
import com.wellavan.lightapp.base.WqBaseActivity;

public class IMNotOpenActivity extends WqBaseActivity implements View.OnClickListener {
    /** 联系人名称 **/
    TextView nameView;

    /** 联系人电话 **/
    TextView telView;

    String phoneNumber;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.pushActivity(this);
        // Android requires this to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.im_notopen_layout);
        // The handler has to exist first, because initViews calls loadInfo, which starts the
        // request that reports to it.
        initHandler();
        initViews();
    }

    private void initHandler() {
        handler = new IMNotOpenHandler(this);
    }

    private void initViews() {
        findViewById(R.id.cuslogin_header_left).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.cuslogin_header_title)).setText(this.getString(R.string.im_title));
        nameView = (TextView) findViewById(R.id.id_notopen_name);
        telView = (TextView) findViewById(R.id.id_notopen_tel);
        telView.setOnClickListener(this);
        telView.setVisibility(TextView.VISIBLE);
        loadInfo();
    }

    /**
     * 联网获取客户经理信息
     */
    private void loadInfo() {
        // The request carries the login token and tenant id from LoginConfig.
        showProgressDialog("");
        CustomManagerRequest request = new CustomManagerRequest(LoginConfig.getInstance()
                .getToken(IMNotOpenActivity.this), LoginConfig.getInstance().getPersonTenantId(IMNotOpenActivity.this));
        // thread start
        new RequestThread(handler, request).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.cuslogin_header_left:
            finish();
            break;
        case R.id.id_notopen_tel:
            // ACTION_CALL dials right away and needs the call-phone permission. phoneNumber stays
            // null until the handler fills it, so an early tap does nothing.
            if (TextUtils.isEmpty(phoneNumber)) {
                break;
            }
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;
        default:
            break;
        }
    }
}
