package com.wellavan.base.login.net;

/**
 * Base of the login replies that parse in parse(String) (HomeDataResponse, the client-check
 * LoginResponse); RequestExecutor calls accepts, which Option hands on to parse.
 */
public class BaseResponse extends LoginResponse {

    public BaseResponse(int code) {
        super(code);
    }
}
