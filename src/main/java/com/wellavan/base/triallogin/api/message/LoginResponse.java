/*
 * Parses the login reply JSON. The top-level code, message, error_type and error_code go into this
 * object's fields. The data object is spread over userInfo, versionInfo, noticeMsg, the
 * LoginConfig singleton, one saved app string and files under data/sys. Each key is read only when
 * present, so an absent key leaves the earlier value in place. Writes to LoginConfig and to files
 * happen as each key is read, so they stay even when a later key fails and accepts returns false.
 * The data object is parsed whatever code holds; only the menu file depends on code.
 */
package com.wellavan.base.triallogin.api.message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.BaseInfo;
import com.wellavan.base.login.model.NoticeMessage;
import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.base.triallogin.api.TrialResult;

import org.json.JSONObject;

/**
 * Login Response
 * 
 */
public class LoginResponse extends TrialResult {

	/**
	 * Filled from the top-level keys, and each stays null when its key is absent. errorCode2 holds
	 * the reply's error_code.
	 */
	public String code;
	public String message;
	public String firstLogin;
	public String errorType;
	public String errorCode2;
	
	/**
	 * Built in the constructor so they are never null, even when the reply has no matching object;
	 * accepts only sets fields on them.
	 */
	public NoticeMessage noticeMsg;
	public VersionInfo versionInfo;
	public BaseInfo userInfo;
	
	public LoginResponse() {
		super(4);
		noticeMsg = new NoticeMessage();
		versionInfo = new VersionInfo();
		userInfo = new BaseInfo();
	}
	
