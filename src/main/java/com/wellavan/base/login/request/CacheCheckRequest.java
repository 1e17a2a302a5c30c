/*
 * Builds a form-encoded cache-check request that reports the client's current version of five data
 * sets. The URL's query flag depends on which trigger flag the caller sets.
 */
package com.wellavan.base.login.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.net.LoginRequest;

public class CacheCheckRequest extends LoginRequest {
    public CacheCheckRequest(String authCode, boolean isTimeCheck,
            boolean isListViewPull, String deptVersion, String empVersion,
            String cmVersion, String pdVersion, String linkmanVersion) {
        super(18);
        // isTimeCheck wins when both flags are true, so only timecheck=1 is sent; with neither
        // flag set, the URL has no query string.
        if (isTimeCheck) {
            url = "/client/cache_check.action?timecheck=1";
        } else if (isListViewPull) {
            url = "/client/cache_check.action?listviewpull=1";
        } else {
            url = "/client/cache_check.action";
        }

        headers.put("Content-Type", "application/x-www-form-urlencoded");
        
        try{
        	headers.put("auth-code", authCode);
        }catch(Exception e){
        }

        // Each version is added only when it is non-empty, so a blank or missing version leaves
        // that data set out of the parameters entirely.
        if(!StringUtils.isEmpty(empVersion)) {
            params.put("clientVer.emp", empVersion);
        }
        if(!StringUtils.isEmpty(cmVersion)) {
            params.put("clientVer.cm", cmVersion);
        }
        if (!StringUtils.isEmpty(pdVersion)) {
            params.put("clientVer.pd", pdVersion);
        }
        if(!StringUtils.isEmpty(linkmanVersion)) {
            params.put("clientVer.linkman", linkmanVersion);
        }
        if(!StringUtils.isEmpty(deptVersion)) {
            params.put("clientVer.dept", deptVersion);
        }

    }
}
