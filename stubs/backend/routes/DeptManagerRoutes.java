/*
 * Stand-in for the app's own server, which can't be had: the company admin (departments and
 * employees) paths, served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Handler;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Company admin over "departments" and "employees" of the user's tenant, with the choice lists of
 * the employee form in the seed ("org_products", "org_roles", "org_loc_groups",
 * "org_attend_groups", "org_jobs", "org_positions", "org_ext_columns"):
 * <ul>
 * <li>getDeptAndEmp.action (GetDeptAndEmpRequest): DeptTreeResponse, data{view_all, ops (the
 * admin may do everything, others nothing), products, loc_groups, attend_groups, roles, dept: the
 * root department {id, parent_id, name, emp_num, emps[...], depts[... the same, nested]}};</li>
 * <li>saveDept.action (saveType add|update, dept.id, dept.name, dept.parentId): an empty name or an
 * unknown parent is refused; the saved department comes back as data{dept{id, code, parent_id,
 * name, sequ, is_self}};</li>
 * <li>deleteDept.action (dept.id): refused while people or sub-departments are in it;</li>
 * <li>saveEmp.action and resetMobile.action (saveType, emp.*, selected*): an empty name is refused,
 * a mobile another employee has answers code "2" with that employee's name; the saved employee's
 * id comes back as data{id, sms};</li>
 * <li>deleteEmp.action (emp.id), setEmpBind.action (emp.id, emp.imsiBinding), setEmpStatus.action
 * (emp.id, emp.status 1/2), getEmpExtColumns.action (emp.id: the custom fields with the employee's
 * values), getJobs.action / getPositions.action (pageIndex, pageSize: data[{value, text}]),
 * /platform/sm/appadmin/client/v1/transferAdmin.action (empId: the admin flag moves to that
 * employee).</li>
 * </ul>
 */
public class DeptManagerRoutes implements Routes {

	public static final String TREE = "/sysapp/org/client/v1/getDeptAndEmp.action";
	public static final String SAVE_DEPT = "/sysapp/org/client/v1/saveDept.action";
	public static final String DELETE_DEPT = "/sysapp/org/client/v1/deleteDept.action";
	public static final String SAVE_EMP = "/sysapp/org/client/v1/saveEmp.action";
	public static final String RESET_MOBILE = "/sysapp/org/client/v1/resetMobile.action";
	public static final String DELETE_EMP = "/sysapp/org/client/v1/deleteEmp.action";
	public static final String BIND_EMP = "/sysapp/org/client/v1/setEmpBind.action";
	public static final String EMP_STATUS = "/sysapp/org/client/v1/setEmpStatus.action";
	public static final String EXT_COLUMNS = "/sysapp/org/client/v1/getEmpExtColumns.action";
	public static final String JOBS = "/sysapp/org/client/v1/getJobs.action";
	public static final String POSITIONS = "/sysapp/org/client/v1/getPositions.action";
	public static final String TRANSFER_ADMIN = "/platform/sm/appadmin/client/v1/transferAdmin.action";

	static final String ALL_OPS = "ORG_ADD,ORG_UPD,ORG_DEL,EMP_ADD,EMP_UPD,EMP_DEL";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(TREE, r -> {
			JSONObject user = server.user(r);
			String tenant = user.optString("tenant_id");
			boolean admin = "1".equals(user.optString("is_admin"));
			JSONObject data = new JSONObject();
			data.put("view_all", admin ? "1" : "0");
			data.put("ops", admin ? ALL_OPS : "");
			data.put("products", Store.array(store.list("org_products")));
			data.put("loc_groups", Store.array(store.list("org_loc_groups")));
			data.put("attend_groups", Store.array(store.list("org_attend_groups")));
			data.put("roles", Store.array(store.list("org_roles")));
			for (JSONObject d : store.findAll("departments", "tenant_id", tenant)) {
				if (d.optString("parent_id").length() == 0) {
					data.put("dept", deptNode(store, tenant, d, !admin));
					break;
				}
			}
			return BackendServer.ok(data);
		});

