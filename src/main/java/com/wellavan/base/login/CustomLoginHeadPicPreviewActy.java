/*
 * Shows the head picture full screen in a zoomable PhotoView. The URL comes from the "pic" extra,
 * or from the cached profile picture when the extra is empty or missing.
 */
package com.wellavan.base.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.widget.photoview.PhotoView;

/**
 * 头像预览
 */
public class CustomLoginHeadPicPreviewActy extends WqBaseActivity {
	
	private PhotoView photoView;
	
	private String picUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.custom_login_head_pic_preview_acty);
		
		photoView = (PhotoView) findViewById(R.id.clhppa_pv);
		
		if(TextUtils.isEmpty(getIntent().getStringExtra("pic"))){
			picUrl = AppHelper.getString2(this, "cuslogin_mydata_data_pic", "");
		}else{
			picUrl = getIntent().getStringExtra("pic");
		}
		// Every "_small" is removed from the URL, e.g. "a/b_small.jpg" becomes "a/b.jpg".
		picUrl = picUrl.replace("_small", "");
		StringUtils.loadImage(mContext, photoView, picUrl);
	}
}
