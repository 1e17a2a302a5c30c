package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.activity.AboutMeActivity;
import com.wellavan.base.login.fragment.activity.SettingActivity;
import com.wellavan.base.login.fragment.activity.VisitMemoTiXingSettingActy;
import com.wellavan.base.login.fragment.activity.VisitPlanTiXingSettingActy;
import com.wellavan.base.login.fragment.activity.XiaoxiSettingActivity;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.qr.LoginCaptureActivity;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightwork.directory.DirectoryActivity;

import backend.BackendServer;

import org.apache.cordova.WqCordovaActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The main screen behind login (issue 10, jobs 1-4 and 6; job 5 is in AccountSafetyTest): the
 * session is stored the way the login handler stores it, the backend stand-in answers on a free
 * port and LoginMainActivity starts with the login screen's intent. The seeded user "admin" has
 * the shortcuts m302 (script: Util.startDirectory()) and m303 (h5: the notice list).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private BackendServer server;
	private JSONObject admin;
	private LoginMainActivity main;

	@Before
	public void openMainScreen() throws Exception {
		server = TestSession.start();
		JSONObject employee = server.store().find("employees", "account", "admin");
		employee.put("user_short_menu", "[{\"id\":\"m302\"},{\"id\":\"m303\"}]");
		server.store().save("employees", employee);
		admin = TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		allowNextMenu();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	/** Job 1: the grid shows the server's menus; a script: menu and an h5: menu each open their part. */
	@Test
	public void homeGridOpensServerMenusByScriptAndH5() throws Exception {
		assertEquals(3, main.dragGridViewAdapter.getCount() - blanks());
		MenuItem directory = (MenuItem) main.dragGridViewAdapter.getItem(0);
		assertEquals("通讯录", directory.name);

		click(0);
		Intent opened = Screens.waitForStart();
		assertEquals(DirectoryActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("通讯录", opened.getStringExtra("title"));

		allowNextMenu(); // a second menu within 2 s is ignored
		click(1);
		opened = Screens.waitForStart();
		assertEquals(WqCordovaActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra("url").startsWith(server.baseUrl() + "/app/bbs/v2/h5/notice_list.html?t="));
	}

	/** Job 2: removing and reordering shortcuts on the grid, and adding one on the edit screen, reach the server. */
	@Test
	public void shortcutsAreRemovedReorderedAddedAndSavedToTheServer() throws Exception {
		new ShortcutDragListener(main).onItemMoved(0, 1);
		assertEquals("[m303, m302]", savedIds().toString());

		new ShortcutDeleteListener(main).onItemDeleted(0);
		assertEquals("[m302]", savedIds().toString());

		click(cellOfType(0));
		Intent edit = Screens.waitForStart();
		assertEquals(LoginShortcutActivity.class.getName(), edit.getComponent().getClassName());
		LoginShortcutActivity shortcuts = Robolectric.buildActivity(LoginShortcutActivity.class, edit).setup().get();
		android.widget.ListView list = (android.widget.ListView) shortcuts.findViewById(R.id.shortcut_list);
		android.view.View row = list.getAdapter().getView(0, null, list); // 客户管理 (m101)
		row.findViewById(R.id.sgi_iv_state).performClick();
		shortcuts.onBackPressed();
		assertEquals(101, shadowOf(shortcuts).getResultCode());
		main.onActivityResult(101, 101, shadowOf(shortcuts).getResultIntent());
		assertEquals("[m302, m101]", savedIds().toString());
	}

	/** Job 3: each of the five tabs opens its page. */
	@Test
	public void theFiveTabsOpen() throws Exception {
		int[] tabs = {R.id.cmb_rl_weibo, R.id.cmb_rl_daily, R.id.cmb_rl_more, R.id.cmb_rl_report, R.id.cmb_rl_home};
		int[] pages = {1, 2, 3, 4, 0};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(pages[i], main.viewPager.getCurrentItem());
		}
		assertEquals(main.getString(R.string.cuslogin_homepage), main.main_top_title.getText().toString());
	}

	/** Job 4: the profile from the head on More; a picture from the album, cropped, is uploaded as the head picture. */
	@Test
	public void theProfileTakesAHeadPictureFromTheAlbum() throws Exception {
		main.findViewById(R.id.cmb_rl_more).performClick();
		main.moreView.findViewById(R.id.ilm_rl_head_iv).performClick();
		Intent opened = Screens.waitForStart();
		assertEquals(CusloginPersonInfoActy.class.getName(), opened.getComponent().getClassName());
		CusloginPersonInfoActy profile = Robolectric.buildActivity(CusloginPersonInfoActy.class, opened).setup().get();
		profile.findViewById(R.id.cpia_iv_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btnAlbum).performClick();
		Intent pick = Screens.waitForStart();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = jpeg(new File(profile.getCacheDir(), "album.jpg"));
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = Screens.waitForStart();
		assertEquals(Uri.fromFile(photo), crop.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));

		jpeg(new File(profile.picPath)); // the crop screen writes the cut picture to the file it was given
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
		final String picture = profile.picPath;
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return picture.equals(AppHelper.getString2(RuntimeEnvironment.getApplication(), "cuslogin_mydata_data_pic", ""));
			}
		}));
		assertTrue(server.store().find("employees", "id", admin.optString("id")).optString("pic").endsWith(
				"faces/" + admin.optString("id") + ".jpg"));
		assertEquals(new File(picture).length(), new File(server.files(), "faces/" + admin.optString("id") + ".jpg").length());
	}

	/** Job 4: settings with the memo and visit plan reminders saved, about with the update check, and log out. */
	@Test
	public void moreOpensSettingsRemindersAboutAndLogsOut() throws Exception {
		main.findViewById(R.id.cmb_rl_more).performClick();
		main.moreView.findViewById(R.id.ilm_rl_sys).performClick();
		Intent settings = Screens.waitForStart();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		setting.findViewById(R.id.id_setting_xiaoxi).performClick();
		Intent reminders = Screens.waitForStart();
		assertEquals(XiaoxiSettingActivity.class.getName(), reminders.getComponent().getClassName());
		XiaoxiSettingActivity list = Robolectric.buildActivity(XiaoxiSettingActivity.class, reminders).setup().get();
		list.getWindow().getDecorView().findViewWithTag(Integer.valueOf(3)).performClick(); // memo reminder
		Robolectric.buildActivity(VisitMemoTiXingSettingActy.class, Screens.waitForStart()).setup().get()
				.findViewById(whenLoaded(R.id.avmta_iv_open)).performClick();
		assertEquals("1|08:00:00", setting("memo_settings", "is_open", "remind_time"));
		list.getWindow().getDecorView().findViewWithTag(Integer.valueOf(2)).performClick(); // visit plan message
		Robolectric.buildActivity(VisitPlanTiXingSettingActy.class, Screens.waitForStart()).setup().get()
				.findViewById(whenLoaded(R.id.avmta_iv_open)).performClick();
		assertEquals("1|2|17:00:00", setting("visit_message_settings", "is_open", "send_date_mode", "send_time"));

		setting.findViewById(R.id.id_setting_aboutus).performClick();
		Intent about = Screens.waitForStart();
		GlobalSettings.getInstance().serverName = "99.0.0";
		AboutMeActivity aboutMe = Robolectric.buildActivity(AboutMeActivity.class, about).setup().get();
		aboutMe.findViewById(R.id.aboutme_fr_versioncheck).performClick();
		assertTrue(Screens.dialogTexts().contains(
				String.format(aboutMe.getString(R.string.res_msg_upgrade_version), "99.0.0")));

		main.moreView.findViewById(R.id.ilm_btn_exit).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.button1).performClick();
		Intent login = Screens.waitForStart();
		assertEquals(LoginHomeActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isLoginout", false));
		assertTrue(main.isFinishing());
	}

	/**
	 * Job 6: a menu with sub-menus opens the sub-menu screen, whose items open; the title bar's scan
	 * opens the QR screen, whose scanned code goes on to the login confirmation.
	 */
	@Test
	public void subMenusOpenTheirItemsAndScanOpensTheQrScreen() throws Exception {
		MenuItem group = new MenuItem();
		group.name = "办公";
		group.children.add(LoginConfig.getInstance().menuItemsById.get("m302"));
		group.children.add(LoginConfig.getInstance().menuItemsById.get("m303"));
		LoginUtils.openShortcut(main, group);
		Intent sub = Screens.waitForStart();
		assertEquals(LoginSubMenuActivity.class.getName(), sub.getComponent().getClassName());
		LoginSubMenuActivity subMenu = Robolectric.buildActivity(LoginSubMenuActivity.class, sub).setup().get();
		assertEquals(3, subMenu.menuItems.size()); // two items and one blank to fill the row
		GridView grid = (GridView) subMenu.findViewById(R.id.sub_gridview);
		allowNextMenu();
		grid.performItemClick(null, 0, 0);
		assertEquals(DirectoryActivity.class.getName(), Screens.waitForStart().getComponent().getClassName());

		main.findViewById(R.id.main_top_scan).performClick();
		Intent scan = Screens.waitForStart();
		assertEquals(LoginCaptureActivity.class.getName(), scan.getComponent().getClassName());
		ActivityController<LoginCaptureActivity> capture = Robolectric.buildActivity(LoginCaptureActivity.class, scan).setup();
		Intent scanner = Screens.waitForStart();
		shadowOf(capture.get()).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "pc-7f3a"));
		Intent confirm = Screens.waitForStart();
		capture.pause().stop().destroy();
		assertEquals(CodeLoginActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("pc-7f3a", confirm.getStringExtra("qrCode")); // OtherWaysToLogInTest goes on from here
	}

	/** The rules the menus rest on: the version condition of a script, and a menu that needs a newer app. */
	@Test
	public void versionedScriptsAndMenusForNewerAppsAreRuledByTheAppVersion() throws Exception {
		assertEquals("{Util.startDirectory()}",
				ScriptExecutor.unwrapScript("script:if(Util.getVersion()>='0.1'){Util.startDirectory()}else{alert(\"old\")}"));
		assertEquals("{alert(\"old\")}",
				ScriptExecutor.unwrapScript("if(Util.getVersion()>='999.0'){Util.startDirectory()}else{alert(\"old\")}"));

		MenuItem newer = new MenuItem();
		newer.id = "m999";
		newer.url = "script:Util.startDirectory()";
		newer.minVer = "999.0";
		allowNextMenu();
		LoginUtils.openMenuItem(newer, main);
		assertTrue(Screens.dialogTexts().contains(main.getString(R.string.cuslogin_need_update)));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The rules of the shortcut list: a fixed shortcut is not removed, and a move keeps the others in order. */
	@Test
	public void aFixedShortcutStaysAndAMoveKeepsTheOrder() throws Exception {
		LoginConfig config = LoginConfig.getInstance();
		MenuItem first = config.getShortcutItems(main).get(0);
		config.shortcuts.get(0).autoLogin = true;
		config.removeShortcut(main, first);
		assertEquals(2, config.getShortcutItems(main).size());
		assertTrue(config.getShortcutItems(main).get(0).force);

		config.swapShortcut(main, "m302", "m303");
		assertEquals("m303", config.getShortcutItems(main).get(0).id);
		assertEquals("m302", config.getShortcutItems(main).get(1).id);
	}

	/** Waits until the screen's settings have loaded (its loading dialog closed); returns the id. */
	private static int whenLoaded(int id) throws Exception {
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return id;
	}

	/** The user's saved setting fields joined with "|", once a save has reached the server ("" if none came). */
	private String setting(final String collection, String... fields) throws Exception {
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find(collection, "user_id", admin.optString("id")) != null;
			}
		});
		JSONObject s = server.store().find(collection, "user_id", admin.optString("id"));
		StringBuilder out = new StringBuilder();
		for (String f : fields) {
			out.append(out.length() > 0 ? "|" : "").append(s == null ? "" : s.optString(f));
		}
		return out.toString();
	}

	/** Writes a small JPEG picture to the file and returns it. */
	private static File jpeg(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD9 });
		} finally {
			out.close();
		}
		return file;
	}

	/** Menus opened less than 2 s apart are ignored (LoginUtils.processOpenMenu): start the count anew. */
	private static void allowNextMenu() throws Exception {
		java.lang.reflect.Field last = LoginUtils.class.getDeclaredField("lastMenuClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
	}

	private void click(int position) {
		GridView grid = main.dragReorderGridView;
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The position of the first cell of the type (0: the add cell). */
	private int cellOfType(int type) {
		for (int i = 0; i < main.dragGridViewAdapter.getCount(); i++) {
			if (((MenuItem) main.dragGridViewAdapter.getItem(i)).type == type) {
				return i;
			}
		}
		return -1;
	}

	/** The blank cells the adapter adds to fill the last row. */
	private int blanks() {
		int n = 0;
		for (int i = 0; i < main.dragGridViewAdapter.getCount(); i++) {
			if (((MenuItem) main.dragGridViewAdapter.getItem(i)).type > 0) {
				n++;
			}
		}
		return n;
	}

	/** The shortcut ids the server keeps for admin, once a save has reached it. */
	private java.util.List<String> savedIds() throws Exception {
		final String before = admin.optString("user_short_menu");
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !before.equals(server.store().find("employees", "id", admin.optString("id"))
						.optString("user_short_menu"));
			}
		});
		admin = server.store().find("employees", "id", admin.optString("id"));
		JSONArray saved = new JSONArray(admin.optString("user_short_menu"));
		java.util.List<String> ids = new java.util.ArrayList<String>();
		for (int i = 0; i < saved.length(); i++) {
			ids.add(saved.getJSONObject(i).getString("id"));
		}
		return ids;
	}
}
