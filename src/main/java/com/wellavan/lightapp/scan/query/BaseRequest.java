/*
 * Base class for scan requests, passing the request code up to BaseInfo.
 */
package com.wellavan.lightapp.scan.query;

import com.wellavan.compons.model.BaseInfo;

public class BaseRequest extends BaseInfo {

    public BaseRequest(int code) {
        super(code);
    }

}
