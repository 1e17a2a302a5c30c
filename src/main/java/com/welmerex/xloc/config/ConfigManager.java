/*
 * Holds the location module's shared static state: storage paths, the file names for small per-key
 * state files, the device identifiers and the current LocConfig. init, reached through
 * getInstance, first relies on the constructor having resolved the external storage root. It then
 * creates an external and an internal xloc directory under AppConfig.projectName, fills the device
 * IDs, sets configFileName to deviceId and loads the LocConfig, so both config paths name the
 * per-device file only after init has run. The read and save helpers keep one value per file,
 * named by its key, and getServiceUrl and getTimeFilterText read the config that init or setConfig
 * stored.
 */
package com.welmerex.xloc.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.xloc.location.XlocLogger;

import java.io.File;

/********************************************************************************
 * Program Name: ConfigManager.java<br>
 * Function: application configration manager<br>
 * <br>
 ********************************************************************************/
public class ConfigManager {
    /**
     * Internal files directory plus projectName and a trailing "/"; it stays null until init runs.
     */
    public static String basePath;
    /** external store path*/
    public static String externalRootPath = "";
    /** xloc file directory*/
    public static String xlocDir = "xloc/";
    /** config directory*/
    public static String xlocFilesDir = "xloc/";
    /** config file name*/
    public static String configFileName = "xlocconfig.xml";
    /** location time attribute*/
    public static String locExeTimeKey = "locexetime";
    /** geographic coordinate acquisition time attribute */
    public static String fromExeTimeKey = "fromexetime";
    /** task change attribute */
    public static String taskModifyKey = "taskmodify";
    /** send location data time attribute*/
    public static String sendE005DateKey = "SendE005Date";
    /** gps open state attribute */
    public static String checkLocStatusKey = "checklocstatus";
    /** with location task */
    public static String haveTaskKey = "HAVE_TASK";

    /**
     * Filled by initDeviceIds; both are null before it runs, and buildSignature concatenates them
     * as they are.
     */
    public static String subscriberId;
    public static String deviceId;

    /**
     * Created on the first call to getInstance, and that call is also what runs the constructor.
     */
    private static ConfigManager instance;
    /**
     * Null until init loads a config or setConfig is called; it also stays null when
     * LocConfig.load finds no file.
     */
    private static LocConfig config = null;
    
    /** enabled status parameters */
    public static int enabledFlag = 1;
    /** disabled status parameters */
    public static int disabledFlag = 0;

    /**
     * Resolves the external storage root with a trailing separator. If this throws,
     * externalRootPath stays "", and init then builds xlocDir as the relative path projectName +
     * "/xloc/".
     */
    private ConfigManager() {
        try {
            externalRootPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + System.getProperty("file.separator");
        } catch (Exception e) {
            XlocLogger.writeLog("Global_Global_Exception "+e.getMessage());
        }
    }

    /**
     * Reads the file named by key from the internal projectName/xloc/ folder. A missing or empty
     * file gives 0, and unparsable text also falls back to 0; for example, a file holding "1500"
     * returns 1500.
     */
    public static long readLong(Context context, String key) {
        long value = 0;

        // The path is rebuilt from the context instead of using basePath, so this works even
        // before init has set basePath.
        String text = FileUtil.readTextFile(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + AppConfig.projectName + "/xloc/" + key, context);
        if (!TextUtils.isEmpty(text)) {
            value = StringUtils.parseLong(text, 0L);
        }
        return value;
    }

    public static ConfigManager getInstance() {
        if (null == instance) {
            instance = new ConfigManager();
        }

        return instance;
    }

    /**
     * Writes to the same file that getTaskModify reads.
     */
    public static void saveTaskModify(Context context, int value) {
        FileUtil.writeText(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + AppConfig.projectName + "/xloc/" + taskModifyKey, String.valueOf(value));
    }

    public static void saveLong(Context context, long value, String key) {
        // Negative values are dropped without a write, so saveLong(ctx, -1, key) leaves the
        // earlier value in place.
        if (value >= 0) {
            FileUtil.writeText(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + AppConfig.projectName + "/xloc/" + key, String.valueOf(value));
        }
    }

    public static void saveString(Context context, String value, String key) {
        FileUtil.writeText(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + AppConfig.projectName + "/xloc/" + key, value);
    }

    /**
     * Replaces the shared config that getServiceUrl, getTimeFilterText and later saves work from.
     */
    public static void setConfig(LocConfig config) {
        ConfigManager.config = config;
    }

    public static int readInt(Context context, String key) {
        int value = 0;

        String text = FileUtil.readTextFile(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + AppConfig.projectName + "/xloc/" + key, context);
        if (!TextUtils.isEmpty(text)) {
            value = StringUtils.parseInt(text, 0);
        }
        return value;
    }

    /**
     * Before init this returns "xloc/xlocconfig.xml"; after init it returns the external root +
     * projectName + "/xloc/" + deviceId.
     */
    public static String getSdConfigPath() {
        return xlocDir + configFileName;
    }


