package com.wellavan.base.login.net;

import com.wellavan.compons.model.Option;

/**
 * Base for login-module responses; errorCode and useBackup are set by RequestExecutor on failure.
 */
public class LoginResponse extends Option {

    public LoginResponse(int code) {
        super(code);
    }

    /**
     * Set on timeouts, unknown hosts, and IO errors for code 1; it makes RequestThread retry
     * against the backup host.
     */
    protected boolean useBackup = false;

    public int errorCode;

    /**
     * The failure as the screens show it: error is errorCode and errorMessage (errorMsg) its text;
     * they are filled by RequestThread when the request fails.
     */
    public int error;
    public String errorMessage, errorMsg;
}
