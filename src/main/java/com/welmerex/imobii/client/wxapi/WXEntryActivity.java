/*
 * Receives WeChat SDK callbacks. onCreate builds the API with the app key from resources and
 * passes the launching intent to handleIntent, which calls onReq or onResp on this activity.
 * Requests are ignored. onResp turns the response code into a share-result message, shows it as a
 * toast and closes the activity.
 */
package com.welmerex.imobii.client.wxapi;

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
	    api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// Any code not listed below keeps this unknown-error text.
		String result = getString(R.string.unknown_error);

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = getString(R.string.share_success);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = getString(R.string.share_cancle);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = getString(R.string.share_refuse);
			break;
		}

		CustomToast.showToast(this, result);
	    finish();
	}

}
