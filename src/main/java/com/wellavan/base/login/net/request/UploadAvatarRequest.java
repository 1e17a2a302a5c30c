package com.wellavan.base.login.net.request;

import com.wellavan.base.login.request.UpdateFaceRequest;

/**
 * Uploads the head picture: UpdateFaceRequest (code 7) under the name the change-password screen
 * uses; the reply is UpdateFaceResponse.
 */
public class UploadAvatarRequest extends UpdateFaceRequest {

    public UploadAvatarRequest(String authCode, String picPath) {
        super(authCode, picPath);
    }
}
