package com.wellavan.base.login.model;

import java.io.Serializable;

/**
 * 登录设置
 */
public class LoginSettings implements Serializable {
    // 服务器地址
    public String serverAddress = "";
    // 公司帐号
    public String companyCode = "";
    // 用户名
    public String username;
    // 是否记住密码
    public boolean rememberPassword;
    // 是否自动登录
    public boolean autoLogin;
    // 上次登录时间
    public String lastLoginTime = "";
    // 是否第一次成功登录
    public boolean firstLogin;
}
