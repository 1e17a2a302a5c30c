/*
 * Keeps the package and project names from string resources in static fields; the hard-coded
 * defaults apply until init or a getter runs.
 */
package com.welmerex.gaea.client.storage;

import android.content.Context;

import com.welmerex.wellavan.client.R;

public class AppConfig {
    public static String packageName = "com.welmerex.imobii.client";
    public static String projectName = "iMobii";
    public static boolean enabled = true;

    public static void init(Context context) {
        packageName = context.getString(R.string.packagename);
        projectName = context.getString(R.string.projectname);
    }

    /**
     * Each getter reads the resource again and overwrites the static field. GlobalSettings calls
     * these before reading AppConfig.projectName directly so that it sees the resource value.
     */
    public static String getProjectName(Context ctx) {
        projectName = ctx.getString(R.string.projectname);
        return projectName;
    }

    public static String getPackageName(Context ctx) {
        packageName = ctx.getString(R.string.packagename);
        return packageName;
    }
}
