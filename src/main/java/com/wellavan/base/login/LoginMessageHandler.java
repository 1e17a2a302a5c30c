/*
 * Applies the results of background requests to the login main screen: each message code selects
 * one response type, whose fields then update the owning LoginMainActivity's views, flags, shared
 * preferences and local notice store. Several branches start more work on other threads
 * (RequestThread downloads, SendTask read receipts) and pass them activity.handler. The
 * notice-list branch queues IM_UPDATE_READ_PUSH messages on that handler, and this same switch
 * later turns them into read requests. Branches touch views directly, so the handler must be bound
 * to the main thread's Looper.
 */
package com.wellavan.base.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.xloc.config.ConfigManager;
import com.wellavan.base.db.imnotice.Notice;
import com.wellavan.base.db.imnotice.NoticeManager;
import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.BaseInfo;
import com.wellavan.base.login.model.LocationTask;
import com.wellavan.base.login.net.PershortPaths;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.AnnouncementResponse;
import com.wellavan.base.login.request.DefaultResultResponse;
import com.wellavan.base.login.request.DownloadRequest;
import com.wellavan.base.login.request.HomeDataResponse;
import com.wellavan.base.login.net.request.InstallApkResponse;
import com.wellavan.base.login.request.LoginResponse;
import com.wellavan.base.login.request.PointsResponse;
import com.wellavan.base.login.request.RawBodyResponse;
import com.wellavan.base.login.request.RawStringResponse;
import com.wellavan.base.login.request.ScoreResponse;
import com.wellavan.base.login.request.StarRankResponse;
import com.wellavan.base.login.net.request.UserInfoUploadResponse;
import com.wellavan.base.login.util.LocationTaskHelper;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.im.net.result.RongYunTokenResponse;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;
import com.wellavan.lightapp.xgpush.request.SendTask;
import com.wellavan.lightapp.xgpush.request.cmd.NoticeListResponse;
import com.wellavan.lightapp.xgpush.request.cmd.ReadPushRequest;
import com.wellavan.lightwork.tracker.model.TrackerLocation;
import com.wellavan.lightwork.tracker.result.LocationListResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Every branch reads or writes fields of the activity passed in, such as mContext, viewPager,
 * statusbar and handler, so those must be set before any message arrives.
 */
class LoginMessageHandler extends Handler {
    /**
     * Single target of all updates; final, so every message in the handler's lifetime updates the
     * same screen.
     */
    final LoginMainActivity activity;

