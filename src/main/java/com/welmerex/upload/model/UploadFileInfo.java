package com.welmerex.upload.model;

/**
 * 待上传文件(页面脚本加入照片上传队列时使用)
 */
public class UploadFileInfo {
    /** 文件名称 */
    public String name = "";
    /** 文件路径 */
    public String path = "";
    /** 文件大小(字节) */
    public long size;
    /** 加入时间 */
    public String date = "";
    /** 上传文件系统参数 */
    public String extra = "";
}
