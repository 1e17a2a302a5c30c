/*
 * Shares a web link to WeChat off the UI thread. It builds a webpage message with the given title
 * and description, loads the thumbnail from imagePath, and sends the request through the
 * activity's api, with flag as the target scene. If anything on that path throws, it builds the
 * same message again on the UI thread, uses the bundled logo as the thumbnail and sends it.
 */
package org.apache.cordova;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.apache.cordova.util.Util;

class WeChatShareThread extends Thread {
	private final WqCordovaActivity activity;
	private final String url;
	private final String title;
	private final String description;
	private final String imagePath;
	private final int flag;

	WeChatShareThread(WqCordovaActivity activity, String url, String title,
			String description, String imagePath, int flag) {
		this.activity = activity;
		this.url = url;
		this.title = title;
		this.description = description;
		this.imagePath = imagePath;
		this.flag = flag;
	}

	@Override
	public void run() {
		super.run();
		try {
			WXWebpageObject webobj = new WXWebpageObject(url);
			WXMediaMessage msg = new WXMediaMessage(webobj);
			msg.title = title;
			msg.description = description;
			Bitmap bmp = ImageLoader.getInstance(activity).loadImageOrFile(
					imagePath).get();
			msg.thumbData = Util.bmpToByteArray(bmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Each send gets a distinct transaction id, made by appending the current time in
			// milliseconds to "weburl".
			req.transaction = "weburl" + System.currentTimeMillis();
			req.message = msg;
			req.scene = flag;
			activity.api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			// 图片加载失败时改用默认图标分享
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WXWebpageObject webobj = new WXWebpageObject(url);
					WXMediaMessage msg = new WXMediaMessage(webobj);
					msg.title = title;
					msg.description = description;
					
					Bitmap bmp = BitmapFactory
							.decodeResource(activity.getResources(),
									R.drawable.xpush_logo);
					msg.thumbData = Util.bmpToByteArray(bmp, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = "weburl" + System.currentTimeMillis();
					req.message = msg;
					req.scene = flag;
					activity.api.sendReq(req);
				}

			});
		}
	}
}
