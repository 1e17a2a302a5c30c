/*
 * Response base adding resultCode, which sendRequest sets to 1001, 1002, 1004 or 1005 on failure.
 */
package com.wellavan.lightapp.chexiao.request;

import com.wellavan.compons.model.Option;

public class ChexiaoResponse extends Option {
    public int resultCode;

    public ChexiaoResponse(int level) {
        super(level);
    }
}
