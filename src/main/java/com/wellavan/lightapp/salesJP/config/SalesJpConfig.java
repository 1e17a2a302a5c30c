/*
 * Supplies settings for the sales feature from two sources: a stored boolean flag read through
 * AppHelper, and a string map kept under "stdXlsbParam" in the LoginConfig params. One shared
 * instance holds the application context, and every getter reads that context again on each call,
 * so later changes to the params show up at once. Each getter falls back to a fixed default
 * (false, 5, 300 or an empty string) when the map or its key is absent or a value cannot be
 * parsed.
 */
package com.wellavan.lightapp.salesJP.config;

import android.content.Context;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;

import java.util.HashMap;

/**
 * 进销sb的配置文件
 */

public class SalesJpConfig {
    /**
     * Created by the first getInstance call and reused after that, so any context passed to later
     * calls is ignored.
     */
    private static SalesJpConfig instance;
    private Context appContext;
    private String createPermissionKey = "is_can_creatsalesJP";
    private String operatePermissionKey = "is_can_operatesalesJP";

    private SalesJpConfig(Context context) {
        // Keeps the application context instead of the caller's, so the long-lived instance does
        // not hold on to an activity.
        appContext = context.getApplicationContext();
    }

    public static SalesJpConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SalesJpConfig(context);
        }
        return instance;
    }

    //是否有拍摄进销sb的权限
    public boolean canCreate() {
        return AppHelper.getBoolean2(appContext, createPermissionKey, false);
    }

    //是否允许只用手机相册里的照片
    public boolean isAllowSelect() {
        String key = "allowSelect";
        boolean value = false;
        if (LoginConfig.getInstance().getParams(appContext)
                .get("stdXlsbParam") != null) {
            String v = ((HashMap<String, String>) LoginConfig.getInstance().getParams(appContext).get("stdXlsbParam")).get(key);
            // Only the exact lowercase "true" turns this on; "TRUE" or "1" give false.
            if (v != null && v.equals("true")) {
                value = true;
            }
        }
        return value;
    }

    //每条单据拍摄照片的上限
    public int getMaxNum() {
        String key = "maxNum";
        int value = 5;
        if (LoginConfig.getInstance().getParams(appContext)
                .get("stdXlsbParam") != null) {
            try {
                // A missing key gives null, and parseInt then throws; a non-numeric value such as
                // "abc" throws too. In both cases the catch keeps the default of 5.
                value = Integer.parseInt(((HashMap<String, String>) LoginConfig
                        .getInstance().getParams(appContext).get("stdXlsbParam")).get(key));
            } catch (Exception e) {
                value = 5;
            }
        }
        return value;
    }

    //拍摄照片的宽度
    public int getMaxWidth() {
        String key = "maxWidth";
        int value = 300;
        if (LoginConfig.getInstance().getParams(appContext)
                .get("stdXlsbParam") != null) {
            try {
                // Parses the same way as getMaxNum; a missing or bad value falls back to 300.
                value = Integer.parseInt(((HashMap<String, String>) LoginConfig
                        .getInstance().getParams(appContext).get("stdXlsbParam")).get(key));
            } catch (Exception e) {
                value = 300;
            }
        }
        return value;
    }

    //是否有修改进销sb的权限
    public boolean isAllowOperate() {
        return false;
    }


    //上传地址，保证以/fhUpload/结尾
    public String getUploadUrl() {
        String uploadUrl = LoginConfig.getInstance().getUploadUrl(appContext);
        // For example, a base ending in "/api" becomes ".../api/fhUpload/", while a base that
        // already ends in "/fhUpload/" is returned unchanged.
        if (!uploadUrl.endsWith("/fhUpload/")) {
            uploadUrl = uploadUrl + "/fhUpload/";
        }
        return uploadUrl;
    }

    //图片地址的统一路径前缀
    public String getPictureUrlPrefix() {
        String key = "jpsbPictureUrlProfix";
        String value = "";
        if (LoginConfig.getInstance().getParams(appContext)
                .get("stdXlsbParam") != null) {
            try {
                // When the key is missing, get returns null and the prefix stays empty.
                String prefix = ((HashMap<String, String>) LoginConfig
                        .getInstance().getParams(appContext).get("stdXlsbParam")).get(key);
                if (prefix != null) {
                    // The suffix from StringUtils is appended only when a prefix exists, so a
                    // missing key yields "" and not the suffix alone.
                    value = prefix + StringUtils.getUrlSuffix();
                }
            } catch (Exception e) {
            }
        }
        return value;
    }

    public void resetPermissions() {
        // Stores true under both permission keys, so canCreate returns true afterwards.
        AppHelper.saveBoolean(appContext, createPermissionKey, true);
        AppHelper.saveBoolean(appContext, operatePermissionKey, true);
    }
}
