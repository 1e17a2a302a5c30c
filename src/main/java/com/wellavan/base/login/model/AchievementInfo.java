package com.wellavan.base.login.model;

/**
 * 首页状态栏的我的业绩：昨日星级、拜访及排名，以及主界面显示的日报数、拜访数、积分。
 */
public class AchievementInfo {
	public String yesStar = "";
	public String rankingStar = "";
	public String yesVisited = "";
	public String rankingVisited = "";
	public String cycleRefreshTime = "";
	// 请求间隔时间
	public String interval = "";
	public String score = "";
	public String dailyCount = "";
	public String visitNum = "";
	public String visitCount = "";
}
