package com.wellavan.base.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.EditText;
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
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

/**
 * Test helper for driving screens whose requests run on their own threads: run the main looper
 * until something shows, read the texts a view tree shows, and save a screen as a PNG.
 */
public final class Screens {

	private Screens() {
	}

	/**
	 * Taps the view as a finger does: fails unless it is shown, has a size and lies inside its
	 * window (its scrolling parents are scrolled to it first, as a user scrolls); then a touch goes
	 * down and up at the middle of its visible part, through the window's whole view tree.
	 */
	public static void tap(View view) throws Exception {
		Rect shown = reach(view);
		View root = view.getRootView();
		press(root, shown.exactCenterX() - root.getLeft(), shown.exactCenterY() - root.getTop());
	}

	/**
	 * Taps this point of the view (from its top left) as a finger does, for a view that draws what
	 * it shows (a calendar's day, a link in a text, a map's marker): fails unless the view is reached
	 * as {@link #tap} reaches it and the point lies in its visible part.
	 */
	public static void tapAt(View view, float x, float y) throws Exception {
		Rect shown = reach(view);
		View root = view.getRootView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (!shown.contains((int) (root.getLeft() + at[0] + x), (int) (root.getTop() + at[1] + y))) {
			throw new AssertionError(describe(view) + " shows no point " + x + "," + y + " (shown " + shown + ")");
		}
		press(root, at[0] + x, at[1] + y);
	}