    /**
     * get device information<br>
     */
    public static void initDeviceIds(Context context) {
        //telephony manager, get SIM card related information, phone related information
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //get device sequence number
        deviceId = telephonyManager.getDeviceId();
        // A device ID counts as missing when it is null, empty or "0".
        if (null == deviceId || deviceId.length() == 0 || "0".equals(deviceId)) {

            //fall back to the Android ID
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // The Android ID is kept only when it has exactly 16 characters; otherwise a fixed ID
            // is chosen by whether the model name contains "sdk".
            if (null == deviceId || deviceId.length() != 16) {

                //if not, then check whether it is an emulator device or another Android device
                if (Build.MODEL.toLowerCase().contains("sdk")) {//if it is a simulator,
                    deviceId = emulatorDeviceId;
                } else {
                    deviceId = defaultDeviceId; //put default deviceID on it
                }

            }

        }

        //get wireless SIM SN
        subscriberId = telephonyManager.getSubscriberId();
        // Unlike the device ID, the subscriber ID has no Android ID step and goes straight to the
        // fixed fallbacks.
        if (null == subscriberId || subscriberId.length() == 0 || "0".equals(subscriberId)) {

            //if not, then check whether it is an emulator device or another Android device
            if (Build.MODEL.toLowerCase().contains("sdk")) {//if it is a simulator,
                subscriberId = emulatorSubscriberId;
            } else {
                subscriberId = defaultSubscriberId; //put default subscriber ID on it
            }

        }


    }

    //******************test ID*********************
    /** user default ID*/
    private static String defaultSubscriberId = "X0000000000100X";
    /** simulator subscriberId*/
    private static String emulatorSubscriberId = "100000000000004";
    /** user default device ID*/
    private static String defaultDeviceId = "X0000000000200X";
    /** simulator deviceId*/
    private static String emulatorDeviceId = "s00000000000004";
    //************************************************

    public static int getTaskModify(Context context) {
        // Behaves the same as readInt(context, taskModifyKey).
        int value = 0;

        String text = FileUtil.readTextFile(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + AppConfig.projectName + "/xloc/" + taskModifyKey, context);
        if (!TextUtils.isEmpty(text)) {
            value = StringUtils.parseInt(text, 0);
        }
        return value;
    }

    /**
     * The internal counterpart of getSdConfigPath. LocConfig.load tries this path first, and save
     * writes both paths.
     */
    public static String getAppConfigPath() {
        return xlocFilesDir + configFileName;
    }

    public static LocConfig getConfig() {
        return config;
    }

    /**
     * Returns the first source that is available. The first is the stored login_xloc_url plus
     * "/services/xLocService". The second is GlobalSettings, with locale and appId in the host and
     * port positions. The last is config's serverIp and serverPort. The result is "" when none of
     * them applies.
     */
    public static String getServiceUrl() {
        String result = "";

        String url = AppHelper.getString2(ExmobiApp.getInstance(),
                "login_xloc_url", "");

        if (!TextUtils.isEmpty(url)) {
            result = url + "/services/xLocService";
        } else if (!TextUtils.isEmpty(GlobalSettings.getSettings().locale) && !TextUtils.isEmpty(GlobalSettings.getSettings().appId)) {

            // appHost chooses the https scheme for the GlobalSettings branch.
            if (GlobalSettings.getSettings().appHost) {
                result = "https://" + GlobalSettings.getSettings().locale + ":" + GlobalSettings.getSettings().appId + "/services/xLocService";
            } else {
                result = "http://" + GlobalSettings.getSettings().locale + ":" + GlobalSettings.getSettings().appId + "/services/xLocService";
            }

        } else if (config != null) {
            if ("1".equals(config.useHttps) || "443".equals(config.serverPort)) {
                result = "https://" + config.serverIp + ":" + config.serverPort + "/services/xLocService";
            } else {
                result = "http://" + config.serverIp + ":" + config.serverPort + "/services/xLocService";
            }
        }

        return result;
    }

    /**
     * get the location of the task to display format<br>
     */
    public static String getTimeFilterText() {
        // timeFilter is read as HHmmHHmm, so "08301730" becomes "08:30-17:30" and the default
        // "00002400" becomes "00:00-24:00". Any length other than 8, or a missing config, gives
        // "".
        String result = "";

        if (null != config && null != config.appConfig
                && null != config.appConfig.timeFilter && config.appConfig.timeFilter.length() == 8
                ) {

            String start = config.appConfig.timeFilter.substring(0, 2) + ":"
                    + config.appConfig.timeFilter.substring(2, 4);

            String end = config.appConfig.timeFilter.substring(4, 6) + ":"
                    + config.appConfig.timeFilter.substring(6, 8);

            result = start + "-" + end;

        }
        return result;
    }

    /**
     * initialization<br>
     * @param context
     */
    public synchronized void init(Context context) {
        // A null context makes init do nothing, which leaves the paths, the IDs and config
        // unchanged.
        if (context != null) {
            try {
                //initialize global information
                AppConfig.init(context);
                //storage location information to create directory
                xlocDir = externalRootPath + AppConfig.projectName + "/xloc/";
                // If a regular file sits at the directory path, it is deleted and a directory is
                // created in its place.
                File temp = new File(xlocDir);
                if (temp.exists()) {
                    if (!temp.isDirectory()) {
                        temp.delete();
                        temp.mkdirs();
                    }
                } else {
                    temp.mkdirs();
                }
                //storage task location record information directory is created
                basePath = context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + AppConfig.projectName + "/";
                xlocFilesDir = basePath + "xloc/";
                temp = new File(xlocFilesDir);
                if (temp.exists()) {
                    if (!temp.isDirectory()) {
                        temp.delete();
                        temp.mkdirs();
                    }
                } else {
                    temp.mkdirs();
                }

                // The device IDs must be known before the load, because configFileName becomes
                // deviceId and both config paths end with it.
                initDeviceIds(context);

                configFileName = deviceId;
                config = LocConfig.load(context);

            } catch (Exception e) {
                // Any exception skips the remaining steps, so config may keep its earlier value or
                // stay null.
                XlocLogger.writeLog("Global_init_Exception "+e.getMessage());
            }
        }
    }
}
