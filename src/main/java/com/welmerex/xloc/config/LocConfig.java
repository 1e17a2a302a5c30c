/*
 * Models the location settings stored as XML: the server address, the identity fields, the tuning
 * values and one AppLocConfig. load opens the internal config file and falls back to the external
 * copy, then reads the top node's named children. save writes the same element names to both paths
 * and returns only the result of the external write. buildSignature joins ConfigManager's device
 * IDs with the identity fields. Both load and save depend on ConfigManager.init having set the
 * paths.
 */
package com.welmerex.xloc.config;

import android.content.Context;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.printing.xml.XmlNode;
import com.welmerex.gaea.client.printing.xml.XmlNodeList;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.xloc.location.XlocLogger;

import java.io.InputStream;
import java.util.ArrayList;

/********************************************************************************
 * Program Name: LocConfig.java<br>
 * Function: location configration class<br>
 * <br>
 ********************************************************************************/
public class LocConfig {
    /** service IP address */
    public String serverIp = "";
    /** service port number */
    public String serverPort = "";
    /**  https flag, 1, use https way to access server */
    public String useHttps = "0";

    /** user ID*/
    public String userId;
    /** tenant ID*/
    public String tenantId;
    /** location task ID*/
    public String taskId;

    /**
     * Filled from the cellidtime element; it becomes 0 when that text cannot be parsed.
     */
    public long cellIdTime = 0;
    /** network sensitivity*/
    public int netForce = 0;

    /**
     * load replaces this object only when an application element is present; otherwise the default
     * AppLocConfig is kept.
     */
    public AppLocConfig appConfig = new AppLocConfig();

    /** attendance work time (the home screen's location status check); null when not given */
    public WorkTimeConfig workTimeConfig;

    /**
     * Neither load nor save in this class handles it, so it never appears in the XML written here.
     */
    public static class WorkTimeConfig {
        /** 7 characters, Monday to Sunday, 1 a work day */
        public String workDays = "1111100";
        /** HHmm */
        public String startTime = "";
        /**
         * End of the work period, in HHmm form.
         */
        public String endTime = "";
        /** rest period HHmm, may be empty */
        public String offStartTime = "";
        /**
         * End of the rest period, in HHmm form; it may be empty.
         */
        public String offEndTime = "";
    }

    /**
     * The IDs start empty so that save writes empty elements, not "null", and buildSignature can
     * test them for emptiness.
     */
    public LocConfig() {
        taskId = "";
        tenantId = "";
        userId = "";
    }

