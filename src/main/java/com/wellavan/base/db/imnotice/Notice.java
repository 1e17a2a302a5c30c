package com.wellavan.base.db.imnotice;

import java.io.Serializable;

/**
 * A notice conversation (table "Notice"). messageType tells the kind: "0" team, "1" assistant,
 * "2" to-do, "3" notices, "5" administrators.
 */
public class Notice implements Serializable {

    private String id;
    private String userId;
    private String name;
    private String namePy;
    private String messageType;
    private Integer unreadCount;

    public Notice() {
    }

    public Notice(String id) {
        this.id = id;
    }

    public Notice(String id, String userId, String name, String namePy, String messageType, Integer unreadCount) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.namePy = namePy;
        this.messageType = messageType;
        this.unreadCount = unreadCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePy() {
        return namePy;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

}
