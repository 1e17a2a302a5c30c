package com.wellavan.base.login.net.message;

import com.wellavan.base.login.model.BaseInfo;
import com.wellavan.base.login.model.NoticeMessage;
import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.base.login.net.LoginResponse;
import com.wellavan.base.login.request.UserLoginResponse;

/**
 * The reply to ClientAuthRequest (code 1) as the splash screen keeps it. UserLoginResponse reads
 * the body and stores the session (LoginConfig, preferences, data/sys files); this keeps what it
 * read. errorCode2 is the server's error_code ("E001": the tenant's lease has run out, with
 * tenantId and isAdmin); errorCode stays the transport failure RequestExecutor sets.
 */
public class ClientAuthResponse extends LoginResponse {
    public String code, message;
    public String errorType, errorCode2, tenantId, isAdmin, firstLogin;
    public BaseInfo baseInfo = new BaseInfo();
    public NoticeMessage noticeMsg = new NoticeMessage();
    public VersionInfo versionInfo = new VersionInfo();

    public ClientAuthResponse() {
        super(101);
    }

    @Override
    public boolean accepts(String responseString) {
        UserLoginResponse reply = new UserLoginResponse();
        if (!reply.accepts(responseString)) {
            return false;
        }
        code = reply.code;
        message = reply.message;
        errorType = reply.errorType;
        errorCode2 = reply.errorCode;
        tenantId = reply.tenantId;
        isAdmin = reply.isAdmin;
        firstLogin = reply.firstLogin;
        baseInfo = reply.baseInfo;
        noticeMsg = reply.noticeMsg;
        versionInfo = reply.versionInfo;
        return true;
    }
}
