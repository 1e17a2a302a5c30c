package com.wellavan.base.db.im;

import java.io.Serializable;

/**
 * A chat group (table "RongYunGroup"): its id (key), its name and the user it was stored for.
 */
public class RongYunGroup implements Serializable {

    private String key;
    private String name;
    private String loginUserId;

    public RongYunGroup() {
    }

    public RongYunGroup(String key) {
        this.key = key;
    }

    public RongYunGroup(String key, String name, String loginUserId) {
        this.key = key;
        this.name = name;
        this.loginUserId = loginUserId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

}
