/*
 * Plain serializable holder for one row of scheduleTable, with one String field per column and no
 * logic beyond getters and setters.
 */
package com.wellavan.base.db.scheduletx;

import java.io.Serializable;

public class ScheduleTX implements Serializable {

	/**
	 * Maps to the primary-key column tx_time_id; a null here cannot be stored, since that column
	 * is NOT NULL.
	 */
	private String txTimeId;
    private String name;
    private String scheduleId;
	private String hasDakaTime;
	private String dakaTime;
	private String isQiandao;
    private String dateWeek;

    /**
     * Empty constructor for building an entity before its fields are set one by one.
     */
    public ScheduleTX() {
    }

    /**
     * Argument order matches the column ordinals 0 to 6 that ScheduleTXDao.readEntity passes
     * positionally; since every field is a String, reordering parameters would silently swap
     * column values instead of failing to compile.
     */
    public ScheduleTX(String txTimeId, String name, String scheduleId, String hasDakaTime, String dakaTime, 
    		String isQiandao ,String dateWeek ) {
        this.txTimeId = txTimeId;
        this.name = name;
        this.scheduleId = scheduleId;
        this.hasDakaTime = hasDakaTime;
        this.dakaTime = dakaTime;
        this.isQiandao = isQiandao;
        this.dateWeek = dateWeek;
    }

    public String getTxTimeId() {
		return txTimeId;
	}


	public void setTxTimeId(String txTimeId) {
		this.txTimeId = txTimeId;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getScheduleId() {
		return scheduleId;
	}


	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}


	public String getHasDakaTime() {
		return hasDakaTime;
	}


	public void setHasDakaTime(String hasDakaTime) {
		this.hasDakaTime = hasDakaTime;
	}

	public String getDakaTime() {
		return dakaTime;
	}


	public void setDakaTime(String dakaTime) {
		this.dakaTime = dakaTime;
	}


	public String getIsQiandao() {
		return isQiandao;
	}


	public void setIsQiandao(String isQiandao) {
		this.isQiandao = isQiandao;
	}


	public String getDateWeek() {
		return dateWeek;
	}


	public void setDateWeek(String dateWeek) {
		this.dateWeek = dateWeek;
	}

}
