package com.wellavan.base.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

/**
 * Test helper for driving screens whose requests run on their own threads: run the main looper
 * until something shows, read the texts a view tree shows, and save a screen as a PNG.
 */
public final class Screens {

	private Screens() {
	}

	/** Runs the main looper until the condition holds (at most 15 s); returns whether it did. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Runs the main looper for half a second, for requests that should not have been sent. */
	public static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Waits until the app starts an activity and returns its intent (null if none came). */
	public static Intent waitForStart() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(app).getNextStartedActivity();
	}

	/** The next screen of this class the app opened (the ones opened before it are skipped). */
	public static Intent waitForStartOf(final Class<?> screen) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next;
				while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
					if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
						found[0] = next;
					}
				}
				return found[0] != null;
			}
		});
		if (found[0] == null) {
			throw new AssertionError(screen.getSimpleName() + " was not opened");
		}
		return found[0];
	}

	/**
	 * In the customer picker the app opened, taps the row of the customer with this id once the
	 * phone is located and the list shows it (the picker locates first: a second fix, a scan span
	 * later); returns the picker.
	 */
	public static OfflineCmSelectActivity pickCustomer(final String id) throws Exception {
		OfflineCmSelectActivity picker = Robolectric.buildActivity(OfflineCmSelectActivity.class,
				waitForStartOf(OfflineCmSelectActivity.class)).setup().get();
		final ListView customers = (ListView) picker.findViewById(R.id.cm_id_main_listView);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		if (!waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shownCustomers(customers).contains(id);
			}
		})) {
			throw new AssertionError("shown " + shownCustomers(customers) + ", " + toastText() + ", " + dialogTexts());
		}
		int row = customers.getHeaderViewsCount() + shownCustomers(customers).indexOf(id);
		customers.performItemClick(customers.getAdapter().getView(row, null, customers), row, row);
		settle();
		return picker;
	}

	/** The ids of the customers the picker's list shows, in order. */
	private static List<String> shownCustomers(ListView customers) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; customers.getAdapter() != null && i < customers.getAdapter().getCount(); i++) {
			if (customers.getAdapter().getItem(i) instanceof CustomerInfo) {
				ids.add(((CustomerInfo) customers.getAdapter().getItem(i)).id);
			}
		}
		return ids;
	}

	/** Waits until a toast shows and returns its text (null if none came). */
	public static String waitForToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return toastText();
	}

	/** The text of the toast shown last, a plain one or one with the app's own view (null if none). */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		List<String> texts = toast.getView() == null ? new ArrayList<String>() : texts(toast.getView());
		return texts.isEmpty() ? null : texts.get(0);
	}

	/** The texts and hints of the shown text views under the view, in tree order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText() != null && text.getText().length() > 0) {
				out.add(text.getText().toString());
			} else if (text.getHint() != null && text.getHint().length() > 0) {
				out.add("[" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The texts of the dialog shown last (empty if none is showing). */
	public static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return new ArrayList<String>();
		}
		return texts(dialog.getWindow().getDecorView());
	}

	/** Draws the activity's window into a PNG file. */
	public static void savePng(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : 720;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 1280;
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