    /**
     * Returns null only when neither the internal nor the external file can be opened. A parse
     * failure still returns a LocConfig filled with defaults.
     */
    public static LocConfig load(Context context) {
        LocConfig config = new LocConfig();

        InputStream in = FileUtil.openStream(ConfigManager.getAppConfigPath(), context);
        if (null == in) {
            String sdpath = ConfigManager.getSdConfigPath();
            XlocLogger.writeLog("配置获取:SD上寻找配置文件  configpath ="+ sdpath);
            in = FileUtil.openStream(sdpath, context);
            if (null == in) {
                XlocLogger.writeLog("配置获取:获取配置文件失败！！");
                return null;
            }
        }

        // Any child element that is missing leaves the matching field at its default.
        XmlNode topNode = new XmlNode();
        if (!topNode.parse(in)) {
            XlocLogger.writeLog("配置获取:配置文件读流失败！！");
        } else {
            XmlNode tmp = topNode.getChild("ip");
            if (null != tmp) {
                config.serverIp = tmp.getText();
            }

            tmp = topNode.getChild("port");
            if (null != tmp) {
                config.serverPort = tmp.getText();
            }

            tmp = topNode.getChild("usehttps");
            if (null != tmp) {
                config.useHttps = tmp.getText();
            }

            tmp = topNode.getChild("taskid");
            if (null != tmp) {
                config.taskId = tmp.getText();
            }

            tmp = topNode.getChild("tenantid");
            if (null != tmp) {
                config.tenantId = tmp.getText();
            }

            tmp = topNode.getChild("userid");
            if (null != tmp) {
                config.userId = tmp.getText();
            }

            tmp = topNode.getChild("cellidtime");
            if (null != tmp) {
                config.cellIdTime = StringUtils.parseLong(tmp.getText(), 0L);
            }

            tmp = topNode.getChild("netforce");
            if (null != tmp) {
                // Unparsable netforce text becomes 1, while an absent element leaves the field's
                // default of 0.
                config.netForce = StringUtils.parseInt(tmp.getText(), 1);
            }
            int size = 0;
            XmlNodeList list = topNode.getChildren("application");
            if (null != list) {
                size = list.size();
            }
            // Only the first application element is read, which matches save, since save writes at
            // most one.
            if (0 < size) {
                XmlNode node = list.get(0);
                AppLocConfig appConfig = new AppLocConfig();
                if (null != node) {
                    if (null != node) {
                        appConfig.appId = node.getAttribute("id");
                        tmp = node.getChild("cellidfrequence");
                    }
                    if (null != tmp) {
                        appConfig.cellIdFrequency = tmp.getText();
                    }

                    // loctype is looked up on the application node, where save() writes it.
                    tmp = node.getChild("loctype");
                    if (null != tmp) {
                        appConfig.locType = tmp.getText();
                        // An empty loctype is reset to locTypeDefault "1"; an absent element
                        // leaves AppLocConfig's default, which is also "1".
                        if (null == appConfig.locType || appConfig.locType.length() == 0) {
                            appConfig.locType = AppLocConfig.locTypeDefault;
                        }
                    }

                    tmp = node.getChild("weekfilter");
                    if (null != tmp) {
                        appConfig.weekFilter = tmp.getText();
                    }

                    tmp = node.getChild("timefilter");
                    if (null != tmp) {
                        appConfig.timeFilter = tmp.getText();
                    }

                    tmp = node.getChild("startdate");
                    if (null != tmp) {
                        appConfig.startDate = tmp.getText();
                    }

                    tmp = node.getChild("enddate");
                    if (null != tmp) {
                        appConfig.endDate = tmp.getText();
                    }

                    tmp = node.getChild("reportid");
                    if (null != tmp) {
                        appConfig.reportId = tmp.getText();
                    }

                    // The comma-separated text is split into a fresh list, so earlier entries are
                    // not merged in.
                    tmp = node.getChild("workdaylist");
                    if (null != tmp) {
                        String workdaylist = tmp.getText();
                        appConfig.workDayList = new ArrayList<String>();
                        StringUtils.split(workdaylist, ',', appConfig.workDayList);
                    }

                    tmp = node.getChild("holidaylist");
                    if (null != tmp) {
                        String holidaylist = tmp.getText();
                        appConfig.holidayList = new ArrayList<String>();
                        StringUtils.split(holidaylist, ',', appConfig.holidayList);
                    }
                    // The parsed application settings replace the defaults only when the first
                    // application node is non-null.
                    config.appConfig = appConfig;
                }
            }

        }

        return config;
    }
    /**
     * build signature information<br>
     * @return
     */
    public String buildSignature() {
        // A signature is built when at least one of tenantId, userId or taskId is non-empty; when
        // all three are empty the result is null. The encoded text has the form
        // subscriberId|deviceId|tenantId|userId|taskId.
        if (!TextUtils.isEmpty(tenantId) || !TextUtils.isEmpty(userId) || !TextUtils.isEmpty(taskId)) {
            return StringUtils.encode(ConfigManager.subscriberId + "|" + ConfigManager.deviceId + "|" + tenantId + "|" + userId + "|" + taskId);
        }
        return null;
    }

    /**
     * Copies the fields into the existing appConfig instead of swapping the reference; the two
     * lists are assigned by reference, so the caller's lists become shared. A null argument is
     * ignored.
     */
    public void setAppConfig(AppLocConfig config) {
        if (null == config) {
            return;
        }

        appConfig.appId = config.appId;
        appConfig.cellIdFrequency = config.cellIdFrequency;
        appConfig.locType = config.locType;
        appConfig.weekFilter = config.weekFilter;
        appConfig.timeFilter = config.timeFilter;
        appConfig.startDate = config.startDate;
        appConfig.endDate = config.endDate;
        appConfig.reportId = config.reportId;
        appConfig.extraInfo = config.extraInfo;
        appConfig.holidayList = config.holidayList;
        appConfig.workDayList = config.workDayList;

    }
    /**
     * write the configuration file<br>
     * @param reportException
     * @return
     */
    public boolean save(boolean reportException) {
        // Builds XML with the same element names that load reads, so a saved file reloads into the
        // same values.
        boolean result = false;

        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\"  encoding=\"UTF-8\" ?>\r\n");
        buf.append("<xlocconfig>\r\n");

