package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.activity.AboutMeActivity;
import com.wellavan.base.login.fragment.activity.SettingActivity;
import com.wellavan.base.login.fragment.activity.VisitMemoTiXingSettingActy;
import com.wellavan.base.login.fragment.activity.VisitPlanTiXingSettingActy;
import com.wellavan.base.login.fragment.activity.VisitPlanTixingActivity;
import com.wellavan.base.login.fragment.activity.XiaoxiSettingActivity;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.util.cropimage.CropImageActivity;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.photo.TakePhotosActivity;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightwork.directory.DirectoryActivity;

import backend.BackendServer;
import backend.routes.FileRoutes;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The main screen behind login (account safety is in AccountSafetyTest): the
 * session is stored the way the login handler stores it, the backend stand-in answers on a free
 * port and LoginMainActivity starts with the login screen's intent. The seeded user "admin" has
 * the shortcuts m302 (script: Util.startDirectory()) and m303 (h5: the notice list); the seed's
 * menu 照片 (group 工具) has two sub-menus.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	private BackendServer server;
	private JSONObject admin;
	private LoginMainActivity main;

	@Before
	public void startServer() throws Exception {
		server = TestSession.start();
		JSONObject employee = server.store().find("employees", "account", "admin");
		employee.put("user_short_menu", "[{\"id\":\"m302\"},{\"id\":\"m303\"}]");
		server.store().save("employees", employee);
	}

	private void openMainScreen() throws Exception {
		admin = TestSession.login("demo", "admin");
		// the app's start (the splash) makes its working folders
		com.welmerex.gaea.client.base.AppManager.initEnv(RuntimeEnvironment.getApplication());
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	/** The grid shows the server's menus; a script: menu and an h5: menu each open their part. */
	@Test
	public void homeGridOpensServerMenusByScriptAndH5() throws Exception {
		openMainScreen();
		Screens.savePng(main, new File("target/screens/main-home.png"));
		List<String> shown = Screens.texts(main.dragReorderGridView);
		assertEquals("[通讯录, 通知公告]", shown.toString());

		Screens.openMenu(main, "通讯录");
		Intent opened = Screens.waitForStartOf(DirectoryActivity.class);
		assertEquals("通讯录", opened.getStringExtra("title"));

		Screens.openMenu(main, "通知公告");
		opened = Screens.waitForStartOf(WqCordovaActivity.class);
		assertTrue(opened.getStringExtra("url").startsWith(server.baseUrl() + "/app/bbs/v2/h5/notice_list.html?t="));
	}

	/**
	 * A shortcut is dragged to another cell and removed with the delete button the drag
	 * shows, and one is added on the all-menus screen; each change reaches the server.
	 */
	@Test
	public void shortcutsAreReorderedRemovedAddedAndSavedToTheServer() throws Exception {
		openMainScreen();
		Screens.tap(main.findViewById(R.id.cmb_rl_home));
		GridView grid = main.dragReorderGridView;
		View from = grid.getChildAt(0);
		View to = grid.getChildAt(1);
		drag(grid, from, to);
		assertEquals("[m303, m302]", savedIds("[m303, m302]"));
		Screens.savePng(main, new File("target/screens/main-shortcut-drag.png"));

		// the dragged cell shows its delete button until the user taps elsewhere
		View delete = grid.getChildAt(1).findViewById(R.id.id_griditem_img_detele_ll);
		Screens.tap(delete);
		assertEquals("[m303]", savedIds("[m303]"));

		Screens.tapRow(grid, cellOfType(0));
		LoginShortcutActivity shortcuts = Screens.open(LoginShortcutActivity.class);
		Screens.savePng(shortcuts, new File("target/screens/main-all-menus.png"));
		AbsListView list = (AbsListView) shortcuts.findViewById(R.id.shortcut_list);
		Screens.tap(list.getChildAt(0).findViewById(R.id.sgi_iv_state)); // 客户管理 (8477006589065580123)
		assertEquals(shortcuts.getString(R.string.added),
				((android.widget.TextView) list.getChildAt(0).findViewById(R.id.sgi_iv_state)).getText().toString());
		Screens.tap(shortcuts.findViewById(R.id.btb_ib_left));
		Screens.giveBack(shortcuts, main);
		assertEquals("[m303, 8477006589065580123]", savedIds("[m303, 8477006589065580123]"));
		assertEquals("[通知公告, 客户管理]", Screens.texts(main.dragReorderGridView).toString());
	}

	/** Each of the five tabs opens its page. */
	@Test
	public void theFiveTabsOpen() throws Exception {
		openMainScreen();
		int[] tabs = {R.id.cmb_rl_weibo, R.id.cmb_rl_daily, R.id.cmb_rl_more, R.id.cmb_rl_report, R.id.cmb_rl_home};
		int[] pages = {1, 2, 3, 4, 0};
		for (int i = 0; i < tabs.length; i++) {
			Screens.tap(main.findViewById(tabs[i]));
			assertEquals(pages[i], main.viewPager.getCurrentItem());
			if (pages[i] == 3) {
				// my points, admin's from the server
				assertTrue(JobScreens.shows(main.moreView.findViewById(R.id.ilm_tv_scorevalue), "1280"));
			}
			Screens.savePng(main, new File("target/screens/main-tab-" + pages[i] + ".png"));
			if (pages[i] == 4) {
				// the reports page shows its guide over the screen the first time: two taps close it
				Screens.tap(main.findViewById(R.id.home_report_guide_click));
				Screens.tap(main.findViewById(R.id.home_report_guide_slide));
			}
		}
		assertEquals(main.getString(R.string.cuslogin_homepage), main.main_top_title.getText().toString());
	}

	/** The retention notification's More entry opens the main screen on the More page. */
	@Test
	public void theReminderForMoreOpensTheMorePage() throws Exception {
		TestSession.login("demo", "admin");
		com.welmerex.gaea.client.base.AppManager.initEnv(RuntimeEnvironment.getApplication());
		ExmobiApp.activities.clear();
		Intent intent = TestSession.mainIntent(RuntimeEnvironment.getApplication()).putExtra("alivemore", true);
		main = Robolectric.buildActivity(LoginMainActivity.class, intent).setup().get();
		assertEquals(3, main.viewPager.getCurrentItem());
	}

	/** The profile from the head on More shows the user; a picture from the album, cropped, is uploaded. */
	@Test
	public void theProfileTakesAHeadPictureFromTheAlbum() throws Exception {
		openMainScreen();
		Screens.tap(main.findViewById(R.id.cmb_rl_more));
		Screens.tap(main.moreView.findViewById(R.id.ilm_rl_head_iv));
		CusloginPersonInfoActy profile = Screens.open(CusloginPersonInfoActy.class);
		Screens.savePng(profile, new File("target/screens/profile.png"));
		List<String> shown = Screens.texts(profile.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("张伟", "demo", "admin", "13800000001")));

		Screens.tap(profile.findViewById(R.id.cpia_iv_head));
		Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btnAlbum));
		Intent pick = Screens.waitForStart();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// the phone's gallery hands back the picture the user picked
		File photo = jpeg(new File(profile.getCacheDir(), "album.jpg"));
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, Screens.parcelled(new Intent().setData(Uri.fromFile(photo))));

		CropImageActivity crop = Screens.open(CropImageActivity.class);
		Screens.savePng(crop, new File("target/screens/profile-crop.png"));
		// a phone writes a file: URI to its file; the host's content resolver needs to be told so
		File cut = new File(profile.picPath);
		shadowOf(crop.getContentResolver()).registerOutputStream(Uri.fromFile(cut), new FileOutputStream(cut));
		Screens.tap(button(crop, crop.getString(R.string.ok)));
		Screens.giveBack(crop, profile);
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

	/** Settings with the memo and visit plan reminders saved, about with the update check, and log out. */
	@Test
	public void moreOpensSettingsRemindersAboutAndLogsOut() throws Exception {
		openMainScreen();
		Screens.tap(main.findViewById(R.id.cmb_rl_more));
		Screens.tap(main.moreView.findViewById(R.id.ilm_rl_sys));
		SettingActivity setting = Screens.open(SettingActivity.class);
		Screens.savePng(setting, new File("target/screens/settings.png"));
		Screens.tap(setting.findViewById(R.id.id_setting_xiaoxi));
		XiaoxiSettingActivity list = Screens.open(XiaoxiSettingActivity.class);
		Screens.tap(list.getWindow().getDecorView().findViewWithTag(Integer.valueOf(3))); // memo reminder
		VisitMemoTiXingSettingActy memo = Screens.open(VisitMemoTiXingSettingActy.class);
		Screens.tap(memo.findViewById(whenLoaded(R.id.avmta_iv_open)));
		assertEquals("1|08:00:00", setting("memo_settings", "is_open", "remind_time"));
		Screens.savePng(memo, new File("target/screens/settings-memo.png"));
		Screens.tap(list.getWindow().getDecorView().findViewWithTag(Integer.valueOf(2))); // visit plan message
		VisitPlanTiXingSettingActy plan = Screens.open(VisitPlanTiXingSettingActy.class);
		Screens.tap(plan.findViewById(whenLoaded(R.id.avmta_iv_open)));
		assertEquals("1|2|17:00:00", setting("visit_message_settings", "is_open", "send_date_mode", "send_time"));
		// a reminder at 20:00 the day before, saved, left and opened again
		Screens.tap(plan.findViewById(R.id.avmta_time_rlay));
		DateTimePickerView picker = (DateTimePickerView) ShadowDialog.getLatestDialog();
		turn(picker.hourWheel, 3);
		Screens.tap(picker.findViewById(R.id.btnOk));
		Screens.tap(plan.findViewById(whenLoaded(R.id.btb_ib_left)));
		assertEquals("1|2|20:00:00", setting("visit_message_settings", "is_open", "send_date_mode", "send_time"));
		Screens.tap(list.getWindow().getDecorView().findViewWithTag(Integer.valueOf(2)));
		plan = Screens.open(VisitPlanTiXingSettingActy.class);
		assertTrue(Screens.texts(plan.findViewById(whenLoaded(R.id.avmta_ll_time))).containsAll(
				java.util.Arrays.asList(plan.getString(R.string.visit_plantx_before), "20:00")));
		Screens.savePng(plan, new File("target/screens/settings-visit-plan.png"));
		// 提醒日期 lists its choices, the chosen one ticked; 当天 picked shows and is stored
		Screens.tap(plan.findViewById(R.id.visittx_time_daterlay));
		VisitPlanTixingActivity date = Screens.open(VisitPlanTixingActivity.class);
		assertTrue(date.beforeIcon.isShown() && !date.todayIcon.isShown());
		Screens.tap(date.findViewById(R.id.vptixing_flay1));
		Screens.savePng(date, new File("target/screens/settings-visit-plan-date.png"));
		assertTrue(date.todayIcon.isShown() && !date.beforeIcon.isShown());
		Screens.tap(date.findViewById(R.id.btb_ib_left));
		Screens.giveBack(date, plan);
		assertEquals(plan.getString(R.string.visit_plantx_today), ((TextView) plan.findViewById(R.id.visittx_date)).getText().toString());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "1|1|20:00:00".equals(setting("visit_message_settings", "is_open", "send_date_mode", "send_time"));
			}
		}));

		GlobalSettings.getInstance().serverName = "99.0.0";
		Screens.tap(setting.findViewById(R.id.id_setting_aboutus));
		AboutMeActivity aboutMe = Screens.open(AboutMeActivity.class);
		Screens.savePng(aboutMe, new File("target/screens/about.png"));
		Screens.tap(aboutMe.findViewById(R.id.aboutme_fr_versioncheck));
		assertTrue(Screens.dialogTexts().contains(
				String.format(aboutMe.getString(R.string.res_msg_upgrade_version), "99.0.0")));

		Screens.tap(main.moreView.findViewById(R.id.ilm_btn_exit));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		Intent login = Screens.waitForStartOf(LoginHomeActivity.class);
		assertTrue(login.getBooleanExtra("isLoginout", false));
		assertTrue(main.isFinishing());
	}

	/**
	 * A running light-wall campaign; the main screen downloads its picture from the
	 * server and pops it up with 参与/不参与.
	 */
	@Test
	public void aRunningCampaignPopsUpWithItsPicture() throws Exception {
		jpeg(new File(server.files(), "1001/lightwall/campaign.jpg"));
		server.store().save("light_walls", new JSONObject().put("title", "春季陈列大赛")
				.put("image_url", server.baseUrl() + FileRoutes.IMAGES_PATH + "1001/lightwall/campaign.jpg")
				.put("start_time", "2026-01-01 00:00:00").put("end_time", "2099-12-31 23:59:59")
				.put("publish_time", "2026-03-01 09:00:00"));
		openMainScreen();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.lightWallPop != null && main.lightWallPop.isShowing();
			}
		}));
		// the popup shows the downloaded picture, scaled to 256 dp wide, half a second later: the
		// picture loader hands it over in batches a fifth of a second apart, so the clock runs
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
				return main.lightWallIV.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
						&& ((android.graphics.drawable.BitmapDrawable) main.lightWallIV.getDrawable()).getBitmap()
								.getWidth() == com.welmerex.gaea.client.util.StringUtils.dpToPx(main, 256);
			}
		}));
		View popup = main.lightWallPop.getContentView();
		Screens.savePng(popup.getRootView(), new File("target/screens/light-wall.png"));
		assertEquals("[参与, 不参与]", Screens.texts(popup).toString());
	}

	/** A menu with sub-menus, on the all-menus screen, opens the sub-menu screen, whose items open. */
	@Test
	public void aMenuWithSubMenusOpensItsItems() throws Exception {
		openMainScreen();
		Screens.openMenu(main, "照片");
		LoginSubMenuActivity subMenu = Screens.open(LoginSubMenuActivity.class);
		Screens.savePng(subMenu, new File("target/screens/sub-menu.png"));
		GridView grid = (GridView) subMenu.findViewById(R.id.sub_gridview);
		assertEquals("[照片, 拍照上传, 照片查看]", Screens.texts(subMenu.getWindow().getDecorView()).toString());
		Screens.tapRow(grid, 0);
		assertEquals("拍照上传", Screens.waitForStartOf(TakePhotosActivity.class).getStringExtra("title"));
	}

	/** The rules the menus rest on: the version condition of a script, and a menu that needs a newer app. */
	@Test
	public void versionedScriptsAndMenusForNewerAppsAreRuledByTheAppVersion() throws Exception {
		assertEquals("{Util.startDirectory()}",
				ScriptExecutor.unwrapScript("script:if(Util.getVersion()>='0.1'){Util.startDirectory()}else{alert(\"old\")}"));
		assertEquals("{alert(\"old\")}",
				ScriptExecutor.unwrapScript("if(Util.getVersion()>='999.0'){Util.startDirectory()}else{alert(\"old\")}"));

		// the server offers the directory only to apps of version 999.0 and up
		JSONObject directory = server.store().find("menus", "id", "g3").getJSONArray("menu").getJSONObject(1);
		assertEquals("m302", directory.getString("id"));
		directory.put("minver", "999.0");
		openMainScreen();
		Screens.openMenu(main, "通讯录");
		assertTrue(Screens.dialogTexts().contains(main.getString(R.string.cuslogin_need_update)));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A version script written with a space before its block, or with an else-if, runs the branch its conditions pick. */
	@Test
	public void aVersionScriptWithASpaceOrAnElseIfPicksTheRightBranch() throws Exception {
		assertEquals("{Util.startDirectory()}",
				ScriptExecutor.unwrapScript("if(Util.getVersion()>='0.1') {Util.startDirectory()}"));
		assertEquals("{alert(\"old\")}",
				ScriptExecutor.unwrapScript("if(Util.getVersion()>='999.0'){alert(\"new\")}else if(Util.getVersion()>='998.0'){alert(\"newer\")}else{alert(\"old\")}"));
	}

	/** An H5 page whose query has a parameter named url still opens that page. */
	@Test
	public void anH5PageWithAUrlParameterOpensThatPage() throws Exception {
		openMainScreen();
		ScriptExecutor.executeScript(main, "script:Util.startH5Page('h5:/app/bbs/v2/h5/notice_list.html?url=back')", null);
		Intent opened = Screens.waitForStartOf(WqCordovaActivity.class);
		assertTrue(opened.getStringExtra("url").startsWith(server.baseUrl() + "/app/bbs/v2/h5/notice_list.html?url=back&t="));
	}

	/** The rules of the shortcut list: a fixed shortcut is not removed, and a move keeps the others in order. */
	@Test
	public void aFixedShortcutStaysAndAMoveKeepsTheOrder() throws Exception {
		openMainScreen();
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

	/**
	 * Drags the cell onto the other as a finger does: it goes down on the cell and stays there past
	 * the long-press time, moves onto the other cell and lifts.
	 */
	private static void drag(View grid, View cell, View onto) throws Exception {
		Screens.settle();
		View root = grid.getRootView();
		float[] start = middle(cell);
		float[] end = middle(onto);
		long down = SystemClock.uptimeMillis();
		send(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
		for (int i = 1; i <= 5; i++) {
			float x = start[0] + (end[0] - start[0]) * i / 5;
			float y = start[1] + (end[1] - start[1]) * i / 5;
			send(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		send(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, end[0], end[1], 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Screens.settle();
	}

	private static void send(View root, MotionEvent event) {
		root.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Turns the wheel up by this many rows as a finger does: down on it, up row by row, held still, lifted. */
	private static void turn(View wheel, int rows) throws Exception {
		Screens.settle();
		View root = wheel.getRootView();
		float[] at = middle(wheel);
		float row = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 40,
				wheel.getResources().getDisplayMetrics());
		long down = SystemClock.uptimeMillis();
		send(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		for (int i = 1; i <= rows; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			send(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at[0], at[1] - i * row, 0));
		}
		for (int still = 0; still < 2; still++) {
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			send(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at[0], at[1] - rows * row, 0));
		}
		send(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1] - rows * row, 0));
		Screens.settle();
	}

	/** The middle of the view, in its window. */
	private static float[] middle(View view) {
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		View root = view.getRootView();
		return new float[] { shown.exactCenterX() - root.getLeft(), shown.exactCenterY() - root.getTop() };
	}

	/** The shown button of the screen with this text. */
	private static View button(Activity screen, String text) {
		java.util.ArrayDeque<View> views = new java.util.ArrayDeque<View>();
		views.add(screen.getWindow().getDecorView());
		while (!views.isEmpty()) {
			View v = views.poll();
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				return v;
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					views.add(((ViewGroup) v).getChildAt(i));
				}
			}
		}
		throw new AssertionError("no button " + text);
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
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file;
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

	/** The shortcut ids the server keeps for admin, once they are the expected ones (at most 15 s). */
	private String savedIds(final String expected) throws Exception {
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return expected.equals(storedIds());
			}
		});
		return storedIds();
	}

	private String storedIds() throws Exception {
		String saved = server.store().find("employees", "id", admin.optString("id")).optString("user_short_menu");
		JSONArray ids = new JSONArray(saved);
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < ids.length(); i++) {
			out.add(ids.getJSONObject(i).getString("id"));
		}
		return out.toString();
	}
}
