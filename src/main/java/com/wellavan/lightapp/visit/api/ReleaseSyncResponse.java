/*
 * Saves the form, promotion, asset-inspection and terminal-check sections of a release sync reply
 * as files under PathConstants.customFormDir, each named by its releaseTime. For the last three it
 * also derives a version and an update time from that name and records them through VisitUtils.
 * Nothing beyond code and message is parsed into fields. accepts returns true only if every step
 * outside the inner record-saving blocks finished without an exception.
 */
package com.wellavan.lightapp.visit.api;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.wellavan.lightapp.visit.net.VisitResponse;
import com.wellavan.lightapp.visit.util.VisitUtils;

/**
 * 走访管理版本发布(数据同步)返回结果
 */
public class ReleaseSyncResponse extends VisitResponse {
    public String code = "";
    public String message = "";

    public ReleaseSyncResponse() {
        super(816);
    }

    @Override
    public boolean accepts(String jsonText) {
        boolean handled = false;
        // releaseTime is reset before each section, so a name from an earlier section is never
        // reused when a later one lacks its own.
        String releaseTime = "";
        try {
            JSONObject jo = new JSONObject(jsonText);

            if(jo.has("code")) {
                code = jo.getString("code");
            }
            if(jo.has("message")) {
                message = jo.getString("message");
            }

            if(jo.has("data")) {
                JSONArray ja = jo.getJSONArray("data");
                // Each element of "data" is written separately, as its whole JSON object, to a
                // file named by its own releaseTime. Elements without a nested "data", without a
                // releaseTime, or whose name resolves outside the directory are skipped.
                for(int i =0;i<ja.length();i++){
                    JSONObject formJo = ja.getJSONObject(i);
                    releaseTime = "";
                    if(formJo.has("releaseTime")){
                        releaseTime = formJo.getString("releaseTime");
                    }
                    if(formJo.has("data")&&!TextUtils.isEmpty(releaseTime)
                            && isInFormDir(PathConstants.customFormDir, releaseTime)){
                        /*
                         * 保存定制的表单数据到文件系统
                         */
                        String strPath = PathConstants.customFormDir;
                        File pFile = new File(strPath);
                        // The directory is created on demand before the first write.
                        if(!pFile.exists())
                            pFile.mkdirs();
                        FileUtil.writeText(strPath + releaseTime, formJo.toString());
                    }
                }
            }

            /* 保存定制的促销数据到文件系统 */
            releaseTime = "";
            if (jo.has("cuxiao_data")) {
                JSONObject promotionsObj = jo.getJSONObject("cuxiao_data");
                if(promotionsObj.has("releaseTime")){
                    releaseTime = promotionsObj.getString("releaseTime");
                }
                if(promotionsObj.has("cuxiao_data")&&!TextUtils.isEmpty(releaseTime)
                        && isInFormDir(PathConstants.customFormDir, releaseTime)){
                    String strPath = PathConstants.customFormDir;
                    File pFile = new File(strPath);
                    if (!pFile.exists())
                        pFile.mkdirs();
                    // The file is written before the name is split, so it remains even if the
                    // record below fails.
                    FileUtil.writeText(strPath + releaseTime, promotionsObj.toString());

					/* 将记录从releasetime中获取并录入数据库 */
                    try {
                        // The version is the text between the first and last underscore, and the
                        // update time is what follows the last one, so "p_3_77" gives "3" and
                        // "77". A name with fewer than two underscores makes substring throw; that
                        // is caught here and skips only the record.
                        String _new_version = releaseTime.substring(releaseTime.indexOf('_')+1, releaseTime.lastIndexOf('_'));
                        String _update_time = releaseTime.substring(releaseTime.lastIndexOf('_')+1);
                        VisitUtils.saveCuxiaoRecord(_new_version, _update_time);
                    } catch(Exception e) {
                    }
                }
            }

            /* 保存定制的资产检查数据到文件系统 */
            releaseTime = "";
            if (jo.has("assetinspect_data")) {
                JSONObject assetinspectsObj = jo.getJSONObject("assetinspect_data");
                if(assetinspectsObj.has("releaseTime")){
                    releaseTime = assetinspectsObj.getString("releaseTime");
                }
                // The asset-inspection and terminal sections follow the promotion section's steps.
                // Each needs a nested key named like the section, writes the section object to the
                // directory, then records the split version and time.
                if(assetinspectsObj.has("assetinspect_data")&&!TextUtils.isEmpty(releaseTime)
                        && isInFormDir(PathConstants.customFormDir, releaseTime)){
                    String strPath = PathConstants.customFormDir;
                    File pFile = new File(strPath);
                    if (!pFile.exists())
                        pFile.mkdirs();
                    FileUtil.writeText(strPath + releaseTime, assetinspectsObj.toString());
                    try {
                        String _new_version = releaseTime.substring(releaseTime
                                .indexOf('_')+1, releaseTime.lastIndexOf('_'));
                        String _update_time = releaseTime.substring(releaseTime
                                .lastIndexOf('_')+1);
                        VisitUtils.saveAssetInspectRecord(_new_version, _update_time);

                    } catch (Exception e) {
                    }
                }
            }

              /* 保存定制的终端检查数据到文件系统 */
            releaseTime = "";
            if (jo.has("terminal_data")) {
                JSONObject terminalsObj = jo.getJSONObject("terminal_data");
                if(terminalsObj.has("releaseTime")){
                    releaseTime = terminalsObj.getString("releaseTime");
                }
                if(terminalsObj.has("terminal_data")&&!TextUtils.isEmpty(releaseTime)
                        && isInFormDir(PathConstants.customFormDir, releaseTime)){
                    String strPath = PathConstants.customFormDir;
                    File pFile = new File(strPath);
                    if (!pFile.exists())
                        pFile.mkdirs();
                    FileUtil.writeText(strPath + releaseTime, terminalsObj.toString());
                    try {
                        String _new_version = releaseTime.substring(releaseTime
                                .indexOf('_')+1, releaseTime.lastIndexOf('_'));
                        String _update_time = releaseTime.substring(releaseTime
                                .lastIndexOf('_')+1);
                        VisitUtils.saveTerminalCheckRecord(_new_version, _update_time);

                    } catch (Exception e) {
                    }
                }
            }

            handled = true;
        } catch(Exception e) {
        }

        return handled;
    }

    /**
     * Resolves both paths canonically, so "." and ".." segments and symbolic links are followed,
     * and accepts the name only if the result lies strictly below dir. For example, "a/b" passes
     * while "../b" fails. An IOException during resolution also yields false.
     */
    private static boolean isInFormDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir + name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
