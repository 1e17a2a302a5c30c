/*
 * Plain data holder for one queued upload: the file name, absolute path, size, time added and
 * parameter JSON. toString joins these as key=value pairs separated by &&.
 */
package com.welmerex.upload.task;

public class UploadTaskInfo {
    
    /**
     * 上传文件名称
     */
    public String fileName = "";
    
    /**
     * 上传文件路径及文件名
     */
    public String filePath = "";
    
    /**
     * 文件大小（字节）
     */
    public long fileSize;
    
    /**
     * 任务添加时间
     */
    public String taskAddTime = "";
    
    /**
     * 上传文件系统参数
     */
    public String params = "";
    
    @Override
    public String toString() {
        return "filename=" + fileName + "&&filepath=" + filePath + "&&filesize=" + fileSize + "&&taskaddtime=" + taskAddTime + "&&params=" + params;
    }
}
