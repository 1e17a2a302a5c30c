package com.wellavan.lightapp.chexiao.net;

import android.os.Handler;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 车销请求线程（同 chexiao.request.RequestThread）.
 */
public class RequestThread extends com.wellavan.lightapp.chexiao.request.RequestThread {

	public RequestThread(Handler handler, ChexiaoRequest request) {
		super(handler, request);
	}
}
