/*
 * Holds one attendance row, with every column kept as a String. KaoqinItemDao maps the seven
 * fields to kaoqinTable columns in declaration order and treats txTime as the primary key, so two
 * items with the same txTime address the same row. The full constructor takes its arguments in
 * that same column order, which readEntity relies on when building items from a cursor.
 */
package com.wellavan.base.db.attendance;

import java.io.Serializable;

public class KaoqinItem implements Serializable {

    /**
     * Primary key of the row; it must be non-null when saved because tx_time is declared NOT NULL.
     */
    private String txTime;
    private String frequence;
    private String dateWeek;
    private String name;
    private String scheduleId;
    private String txTimeData;
    private String isQiandao;
    
    public KaoqinItem() {
    }
    
    public KaoqinItem(String txTime, String frequence,
            String dateWeek, String name, String scheduleId,
            String txTimeData, String isQiandao) {
        this.txTime = txTime;
        this.frequence = frequence;
        this.dateWeek = dateWeek;
        this.name = name;
        this.scheduleId = scheduleId;
        this.txTimeData = txTimeData;
        this.isQiandao = isQiandao;
    }

    public String getTxTime() {
        return txTime;
    }

    public void setTxTime(String txTime) {
        this.txTime = txTime;
    }

    public String getFrequence() {
        return frequence;
    }

    public void setFrequence(String frequence) {
        this.frequence = frequence;
    }

    public String getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(String dateWeek) {
        this.dateWeek = dateWeek;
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

    public String getTxTimeData() {
        return txTimeData;
    }

    public void setTxTimeData(String txTimeData) {
        this.txTimeData = txTimeData;
    }

    public String getIsQiandao() {
        return isQiandao;
    }

    public void setIsQiandao(String isQiandao) {
        this.isQiandao = isQiandao;
    }

}
