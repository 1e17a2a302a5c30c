/*
 * Process-wide store of device identity, storage paths, screen metrics, session data and the
 * server SettingsFile. getInstance lazily creates one shared object, and init runs reloadPaths and
 * then loadSettings once per process, guarded by the static initialized flag. loadSettings picks
 * which setting.xml becomes the static SettingsFile by comparing the installed version with the
 * one stored on the last run. getSettings and getBaseUrl read that file and load it from the
 * project folder if nothing is loaded yet. Most getters cache their first non-empty result in
 * fields, and device identifiers fall back through saved preferences to fixed defaults.
 */
package com.welmerex.gaea.client.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.xmlnode.XmlParser;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.util.LoginUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class GlobalSettings {
    /**
     * Created by the first getInstance call; the static fields below are shared whatever the
     * instance.
     */
    private static GlobalSettings instance;
    public static long startTime;
    public static Locale locale;
    public static String appName = "";
    public static Uri iconUri = null;
    public static MenuItem loginInfo;
    /**
     * Set by loadSettings, or lazily by getSettings; it stays null while every load attempt fails.
     */
    private static SettingsFile settingsFile;

    public static int screenWidth;
    public static int screenHeight;

    public float density;

    public double scale;
    public double densityX;
    public double densityY;

    public static boolean initialized = false;

    /**
     * Fixed identifiers used when real ones cannot be read. The emulator variants are chosen when
     * getModel() contains "sdk".
     */
    public static String fallbackSimId = "X0000000000100X";
    public static String emulatorSimId = "100000000000004";
    public static String fallbackDeviceId = "X0000000000200X";
    public static String emulatorDeviceId = "s00000000000004";
    public static String unknownValue = "-1";
    public static boolean debugMode = false;

    private String externalDir;
    private String filesDir;
    private String appRootDir;
    private String imei;
    private String imsi;
    private String phoneNumber;
    private String model;
    private String osVersion;
    private String seriesNumber;
    /**
     * An empty value makes getSoftVersion read the version again.
     */
    private String softVersion = "";
    public String serverName;
    public String serverAddress;

    public String sessionToken;
    public String sessionId;

    /** Cookies for the report web pages, "name=value" pairs separated by ';'. */
    public String cookies;

    /** The newer version the server offers. */
    public String updateVersionName;
    public String updateVersionDesc;
    public String updateApkSize;

    /** The menu opened last and the employee scope of lists. */
    public static String currentMenuId;
    public static String menuId;
    public static boolean canViewAll = false;

    public String appId;
    public String appHost;
    private String appVersion;

    /**
     * Filled lazily by getWhiteList and kept in memory while it is non-empty.
     */
    public List<String> whiteList = new ArrayList<String>();

    public static GlobalSettings getInstance() {
        if (instance == null) {
            instance = new GlobalSettings();
        }
        return instance;
    }

    /**
     * The path is filesDir, then the project name, then data/sys/setting.xml, which is where
     * SettingsFile.save writes its relative path. If the load returns null, nothing is cached and
     * the next call tries again.
     */
    public static SettingsFile getSettings() {
        if (settingsFile == null) {
            // Refreshes AppConfig.projectName, which the next line reads directly.
            AppConfig.getProjectName(ExmobiApp.getInstance().getApplicationContext());
            String settingFolder = ExmobiApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
                    + System.getProperty("file.separator") + AppConfig.projectName + "/data/sys/setting.xml";
            settingsFile = SettingsFile.load(ExmobiApp.getInstance().getApplicationContext(), settingFolder);

        }

        return settingsFile;
    }

    public static String getBaseUrl() {
        if (getSettings().useHttps) {
            return "https://" + getSettings().serverIp + ":" + getSettings().serverPort;
        } else {
            return "http://" + getSettings().serverIp + ":" + getSettings().serverPort;
        }
    }

    /**
     * Chooses the active settings file. After an install or upgrade the file at sys/setting.xml
     * replaces the saved copy. Otherwise the saved copy in the project data folder is preferred.
     * sys/settingbak.xml is the last fallback.
     */
    private void loadSettings(Context context) {
        String preSoftVersion = AppHelper.getString2(context, "softversion", "");
        String softVersionFolder = ExmobiApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
                + System.getProperty("file.separator") + AppConfig.getPackageName(context) + "/softversion";

        // When preferences hold no version, the value written to the softversion file by an
        // earlier run is used instead, and the current version is stored in preferences.
        if (preSoftVersion.length() <= 0) {
            String pre = FileUtil.readTextFile(softVersionFolder, context);
            if (pre != null && pre.length() > 0) {
                preSoftVersion = pre;
                AppHelper.saveString(context, "softversion", getSoftVersion());
            }
        }

        // A first run, or an installed version newer than the stored one (compareVersions > 0),
        // reloads sys/setting.xml. For example, installed 3.2.6 against stored 3.2.5 takes this
        // path, while equal versions fall through to the saved copy. On success the file is saved
        // and the method returns; on failure it continues below.
        if (StringUtils.isEmpty(preSoftVersion) || StringUtils.compareVersions(getSoftVersion(), preSoftVersion) > 0) {
            // reload
            settingsFile = SettingsFile.load(context, "sys/setting.xml");

            //update softversion
            FileUtil.writeText(softVersionFolder, getSoftVersion());
            if (settingsFile != null) {
                settingsFile.save();
                AppHelper.saveString(context, "softversion", getSoftVersion());
                return;
            } else {
                AppHelper.saveString(context, "softversion", getSoftVersion());
            }
        }

        // try to get setting file from data storage path
        String oldFile = getProjectFilesDir() + "data/sys/setting.xml";
        // The saved copy is used only if it parses. If it exists but does not parse, neither
        // branch runs and the check at the end falls back to settingbak.xml when nothing is
        // loaded.
        File file = new File(oldFile);
        if (file.exists() && XmlParser.parseFromResource(oldFile, context) != null) {
            settingsFile = SettingsFile.load(context, oldFile);
        } else if (!file.exists()) {
            settingsFile = SettingsFile.load(context, "sys/setting.xml");
            if (settingsFile == null) {// change settingbak.xml-->setting.xml
                settingsFile = SettingsFile.load(context, "sys/settingbak.xml");
                settingsFile.save();
            }else{
                settingsFile.save();
            }
        }
        // Last fallback, for when every load above left settingsFile null.
        if (settingsFile == null) {
            settingsFile = SettingsFile.load(context, "sys/settingbak.xml");
            settingsFile.save();
        }
    }

    /**
     * Most getters return their field unchanged when it is non-empty, so this mainly fills fields
     * that are still empty. getImei is the exception: it repeats its lookup while its value looks
     * invalid.
     */
    public void reloadPaths() {
        externalDir = getExternalDir();
        filesDir = getProjectFilesDir();
        appRootDir = getAppRootDir();

        model = getModel();

        osVersion = getOsVersion();

        seriesNumber = getSeriesNumber();

        imei = getImei();
        imsi = getImsi();
        phoneNumber = getPhoneNumber();
        softVersion = getSoftVersion();
    }

    /**
     * Runs once per process. reload() repeats the same two steps without the initialized guard.
     */
    public void init(Context context) {
        if (!initialized) {
            appId = "";
            appVersion = "";
            appHost = "";

            reloadPaths();

            loadSettings(context);

            initialized = true;
        }
    }

    public void setAppVersion(String v) {
        appVersion = v;
    }

    /**
     * scale is the screen width over 240 px; for example, 720 px gives 3.0. scale, densityX and
     * densityY are captured only before init or while scale is 0, so later calls update width,
     * height and density but keep them.
     */
    public void updateScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        if (scale == 0 || !initialized) {
            // set the original screen parameter
            scale = screenWidth / 240d;
            densityX = dm.density;
            densityY = dm.density;
        }
        density = dm.density;
    }

    public void reload(Context context) {
        reloadPaths();

        loadSettings(context);
    }

    /**
     * Returns null when the client white URL setting is "0" or when reading fails. The list is
     * read from apps/<appId>/white.list in the project folder, or from the preload asset when that
     * file is absent. Blank lines are skipped and the rest are trimmed. An empty result is not
     * cached, so the next call reads again.
     */
    public synchronized List<String> getWhiteList(Context context) {
        if ("0".equals(LoginConfig.getInstance().getClientWhiteUrl(context))) {
            return null;
        }
        if (whiteList != null && whiteList.size() > 0) {
            // read from memory
        } else {
            StringBuffer diskFileName = new StringBuffer();
            diskFileName.append(GlobalSettings.getInstance().getProjectFilesDir()).append("apps");
            diskFileName.append("/").append(GlobalSettings.getInstance().appId).append("/");
            diskFileName.append("white.list");

            // A fresh list is assigned before reading, so a failed read leaves it empty and the
            // next call retries.
            whiteList = new ArrayList<String>();
            try {
                if (TextUtils.isEmpty(diskFileName) || !new File(diskFileName.toString()).exists()) {
                    InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets()
                            .open("preload/wellavan@zhangkong/white.list"));
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    String line = "";
                    while ((line = bufReader.readLine()) != null) {
                        System.out.println(line + "--");
                        if (!TextUtils.isEmpty(line)) {
                            whiteList.add(line.trim());
                        }
                    }
                    bufReader.close();
                } else {
                    InputStreamReader inputReader = new InputStreamReader(
                            new FileInputStream(diskFileName.toString()));
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    String line = "";
                    while ((line = bufReader.readLine()) != null) {
                        System.out.println(line + "--");
                        if (!TextUtils.isEmpty(line)) {
                            whiteList.add(line.trim());
                        }
                    }
                    bufReader.close();

                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return whiteList;
    }

    public String getExternalDir() {
        if ((externalDir == null) || (externalDir.length() == 0)) {
            externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return externalDir;
    }

    /**
     * External storage root, a separator, the project name and a trailing "/"; the folder is
     * created if missing.
     */
    public String getAppRootDir() {
        if ((appRootDir == null) || (appRootDir.equals(""))) {
            AppConfig.getProjectName(ExmobiApp.getInstance().getApplicationContext()); // make sure has the right value

            appRootDir = getExternalDir();
            appRootDir += System.getProperty("file.separator");
            appRootDir += AppConfig.projectName + "/";
            File file = new File(appRootDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return appRootDir;
    }

    /**
     * The project's folder under Context.getFilesDir. Always ends with a separator and creates
     * the directory on first use.
     */
    public String getProjectFilesDir() {
        if (filesDir == null || filesDir.equals("")) {
            AppConfig.getProjectName(ExmobiApp.getInstance().getApplicationContext()); // make sure has the right value
            filesDir = ExmobiApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
                    + System.getProperty("file.separator");
            filesDir += AppConfig.projectName + "/";

            File file = new File(filesDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return filesDir;
    }

    /**
     * Creates the project folder, a .nomedia marker that keeps the media scanner out of it, and
     * the working subfolders. Paths go through FileUtil.normalizePath. A path that exists as a
     * plain file is deleted and recreated as a directory.
     */
    public void createDirs() {
        String[] dirs = new String[]{
                "data",
                "data/db/",
                "data/sys",
                "apps",
                PathConstants.xlocDir};

        File f = new File(getProjectFilesDir());
        if (!f.exists()) {
            f.mkdirs();
        }

        {
            String testFile = getProjectFilesDir() + ".nomedia";
            File _testFile = new File(testFile);
            try {
                if (!_testFile.exists()) {
                    // A failure to create the marker is ignored; the folders are still created.
                    _testFile.createNewFile();
                }
            } catch (IOException e) {
            }
        }

        for (String dir : dirs) {
            String path = FileUtil.normalizePath(dir);
            f = new File(path + "/");
            if (!f.exists()) {
                f.mkdirs();
            } else if (!f.isDirectory()) {
                f.delete();
                f.mkdirs();
            }
        }
        dirs = new String[]{
                PathConstants.cameraDir,
                PathConstants.tmpDir};
        for (String dir : dirs) {
            String path = FileUtil.normalizePath(dir);
            f = new File(path + "/");
            if (!f.exists()) {
                f.mkdirs();
            } else if (!f.isDirectory()) {
                f.delete();
                f.mkdirs();
            }
        }
    }

    /**
     * The static width is shared with updateScreenMetrics; while it is still 0, the current
     * display metrics are read.
     */
    public int getScreenWidth() {
        if (screenWidth == 0) {
            DisplayMetrics dm = ExmobiApp.getInstance().getApplicationContext().getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public int getScreenHeight() {
        if (screenHeight == 0) {
            DisplayMetrics dm = ExmobiApp.getInstance().getApplicationContext().getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * config.xml under apps/<appId> is read only while appVersion is empty and appId is set. With
     * several version elements the last one wins, and a parse error leaves the value unchanged.
     */
    public String getAppVersion() {
        if (((appVersion == null) || (appVersion.length() == 0)) && (appId != null && appId.length() > 0)) {
            StringBuffer diskFileName = new StringBuffer();
            diskFileName.append(getProjectFilesDir()).append("apps");
            diskFileName.append("/").append(appId).append("/");
            diskFileName.append("config.xml");
            File file = new File(diskFileName.toString());
            if (file.exists()) {
                try {
                    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = builderFactory.newDocumentBuilder();
                    Document doc = dBuilder.parse(file);
                    NodeList nodes = doc.getElementsByTagName("version");
                    for (int i = 0; i < nodes.getLength(); i++) {
                        appVersion = nodes.item(i).getFirstChild().getNodeValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return appVersion;
    }

    public String getDeviceId() {
        return getImei();
    }

    public String getClientVersion() {
        return getSoftVersion();
    }

    public String getOsVersion() {
        if ((osVersion == null) || (osVersion.length() == 0)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * Besides the rules above, any value containing ten zeros in a row also counts as invalid.
     * Valid device or ANDROID_ID values are saved under "wqesnvalue" for later runs. The default
     * IDs themselves contain ten zeros, so while a default is in use each call repeats the whole
     * lookup.
     */
    public String getImei() {
        /*
         * imei值的获取规则: 1、首先获取设备的imei号
         * 2、若获取到的imei号为null、""或"0"，则读区上次获取的imei值（其中上次获取的imei值是从文件中读取的）
         * 3、若从文件中读取到的imei值为null、""或"0"，则获取android_id值
         * 4、若获取到的android_id值为null、""或长度不为16，则设备的imei值取针对真机和模拟器所定义的默认值
         */
        if ((imei == null) || (imei.length() == 0) || "0".equals(imei) || imei.contains("0000000000")) {
            Context ctx = ExmobiApp.getInstance().getApplicationContext();
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (imei == null || imei.length() == 0 || "0".equals(imei) || imei.contains("0000000000"))// 如果获取到的imei不合法时
            {
                imei = AppHelper.getString2(ctx, "wqesnvalue", "");// 从上次获取到的imei去获取
                if (imei == null || imei.length() == 0 || "0".equals(imei) || imei.contains("0000000000")) {
                    imei = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);// 从手机唯一标识去获取
                    // ANDROID_ID must be exactly 16 characters; otherwise the default is chosen
                    // from the model.
                    if (imei == null || imei.length() == 0 || imei.length() != 16) {// 如果获取的android_id不合法时
                        if (getModel().contains("sdk")) {// 模拟器
                            imei = emulatorDeviceId;
                        } else {
                            imei = fallbackDeviceId;
                        }
                    } else {
                        AppHelper.saveString(ctx, "wqesnvalue", imei);
                    }
                }
            } else {
                AppHelper.saveString(ctx, "wqesnvalue", imei);
            }
        }

        return imei;
    }

    public String getSeriesNumber() {
        if ((seriesNumber == null) || (seriesNumber.length() == 0)) {
            Context ctx = ExmobiApp.getInstance().getApplicationContext();
            seriesNumber = ctx.getString(R.string.seriesnum);
        }

        return seriesNumber;
    }

    /**
     * The SIM serial from LoginUtils comes first and is saved under "wqimsivalue" when valid. The
     * saved value is consulted only when the SIM is not reported absent; otherwise a default is
     * used. Unlike getImei, there is no ten-zero check, so a default cached here is kept on later
     * calls.
     */
    public String getImsi() {
        if ((imsi == null) || (imsi.length() == 0) || "0".equals(imsi)) {
            Context ctx = ExmobiApp.getInstance().getApplicationContext();
            imsi = LoginUtils.getSimSerial(ctx);
            if (imsi == null || imsi.length() == 0 || "0".equals(imsi))// 如果获取到的imsi不合法时
            {
            	TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            	if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            		imsi = AppHelper.getString2(ctx, "wqimsivalue", "");// 从上次获取到的imsi去获取
            	}
                if (imsi == null || imsi.length() == 0 || "0".equals(imsi)) {
                    if (getModel().contains("sdk")) {// 模拟器
                        imsi = emulatorSimId;
                    } else {
                        imsi = fallbackSimId;
                    }
                }
            } else {
                AppHelper.saveString(ctx, "wqimsivalue", imsi);
            }
        }

        return imsi;
    }

    /**
     * Whatever the telephony service reports is cached, and a null or empty result is read again
     * on the next call.
     */
    public String getPhoneNumber() {
        if ((phoneNumber == null) || (phoneNumber.length() == 0)) {
            Context ctx = ExmobiApp.getInstance().getApplicationContext();
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = tm.getLine1Number();
        }

        return phoneNumber;
    }

    /**
     * The model is lower-cased, and names rejected by StringUtils.isValidModel become "unknown".
     * The "sdk" emulator checks compare against this value.
     */
    public String getModel() {
        if (model == null || model.length() == 0) {
            model = Build.MODEL.toLowerCase();
            if (model != null && !StringUtils.isValidModel(model)) {
                model = "unknown";
            }
        }
        return model;
    }

    /**
     * Falls back to "3.2.5" when the version name cannot be read. This value also drives the
     * version comparison in loadSettings.
     */
    public String getSoftVersion() {
        if ((softVersion == null) || (softVersion.length() == 0)) {
            softVersion = AppHelper.getVersionName(ExmobiApp.getInstance().getApplicationContext());
            if ((softVersion == null) || (softVersion.length() == 0)) {
                softVersion = "3.2.5";
            }
        }
        return softVersion;
    }
}
