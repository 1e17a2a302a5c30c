package com.welmerex.gaea.client.base;

import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * RongIM's source of a chat user's display info, beside RongGroupInfoProvider: the app's own
 * system chats carry the names their notice groups get (LoginMainActivity.saveLocalMessage) and
 * the customer service the name toKeFu gives it; other chat user ids are "tenantId_employeeId" (as
 * ConversationClickListener reads them), named as the employee in the offline staff. An id of
 * another shape or an unknown employee gives no info.
 */
class RongUserInfoProvider implements RongIM.UserInfoProvider {

    final ExmobiApp app;

    RongUserInfoProvider(ExmobiApp app) {
        this.app = app;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        String[][] systemChats = { { "daibanrenwu_chatid", ImStrings.todoLabel },
                { "tongzhigonggao_chatid", ImStrings.noticeLabel }, { "wq365_chatid", ImStrings.teamLabel },
                { "managerhelp_chatid", ImStrings.adminListLabel }, { "xiaomishu_chatid", ImStrings.sysMsgLabel },
                { "kefuchannelimid_", ImStrings.serviceName } };
        for (String[] chat : systemChats) {
            if (userId.startsWith(chat[0])) {
                return new UserInfo(userId, chat[1], null);
            }
        }
        String[] parts = userId.split("_");
        if (parts.length != 2) {
            return null;
        }
        EmployeeInfo ei = OfflineDataStore.getInstance(app).getEmployeeItem(parts[1]);
        return ei == null || ei.name == null ? null : new UserInfo(userId, ei.name, null);
    }
}
