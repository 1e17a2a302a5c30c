package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import java.io.File;

/**
 * Result of the zip/apk download (code 20): RequestExecutor saves the body to a file and hands
 * its path here; body is that path, accepted when the file is there.
 */
public class RawBodyResponse extends LoginResponse {
    public String body;

    public RawBodyResponse() {
        super(120);
    }

    @Override
    public boolean accepts(String filePath) {
        body = filePath;
        return filePath != null && new File(filePath).exists();
    }
}
