/*
 * Static, process-wide state for the department manager screens: the current department tree, the
 * selection lists and the permission flags that screens and handlers read and write directly.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.deptmanager.model.DeptGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门缓存
 * 
 *
 */
public class DeptCache {

    public static DeptGroup currentTree = null; // 当前查询的部门树

    public static boolean isAdmin = false;

    public static List selectedDepts = new ArrayList();

    public static List selectedEmps = new ArrayList();

    public static List tempDepts = new ArrayList();

    public static boolean canAddDept = false; // 是否能够新增下级部门

    public static boolean canAddEmp = false; // 是否能够新增员工

    public static boolean canModify = false; // 是否能够修改部门

    public static boolean canDeleteDept = false;

    public static boolean canModifyEmp = false;

    /**
     * 清理缓存
     */
    public static void clearCache() {
        // The tree's sub-group list is emptied before the reference is dropped, so any other
        // holder of that root object also sees it empty. The permission flags are left unchanged.
        if (currentTree != null) {
            currentTree._getSubGroupList().clear();
            currentTree = null;
        }

        selectedDepts.clear();
        selectedEmps.clear();
        tempDepts.clear();
    }
    
}
