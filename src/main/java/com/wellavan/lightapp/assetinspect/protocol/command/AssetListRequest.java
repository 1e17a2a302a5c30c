/*
 * Command-1 request, which AssetApi maps to AssetListResponse, posted to the
 * asset-list-with-customer path.
 */
package com.wellavan.lightapp.assetinspect.protocol.command;

import com.wellavan.lightapp.assetinspect.protocol.AssetRequest;

public class AssetListRequest extends AssetRequest {
    public AssetListRequest() {
        super(1);
        label = "/app/std_asset_client/client/v1/getStdAssetListWithCustomer.action";
    }
}
