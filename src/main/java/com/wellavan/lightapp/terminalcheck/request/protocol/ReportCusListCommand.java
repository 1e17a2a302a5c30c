/*
 * Builds the store-list request with command code 1, which RequestDispatcher pairs with
 * CustomerListResponse. The token is sent as the auth-code header and params as form fields.
 */
package com.wellavan.lightapp.terminalcheck.request.protocol;

import com.wellavan.lightapp.terminalcheck.request.Command;

import java.util.HashMap;

/**
 * 终端检核：获取门店列表.
 */
public class ReportCusListCommand extends Command {

    public ReportCusListCommand(String token, HashMap<String, String> params) {
        super(1);
        label = "/app/terminal_inspection/clientReport/reportCusList.do";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", token);
        } catch (Exception e) {
        }
        attributes.putAll(params);
    }
}
