/*
 * Serializable result of a version check, carrying client and app versions and URLs, force,
 * incremental and hint update data, package size, and server name, address and session token.
 */
package com.wellavan.base.login.model;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionInfo implements Serializable {
    public String clientVersion;
    public String clientUrl;
    public boolean forceUpdate;
    public String message;
    public String appVersion;
    public String appUrl;
    public boolean incUpdate;// 是否增量更新，true：增量更新，false不是，默认是false
    public String hintClientVersion;// 提醒更新版本
    public String hintClientUrl;// 提醒更新url
    public String apkSize;// 安装包大小（主界面写入 GlobalSettings.updateApkSize）
    // 登录处理时写入 GlobalSettings 的服务器名、地址和会话令牌
    public String serverName;
    public String serverAddress;
    public String sessionToken;

    @Override
    public String toString() {
        // Joins the update fields with "##" separators; apkSize, serverName, serverAddress and
        // sessionToken are left out of the text.
        return "clientversion=" + this.clientVersion + "##clienturl="
                + this.clientUrl + "##isforce=" + this.forceUpdate + "##msg="
                + this.message + "##appversion=" + this.appVersion
                + "##appurl=" + this.appUrl + "##isIncUpdate="
                + this.incUpdate + "##hintClientVersion="+this.hintClientVersion
                +"##hintClientUrl="+this.hintClientUrl;

    }
}
