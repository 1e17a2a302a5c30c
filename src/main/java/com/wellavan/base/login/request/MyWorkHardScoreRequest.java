package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 我的勤奋度积分（code 28），应答为 ScoreResponse。
 */
public class MyWorkHardScoreRequest extends LoginRequest {

    public MyWorkHardScoreRequest(String authCode) {
        super(28);
        url = "/client/v1/getWorkHardScore.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
    }
}
