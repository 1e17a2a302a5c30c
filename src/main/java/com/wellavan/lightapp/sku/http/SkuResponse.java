/*
 * Base response whose resultCode stays 0 unless SkuHttpClient sets a failure code.
 */
package com.wellavan.lightapp.sku.http;

import com.wellavan.compons.model.Option;

public class SkuResponse extends Option
{
    public int resultCode = 0;
    
    public SkuResponse(int level)
    {
        super(level);
    }
}
