/*
 * Static holder for department manager data: the current department, the permission flags and the
 * option lists for versions, roles, attend groups and loc groups. All activities and adapters in
 * the process see the same values, with no copying or locking.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class DeptManagerState {
    public static List<SelectItem> versionItems = new ArrayList();
    public static DeptGroup currentDept;
    /**
     * Permission flags default to false; DeptEmpListAdapter, for one, hides the edit icon while
     * canUpdateEmp is false.
     */
    public static boolean canDeleteDept = false;
    public static boolean canViewAll = false;
    public static boolean canUpdateEmp = false;
    public static boolean canUpdateDept = false;
    public static boolean canAddDept = false;
    public static boolean canDeleteEmp = false;
    public static boolean canAddEmp = false;
    public static List<SelectItem> roleItems = new ArrayList();
    public static List<SelectItem> attendGroupItems = new ArrayList();
    public static List<SelectItem> locGroupItems = new ArrayList();

    /**
     * Detaches the current department's children before dropping it; the flag fields and
     * attendGroupItems are left unchanged.
     */
    public static void clearAll() {
        // Without a current department there is nothing to detach, and the lists are still cleared
        // below.
        if (currentDept != null) {
            currentDept.getChildren().clear();
            currentDept = null;
        }
        versionItems.clear();
        locGroupItems.clear();
        roleItems.clear();
    }
}
