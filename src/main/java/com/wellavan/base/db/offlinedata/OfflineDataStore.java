/*
 * Reads and writes the offline department and employee tables for the address book, org tree and
 * contact pickers. getInstance keeps one shared instance and reloads both DAOs from
 * OfflineDataManager2 on every call, so it must be called before any other method. Queries are
 * built with greenDAO's QueryBuilder, whose successive where calls combine with AND, from a sync
 * scope, an active-only flag and an optional department id. The rows are then mapped to
 * EmployeeInfo or OrgNode with derived fields such as phone and tel copies, "0"/"1" chat flags and
 * a sortLetter bucket. The overloads at the end turn the address book's SyncScope into
 * OfflineDataManager2.SyncScope and delegate.
 */
package com.wellavan.base.db.offlinedata;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.share.model.AreaInfo;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.share.model.OrgNode;

public class OfflineDataStore {
	/**
	 * Created on the first getInstance call and reused afterwards; all callers share its DAO
	 * fields.
	 */
	private static OfflineDataStore instance;

	private DepttabDao deptDao;
	private EmptabDao empDao;
	private Context appContext;

	public static OfflineDataStore getInstance(Context appContext) {
		if (instance == null) {
			instance = new OfflineDataStore();
		}

		// Reassigned on every call, so the instance uses the DAOs the manager currently returns;
		// the application context is kept rather than the one passed in.
		instance.appContext = appContext.getApplicationContext();
		instance.deptDao = OfflineDataManager2.getInstance(appContext)
				.getDeptDao();
		instance.empDao = OfflineDataManager2.getInstance(appContext)
				.getEmpDao();

		return instance;
	}

	// 获取部门名称
	public String getDeptName(String deptid) {
		// Returns "" for a null id or an id with no row; with several matches, only the first
		// row's name is used.
		String deptname = "";
		if (deptid != null) {
			QueryBuilder<Department> qb = deptDao.queryBuilder();
			qb.where(DepttabDao.Properties.Id.eq(deptid));
			java.util.List<Department> dpts = qb.list();
			if (dpts != null && dpts.size() > 0) {
				deptname = dpts.get(0).getDeptName();
			}
		}
		return deptname;
	}

	/**
	 * Same body as upsertDept: it builds a Department and writes it with insertOrReplaceInTx, so a
	 * row with the same key is replaced rather than duplicated, inside its own transaction.
	 */
	public void insertDept(String id, String code, String chnname,
			String pareId, String tao, String scope) {

		Department department = new Department();
		department.setDeptId(id);
		department.setDeptCode(code);
		department.setDeptName(chnname);
		department.setParentId(pareId);
		// Parsed from the tao text by StringUtils.parseDouble with 9.9999999E07 as the second
		// argument.
		department.setSortOrder(StringUtils.parseDouble(tao, 9.9999999E07));
		department.setSelfFlag(scope);

		deptDao.insertOrReplaceInTx(department);
	}

