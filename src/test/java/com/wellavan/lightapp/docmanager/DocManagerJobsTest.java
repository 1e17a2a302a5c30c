package com.wellavan.lightapp.docmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DocManager;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.view.SearchView;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Issue 19, job 4 (documents: folders, search, download, open), from the menu function
 * startDocManager behind the login of "admin" of "demo": the seeded tree 企业文档 with the folders
 * 产品资料 (two files) and 制度规范 and the file 公司简介.pdf.
 */
@RunWith(RobolectricTestRunner.class)
public class DocManagerJobsTest {

	private BackendServer server;
	private Application app;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		app = RuntimeEnvironment.getApplication();
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	@Test
	public void foldersSearchDownloadAndOpen() throws Exception {
		ScriptExecutor.executeScript(app, "Util.startDocManager()", null);
		Intent open = Screens.waitForStart();
		assertEquals(DocManagerMainActivity.class.getName(), open.getComponent().getClassName());
		final DocManagerMainActivity main = Robolectric.buildActivity(DocManagerMainActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.fileList != null && main.fileList.size() == 3;
			}
		}));
		assertEquals("产品资料", main.fileList.get(0).getName());
		assertEquals("制度规范", main.fileList.get(1).getName());
		assertEquals("公司简介.pdf", main.fileList.get(2).getName());

		// a folder opens on its files
		ListView list = (ListView) main.findViewById(R.id.doc_manager_main_list);
		list.performItemClick(null, 0, 0);
		Intent folderIntent = Screens.waitForStart();
		assertEquals(DocManagerSubFolderActivity.class.getName(), folderIntent.getComponent().getClassName());
		DocManagerSubFolderActivity folder = Robolectric.buildActivity(DocManagerSubFolderActivity.class, folderIntent).setup().get();
		assertEquals(2, folder.files.size());

		// search finds a file by part of its name; text that matches nothing shows no list
		DocManagerSearchActivity search = Robolectric.buildActivity(DocManagerSearchActivity.class).setup().get();
		SearchView searchBar = (SearchView) search.findViewById(R.id.doc_manager_searchView);
		searchBar.searchInput.setText("价格");
		assertEquals(1, search.results.size());
		assertEquals("2026年价格表.xls", search.results.get(0).getName());
		assertEquals("企业文档->产品资料", search.results.get(0).getFilePath());
		searchBar.searchInput.setText("没有这份文档");
		assertTrue(search.results == null || search.results.isEmpty());

		// the file's detail downloads it from the server
		((ListView) folder.findViewById(R.id.doc_manager_subfolder_list)).performItemClick(null, 1, 1);
		Intent detailIntent = Screens.waitForStart();
		assertEquals(DocManagerFileDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		assertEquals("矿泉水产品介绍.txt", detailIntent.getStringExtra("filename"));
		final DocManagerFileDetailActivity detail = Robolectric.buildActivity(DocManagerFileDetailActivity.class, detailIntent).setup().get();
		detail.findViewById(R.id.doc_manager_file_detail_download).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DocManager.getInstance(detail).getDownloadById("98101") != null && !detail.downloading;
			}
		}));
		File saved = new File(GlobalSettings.getInstance().getAppRootDir() + "data/dmdownload/"
				+ LoginConfig.getInstance().getPersonUserId(app) + "/98101_FILEID_矿泉水产品介绍.txt");
		assertEquals("矿泉水 550ml：每箱24瓶，建议零售价2元。", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		assertNull(detail.confirmDialog);

		// once downloaded, the same button opens it
		shadowOf(app).clearNextStartedActivities();
		detail.findViewById(R.id.doc_manager_file_detail_download).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(saved.getAbsolutePath(), view.getData().getPath());
	}
}
