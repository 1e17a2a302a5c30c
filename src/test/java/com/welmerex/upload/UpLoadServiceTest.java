package com.welmerex.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmerex.upload.manager.UploadTaskManager;
import com.welmerex.upload.task.UploadConfig;
import com.welmerex.upload.task.UploadTaskInfo;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.http.HttpUtils;

import backend.BackendServer;
import backend.routes.FileRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Job 2 (issue 24): a queued photo is uploaded resumably (the server's offset first, then the
 * rest); when the connection was lost the queue waits, and the network's return restarts it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpLoadServiceTest {

	private BackendServer server;
	private Application app;
	private File photo;
	private byte[] bytes;
	private final List<ServiceController<UpLoadService>> services = new ArrayList<ServiceController<UpLoadService>>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestSession.start();
		TestSession.login("demo", "admin");
		TestSession.clear(UploadTaskManager.class, "instance", null);
		// the queue is one per process: photos other tests queued are not this test's
		for (int left = UploadTaskManager.getInstance(app).taskCount(); left > 0; left--) {
			UploadTaskManager.getInstance(app).removeTask(UploadTaskManager.getInstance(app).nextTask());
		}
		bytes = new byte[200 * 1024];
		new Random(7).nextBytes(bytes);
		photo = new File(app.getFilesDir(), "camera/1001/p_01.jpg");
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		out.write(bytes);
		out.close();
	}

	@After
	public void tearDown() {
		for (ServiceController<UpLoadService> service : services) {
			service.destroy();
		}
		TestSession.stop();
	}

	/** Queues the photo the way the photo views do (ImagePreview.uploadPhotos). */
	private void queuePhoto() throws Exception {
		UploadConfig config = UploadConfig.load(app);
		config.uploadDir = server.baseUrl() + FileRoutes.UPLOAD_PATH;
		config.save(app);
		UploadTaskInfo info = new UploadTaskInfo();
		info.fileName = photo.getName();
		info.filePath = photo.getAbsolutePath();
		info.fileSize = photo.length();
		info.taskAddTime = "2026-12-13 10:00:00 000";
		info.params = new JSONObject().put("uploadDir", "visit").put("tenantId", "1001").put("userId", "3001").toString();
		assertTrue(UploadTaskManager.getInstance(app).addTask(info));
	}

	private void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
	}

	private UpLoadService run(Intent intent) throws Exception {
		ServiceController<UpLoadService> controller = Robolectric.buildService(UpLoadService.class, intent).create();
		services.add(controller);
		UpLoadService service = controller.get();
		long until = System.currentTimeMillis() + 15000;
		while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < until) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		return service;
	}

	private File onServer() {
		return new File(server.files(), "1001/visit/" + photo.getName());
	}

	@Test
	public void aLostConnectionResumesFromTheServersOffsetWhenTheNetworkReturns() throws Exception {
		queuePhoto();
		// half of the photo reached the server before the connection was lost
		File half = new File(app.getCacheDir(), photo.getName());
		Files.write(half.toPath(), java.util.Arrays.copyOf(bytes, bytes.length / 2));
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("fileName", photo.getName());
		form.put("fileSize", String.valueOf(bytes.length));
		form.put("hashCode", UpLoadService.buildHashCode(photo.getName(), bytes.length));
		form.put("uploadDir", "visit");
		form.put("tenantId", "1001");
		assertEquals("1:0", HttpUtils.post(server.baseUrl() + FileRoutes.UPLOAD_PATH, null, form));
		assertEquals("1:" + bytes.length / 2, HttpUtils.postFile(server.baseUrl() + FileRoutes.UPLOAD_PATH,
				null, form, "uploadfile", half.getAbsolutePath(), 0));

		// no network: the service stops at once and the photo stays queued
		setNetwork(false);
		run(new Intent("android.intent.action.RUN"));
		assertNotNull(UploadTaskManager.getInstance(app).nextTask());
		assertEquals(bytes.length / 2, onServer().length());

		// the network returns: the receiver restarts the upload service
		setNetwork(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		Intent restarted = null;
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (UpLoadService.class.getName().equals(i.getComponent().getClassName())) {
				restarted = i;
			}
		}
		assertNotNull("NetCheckReceiver restarts UpLoadService", restarted);
		run(restarted);

		assertArrayEquals(bytes, Files.readAllBytes(onServer().toPath()));
		assertNull(UploadTaskManager.getInstance(app).nextTask());
		assertFalse("the uploaded photo is removed", photo.exists());
	}

	@Test
	public void aServerRefusalLeavesThePhotoQueued() throws Exception {
		queuePhoto();
		UploadConfig config = UploadConfig.load(app);
		config.uploadDir = server.baseUrl() + "/nowhere/";
		config.save(app);
		setNetwork(true);
		run(new Intent("android.intent.action.RUN"));
		assertNotNull(UploadTaskManager.getInstance(app).nextTask());
		assertTrue(photo.exists());
	}
}
