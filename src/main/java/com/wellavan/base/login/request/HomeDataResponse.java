/*
 * Turns the JSON body of a home-data reply into public fields. It reads the top-level code and
 * message first. Then, inside the "data" object, it reads version, location-task, achievement and
 * score sections and a background image. parse fills the VersionInfo, LocationTask,
 * AchievementInfo and ScoreInfo objects already held in the fields rather than replacing them, and
 * it copies each key only when the reply contains it. An exception while reading stops parsing and
 * makes parse return false, but fields set before the failure keep their values.
 */
package com.wellavan.base.login.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.model.AchievementInfo;
import com.wellavan.base.login.model.LocationTask;
import com.wellavan.base.login.model.ScoreInfo;
import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.base.login.net.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDataResponse extends BaseResponse{
	public String code ;
	public String message ;
	/**
	 * Stays null when the reply has no "data" object; when "data" exists but lacks "bgimage" it
	 * becomes the empty string through optString.
	 */
	public String bgImage;
	
	/**
	 * These holders are created with the response, so parse only assigns their fields and a
	 * section missing from the reply leaves its holder as constructed.
	 */
	public VersionInfo versionInfo = new VersionInfo();
	public LocationTask xlocTask = new LocationTask();
	public AchievementInfo achievement = new AchievementInfo();
	public ScoreInfo workHardScore = new ScoreInfo();

	public HomeDataResponse(){
		super(123);
	}
	@Override
	public boolean parse(String respData)  {
		try{
			JSONObject obj = new JSONObject(respData);
			// code and message are read before "data", so they stay set even if a later section
			// throws and parse returns false.
			if(obj.has("code"))
				code = obj.getString("code");
			if(obj.has("message"))
				message = obj.getString("message");
			
			if(obj.has("data")){
				JSONObject json = obj.getJSONObject("data");
				
				JSONObject obj1;
				if(json.has("version")){
					obj1 = json.getJSONObject("version");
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
							// Only the text "1" counts as true: "1" gives true, while "0", "true"
							// or "yes" give false.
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
							// Same rule as isforce: "1" turns incremental update on, any other
							// text turns it off.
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
				
				if(json.has("xloc_task")){
					JSONObject json1 = json.getJSONObject("xloc_task");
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
							// net_force arrives as text and becomes an int through
							// StringUtils.parseIntOrDefault, with 0 passed as the fallback.
							xlocTask.netForce = StringUtils.parseIntOrDefault(json1.getString("net_force"), 0);
						}
						if(json1.has("workday"))
						{
							JSONArray jsry = json1.getJSONArray("workday");
							// Each array element is appended to xlocTask.workday in array order;
							// the list is not cleared first, so entries already in it stay ahead
							// of the new ones.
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
				if(json.has("myAchievement")){
					// Unlike the version and xloc_task blocks, no null check follows;
					// getJSONObject throws when the value is not an object, which ends parse with
					// false.
					json1 = json.getJSONObject("myAchievement");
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
				if(json.has("work_hard_score")){
					json1 = json.getJSONObject("work_hard_score");
					if(json1.has("total_score"))
					{
						// The three score figures are read with getInt, so a value that cannot be
						// read as an integer throws and parse returns false; cycle_refresh_time is
						// kept as text.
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
				
				bgImage = json.optString("bgimage", "");
				
			}
		}catch (Exception e) {
			// Returning false does not undo assignments already made, so a caller holding this
			// object sees a partly filled response.
			return false;
		}
		return true;
	}

}
