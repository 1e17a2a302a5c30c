package com.wellavan.lightapp.dms.caigoudingdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.welmerex.dailyreport.SimpleSelectMultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The purchase list's status filter (menu 采购申请, behind the login of "admin" of
 * "demo"): the company's purchase settings give the statuses it offers; the status picked there
 * reaches the stand-in as its code, so the list shows the orders of that status only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseStatusFilterJobTest {

	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		TestSession.start();
		TestSession.login("demo", "admin");
		main = TestSession.openMain();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void listShowsTheOrdersOfThePickedStatus() throws Exception {
		Screens.openMenu(main, "采购申请");
		final DMSCGOrderListActivity list = Screens.open(DMSCGOrderListActivity.class);
		assertTrue(Screens.waitFor(shows(list, "CG202611300001", "CG202612040002")));
		Screens.savePng(list, new File("target/screens/purchase_list.png"));

		// the filter panel: its status field offers 全部 and the company's purchase statuses
		Screens.tap(list.findViewById(R.id.order_topbar_submit));
		View status = panel(list).findViewById(R.id.order_search_order_status_ll);
		Screens.tap(status);
		SimpleSelectMultActivity statuses = Screens.open(SimpleSelectMultActivity.class);
		List<String> offered = Screens.texts(statuses.findViewById(R.id.container));
		assertEquals(Arrays.asList("全部", "待签收", "已签收"), offered);
		Screens.tap(textView(statuses.findViewById(R.id.container), "待签收"));
		assertTrue(statuses.isFinishing());
		assertTrue(Screens.texts(status).toString(), Screens.texts(status).contains("待签收"));
		Screens.savePng(list, new File("target/screens/purchase_status_filter.png"));

		Screens.tap(panel(list).findViewById(R.id.olos_btn_ok));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !Screens.texts(list.listView).toString().contains("CG202612040002");
			}
		}));
		assertTrue(Screens.texts(list.listView).toString().contains("CG202611300001"));
	}

	private static Callable<Boolean> shows(final DMSCGOrderListActivity list, final String... texts) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String shown = Screens.texts(list.listView).toString();
				for (String t : texts) {
					if (!shown.contains(t)) {
						return false;
					}
				}
				return true;
			}
		};
	}

	/** The filter panel: the window shown over the list that holds the filter's buttons. */
	private static View panel(Activity list) {
		ShadowWindowManagerImpl windows = Shadow.extract(list.getWindowManager());
		for (View root : windows.getViews()) {
			if (root.isShown() && root.findViewById(R.id.olos_btn_ok) != null) {
				return root;
			}
		}
		throw new AssertionError("no filter panel shown");
	}

	private static TextView textView(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
