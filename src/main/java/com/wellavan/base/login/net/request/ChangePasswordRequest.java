package com.wellavan.base.login.net.request;

import com.wellavan.base.login.request.SavePasswordRequest;

/**
 * The first-login password change: SavePasswordRequest (code 8, newpwd) under the name the
 * change-password screen uses; the reply is SavePasswordResponse.
 */
public class ChangePasswordRequest extends SavePasswordRequest {

    public ChangePasswordRequest(String authCode, String newPassword) {
        super(authCode, newPassword);
    }
}
