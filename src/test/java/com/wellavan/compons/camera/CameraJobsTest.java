package com.wellavan.compons.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.camera.model.AlbumItem;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Issue 25, job 1 (the camera: continuous shots with a watermark, the album), the way a photo
 * field starts them (ImagePreview_Vertical, WqGetPhoto): the screen hands its folder back through
 * EventCenter under the caller's "returnTo". The camera is the cameraview stand-in, whose shots
 * are small grey JPEGs.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

	private Application app;
	private final ArrayList<ResultEvent> results = new ArrayList<ResultEvent>();
	private final Observer observer = new Observer() {
		@Override
		public void update(Observable o, Object arg) {
			if (arg instanceof ResultEvent) {
				results.add((ResultEvent) arg);
			}
		}
	};

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "admin");
		app = RuntimeEnvironment.getApplication();
		// the main screen is the root of the app's screens, as after a login
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
		shadowOf(app).clearNextStartedActivities();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EventCenter.getInstance().addObserver(observer);
	}

	@After
	public void stop() {
		EventCenter.getInstance().deleteObserver(observer);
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

	/** Two shots of at most two, with the watermark; a third is refused; "use" hands the folder back. */
	@Test
	public void continuousShotsWithWatermarkAreHandedBack() throws Exception {
		Intent open = new Intent(app, ContinueCameraNewActivity.class).putExtra("viewId", "job1cam")
				.putExtra("nums", 2).putExtra("isWaterMark", true).putExtra("photoType", "门头照")
				.putExtra("returnTo", "job1");
		final ContinueCameraNewActivity camera = Robolectric.buildActivity(ContinueCameraNewActivity.class, open).setup().get();
		final File dir = new File(PathConstants.cameraDir + "/job1cam/files/");

		for (int shot = 1; shot <= 2; shot++) {
			final int taken = shot;
			camera.findViewById(R.id.takePhoto).performClick();
			assertTrue("shot " + shot, Screens.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return jpegs(dir).length == taken && camera.findViewById(R.id.takePhoto).isEnabled();
				}
			}));
		}
		assertEquals("2/2", ((TextView) camera.findViewById(R.id.pic_size)).getText().toString());
		for (File photo : jpegs(dir)) {
			assertTrue(photo.getName().contains("_CAMERA_2"));
			assertTrue(photo.length() > 0);
		}

		ShadowToast.reset();
		camera.findViewById(R.id.takePhoto).performClick();
		assertEquals(String.format(camera.getString(R.string.camera_size), 2), Screens.waitForToast());

		camera.findViewById(R.id.usePhoto).performClick();
		assertEquals(1, results.size());
		assertEquals("job1", results.get(0).returnTo);
		assertEquals(dir.getCanonicalPath(), new File(((Intent) results.get(0).data).getStringExtra("dir")).getCanonicalPath());
		assertTrue(camera.isFinishing());
	}

	/** A picked picture is copied into the field's folder and handed back with where it went. */
	@Test
	public void albumCopiesThePickedPicture() throws Exception {
		File picked = new File(app.getFilesDir(), "DCIM/shelf.jpg");
		picked.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picked);

		ArrayList<String> selected = new ArrayList<String>(Arrays.asList(picked.getPath()));
		Intent open = new Intent(app, CameraAlbumActivity.class).putExtra("viewId", "job1alb").putExtra("pwidth", 0)
				.putExtra("nums", 3).putExtra("returnTo", "job1album").putExtra("selectedList", selected);
		CameraAlbumActivity album = Robolectric.buildActivity(CameraAlbumActivity.class, open).setup().get();
		assertTrue(album.confirmLayout.isEnabled());
		assertEquals("1", album.countText.getText().toString());

		album.confirmLayout.performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !results.isEmpty();
			}
		}));
		Intent back = (Intent) results.get(0).data;
		assertEquals("job1album", results.get(0).returnTo);
		File dir = new File(PathConstants.cameraDir + "/job1alb/files/");
		assertEquals(dir.getCanonicalPath(), new File(back.getStringExtra("dir")).getCanonicalPath());
		@SuppressWarnings("unchecked")
		ArrayList<AlbumItem> items = (ArrayList<AlbumItem>) back.getSerializableExtra("selectedList");
		assertEquals(picked.getPath(), items.get(0).id);
		File copy = new File(items.get(0).path);
		assertTrue(copy.getName().endsWith("_ALBUM.jpg"));
		assertEquals(dir.getCanonicalPath(), copy.getParentFile().getCanonicalPath());
		assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath())));
	}
}