		server.on(SAVE_DEPT, r -> {
			JSONObject user = server.user(r);
			String tenant = user.optString("tenant_id");
			String name = r.param("dept.name", "").trim();
			if (name.length() == 0) {
				return BackendServer.fail("部门名称不能为空");
			}
			String parentId = r.param("dept.parentId", "");
			JSONObject parent = store.find("departments", "id", parentId);
			if (parent == null || !tenant.equals(parent.optString("tenant_id"))) {
				return BackendServer.fail("上级部门不存在");
			}
			JSONObject dept;
			if ("update".equals(r.param("saveType", "add"))) {
				dept = store.find("departments", "id", r.param("dept.id", ""));
				if (dept == null || !tenant.equals(dept.optString("tenant_id"))) {
					return BackendServer.fail("部门不存在");
				}
				if (dept.optString("id").equals(parentId) || isBelow(store, parentId, dept.optString("id"))) {
					return BackendServer.fail("上级部门不能是本部门或其下级部门");
				}
			} else {
				dept = new JSONObject();
				dept.put("tenant_id", tenant);
			}
			for (JSONObject other : store.findAll("departments", "parent_id", parentId)) {
				if (other.optString("name").equals(name) && !other.optString("id").equals(dept.optString("id"))) {
					return BackendServer.fail("同级部门已有此名称");
				}
			}
			dept.put("name", name);
			dept.put("parent_id", parentId);
			store.save("departments", dept);
			JSONObject reply = new JSONObject();
			reply.put("id", dept.optString("id"));
			reply.put("code", dept.optString("id"));
			reply.put("parent_id", parentId);
			reply.put("name", name);
			reply.put("sequ", "0");
			reply.put("is_self", "1");
			return BackendServer.ok(new JSONObject().put("dept", reply));
		});

		server.on(DELETE_DEPT, r -> {
			String id = r.param("dept.id", "");
			JSONObject dept = store.find("departments", "id", id);
			if (dept == null || !dept.optString("tenant_id").equals(server.user(r).optString("tenant_id"))) {
				return BackendServer.fail("部门不存在");
			}
			if (!store.findAll("employees", "dept_id", id).isEmpty()) {
				return BackendServer.fail("部门下还有员工，不能删除");
			}
			if (!store.findAll("departments", "parent_id", id).isEmpty()) {
				return BackendServer.fail("部门下还有下级部门，不能删除");
			}
			store.remove("departments", "id", id);
			return BackendServer.ok(null);
		});

		Handler saveEmp = r -> {
			JSONObject user = server.user(r);
			String tenant = user.optString("tenant_id");
			String name = r.param("emp.name", "").trim();
			if (name.length() == 0) {
				return BackendServer.fail("员工姓名不能为空");
			}
			String mobile = r.param("emp.mobile", "").trim();
			if (mobile.length() == 0) {
				return BackendServer.fail("手机号不能为空");
			}
			String deptId = r.param("emp.deptId", "");
			JSONObject dept = store.find("departments", "id", deptId);
			if (dept == null || !tenant.equals(dept.optString("tenant_id"))) {
				return BackendServer.fail("所属部门不存在");
			}
			JSONObject emp;
			boolean add = !"update".equals(r.param("saveType", "add"));
			if (add) {
				emp = new JSONObject();
				emp.put("tenant_id", tenant);
				emp.put("account", mobile);
				emp.put("password", "123456");
				emp.put("status", "1");
				emp.put("is_admin", "0");
			} else {
				emp = store.find("employees", "id", r.param("emp.id", ""));
				if (emp == null || !tenant.equals(emp.optString("tenant_id"))) {
					return BackendServer.fail("员工不存在");
				}
			}
			JSONObject owner = store.find("employees", "mobile", mobile);
			if (owner != null && !owner.optString("id").equals(emp.optString("id"))) {
				// DeptSaveResponse reads the holder's name at the top level.
				return new JSONObject().put("code", "2").put("message", "手机号已被使用")
						.put("name", owner.optString("name")).toString();
			}
			emp.put("name", name);
			emp.put("mobile", mobile);
			emp.put("dept_id", deptId);
			emp.put("superior_id", r.param("emp.superiorId", ""));
			emp.put("is_leader", r.param("emp.isLeader", "false"));
			emp.put("imsi_binding", r.param("emp.imsiBinding", "false"));
			emp.put("countrycode", r.param("emp.countryCode", "86"));
			emp.put("product_ids", r.param("selectedProductIds", ""));
			emp.put("loc_group_id", r.param("selectedLocGroup", ""));
			emp.put("attend_group_id", r.param("selectedAttendGroup", ""));
			emp.put("role_ids", r.param("selectedRoleIds", ""));
			emp.put("ext_data", r.param("emp.extdata", ""));
			store.save("employees", emp);
			JSONObject data = new JSONObject();
			data.put("id", emp.optString("id"));
			data.put("sms", add ? "您已加入" + companyName(store, tenant) + "，账号" + mobile + "，初始密码123456" : "");
			return BackendServer.ok(data);
		};
		server.on(SAVE_EMP, saveEmp);
		server.on(RESET_MOBILE, saveEmp);