    LoginMessageHandler(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Each case casts msg.obj straight to the response type its sender pairs with that code;
        // only the codes 35 and IM_UPDATE_READ_PUSH check obj before use.
        switch (msg.what) {
            // Light-wall announcement: stores the tip URL, title and tip text per user, then
            // decides between downloading the campaign image, showing its popup, flagging the
            // campaign bar, or nothing. Each preference key ends with the user id, so for user id
            // "u1" the URL key is "login_light_wall_url_u1" and each user keeps separate state.
            case 34:
                AnnouncementResponse resp = (AnnouncementResponse) msg.obj;
                if (resp.isSuccess()) {
                    try {
                        // An empty endTime skips all campaign handling, but the publish time is
                        // still recorded after this block.
                        if (!TextUtils.isEmpty(resp.endTime)) {
                            java.util.List<KeyValueItem> keyValueList = new ArrayList<KeyValueItem>();
                            KeyValueItem keyValueTipUrl = new KeyValueItem(
                                    "login_light_wall_url_"
                                            + LoginConfig.getInstance().getPersonUserId(activity.mContext), resp.tipUrl);
                            keyValueList.add(keyValueTipUrl);
                            KeyValueItem keyValueTitle = new KeyValueItem(
                                    "login_light_wall_title_"
                                            + LoginConfig.getInstance().getPersonUserId(activity.mContext), resp.title);
                            keyValueList.add(keyValueTitle);
                            KeyValueItem keyValueTip = new KeyValueItem(
                                    "login_light_wall_tip_"
                                            + LoginConfig.getInstance().getPersonUserId(activity.mContext), resp.showTip);
                            keyValueList.add(keyValueTip);
                            AppHelper.saveValues(activity.mContext, keyValueList);
                            // The pattern must match the server's endTime text; a parse failure
                            // throws ParseException into the catch below, which also skips
                            // recording publishTime, so the next response repeats the comparison.
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            long endTime = sdf.parse(resp.endTime)
                                    .getTime();
                            long currentTime = new Date().getTime();
                            // Expired campaigns do nothing here apart from recording the publish
                            // time after the block.
                            if (endTime > currentTime) {// 灯牌活动没到过期时间
                                // Read before the publish time is saved at the end of this case,
                                // so it holds the value from the previous response; on first run
                                // the default "" differs from any non-empty publishTime and forces
                                // the download path.
                                String lastPublishTime = AppHelper.getString2(
                                        activity.mContext, "login_light_wall_"
                                                + LoginConfig.getInstance().getPersonUserId(activity.mContext), "");
                                String path = PathConstants.listWallDir + "/";
                                File filePath = new File(path);
                                // Creates the wall directory before any image is checked or
                                // downloaded; the mkdirs result is not checked.
                                if (!filePath.exists()) {
                                    filePath.mkdirs();
                                }
                                File lightWallFile = new File(path
                                        + "lightwall.jpg");
                                // Same publish time means this campaign was already seen, so only
                                // a missing image is fetched again.
                                if (lastPublishTime
                                        .equals(resp.publishTime)) {// 下载发布时间最新
                                    if (!lightWallFile.exists()) {// 图片不存在，重新下载
                                        // Runs on its own thread so the UI callback is not blocked
                                        // by the download.
                                        DownloadRequest request = new DownloadRequest(resp.imageUrl, "/lightwall.jpg", 0);
                                        RequestThread threadRelease = new RequestThread(activity.handler, request);
                                        threadRelease.start();
                                    }else{
                                        // The popup keeps appearing until the image-click flag is
                                        // true, then the tab hint until the tab-click flag is
                                        // true; here both flags are only ever set back to false,
                                        // by the new-campaign branch below.
                                        boolean clickLightWallImage =
                                                AppHelper.getBoolean2(activity.mContext,
                                                        "login_light_wall_image_click_" +
                                                                LoginConfig.getInstance().getPersonUserId
                                                                        (activity.mContext), false);
                                        if(!clickLightWallImage){
                                            activity.showlightWallPop();
                                            // Shown centered over viewPager with zero offsets.
                                            activity.lightWallPop.showAtLocation(activity.viewPager, Gravity.CENTER, 0, 0);
                                        }else{
                                            boolean isClickTab = AppHelper.getBoolean2(activity.mContext,
                                                    "login_light_wall_tab_click_" +
                                                            LoginConfig.getInstance().getPersonUserId
                                                                    (activity.mContext), false);
                                            if(!isClickTab){
                                                // The flag is set before handleSoftInfoShow so that
                                                // refresh sees the campaign bar as active.
                                                activity.isCampaignBar = true;
                                                activity.handleSoftInfoShow();
                                            }

                                        }
                                    }
                                } else {
                                    // A new publish time means a new campaign: the stale image is
                                    // deleted before the replacement download, and both click
                                    // flags are reset so the popup and tab hint show again.
                                    lightWallFile.delete();
                                    DownloadRequest request = new DownloadRequest(resp.imageUrl, "/lightwall.jpg", 0);
                                    RequestThread threadRelease = new RequestThread(activity.handler, request);
                                    threadRelease.start();
                                    java.util.List<KeyValueItem> keyValueItems  = new ArrayList<KeyValueItem>();
                                    KeyValueItem keyValueFalse = new KeyValueItem(
                                            "login_light_wall_image_click_"
                                                    + LoginConfig.getInstance().getPersonUserId(activity.mContext), false);
                                    keyValueItems.add(keyValueFalse);
                                    KeyValueItem keyValueTabFalse = new KeyValueItem(
                                            "login_light_wall_tab_click_"
                                                    + LoginConfig.getInstance().getPersonUserId(activity.mContext), false);
                                    keyValueItems.add(keyValueTabFalse);
                                    AppHelper.saveValues(activity.mContext, keyValueItems);
                                }
                            }
                        }
                        // Reached when endTime is empty or the block above finished without an
                        // exception, including for expired campaigns; the next response compares
                        // against this value.
                        AppHelper.saveString(activity.mContext,
                                "login_light_wall_"
                                        + LoginConfig.getInstance().getPersonUserId(activity.mContext), resp.publishTime);
                    } catch (Exception e) {
                        // Any failure here is only logged, so the handler keeps processing later
                        // messages.
                        e.printStackTrace();
                    }
                }
                break;
            // Unlike most cases, obj is null-checked first. Type 0 shows the light-wall popup,
            // type 1 stores note as the cached start-up image length, and any other type is
            // ignored.
            case 35: {
                RawStringResponse response = (RawStringResponse) msg.obj;
                if (response != null && response.isSuccess()) {
                    try {
                        Log.e("LoginSplashActivity","Loginmain|||fromType:"+response.type);
                        int fromType = response.type;
                        if (fromType == 0) {
                            activity.showlightWallPop();
                            activity.lightWallPop.showAtLocation(activity.viewPager, Gravity.CENTER, 0,
                                    0);
                        }else if (fromType == 1){
                            // The length is stored as text; the home-data branch parses it with
                            // Long.parseLong, and a non-numeric note makes that parse fail, which
                            // forces a re-download there.
                            SharedPreferences prefer = activity.mContext.getSharedPreferences("start_up_pic_url", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefer.edit();
                            editor.putString("bgimageLength", response.note);
                            // commit writes synchronously, so the value is on disk when this case
                            // returns.
                            editor.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // body is the path of a downloaded file; if it exists it is copied under the app root
            // as data/cuslogindown/wifidown.apk and installed from that copy. The result of the
            // copy is not checked before installApk is called.
            case 20:
                RawBodyResponse response = (RawBodyResponse) msg.obj;
                if (response.isSuccess()) {
                    String dialogFile = response.body;
                    File dialogfile = new File(dialogFile);
                    if (dialogfile.exists()) {
                        String storePath = GlobalSettings.getInstance().getAppRootDir() + "data/cuslogindown/" + "wifidown.apk";
                        FileUtil.copyFile(dialogFile, storePath);
                        LoginUtils.installApk(activity, storePath);
                    }
                }
                break;
            case 15:
                // String.valueOf turns a null obj into the text "null", which is then passed as
                // the path.
                LoginUtils.installApk(activity, String.valueOf(msg.obj));
                break;

            case 21:
                InstallApkResponse r = (InstallApkResponse) msg.obj;
                if ("1".equals(r.code)) {
                }
                break;

            // Home-data response: sets the banner, starts location collection, checks for an app
            // update, shows the light wall and syncs the start-up background image.
            case 23:
                HomeDataResponse resp_homedata = (HomeDataResponse) msg.obj;
                // Cleared before the success check, so a failed response also allows another
                // achievement request.
                activity.canSendMyAchieInfo = true;
                if (resp_homedata.isSuccess()
                        && "1".equals(resp_homedata.code)) {
                    // Banner type "0" shows achievements and "1" shows the work-hard score; any
                    // other value hides both status bars.
                    if ("0".equals(LoginConfig.getInstance().getBannerType(ExmobiApp.getInstance().getApplicationContext()))) {
                        activity.setMyAchieinfo(resp_homedata.achievement);
                    } else if ("1".equals(LoginConfig.getInstance().getBannerType(ExmobiApp.getInstance().getApplicationContext()))) {
                        activity.setMyWorkhardinfo(resp_homedata.workHardScore);
                    }
                    else {
                        activity.statusbar.setVisibility(View.GONE);
                        activity.newstatusbar.setVisibility(View.GONE);
                    }

                    LocationTask task = resp_homedata.xlocTask;
                    String closeTask = LoginUtils.getCustomConfig("xlocclose");

                    // 开始坐标采集
                    if (task != null && !"true".equals(closeTask)) {
                        AppHelper.saveBoolean(activity, ConfigManager.haveTaskKey, true);
                        // A missing or non-numeric taskType becomes -1 and falls to the default
                        // branch, which only clears hasLocTask; startLocation below still runs for
                        // it.
                        int type = StringUtils.parseInt(task.taskType, -1);
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                                activity.hasLocTask = true;
                                activity.isReceiveResult = true;
                                // Only type 0 forbids location: taskType "0" gives isnotallowloc
                                // true, while "1" or "2" gives false.
                                if(type != 0){
                                    activity.isnotallowloc = false;
                                }else{
                                    activity.isnotallowloc = true;
                                }
                                activity.handleSoftInfoShow();
                                break;
                            default:
                                activity.hasLocTask = false;
                                break;
                        }
                        LocationTaskHelper locTaskHelper = new LocationTaskHelper(activity);
                        // Passes true here; the login-response branch passes false for the same
                        // call.
                        locTaskHelper.startLocation(task, true);
                    }

                    activity.handleUpdate(resp_homedata.versionInfo);
                    activity.showLightWall();

                    // Decides whether the start-up image must be fetched. A download is skipped
                    // only when the stored URL equals the new one, the cached file exists and the
                    // stored length equals the file length; every other case downloads.
                    String picUrl = resp_homedata.bgImage;
                    SharedPreferences prefer = activity.mContext.getSharedPreferences("start_up_pic_url", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefer.edit();
                    if(!TextUtils.isEmpty(picUrl)){
                        Log.e("LoginSplashActivity","Loginmain|||"+picUrl);
                        boolean isNeedDown;
                        String oldUrl = prefer.getString("bgimage","");
                        if(!TextUtils.isEmpty(oldUrl)){
                            if(oldUrl.equals(picUrl)){
                                String fileStorePath = PathConstants.startupPageDir+"/staruppage.jpg";
                                File file = new File(fileStorePath);
                                if(file.exists() ){
                                    isNeedDown = true;
                                    try{
                                        // Example: stored "20480" and a 20480-byte file skip the
                                        // download; with no stored length the default "-1" never
                                        // equals a file length, which is at least 0, so the image
                                        // is fetched. Non-numeric text throws
                                        // NumberFormatException and leaves isNeedDown true.
                                        long oldPicLength  = Long.parseLong(prefer.getString("bgimageLength", "-1"));
                                        long currentPicLength = file.length();
                                        if(oldPicLength==currentPicLength) {
                                            isNeedDown = false;
                                        }
                                    }catch(NumberFormatException e){
                                    }
                                }else{
                                    isNeedDown = true;
                                }
                            }else{
                                isNeedDown = true;
                            }
                        }else{
                            isNeedDown = true;
                        }
                        // The URL is saved before the download finishes, so on the next response
                        // the URLs match and only the file and length checks decide.
                        editor.putString("bgimage",picUrl);
                        editor.commit();
                        Log.e("LoginSplashActivity","Loginmain|||needDownFile:"+isNeedDown);
                        if(isNeedDown) {
                            DownloadRequest request = new DownloadRequest(picUrl, "/staruppage.jpg", 1);
                            RequestThread threadRelease = new RequestThread(activity.handler, request);
                            threadRelease.start();
                        }
                    }else{
                        // No URL from the server removes the cached image.
                        String fileStorePath = PathConstants.startupPageDir+"/staruppage.jpg";
                        File file = new File(fileStorePath);
                        if(file.exists()){
                            file.delete();
                        }
                        // clear() removes every key in this preference file, including the length
                        // stored by the code 35 branch.
                        editor.clear().commit();

                    }
                }
                break;
            case 31:
                UserInfoUploadResponse resp_upuserinfo = (UserInfoUploadResponse) msg.obj;
                if ("1".equals(resp_upuserinfo.code)) {

                }
                break;

            // obj is the comma-joined id list queued by the notice-list branch; it is sent with
            // the user's token on a SendTask thread. Any non-String obj is ignored.
            case MainTabActivity.IM_UPDATE_READ_PUSH:
                if (msg.obj != null && msg.obj instanceof String) {
                    String token = LoginConfig.getInstance().getToken(activity.mContext);
                    ReadPushRequest readPushRequest = new ReadPushRequest(token, msg.obj.toString());
                    SendTask sendTask = new SendTask(activity.handler, readPushRequest);
                    sendTask.start();
                }
                break;

            // Notice-list response: updates the daily-report hints, stores three kinds of pushed
            // messages with read receipts, refreshes the to-do and bulletin entries, then notifies
            // observers.
            case 2:
                NoticeListResponse obj = (NoticeListResponse) msg.obj;
                if (obj.isSuccess() && "1".equals(obj.code)) {
                    if(ReportTextUtils.isReportEnabled()){
                        // Missing or non-numeric counts parse as 0, which hides the hint.
                        int dailyReportCount = StringUtils.parseInt(
                                obj.blogCount, 0);
                        activity.dailyCommentCount = StringUtils.parseInt(obj.commentCount, 0);
                        if(dailyReportCount > 0 || activity.dailyCommentCount>0){
                            activity.dailyHintImg.setVisibility(View.VISIBLE);
                        }else{
                            // INVISIBLE keeps the hint's layout space, unlike GONE.
                            activity.dailyHintImg.setVisibility(View.INVISIBLE);
                        }

                        if(activity.dailyCommentCount>0){
                            activity.loginDailyLay.showCommentCount(activity.dailyCommentCount);
                        }else{
                            activity.loginDailyLay.hideCommentCount();
                        }
                    }

                    String userId = LoginConfig.getInstance().getPersonUserId(activity.mContext);
                    // The admin, fw365 and xms lists are each processed the same way: join ids,
                    // queue a read receipt, save the messages, make sure a notice row exists for
                    // that list's fixed chat id, then save it with its count. An empty list skips
                    // all of that.
                    if (obj.adminList.size() > 0) {
                        // Example: ids 11 and 12 build "11,12," and the trailing comma is cut to
                        // give "11,12".
                        String idListStr = "";
                        for (NoticeMessage message : obj.adminList) {
                            idListStr += message.getId() + ",";
                        }
                        if (idListStr.endsWith(",")) {
                            idListStr = idListStr.substring(0,
                                    idListStr.length() - 1);
                        }
                        // The message is queued, not handled now; this handler reaches the
                        // IM_UPDATE_READ_PUSH case only after the current case returns.
                        if (activity.handler != null && idListStr.length() > 0) {
                            Message msg2 = new Message();
                            msg2.what = MainTabActivity.IM_UPDATE_READ_PUSH;
                            msg2.obj = idListStr;
                            activity.handler.sendMessage(msg2);
                        }
                        NoticeManager.getInstance(activity.mContext).saveMessages(
                                obj.adminList);
                        Notice adminNotice = NoticeManager.getInstance(activity.mContext)
                                .getNoticeById(ImStrings.managerHelpChatId);
                        if (adminNotice == null && obj.adminList.size() > 0) {
                            // The row is created only once; later responses reuse the stored row,
                            // so its name and type are set only here.
                            adminNotice = new Notice();
                            String _id = ImStrings.managerHelpChatId;
                            String _name = ImStrings.adminListLabel;
                            adminNotice.setUserId(userId);
                            adminNotice.setMessageType("5");
                            adminNotice.setId(_id);
                            adminNotice.setName(_name);
                            adminNotice.setNamePy("guanlizhushou glzs");
                            NoticeManager.getInstance(activity.mContext).saveNotice(
                                    adminNotice);
                        }
                        // Both new and existing rows go through saveNoticeWithCount after the
                        // messages are saved.
                        if (adminNotice != null) {
                            NoticeManager.getInstance(activity.mContext)
                                    .saveNoticeWithCount(adminNotice);
                        }
                    }

                    // Same steps as the admin list, with the team chat id and message type "0".
                    if (obj.fw365List.size() > 0) {
                        String idListStr = "";
                        for (NoticeMessage message : obj.fw365List) {
                            idListStr += message.getId() + ",";
                        }
                        if (idListStr.endsWith(",")) {
                            idListStr = idListStr.substring(0,
                                    idListStr.length() - 1);
                        }
                        if (activity.handler != null && idListStr.length() > 0) {
                            Message msg2 = new Message();
                            msg2.what = MainTabActivity.IM_UPDATE_READ_PUSH;
                            msg2.obj = idListStr;
                            activity.handler.sendMessage(msg2);
                        }
                        NoticeManager.getInstance(activity.mContext).saveMessages(
                                obj.fw365List);

                        Notice teamNotice = NoticeManager.getInstance(activity.mContext)
                                .getNoticeById(ImStrings.wq365ChatId);
                        if (teamNotice == null && obj.fw365List.size() > 0) {
                            teamNotice = new Notice();
                            String _id = ImStrings.wq365ChatId;
                            String _name = ImStrings.teamLabel;
                            teamNotice.setUserId(userId);
                            teamNotice.setMessageType("0");
                            teamNotice.setId(_id);
                            teamNotice.setName(_name);
                            teamNotice.setNamePy("waiqin365tuandui wq365td");
                            NoticeManager.getInstance(activity.mContext).saveNotice(
                                    teamNotice);
                        }
                        if (teamNotice != null) {
                            NoticeManager.getInstance(activity.mContext)
                                    .saveNoticeWithCount(teamNotice);
                        }
                    }

                    // Same steps again, with the xiaomishu chat id and message type "1".
                    if (obj.xmsList.size() > 0) {
                        String idListStr = "";
                        for (NoticeMessage message : obj.xmsList) {
                            idListStr += message.getId() + ",";
                        }
                        if (idListStr.endsWith(",")) {
                            idListStr = idListStr.substring(0,
                                    idListStr.length() - 1);
                        }
                        if (activity.handler != null && idListStr.length() > 0) {
                            Message msg2 = new Message();
                            msg2.what = MainTabActivity.IM_UPDATE_READ_PUSH;
                            msg2.obj = idListStr;
                            activity.handler.sendMessage(msg2);
                        }
                        NoticeManager.getInstance(activity.mContext).saveMessages(
                                obj.xmsList);

                        Notice explorerNotice = NoticeManager.getInstance(activity.mContext)
                                .getNoticeById(ImStrings.xiaomishuChatId);
                        if (explorerNotice == null && obj.xmsList.size() > 0) {
                            explorerNotice = new Notice();
                            String _id = ImStrings.xiaomishuChatId;
                            String _name = ImStrings.sysMsgLabel;
                            explorerNotice.setUserId(userId);
                            explorerNotice.setMessageType("1");
                            explorerNotice.setId(_id);
                            explorerNotice.setName(_name);
                            explorerNotice.setNamePy("xiaomishu xms");
                            NoticeManager.getInstance(activity.mContext).saveNotice(
                                    explorerNotice);
                        }
                        if (explorerNotice != null) {
                            NoticeManager.getInstance(activity.mContext)
                                    .saveNoticeWithCount(explorerNotice);
                        }
                    }

                    // Unlike the three lists above, the to-do entry is created and saved on every
                    // response, even with a count of zero.
                    Notice todoNotice = NoticeManager.getInstance(activity.mContext)
                            .getNoticeById(ImStrings.daibanrenwuChatId);
                    if (todoNotice == null) {
                        todoNotice = new Notice();
                        todoNotice.setId(ImStrings.daibanrenwuChatId);
                        todoNotice.setName(ImStrings.todoLabel);
                        todoNotice.setUserId(userId);
                        todoNotice.setMessageType("2");
                        todoNotice.setNamePy("daibangongzuo dbgz");
                    }

                    // The server count replaces the stored unread count; a missing value gives 0.
                    todoNotice.setUnreadCount(StringUtils.parseInt(obj.todoCount, 0));
                    NoticeManager.getInstance(activity.mContext).saveNotice(todoNotice);
                    NoticeMessage todoMessage = NoticeManager.getInstance(activity.mContext)
                            .findLatestMessage(ImStrings.daibanrenwuChatId);
                    // With no stored message, one is created and stamped with the current time.
                    if (todoMessage == null) {
                        todoMessage = new NoticeMessage();
                        todoMessage.setId(ImStrings.daibanrenwuChatId);
                        todoMessage.setTitle(obj.todoMessage);
                        todoMessage.setReadFlag("1");
                        todoMessage.setSeqNo(obj.todoTime);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        String nowTime = dateFormat.format(new Date(System
                                .currentTimeMillis()));
                        todoMessage.setTimestamp(nowTime);
                        NoticeManager.getInstance(activity.mContext).saveMessage(
                                todoMessage, false);
                    } else {
                        todoMessage.setTitle(obj.todoMessage);
                        todoMessage.setSeqNo(obj.todoTime);
                        todoMessage.setReadFlag("1");

                        // The timestamp moves forward only when there are unread items, so an idle
                        // entry keeps its earlier time.
                        if (StringUtils.parseInt(obj.todoCount, 0) > 0) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            String nowTime = dateFormat.format(new Date(System
                                    .currentTimeMillis()));
                            todoMessage.setTimestamp(nowTime);
                        }
                        NoticeManager.getInstance(activity.mContext).saveMessage(
                                todoMessage, false);
                    }

                    // bbs
                    Notice bbsNotice = NoticeManager.getInstance(activity.mContext)
                            .getNoticeById(ImStrings.tongzhigonggaoChatId);
                    // The bulletin entry follows the same steps as the to-do entry, with message
                    // type "3".
                    if (bbsNotice == null) {
                        bbsNotice = new Notice();
                        String _id = ImStrings.tongzhigonggaoChatId;
                        String _name = ImStrings.noticeLabel;
                        bbsNotice.setUserId(userId);
                        bbsNotice.setMessageType("3");
                        bbsNotice.setId(_id);
                        bbsNotice.setName(_name);
                        bbsNotice.setNamePy("tongzhigonggao tzgg");
                    }

                    bbsNotice.setUnreadCount(StringUtils.parseInt(obj.bbsCount, 0));
                    NoticeManager.getInstance(activity.mContext).saveNotice(bbsNotice);
                    NoticeMessage bbsMessage = NoticeManager.getInstance(activity.mContext)
                            .findLatestMessage(ImStrings.tongzhigonggaoChatId);
                    if (bbsMessage == null) {
                        bbsMessage = new NoticeMessage();
                        bbsMessage.setId(ImStrings.tongzhigonggaoChatId);
                        bbsMessage.setTitle(obj.bbsMessage);
                        bbsMessage.setReadFlag("1");
                        bbsMessage.setSeqNo(obj.bbsTime);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        String nowTime = dateFormat.format(new Date(System
                                .currentTimeMillis()));
                        bbsMessage.setTimestamp(nowTime);
                        NoticeManager.getInstance(activity.mContext).saveMessage(
                                bbsMessage, false);
                    } else {
                        bbsMessage.setTitle(obj.bbsMessage);
                        bbsMessage.setReadFlag("1");
                        bbsMessage.setSeqNo(obj.bbsTime);

                        if (StringUtils.parseInt(obj.bbsCount, 0) > 0) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            // Stamped one second ahead, so when both entries are refreshed in the
                            // same pass the bulletin message is one second later than the to-do
                            // one.
                            String nowTime = dateFormat.format(new Date(System
                                    .currentTimeMillis() + 1000));
                            bbsMessage.setTimestamp(nowTime);
                        }
                        NoticeManager.getInstance(activity.mContext).saveMessage(
                                bbsMessage, false);
                    }

                    // Observers are notified only after every save above, so they read the final
                    // state.
                    SharedObservableHolder.getSharedObservable()
                            .notifyObservers();
                }
                break;
            // Token response: the per-user cached token is replaced under the key userId +
            // "rongyunCacheToken", then used to log in right away.
            case 65538:
                RongYunTokenResponse resp_rongyun = (RongYunTokenResponse) msg.obj;
                if (resp_rongyun.isSuccess() && "1".equals(resp_rongyun.code)) {
                    AppHelper.removeValue(activity.mContext, LoginConfig.getInstance().getPersonUserId(activity.mContext) + "rongyunCacheToken");
                    AppHelper.saveString(activity.mContext, LoginConfig.getInstance().getPersonUserId(activity.mContext) + "rongyunCacheToken", resp_rongyun.token);
                    String token = resp_rongyun.token;
                    activity.loginRongYun(token);
                }
                break;
            case LoginMainActivity.LOGIN_RONGYUN_BY_CACHE_TOKEN:
                // Logs in with a token read from the cache; obj must be non-null for toString.
                activity.loginRongYun(msg.obj.toString());
                break;
            case 28:
                // Work-hard score result; like the star-rank and home-data branches, it clears
                // canSendMyAchieInfo before checking success.
                ScoreResponse scoreResponse = (ScoreResponse) msg.obj;
                activity.canSendMyAchieInfo = true;
                if (scoreResponse.isSuccess()
                        && "1".equals(scoreResponse.code)) {
                    activity.setMyWorkhardinfo(scoreResponse.scoreInfo);
                }
                break;
            case 27:
                StarRankResponse starRankResponse = (StarRankResponse) msg.obj;
                activity.canSendMyAchieInfo = true;
                if (starRankResponse.isSuccess()
                        && "1".equals(starRankResponse.code)) {
                    activity.setMyAchieinfo(starRankResponse.starRanking);
                }
                break;
            case 29:
                PointsResponse pointsResponse = (PointsResponse) msg.obj;
                // Updated only when the view exists and the points text is non-empty, so myScore
                // and the shown text stay equal.
                if ("1".equals(pointsResponse.code) && activity.myScoreTv != null && !TextUtils.isEmpty(pointsResponse.myPoints)) {
                    activity.myScore = pointsResponse.myPoints;
                    activity.myScoreTv.setText(pointsResponse.myPoints);
                }
                break;
            case 26:
                // Login refresh response. It succeeds on any code except "0", unlike the other
                // branches that need "1".
                LoginResponse loginResponse = (LoginResponse) msg.obj;
                activity.canSendMyAchieInfo = true;
                if (loginResponse.isSuccess()
                        && !"0".equals(loginResponse.code)) {
                    LocationTask task = loginResponse.xlocTask;
                    String closeTask = LoginUtils.getCustomConfig("xlocclose");

                    // 开始坐标采集
                    if (task != null && !"true".equals(closeTask)) {
                        // Location handling matches the home-data branch, except that
                        // startLocation receives false.
                        AppHelper.saveBoolean(activity, ConfigManager.haveTaskKey, true);
                        int type = StringUtils.parseInt(task.taskType, -1);
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                                activity.hasLocTask = true;
                                activity.isReceiveResult = true;
                                if(type != 0){
                                    activity.isnotallowloc = false;
                                }else{
                                    activity.isnotallowloc = true;
                                }
                                activity.handleSoftInfoShow();
                                break;
                            default:
                                activity.hasLocTask = false;
                                break;
                        }
                        LocationTaskHelper locTaskHelper = new LocationTaskHelper(activity);
                        locTaskHelper.startLocation(task, false);
                    }

                    BaseInfo userInfo = loginResponse.userInfo;
                    // Status "0" or "2" makes the app exit and skips saving the user info;
                    // userInfo must be non-null here.
                    if ("0".equals(userInfo.status)
                            || "2".equals(userInfo.status)) {
                        activity.exitAppByStatus();
                    } else {
                        // Base info is saved before moreViewInit and the banner update, which
                        // follow it.
                        activity.saveBaseInfo(userInfo);
                        activity.moreViewInit();
                        if ("0".equals(LoginConfig.getInstance().getBannerType(ExmobiApp.getInstance().getApplicationContext()))) {
                            activity.setMyAchieinfo(loginResponse.achievement);
                        } else if ("1".equals(LoginConfig.getInstance().getBannerType(ExmobiApp.getInstance().getApplicationContext()))) {
                            activity.setMyWorkhardinfo(loginResponse.workHardScore);
                        }
                        else {
                            activity.statusbar.setVisibility(View.GONE);
                            activity.newstatusbar.setVisibility(View.GONE);
                        }
                        // 通知公告
                        LoginUtils.handleNoticeMessage(activity, loginResponse.noticeMessage);
                        activity.handleUpdate(loginResponse.versionInfo);
                    }

                }
                break;
            case 32:
                DefaultResultResponse saveShortMenuResponse = (DefaultResultResponse) msg.obj;

                // Once the server has saved the short menu, the per-user local copy under
                // pershortPath + userId is deleted.
                if ("1".equals(saveShortMenuResponse.code)) {
                    String tmpPath = PershortPaths.pershortPath + LoginConfig.getInstance().getPersonUserId(activity);
                    FileUtil.deletePath(tmpPath);

                }
                break;

            case 9:
                // Tracker location list; it is used only when the response has no message text.
                LocationListResponse task = (LocationListResponse) msg.obj;
                if (task.isSuccess()) {
                    if (TextUtils.isEmpty(task.getMessage())) {
                        ArrayList<TrackerLocation> locations = task.getLocations();
                        for (int i = 0; i < locations.size(); i++) {
                            TrackerLocation trackerLocation = locations.get(i);
                            // Each entry whose id equals the current user's id and whose status is
                            // "2" shows the location dialog, once per matching entry.
                            if (trackerLocation.id.equals(LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()))) {
                                if ("2".equals(trackerLocation.status)) {
                                    activity.showLocDialog();
                                }
                            }
                        }
                    }
                }
                break;

            case 301:
                // Ends the progress dialog shown by the activity.
                activity.dismissProgressDialog();
                break;

            default:
                break;
        }
    }
}
