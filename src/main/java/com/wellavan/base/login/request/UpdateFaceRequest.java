package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 上传头像（code 7）：图片文件以 imgUpload 上传，应答为 UpdateFaceResponse。
 */
public class UpdateFaceRequest extends LoginRequest {

    public UpdateFaceRequest(String authCode, String picPath) {
        super(7);
        url = "/platform/gaea/person/updateFace.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
        // RequestExecutor uploads the file of the imgUpload tag as a multipart part.
        files.put("imgUpload", picPath);
    }
}
