/*
 * Parses the login reply, keeping code, message and error details in fields, filling BaseInfo,
 * VersionInfo and NoticeMessage holders, and pushing session values into the LoginConfig
 * singleton, app preferences and files under data/sys. Top-level keys are read first, then the
 * data object is processed in a fixed order that begins with a server clock check able to end
 * parsing early. An exception only makes accepts return false, so whatever was stored before it
 * stays stored. The token validity span at the end depends on the server time read at the start of
 * data.
 */
package com.wellavan.base.login.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.BaseInfo;
import com.wellavan.base.login.model.NoticeMessage;
import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

public class UserLoginResponse extends LoginResponse{
    /**
     * Both come from the top level; code is also overwritten with "0" when the clock check rejects
     * the login.
     */
    public String code, message;

    /**
     * errorType and errorCode are copied only when present, tenantId and isAdmin are read only
     * when error_code exists, and firstLogin comes from data.first.
     */
    public String errorType, errorCode, firstLogin, tenantId, isAdmin;
    /**
     * These holders are created with the response and filled key by key, so keys absent from the
     * reply leave the holders' own initial values.
     */
    public NoticeMessage noticeMsg = new NoticeMessage();
    public VersionInfo versionInfo = new VersionInfo();
    public BaseInfo baseInfo = new BaseInfo();

    public UserLoginResponse(){
        super(101);
    }

