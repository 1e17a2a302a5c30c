/*
 * Settings screen whose rows open sub-screens or start a full wipe of cached local data. onCreate
 * inflates the layout and initViews makes this activity the click listener for the title bar and
 * each row. onClick routes by view id, either starting another activity with a slide animation or,
 * for the clear row, showing a confirmation dialog. That dialog gets a SystemSettingLogoutListener
 * built from this activity and the context. clearAllData is package-visible and is not called in
 * this class. It deletes database, page, package, temporary, offline, download and form files,
 * some stored values and config.xml, then shows an exit notice.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.Utils;
import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.config.ConfigManager;
import com.wellavan.base.db.jxccache.JxcCacheDatabase;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.util.LoginUtil;
import com.wellavan.base.print.PrintActivity;
import com.wellavan.compons.view.CustomDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.visit.SeniorVisitSendQueueActivity;
import com.wellavan.lightapp.visit.util.VisitLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置页
 */
public class SystemSettingActivity extends WqBaseActivity implements
        View.OnClickListener {

    private TitleBar titleBar;
    CustomDialog clearDialog;

    /**
     * 初始化按钮实现动作
     */
    private void initViews() {
        // The title bar shows only its title and left side; onClick treats btb_rl_left and
        // btb_ib_left as back.
        titleBar = (TitleBar) findViewById(R.id.clsting_tb);
        titleBar.titleView.setText(getString(R.string.label_login_12));
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.leftLayout.setOnClickListener(this);
        titleBar.rightLayout.setVisibility(View.GONE);
        // 设置相机
        RelativeLayout cameraLayout = (RelativeLayout) findViewById(R.id.aboutme_L2_Relative2);
        // findViewById returns null when the inflated layout has no view with that id, so each row
        // is wired only if it exists.
        if (cameraLayout != null)
            cameraLayout.setOnClickListener(this);

        // 上传日志
        RelativeLayout uploadLayout = (RelativeLayout) findViewById(R.id.aboutme_L2_Relative5);
        if (uploadLayout != null)
            uploadLayout.setOnClickListener(this);

        // 待发送队列
        RelativeLayout queueLayout = (RelativeLayout) findViewById(R.id.aboutme_L2_Relative4);
        if (queueLayout != null)
            queueLayout.setOnClickListener(this);

        // 清除缓存数据
        RelativeLayout printLayout = (RelativeLayout) findViewById(R.id.aboutme_L2_Relative3);
        // Relative3 is the row that onClick turns into the clear-all-data confirmation, whatever
        // the variable name says.
        if (printLayout != null)
            printLayout.setOnClickListener(this);

        // 打印
        RelativeLayout securityLayout = (RelativeLayout) findViewById(R.id.aboutme_L2_Relative6);
        // Relative6 is the row that onClick sends to PrintActivity.
        if (securityLayout != null)
            securityLayout.setOnClickListener(this);

        //语言
        RelativeLayout languageLayout = (RelativeLayout) findViewById(R.id.aboutme_L2_Relative7);
        if (languageLayout != null)
            languageLayout.setOnClickListener(this);
        // The language row and its top divider are shown only when the "showlanguage" value equals
        // the string "true"; any other value, including null, hides both.
        if("true".equals(LoginUtil.getValue("showlanguage"))){
            findViewById(R.id.aboutme_line_languagetop).setVisibility(View.VISIBLE);
            languageLayout.setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.aboutme_line_languagetop).setVisibility(View.GONE);
            languageLayout.setVisibility(View.GONE);
        }

        //隐私设置
		RelativeLayout privacyLayout = (RelativeLayout) findViewById(R.id.aboutme_L2_Relative8);
		privacyLayout.setOnClickListener(this);
        // The privacy row and its divider follow the boolean read for ConfigManager.haveTaskKey,
        // with true passed as the fallback argument.
        if (Utils.getBooleanValue(SystemSettingActivity.this,
                ConfigManager.haveTaskKey,true)) {
            privacyLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.aboutme_line_privacytop).setVisibility(View.VISIBLE);
        }else{
			privacyLayout.setVisibility(View.GONE);
            findViewById(R.id.aboutme_line_privacytop).setVisibility(View.GONE);
		}

		//位置设置
		RelativeLayout locationSetting = (RelativeLayout) findViewById(R.id.aboutme_L2_Relative9);
		// The location row is always wired and its visibility is left as the layout sets it.
		locationSetting.setOnClickListener(this);
    }

    private void showClearAllDataDialog(Context mContext) {
        // clearDialog holds this confirmation until clearAllData reuses the same field for the
        // exit notice.
        clearDialog = new CustomDialog(
                mContext,
                getString(R.string.res_msg_tip),
                getString(R.string.clear_all_data_ask),
                CustomDialog.TYPE_ASK, new SystemSettingLogoutListener(this,
                mContext));
        clearDialog.show();
    }

    // 重置config
    private void resetConfig() {
        // Resetting the configuration here means only removing config.xml.
        deleteConfigFile();
    }

    /** 清除所有缓存数据 **/
    final void clearAllData(final Context context) {

        // delete db file
        StringBuffer _fileNameBuffer = new StringBuffer();
        // For example, a project files dir of "/f/" and appId "a1" give the folder "/f/apps/a1/".
        _fileNameBuffer.append(
                GlobalSettings.getInstance().getProjectFilesDir()).append("apps")
                .append("/")
                .append(GlobalSettings.getInstance().appId)
                .append("/");
        // Database files sit under getProjectFilesDir() + "apps/" + appId + "/"; only files accepted by the
        // filter are removed, not the folder.
        File _parentPath = new File(_fileNameBuffer.toString());
        // Only entries accepted by SystemSettingDbFileFilter are deleted, and File.delete results
        // are ignored, so a failed delete goes unnoticed.
        if (_parentPath.exists()) {
            File[] _files = _parentPath
                    .listFiles(new SystemSettingDbFileFilter(this));
            if (_files.length > 0) {
                for (int _i = 0; _i < _files.length; _i++) {
                    _files[_i].delete();
                }
            }
        }

        // delete cache file
        StringBuffer _cacheFileNameBuffer = new StringBuffer();
        // Page cache files sit under getProjectFilesDir() + "imobii_cache/page/";
        // SystemSettingXhtmlFileFilter selects which ones are removed.
        _cacheFileNameBuffer.append(
                GlobalSettings.getInstance().getProjectFilesDir()).append(
                "imobii_cache/page/");
        File _cacheDir = new File(_cacheFileNameBuffer.toString());
        if (_cacheDir.exists()) {
            File[] _files = _cacheDir
                    .listFiles(new SystemSettingXhtmlFileFilter(this));
            if (_files.length > 0) {
                for (int _i = 0; _i < _files.length; _i++) {
                    _files[_i].delete();
                }
            }
        }

        // delete apk file
        File _appFile = new File(GlobalSettings.getInstance().getAppRootDir()
                + "ExMobi.apk");
        // The package path is getAppRootDir() joined directly to "ExMobi.apk", so the root string
        // needs its trailing separator.
        if (_appFile.exists()) {
            _appFile.delete();
        }

        // delete tmp dir
        FileUtil.deletePath(PathConstants.tmpDir);

        // delete jxc db file
        JxcCacheDatabase db2 = JxcCacheDatabase.getInstance(context);
        // The singleton database is closed before the file at JxcCacheDatabase.dbPath is deleted,
        // so no open handle stays on the removed file.
        db2.close();
        FileUtil.deletePath(JxcCacheDatabase.dbPath);

        // delete 脱机数据
        OfflineDataManager.getInstance(context).reset();
        // The offline manager is reset before its per-user folder is deleted; the user id picks
        // the folder.
        String userId = LoginConfig.getInstance().getPersonUserId(context);
        // The offline folder is per user, for example getProjectFilesDir() + "data/offline/" + userId + "/".
        String path = GlobalSettings.getInstance().getProjectFilesDir() + "data/offline/" + userId + "" + "/";
        File jxcdbFile2 = new File(path);
        if (jxcdbFile2.exists()) {
            FileUtil.deleteRecursive(jxcdbFile2);
        }

        // delete 脱机下载缓存数据
        List<String> list = new ArrayList<String>();
        // These five keys name the offline download caches and are removed together in one
        // Utils.removeValues call.
        list.add("dept");
        list.add("emp");
        list.add("cm");
        list.add("pd");
        list.add("linkman");
        Utils.removeValues(context, list);
        // 删除登录下载缓存文件夹
        String downPathRoot = GlobalSettings.getInstance().getAppRootDir()
                + "data/cuslogindown/";
        // This login download folder is under getAppRootDir(), not the project files dir used
        // above.
        File file = new File(downPathRoot);
        if (file.exists()) {
            FileUtil.deleteRecursive(file);
        }

        //清除缓存的表单数据
        String customFormDir = PathConstants.customFormDir;
        File file2 = new File(customFormDir);
        if (file2.exists()) {
            // The manual removal is logged before the folder is deleted so the visit log records
            // it.
            VisitLogUtil.log("手动清除表单缓存数据文件夹");
            FileUtil.deleteRecursive(file2);
        }

        // Every entry in "senior_visit_summary_sp" is dropped; commit writes synchronously, so the
        // file is cleared before the exit notice appears.
        SharedPreferences.Editor editor = getSharedPreferences(
                "senior_visit_summary_sp", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        // config.xml goes last, after all data files, and then a TYPE_NOTICE dialog with
        // SystemSettingExitListener replaces the confirmation in clearDialog.
        resetConfig();
        clearDialog = new CustomDialog(
                context,
                getString(R.string.res_msg_tip),
                getString(R.string.clear_data_exit_app),
                CustomDialog.TYPE_NOTICE, new SystemSettingExitListener(this,
                context));
        clearDialog.show();
    }

    private void deleteConfigFile() {
        // Builds the same "apps/" + appId folder path as clearAllData, ending in config.xml; a
        // missing file is a no-op.
        StringBuffer _config_fileNameBuffer = new StringBuffer();
        _config_fileNameBuffer.append(
                GlobalSettings.getInstance().getProjectFilesDir()).append("apps")
                .append("/")
                .append(GlobalSettings.getInstance().appId)
                .append("/config.xml");
        File _config_file = new File(_config_fileNameBuffer.toString());
        if (_config_file.exists()) {
            _config_file.delete();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. Each screen start is followed at once by
        // overridePendingTransition, which sets the animation for the activity just started.
        switch (v.getId()) {
            case R.id.btb_rl_left:
            case R.id.btb_ib_left:
                back();
                break;
            case R.id.aboutme_L2_Relative2:
                Intent intent2 = new Intent(SystemSettingActivity.this, SetCameraActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.aboutme_L2_Relative3: {
                // Only the confirmation is shown here; nothing is deleted in this branch.
                showClearAllDataDialog(SystemSettingActivity.this);
                break;
            }
            case R.id.aboutme_L2_Relative4:
                Intent intent4 = new Intent(SystemSettingActivity.this, SeniorVisitSendQueueActivity.class);
                startActivity(intent4);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.aboutme_L2_Relative5:
                Intent intent5 = new Intent(SystemSettingActivity.this, UploadLogActivity.class);
                startActivity(intent5);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.aboutme_L2_Relative6:
                Intent intent6 = new Intent(SystemSettingActivity.this, PrintActivity.class);
                startActivity(intent6);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.aboutme_L2_Relative7:
                Intent intent7 = new Intent(SystemSettingActivity.this, LanguageSettingActivity.class);
                startActivity(intent7);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.aboutme_L2_Relative8:
                Intent intent8 = new Intent(SystemSettingActivity.this, PrivacySettingActivity.class);
                startActivity(intent8);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.aboutme_L2_Relative9:
                Intent intent9 = new Intent(SystemSettingActivity.this, LocationSettingActivity.class);
                startActivity(intent9);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, since its findViewById calls need the inflated
        // layout.
        super.onCreate(savedInstanceState);
        Utils.requestNoTitle(SystemSettingActivity.this);
        setContentView(R.layout.cuslogin_layout_systemsetting);
        initViews();
    }
}
