package com.wellavan.base.login.request;

import com.wellavan.base.login.model.BaseInfo;
import com.wellavan.base.login.model.NoticeMessage;
import com.wellavan.base.login.net.message.ClientAuthResponse;

/**
 * The login reply (code 1) as the login screens read it: myDataInfo, isFirst and noticeMsgInfo
 * are the base info, first-login flag and notice of ClientAuthResponse under the names those
 * screens use.
 */
public class ClientAuthLoginResponse extends ClientAuthResponse {
    public BaseInfo myDataInfo;
    public String isFirst;
    public NoticeMessage noticeMsgInfo;

    @Override
    public boolean accepts(String responseString) {
        boolean ok = super.accepts(responseString);
        myDataInfo = baseInfo;
        isFirst = firstLogin;
        noticeMsgInfo = noticeMsg;
        return ok;
    }
}
