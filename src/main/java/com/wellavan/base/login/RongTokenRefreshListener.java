/*
 * Runs after the customer cache refresh and reads the cached RongIM token for the current user. If
 * none is cached, it requests a new one with getrcToken("0"). Otherwise it posts
 * LOGIN_RONGYUN_BY_CACHE_TOKEN with the token to the activity's handler.
 */
package com.wellavan.base.login;

import android.os.Message;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * 更新融云token的数据缓存后的监听
 * 
 * @see CustomerLoader
 */
class RongTokenRefreshListener implements CustomerLoader.LoadCallback{
    
    LoginMainActivity activity;

    RongTokenRefreshListener(LoginMainActivity a) {
        activity = a;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onDataChanged(int operate) {
        // The cache key is the person user id followed by rongyunCacheToken.
        String newToken=AppHelper.getString2(activity.mContext, LoginConfig.getInstance().getPersonUserId(activity.mContext)+"rongyunCacheToken", "");
        if(StringUtils.isEmpty(newToken)){
            activity.getrcToken("0");
        }else{
            // Sent as a message rather than handled directly, so the cached-token login runs on
            // the activity handler's thread.
            Message msg=new Message();
            msg.what=LoginMainActivity.LOGIN_RONGYUN_BY_CACHE_TOKEN;
            msg.obj=newToken;
            activity.handler.sendMessage(msg);
        }
    }

}
