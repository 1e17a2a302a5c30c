/*
 * Parses a star and visit ranking reply into code, message and an AchievementInfo filled with five
 * strings from the data object. Each key is copied only when present, and any exception, such as
 * data not being an object, makes accepts return false while values read before it stay set.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.model.AchievementInfo;
import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

public class StarRankResponse extends LoginResponse {
        public String code, message;

        /**
         * Kept across calls, so running accepts twice on one instance overwrites only the keys
         * present in the newer reply.
         */
        public AchievementInfo starRanking = new AchievementInfo();

        public StarRankResponse() {
            super(127);
        }

        @Override
        public boolean accepts(String responseString) {

            try {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.has("code")) {
                    this.code = jsonObject.getString("code");
                }
                if (jsonObject.has("message")) {
                    this.message = jsonObject.getString("message");
                }

                // Without data the ranking keeps its initial values, but the response still
                // succeeds.
                if (jsonObject.has("data")) {
                    JSONObject subObject = jsonObject.getJSONObject("data");

                    if (subObject.has("yes_star")) {
                        starRanking.yesStar = subObject.getString("yes_star");
                    }
                    if (subObject.has("ranking_star")) {
                        starRanking.rankingStar = subObject.getString("ranking_star");
                    }
                    if (subObject.has("yes_visited")) {
                        starRanking.yesVisited = subObject.getString("yes_visited");
                    }
                    if (subObject.has("ranking_visited")) {
                        starRanking.rankingVisited = subObject.getString("ranking_visited");
                    }
                    if (subObject.has("cycle_refresh_time")) {
                        starRanking.cycleRefreshTime = subObject.getString("cycle_refresh_time");
                    }
                }
                // True means the text parsed; the code value itself is not checked here.
                return true;
            } catch (Exception e) {

            }
            return false;
        }
    }
