package com.welmerex.xloc.config;

import java.util.ArrayList;

/********************************************************************************
 * Program Name: AppLocConfig.java<br>
 * Function: task location configration class<br>
 * <br>
 ********************************************************************************/
public class AppLocConfig {
    /** default location type */
    public static String locTypeDefault = "1";
    /**
     * Alternative values for locType besides the default "1"; only the string values are kept
     * here, with no meaning attached.
     */
    public static String locTypeSecond = "2";
    public static String locTypeThird = "3";
    public static String locTypeFourth = "4";

    /** application ID*/
    public String appId = "";
    /** base station collection frequency*/
    public String cellIdFrequency = "";
    /** positioning type*/
    public String locType = locTypeDefault;
    /** positioning week filter rule*/
    public String weekFilter = "1111111";
    /** localization time filtration*/
    public String timeFilter = "00002400";
    /** positioning task start date*/
    public String startDate = "";
    /** positioning end date*/
    public String endDate = "";
    /** positioning report ID*/
    public String reportId = "";
    /**
     * Copied by LocConfig.setAppConfig but neither read by load() nor written by save(), so it
     * does not survive a save and reload.
     */
    public String extraInfo = "";
    /** localization working date*/
    public ArrayList<String> workDayList = new ArrayList<String>();
    /** localization holiday date*/
    public ArrayList<String> holidayList = new ArrayList<String>();

}
