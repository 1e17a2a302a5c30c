/*
 * Shows the lease screen for a tenant. Administrators (isAdmin "1") see the lease id view and
 * trigger a CustomManagerRequest with the stored token and tenantId, whose reply goes to
 * LeaseInfoHandler. Everyone else sees only an admin hint. Tapping the lease view calls
 * hotlinePhone.
 */
package com.wellavan.base.login;

import android.app.Activity;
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

public class LoginLeaseActivity extends Activity implements View.OnClickListener {
    TextView leaseIdText;
    TextView leaseHintText;
    String hotlinePhone;

    /**
     * Created in initHandler, which onCreate calls before initViews, because requestLeaseId passes
     * it to the RequestThread.
     */
    private Handler leaseHandler = null;

    private void initHandler() {
        leaseHandler = new LeaseInfoHandler(LoginLeaseActivity.this);
    }

    private void initViews() {
        findViewById(R.id.cuslogin_header_left).setOnClickListener(this);

        TextView headerTitle = (TextView) findViewById(R.id.cuslogin_header_title);
        headerTitle.setText(getString(R.string.cuslogin_lease_title));

        leaseHintText = (TextView) findViewById(R.id.lease_id_hinttv);
        leaseIdText = (TextView) findViewById(R.id.lease_id_tv);
        leaseIdText.setOnClickListener(this);
        
        if ("1".equals(getIntent().getStringExtra("isAdmin"))) {
        	leaseIdText.setVisibility(View.VISIBLE);
            leaseHintText.setText(getString(R.string.cuslogin_lease_defaulthint));
            requestLeaseId();
		}else{
			leaseHintText.setText(getString(R.string.cuslogin_lease_adminhint));
			leaseIdText.setVisibility(View.GONE);
		}
        
    }

    /**
     * Sends the token from LoginConfig and the tenantId extra on a background RequestThread, and
     * the answer arrives on leaseHandler.
     */
    private void requestLeaseId() {
        String tenantId = getIntent().getStringExtra("tenantId");
        CustomManagerRequest request = new CustomManagerRequest(LoginConfig.getInstance().getToken(LoginLeaseActivity.this), tenantId);
        RequestThread rt = new RequestThread(leaseHandler, request);
        rt.start();
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
        case R.id.cuslogin_header_left:
            this.finish();
            break;
        case R.id.lease_id_tv:
            // If hotlinePhone is still empty on a tap, the hotline string resource is used and
            // kept for later taps.
            if (TextUtils.isEmpty(hotlinePhone)) {
                hotlinePhone = getString(R.string.cuslogin_sale_hotline_phone);
            }
            // ACTION_CALL places the call directly instead of opening the dialer, which Android
            // allows only with the call-phone permission.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotlinePhone)));
            overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.initEnv(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cuslogin_layout_lease);

        initHandler();
        initViews();
    }
}