	/**
	 * Maps one employee row to the contact-list model, and a null row gives null. Besides copying
	 * columns, it fills the fields that various screens read under other names.
	 */
	private EmployeeInfo toContactItem(EmpEntity tab) {
		EmployeeInfo ret = null;
		if (tab != null) {
			ret = new EmployeeInfo();
			ret.id = tab.getId();
			ret.name = tab.getName();
			ret.spell = tab.getSpell();
			ret.mobile = tab.getMobile();
			ret.telephone = tab.getTelephone();
			ret.phone = ret.mobile; // 人员详情读取 phone（手机）与 tel（电话）
			ret.tel = ret.telephone;
			ret.email = tab.getEmail();
			ret.deptId = tab.getDeptId();
			ret.superId = tab.getSuperId();
			ret.position = tab.getPosition();
			ret.gender = tab.getGender();
			ret.avatar = tab.getAvatar();
			ret.code = tab.getCode();
			ret.isSelf = tab.getIsSelf();
			ret.remark = tab.getRemark();
			ret.sequ = tab.getSequ();
			ret.active = tab.getActive();
			// The chat screens read the person as userId, enabled and imStatus: an active employee
			// of the offline data can be chatted with (whether the company has chat is LoginConfig's).
			ret.userId = ret.id;
			// Only an explicit false gives "0"; a true or null active both give "1".
			ret.enabled = ret.imStatus = Boolean.FALSE.equals(ret.active) ? "0" : "1";
			String spell = ret.spell;
			String firstString = "";
			if (spell != null && spell.length() > 0) {
				firstString = spell.substring(0, 1).toUpperCase();
			}
			// sortLetter buckets: a sequ in [0, 99999) gets "$", e.g. sequ 10. Otherwise the
			// spell's first letter is used, e.g. sequ 99999 with spell "zhang" gives "Z". An empty
			// spell, or one starting with a digit, gives "#".
			if (ret.sequ >= 0 && ret.sequ < 99999.0) {
				ret.sortLetter = "$";
			} else {
				if (firstString.matches("[A-Z]")) {// 是否是大写字符
					ret.sortLetter = firstString.toUpperCase();
				} else {
					ret.sortLetter = "#";
				}
			}
			ret.catalog = ret.sortLetter; // the group picker's index reads it as catalog
			// H5 选人（WqEmployeeSelect）读取的名称
			ret.sortLetters = ret.sortLetter;
			ret.empPosition = ret.position;
			ret.imuserFlag = ret.imStatus;
			ret.indexKey = ret.engName = ret.spell; // 联系人、@、多选搜索按拼音匹配
		}
		return ret;
	}

	/**
	 * 检索指定范围的联系人列表
	 */
	public synchronized ArrayList<EmployeeInfo> listEmployees(
			OfflineDataManager2.SyncScope synscope, boolean includingDisabled) {
		// An empty conditionSet means no department filter.
		return listEmployees(synscope, includingDisabled, "");
	}

