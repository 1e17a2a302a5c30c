/*
 * Parses the visit sync reply into form groups, promotions, asset inspections and terminal checks,
 * handing the whole reply text to a VisitUtils parser for each. When a releaseTime is given, the
 * full reply is also saved as a file of that name under PathConstants.customFormDir. For the last
 * three sections, a version and an update time split from the name are recorded as well. accepts
 * returns true only if no exception escapes the outer try, and fields set before a failure keep
 * their values.
 */
package com.wellavan.lightapp.visit.api;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.wellavan.lightapp.assetinspect.model.AssetInspectInfo;
import com.wellavan.lightapp.promotion.model.PromotionItem;
import com.wellavan.lightapp.terminalcheck.list.CheckItem;
import com.wellavan.lightapp.visit.model.VisitFormGroup;
import com.wellavan.lightapp.visit.net.VisitResponse;
import com.wellavan.lightapp.visit.util.VisitUtils;

/**
 * 走访管理同步返回结果
 * 
 */
public class VisitSyncResponse extends VisitResponse {
    public String code = "";
    public String message = "";
    /**
     * Compared against "1" below; only then is the form data written to disk.
     */
    public String editable = "";
    /**
     * Empty unless a promotion, asset-inspection or terminal section was saved; it then holds the
     * path of the written file.
     */
    public String filePath = "";
    /**
     * The four lists start empty and are replaced, not appended to, by the section parsers
     * whenever the matching key is present.
     */
    public ArrayList<VisitFormGroup> visits = new ArrayList<VisitFormGroup>(0);
    public ArrayList<PromotionItem> promotions = new ArrayList<PromotionItem>(0);
    public ArrayList<AssetInspectInfo> assetInspects = new ArrayList<AssetInspectInfo>(0);
    public ArrayList<CheckItem> terminalChecks = new ArrayList<CheckItem>(0);

    public VisitSyncResponse() {
        super(810);
    }

    @Override
    public boolean accepts(String jsonText) {
        boolean handled = false;
        // Unlike the release response, a single top-level releaseTime names every file written
        // here.
        String releaseTime = "";
        try {
            JSONObject jo = new JSONObject(jsonText);

            if(jo.has("code")) {
                code = jo.getString("code");
            }
            if(jo.has("message")) {
                message = jo.getString("message");
            }
            if(jo.has("editable")) {
                editable = jo.getString("editable");
            }
            if(jo.has("releaseTime")){
                releaseTime = jo.getString("releaseTime");
            }
            if(jo.has("data")) {
                visits = VisitUtils.parseFormDefines(jsonText);
                // The form section is saved only when editable is "1". The other sections are
                // saved whenever releaseTime is non-empty and isInFormDir accepts it.
                if("1".equals(editable) && !TextUtils.isEmpty(releaseTime)
                        && isInFormDir(PathConstants.customFormDir, releaseTime)) {
                    /*
                     * 保存定制的表单数据到文件系统
                     */
                    String strPath = PathConstants.customFormDir;
                    File pFile = new File(strPath);
                    if(!pFile.exists())
                        pFile.mkdirs();
                    FileUtil.writeText(strPath + releaseTime, jsonText);
                }
            }

            /* 保存定制的促销数据到文件系统 */
            if (jo.has("cuxiao_data")) {
				// Each section writes the same full reply text to the same path. When several
				// sections are present, later writes overwrite the file with identical content and
				// filePath stays the same.
				promotions = VisitUtils.parseCuxiaoData(jsonText);
				if (!TextUtils.isEmpty(releaseTime)
						&& isInFormDir(PathConstants.customFormDir, releaseTime)) {
					String strPath = PathConstants.customFormDir;
					File pFile = new File(strPath);
					if (!pFile.exists())
						pFile.mkdirs();
					this.filePath = strPath + releaseTime;
					FileUtil.writeText(this.filePath, jsonText);

					// 将记录从releasetime中获取并录入数据库
					try {
						// With releaseTime "f_4_88" this gives version "4" and update time "88". A
						// name with fewer than two underscores makes substring throw; that is
						// caught, so only the record is skipped and the saved file stays.
						String _new_version = releaseTime.substring(releaseTime
								.indexOf('_')+1, releaseTime.lastIndexOf('_'));
						String _update_time = releaseTime.substring(releaseTime
								.lastIndexOf('_')+1);
						VisitUtils.saveCuxiaoRecord(_new_version, _update_time);

					} catch (Exception e) {
					}
				}
			}

             /* 保存定制的资产稽查数据到文件系统 */
            if (jo.has("assetinspect_data")) {
                assetInspects = VisitUtils.parseAssetInspectData(jsonText);
                if (!TextUtils.isEmpty(releaseTime)
                        && isInFormDir(PathConstants.customFormDir, releaseTime)) {
                    String strPath = PathConstants.customFormDir;
                    File pFile = new File(strPath);
                    if (!pFile.exists())
                        pFile.mkdirs();
                    this.filePath = strPath + releaseTime;
                    FileUtil.writeText(this.filePath, jsonText);

                    // 将记录从releasetime中获取并录入数据库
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
            if(jo.has("terminal_data")){
                terminalChecks = VisitUtils.parseTerminalCheckData(jsonText);
                if (!TextUtils.isEmpty(releaseTime)
                        && isInFormDir(PathConstants.customFormDir, releaseTime)) {
                    String strPath = PathConstants.customFormDir;
                    File pFile = new File(strPath);
                    if (!pFile.exists())
                        pFile.mkdirs();
                    this.filePath = strPath + releaseTime;
                    FileUtil.writeText(this.filePath, jsonText);

					/* 将记录从releasetime中获取并录入数据库 */
                    try {
                        String _new_version = releaseTime.substring(releaseTime.indexOf('_')+1, releaseTime.lastIndexOf('_'));
                        String _update_time = releaseTime.substring(releaseTime.lastIndexOf('_')+1);
                        VisitUtils.saveTerminalCheckRecord(_new_version, _update_time);
                    } catch(Exception e) {
                    }
                }
            }

            handled = true;
        } catch(Exception e) {
        }

        return handled;
    }

    /**
     * Canonicalises dir and dir + name and accepts the name only if the result lies strictly
     * inside dir, so a releaseTime such as "../x" is refused. A resolution failure returns false.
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
