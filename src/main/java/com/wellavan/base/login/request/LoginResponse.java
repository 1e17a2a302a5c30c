/*
 * Reads the JSON reply to a login into public fields and, along the way, pushes settings into
 * LoginConfig.getInstance() and writes files under data/sys. The top-level code is read first and
 * gates part of what follows: menu and shortcut data from "auth_data" are stored only when code is
 * "2". Either of those updates triggers a FRESH_DOUBLE_MENU broadcast. The "ext_data" object
 * carries version, location-task, achievement and score sections, read the same way
 * HomeDataResponse reads its "data" object. An exception stops parsing with false, while files
 * already written and LoginConfig values already set remain.
 */
package com.wellavan.base.login.request;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.AchievementInfo;
import com.wellavan.base.login.model.BaseInfo;
import com.wellavan.base.login.model.LocationTask;
import com.wellavan.base.login.model.NoticeMessage;
import com.wellavan.base.login.model.ScoreInfo;
import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.base.login.net.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse{
	public String code ;
	public String message ;
	/**
	 * Holders built with the response and filled in place by parse; a section missing from the
	 * reply leaves its holder as constructed.
	 */
	public VersionInfo versionInfo = new VersionInfo();
	public LocationTask xlocTask = new LocationTask();
	public NoticeMessage noticeMessage = new NoticeMessage();
	public BaseInfo userInfo = new BaseInfo();
	public AchievementInfo achievement = new AchievementInfo();
	public ScoreInfo workHardScore = new ScoreInfo();

	public LoginResponse(){
		super(126);
	}
	@Override
	public boolean parse(String respData)  {
		try{
			JSONObject obj = new JSONObject(respData);
			// code must be set before auth_data is read, because the menu and shortcut blocks
			// below compare it with "2".
			if(obj.has("code"))
				code = obj.getString("code");
			if(obj.has("message"))
				message = obj.getString("message");
			if(obj.has("data")){
				JSONObject json = obj.getJSONObject("data");
				if(json.has("auth_data")){
					// Every step up to the end of this block depends on auth_data being present.
					// Without it, no LoginConfig value is set and no file is written, not even the
					// app_param clearing below.
					JSONObject binder = json.getJSONObject("auth_data");
	
					if(binder.has("images_url")){
						// The image and upload URLs are handed to LoginConfig rather than kept on
						// this response.
						LoginConfig.getInstance().setViewUrl(binder.getString("images_url"));
					}
					if(binder.has("upload_url")){
						LoginConfig.getInstance().setUploadUrl(binder.getString("upload_url"));
					}
					if(binder.has("baseinfo")){
						JSONObject userinfo = binder.getJSONObject("baseinfo");
						if(userinfo != null){
							if(userinfo.has("sex"))
				               {
								userInfo.sex = userinfo.getString("sex");
				               }
			                if(userinfo.has("email"))
			                {
			                	userInfo.email = userinfo.getString("email");
			                }
			                if(userinfo.has("name"))
			                {
			                	userInfo.name = userinfo.getString("name");
			                }
			                if(userinfo.has("deptName"))
			                {
			                	userInfo.deptName = userinfo.getString("deptName");
			                }
			                if(userinfo.has("mobileBind"))
			                {
			                	// mobileBind is read with getBoolean, unlike the flags below that
			                	// compare text with "1"; a value getBoolean cannot read throws and
			                	// parse returns false.
			                	userInfo.mobileBind =  userinfo.getBoolean("mobileBind");
			                }
			                if(userinfo.has("pic"))
				               {
				            	   userInfo.pic = userinfo.getString("pic");
				               }
			                if(userinfo.has("code"))
			                {
			                	userInfo.code = userinfo.getString("code");
			                }
			                if(userinfo.has("tenantName"))
			                {
			                	userInfo.tenantName = userinfo.getString("tenantName");
			                }
			                if(userinfo.has("tenantCode"))
			                {
			                	userInfo.tenantCode = userinfo.getString("tenantCode");
			                }
			                if(userinfo.has("mobile"))
			                {
			                	userInfo.mobile = userinfo.getString("mobile");
			                }	

			                if(userinfo.has("is_vip"))
							{
			                	// Only the exact string "1" sets isVip: "1" gives true, while "0",
			                	// "true" or "01" give false. has_child, allow_emp_manage and
			                	// is_admin below follow the same rule.
			                	userInfo.isVip = "1".equals(userinfo.getString("is_vip"));
							}
							if(userinfo.has("has_child"))
							{
								userInfo.hasChild = "1".equals(userinfo.getString("has_child"));
							}
							if(userinfo.has("status"))
							{
								userInfo.status = userinfo.getString("status");
							}
							if(userinfo.has("allow_emp_manage"))
							{
								LoginConfig.getInstance().setEmpManage("1".equals(userinfo.getString("allow_emp_manage")));
							}
							if(userinfo.has("is_admin")){
								LoginConfig.getInstance().setAdmin("1".equals(userinfo.getString("is_admin")));
							}
							if(userinfo.has("admin_id")){
								LoginConfig.getInstance().setAdminId(userinfo.getString("admin_id"));
							}
						}
					}
					
					// 菜单或常用功能有更新时需通知刷新
					boolean updated = false;
					if(binder.has("menus")){
						// The menus value is taken as raw text and written unchanged. loadMenus
						// runs only after the write, so swapping the two calls would make it run
						// before the file is written.
						String menuData = binder.getString("menus");
						// With any other code, or with no code, the menu text is read but
						// discarded and updated stays false.
						if (code != null && code.equals("2")){
							// 写文件
							FileUtil.writeTextFile("data/sys/client_auth_menus.json", menuData);
							LoginConfig.getInstance().loadMenus(ExmobiApp.getInstance().getApplicationContext());
							updated = true;
						}
					}
					//长用功能保存
					if(binder.has("user_short_menu")){
						String shortcuts = binder.getString("user_short_menu");
						if(code != null && code.equals("2")){
							// The shortcut text goes to mergeShortcuts together with the person
							// user id obtained through the application context, and it sets
							// updated just as a menu change does.
							LoginConfig.getInstance().mergeShortcuts(LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()), shortcuts);
							updated = true;
						}
					}
					if(updated){
						// A failure while sending the broadcast is swallowed, so it cannot turn an
						// otherwise parsed login into a false result.
						try{
						Intent msgIntent = new Intent("FRESH_DOUBLE_MENU");
						ExmobiApp.getInstance().getApplicationContext().sendBroadcast(msgIntent);
						}catch(Exception ex){}
					}
					if(binder.has("md5")){
						// Unlike the menus, the md5 value is written whenever it is present,
						// whatever the code.
						String menuMd5 = binder.getString("md5");
						FileUtil.writeTextFile("data/sys/client_auth_md5", menuMd5);
					}
					if (binder.has("noticemsg")) {
						JSONObject jo = binder.getJSONObject("noticemsg");
						if (jo != null) {
							if (jo.has("msg")) {
								noticeMessage.message = jo.getString("msg");
							}
							if (jo.has("no_btn")) {
								// no_btn and yes_btn supply the cancel and confirm labels; no_js
								// and yes_js are kept as text beside them.
								noticeMessage.cancelText = jo
										.getString("no_btn");
							}
							if (jo.has("no_js")) {
								noticeMessage.noJs = jo.getString("no_js");
							}
							if (jo.has("yes_btn")) {
								noticeMessage.confirmText = jo
										.getString("yes_btn");
							}
							if (jo.has("yes_js")) {
								noticeMessage.yesJs = jo.getString("yes_js");
							}
						}
					}
					//保存业务线参数文件
					if(binder.has("app_param")){
						String appParam = binder.getString("app_param");
						FileUtil.writeTextFile("data/sys/client_login_appparam", appParam);
					}
					else {//没有业务线参数时，手动清除
						// Writing an empty string when app_param is absent keeps a value saved by
						// an earlier login from lingering into this one.
						FileUtil.writeTextFile("data/sys/client_login_appparam", "");
					}
					// 加载登录配置信息
					LoginConfig.getInstance().loadParams();
					//是否开通im功能
					if(binder.has("im_enable")){
						// The feature switches from here on are passed to LoginConfig as the raw
						// strings from the reply, with no conversion in this method.
						LoginConfig.getInstance().setImEnable(binder.getString("im_enable"));
					}
					if(binder.has("is_ai_pic_check")){
						LoginConfig.getInstance().setAipicCheck(binder.getString("is_ai_pic_check"));
					}
					// 是否启用签到照片水印
					if (binder.has("is_watermark")) {
						LoginConfig.getInstance().setWatermark(binder.getString("is_watermark"));
					}
					// 是否启用服务器端白名单
					if (binder.has("enable_client_whiteurl")) {
						LoginConfig.getInstance().setClientWhiteUrl(binder.getString("enable_client_whiteurl"));
					}
					// 是否启用服务器端上报已装应用
					if (binder.has("enable_report_software")) {
						LoginConfig.getInstance().setReportSoftware(binder.getString("enable_report_software"));
					}
					
					if (binder.has("banner_type")) {
						LoginConfig.getInstance().setBannerType(binder.getString("banner_type"));
					}
					if (binder.has("new_pnsurl")){
						LoginConfig.getInstance().setNewPnsUrl(binder.getString("new_pnsurl"));
					}
					// 保存登录时的服务器时间
					if(binder.has("datetime")){
						// The server datetime is stored as text, without parsing.
						LoginConfig.getInstance().setLoginDatetime(binder.getString("datetime"));
					}
				}
				if(json.has("ext_data")){
					// ext_data is handled apart from auth_data: it is read even when auth_data is
					// missing, and its sections mirror the ones HomeDataResponse reads.
					JSONObject ext_data = json.getJSONObject("ext_data");
					JSONObject obj1;
					if(ext_data.has("version")){
						obj1 = ext_data.getJSONObject("version");
						if(obj1 != null)
						{
							if(obj1.has("clientversion"))
							{
								versionInfo.clientVersion = obj1.getString("clientversion");
							}
							if(obj1.has("clienturl"))
							{
								versionInfo.clientUrl = obj1.getString("clienturl");
							}
							if(obj1.has("isforce"))
							{
								// "1" means true and any other text means false; for example, "1"
								// forces the update and "0" does not.
								versionInfo.forceUpdate = (obj1.getString("isforce").equalsIgnoreCase("1")?true:false);
							}
							if(obj1.has("msg"))
							{
								versionInfo.message = obj1.getString("msg");
							}
							
							if(obj1.has("appversion"))
							{
								versionInfo.appVersion = obj1.getString("appversion");
							}
							if(obj1.has("appurl"))
							{
								versionInfo.appUrl = obj1.getString("appurl");
							}
							if(obj1.has("isinc"))
							{
								versionInfo.incUpdate = (obj1.getString("isinc").equalsIgnoreCase("1")?true:false);
							}
							if(obj1.has("hintClientVersion"))
							{
								versionInfo.hintClientVersion = obj1.getString("hintClientVersion");
							}
							if(obj1.has("hintClientUrl"))
							{
								versionInfo.hintClientUrl = obj1.getString("hintClientUrl");
							}
						}
					}
					
					if(ext_data.has("xloc_task")){
						JSONObject json1 = ext_data.getJSONObject("xloc_task");
						if(json1 != null)
						{
							if(json1.has("taskid"))
							{
								xlocTask.taskId = json1.getString("taskid");
							}
							
							if(json1.has("userid"))
							{
								xlocTask.userId = json1.getString("userid");
							}
							if(json1.has("tenantid"))
							{
								xlocTask.tenantId = json1.getString("tenantid");
							}
							if(json1.has("imsi"))
							{
								xlocTask.imsi = json1.getString("imsi");
							}
							if(json1.has("esn"))
							{
								xlocTask.esn = json1.getString("esn");
							}
							if(json1.has("status"))
							{
								xlocTask.taskType = json1.getString("status");
							}
							if(json1.has("start_date"))
							{
								xlocTask.startDate = json1.getString("start_date");
							}
							if(json1.has("end_date"))
							{
								xlocTask.endDate = json1.getString("end_date");
							}
							
							if(json1.has("start_time"))
							{
								xlocTask.startTime = json1.getString("start_time");
							}
							if(json1.has("end_time"))
							{
								xlocTask.endTime = json1.getString("end_time");
							}
							if(json1.has("inteval"))
							{
								xlocTask.interval = json1.getString("inteval");
							}
							if(json1.has("cell_inteval"))
							{
								xlocTask.cellInterval = json1.getString("cell_inteval");
							}
							if(json1.has("loctype"))
							{
								xlocTask.locType = json1.getString("loctype");
							}
							if(json1.has("weekid"))
							{
								xlocTask.weekId = json1.getString("weekid");
							}
							if(json1.has("net_force"))
							{
								// net_force is turned into an int by parseIntOrDefault, with 0
								// passed as the fallback.
								xlocTask.netForce = StringUtils.parseIntOrDefault(json1.getString("net_force"), 0);
							}
							if(json1.has("workday"))
							{
								JSONArray jsry = json1.getJSONArray("workday");
								// Elements are appended in array order to the existing workday and
								// holiday lists, which are not cleared first.
								for(int i=0;i<jsry.length();i++)
									xlocTask.workday.add(jsry.getString(i));
							}
							if(json1.has("holiday"))
							{
								JSONArray jsry = json1.getJSONArray("holiday");
								for(int i=0;i<jsry.length();i++)
									xlocTask.holiday.add(jsry.getString(i));
							}
						}
					}
					JSONObject json1; 
					if(ext_data.has("myAchievement")){
						// No null check here: getJSONObject throws when the value is not an
						// object, which ends parse with false.
						json1 = ext_data.getJSONObject("myAchievement");
						if(json1.has("yes_star"))
						{
							achievement.yesStar = json1.getString("yes_star");
						}
						if(json1.has("ranking_star")){
							achievement.rankingStar = json1.getString("ranking_star");
						}
						if(json1.has("yes_visited")){
							achievement.yesVisited = json1.getString("yes_visited");
						}
						if(json1.has("ranking_visited")){
							achievement.rankingVisited = json1.getString("ranking_visited");
						}
						if(json1.has("cycle_refresh_time")){
							achievement.cycleRefreshTime = json1.getString("cycle_refresh_time");
						}
						
					}
					if(ext_data.has("work_hard_score")){
						json1 = ext_data.getJSONObject("work_hard_score");
						if(json1.has("total_score"))
						{
							// The three counts are read with getInt, so a value that cannot be
							// read as an integer throws; cycle_refresh_time stays text.
							workHardScore.totalScore = json1.getInt("total_score");
						}
						if(json1.has("rank_rate")){
							workHardScore.rankRate = json1.getInt("rank_rate");
						}
						if(json1.has("user_count")){
							workHardScore.userCount = json1.getInt("user_count");
						}
						if(json1.has("cycle_refresh_time")){
							workHardScore.cycleRefreshTime = json1.getString("cycle_refresh_time");
						}
					}
				}
			}
		}catch (Exception e) {
			// Returning false rolls nothing back: files written, the broadcast sent and
			// LoginConfig values set before the failure all stay in effect.
			return false;
		}
		return true;
	}

}
