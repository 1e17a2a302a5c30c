/*
 * Receives the outcome of connecting to the RongIM server for LoginMainActivity. On success it
 * logs the user id and reports menu access 5003. An incorrect token makes it ask the activity for
 * a new token with argument "1", and errors are only logged.
 */
package com.wellavan.base.login;

import com.wellavan.base.login.util.LoginUtils;

import io.rong.imlib.RongIMClient;

/**
 * 连接融云服务器的回调函数
 */
class RongConnectCallback extends RongIMClient.ConnectCallback{
    
    LoginMainActivity activity;

    RongConnectCallback(LoginMainActivity a) {
        activity = a;
    }
	/**
	 * 当连接成功的时候调用该方法
	 */
    public void handleTokenSuccess(String userId) {
	    System.out.println("rc============="+userId);
	    LoginUtils.reportMenuAccess(activity.mContext,"5003");
    }
	
	@Override
    public void onSuccess(Object result){
	    // The success result is cast to String and treated as the connected user id.
	    handleTokenSuccess((String)result);
	}

	/**
	 * 当token过期或者不正确的时候调用该方法
	 */
	@Override
    public void onTokenIncorrect(){
	    System.out.println("rc============="+"onTokenIncorrect");
	    activity.getrcToken("1");
	}

	/**
	 * 当错误的时候调用该方法
	 * @param errorCode
	 */
	@Override
    public void onError(RongIMClient.ErrorCode errorCode){
	    System.out.println("rc============="+"onError"+errorCode.getMessage());
	}
}
