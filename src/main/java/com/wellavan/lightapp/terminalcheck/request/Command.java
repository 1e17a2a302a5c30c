/*
 * Base for terminal-check requests; it passes its numeric request code to BaseInfo.
 */
package com.wellavan.lightapp.terminalcheck.request;

import com.wellavan.compons.model.BaseInfo;

/**
 * 终端检核请求基础类.
 * 
 */
public class Command extends BaseInfo {

    public Command(int code) {
        super(code);
    }
}
