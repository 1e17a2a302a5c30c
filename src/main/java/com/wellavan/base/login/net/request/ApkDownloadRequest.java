package com.wellavan.base.login.net.request;

import com.wellavan.base.login.request.SimplePostRequest;

/**
 * Downloads the update package at the URL (code 20, SimplePostRequest's content); the reply is a
 * RawBodyResponse holding the saved file's path.
 */
public class ApkDownloadRequest extends SimplePostRequest {

    public ApkDownloadRequest(String url) {
        super(url);
    }
}
