package com.wellavan.base.db.docmanager;

import java.io.Serializable;

/**
 * A file downloaded from the document centre (table "DMDownloadTab"); filePath is where it is kept.
 */
public class DMDownloadTab implements Serializable {

    private String selfId;
    private String fileName;
    private String fileSrc;
    private String filePath;
    private String fileSize;
    private String fileType;
    private String fileUser;
    private String fileCreateTime;
    private String fileDownloadTime;

    public DMDownloadTab() {
    }

    public DMDownloadTab(String selfId) {
        this.selfId = selfId;
    }

    public DMDownloadTab(String selfId, String fileName, String fileSrc, String filePath, String fileSize, String fileType, String fileUser, String fileCreateTime, String fileDownloadTime) {
        this.selfId = selfId;
        this.fileName = fileName;
        this.fileSrc = fileSrc;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.fileUser = fileUser;
        this.fileCreateTime = fileCreateTime;
        this.fileDownloadTime = fileDownloadTime;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public String getFileDownloadTime() {
        return fileDownloadTime;
    }

    public void setFileDownloadTime(String fileDownloadTime) {
        this.fileDownloadTime = fileDownloadTime;
    }

}
