package com.welmerex.dailyreport.util;

/**
 * The report text helpers under the daily module's older name; they are those of
 * {@link com.wellavan.lightapp.dailyreport.util.ReportTextUtils}.
 */
public class ReportTextUtils extends com.wellavan.lightapp.dailyreport.util.ReportTextUtils {
}
