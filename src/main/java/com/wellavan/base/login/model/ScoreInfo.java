package com.wellavan.base.login.model;

/**
 * 勤奋度积分：总分、排名比例、参与人数和刷新周期。
 */
public class ScoreInfo {
	public int totalScore;
	public int rankRate;
	public int userCount;
	public String cycleRefreshTime = "";
	// 统计周期类型（1 为本日），努力度为 0 时据此选提示语
	public int periodType;
}
