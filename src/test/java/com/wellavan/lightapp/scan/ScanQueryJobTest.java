package com.wellavan.lightapp.scan;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.Screens;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.dms.DmsSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/**
 * The scan query (menu 扫码查询, behind the login of "admin" of "demo"): a
 * code typed into the code field is looked up and its product shows on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQueryJobTest {

	private DmsSession session;

	@Before
	public void login() throws Exception {
		session = DmsSession.start("admin");
	}

	@After
	public void stop() {
		DmsSession.stop();
	}

	/** The field of the code view a user sees (it holds a second one for the other layout). */
	private static EditText shownField(View view) {
		if (view instanceof EditText && view.isShown()) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = shownField(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void typedCodeIsLookedUp() throws Exception {
		Screens.openMenu(session.main, "扫码查询");
		ScanSearchActivity search = Screens.open(ScanSearchActivity.class);
		Screens.type(shownField(search.findViewById(R.id.id_scan_scv)), "6901234567908");
		DmsSession.png(search, "scan_query");
		Screens.tap(search.findViewById(R.id.id_scan_query));
		final ScanResultActivity result = Screens.open(ScanResultActivity.class);
		assertTrue(DmsSession.shown(result), JobScreens.shows(result, "绿茶 500ml"));
		DmsSession.png(result, "scan_result");
	}
}
