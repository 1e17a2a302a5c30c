/*
 * Parses the verify reply and keeps code and message. Whether the operation itself succeeded is
 * left to callers, who compare code with "1".
 */
package com.wellavan.lightapp.dinghuohui.response;

import com.wellavan.lightapp.dinghuohui.net.OrderResponse;

import org.json.JSONObject;

/**
 * 接口返回值格式说明 请求验证
 *
 */
public class VerifyResponse extends OrderResponse
{

    public String code; // 错误代码
    public String message;

    public VerifyResponse()
    {
        super(105);
    }

    @Override
    public boolean accepts(String data)
    {
        try {
            JSONObject jobj = new JSONObject(data); // 根节点
            if (jobj.has("code")) {
                code = jobj.getString("code");
                if (jobj.has("message"))
                    message = jobj.getString("message");

                // 只要返回了 code 即视为解析成功
                "1".equalsIgnoreCase(code);
                return true;
            }
            // A reply without code, or one that fails to parse, returns false, and execute then
            // records errorCode 1005.
            return false;
        } catch (Exception localException) {
        }

        return false;
    }
}
