/*
 * Shared state of terminal-check responses: the Option type code, success and network-error flags,
 * and a numeric errorCode that RequestDispatcher fills on failure.
 */
package com.wellavan.lightapp.terminalcheck.request;

import com.wellavan.compons.model.Option;

/**
 * 终端检核相关请求响应返回基础类.
 * 
 */
public class TerminalCheckResponse extends Option {

    /**
     * 请求是否响应成功标志.
     */
    protected boolean succeeded;

    /**
     * 响应是否网络异常.
     */
    protected boolean networkError = false;

    /**
     * 响应的错误代码.
     */
    public int errorCode = 0;

    public TerminalCheckResponse(int type) {
        super(type);
        succeeded = true;
    }
    
}
