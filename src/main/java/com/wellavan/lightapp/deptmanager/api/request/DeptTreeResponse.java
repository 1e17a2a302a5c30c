/*
 * Parses the department-tree reply. accepts sets the static permission flags and lookup lists on
 * DeptManagerState from data, then builds the root DeptGroup from data.dept. parseTree turns each
 * level's emps and depts arrays into TreeNode children and recurses into every sub-department,
 * placing a level's employees before its sub-departments. Because parseTree resolves product,
 * role, location-group and attendance-group ids through those shared lists, the state writes in
 * accepts must run before the tree is parsed, and a reply that omits a list leaves the previous
 * one in place.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import android.text.TextUtils;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.deptmanager.DeptManagerState;
import com.wellavan.lightapp.deptmanager.api.ApiResponse;
import com.wellavan.lightapp.deptmanager.model.DMEmployee;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.SelectItem;
import com.wellavan.lightapp.deptmanager.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeptTreeResponse extends ApiResponse {

    public DeptTreeResponse() {
        super(101);
    }

    public String code;
    public String message;
    /**
     * Root of the parsed tree. It is null until a reply containing data.dept is accepted, and each
     * such reply replaces it with a new object.
     */
    public DeptGroup dept;

    /**
     * Builds the child nodes of one department object: a DMEmployee leaf for each entry of its
     * emps array, then a DeptGroup for each entry of its depts array, whose own children come from
     * a recursive call on that entry. A missing array counts as empty, so a department with
     * neither key yields an empty list. A JSONException stops the walk where it happens, and the
     * nodes added so far are returned.
     */
    private List<TreeNode> parseTree(JSONObject data) {
        List<TreeNode> result = new ArrayList<TreeNode>();
        try {
            JSONArray emps = data.has("emps") ? data.getJSONArray("emps") : null;
            int empsSize = emps != null ? emps.length() : 0;
            for (int i = 0; i < empsSize; i++) {
                JSONObject empObj = emps.getJSONObject(i);
                DMEmployee emp = new DMEmployee();
                // Absent keys become empty strings rather than null, so the isEmpty checks below
                // treat them as no value.
                emp.id = empObj.has("id") ? empObj.getString("id") : "";
                emp.leaf = true;
                emp.name = empObj.has("name") ? empObj.getString("name") : "";
                emp.mobile = empObj.has("mobile") ? empObj.getString("mobile") : "";
                emp.status = empObj.has("status") ? empObj.getString("status") : "";
                emp.pic = empObj.has("pic") ? empObj.getString("pic") : "";
                emp.deptId = empObj.has("dept_id") ? empObj.getString("dept_id") : "";
                emp.superiorId = empObj.has("superior_id") ? empObj.getString("superior_id") : "";
                emp.superiorName = empObj.has("superior_name") ? empObj.getString("superior_name") : "";
                // is_leader counts as true only for the exact string "true"; any other value or a
                // missing key gives false.
                emp.isLeader = empObj.has("is_leader") ? "true".equals(empObj.getString("is_leader")) : false;
                emp.versionIds = empObj.has("product_ids") ? empObj.getString("product_ids") : "";
                emp.locGroupIds = empObj.has("loc_group_id") ? empObj.getString("loc_group_id") : "";
                emp.kqIds = empObj.has("attend_group_id") ? empObj.getString("attend_group_id") : "";
                emp.roleIds = empObj.has("role_ids") ? empObj.getString("role_ids") : "";
                emp.isBound = empObj.has("imsi_binding") ? "true".equals(empObj.getString("imsi_binding")) : false;
                // Country code defaults to "86" when the key is missing.
                emp.countryCode = empObj.optString("countrycode", "86");
                // Every employee takes the name of the department object being parsed, which is
                // the data argument.
                emp.deptName = data.has("name") ? data.getString("name") : "";
                // Product names are resolved against DeptManagerState.versionItems, so the products
                // list must already be loaded; accepts fills it before parsing the dept tree. Ids
                // with no match are skipped.
                if (!TextUtils.isEmpty(emp.versionIds)) {
                    // Each comma-separated id is matched against the loaded list, and each matched
                    // name is appended with a trailing comma that the block below trims. For ids
                    // "1,3" with items 1=A and 3=C, the text ends in "A,C," and is trimmed to end
                    // in "A,C".
                    for (String pid : emp.versionIds.split(",")) {
                        for (SelectItem si : DeptManagerState.versionItems) {
                            if (pid.equals(si.id)) {
                                emp.versionNames += si.name + ",";
                                break;
                            }
                        }
                    }
                    if (emp.versionNames != null && emp.versionNames.endsWith(",")) {
                        emp.versionNames = emp.versionNames.substring(0, emp.versionNames.length() - 1);
                    }
                }
                // Role names are looked up in DeptManagerState.roleItems, which accepts fills
                // from "roles".
                if (!TextUtils.isEmpty(emp.roleIds)) {
                    for (String rid : emp.roleIds.split(",")) {
                        for (SelectItem si : DeptManagerState.roleItems) {
                            if (rid.equals(si.id)) {
                                emp.roleNames += si.name + ",";
                                break;
                            }
                        }
                    }
                    if (emp.roleNames != null && emp.roleNames.endsWith(",")) {
                        emp.roleNames = emp.roleNames.substring(0, emp.roleNames.length() - 1);
                    }
                }
                // Location group name comes from locGroupItems, filled from "loc_groups"; only the
                // first match is used.
                if (!TextUtils.isEmpty(emp.locGroupIds)) {
                    for (SelectItem si : DeptManagerState.locGroupItems) {
                        // The whole loc_group_id string is compared as one id, so unlike products
                        // and roles only a single group is resolved.
                        if (emp.locGroupIds.equals(si.id)) {
                            emp.locGroupNames = si.name;
                            break;
                        }
                    }
                }
                // Attendance group name comes from attendGroupItems, filled from "attend_groups".
                if (!TextUtils.isEmpty(emp.kqIds)) {
                    for (SelectItem si : DeptManagerState.attendGroupItems) {
                        if (emp.kqIds.equals(si.id)) {
                            emp.kqNames = si.name;
                            break;
                        }
                    }
                }

                result.add(emp);
            }
            JSONArray depts = data.has("depts") ? data.getJSONArray("depts") : null;
            int deptsSize = depts != null ? depts.length() : 0;
            for (int i = 0; i < deptsSize; i++) {
                JSONObject deptObj = depts.getJSONObject(i);
                DeptGroup dept = new DeptGroup();
                // DeptGroup fields are filled by this mapping: name holds parent_id, code holds
                // the name of the enclosing department (data), remark holds this department's own
                // name, count holds emp_num, and expanded is true only when readonly is "1". The
                // root built in accepts uses the same mapping but leaves code empty.
                dept.id = deptObj.has("id") ? deptObj.getString("id") : "";
                dept.leaf = false;
                dept.name = deptObj.has("parent_id") ? deptObj.getString("parent_id") : "";
                dept.code = data.has("name") ? data.getString("name") : "";
                dept.remark = deptObj.has("name") ? deptObj.getString("name") : "";
                dept.count = deptObj.has("emp_num") ? deptObj.getString("emp_num") : "";
                dept.expanded = deptObj.has("readonly") ? "1".equals(deptObj.getString("readonly")) : false;

                // 递归生成子节点
                List<TreeNode> subs = parseTree(deptObj);
                // Recursion stops at a department whose depts array is missing or empty, so the
                // call depth equals the nesting depth of the reply.
                dept.getChildren().addAll(subs);

                result.add(dept);
            }
        } catch (JSONException e) {
            // After printing, the partial list built so far is returned.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true once the JSON parses and every step completes, including when data is absent.
     * Any exception returns false, but static state in DeptManagerState that earlier steps already
     * changed stays changed.
     */
    @Override
    public boolean accepts(String json) {
        boolean result = false;

        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.has("code") ? jsonObject.getString("code") : code;
            message = jsonObject.has("message") ? jsonObject.getString("message") : message;
            JSONObject data = jsonObject.has("data") ? jsonObject.getJSONObject("data") : null;
            if (data != null) {
                // canViewAll is true for admins whatever the reply says, and otherwise only when
                // view_all is exactly "1". It is rewritten on every reply that has data.
                boolean viewAll = data.has("view_all");
                if (LoginConfig.getInstance().isAdmin() || viewAll && "1".equals(data.getString("view_all"))) {
                    DeptManagerState.canViewAll = true;
                } else {
                    DeptManagerState.canViewAll = false;
                }
                // Permissions are found by substring search in the ops string. For example, ops
                // "ORG_ADD,EMP_DEL" sets canAddDept and canDeleteEmp and clears the other four.
                // ORG_IMP grants both adding and updating departments, and EMP_IMP does the same
                // for employees. Without an ops key all six flags keep their previous values.
                if (data.has("ops") && data.getString("ops") != null) {
                    if (data.getString("ops").contains("ORG_ADD") || data.getString("ops").contains("ORG_IMP")) {
                        DeptManagerState.canAddDept = true;
                    } else {
                        DeptManagerState.canAddDept = false;
                    }
                    if (data.getString("ops").contains("ORG_UPD") || data.getString("ops").contains("ORG_IMP")) {
                        DeptManagerState.canUpdateDept = true;
                    } else {
                        DeptManagerState.canUpdateDept = false;
                    }
                    if (data.getString("ops").contains("ORG_DEL")) {
                        DeptManagerState.canDeleteDept = true;
                    } else {
                        DeptManagerState.canDeleteDept = false;
                    }
                    if (data.getString("ops").contains("EMP_ADD") || data.getString("ops").contains("EMP_IMP")) {
                        DeptManagerState.canAddEmp = true;
                    } else {
                        DeptManagerState.canAddEmp = false;
                    }
                    if (data.getString("ops").contains("EMP_UPD") || data.getString("ops").contains("EMP_IMP")) {
                        DeptManagerState.canUpdateEmp = true;
                    } else {
                        DeptManagerState.canUpdateEmp = false;
                    }
                    if (data.getString("ops").contains("EMP_DEL")) {
                        DeptManagerState.canDeleteEmp = true;
                    } else {
                        DeptManagerState.canDeleteEmp = false;
                    }
                }
                // Each lookup list is cleared and refilled only when its key is present, so a
                // reply without that key keeps the list from an earlier reply.
                if (data.has("products")) {
                    DeptManagerState.versionItems.clear();
                    JSONArray products = data.getJSONArray("products");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject item = products.getJSONObject(i);
                        SelectItem si = new SelectItem();
                        // A missing id or name throws, which leaves the list cleared and only
                        // partly refilled, and accepts returns false.
                        si.id = item.getString("id");
                        si.name = item.getString("name");
                        // selected is true whenever the key exists, whatever its value; visible is
                        // false only when disable is "1".
                        si.selected = item.has("selected");
                        si.visible = !item.has("disable") || !"1".equals(item.getString("disable"));
                        DeptManagerState.versionItems.add(si);
                    }
                }
                // Location groups, attendance groups and roles are loaded the same way but without
                // setting visible.
                if (data.has("loc_groups")) {
                    DeptManagerState.locGroupItems.clear();
                    JSONArray products = data.getJSONArray("loc_groups");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject item = products.getJSONObject(i);
                        SelectItem si = new SelectItem();
                        si.id = item.getString("id");
                        si.name = item.getString("name");
                        si.selected = item.has("selected");
                        DeptManagerState.locGroupItems.add(si);
                    }
                }
                if (data.has("attend_groups")) {
                    DeptManagerState.attendGroupItems.clear();
                    JSONArray products = data.getJSONArray("attend_groups");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject item = products.getJSONObject(i);
                        SelectItem si = new SelectItem();
                        si.id = item.getString("id");
                        si.name = item.getString("name");
                        si.selected = item.has("selected");
                        DeptManagerState.attendGroupItems.add(si);
                    }
                }
                if (data.has("roles")) {
                    DeptManagerState.roleItems.clear();
                    JSONArray products = data.getJSONArray("roles");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject item = products.getJSONObject(i);
                        SelectItem si = new SelectItem();
                        si.id = item.getString("id");
                        si.name = item.getString("name");
                        si.selected = item.has("selected");
                        DeptManagerState.roleItems.add(si);
                    }
                }

                // With no dept key the previous tree is kept. A sub-department's JSON errors do
                // not fail accepts, because parseTree catches JSONException itself.
                if (data.has("dept")) {
                    JSONObject deptObj = data.getJSONObject("dept");
                    dept = new DeptGroup();
                    dept.id = deptObj.has("id") ? deptObj.getString("id") : "";
                    dept.leaf = false;
                    dept.name = deptObj.has("parent_id") ? deptObj.getString("parent_id") : "";
                    dept.code = "";
                    dept.remark = deptObj.has("name") ? deptObj.getString("name") : "";
                    dept.count = deptObj.has("emp_num") ? deptObj.getString("emp_num") : "";
                    dept.expanded = deptObj.has("readonly") ? "1".equals(deptObj.getString("readonly")) : false;

                    // 递归生成子节点
                    List<TreeNode> subs = parseTree(deptObj);
                    dept.getChildren().addAll(subs);
                }
            }

            // true means the text parsed; the value of code is not examined here.
            result = true;
        } catch (Exception e) {
        }

        return result;
    }
}
