/*
 * Parses a reply that carries a URL; the constructor passes 111 to ProductResponse. accepts takes
 * a JSON object with a code. Code '1' fills url if the key is present, and any other code fills
 * message. It returns true for any object with a code, and false otherwise, including for text
 * that is not JSON.
 */
package com.wellavan.lightapp.product.request.api;

import org.json.JSONObject;

import com.wellavan.lightapp.product.request.ProductResponse;

public class UrlResponse extends ProductResponse
{
    public String code;
    
    public String message;
    
    public String url;
    
    public UrlResponse()
    {
        super(111);
    }
    
    @Override
    public boolean accepts(String raw)
    {
        try
        {
            JSONObject obj = new JSONObject(raw);
            if (obj.has("code"))
            {
                code = obj.getString("code");
                if ("1".equalsIgnoreCase(code))
                {
                    if (obj.has("url"))
                    {
                        url = obj.getString("url");
                    }
                }
                else
                {
                    if (obj.has("message"))
                    {
                        message = obj.getString("message");
                    }
                }
                return true;
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }
}
