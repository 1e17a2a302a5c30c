/*
 * In-memory form of setting.xml. load parses the XML into fields, reloadPaths reconciles the alias
 * fields, and save writes the fields back. load may also set GlobalSettings.appId from the home
 * page. save always writes to data/sys/setting.xml, whatever path the file was loaded from.
 */
package com.welmerex.gaea.client.storage;

import android.content.Context;

import com.welmerex.gaea.client.xmlnode.XmlNode;
import com.welmerex.gaea.client.xmlnode.XmlParser;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;

public class SettingsFile {
    public String ecCode = "";
    public String homePage = "";
    public String serverIp = "";
    public String serverPort = "80";
    public String notificationStyle = "1";
    public boolean useHttps = false;

    // Callers read and write the same settings under other names: host and locale for serverIp,
    // port and appId for serverPort, appHost for useHttps, appName for notificationStyle.
    // reloadPaths() takes the name changed since the last sync and copies it to the others.
    public String host = "";
    public String locale = "";
    public String port = "80";
    public String appId = "80";
    public boolean appHost = false;
    public String appName = "1";
    /**
     * Holds the last synced serverIp, serverPort and notificationStyle, starting at the defaults,
     * so reloadPaths can tell which name a caller changed.
     */
    private String[] synced = {"", "80", "1"};
    private boolean syncedHttps = false;

    public SettingsFile() {

    }

    public void reloadPaths() {
        // For example, after a sync with serverIp "a", setting host to "b" makes changed return
        // "b", and all three names become "b". When several differ, the first in the order
        // serverIp, host, locale wins.
        serverIp = changed(synced[0], serverIp, host, locale);
        host = locale = serverIp;
        serverPort = changed(synced[1], serverPort, port, appId);
        port = appId = serverPort;
        notificationStyle = changed(synced[2], notificationStyle, appName);
        appName = notificationStyle;
        // For the flag, useHttps wins if it changed since the last sync; otherwise appHost's value
        // is taken.
        if (useHttps == syncedHttps) {
            useHttps = appHost;
        }
        appHost = useHttps;
        synced = new String[]{serverIp, serverPort, notificationStyle};
        syncedHttps = useHttps;
    }

    /**
     * Returns the first non-null value that differs from last, or last when none differ.
     */
    private static String changed(String last, String... values) {
        for (String v : values) {
            if (v != null && !v.equals(last)) {
                return v;
            }
        }
        return last;
    }

    /**
     * Returns null when the XML cannot be parsed. The home and register elements are read without
     * null checks, so the document must contain them.
     */
    public static SettingsFile load(Context context, String folder) {
        SettingsFile result = new SettingsFile();

        XmlNode doc = XmlParser.parseFromResource(folder, context);
        if (doc == null)
            return null;
        XmlNode tmp = doc.getChild("xpushnotificationstyle");
        if (tmp != null) {
            result.notificationStyle = tmp.getText();

            // An empty or missing style element falls back to "1".
            if (result.notificationStyle.equals("")) {
                result.notificationStyle = "1";
            }
        } else {
            result.notificationStyle = "1";
        }

        tmp = doc.getChild("home");
        result.homePage = tmp.getText();

        // "sys:apps/demo" strips 9 characters and sets appId to "demo", while "sys:appsdemo"
        // strips 8 for the same result. Any other home page is cleared to "".
        if (result.homePage.length() > 0 && result.homePage.startsWith("sys:apps")) {
            String appId = result.homePage.substring(result.homePage.startsWith("sys:apps/") ? 9 : 8);
            GlobalSettings.getInstance().appId = appId;
        } else {
            result.homePage = "";
        }

        tmp = doc.getChild("register");
        tmp = tmp.getChild("ec");
        if (tmp != null) {
            // The ec code is kept decoded in memory and encoded again by save.
            result.ecCode = StringUtils.decode(tmp.getText());
        }
        tmp = doc.getChild("newip");
        if (tmp != null) {
            result.serverIp = tmp.getText();
        }
        tmp = doc.getChild("newport");
        if (tmp != null) {
            result.serverPort = tmp.getText();
        }
        tmp = doc.getChild("usehttps");
        if (tmp != null) {
            result.useHttps = "true".equals(tmp.getText());
        }
        // Makes the alias fields match the loaded values and records them as the last sync.
        result.reloadPaths();

        return result;
    }

    /**
     * Runs reloadPaths first so alias edits are captured before writing, then returns the result
     * of FileUtil.writeTextFile.
     */
    public boolean save() {
        reloadPaths();
        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\"  encoding=\"UTF-8\" ?>\r\n");
        sb.append("<setting>\r\n");
        sb.append("<xpushnotificationstyle>").append(notificationStyle).append("</xpushnotificationstyle>\r\n");

        sb.append("<home>").append(homePage).append("</home>\r\n");

        sb.append("<register>\r\n");
        sb.append("<ec>").append(StringUtils.encode(ecCode)).append("</ec>\r\n");
        sb.append("</register>\r\n");
        sb.append("<newip>").append(serverIp).append("</newip>\r\n");
        sb.append("<newport>").append(serverPort).append("</newport>\r\n");
        sb.append("<usehttps>").append(useHttps ? "true" : "false").append("</usehttps>\r\n");
        sb.append("</setting>");

        String folder = "data/sys/setting.xml";
        return FileUtil.writeTextFile(folder, sb.toString());
    }
}
