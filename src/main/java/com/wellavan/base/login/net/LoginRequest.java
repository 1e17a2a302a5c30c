/*
 * Subclass of BaseInfo that only hands its integer code to the parent constructor.
 */
package com.wellavan.base.login.net;

import com.wellavan.compons.model.BaseInfo;

public class LoginRequest extends BaseInfo {

    public LoginRequest(int code) {
        super(code);
    }

}
