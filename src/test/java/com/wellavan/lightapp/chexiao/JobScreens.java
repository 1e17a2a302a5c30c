package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.view.SearchView;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Steps the van-sales and order job tests share, built on {@link Screens}: what a phone does
 * around a screen that Screens leaves out (the screen under a closed one comes back to the front
 * and gets the window's focus), and the pickers' rows found by what they show.
 */
public final class JobScreens {

	private JobScreens() {
	}

	/** Opens the next screen of this class, as Screens.open does, and gives its window the focus. */
	public static <T extends Activity> T open(Class<T> screen) throws Exception {
		T opened = Screens.open(screen);
		opened.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		Screens.settle();
		return opened;
	}

	/** The screen under a closed one comes back: it is paused and resumed and gets the focus. */
	public static void backTo(Activity screen) throws Exception {
		Instrumentation phone = InstrumentationRegistry.getInstrumentation();
		phone.callActivityOnPause(screen);
		phone.callActivityOnResume(screen);
		screen.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		Screens.settle();
	}

	/** The shown text view under the view whose text is exactly this (null if none). */
	public static TextView text(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = text(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first shown text field under the view (null if none). */
	public static EditText field(View view) {
		if (view instanceof EditText && view.isShown()) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = field(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The row of the list's item at this index (after its header rows), once the list shows it,
	 * scrolled to as a user scrolls.
	 */
	public static View row(final ListView list, int index) throws Exception {
		final int position = list.getHeaderViewsCount() + index;
		if (!Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() - list.getFooterViewsCount() > position;
			}
		})) {
			throw new AssertionError("the list shows no row " + index + ": " + Screens.texts(list));
		}
		list.setSelection(position);
		Screens.settle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** In the option list the select field opened, taps the option with this text. */
	public static void choose(String option) throws Exception {
		SimpleSelectMultActivity options = Screens.open(SimpleSelectMultActivity.class);
		Screens.tap(text(options.getWindow().getDecorView(), option));
	}

	/** In the customer picker the app opened, taps the row of the customer with this id. */
	public static void pickCustomer(String id) throws Exception {
		if (!Screens.pickCustomer(id).isFinishing()) {
			throw new AssertionError("the customer picker did not close");
		}
	}

	/** Waits until the view shows a text that contains this one. */
	public static boolean shows(final View view, final String text) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String t : Screens.texts(view)) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Waits until the screen shows a text that contains this one. */
	public static boolean shows(Activity screen, String text) throws Exception {
		return shows(screen.getWindow().getDecorView(), text);
	}

	/**
	 * A product search page: the word is typed and searched with the keyboard's search key, the
	 * emptied box shows the history (saved as the named PNG) and the word's history tag is tapped.
	 */
	public static void searchFromHistory(Activity search, String word, String png) throws Exception {
		SearchView box = (SearchView) search.findViewById(R.id.searchview);
		Screens.type(box, word);
		box.searchInput.onCreateInputConnection(new EditorInfo()).performEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Screens.tap(box.clearButton);
		Screens.savePng(search, new File("target/screens/" + png + ".png"));
		Screens.tap(text(search.findViewById(R.id.llSearchHistory), word));
	}
}
