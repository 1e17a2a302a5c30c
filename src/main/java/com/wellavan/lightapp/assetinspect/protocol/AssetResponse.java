/*
 * Response base that adds resultCode, which AssetApi fills with 1001–1005 on failures.
 */
package com.wellavan.lightapp.assetinspect.protocol;

import com.wellavan.compons.model.Option;

public class AssetResponse extends Option{

    public int resultCode;

    public AssetResponse(int code) {
        super(code);
    }
}
