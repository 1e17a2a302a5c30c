/*
 * Wraps a FileItem in a CmRequest (id 25) whose url is the item's remark field.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;
import com.wellavan.lightapp.kehu.model.FileItem;

public class ConfigRequest extends CmRequest {
    public FileItem config;
    public int requestType;
    
    public ConfigRequest(FileItem config, int requestType) {
        super(25);
        this.config = config;
        // A null config throws NullPointerException here. requestType is only stored, for callers
        // to read back.
        this.url = this.config.remark;
        this.requestType = requestType;
    }
}
