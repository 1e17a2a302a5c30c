package com.wellavan.lightapp.deptmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.MultSelectViewNew_vertical;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Issue 20, job 3, company admin, behind the login of "admin" of "demo" (the seed's company: 总经办
 * 2001 with 销售一部 2002 and 销售二部 2003 under it): the company screen of the main tab opens the
 * department tree; a department without a name is refused and one with a name is stored, and so
 * is a new employee; the stand-in's store holds what the screens saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyAdminJobsTest {

	private BackendServer server;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		// The main screen is the root the app's screens expect under them; it reads the device's
		// mock location setting, which a device has (off).
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "mock_location", "0");
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	@Test
	public void departmentsAndEmployees() throws Exception {
		Activity company = Robolectric.buildActivity(CompanyManagerActivity.class).setup().get();
		company.findViewById(R.id.rlManager).performClick();
		Intent started = Screens.waitForStart();
		assertNotNull(started);
		assertEquals(DeptEmpManagerActivity.class.getName(), started.getComponent().getClassName());
		Activity tree = Robolectric.buildActivity(DeptEmpManagerActivity.class, started).setup().get();
		assertTrue(shows(tree, "销售一部"));
		assertTrue(shows(tree, "张伟"));

		// A department without a name is refused and nothing is stored.
		Intent add = new Intent(tree, DMAddDeptActivity.class);
		add.putExtra("superDeptId", "2001");
		add.putExtra("superDeptName", "总经办");
		add.putExtra("isModify", false);
		Activity addDept = Robolectric.buildActivity(DMAddDeptActivity.class, add).setup().get();
		int before = server.store().list("departments").size();
		addDept.findViewById(R.id.cuslogin_header_righttv).performClick();
		assertEquals("部门名称不能为空", Screens.waitForToast());
		assertEquals(before, server.store().list("departments").size());

		((SingleTextView_vertical) addDept.findViewById(R.id.deptName)).setValue("销售三部");
		addDept.findViewById(R.id.cuslogin_header_righttv).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find("departments", "name", "销售三部") != null;
			}
		}));
		assertEquals("2001", server.store().find("departments", "name", "销售三部").optString("parent_id"));

		// A new employee of 销售一部.
		Intent addEmp = new Intent(tree, DMAddEmpActivity.class);
		addEmp.putExtra("isModify", false);
		addEmp.putExtra("deptId", "2002");
		addEmp.putExtra("deptName", "销售一部");
		Activity emp = Robolectric.buildActivity(DMAddEmpActivity.class, addEmp).setup().get();
		((EditText) emp.findViewById(R.id.empName)).setText("赵敏");
		((SingleTextView_vertical) emp.findViewById(R.id.empMobile)).setValue("13800000009");
		((MultSelectViewNew_vertical) emp.findViewById(R.id.selectRole)).setSelectedIds("11");
		ShadowToast.reset();
		emp.findViewById(R.id.btnSave).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find("employees", "mobile", "13800000009") != null;
			}
		}));
		JSONObject saved = server.store().find("employees", "mobile", "13800000009");
		assertEquals("赵敏", saved.optString("name"));
		assertEquals("2002", saved.optString("dept_id"));
		assertEquals("11", saved.optString("role_ids"));
	}

	/** An employee whose mobile another employee has is not stored; the holder is named. */
	@Test
	public void aMobileInUseIsRefused() throws Exception {
		DeptManagerState.currentDept = null;
		Activity company = Robolectric.buildActivity(CompanyManagerActivity.class).setup().get();
		company.findViewById(R.id.rlManager).performClick();
		assertNotNull(Screens.waitForStart());
		Intent addEmp = new Intent(company, DMAddEmpActivity.class);
		addEmp.putExtra("isModify", false);
		addEmp.putExtra("deptId", "2002");
		addEmp.putExtra("deptName", "销售一部");
		Activity emp = Robolectric.buildActivity(DMAddEmpActivity.class, addEmp).setup().get();
		((EditText) emp.findViewById(R.id.empName)).setText("李娜二");
		((SingleTextView_vertical) emp.findViewById(R.id.empMobile)).setValue("13800000002");
		((MultSelectViewNew_vertical) emp.findViewById(R.id.selectRole)).setSelectedIds("11");
		emp.findViewById(R.id.btnSave).performClick();
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !Screens.dialogTexts().isEmpty();
			}
		});
		boolean named = false;
		for (String t : Screens.dialogTexts()) {
			named |= t.contains("李娜");
		}
		assertTrue(named);
		assertNull(server.store().find("employees", "name", "李娜二"));
	}

	private static boolean shows(final Activity screen, final String text) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String t : Screens.texts(screen.getWindow().getDecorView())) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