		server.on(DELETE_EMP, r -> {
			JSONObject emp = employee(server, store, r.param("emp.id", ""), r);
			if (emp == null) {
				return BackendServer.fail("员工不存在");
			}
			if ("1".equals(emp.optString("is_admin"))) {
				return BackendServer.fail("不能删除管理员");
			}
			if (!store.findAll("customers", "owner_id", emp.optString("id")).isEmpty()) {
				return BackendServer.reply("2", "该员工名下还有客户", null);
			}
			store.remove("employees", "id", emp.optString("id"));
			return BackendServer.ok(null);
		});

		server.on(BIND_EMP, r -> {
			JSONObject emp = employee(server, store, r.param("emp.id", ""), r);
			if (emp == null) {
				return BackendServer.fail("员工不存在");
			}
			// The app sends the binding it asks for: false unbinds.
			emp.put("imsi_binding", r.param("emp.imsiBinding", "false"));
			store.save("employees", emp);
			return BackendServer.ok(null);
		});

		server.on(EMP_STATUS, r -> {
			JSONObject emp = employee(server, store, r.param("emp.id", ""), r);
			String status = r.param("emp.status", "");
			if (emp == null) {
				return BackendServer.fail("员工不存在");
			}
			if (!"1".equals(status) && !"2".equals(status)) {
				return BackendServer.fail("状态错误");
			}
			emp.put("status", status);
			store.save("employees", emp);
			return BackendServer.ok(null);
		});

		server.on(EXT_COLUMNS, r -> {
			JSONObject emp = store.find("employees", "id", r.param("emp.id", ""));
			JSONArray values = new JSONArray();
			if (emp != null && emp.optString("ext_data").length() > 0) {
				try {
					values = new JSONObject(emp.optString("ext_data")).optJSONArray("values");
				} catch (JSONException e) {
					values = new JSONArray();
				}
			}
			JSONArray data = new JSONArray();
			for (JSONObject column : store.list("org_ext_columns")) {
				JSONObject item = new JSONObject(column.toString());
				for (int i = 0; values != null && i < values.length(); i++) {
					JSONObject v = values.optJSONObject(i);
					if (v != null && column.optString("code").equals(v.optString("code"))) {
						item.put("value", v.optString("value"));
					}
				}
				data.put(item);
			}
			return BackendServer.ok(data);
		});

		server.on(JOBS, r -> BackendServer.ok(Store.array(Store.page(store.list("org_jobs"),
				r.intParam("pageIndex", 1), r.intParam("pageSize", 30)))));
		server.on(POSITIONS, r -> BackendServer.ok(Store.array(Store.page(store.list("org_positions"),
				r.intParam("pageIndex", 1), r.intParam("pageSize", 30)))));

