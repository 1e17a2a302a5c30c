package com.welmerex.xloc.config;

/********************************************************************************
 * Program Name: LocationRecord.java<br>
 * Function: one location record of the task, kept in the local table locationinfotab
 * until it is uploaded<br>
 * <br>
 ********************************************************************************/
public class LocationRecord {
    /** application ID */
    public String applicationId = "";
    /** coordinate type, e.g. gcj */
    public String type = "";
    /** batch number, one batch every 240 stored records */
    public int reportType = 0;
    /** report ID */
    public String reportId = "";
    /** cell ID */
    public String cellId = "";
    /** radio type of the cell */
    public String radioType = "";
    /** cell information: country$network$area$signal$accuracy$ */
    public String bssid = "";
    /** third part of bssid (area code) */
    public String bssidTag = "";
    public String longitude = "";
    public String latitude = "";
    /** address description */
    public String address = "";
    /** location time yyyy-MM-dd HH:mm:ss; also the key of the stored record */
    public String updateTime = "";
    /** accuracy radius in metres */
    public String accuracy = "";
    /** network open, 1 yes */
    public String netOpen = "1";
    /** gps open, 1 yes */
    public String gpsOpen = "0";
    /** location source code: 0 gps, 1 network, 2 wifi, 3 cell, 4 offline, 9 other */
    public String locType = "";
    /** battery level, -1 unknown */
    public String battery = "-1";
    /** device uptime when located */
    public String startupTime = "-1";

    /** not stored: task ID, remark, status, valid flag (1 a located point) and upload state */
    public String taskId = "";
    public String remark = "";
    public int status = 0;
    public String valid = "1";
    public int uploadStatus = 0;

    @Override
    public String toString() {
        return updateTime + "|" + latitude + "," + longitude + "|" + accuracy + "|" + cellId;
    }
}
