package com.wellavan.lightapp.deptmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.deptmanager.util.DeptTreeUtil;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Company admin, behind the login of "admin" of "demo" (the seed's company: 总经办
 * 2001 with 销售一部 2002 and 销售二部 2003 under it): from 公司管理 of the 我的 tab the department
 * tree; a department added (one without a name is refused), one renamed under the same parent, an
 * employee added to it; the stand-in's store holds what the screens saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyAdminJobsTest {

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	/** The department tree of the company, from the 我的 tab. */
	private DeptEmpManagerActivity openTree() throws Exception {
		Screens.tap(main.findViewById(R.id.cmb_rl_more));
		Screens.tap(main.findViewById(R.id.ilm_rl_comp_manager));
		Activity company = Screens.open(CompanyManagerActivity.class);
		Screens.savePng(company, new File("target/screens/admin-company.png"));
		Screens.tap(company.findViewById(R.id.rlManager));
		DeptEmpManagerActivity tree = Screens.open(DeptEmpManagerActivity.class);
		assertTrue(Screens.waitFor(shows(tree, "销售一部")));
		return tree;
	}

	@Test
	public void departmentsAddedRenamedAndAnEmployeeAdded() throws Exception {
		DeptEmpManagerActivity tree = openTree();
		Screens.savePng(tree, new File("target/screens/admin-tree.png"));

		// a department without a name is refused and nothing is stored; with one it is stored
		Screens.tap(tree.findViewById(R.id.btnAddDept));
		DMAddDeptActivity add = Screens.open(DMAddDeptActivity.class);
		Screens.savePng(add, new File("target/screens/admin-add-dept.png"));
		int before = server.store().list("departments").size();
		Screens.tap(add.findViewById(R.id.cuslogin_header_righttv));
		assertEquals("部门名称不能为空", Screens.waitForToast());
		assertEquals(before, server.store().list("departments").size());
		Screens.type(add.findViewById(R.id.deptName), "销售三部");
		Screens.tap(add.findViewById(R.id.cuslogin_header_righttv));
		assertTrue(Screens.waitFor(stored("name", "销售三部")));
		assertEquals("2001", server.store().find("departments", "name", "销售三部").optString("parent_id"));

		// 销售一部 renamed: its parent stays 总经办
		ListView rows = (ListView) tree.findViewById(R.id.listView1);
		Screens.tapRow(rows, row(rows, "销售一部"));
		DeptEmpManagerActivity sales = Screens.open(DeptEmpManagerActivity.class);
		Screens.tap(sales.findViewById(R.id.ivDept));
		DMAddDeptActivity rename = Screens.open(DMAddDeptActivity.class);
		assertTrue(Screens.texts(rename.getWindow().getDecorView()).toString(),
				Screens.texts(rename.findViewById(R.id.selectDept)).contains("总经办"));
		Screens.savePng(rename, new File("target/screens/admin-rename-dept.png"));
		Screens.type(rename.findViewById(R.id.deptName), "华北销售部");
		Screens.tap(rename.findViewById(R.id.cuslogin_header_righttv));
		assertTrue(Screens.waitFor(stored("name", "华北销售部")));
		JSONObject renamed = server.store().find("departments", "name", "华北销售部");
		assertEquals("2002", renamed.optString("id"));
		assertEquals("2001", renamed.optString("parent_id"));

		// a new employee of that department
		Screens.tap(sales.findViewById(R.id.btnAddEmp));
		DMAddEmpActivity emp = Screens.open(DMAddEmpActivity.class);
		Screens.type(emp.findViewById(R.id.empName), "赵敏");
		Screens.type(emp.findViewById(R.id.empMobile), "13800000009");
		Screens.savePng(emp, new File("target/screens/admin-add-emp.png"));
		pickRole(emp);
		Screens.tap(emp.findViewById(R.id.btnSave));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find("employees", "mobile", "13800000009") != null;
			}
		}));
		JSONObject saved = server.store().find("employees", "mobile", "13800000009");
		assertEquals("赵敏", saved.optString("name"));
		assertEquals("2002", saved.optString("dept_id"));
	}

	/** An employee whose mobile another employee has is not stored; the holder is named. */
	@Test
	public void aMobileInUseIsRefused() throws Exception {
		DeptEmpManagerActivity tree = openTree();
		ListView rows = (ListView) tree.findViewById(R.id.listView1);
		Screens.tapRow(rows, row(rows, "销售一部"));
		DeptEmpManagerActivity sales = Screens.open(DeptEmpManagerActivity.class);
		Screens.tap(sales.findViewById(R.id.btnAddEmp));
		DMAddEmpActivity emp = Screens.open(DMAddEmpActivity.class);
		Screens.type(emp.findViewById(R.id.empName), "李娜二");
		Screens.type(emp.findViewById(R.id.empMobile), "13800000002");
		pickRole(emp);
		ShadowToast.reset();
		Screens.tap(emp.findViewById(R.id.btnSave));
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !Screens.dialogTexts().isEmpty();
			}
		});
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().toString().contains("李娜"));
		assertNull(server.store().find("employees", "name", "李娜二"));
	}

	/** 李娜 (not bound to a phone) disabled from her edit page: the tree keeps her unbound. */
	@Test
	public void disablingAnEmployeeKeepsTheBinding() throws Exception {
		DeptEmpManagerActivity tree = openTree();
		ListView rows = (ListView) tree.findViewById(R.id.listView1);
		Screens.tapRow(rows, row(rows, "销售一部"));
		DeptEmpManagerActivity sales = Screens.open(DeptEmpManagerActivity.class);
		ListView emps = (ListView) sales.findViewById(R.id.listView1);
		Screens.tap(emps.getChildAt(row(emps, "李娜") - emps.getFirstVisiblePosition()).findViewById(R.id.ivEdit));
		final DMAddEmpActivity emp = Screens.open(DMAddEmpActivity.class);
		Screens.savePng(emp, new File("target/screens/admin-edit-emp.png"));
		assertFalse(DeptTreeUtil.findLeafInCompany("3002").isBound);
		Screens.tap(emp.findViewById(R.id.tvDisableAccount));
		Screens.savePng(emp, new File("target/screens/admin-edit-emp-account.png"));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return emp.isFinishing();
			}
		}));
		assertEquals("2", server.store().find("employees", "id", "3002").optString("status"));
		assertEquals("2", DeptTreeUtil.findLeafInCompany("3002").status);
		assertFalse(DeptTreeUtil.findLeafInCompany("3002").isBound);
	}

	/** A search run off the UI thread (as typing runs it) changes the list's rows only on the UI thread. */
	@Test
	public void employeeSearchFromAnotherThreadChangesTheRowsOnTheUiThread() throws Exception {
		DeptEmpManagerActivity tree = openTree();
		Screens.tap(tree.findViewById(R.id.btnSearch));
		final DMEmpSearchActivity search = Screens.open(DMEmpSearchActivity.class);
		ListView rows = (ListView) search.findViewById(R.id.listView1);
		Thread typing = new Thread(new Runnable() {
			@Override
			public void run() {
				search.searchEmployees("李娜");
			}
		});
		typing.start();
		typing.join();
		assertEquals("the rows the list was told of", rows.getCount(), rows.getAdapter().getCount());
		Screens.settle();
		assertTrue(Screens.texts(rows).toString(), Screens.texts(rows).toString().contains("李娜"));
	}

	/** Ticks the role 销售代表 on the role picker the role field opens. */
	private void pickRole(DMAddEmpActivity emp) throws Exception {
		Screens.tap(emp.findViewById(R.id.selectRole));
		Activity roles = Screens.open(SimpleSelectMultActivity.class);
		Screens.tap(textView(roles.findViewById(R.id.container), "销售代表"));
		Screens.tap(roles.findViewById(R.id.btn_ok));
		Screens.giveBack(roles, emp);
		assertTrue(Screens.texts(emp.findViewById(R.id.selectRole)).toString(),
				Screens.texts(emp.findViewById(R.id.selectRole)).contains("销售代表"));
	}

	private static android.widget.TextView textView(android.view.View root, String text) {
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return (android.widget.TextView) root;
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			android.widget.TextView found = textView(((android.view.ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static int row(ListView rows, String text) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Screens.texts(rows.getChildAt(i)).toString().contains(text)) {
				return rows.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError("no row " + text + " in " + Screens.texts(rows));
	}

	private Callable<Boolean> stored(final String key, final String value) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find("departments", key, value) != null;
			}
		};
	}

	private static Callable<Boolean> shows(final Activity screen, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String t : Screens.texts(screen.getWindow().getDecorView())) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
