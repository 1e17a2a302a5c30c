/*
 * Parses a ranking reply into code, message and a ScoreInfo holding three integers and a refresh
 * time; any parse or type error makes accepts return false.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.model.ScoreInfo;
import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 *客户端获取排名信息Response
 */
public class ScoreResponse extends LoginResponse{

	public String code, message;
	/**
	 * Created with the response, so keys missing from data leave the ScoreInfo's own initial
	 * values.
	 */
	public ScoreInfo scoreInfo = new ScoreInfo();
	public ScoreResponse() {
		super(128);
	}
	
	@Override
	public boolean accepts(String responseString) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			if(jsonObject.has("code")){
				this.code = jsonObject.getString("code");
			}
			
			if(jsonObject.has("message")){
				this.message = jsonObject.getString("message");
			}

			if (jsonObject.has("data")) {
				JSONObject subObject = jsonObject.getJSONObject("data");
				
				if (subObject.has("total_score")) {
					// getInt throws when the value cannot be read as a number, which skips the
					// remaining keys and fails the response.
					scoreInfo.totalScore = subObject.getInt("total_score");
				}
				if(subObject.has("rank_rate")){
					scoreInfo.rankRate =  subObject.getInt("rank_rate");
				}
				if(subObject.has("user_count")){
					scoreInfo.userCount = subObject.getInt("user_count");
				}
				if(subObject.has("cycle_refresh_time")){
					scoreInfo.cycleRefreshTime = subObject.getString("cycle_refresh_time");
				}
			}
			return true;
		} catch (Exception e) {

		}
		return false;
	}

}