	@Override
	public boolean accepts(String responseData) {
		try {
			JSONObject jsData = new JSONObject(responseData);

			if (jsData.has("code")) {
				code = jsData.getString("code");
			}
			if (jsData.has("message")) {
				message = jsData.getString("message");
			}
			
			if (jsData.has("error_type")) {
				errorType = jsData.getString("error_type");
			}
			
			if (jsData.has("error_code")) {
				errorCode2 = jsData.getString("error_code");
			}

			// Everything below reads from data. A reply without data fills only the top-level
			// fields and still returns true.
			if (jsData.has("data")) {
				JSONObject dataJso = jsData.getJSONObject("data");

				if (dataJso.has("first")) {
					firstLogin = dataJso.getString("first");
				}

				if (dataJso.has("name")) {
					// This top-level name goes to LoginConfig. The name inside baseinfo, read
					// later, goes to userInfo.name instead.
					LoginConfig.getInstance().setPersonName(dataJso.getString("name"));
				}
				
				if (dataJso.has("tenantid")) {
					String orgId = dataJso.getString("tenantid");
					LoginConfig.getInstance().setPersonTenantId(orgId);
				}

				if (dataJso.has("datetime")) {
					String dateTime = dataJso.getString("datetime");
					LoginConfig.getInstance().setLoginDatetime(dateTime);
				}
				//保存试用账号到期时间
				if (dataJso.has("exprie_time")) {
					String exprieTime = dataJso.getString("exprie_time");
					// Kept in app storage under the key trial_exprie_time, not in LoginConfig.
					AppHelper.saveString(ExmobiApp.getInstance(), "trial_exprie_time", exprieTime);
				}
				if (dataJso.has("zk_expiretime")) {
					String zkExpiretime = dataJso.getString("zk_expiretime");
					
					LoginConfig.getInstance().setZkExpireTime(zkExpiretime);
				}

				if (dataJso.has("zk_token")) {
					String zkToken = dataJso.getString("zk_token");
					LoginConfig.getInstance().setZkToken(zkToken);
					// Logs only that a token arrived; the token value itself is not written.
					FileLog.writeErrorLog("token trial_login received");
				}
				if (dataJso.has("zk_retoken")) {
					String zkRetoken = dataJso.getString("zk_retoken");
					LoginConfig.getInstance().setZkRetoken(zkRetoken);
				}

				// 基本信息
				if (dataJso.has("baseinfo")) {

					JSONObject infoJson = dataJso.getJSONObject("baseinfo");
					if (infoJson != null) {

						// sex
						if (infoJson.has("sex")) {
							userInfo.sex = infoJson.getString("sex");
						}

						// email
						if (infoJson.has("email")) {
							userInfo.email = infoJson.getString("email");
						}

						// name
						if (infoJson.has("name")) {
							userInfo.name = infoJson.getString("name");
						}

						// dept_name
						if (infoJson.has("deptName")) {
							userInfo.deptName = infoJson.getString("deptName");
						}
						// mobile_bind
						if (infoJson.has("mobileBind")) {
							// getBoolean accepts a JSON boolean or the strings true and false in
							// any case. Any other value throws, which makes the whole accepts call
							// return false, whereas the "1"-string flags below never throw on odd
							// values.
							userInfo.mobileBind = infoJson.getBoolean("mobileBind");
						}

						// pic
						if (infoJson.has("pic")) {
							userInfo.pic = infoJson.getString("pic");
						}

						// emp code
						if (infoJson.has("code")) {
							userInfo.code = infoJson.getString("code");
						}

						// phone
						if (infoJson.has("mobile")) {
							userInfo.mobile = infoJson.getString("mobile");
						}
						
						// org_name
						if (infoJson.has("tenantName")) {
							userInfo.tenantName = infoJson.getString("tenantName");
						}

						// orgId
						if (infoJson.has("tenantCode")) {
							userInfo.tenantCode = infoJson.getString("tenantCode");
						}

						// is_vip
						if (infoJson.has("is_vip")) {
							// Only the exact string "1" gives true; "true", "01" or any other
							// value gives false.
							String str = infoJson.getString("is_vip");
							userInfo.isVip = "1".equals(str);
						}

						// has_child
						if (infoJson.has("has_child")) {
							String str = infoJson.getString("has_child");
							userInfo.hasChild = "1".equals(str);
						}

						// status
						if (infoJson.has("status")) {
							userInfo.status = infoJson.getString("status");
						}

						// allow_emp_manage
						if (infoJson.has("allow_emp_manage")) {
							String str = infoJson.getString("allow_emp_manage");
							LoginConfig.getInstance().setEmpManage("1".equals(str));
						}
						
						// is_admin
						if (infoJson.has("is_admin")) {
							String str = infoJson.getString("is_admin");
							LoginConfig.getInstance().setAdmin("1".equals(str));
						}
						
						// admin_id
						if (infoJson.has("admin_id")) {
							String str = infoJson.getString("admin_id");
							LoginConfig.getInstance().setAdminId(str);
						}
					}
				}

				// 访问路径
				if (dataJso.has("images_url")) {
					LoginConfig.getInstance().setViewUrl(dataJso.getString("images_url"));
				}
				
				if (dataJso.has("upload_url")) {
					LoginConfig.getInstance().setUploadUrl(dataJso.getString("upload_url"));
				}
				
				// 版本号
				if (dataJso.has("version")) {
					JSONObject versionJso = dataJso.getJSONObject("version");
					if (versionJso != null) {

						// clientVersion
						if (versionJso.has("clientversion")) {
							versionInfo.clientVersion = versionJso.getString("clientversion");
						}

						// clientUrl
						if (versionJso.has("clienturl")) {
							versionInfo.clientUrl = versionJso.getString("clienturl");
						}

						// 是否强制更新
						if (versionJso.has("isforce")) {
							// Only "1" sets forceUpdate, since equalsIgnoreCase adds nothing for a
							// digit; "0" or "yes" both clear it. isinc below follows the same
							// rule.
							versionInfo.forceUpdate = versionJso.getString("isforce")
									.equalsIgnoreCase("1") ? true : false;
						}

						// msg
						if (versionJso.has("msg")) {
							versionInfo.message = versionJso.getString("msg");
						}

						// appversion
						if (versionJso.has("appversion")) {
							versionInfo.appVersion = versionJso.getString("appversion");
						}

						// appurl
						if (versionJso.has("appurl")) {
							versionInfo.appUrl = versionJso.getString("appurl");
						}

						// 是否增量更新
						if (versionJso.has("isinc")) {
							versionInfo.incUpdate = versionJso.getString("isinc")
									.equalsIgnoreCase("1") ? true : false;
						}
						// hintClientVersion
						if (versionJso.has("hintClientVersion")) {
							versionInfo.hintClientVersion = versionJso.getString("hintClientVersion");
						}
						
						if (versionJso.has("hintClientUrl")) {
							versionInfo.hintClientUrl = versionJso.getString("hintClientUrl");
						}
					}
				}

				// Starts empty, so the user-id step below is skipped when sessionparm or its
				// userid is missing.
				String personUserId = "";
				if (dataJso.has("sessionparm")) {
					JSONObject sessionparmJso = dataJso.getJSONObject("sessionparm");
					if (null != sessionparmJso) {
						// 当前登录用户的用户id
						if (sessionparmJso.has("userid")) {
							personUserId = sessionparmJso.getString("userid");
						}
					}

				}

				// 菜单
				if (dataJso.has("menus")) {
					String menus = dataJso.getString("menus");
					
					// The menus file is written only for code "2". For any other code the value is
					// read and dropped, and an existing file is left as it was.
					if (this.code != null && this.code.equals("2")) {
						FileUtil.writeTextFile("data/sys/client_auth_menus.json", menus);
					}
				}

				// Defaults to empty, so the shortcut merge still runs, with no shortcuts, when
				// user_short_menu is absent.
				String userMenuShort = "";
				if (dataJso.has("user_short_menu")) {
					userMenuShort = dataJso.getString("user_short_menu");
				}

				// Both the user id and the shortcut merge need a non-empty userid. Without one,
				// LoginConfig keeps whatever user id it held before.
				if (!StringUtils.isEmpty(personUserId)) {
					LoginConfig.getInstance().setPersonUserId(personUserId);

					LoginConfig.getInstance().mergeShortcuts(personUserId, userMenuShort);
				}

				if (dataJso.has("md5")) {
					String md5 = dataJso.getString("md5");
					FileUtil.writeTextFile("data/sys/client_auth_md5", md5);
				}

				if (dataJso.has("noticemsg")) {
					JSONObject msgJso = dataJso.getJSONObject("noticemsg");

					if (msgJso != null) {
						// msg
						if (msgJso.has("msg")) {
							noticeMsg.message = msgJso.getString("msg");
						}
						// no_btn
						if (msgJso.has("no_btn")) {
							noticeMsg.cancelText = msgJso.getString("no_btn");
						}
						// no_js
						if (msgJso.has("no_js")) {
							noticeMsg.noJs = msgJso.getString("no_js");
						}

						// yes_btn
						if (msgJso.has("yes_btn")) {
							noticeMsg.confirmText = msgJso.getString("yes_btn");
						}

						// yes_js
						if (msgJso.has("yes_js")) {
							noticeMsg.yesJs = msgJso.getString("yes_js");
						}
					}
				}

				// Rewritten on every reply that has data, and emptied when app_param is absent, so
				// a value from an earlier login does not carry over. This happens before
				// loadParams is called below.
				if (dataJso.has("app_param")) {
					FileUtil.writeTextFile("data/sys/client_login_appparam", dataJso.getString("app_param"));
				} else {
					FileUtil.writeTextFile("data/sys/client_login_appparam", "");
				}

				LoginConfig.getInstance().loadParams();

				if (dataJso.has("im_enable")) {
					LoginConfig.getInstance().setImEnable(dataJso.getString("im_enable"));
				}
				
				if (dataJso.has("is_ai_pic_check")) {
					LoginConfig.getInstance().setAipicCheck(dataJso.getString("is_ai_pic_check"));
				}
				
				if (dataJso.has("is_watermark")) {
					LoginConfig.getInstance().setWatermark(dataJso.getString("is_watermark"));
				}
				
				if (dataJso.has("enable_client_whiteurl")) {
					LoginConfig.getInstance().setClientWhiteUrl(dataJso.getString("enable_client_whiteurl"));
				}
				
				if (dataJso.has("enable_report_software")) {
					LoginConfig.getInstance().setReportSoftware(dataJso.getString("enable_report_software"));
				}
				
				if (dataJso.has("banner_type")) {
					LoginConfig.getInstance().setBannerType(dataJso.getString("banner_type"));
				}

				// The auth-code key feeds setToken, which is separate from the zk_token stored
				// earlier.
				if (dataJso.has("auth-code")) {
					LoginConfig.getInstance().setToken(dataJso.getString("auth-code"));
				}

				if (dataJso.has("new_pnsurl")) {
					LoginConfig.getInstance().setNewPnsUrl(dataJso.getString("new_pnsurl"));
				}
				
			}
		} catch (Exception e) {
			// Any JSON error, such as a key holding the wrong type, ends parsing here without
			// logging. Values stored before the failure are not undone.
			return false;
		}
		return true;
	}
}
