package com.wellavan.base.login.net;

import android.os.Handler;

/**
 * The name the account screens start a login-module request under; it runs like RequestThread.
 */
public class LoginTask extends RequestThread {

    public LoginTask(Handler handler, LoginRequest request) {
        super(handler, request);
    }
}
