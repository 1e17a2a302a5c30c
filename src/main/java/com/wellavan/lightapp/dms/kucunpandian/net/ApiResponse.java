/*
 * Base response type that adds a numeric errorCode, set by ApiExecutor on failures.
 */
package com.wellavan.lightapp.dms.kucunpandian.net;

import com.wellavan.compons.model.Option;

public class ApiResponse extends Option {

    public int errorCode;

    public ApiResponse(int resCode) {
        super(resCode);
    }

}
