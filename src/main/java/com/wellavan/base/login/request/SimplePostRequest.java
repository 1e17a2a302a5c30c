/*
 * Keeps a body string in content for a form-encoded post; no URL and no parameters are set here.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

public class SimplePostRequest extends LoginRequest {

    public String content;

    public SimplePostRequest(String content) {
        super(20);

        this.content = content;
        headers.put("Content-Type", "application/x-www-form-urlencoded");
    }
}
