package com.wellavan.lightapp.docmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Documents (folders, search, download, open), from the menu 文档管理 behind the
 * login of "admin" of "demo": the seeded tree 企业文档 with the folders 产品资料 (two files) and
 * 制度规范 and the file 公司简介.pdf.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocManagerJobsTest {

	private Application app;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "admin");
		app = RuntimeEnvironment.getApplication();
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup().get();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	@Test
	public void foldersSearchDownloadAndOpen() throws Exception {
		Screens.openMenu(main, "文档管理");
		DocManagerMainActivity home = Screens.open(DocManagerMainActivity.class);
		assertTrue(Screens.waitFor(shows(home, "公司简介.pdf")));
		Screens.savePng(home, new File("target/screens/doc-main.png"));

		// search finds a file by part of its name and shows the folder it sits in
		Screens.tap(home.findViewById(R.id.doc_manager_main_search));
		DocManagerSearchActivity search = Screens.open(DocManagerSearchActivity.class);
		Screens.type(search.findViewById(R.id.doc_manager_searchView), "价格");
		ListView found = (ListView) search.findViewById(R.id.doc_manager_search_list);
		assertEquals(1, found.getAdapter().getCount());
		List<String> row = Screens.texts(found.getChildAt(0));
		assertTrue(row.toString(), row.contains("2026年价格表.xls") && row.contains("企业文档->产品资料"));
		Screens.savePng(search, new File("target/screens/doc-search.png"));

		// a folder opens on its files; a file's detail downloads it, then opens it
		ListView list = (ListView) home.findViewById(R.id.doc_manager_main_list);
		Screens.tapRow(list, 0);
		DocManagerSubFolderActivity folder = Screens.open(DocManagerSubFolderActivity.class);
		ListView files = (ListView) folder.findViewById(R.id.doc_manager_subfolder_list);
		assertEquals(2, files.getAdapter().getCount());
		Screens.savePng(folder, new File("target/screens/doc-folder.png"));
		Screens.tapRow(files, 1);
		final DocManagerFileDetailActivity detail = Screens.open(DocManagerFileDetailActivity.class);
		assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("矿泉水产品介绍.txt"));
		Screens.tap(detail.findViewById(R.id.doc_manager_file_detail_download));
		final File saved = new File(GlobalSettings.getInstance().getAppRootDir() + "data/dmdownload/"
				+ LoginConfig.getInstance().getPersonUserId(app) + "/98101_FILEID_矿泉水产品介绍.txt");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return saved.exists() && !detail.downloading;
			}
		}));
		assertEquals("矿泉水 550ml：每箱24瓶，建议零售价2元。", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		Screens.savePng(detail, new File("target/screens/doc-detail.png"));

		shadowOf(app).clearNextStartedActivities();
		Screens.tap(detail.findViewById(R.id.doc_manager_file_detail_download));
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(saved.getAbsolutePath(), view.getData().getPath());
	}

	private static Callable<Boolean> shows(final Activity screen, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String t : Screens.texts(screen.getWindow().getDecorView())) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