        buf.append("<ip>").append(serverIp).append("</ip>\r\n");
        buf.append("<port>").append(serverPort).append("</port>\r\n");
        buf.append("<usehttps>").append(useHttps).append("</usehttps>\r\n");
        buf.append("<taskid>").append(taskId).append("</taskid>\r\n");
        buf.append("<userid>").append(userId).append("</userid>\r\n");
        buf.append("<tenantid>").append(tenantId).append("</tenantid>\r\n");
        buf.append("<cellidtime>").append(cellIdTime).append("</cellidtime>\r\n");
        buf.append("<netforce>").append(netForce).append("</netforce>\r\n");

        int count = 0;
        // count is 1 when appConfig exists and 0 otherwise, so at most one application element is
        // written.
        count = (appConfig != null) ? 1 : 0;
        for (int i = 0; i < count; i++) {
            AppLocConfig condition = appConfig;
            buf.append("<application").append(" id=\"").append(condition.appId).append("\">\r\n");
            buf.append("<cellidfrequence>").append(condition.cellIdFrequency).append("</cellidfrequence>\r\n");

            buf.append("<loctype>").append(condition.locType).append("</loctype>\r\n");
            buf.append("<weekfilter>").append(condition.weekFilter).append("</weekfilter>\r\n");
            buf.append("<timefilter>").append(condition.timeFilter).append("</timefilter>\r\n");
            buf.append("<startdate>").append(condition.startDate).append("</startdate>\r\n");
            buf.append("<enddate>").append(condition.endDate).append("</enddate>\r\n");
            buf.append("<reportid>").append(condition.reportId).append("</reportid>\r\n");

            StringBuffer workdaylist = new StringBuffer("");

            // Each entry is followed by a comma, and the trailing comma is cut at the append
            // below; ["a","b"] gives "a,b", and an empty list gives an empty element.
            for (int j = 0; j < condition.workDayList.size(); j++) {
                workdaylist.append(condition.workDayList.get(j));
                workdaylist.append(",");
            }
            buf.append("<workdaylist>").append(workdaylist.toString().endsWith(",") ? workdaylist.toString().substring(0, workdaylist.toString().length() - 1)
                    : workdaylist.toString()).append("</workdaylist>\r\n");

            StringBuffer holidaylist = new StringBuffer("");

            for (int j = 0; j < condition.holidayList.size(); j++) {
                holidaylist.append(condition.holidayList.get(j));
                holidaylist.append(",");
            }
            buf.append("<holidaylist>").append(holidaylist.toString().endsWith(",") ? holidaylist.toString().substring(0, holidaylist.toString().length() - 1)
                    : holidaylist.toString()).append("</holidaylist>\r\n");
            buf.append("</application>\r\n");
        }

        buf.append("</xlocconfig>");

        // When the stored localServiceConfigError flag is set and reportException is true, the XML
        // is logged and the flag is cleared. When reportException is false, the flag is kept for a
        // later call.
        if (AppHelper.getBoolean2(ExmobiApp.getInstance(), "localServiceConfigError", false)) {
            if (reportException) {
                XlocLogger.writeLog("配置异常：" + buf.toString());
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "localServiceConfigError", false);
            }
        }

        // A failed internal write is only logged; the returned result reflects the external write
        // alone.
        if (!FileUtil.writeTextFile(ConfigManager.getAppConfigPath(), buf.toString())) {
            XlocLogger.writeLog("failed to write loc config file to phone!");
        }
        result = FileUtil.writeTextFile(ConfigManager.getSdConfigPath(), buf.toString());
        if (!result) {
            XlocLogger.writeLog("failed to write loc config file!");
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        if (appConfig != null) {
            buf.append(appConfig.cellIdFrequency).append("/").append(appConfig.weekFilter).append("/").append(appConfig.timeFilter).append("/").append(appConfig.startDate).append("/")
                    .append(appConfig.endDate).append("  ");
        }
        return buf.toString();
    }


}
