package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 我的业绩（code 27）：昨日星级与拜访排名，应答为 StarRankResponse。
 */
public class MyAchievementInfoRequest extends LoginRequest {

    public MyAchievementInfoRequest(String authCode) {
        super(27);
        url = "/client/v1/getMyAchievement.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
    }
}
