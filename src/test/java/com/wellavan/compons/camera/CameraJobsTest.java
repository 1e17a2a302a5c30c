package com.wellavan.compons.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.DailyLogin;
import com.wellavan.lightapp.photo.TakePhotosActivity;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The camera's continuous shots and the album, behind the photo field of the menu
 * 工作拍照 of "admin" of "demo", whose "volpicup" parameters ask at most two photos: the camera a
 * user gets by default (ContinueCameraActivity) on Robolectric's camera set up as a phone has it
 * (DailyLogin.PhoneCamera), and the album, which lists the phone's pictures (PhoneMedia).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DailyLogin.PhoneCamera.class)
public class CameraJobsTest {

	private Application app;
	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		server.store().find("app_params", "key", "volpicup").getJSONObject("value").put("max_photo", "2");
		TestSession.login("demo", "admin");
		// the login parameters this session stored, not those an earlier test read
		LoginConfig.getInstance().loadParams();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DailyLogin.phoneCameras();
		main = TestSession.openMain();
	}

	@After
	public void stop() {
		ShadowCamera.clearCameraInfo();
		TestSession.stop();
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

	/** Taps the photo field's add cell and the sheet's entry of this label; returns the take screen. */
	private TakePhotosActivity openPhotoSource(String entry) throws Exception {
		Screens.openMenu(main, "工作拍照");
		TakePhotosActivity take = Screens.open(TakePhotosActivity.class);
		GridView cells = (GridView) take.findViewById(R.id.photo_takephotos_ip).findViewById(R.id.gridView1);
		Screens.tap(cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.iv));
		Screens.tap(textView(shadowOf(app).getLatestPopupWindow().getContentView(), entry));
		return take;
	}

	/** Two shots of at most two; a third is refused; 使用照片 hands both to the field. */
	@Test
	public void continuousShotsAreHandedToThePhotoField() throws Exception {
		TakePhotosActivity take = openPhotoSource(app.getString(R.string.get_from_take_photo));
		final ContinueCameraActivity camera = Screens.open(ContinueCameraActivity.class);
		// the preview surface comes up as a phone's window brings it up
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.cameraSurfaceView);
		ShadowSurfaceView.FakeSurfaceHolder surface = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
		surface.emitSurfaceChanged(PixelFormat.RGBX_8888, preview.getWidth(), preview.getHeight());
		Screens.settle();
		final File dir = new File(PathConstants.cameraDir + "/" + camera.getIntent().getStringExtra("viewId") + "/files/");
		for (int shot = 1; shot <= 2; shot++) {
			final int taken = shot;
			Screens.tap(camera.findViewById(R.id.takePhoto));
			assertTrue("shot " + shot, Screens.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return jpegs(dir).length == taken && camera.findViewById(R.id.takePhoto).isEnabled();
				}
			}));
		}
		assertEquals("2/2", ((TextView) camera.findViewById(R.id.pic_size)).getText().toString());
		ShadowToast.reset();
		Screens.tap(camera.findViewById(R.id.takePhoto));
		assertEquals(String.format(camera.getString(R.string.camera_size), 2), Screens.waitForToast());

		Screens.tap(camera.findViewById(R.id.usePhoto));
		assertTrue(camera.isFinishing());
		Screens.settle();
		assertEquals(2, ((ImagePreview_Vertical) take.findViewById(R.id.photo_takephotos_ip)).getPhotoCount());
	}

	/** A picture picked in the album is copied into the field's folder (at most the field's width) and shown in the field. */
	@Test
	public void albumCopiesThePickedPicture() throws Exception {
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/shelf.jpg");
		PhoneMedia.install(picked);
		final TakePhotosActivity take = openPhotoSource(app.getString(R.string.get_from_album));
		CameraAlbumActivity album = Screens.open(CameraAlbumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gridView);
		Screens.tap(grid.getChildAt(0).findViewById(R.id.photoCheckBox));
		assertEquals("1", album.countText.getText().toString());
		Screens.tap(album.findViewById(R.id.confirm_ll));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImagePreview_Vertical) take.findViewById(R.id.photo_takephotos_ip)).getPhotoCount() == 1;
			}
		}));
		File[] copies = jpegs(new File(PathConstants.cameraDir + "/" + album.getIntent().getStringExtra("viewId") + "/files/"));
		assertEquals(Arrays.toString(copies), 1, copies.length);
		assertTrue(copies[0].getName().endsWith("_ALBUM.jpg"));
		// the field's picture width (volpicup max_width) is more than the picture's: it keeps its size
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(copies[0].getPath(), size);
		assertEquals(64, size.outWidth);
		assertEquals(48, size.outHeight);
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
}
