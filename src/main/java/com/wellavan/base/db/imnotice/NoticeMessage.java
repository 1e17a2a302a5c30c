package com.wellavan.base.db.imnotice;

import java.io.Serializable;

/**
 * A message of a notice conversation (table "NoticeMessage"). A message without a session id
 * belongs to the conversation its id names.
 */
public class NoticeMessage implements Serializable {

    private String id;
    private String sessionId;
    private String userId;
    private String type;
    private String title;
    private String name;
    private String department;
    private String target;
    private String icon;
    private String seqNo;
    private String time;
    private String timestamp;
    private String readFlag;

    public NoticeMessage() {
    }

    public NoticeMessage(String id) {
        this.id = id;
    }

    public NoticeMessage(String id, String sessionId, String userId, String type, String title, String name, String department, String target, String icon, String seqNo, String time, String timestamp, String readFlag) {
        this.id = id;
        this.sessionId = sessionId;
        this.userId = userId;
        this.type = type;
        this.title = title;
        this.name = name;
        this.department = department;
        this.target = target;
        this.icon = icon;
        this.seqNo = seqNo;
        this.time = time;
        this.timestamp = timestamp;
        this.readFlag = readFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

}
