package com.wellavan.base.login.request;

import com.welmerex.gaea.client.path.PathConstants;
import com.wellavan.base.login.net.LoginRequest;

import java.io.File;

/**
 * Downloads a picture (code 35): name is the full URL RequestExecutor fetches, filePath where it
 * is saved; dirType 1 is the start-up picture (PathConstants.startupPageDir, read by the splash),
 * 0 the light-wall picture (PathConstants.listWallDir). The reply is a RawStringResponse of dirType.
 */
public class DownloadRequest extends LoginRequest {
    public String name;
    public String filePath;
    public int dirType;

    public DownloadRequest(String url, String fileName, int dirType) {
        super(35);
        this.name = url;
        this.dirType = dirType;
        String dir = dirType == 1 ? PathConstants.startupPageDir : PathConstants.listWallDir;
        new File(dir).mkdirs();
        this.filePath = dir + fileName;
    }
}
