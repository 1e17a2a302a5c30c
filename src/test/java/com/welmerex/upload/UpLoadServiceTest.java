package com.welmerex.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.welmerex.upload.manager.UploadTaskManager;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.dailyreport.DailyLogin;
import com.wellavan.lightapp.dailyreport.NewDailyReportActivity;
import com.wellavan.lightapp.view.ImagePreview;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The picture of a daily report sent from its screen is queued and uploaded
 * by the upload service resumably (the server's offset first, then the rest); when the
 * connection was lost the queue waits, and the network's return restarts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DailyLogin.PhoneCamera.class)
public class UpLoadServiceTest {

	private BackendServer server;
	private Application app;
	private final List<ServiceController<UpLoadService>> services = new ArrayList<ServiceController<UpLoadService>>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DailyLogin.phoneCameras();
		server = TestSession.start();
		TestSession.clear(UploadTaskManager.class, "instance", null);
		// the queue is one per process: photos other tests queued are not this test's
		for (int left = UploadTaskManager.getInstance(app).taskCount(); left > 0; left--) {
			UploadTaskManager.getInstance(app).removeTask(UploadTaskManager.getInstance(app).nextTask());
		}
		setNetwork(true);
	}

	@After
	public void tearDown() throws Exception {
		for (ServiceController<UpLoadService> service : services) {
			service.destroy();
		}
		DailyLogin.close();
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

	/** The last start of the upload service the app asked for (null if none). */
	private Intent startedUpload() {
		Intent started = null;
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (UpLoadService.class.getName().equals(i.getComponent().getClassName())) {
				started = i;
			}
		}
		return started;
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

	@Test
	public void aReportsPictureWaitsForTheNetworkAndResumesFromTheServersOffset() throws Exception {
		LoginMainActivity main = DailyLogin.mainScreen();
		final NewDailyReportActivity report = DailyLogin.newReport(main, 0);
		Screens.type(report.findViewById(R.id.commentEditText), "门店陈列照片");
		DailyLogin.takePicture(report);
		File photo = new File(((ImagePreview) report.findViewById(R.id.imagePreview)).getPhotoDir()).listFiles(File::isFile)[0];
		byte[] bytes = Files.readAllBytes(photo.toPath());
		Screens.tap(report.findViewById(R.id.newtopbar_tv_right));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return report.isFinishing();
			}
		}));
		// the report's reply names the upload address and folder; the picture is queued
		Intent start = startedUpload();
		assertNotNull("the report screen starts UpLoadService", start);
		assertNotNull(UploadTaskManager.getInstance(app).nextTask());

		// the connection was lost when half of the photo had reached the server
		setNetwork(false);
		File onServer = new File(server.files(), "1001/blog/" + photo.getName());
		onServer.getParentFile().mkdirs();
		Files.write(onServer.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
		server.store().save("uploads", new JSONObject().put("hashCode", UpLoadService.buildHashCode(photo.getName(), bytes.length))
				.put("fileName", photo.getName()).put("fileSize", String.valueOf(bytes.length))
				.put("tenantId", "1001").put("uploadDir", "blog"));

		// no network: the service stops at once and the photo stays queued
		run(start);
		assertNotNull(UploadTaskManager.getInstance(app).nextTask());
		assertEquals(bytes.length / 2, onServer.length());

		// the network returns: the receiver restarts the upload service, which sends the rest
		setNetwork(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		Intent restarted = startedUpload();
		assertNotNull("NetCheckReceiver restarts UpLoadService", restarted);
		run(restarted);

		assertArrayEquals(bytes, Files.readAllBytes(onServer.toPath()));
		assertNull(UploadTaskManager.getInstance(app).nextTask());
		assertFalse("the uploaded photo is removed", photo.exists());
	}
}