	/** A touch down and up at this point of the window, through its whole view tree. */
	private static void press(View root, float x, float y) throws Exception {
		long down = SystemClock.uptimeMillis();
		MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent lift = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(press);
		root.dispatchTouchEvent(lift);
		press.recycle();
		lift.recycle();
		// a list performs the tap once the pressed state has shown
		ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration() + 100, TimeUnit.MILLISECONDS);
		settle();
	}

	/**
	 * Types into the field as a user does: taps it (it must take the focus), then the keyboard
	 * commits the text in place of what the field held. A field whose keyboard takes only digits
	 * can't be given other characters. A view that is not a field is typed into through the one
	 * shown field inside it.
	 */
	public static void type(View view, String text) throws Exception {
		EditText field = field(view);
		if (field == null) {
			throw new AssertionError(describe(view) + " holds no text field");
		}
		tap(field);
		if (!field.isFocused() && !field.requestFocus()) {
			throw new AssertionError(describe(field) + " takes no focus");
		}
		KeyListener keys = field.getKeyListener();
		if (keys instanceof NumberKeyListener
				&& ((NumberKeyListener) keys).filter(text, 0, text.length(), field.getText(), 0, 0) != null) {
			throw new AssertionError(describe(field) + " has a keyboard that can't type \"" + text + "\"");
		}
		InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
		if (keyboard == null) {
			throw new AssertionError(describe(field) + " takes no typing");
		}
		keyboard.setSelection(0, field.length());
		keyboard.commitText(text, 1);
		settle();
	}

	private static EditText field(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof EditText) {
			return (EditText) view;
		}
		EditText found = null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText inner = field(((ViewGroup) view).getChildAt(i));
				if (inner != null && found != null) {
					return null;
				}
				found = inner != null ? inner : found;
			}
		}
		return found;
	}

	/** Taps the row of the list or grid at this position, scrolled to as a user scrolls. */
	public static void tapRow(AbsListView list, int position) throws Exception {
		reach(list);
		list.setSelection(position);
		settle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			throw new AssertionError(describe(list) + " shows no row " + position + " of " + list.getCount());
		}
		tap(row);
	}

	/** The part of the view a finger reaches, in its window; fails when there is none. */
	private static Rect reach(View view) throws Exception {
		settle();
		if (!view.isShown()) {
			throw new AssertionError(describe(view) + " is not shown");
		}
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		settle();
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			throw new AssertionError(describe(view) + " measures " + view.getWidth() + "x" + view.getHeight());
		}
		Rect shown = new Rect();
		View root = view.getRootView();
		Rect window = new Rect();
		root.getGlobalVisibleRect(window);
		if (!view.getGlobalVisibleRect(shown) || !shown.intersect(window)) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			throw new AssertionError(describe(view) + " lies outside the window (at " + at[0] + "," + at[1] + " of "
					+ root.getWidth() + "x" + root.getHeight() + ")");
		}
		return shown;
	}

	private static String describe(View view) {
		String name = view.getClass().getSimpleName();
		try {
			if (view.getId() != View.NO_ID) {
				name += " " + view.getResources().getResourceEntryName(view.getId());
			}
		} catch (RuntimeException e) {
			// an id of no resource: the class alone names it
		}
		if (view instanceof android.widget.TextView) {
			name += " \"" + ((android.widget.TextView) view).getText() + "\"";
		}
		return name;
	}

	/** The intent as the phone hands it to the screen it starts: its extras copied through a Parcel. */
	public static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			copy.setExtrasClassLoader(Screens.class.getClassLoader());
			return copy;
		} finally {
			parcel.recycle();
		}
	}

	/** Opens the next screen of this class the app started, with its intent passed through a Parcel. */
	public static <T extends Activity> T open(Class<T> screen) throws Exception {
		T opened = Robolectric.buildActivity(screen, parcelled(waitForStartOf(screen))).setup().get();
		settle();
		return opened;
	}

	/** Hands the result the finished screen set back to the screen that started it, through a Parcel. */
	public static void giveBack(Activity finished, Activity caller) throws Exception {
		settle();
		if (!finished.isFinishing()) {
			throw new AssertionError(finished.getClass().getSimpleName() + " did not close");
		}
		Intent result = shadowOf(finished).getResultIntent();
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				result == null ? null : parcelled(result));
		settle();
	}

	/**
	 * On the main screen's home page, opens the menu of this name as a user does: its cell on the
	 * grid when it is a shortcut, else its row on the all-menus screen the grid's add cell opens.
	 */
	public static void openMenu(LoginMainActivity main, String name) throws Exception {
		tap(main.findViewById(R.id.cmb_rl_home));
		// a second menu within 2 s is ignored (LoginUtils.processOpenMenu): the user waits
		java.lang.reflect.Field last = com.wellavan.base.login.util.LoginUtils.class.getDeclaredField("lastMenuClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
		AbsListView grid = main.dragReorderGridView;
		int add = -1;
		for (int i = 0; i < grid.getCount(); i++) {
			MenuItem cell = (MenuItem) grid.getItemAtPosition(i);
			if (cell.type < 0 && name.equals(cell.name)) {
				tapRow(grid, i);
				return;
			}
			add = cell.type == 0 ? i : add;
		}
		tapRow(grid, add);
		Activity all = open(LoginShortcutActivity.class);
		ListView rows = (ListView) all.findViewById(R.id.shortcut_list);
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) instanceof MenuItem && name.equals(((MenuItem) rows.getItemAtPosition(i)).name)) {
				rows.setSelection(i);
				settle();
				tap(rows.getChildAt(i - rows.getFirstVisiblePosition()).findViewById(R.id.sgi_tv_mainbase));
				return;
			}
		}
		throw new AssertionError("no menu " + name + " among " + texts(rows));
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
	 * Opens the customer picker the app started (through a Parcel) and taps the row of the customer
	 * with this id once the phone is located and the list shows it (the picker locates first: a
	 * second fix, a scan span later); returns the picker.
	 */
	public static OfflineCmSelectActivity pickCustomer(final String id) throws Exception {
		OfflineCmSelectActivity picker = open(OfflineCmSelectActivity.class);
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
		tapRow(customers, customers.getHeaderViewsCount() + shownCustomers(customers).indexOf(id));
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
		savePng(activity.getWindow().getDecorView(), file);
	}

	/** Draws a window (its root view: an activity's, a dialog's or a popup's) into a PNG file. */
	public static void savePng(View decor, File file) throws Exception {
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