    @Override
    public boolean accepts(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            //{"code":"0","message":"密码不正确"}

            if (jsonObject.has("code")) {
                this.code = jsonObject.getString("code");
            }
            if (jsonObject.has("message")) {
                this.message = jsonObject.getString("message");
            }
            if (jsonObject.has("error_type")) {
                this.errorType = jsonObject.getString("error_type");
            }
            if (jsonObject.has("error_code")) {
                this.errorCode = jsonObject.getString("error_code");
                // optString gives an empty string for a missing tenantId or isAdmin, unlike the
                // has-guarded fields, which stay null.
                this.tenantId = jsonObject.optString("tenantId");
                this.isAdmin =jsonObject.optString("isAdmin");
            }

            if (jsonObject.has("data")) {
                JSONObject subObject = jsonObject.getJSONObject("data");
                // -1 marks an unknown server time; it stays -1 when datetime is missing or not a
                // parseable long, which also turns off the token validity computation further
                // down.
                long servertime=-1;
                if(subObject.has("datetime")){
                    String st=subObject.getString("datetime");
                    // Compared below against System.currentTimeMillis, so the value is treated as
                    // milliseconds.
                    servertime=StringUtils.parseLong(st,-1);
                    // 服务器时间与本地时间相差超过一小时
                    if(servertime>0&&Math.abs((System.currentTimeMillis() - servertime))>3600000L){
                        // The rejection is reported by code "0" and a localized message while
                        // accepts still returns true, and nothing later in data, including the
                        // login datetime, is stored.
                        this.code = "0";
                        this.message=ExmobiApp.getInstance().getString(R.string.cuslogin_time_error);
                        return true;
                    }
                    // Saved as the original string, and only after the clock check passes.
                    LoginConfig.getInstance().setLoginDatetime(st);
                }
                if (subObject.has("first")) {
                    // Stays null when the reply has no first key.
                    this.firstLogin = subObject.getString("first");
                }


                // 获取用户名称
                if (subObject.has("name")) {
                    String usernm = subObject.getString("name");
                    // This top-level name goes straight into LoginConfig; baseinfo.name further
                    // down goes into baseInfo instead.
                    LoginConfig.getInstance().setPersonName(usernm);
                }

                //获取租户id
                if (subObject.has("tenantid")) {
                    String s=subObject.getString("tenantid");
                    LoginConfig.getInstance().setPersonTenantId(s);
                }

                if (subObject.has("report")) {
                    JSONObject subSubObject = subObject.getJSONObject("report");
                    if (subSubObject != null) {
                        // Each report value defaults to an empty string, so both preference keys
                        // are rewritten whenever a report object arrives, clearing a value the
                        // reply leaves out.
                        String station="";

                        if (subSubObject.has("deptReport")) {
                            station = subSubObject.getString("deptReport");
                        }
                        AppHelper.saveString(ExmobiApp.getInstance(),
                                "login_report_dept",
                                station);

                        // Reset so the deptReport value is not saved under login_report_my when
                        // myReport is missing.
                        station="";
                        if (subSubObject.has("myReport")) {
                            station = subSubObject.getString("myReport");
                        }
                        AppHelper.saveString(ExmobiApp.getInstance(),
                                "login_report_my",
                                station);

                    }
                }

                if (subObject.has("baseinfo")) {
                    // getJSONObject throws if baseinfo is not an object, which ends the whole
                    // parse and fails the response.
                    JSONObject jsubObject = subObject.getJSONObject("baseinfo");
                    if (jsubObject != null) {
                        if (jsubObject.has("sex")) {
                            this.baseInfo.sex = jsubObject.getString("sex");
                        }
                        if (jsubObject.has("email")) {// 邮箱
                            this.baseInfo.email = jsubObject.getString("email");
                        }
                        if (jsubObject.has("name")) {// 用户名称
                            this.baseInfo.name = jsubObject.getString("name");
                        }
                        if (jsubObject.has("deptName")) {// 部门名称
                            String deptName = jsubObject.getString("deptName");
                            this.baseInfo.deptName = deptName;
                        }

                        if (jsubObject.has("mobileBind")) {
                            // getBoolean throws for a value it cannot read as a boolean, which
                            // ends the whole parse.
                            this.baseInfo.mobileBind = jsubObject.getBoolean("mobileBind");
                        }

                        if (jsubObject.has("pic")) { // 人头像
                            this.baseInfo.pic = jsubObject.getString("pic");
                        }
                        if (jsubObject.has("code")) {
                            this.baseInfo.code = jsubObject.getString("code");
                        }
                        // 租户名称
                        if (jsubObject.has("tenantName")) {
                            this.baseInfo.tenantName = jsubObject.getString("tenantName");
                        }
                        // 租户编码
                        if (jsubObject.has("tenantCode")) {
                            this.baseInfo.tenantCode = jsubObject.getString("tenantCode");
                        }

                        // 手机号码
                        if (jsubObject.has("mobile")) {
                            this.baseInfo.mobile = jsubObject.getString("mobile");
                        }
                        if (jsubObject.has("is_vip")) {
                            // Only the exact string "1" sets isVip; "0", "true" or anything else
                            // gives false. has_child follows the same rule.
                            this.baseInfo.isVip = ("1".equals(jsubObject
                                    .getString("is_vip")));
                        }
                        if (jsubObject.has("has_child")) {
                            this.baseInfo.hasChild = ("1".equals(jsubObject
                                    .getString("has_child")));
                        }
                        // 账号状态
                        if (jsubObject.has("status")) {
                            this.baseInfo.status = jsubObject.getString("status");
                        }

                        if (jsubObject.has("allow_emp_manage")) {
                            // Same "1" test as is_vip, but the result goes to LoginConfig instead
                            // of baseInfo, as do is_admin and admin_id below.
                            LoginConfig
                                    .getInstance()
                                    .setEmpManage("1"
                                            .equals(jsubObject
                                                    .getString("allow_emp_manage")));
                        }

                        // 是否为管理员
                        if (jsubObject.has("is_admin")) {
                            LoginConfig.getInstance().setAdmin("1".equals(jsubObject.getString("is_admin")));
                        }
                        if (jsubObject.has("admin_id")) {
                            LoginConfig.getInstance().setAdminId(jsubObject.getString("admin_id"));
                        }
                    }
                }

                if (subObject.has("images_url")) {
                    // The image view and upload addresses are stored in LoginConfig only when the
                    // reply carries them, so otherwise earlier values remain.
                    LoginConfig.getInstance().setViewUrl(subObject.getString("images_url"));
                }

                if (subObject.has("upload_url")) {
                    LoginConfig.getInstance().setUploadUrl(subObject.getString("upload_url"));
                }

                if (subObject.has("xloc_url")) {
                    String xlocUrl = subObject.getString("xloc_url");
                    // Kept in app preferences rather than LoginConfig.
                    AppHelper.saveString(ExmobiApp.getInstance(),
                            "login_xloc_url",xlocUrl);
                }


                // 当前版本信息
                if (subObject.has("version")) {
                    JSONObject jsubObject = subObject.getJSONObject("version");
                    if (jsubObject != null) {
                        if (jsubObject.has("clientversion")) {
                            this.versionInfo.clientVersion = jsubObject.getString("clientversion");
                        }
                        if (jsubObject.has("clienturl")) {
                            this.versionInfo.clientUrl = jsubObject.getString("clienturl");
                        }
                        if (jsubObject.has("isforce")) {
                            // Any value other than "1", including "true", means no forced update;
                            // isinc below follows the same rule.
                            boolean isForce = jsubObject
                                    .getString("isforce").equalsIgnoreCase("1");
                            this.versionInfo.forceUpdate = isForce;
                        }

                        if (jsubObject.has("msg")) {
                            this.versionInfo.message = jsubObject.getString("msg");
                        }

                        if (jsubObject.has("appversion")) {
                            this.versionInfo.appVersion = jsubObject.getString("appversion");
                        }

                        if (jsubObject.has("appurl")) {
                            this.versionInfo.appUrl = jsubObject.getString("appurl");
                        }

                        if (jsubObject.has("isinc")) {
                            boolean isorup = jsubObject.getString("isinc")
                                    .equalsIgnoreCase("1");
                            this.versionInfo.incUpdate = isorup;
                        }

                        if (jsubObject.has("hintClientVersion")) {
                            this.versionInfo.hintClientVersion = jsubObject
                                    .getString("hintClientVersion");
                        }

                        if(jsubObject.has("hintClientUrl")){
                            this.versionInfo.hintClientUrl = jsubObject.getString("hintClientUrl");
                        }
                    }

                }

                // Stays empty unless sessionparm.userid exists; setting the user id and merging
                // shortcuts below depend on it.
                String userKeyidString = "";
                if (subObject.has("sessionparm")) {
                    JSONObject jsubObject = subObject.getJSONObject("sessionparm");
                    if (jsubObject != null) {
                        if (jsubObject.has("userid")) {
                            userKeyidString = jsubObject.getString("userid");
                        }

                        // isNull is true both for a missing key and a JSON null, so either case
                        // stores an empty origin type instead of keeping the previous value;
                        // originid is handled the same way.
                        if (!jsubObject.isNull("origintype")) {
                            LoginConfig
                                    .getInstance()
                                    .setPersonOriginType(jsubObject
                                            .getString("origintype"));
                        } else {
                            LoginConfig.getInstance().setPersonOriginType("");
                        }

                        if (!jsubObject.isNull("originid")) {
                            LoginConfig.getInstance().setPersonOriginId(jsubObject.getString("originid"));
                        } else {
                            LoginConfig.getInstance().setPersonOriginId("");
                        }

                    }
                }

                // 权限菜单
                if (subObject.has("menus")) {
                    String menusStr = subObject.getString("menus");
                    // Menus are written to disk only when the top-level code is "2"; with any
                    // other code the existing menu file is left as it is.
                    if (null != code && code.equals("2")) {
                        FileUtil.writeTextFile("data/sys/client_auth_menus.json", menusStr);
                    }
                }

                // 用户的快捷菜单
                String shortMenusStr = "";
                // Defaults to an empty string, which is still passed to mergeShortcuts when the
                // reply has no shortcut menu.
                if (subObject.has("user_short_menu")) {
                    shortMenusStr = subObject.getString("user_short_menu");
                }

                // Runs only for a non-empty user id, so a reply without sessionparm.userid changes
                // neither the stored user id nor the shortcuts.
                if (!StringUtils.isEmpty(userKeyidString)) {
                    LoginConfig.getInstance().setPersonUserId(userKeyidString);
                    LoginConfig.getInstance().mergeShortcuts(userKeyidString,shortMenusStr);
                }

                if (subObject.has("md5")) {
                    String md5 = subObject.getString("md5");
                    // Written only when md5 is present; otherwise the existing file stays.
                    FileUtil.writeTextFile("data/sys/client_auth_md5", md5);
                }

                if (subObject.has("noticemsg")) {
                    JSONObject jsubObject = subObject
                            .getJSONObject("noticemsg");
                    if (jsubObject != null) {
                        if (jsubObject.has("msg")) {
                            noticeMsg.message = jsubObject.getString("msg");
                        }
                        if (jsubObject.has("no_btn")) {
                            noticeMsg.cancelText = jsubObject.getString("no_btn");
                        }
                        if (jsubObject.has("no_js")) {
                            noticeMsg.noJs = jsubObject.getString("no_js");
                        }
                        if (jsubObject.has("yes_btn")) {
                            noticeMsg.confirmText = jsubObject.getString("yes_btn");
                        }
                        if (jsubObject.has("yes_js")) {
                            noticeMsg.yesJs = jsubObject.getString("yes_js");
                        }
                    }
                }

                // 客户端系统参数
                if (subObject.has("app_param")) {
                    // Written on every login that reaches this point: a reply without app_param
                    // empties the file, so parameters from an earlier login do not remain in it.
                    FileUtil.writeTextFile("data/sys/client_login_appparam",
                            subObject.getString("app_param"));
                } else {
                    FileUtil.writeTextFile("data/sys/client_login_appparam", "");
                }

                // Runs after the app_param file has been rewritten and before the flags below are
                // set.
                LoginConfig.getInstance().loadParams();

                //是否允许使用IM(消息中心)系统
                if (subObject.has("im_enable")) {
                    LoginConfig.getInstance().setImEnable(subObject.getString("im_enable"));
                }

                //AI图片检测
                if (subObject.has("is_ai_pic_check")) {
                    LoginConfig.getInstance().setAipicCheck(subObject.getString("is_ai_pic_check"));
                }

                //签到水印开关
                if (subObject.has("is_watermark")) {
                    LoginConfig.getInstance().setWatermark(subObject.getString("is_watermark"));
                }

                if (subObject.has("enable_client_whiteurl")) {
                    LoginConfig.getInstance().setClientWhiteUrl(subObject.getString("enable_client_whiteurl"));
                }

                if (subObject.has("enable_report_software")) {
                    LoginConfig.getInstance().setReportSoftware(subObject.getString("enable_report_software"));
                }

                if (subObject.has("banner_type")) {
                    LoginConfig.getInstance().setBannerType(subObject.getString("banner_type"));
                }

                //每次登录的authcode
                if (subObject.has("auth-code")) {
                    // The auth-code inside data is stored through setToken, separate from the zk
                    // token values further down.
                    LoginConfig.getInstance().setToken(subObject.getString("auth-code"));
                }

                //新推送地址
                if (subObject.has("new_pnsurl")) {
                    LoginConfig.getInstance().setNewPnsUrl(subObject.getString("new_pnsurl"));
                }

                // token的缓存保存
                if (subObject.has("zk_expiretime")) {
                    String zk_exp = subObject.getString("zk_expiretime");
                    LoginConfig.getInstance().setZkExpireTime(zk_exp);
                    // Example: a servertime of 1000000 and zk_expiretime "1600000" give a valid
                    // span of 600000 stored in LoginConfig; if either value is not positive the
                    // span is not updated.
                    long zk_et=StringUtils.parseLong(zk_exp,-1);
                    if(servertime>0&&zk_et>0){
                        long v_ts=zk_et-servertime;
                        LoginConfig.getInstance().setZkValidTimestamp(v_ts);
                        FileLog.writeErrorLog("TOKEN***login back validtimestamp|expiretime "+v_ts+"|"+zk_et);
                    }
                }

                if (subObject.has("zk_token")) {
                    // Stored the same way as in the token refresh reply, and each of the three
                    // token values is written only when present.
                    LoginConfig.getInstance().setZkToken(subObject.getString("zk_token"));
                    FileLog.writeErrorLog("token login");
                }

                if (subObject.has("zk_retoken")) {
                    LoginConfig.getInstance().setZkRetoken(subObject.getString("zk_retoken"));
                }
            }
        } catch (Exception e) {
            // Values already pushed to LoginConfig, preferences or files before the exception are
            // not undone.
            return false;
        }
        return true;
    }
}
