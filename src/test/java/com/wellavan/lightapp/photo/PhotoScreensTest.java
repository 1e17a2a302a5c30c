package com.wellavan.lightapp.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.welmerex.upload.UpLoadService;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Issue 19, job 5 (work photos: take and view), from the menu functions takePhotos and
 * viewPhotos behind the login of "admin" of "demo" (two seeded photo sets; the "volpicup"
 * parameters ask for no customer and no type).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

	private BackendServer server;
	private Application app;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the login parameters this session stored, not those an earlier test read
		LoginConfig.getInstance().loadParams();
		app = RuntimeEnvironment.getApplication();
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
		shadowOf(app).clearNextStartedActivities();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	@Test
	public void photosAreTakenSubmittedAndListed() throws Exception {
		ScriptExecutor.executeScript(app, "Util.takePhotos()", null);
		Intent open = Screens.waitForStart();
		assertEquals(TakePhotosActivity.class.getName(), open.getComponent().getClassName());
		final TakePhotosActivity take = Robolectric.buildActivity(TakePhotosActivity.class, open).setup().get();

		// the camera hands its folder back to the photo field, which then enables submit
		File dir = new File(app.getFilesDir(), "camera/volp1/files");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "20261214_12345678_CAMERA_21001000000.jpg"));
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 });
		out.close();
		take.previewView.setPhotos(dir.getPath());
		assertTrue(take.submitView.isEnabled());

		take.remarkEdit.setText("新品陈列到位");
		take.submitView.performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return take.tipDialog.isShowing();
			}
		}));
		JSONObject stored = server.store().find("volp_photos", "description", "新品陈列到位");
		assertEquals("20261214_12345678_CAMERA_21001000000.jpg", stored.getJSONArray("pics").getString(0));
		assertEquals("3001", stored.optString("emp"));
		// the photo files go to the upload service (among the services the app has started)
		boolean uploading = false;
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			uploading |= UpLoadService.class.getName().equals(started.getComponent().getClassName());
		}
		assertTrue(uploading);

		shadowOf(app).clearNextStartedActivities();
		ScriptExecutor.executeScript(app, "Util.viewPhotos()", null);
		Intent list = Screens.waitForStart();
		assertEquals(ViewPhotosActivity.class.getName(), list.getComponent().getClassName());
		final ViewPhotosActivity view = Robolectric.buildActivity(ViewPhotosActivity.class, list).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.photos.size() == 3;
			}
		}));
		assertEquals("新品陈列到位", view.photos.get(0).description);
		assertEquals("张伟", view.photos.get(0).empName);
		assertEquals("门头整洁，堆头已布置", view.photos.get(2).description);
	}

	/**
	 * Submit waits for a photo, and where the "volpicup" parameters ask for a customer, for the
	 * customer too.
	 */
	@Test
	public void submitWaitsForAPhotoAndARequiredCustomer() throws Exception {
		server.store().find("app_params", "key", "volpicup").getJSONObject("value").put("is_customer_needed", "1");
		TestSession.login("demo", "admin");
		LoginConfig.getInstance().loadParams();
		ScriptExecutor.executeScript(app, "Util.takePhotos()", null);
		TakePhotosActivity take = Robolectric.buildActivity(TakePhotosActivity.class, Screens.waitForStart()).setup().get();
		assertFalse(take.submitView.isEnabled());

		File dir = new File(app.getFilesDir(), "camera/volp2/files");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "20261214_12345679_CAMERA_21001000000.jpg"));
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 });
		out.close();
		take.previewView.setPhotos(dir.getPath());
		assertFalse(take.submitView.isEnabled());

		CustomerInfo customer = new CustomerInfo();
		customer.id = "4001";
		customer.name = "华联超市(朝阳店)";
		take.onCustomerSelected(customer);
		assertTrue(take.submitView.isEnabled());
	}
}
