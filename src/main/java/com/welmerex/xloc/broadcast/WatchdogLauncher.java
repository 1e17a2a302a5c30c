/*
 * Launches a native watchdog binary, passing it the app's package name, the SDK level and a
 * work-time flag, and checks the system process list for a named process. getBinaryPath chooses
 * between the binary in the package's lib directory and a copy in a project-named directory, using
 * the shared ExmobiApp.pendingLogout flag. If a launch fails with a null working directory,
 * startWatchdog copies the binary into the custom directory, makes it executable and sets that
 * flag, so later launches use the copy.
 */
package com.welmerex.xloc.broadcast;

import android.os.Build;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.xloc.config.AppLocConfig;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Watchdog launch helper: queries whether a process is running and starts the watchdog binary.
 */
class WatchdogLauncher {
	/**
	 * Set true while isProcessRunning reads the ps output. It is reset before each return and when
	 * an IOException is caught.
	 */
	static boolean querying = false;
	
	static public String getBinaryPath() {
		// While pendingLogout is false the default lib path is returned. Once startWatchdog has
		// made a complete copy it sets the flag true, and the custom path is returned from then
		// on.
		if(ExmobiApp.pendingLogout == false) {
			return getLibPath();
		} else {
			return getCustomLibPath();
		}
	}
	
	/**
	 * PID from the first matching ps line, taken as its second non-empty column. It keeps its
	 * previous value when no line matches.
	 */
	private static int pid = 0;

	/**
	 * 查询指定的进程是否运行, 失败打印跟踪   
	 * @param name : 进程名
	 */
	public static boolean isProcessRunning(String name) {
		Runtime runtime	= Runtime.getRuntime();
		Process process;
			try {
				querying = true;
				//读取系统进程列表
				process = runtime.exec("ps");
				
				BufferedReader reader
					= new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				//遍历找寻，匹配
				while ((line = reader.readLine()) != null) {
					// Any line that contains name as a substring counts, and the first such line
					// ends the scan.
					if (line.contains(name)) {
						// Splitting on single spaces leaves empty strings wherever spaces repeat,
						// so only non-empty columns are counted. Example: "u0_a12   1234 ..."
						// splits into "u0_a12", "", "", "1234", and index reaches 2 at "1234".
						String[] columns = line.split(" ");
						int index = 0;
						for (int ix = 0;ix < columns.length;ix++) {
							if (TextUtils.isEmpty(columns[ix]) == false) {
								index ++;
								if (index == 2) {
									pid = Integer.parseInt(columns[ix]);
									break;
								}
							}
						}
						querying = false;
						reader.close();
						process.destroy();
						return true;
					}
				}
				querying = false;
				reader.close();
				process.destroy();
				return false;
			} catch (IOException e) {
				querying = false;
				e.printStackTrace();
			}
		return false;
	}
	
	private static LocConfig watchdogConfig = null;
	public static void startWatchdog() {
		Runtime runtime = Runtime.getRuntime();
		try {
			int version = Build.VERSION.SDK_INT;//把当前系统版本传递给看门狗进程
			String flag = "0";
			
			// The binary is launched only when a config exists; with no config nothing runs and no
			// error is raised.
			watchdogConfig = ConfigManager.getConfig();
			if (watchdogConfig != null) {
				AppLocConfig appConfig = watchdogConfig.appConfig;
				if (appConfig != null) {
					// flag becomes "1" when getWorkTimeState returns zero or more, and otherwise
					// stays "0". It is passed as the -r argument.
					int stat = LocAlarmHelper.getWorkTimeState(appConfig.weekFilter, appConfig.timeFilter, appConfig.startDate, appConfig.workDayList, appConfig.holidayList);
					if (stat >= 0) {
						flag = "1";
					}
				}
				// Example command for SDK 28 with flag 1: "<binary> -t 60 -p <package> -v 28 -r
				// 1".
				runtime.exec(getBinaryPath() + " -t 60 " + "-p " + ExmobiApp.getInstance().getApplicationInfo().packageName+" -v " +version+" -r "+flag);// 获取包名）
			}
		} catch (IOException e) {
			e.printStackTrace();
			
			// Recovery is tried only while pendingLogout is false, and only for an IOException
			// whose text mentions a null working directory.
			if (ExmobiApp.pendingLogout == false && e.toString().contains("Working Directory: null")) {
				FileUtil.prepareFile(getCustomLibPath());
				// srcFile refers to the custom path and dstFile to the lib path. Both must exist
				// before the lib file is copied over the custom one.
				File srcFile = new File(getCustomLibPath());
				File dstFile = new File(getLibPath());
				if (srcFile.exists() && dstFile.exists()) {
					FileUtil.copyFile(getLibPath(), getCustomLibPath());
					// Equal lengths count as a complete copy. Only then is the copy made
					// executable and pendingLogout set, which switches getBinaryPath to the custom
					// path.
					if (srcFile.length() == dstFile.length()) {
						srcFile.setExecutable(true);
						ExmobiApp.pendingLogout = true;
					}
				}
			}
		}
	}
	
	private static String getPackageDataDir() {	
		return "/data/data/" + ExmobiApp.getInstance().getApplicationInfo().packageName;
	}
	
	private static String getLibPath() {
		return getPackageDataDir() + "/lib/libwd.so";
	}
	
	private static String getCustomLibPath() {
		return getPackageDataDir() + "/" + AppConfig.projectName + "/libwd.so";
	}
}
