/*
 * Entry activity that the WeChat SDK launches to deliver results back to the app. onCreate builds
 * an IWXAPI with the app key from resources and passes it the launching intent. The SDK then calls
 * onReq or onResp on this activity. onResp turns the result code into a toast message and closes
 * the activity.
 */
package com.welmerex.wellavan.client.wxapi;

import android.os.Bundle;

import com.welmerex.wellavan.client.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;

public class WXEntryActivity extends WqBaseActivity implements IWXAPIEventHandler{
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 api = WXAPIFactory.createWXAPI(this, getString(R.string.key_weixin), false);
	     // Hands the intent to the SDK, which dispatches it to onReq or onResp on this handler.
	     api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) { 
	}

	@Override
	public void onResp(BaseResp resp) { 
		String errStr;
        // Code -4 maps to the refused message, -2 to cancelled and 0 to success; any other code
        // shows the unknown-error text.
        switch (resp.errCode) {
        case -4:
        	errStr = getString(R.string.share_refuse);
        	break;
        case -2:
        	errStr = getString(R.string.share_cancle);
        	break;
		case 0:
			errStr =getString(R.string.share_success);
			break;
		default:
			errStr = getString(R.string.unknown_error);
			break;
        }
        
        CustomToast.showToast(WXEntryActivity.this, errStr );
        // The activity closes right after the toast, so it never stays on screen.
        this.finish();
	}
	
 
}
