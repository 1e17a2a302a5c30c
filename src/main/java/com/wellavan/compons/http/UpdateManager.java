/*
 * Downloads and applies app updates. startUpdate stores the caller's handler, context and loading
 * dialog and creates the download folder; it then either prompts the user or starts a worker
 * thread, and every worker ends in downloadUpdate. downloadUpdate resumes a partial zip with a
 * Range header and posts progress through updateHandler. It then either installs the file as an
 * APK (modes 1 and 3) or unzips it over the app's files and refreshes the app list (modes 2 and
 * 4), with mode 2 chaining into mode 3. The listener and thread classes read and write the
 * package-private fields directly, so startUpdate must run before any download.
 */
package com.wellavan.compons.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.event.AppList;
import com.welmerex.gaea.client.apps.AppConfigLoader;
import com.welmerex.gaea.client.apps.AppInfo;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.xmlnode.XmlNode;
import com.welmerex.gaea.client.xmlnode.XmlParser;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class UpdateManager {

	/**
	 * Created on the first getInstance call and reused afterwards, so fields set by one
	 * startUpdate stay until the next.
	 */
	private static UpdateManager instance = null;
	private String downloadDir;
	/**
	 * The caller's handler, set by startUpdate; downloadUpdate and the dialog listeners send it
	 * 10000 and 10005.
	 */
	Handler handler;
	Context context;
	com.wellavan.compons.view.ConfirmDialog alertDialog;
	LoadingDialog progressDialog;
	com.wellavan.compons.view.NoticeDialog upgradeDialog;
	/**
	 * A Handler built without a Looper binds to the thread that constructs this object, so the
	 * first getInstance call decides where the update dialogs run.
	 */
	Handler updateHandler = new UpdateHandler(this);

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Shared with ProgressTimerTask, which advances currentProgress upward from targetProgress
	 * while the package unzips.
	 */
	int targetProgress;
	int currentProgress;

	/**
	 * 可否取消
	 */
	public boolean canCancel = false;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * Does nothing if the file is missing. Otherwise it hands the file to the installer and,
	 * unless context is AboutMeActivity or LoginMainActivity, finishes the activity and ends the
	 * process.
	 */
	private void installApk(String downpath) {
		File file = new File(downpath);
		if (file.exists()) {
			LoginUtils.installApk(context, downpath);
			if (!(context instanceof com.wellavan.base.login.fragment.activity.AboutMeActivity)
					&& !(context instanceof com.wellavan.base.login.LoginMainActivity)) {
				((Activity) context).finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
	}

	/**
	 * Always returns true. isUpgrade with a non-forced version shows the now/later dialog, and
	 * isUpgrade with versionInfo.forceUpdate starts UpgradeThread at once. Without isUpgrade,
	 * isForceUpgrade starts a mode 4 download; otherwise nothing starts. In the upgrade paths,
	 * isForceUpgrade picks mode 2 over mode 1.
	 */
	public boolean startUpdate(Handler splashHandler, Context splashCtx,
			LoadingDialog pDialog, VersionInfo versionInfo, boolean isUpgrade,
			boolean isForceUpgrade) {

		handler = splashHandler;
		context = splashCtx;
		progressDialog = pDialog;
		downloadDir = GlobalSettings.getInstance().getAppRootDir()
				+ "data/cuslogindown/";
		File file = new File(downloadDir);
		// mkdirs runs only when the folder is missing; if it fails there is nowhere to store the
		// zip, so the exit dialog is shown instead.
		if (!file.exists() && !file.mkdirs()) {
			progressDialog.dismiss();
			// 弹出提示框
			alertDialog = new com.wellavan.compons.view.ConfirmDialog(
					context, context.getString(R.string.res_msg_tip),
					"应用下载文件夹创建失败!",
					com.wellavan.compons.view.ConfirmDialog.TYPE_ONE_BUTTON,
					new ExitDialogListener(this));
			alertDialog.show();
		} else if (isUpgrade) {
			if (!versionInfo.forceUpdate) {
				// 弹出升级提示框
				progressDialog.dismiss();
				String msg = context.getString(R.string.res_msg_upgrade_version);
				upgradeDialog = new com.wellavan.compons.view.NoticeDialog(
						context, String.format(msg,
						versionInfo.clientVersion), "\n",
						com.wellavan.compons.view.NoticeDialog.TYPE_TWO_BUTTONS,
						new UpgradeChoiceListener(this, isForceUpgrade,
								versionInfo));

				upgradeDialog.setButtonTextColor(Color.parseColor("#666666"),
						com.welmerex.wellavan.client.R.id.button2);
				upgradeDialog.setButtonTextColor(Color.parseColor("#ff9008"),
						com.welmerex.wellavan.client.R.id.button1);
				upgradeDialog
						.setButton1Text(context.getString(R.string.res_msg_upgrade_now));
				upgradeDialog
						.setButton2Text(context.getString(R.string.res_msg_upgrade_later));

				upgradeDialog.show();
			} else {
				// 强制升级
				new UpgradeThread(this, isForceUpgrade, versionInfo)
						.start();
			}
		} else {
			if (isForceUpgrade) {
				new ImmediateDownloadThread(this, versionInfo).start();
			}
		}

		return true;
	}

	/**
	 * Reached through message 10002 on updateHandler's thread. canCancel only changes the wording;
	 * the listener keeps the mode for a retry.
	 */
	final void showRetryDialog(VersionInfo versionInfo, int downMode) {
		String errMsg;
		if (this.canCancel) {
			errMsg = context
					.getString(R.string.res_msg_tocancel);
		} else {
			errMsg = context
					.getString(R.string.res_msg_totryupdate);
		}

		alertDialog = new com.wellavan.compons.view.ConfirmDialog(
				context, context.getString(R.string.res_msg_tip),
				errMsg,
				com.wellavan.compons.view.ConfirmDialog.TYPE_TWO_BUTTONS,
				new RetryDownloadListener(this, versionInfo, downMode));
		alertDialog.show();
	}

	/**
	 * Blocking; call it on a worker thread after startUpdate has set downloadDir. Modes 1 and 3
	 * fetch clientUrl and the others appUrl. The local name is the stripped URL plus .zip, so a
	 * repeat of the same URL resumes into the same file.
	 */
	public void downloadUpdate(VersionInfo versionInfo, int downMode) {
		String url = null;
		if (downMode == 1 || downMode == 3) {
			url = versionInfo.clientUrl;
		} else {
			url = versionInfo.appUrl;
		}

		String downloadFullName = downloadDir
				+ StringUtils.stripIllegalChars(url) + ".zip";

		int curpos = 0;
		HashMap<String, String> headparams = new HashMap<String, String>();
		File file1 = new File(downloadFullName);
		// An existing file is an earlier partial download, and its length becomes the resume
		// offset; 3000 bytes sends Range: bytes=3000-.
		if (file1.exists()) {
			curpos = (int) file1.length();
			StringBuffer sb = new StringBuffer();
			sb.append("bytes=");
			sb.append(curpos).append('-');
			headparams.put("Range", sb.toString());
		}
		InputStream is = null;
		FileOutputStream fos = null;
		Response resp = null;
		try {
			resp = HttpUtils.getResponseAllowPartial(url, headparams);
			int statusCode = resp.code();
			// 200 carries the whole body and 206 a partial one. 416 means the server cannot
			// satisfy the range, as when the local file is already whole.
			if (statusCode == 200 || statusCode == 206
					|| statusCode == 416) {
				int filesize = 0;
				// A 200 ignores the range, so counting restarts at zero. Otherwise the total size
				// comes after the slash in Content-Range, so "bytes 3000-9999/10000" gives 10000.
				if(statusCode == 200){
					curpos = 0;
					filesize = (int) resp.body().contentLength();
				}else{
					String conLen = resp.header("Content-Range");
					if(conLen != null && conLen.contains("/")){
						conLen = conLen.substring(conLen.lastIndexOf("/")+1);
						filesize = Integer.parseInt(conLen);
					}
				}
				
				if (statusCode != 416) {
					is = resp.body().byteStream();
					// Appends only for 206, so a 200 body replaces any old partial file.
					fos = new FileOutputStream(file1, statusCode == 206);
					byte[] buf = new byte[4096];
					int len = -1;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						curpos += len;
						// Each mode maps the download to its own band: mode 1 covers 0 to 100,
						// mode 4 covers 0 to 90, mode 2 covers 0 to 50 and mode 3 covers 60 to
						// 100. For mode 3 with 512 of 1024 bytes, 512*40/1024+60 gives 80.
						if (downMode == 1) {
							Message msg = new Message();
							msg.what = 10001;
							// The long cast keeps the product from overflowing int, which
							// 30,000,000 bytes times 100 would.
							msg.arg1 = (int) ((long) curpos * 100 / filesize);
							updateHandler.sendMessage(msg);
						} else if (downMode == 4) {
							Message msg = new Message();
							msg.what = 10001;
							msg.arg1 = (int) ((long) curpos * 90 / filesize);
							updateHandler.sendMessage(msg);
						} else if (downMode == 2) {
							Message msg = new Message();
							msg.what = 10001;
							msg.arg1 = (int) ((long) curpos * 50 / filesize);
							updateHandler.sendMessage(msg);
						} else if (downMode == 3) {
							Message msg = new Message();
							msg.what = 10001;
							msg.arg1 = (int) ((long) curpos * 40 / filesize + 60);
							updateHandler.sendMessage(msg);
						}
					}
					fos.close();
					is.close();
				} else {
					// A 416 whose total does not match the local length means the local file does
					// not fit the resource. This includes a missing Content-Range, which leaves
					// filesize at 0. The file is deleted and the call recurses, so the download
					// restarts from zero without a Range header.
					if (curpos != filesize) {
						if(!file1.delete()){
							FileLog.writeErrorLog("文件超出范围删除失败，downpath=" + downloadFullName);
						}
						// 文件超出范围,删除
						downloadUpdate(versionInfo, downMode);
						return;
					} else {
						// The file is already complete, so progress jumps straight to the top of
						// the mode's band.
						if (downMode == 1) {
							Message msg = new Message();
							msg.what = 10001;
							msg.arg1 = 100;
							updateHandler.sendMessage(msg);
						} else if (downMode == 4) {
							Message msg = new Message();
							msg.what = 10001;
							msg.arg1 = 90;
							updateHandler.sendMessage(msg);
						} else if (downMode == 2) {
							Message msg = new Message();
							msg.what = 10001;
							msg.arg1 = 50;
							updateHandler.sendMessage(msg);
						} else if (downMode == 3) {
							Message msg = new Message();
							msg.what = 10001;
							msg.arg1 = 100;
							updateHandler.sendMessage(msg);
						}
					}
				}
				// The client package is moved to ExMobi.apk under the app root, with a copy if the
				// rename fails. The download folder is then cleared and the APK installed.
				if (downMode == 1 || downMode == 3) {
					// 如果是普通升级，下载完成后，直接安装
					String updatedPath = GlobalSettings.getInstance()
							.getAppRootDir() + "ExMobi.apk";
					File updatedFile = new File(updatedPath);
					if (updatedFile.exists()) {
						updatedFile.delete();
					}
					boolean result = file1.renameTo(updatedFile);
					if (result == true) {
						FileUtil.deleteRecursive(new File(downloadDir));
						installApk(updatedPath);
					} else {
						FileUtil.copyFile(downloadFullName, updatedPath);
						FileUtil.deleteRecursive(new File(downloadDir));
						installApk(updatedPath);
					}
					// Reached only when installApk returns without ending the process.
					progressDialog.dismiss();
				} else {
					// Unzip path: progress starts at the top of the download band (90 for mode 4,
					// 50 for mode 2), and ProgressTimerTask ticks it upward while this thread
					// unzips.
					if (downMode == 4) {
						targetProgress = 90;
						currentProgress = targetProgress;
					} else {
						targetProgress = 50;
						currentProgress = targetProgress;
					}
					// 否则下载完成后，解压更换
					int timeSpan = 1000;
					// Incremental packages tick every 1.5 seconds instead of every second.
					if (versionInfo.incUpdate) {
						timeSpan = 1500;
					}
					timer = new Timer();
					timerTask = new ProgressTimerTask(this);
					timer.schedule(timerTask, 0, timeSpan);
					int result = 0;
					String destDir = GlobalSettings.getInstance()
							.getProjectFilesDir()
							+ "apps/"
							+ GlobalSettings.getInstance().appId + "/";
					File destFileDir = new File(destDir);
					// A full package replaces the app folder, so the folder is cleared first; an
					// incremental one unzips on top of the existing files.
					if (!versionInfo.incUpdate) {
						FileUtil.deleteRecursive(destFileDir);
					}

					// 解压下载文件，然后删除
					result = FileUtil.unzipFile(downloadFullName, destDir);
					// The zip is deleted whatever the unzip result, so any later attempt downloads
					// it from the start.
					if(!file1.delete()){
						FileLog.writeErrorLog("下载文件删除失败，downpath=" + downloadFullName);
					}
					String configXmlPath = destDir.concat("config.xml");
					// The ticker stops as soon as the unzip returns, before any result message is
					// sent.
					cancelTimers();
					// A negative result means the unzip failed; config.xml is removed and 10003
					// raises the extract-failure dialog.
					if (result < 0) {
						FileLog.writeErrorLog("下载文件解压失败，downpath=" + downloadFullName);
						new File(configXmlPath).delete();
						updateHandler.sendEmptyMessage(10003);
					} else {
						if (versionInfo.incUpdate) {
							/*
							 * 对于差量更新，解压完成后，需要修改配置文件
							 */
							if (!AppConfigLoader.stripUpdatePrefix(configXmlPath)) {
								// 更新失败，删除配置文件
								FileLog.writeErrorLog("增量升级配置文件更新失败");
								new File(configXmlPath).delete();
								updateHandler.sendEmptyMessage(10004);
								return;
							}
						}

						// 用新的配置更新应用列表
						XmlNode configXml = XmlParser
								.parseFromResource(configXmlPath, context);
						if (configXml != null) {
							AppInfo appInfo = AppConfigLoader
									.parseAppInfo(configXml);

							ArrayList<AppInfo> appArray = AppList
									.getInstance().getApps();
							// Replaces the entry whose appId matches without regard to case and
							// records its version; with no match the list stays as it was.
							for (int i = 0; i < appArray.size(); i++) {
								if (appArray.get(i).appId
										.equalsIgnoreCase(appInfo.appId)) {
									appArray.set(i, appInfo);
									GlobalSettings.getInstance().setAppVersion(
											appInfo.version);
									break;
								}
							}
						}

						// Mode 2 is the first half of a forced upgrade: after the app files it
						// fetches the client package in mode 3, whose band starts at 60.
						if (downMode == 2) {
							downloadUpdate(versionInfo, 3);
						} else {
							progressDialog.dismiss();
							handler.sendEmptyMessage(10000);
						}
					}
				}
			} else {
				// Any other status, like any exception below, is reported as 10002 with the mode
				// and version so the retry dialog can repeat this step.
				FileLog.writeErrorLog("statuscode=" + statusCode);
				Message msg = new Message();
				msg.what = 10002;
				msg.arg1 = downMode;
				msg.obj = versionInfo;
				updateHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			StringWriter strWriter = new StringWriter();
			PrintWriter printer = new PrintWriter(strWriter);
			e.printStackTrace(printer);
			FileLog.writeErrorLog("get请求升级异常，原因="
					+ strWriter.toString());

			Message msg = new Message();
			msg.what = 10002;
			msg.arg1 = downMode;
			msg.obj = versionInfo;
			updateHandler.sendMessage(msg);
		} finally {
			// Closes the response and both streams on every path out of the try, including the
			// early returns.
			if (resp != null) {
				resp.close();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 取消定时器
	 */
	final void cancelTimers() {
		// Cancels both the task and the Timer, skipping whichever is null, so it can run before
		// any unzip has made one.
		if (timerTask != null)
			timerTask.cancel();

		if (timer != null)
			timer.cancel();
	}
}