		server.on(TRANSFER_ADMIN, r -> {
			JSONObject user = server.user(r);
			if (!"1".equals(user.optString("is_admin"))) {
				return BackendServer.fail("只有管理员可以移交");
			}
			JSONObject emp = employee(server, store, r.param("empId", ""), r);
			if (emp == null) {
				return BackendServer.fail("员工不存在");
			}
			user.put("is_admin", "0");
			emp.put("is_admin", "1");
			store.save("employees", user);
			store.save("employees", emp);
			return BackendServer.ok(null);
		});
	}

	/** The department with its people and, nested, its sub-departments, as parseTree reads it. */
	private static JSONObject deptNode(Store store, String tenant, JSONObject dept, boolean readonly) throws JSONException {
		JSONObject node = new JSONObject();
		node.put("id", dept.optString("id"));
		// The app climbs the tree by parent id and stops at "-1", the root's.
		node.put("parent_id", dept.optString("parent_id").length() == 0 ? "-1" : dept.optString("parent_id"));
		node.put("name", dept.optString("name"));
		node.put("readonly", readonly ? "1" : "0");
		JSONArray emps = new JSONArray();
		for (JSONObject e : store.findAll("employees", "dept_id", dept.optString("id"))) {
			JSONObject superior = store.find("employees", "id", e.optString("superior_id"));
			JSONObject emp = new JSONObject();
			emp.put("id", e.optString("id"));
			emp.put("name", e.optString("name"));
			emp.put("mobile", e.optString("mobile"));
			emp.put("status", e.optString("status", "1"));
			emp.put("pic", e.optString("pic", ""));
			emp.put("dept_id", e.optString("dept_id"));
			emp.put("superior_id", e.optString("superior_id", ""));
			emp.put("superior_name", superior == null ? "" : superior.optString("name"));
			emp.put("is_leader", e.optString("is_leader", "false"));
			emp.put("product_ids", e.optString("product_ids", ""));
			emp.put("loc_group_id", e.optString("loc_group_id", ""));
			emp.put("attend_group_id", e.optString("attend_group_id", ""));
			emp.put("role_ids", e.optString("role_ids", ""));
			emp.put("imsi_binding", e.optString("imsi_binding", "false"));
			emp.put("countrycode", e.optString("countrycode", "86"));
			emps.put(emp);
		}
		node.put("emps", emps);
		JSONArray depts = new JSONArray();
		int count = emps.length();
		for (JSONObject child : store.findAll("departments", "parent_id", dept.optString("id"))) {
			if (tenant.equals(child.optString("tenant_id"))) {
				JSONObject sub = deptNode(store, tenant, child, readonly);
				count += sub.optInt("emp_num", 0);
				depts.put(sub);
			}
		}
		node.put("depts", depts);
		node.put("emp_num", String.valueOf(count));
		return node;
	}

	/** Whether the department lies under the other (its parent chain passes through it). */
	private static boolean isBelow(Store store, String deptId, String ancestorId) {
		JSONObject d = store.find("departments", "id", deptId);
		for (int guard = 0; d != null && guard < 100; guard++) {
			String parent = d.optString("parent_id");
			if (parent.equals(ancestorId)) {
				return true;
			}
			d = parent.length() == 0 ? null : store.find("departments", "id", parent);
		}
		return false;
	}

	/** The employee with this id in the user's tenant, or null. */
	private static JSONObject employee(BackendServer server, Store store, String id, Request r) {
		JSONObject emp = store.find("employees", "id", id);
		if (emp == null || !emp.optString("tenant_id").equals(server.user(r).optString("tenant_id"))) {
			return null;
		}
		return emp;
	}

	private static String companyName(Store store, String tenant) {
		JSONObject company = store.find("companies", "id", tenant);
		return company == null ? "" : company.optString("name");
	}
}
