package com.wellavan.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.upload.UpLoadService;
import com.welmerex.upload.manager.UploadTaskManager;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shelf recognition behind the login of "admin" of "demo": the menu opens the
 * entry, its camera takes the shelf photos (the cameraview stand-in's shots) and the photos handed
 * back are sent by the upload service to the stand-in server, which keeps them under the tenant's
 * "skudetect" folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SkuDetectJobTest {

	private BackendServer server;
	private Application app;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		app = RuntimeEnvironment.getApplication();
		resetUploadQueue();
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
		shadowOf(app).clearNextStartedActivities();
		shadowOf(app).clearStartedServices();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	@After
	public void stop() throws Exception {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
		resetUploadQueue();
		TestSession.stop();
	}

	/** The upload queue is a per-process singleton: close it and start the next test without it. */
	private void resetUploadQueue() throws Exception {
		if (UploadTaskManager.getInstance() != null) {
			UploadTaskManager.getInstance().close();
		}
		TestSession.clear(UploadTaskManager.class, "instance", null);
	}

	private static File[] jpegs(File dir) {
		File[] files = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File d, String name) {
				return name.endsWith(".jpg");
			}
		});
		return files == null ? new File[0] : files;
	}

	/** The upload service start the app asked for (null if none). */
	private Intent startedUpload() {
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (i.getComponent() != null && UpLoadService.class.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	/** The menu's entry and the camera it opens for the shelf photos. */
	private SkuDetectActivity entry;
	private Intent cameraIntent;

	private SkuDetectTakePicActivity openCamera() throws Exception {
		ScriptExecutor.executeScript(app, "Util.startSKUDetect()", null);
		Intent start = Screens.waitForStart();
		assertEquals(SkuDetectActivity.class.getName(), start.getComponent().getClassName());
		entry = open(Robolectric.buildActivity(SkuDetectActivity.class, start));
		entry.findViewById(R.id.sku_detect_btn_take).performClick();
		cameraIntent = shadowOf(entry).peekNextStartedActivityForResult().intent;
		assertEquals(SkuDetectTakePicActivity.class.getName(), cameraIntent.getComponent().getClassName());
		return open(Robolectric.buildActivity(SkuDetectTakePicActivity.class, cameraIntent));
	}

	private <T extends Activity> T open(ActivityController<T> screen) {
		opened.add(screen);
		return screen.setup().get();
	}

	private void shoot(final SkuDetectTakePicActivity camera, final File dir, final int expected) throws Exception {
		camera.findViewById(R.id.takePhoto).performClick();
		assertTrue("shot " + expected, Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return jpegs(dir).length == expected && camera.findViewById(R.id.takePhoto).isEnabled();
			}
		}));
	}

	/** Two shelf photos are taken, handed back to the entry, sent and stored by the server. */
	@Test
	public void shelfPhotosAreSentAndStored() throws Exception {
		SkuDetectTakePicActivity camera = openCamera();
		File dir = new File(PathConstants.cameraDir + "/" + SkuDetectActivity.FOLDER + "/files/");
		shoot(camera, dir, 1);
		shoot(camera, dir, 2);
		assertEquals("2/" + SkuDetectActivity.MAX_PHOTOS, ((TextView) camera.findViewById(R.id.pic_size)).getText().toString());
		Map<String, Long> taken = new HashMap<String, Long>();
		for (File photo : jpegs(dir)) {
			taken.put(photo.getName(), photo.length());
		}

		camera.findViewById(R.id.usePhoto).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		shadowOf(entry).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		assertEquals("货架照片 2 张，已提交发送",
				((TextView) entry.findViewById(R.id.sku_detect_tv_count)).getText().toString());

		Intent upload = startedUpload();
		assertNotNull(upload);
		ServiceController<UpLoadService> service = Robolectric.buildService(UpLoadService.class, upload).create();
		long until = System.currentTimeMillis() + 15000;
		while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < until) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();

		int stored = 0;
		for (JSONObject up : server.store().list("uploads")) {
			if (SkuDetectActivity.FOLDER.equals(up.optString("uploadDir"))) {
				stored++;
				assertEquals("1001", up.optString("tenantId"));
				assertEquals("3001", up.optString("user_id"));
				Long size = taken.get(up.optString("fileName"));
				assertEquals(size.longValue(), new File(server.files(), "1001/skudetect/" + up.optString("fileName")).length());
			}
		}
		assertEquals(2, stored);
		assertEquals(0, jpegs(dir).length);
	}

	/** Leaving the camera with the back key removes its shots and hands nothing back: nothing is sent. */
	@Test
	public void leftShotsAreNotSent() throws Exception {
		SkuDetectTakePicActivity camera = openCamera();
		File dir = new File(PathConstants.cameraDir + "/" + SkuDetectActivity.FOLDER + "/files/");
		shoot(camera, dir, 1);
		camera.onBackPressed();
		assertEquals(0, jpegs(dir).length);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
		shadowOf(entry).receiveResult(cameraIntent, Activity.RESULT_CANCELED, null);
		assertEquals("还没有货架照片", ((TextView) entry.findViewById(R.id.sku_detect_tv_count)).getText().toString());
		assertNull(startedUpload());
	}

	/** A shot that came in is not taken again by the camera's retry (5 s after the press). */
	@Test
	public void aShotThatCameIsNotTakenAgain() throws Exception {
		SkuDetectTakePicActivity camera = openCamera();
		File dir = new File(PathConstants.cameraDir + "/" + SkuDetectActivity.FOLDER + "/files/");
		shoot(camera, dir, 1);
		long until = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < until) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		assertEquals(1, jpegs(dir).length);
		camera.onBackPressed();
	}
}
