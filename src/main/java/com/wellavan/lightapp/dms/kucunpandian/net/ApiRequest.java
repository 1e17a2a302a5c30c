/*
 * Base request type whose integer code picks the reply parser in ApiExecutor.
 */
package com.wellavan.lightapp.dms.kucunpandian.net;

import com.wellavan.compons.model.BaseInfo;

public class ApiRequest extends BaseInfo {

    public ApiRequest(int reqcode) {
        super(reqcode);
    }

}
