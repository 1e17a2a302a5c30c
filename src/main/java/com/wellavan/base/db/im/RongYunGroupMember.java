package com.wellavan.base.db.im;

import java.io.Serializable;

/**
 * A member of a chat group (table "RongYunGroupMember").
 */
public class RongYunGroupMember implements Serializable {

    private Long id;
    private String groupId;
    private String userId;
    private String name;

    public RongYunGroupMember() {
    }

    public RongYunGroupMember(Long id) {
        this.id = id;
    }

    public RongYunGroupMember(Long id, String groupId, String userId, String name) {
        this.id = id;
        this.groupId = groupId;
        this.userId = userId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

}
