package com.wellavan.lightapp.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.camera.ContinueCameraActivity;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Work photos, behind the login of "admin" of "demo": from the menu 工作拍照 a
 * photo taken with the default camera (ContinueCameraActivity) on Robolectric's camera set up as
 * a phone has it (a back and a front camera; the picture it takes is a JPEG of the picture size),
 * where the location stand-in has the phone, submitted with a remark; 照片查看 lists it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoScreensTest.PhoneCamera.class)
public class PhotoScreensTest {

	/** The phone's camera: its picture callback gets a JPEG of the picture size, as a sensor gives. */
	@Implements(Camera.class)
	public static class PhoneCamera extends ShadowCamera {
		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			Camera.Size size = getParameters().getPictureSize();
			Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
			new Canvas(frame).drawColor(Color.rgb(90, 140, 60));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
			if (shutter != null) {
				shutter.onShutter();
			}
			if (jpeg != null) {
				jpeg.onPictureTaken(out.toByteArray(), null);
			}
		}
	}

	private BackendServer server;
	private Application app;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// the login parameters this session stored, not those an earlier test read
		LoginConfig.getInstance().loadParams();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
		LocationClient.setMockLocation(39.9087, 116.4597, 25f, "北京市朝阳区建国路88号");
		ExmobiApp.activities.clear();
		main = org.robolectric.Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup().get();
	}

	@After
	public void stopServer() {
		LocationClient.clearMockLocation();
		ShadowCamera.clearCameraInfo();
		TestSession.stop();
	}

	@Test
	public void aPhotoIsTakenSubmittedAndListed() throws Exception {
		Screens.openMenu(main, "工作拍照");
		final TakePhotosActivity take = Screens.open(TakePhotosActivity.class);
		assertTrue(Screens.waitFor(shows(take, "北京市朝阳区建国路88号")));
		Screens.savePng(take, new File("target/screens/photo-take-empty.png"));
		assertFalse(take.submitView.isEnabled());

		ContinueCameraActivity camera = openCamera(take);
		Screens.savePng(camera, new File("target/screens/photo-camera.png"));
		Screens.tap(camera.findViewById(R.id.takePhoto));
		assertTrue(Screens.waitFor(shown(camera.findViewById(R.id.usePhoto))));
		Screens.savePng(camera, new File("target/screens/photo-camera-taken.png"));
		Screens.tap(camera.findViewById(R.id.usePhoto));
		assertTrue(camera.isFinishing());
		Screens.settle();
		assertEquals(1, take.previewView.getImageCount());
		assertTrue(take.submitView.isEnabled());

		Screens.type(take.findViewById(R.id.photo_takephotos_et), "新品陈列到位");
		Screens.savePng(take, new File("target/screens/photo-take.png"));
		Screens.tap(take.submitView);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find("volp_photos", "description", "新品陈列到位") != null;
			}
		}));
		JSONObject stored = server.store().find("volp_photos", "description", "新品陈列到位");
		assertEquals(1, stored.getJSONArray("pics").length());
		assertTrue(stored.getJSONArray("pics").getString(0), stored.getJSONArray("pics").getString(0).contains("_CAMERA_"));
		assertEquals("3001", stored.optString("emp"));
		assertEquals("39.9087,116.4597", stored.optString("location"));
		assertEquals("北京市朝阳区建国路88号", stored.optString("address"));

		Screens.openMenu(main, "照片查看");
		final ViewPhotosActivity list = Screens.open(ViewPhotosActivity.class);
		assertTrue(Screens.waitFor(shows(list, "新品陈列到位")));
		Screens.savePng(list, new File("target/screens/photo-list.png"));
	}

	/** Where the "volpicup" parameters ask for a customer, submit waits for one, picked on the customer screen. */
	@Test
	public void submitWaitsForARequiredCustomer() throws Exception {
		server.store().find("app_params", "key", "volpicup").getJSONObject("value").put("is_customer_needed", "1");
		TestSession.login("demo", "admin");
		LoginConfig.getInstance().loadParams();
		Screens.openMenu(main, "工作拍照");
		TakePhotosActivity take = Screens.open(TakePhotosActivity.class);
		ContinueCameraActivity camera = openCamera(take);
		Screens.tap(camera.findViewById(R.id.takePhoto));
		assertTrue(Screens.waitFor(shown(camera.findViewById(R.id.usePhoto))));
		Screens.tap(camera.findViewById(R.id.usePhoto));
		Screens.settle();
		assertEquals(1, take.previewView.getImageCount());
		assertFalse(take.submitView.isEnabled());

		assertTrue(TestSession.downloadOfflineData());
		Screens.tap(take.findViewById(R.id.photo_takephotos_csv));
		OfflineCmSelectActivity picker = Screens.pickCustomer("4001");
		assertTrue(picker.isFinishing());
		assertTrue(take.submitView.isEnabled());
	}

	/** Taps the photo field's add cell and 拍照 on its sheet; the camera's surface comes up as a phone's does. */
	private ContinueCameraActivity openCamera(TakePhotosActivity take) throws Exception {
		GridView cells = (GridView) take.previewView.findViewById(R.id.gridView1);
		Screens.tap(cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.iv));
		Screens.tap(textView(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.get_from_take_photo)));
		ContinueCameraActivity camera = Screens.open(ContinueCameraActivity.class);
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.cameraSurfaceView);
		ShadowSurfaceView.FakeSurfaceHolder surface = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
		surface.emitSurfaceChanged(PixelFormat.RGBX_8888, preview.getWidth(), preview.getHeight());
		Screens.settle();
		return camera;
	}

	private static TextView textView(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = textView(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Callable<Boolean> shown(final View view) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.isShown();
			}
		};
	}

	private static Callable<Boolean> shows(final Activity screen, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<String> texts = Screens.texts(screen.getWindow().getDecorView());
				for (String t : texts) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
