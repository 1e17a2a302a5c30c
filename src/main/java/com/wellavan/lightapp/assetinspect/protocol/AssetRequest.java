/*
 * Base request that hands its numeric command code to BaseInfo.
 */
package com.wellavan.lightapp.assetinspect.protocol;

import com.wellavan.compons.model.BaseInfo;

public class AssetRequest extends BaseInfo{

    public AssetRequest(int code)
    {
        super(code);
    }
}
