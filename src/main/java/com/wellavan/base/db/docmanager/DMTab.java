package com.wellavan.base.db.docmanager;

import java.io.Serializable;

/**
 * A folder or file of the document centre (table "DMTab").
 */
public class DMTab implements Serializable {

    private String selfId;
    private String fatherId;
    private String type;
    private String name;
    private String fileSrc;
    private String filePath;
    private String fileSize;
    private String fileType;
    private String fileUser;
    private String fileCreateTime;

    public DMTab() {
    }

    public DMTab(String selfId) {
        this.selfId = selfId;
    }

    public DMTab(String selfId, String fatherId, String type, String name, String fileSrc, String filePath, String fileSize, String fileType, String fileUser, String fileCreateTime) {
        this.selfId = selfId;
        this.fatherId = fatherId;
        this.type = type;
        this.name = name;
        this.fileSrc = fileSrc;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.fileUser = fileUser;
        this.fileCreateTime = fileCreateTime;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileSrc() {
        return fileSrc;
    }

    public void setFileSrc(String fileSrc) {
        this.fileSrc = fileSrc;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUser() {
        return fileUser;
    }

    public void setFileUser(String fileUser) {
        this.fileUser = fileUser;
    }

    public String getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(String fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

}
