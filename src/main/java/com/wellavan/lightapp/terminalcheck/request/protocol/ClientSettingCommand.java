/*
 * Builds the client-setting request with command code 2, so RequestDispatcher parses its reply
 * with TemplateListResponse. The token goes in the auth-code header and params become form fields.
 */
package com.wellavan.lightapp.terminalcheck.request.protocol;

import com.wellavan.lightapp.terminalcheck.request.Command;

import java.util.HashMap;

/**
 * 终端检核：获取客户端配置.
 */
public class ClientSettingCommand extends Command {

    public ClientSettingCommand(String token, HashMap<String, String> params) {
        super(2);
        label = "/app/ter_ins/clientSetting/getSetting.do";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", token);
        } catch (Exception e) {
        }
        attributes.putAll(params);
    }
}
