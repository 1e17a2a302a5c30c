package com.wellavan.lightapp.dailyreport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.camera.ContinueCameraActivity;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.util.SearchHistory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

/**
 * The daily report tests' way in: "admin" (or another account) of "demo" logged in
 * (TestSession) with the seed's menus (the daily menu 5743865903900146783 with VIEW, hidden from
 * the grid), the main screen open on its daily tab; the module's per-process stores (ReportCache,
 * SearchHistory) are forgotten so no test sees another's. A report's picture is taken with the
 * camera screen a user gets by default (ContinueCameraActivity) on Robolectric's camera set up
 * as a phone has it (tests that take one name {@link PhoneCamera} in their shadows and call
 * {@link #phoneCameras()}).
 */
public final class DailyLogin {

	/** The daily menu: the tab shows reports where the login menus give it VIEW. */
	static final String DAILY_MENU = "5743865903900146783";

	private DailyLogin() {
	}

	/**
	 * The phone's camera: the preview and picture sizes a phone offers (Robolectric's are a few
	 * small ones), and its picture callback gets a JPEG of the picture size set, as a sensor gives
	 * it (Robolectric's camera hands over no bytes).
	 */
	@Implements(Camera.class)
	public static class PhoneCamera extends ShadowCamera {
		/** The sizes a phone's back camera offers for its preview and its pictures. */
		static final String SIZES = "1920x1080,1280x720,960x540,640x480";

		@Implementation
		@Override
		protected Camera.Parameters getParameters() {
			Camera.Parameters parameters = super.getParameters();
			parameters.set("preview-size-values", SIZES);
			parameters.set("picture-size-values", SIZES);
			return parameters;
		}

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			Camera.Size size = getParameters().getPictureSize();
			Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
			new Canvas(frame).drawColor(Color.rgb(200, 170, 90));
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

	/** The phone's cameras: a back one and a front one (forgotten in {@link #close()}). */
	public static void phoneCameras() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
	}

	/** Logs in as "admin" and opens the main screen, then taps its daily tab. */
	public static LoginMainActivity mainScreen() throws Exception {
		return mainScreen("admin");
	}

	/** Logs in with the account and opens the main screen, then taps its daily tab. */
	public static LoginMainActivity mainScreen(String account) throws Exception {
		forgetStores();
		// a fresh process knows no menus before the login (LoginConfig keeps them)
		LoginConfig.getInstance().menuItemsById.remove(DAILY_MENU);
		LoginConfig.getInstance().hiddenMenuItems.remove(DAILY_MENU);
		TestSession.login("demo", account);
		ExmobiApp.activities.clear();
		LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		Screens.tap(main.findViewById(R.id.cmb_rl_daily));
		return main;
	}

	/** Opens the form of the report kind (its row in the list) from the "+" of the daily tab. */
	public static NewDailyReportActivity newReport(LoginMainActivity main, int kind) throws Exception {
		Screens.tap(main.findViewById(R.id.main_top_daily_add));
		final AddReportsTypeListActivity types = Screens.open(AddReportsTypeListActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return types.items.size() == 3;
			}
		}));
		Screens.savePng(types, new File("target/screens/daily-types.png"));
		Screens.tapRow((ListView) types.findViewById(R.id.daal_lv_day_report), kind);
		return Screens.open(NewDailyReportActivity.class);
	}

	/**
	 * Takes a picture for the report: its camera button, 拍照 on the sheet, the camera screen's
	 * shutter (its preview surface comes up as a phone's window brings it up), then 使用照片.
	 */
	public static void takePicture(final NewDailyReportActivity report) throws Exception {
		Screens.tap(report.findViewById(R.id.cameraImageView));
		View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(withText(sheet, report.getString(R.string.get_from_take_photo)));
		shootAndUse();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return report.imagePreview.getPhotoCount() == 1;
			}
		}));
	}

	/** The camera screen the app opened: its preview surface comes up as a phone's window brings it up, the shutter, then 使用照片. */
	public static void shootAndUse() throws Exception {
		final ContinueCameraActivity camera = Screens.open(ContinueCameraActivity.class);
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.cameraSurfaceView);
		ShadowSurfaceView.FakeSurfaceHolder surface = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
		surface.emitSurfaceChanged(PixelFormat.RGBX_8888, preview.getWidth(), preview.getHeight());
		Screens.settle();
		Screens.savePng(camera, new File("target/screens/daily-camera.png"));
		Screens.tap(camera.findViewById(R.id.takePhoto));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return camera.findViewById(R.id.usePhoto).isShown();
			}
		}));
		Screens.savePng(camera, new File("target/screens/daily-camera-taken.png"));
		Screens.tap(camera.findViewById(R.id.usePhoto));
	}

	/**
	 * Ends the session (call in @After) and forgets the saved channels: PathConstants keeps the
	 * folder of the first test that loaded it, so the next test would read them.
	 */
	public static void close() throws Exception {
		ShadowCamera.clearCameraInfo();
		TestSession.stop();
		forgetStores();
		for (String channels : new String[] {"blogchannel_attent", "blogchannel_notattent"}) {
			new File(PathConstants.dailyDir + channels).delete();
		}
	}

	/** The shown text view under the view with this text. */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void forgetStores() throws Exception {
		for (Class<?> store : new Class<?>[] {ReportCache.class, SearchHistory.class}) {
			TestSession.clear(store, "instance", null);
		}
	}
}