	/**
	 * Lists employees as EmployeeInfo, filtered, ordered by Sequ then Spell ascending, and mapped
	 * through toContactItem.
	 */
	public synchronized ArrayList<EmployeeInfo> listEmployees(
			OfflineDataManager2.SyncScope synscope, boolean includingDisabled,
			String conditionSet) {
		ArrayList<EmployeeInfo> list = new ArrayList<EmployeeInfo>();

		QueryBuilder<EmpEntity> qb = empDao.queryBuilder();

		// A department id in conditionSet takes precedence over the SELF scope: when both are
		// given, IsSelf is not filtered.
		if (!TextUtils.isEmpty(conditionSet)) {
			// 按条件查询
			qb.where(EmptabDao.Properties.DeptId.eq(conditionSet));
		} else if (synscope == OfflineDataManager2.SyncScope.SELF) {
			// 只同步我的下属时，只查询我的下属
			qb.where(EmptabDao.Properties.IsSelf.eq("1"));
		}
		// Active.eq(true) keeps only rows stored as active; rows with false or SQL null in that
		// column drop out.
		if (!includingDisabled) {
			qb.where(EmptabDao.Properties.Active.eq(true));
		}
		qb.orderAsc(EmptabDao.Properties.Sequ);
		qb.orderAsc(EmptabDao.Properties.Spell);

		java.util.List<EmpEntity> result = qb.list();
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				EmployeeInfo ei = toContactItem(result.get(i));
				if (ei != null) {
					list.add(ei);
				}
			}
		}
		return list;
	}

	// 检索指定组织下的子部门列表
	public synchronized ArrayList<OrgNode> listDepts(OrgNode org,
			OfflineDataManager2.SyncScope synscope) {
		// org must be non-null, and only its id is read. Returns the sub-departments as OrgNode
		// with id and name copied.
		String organizationId = org.id;

		ArrayList<OrgNode> deptList = new ArrayList<OrgNode>();
		QueryBuilder<Department> deptqb = deptDao.queryBuilder();
		// 查询子部门 (a node without an id, as the daily report's "@department" check gives: all)
		if (organizationId != null) {
			deptqb.where(DepttabDao.Properties.ParentId.eq(organizationId));
		}
		if (synscope == OfflineDataManager2.SyncScope.SELF) {
			deptqb.where(DepttabDao.Properties.IsSelf.eq("1"));// 1是只同步我的下属
		}

		// Sequ then Name, both ascending; the second ordering only breaks ties in the first.
		deptqb.orderAsc(DepttabDao.Properties.Sequ).orderAsc(
				DepttabDao.Properties.Name);
		java.util.List<Department> deptTabResult = deptqb.list();
		// 将Department转为OrgNode

		if (deptTabResult != null) {
			for (int i = 0; i < deptTabResult.size(); i++) {
				OrgNode areaInfo = new OrgNode();
				areaInfo.id = deptTabResult.get(i).getDeptId();
				areaInfo.name = deptTabResult.get(i).getDeptName();
				if (areaInfo != null) {
					deptList.add(areaInfo);
				}
			}
		}
		return deptList;
	}

	// 检索指定组织下的员工列表
	public synchronized ArrayList<OrgNode> listDepts(OrgNode org,
			OfflineDataManager2.SyncScope synscope, boolean includingDisabled) {
		return listDepts(org, synscope, includingDisabled, "");
	}

	// 检索指定组织下的员工列表
	public synchronized ArrayList<OrgNode> listDepts(OrgNode org,
			OfflineDataManager2.SyncScope synscope, boolean includingDisabled,
			String conditionSet) {
		// Returns the employees, not departments, under org.id as OrgNode nodes with isEmployee
		// true, using the same filters and ordering as listEmployees.
		String organizationId = org.id;
		ArrayList<OrgNode> deptList = new ArrayList<OrgNode>();

		QueryBuilder<EmpEntity> qb = empDao.queryBuilder();
		if (organizationId != null) {
			qb.where(EmptabDao.Properties.DeptId.eq(organizationId));
		}

		// If org.id and conditionSet are both set, the two DeptId conditions are ANDed. With
		// org.id "D1" and conditionSet "D2" no row matches, and the list is empty.
		if (!TextUtils.isEmpty(conditionSet)) {
			// 按条件查询
			qb.where(EmptabDao.Properties.DeptId.eq(conditionSet));
		} else if (synscope == OfflineDataManager2.SyncScope.SELF) {
			qb.where(EmptabDao.Properties.IsSelf.eq("1"));
		}
		if (!includingDisabled) {
			qb.where(EmptabDao.Properties.Active.eq(true));
		}
		qb.orderAsc(EmptabDao.Properties.Sequ);
		qb.orderAsc(EmptabDao.Properties.Spell);

		java.util.List<EmpEntity> empTabResult = qb.list();

		if (empTabResult != null) {
			for (int i = 0; i < empTabResult.size(); i++) {
				OrgNode org2 = new OrgNode();

				org2.id = empTabResult.get(i).getId();
				org2.name = empTabResult.get(i).getName();
				org2.spell = empTabResult.get(i).getSpell();
				org2.mobile = empTabResult.get(i).getMobile();
				org2.telephone = empTabResult.get(i).getTelephone();
				org2.email = empTabResult.get(i).getEmail();
				org2.deptId = empTabResult.get(i).getDeptId();
				org2.superId = empTabResult.get(i).getSuperId();
				org2.position = empTabResult.get(i).getPosition();
				org2.gender = empTabResult.get(i).getGender();
				org2.avatar = empTabResult.get(i).getAvatar();
				org2.code = empTabResult.get(i).getCode();
				org2.isSelf = empTabResult.get(i).getIsSelf();
				org2.remark = empTabResult.get(i).getRemark();
				org2.sequ = empTabResult.get(i).getSequ();
				org2.active = empTabResult.get(i).getActive();
				org2.isEmployee = true;
				// 部门树的人员详情读取 phone、tel 与 imEnabled（可发消息）
				org2.phone = org2.mobile;
				org2.tel = org2.telephone;
				// the chat's department pickers read the same flag as imStatus, as the contact lists do
				org2.imEnabled = org2.imStatus = Boolean.FALSE.equals(org2.active) ? "0" : "1";
				String spell = org2.spell;
				String firstString = "";
				if (spell != null && spell.length() > 0) {
					firstString = spell.substring(0, 1).toUpperCase();
				}
				// Same sortLetter rule as toContactItem; unlike it, no catalog or search fields
				// are set on the node.
				if (org2.sequ >= 0 && org2.sequ < 99999.0) {
					org2.sortLetter = "$";
				} else {
					if (firstString.matches("[A-Z]")) {// 是否是大写字符
						org2.sortLetter = firstString.toUpperCase();
					} else {
						org2.sortLetter = "#";
					}
				}

				if (org2 != null) {
					deptList.add(org2);
				}
			}
		}
		return deptList;
	}

	/**
	 * 查询指定的联系人列表
	 * 
	 * @param synscope
	 *            数据同步范围的设定
	 */
	public synchronized ArrayList<EmployeeInfo> listEmployeesByIds(
			final String employeeIds,
			final OfflineDataManager2.SyncScope synscope,
			final boolean includingDisabled) {
		return listEmployeesByIds(employeeIds, synscope, includingDisabled, "");
	}

	public synchronized ArrayList<EmployeeInfo> listEmployeesByIds(
			final String employeeIds,
			final OfflineDataManager2.SyncScope synscope,
			final boolean includingDisabled, String conditionSet) {
		ArrayList<EmployeeInfo> list = new ArrayList<EmployeeInfo>();

		QueryBuilder<EmpEntity> qb = empDao.queryBuilder();

		// A null or empty id list returns an empty list without querying. Ids are split on commas
		// with no trimming: "E1,E2" matches ids E1 and E2, while "E1, E2" looks for " E2".
		if (!TextUtils.isEmpty(employeeIds)) {
			String[] empIdSet = employeeIds.split(",");
			qb.where(EmptabDao.Properties.Id.in(empIdSet));
			if (!TextUtils.isEmpty(conditionSet)) {
				// 按条件查询
				qb.where(EmptabDao.Properties.DeptId.eq(conditionSet));
			} else if (synscope == OfflineDataManager2.SyncScope.SELF) {
				qb.where(EmptabDao.Properties.IsSelf.eq("1"));
			}
			if (!includingDisabled) {
				qb.where(EmptabDao.Properties.Active.eq(true));
			}
			qb.orderAsc(EmptabDao.Properties.Sequ);
			qb.orderAsc(EmptabDao.Properties.Spell);

			java.util.List<EmpEntity> result = qb.list();
			if (result != null) {
				for (int i = 0; i < result.size(); i++) {
					EmployeeInfo ei = toContactItem(result.get(i));
					if (ei != null) {
						list.add(ei);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 更新一条通讯录条目
	 * 
	 * @param ei
	 *            联系人信息
	 */
	public synchronized void saveEmployee(EmployeeInfo ei) {
		// Only updates an existing row by key, overwriting every column from ei. Any exception is
		// caught and ignored, so the caller sees a normal return either way.
		if (ei != null) {
			try {
				EmpEntity e = new EmpEntity(ei.id, ei.name, ei.spell, ei.mobile, ei.telephone,ei.email, ei.deptId, ei.superId,ei.position, ei.gender, ei.avatar, ei.code, ei.isSelf, ei.remark,ei.sequ, ei.active);
				empDao.update(e);
			} catch (Exception e) {
			}
		}
	}

	// 根据区域ID获取
	public AreaInfo getDeptInfo(String departmentId) {
		// Returns null when no row has this id, which is what ends the parent walk in getDeptPath.
		QueryBuilder<Department> qb = deptDao.queryBuilder();
		qb.where(DepttabDao.Properties.Id.eq(departmentId));
		java.util.List<Department> result = qb.list();
		AreaInfo areaInfo = null;
		if (result != null && result.size() > 0) {
			areaInfo = new AreaInfo();
			areaInfo.id = departmentId;
			areaInfo.name = result.get(0).getDeptName();
			areaInfo.parentId = result.get(0).getParentId();
		}
		return areaInfo;
	}

	// 保存区域数据
	public void upsertDept(String id, String code, String chnname,
			String pareId, String tao, String scope) {
		Department department = new Department();
		department.setDeptId(id);
		department.setDeptCode(code);
		department.setDeptName(chnname);
		department.setParentId(pareId);
		department.setSortOrder(StringUtils.parseDouble(tao, 9.9999999E07));
		department.setSelfFlag(scope);

		deptDao.insertOrReplaceInTx(department);
	}

	// 联系人搜索,按照姓名和拼音
	public synchronized ArrayList<EmployeeInfo> searchEmployees(
			final OfflineDataManager2.SyncScope synscope,
			final boolean matchNonJob, final String condition) {
		// Matches the text anywhere in Name or Spell, ANDed with the scope and active filters, and
		// orders by Sequ then Spell.
		ArrayList<EmployeeInfo> list = new ArrayList<EmployeeInfo>();

		QueryBuilder<EmpEntity> qb = empDao.queryBuilder();
		if (synscope == OfflineDataManager2.SyncScope.SELF) {
			qb.where(EmptabDao.Properties.IsSelf.eq("1"));
		}
		if (!matchNonJob) {
			qb.where(EmptabDao.Properties.Active.eq(true));
		}
		// Single quotes are removed, e.g. "O'Neil" becomes "ONeil". An empty condition gives "%%",
		// matching every non-null name; a null one is concatenated as the text "null".
		String cond = condition;
		if (!TextUtils.isEmpty(condition)) {
			cond = condition.replace("'", "");
		}
		qb.whereOr(EmptabDao.Properties.Name.like("%" + cond + "%"),
				EmptabDao.Properties.Spell.like("%" + cond + "%"));

		qb.orderAsc(EmptabDao.Properties.Sequ);
		qb.orderAsc(EmptabDao.Properties.Spell);

		java.util.List<EmpEntity> result = qb.list();
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				EmployeeInfo ei = toContactItem(result.get(i));
				if (ei != null) {
					list.add(ei);
				}
			}
		}
		return list;
	}

	/**
	 * 根据用户ID检索所在部门及其各级上级部门的名称，以"-"分隔各级部门的名称
	 */
	public String getDeptPath(String employeeId) {
		// Walks from the employee's department up the parent chain, prepending each name. E.g.
		// Sales, whose parent is East, whose parent is HQ, builds "HQ-East-Sales-", and the
		// trailing dash is cut. The chain must reach an id with no department row for the loop to
		// end.
		EmployeeInfo employeeItem = getEmployeeItem(employeeId);
		if (employeeItem == null || employeeItem.deptId == null) {
			return "";
		}
		AreaInfo areaInfo;
		String deptDesc = "";
		areaInfo = getDeptInfo(employeeItem.deptId);
		while (areaInfo != null) {
			deptDesc = areaInfo.name + "-" + deptDesc;
			areaInfo = getDeptInfo(areaInfo.parentId);
		}

		if (deptDesc.endsWith("-")) {
			deptDesc = deptDesc.substring(0, deptDesc.length() - 1);
		}

		return deptDesc;
	}

	/**
	 * 获取员工信息
	 */
	public synchronized EmployeeInfo getEmployeeItem(String empId) {
		EmployeeInfo ret = null;
		// An empty id gives null, but an unknown id gives a fresh EmployeeInfo with no fields
		// copied, not null.
		if (TextUtils.isEmpty(empId)) {
			return null;
		}
		ret = new EmployeeInfo();

		QueryBuilder<EmpEntity> qb = empDao.queryBuilder();
		qb.where(EmptabDao.Properties.Id.eq(empId));
		java.util.List<EmpEntity> result = qb.list();
		if (result != null && result.size() > 0) {
			ret.id = result.get(0).getId();
			ret.name = result.get(0).getName();
			ret.spell = result.get(0).getSpell();
			ret.mobile = result.get(0).getMobile();
			ret.telephone = result.get(0).getTelephone();
			// Fills the same copies and flags as toContactItem, but not catalog, sortLetters or
			// the search keys.
			ret.phone = ret.mobile;
			ret.tel = ret.telephone;
			ret.email = result.get(0).getEmail();
			ret.deptId = result.get(0).getDeptId();
			ret.superId = result.get(0).getSuperId();
			ret.position = result.get(0).getPosition();
			ret.gender = result.get(0).getGender();
			ret.avatar = result.get(0).getAvatar();
			ret.code = result.get(0).getCode();
			ret.isSelf = result.get(0).getIsSelf();
			ret.remark = result.get(0).getRemark();
			ret.sequ = result.get(0).getSequ();
			ret.active = result.get(0).getActive();
			// 人员详情是否可发消息：同 toContactItem 的 imStatus；脚本与审批人读取 canSend、imLevel
			ret.enabled = ret.imStatus = Boolean.FALSE.equals(ret.active) ? "0" : "1";
			// canSend and imLevel mirror imStatus, so all of them read "0" only for an explicitly
			// inactive employee.
			ret.canSend = ret.imLevel = ret.imStatus;

			String spell = ret.spell;
			String firstString = "";
			if (spell != null && spell.length() > 0) {
				firstString = spell.substring(0, 1).toUpperCase();
			}
			if (ret.sequ >= 0 && ret.sequ < 99999.0) {
				ret.sortLetter = "$";
			} else {
				if (firstString.matches("[A-Z]")) {// 是否是大写字符
					ret.sortLetter = firstString.toUpperCase();
				} else {
					ret.sortLetter = "#";
				}
			}
		}
		return ret;
	}

	/**
	 * 获取指定通讯录条目的职工工号
	 */
	public synchronized String getEmployeeCode(String empId) {
		// Returns "" when no row matches; otherwise it returns the stored code, which may itself
		// be null.
		String employeeCode = "";
		QueryBuilder<EmpEntity> qb = empDao.queryBuilder();
		qb.where(EmptabDao.Properties.Id.eq(empId));
		java.util.List<EmpEntity> result = qb.list();
		if (result != null && result.size() > 0) {
			employeeCode = result.get(0).getCode();
		}
		return employeeCode;
	}

	// 该部门下是否有员工
	public synchronized boolean hasSubordinates(String organizationId) {
		boolean hasSubordinates = false;

		// An empty id gives false without a query; otherwise the result is true when at least one
		// employee row has this DeptId.
		if (!TextUtils.isEmpty(organizationId)) {
			QueryBuilder<EmpEntity> qb = empDao.queryBuilder();
			qb.where(EmptabDao.Properties.DeptId.eq(organizationId));
			java.util.List<EmpEntity> empTabResult = qb.list();
			// 当前组织下是否包含员工
			if (empTabResult != null && empTabResult.size() > 0) {
				hasSubordinates = true;
			}
		}

		return hasSubordinates;
	}

	/**
	 * 获取指定ID的通讯录条目的姓名
	 * 
	 * @param itemid
	 *            通讯录条目ID
	 * @return 通讯录条目名称
	 */
	public synchronized String getEmployeeName(String itemid) {
		// Null for an empty id, "" for an id with no row, otherwise the stored name.
		String ret = null;
		if (TextUtils.isEmpty(itemid)) {
			return null;
		}

		ret = "";
		QueryBuilder<EmpEntity> qb = empDao.queryBuilder();
		qb.where(EmptabDao.Properties.Id.eq(itemid));
		java.util.List<EmpEntity> result = qb.list();
		if (result != null && result.size() > 0) {
			ret = result.get(0).getName();
		}
		return ret;
	}

	/**
	 * 获取指定ID的通讯录条目的 经理姓名
	 */
	public String getManagerName(String empId) {
		// Two lookups: the employee's superId, then the name of the employee with that id. Returns
		// "" when either finds nothing; exceptions are caught, leaving whatever was found so far.
		String superId = "";
		String superName = "";
		try {
			QueryBuilder<EmpEntity> qb = empDao.queryBuilder();
			qb.where(EmptabDao.Properties.Id.eq(empId));
			java.util.List<EmpEntity> empTabResult = qb.list();
			if (empTabResult != null && empTabResult.size() > 0) {
				superId = empTabResult.get(0).getSuperId();
			}

			QueryBuilder<EmpEntity> qb1 = empDao.queryBuilder();
			qb1.where(EmptabDao.Properties.Id.eq(superId));
			java.util.List<EmpEntity> empTabResult1 = qb1.list();
			if (empTabResult1 != null && empTabResult1.size() > 0) {
				superName = empTabResult1.get(0).getName();
			}

		} catch (Exception e) {
		}

		return superName;
	}

	// Other names the screens use for the calls above.

	/** The same as getEmployeeItem. */
	public EmployeeInfo getEmployee(String empId) {
		return getEmployeeItem(empId);
	}

	/** The same as listEmployees, with the scope as the address book screens give it. */
	public ArrayList<EmployeeInfo> getEmployees(SyncScope synscope, boolean includingDisabled) {
		return listEmployees(scope(synscope), includingDisabled);
	}

	/** The sub-departments of the node; the same as listDepts(org, synscope). */
	public ArrayList<OrgNode> listNodes(OrgNode org, OfflineDataManager2.SyncScope synscope) {
		return listDepts(org, synscope);
	}

	/** The employees of the department; the same as listDepts(org, synscope, false). */
	public ArrayList<OrgNode> listEmployees(OrgNode org, OfflineDataManager2.SyncScope synscope) {
		return listDepts(org, synscope, false);
	}

	/** The same as listEmployees(synscope, includingDisabled). */
	public ArrayList<EmployeeInfo> getEmployees(OfflineDataManager2.SyncScope synscope, boolean includingDisabled) {
		return listEmployees(synscope, includingDisabled);
	}

	// The calls above with the scope as the address book screens give it (SyncScope).

	private static OfflineDataManager2.SyncScope scope(SyncScope synscope) {
		// Converts by constant name, so every SyncScope constant must exist in
		// OfflineDataManager2.SyncScope or valueOf throws IllegalArgumentException. Null stays
		// null, which the queries treat as no scope filter.
		return synscope == null ? null : OfflineDataManager2.SyncScope.valueOf(synscope.name());
	}

	/**
	 * These overloads are not synchronized themselves, but each ends in a synchronized method of
	 * this class.
	 */
	public ArrayList<EmployeeInfo> listEmployees(SyncScope synscope, boolean includingDisabled) {
		return listEmployees(scope(synscope), includingDisabled);
	}

	public ArrayList<EmployeeInfo> listEmployees(SyncScope synscope, boolean includingDisabled, String conditionSet) {
		return listEmployees(scope(synscope), includingDisabled, conditionSet);
	}

	public ArrayList<OrgNode> listEmployees(OrgNode org, SyncScope synscope) {
		return listDepts(org, scope(synscope), false);
	}

	public ArrayList<OrgNode> listDepts(OrgNode org, SyncScope synscope) {
		return listDepts(org, scope(synscope));
	}

	public ArrayList<OrgNode> listDepts(OrgNode org, SyncScope synscope, boolean includingDisabled) {
		return listDepts(org, scope(synscope), includingDisabled);
	}

	public ArrayList<OrgNode> listDepts(OrgNode org, SyncScope synscope, boolean includingDisabled, String conditionSet) {
		return listDepts(org, scope(synscope), includingDisabled, conditionSet);
	}

	public ArrayList<OrgNode> listNodes(OrgNode org, SyncScope synscope) {
		return listDepts(org, scope(synscope));
	}

	public ArrayList<EmployeeInfo> listEmployeesByIds(String employeeIds, SyncScope synscope, boolean includingDisabled) {
		return listEmployeesByIds(employeeIds, scope(synscope), includingDisabled);
	}

	public ArrayList<EmployeeInfo> listEmployeesByIds(String employeeIds, SyncScope synscope, boolean includingDisabled, String conditionSet) {
		return listEmployeesByIds(employeeIds, scope(synscope), includingDisabled, conditionSet);
	}

	public ArrayList<EmployeeInfo> searchEmployees(SyncScope synscope, boolean matchNonJob, String condition) {
		return searchEmployees(scope(synscope), matchNonJob, condition);
	}
}
