package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Static state shared across the department manager screens; it outlives any single activity, so
 * callers must reset it.
 */
public class DeptManagerState {
    public static List<SelectItem> allItems = new ArrayList();
    public static DeptGroup currentDept;
    public static boolean isAllSelected = false;
    public static boolean isDirty = false;
    public static boolean isEditable = false;
    public static boolean isFromDetail = false;
    public static boolean isLoaded = false;
    public static boolean isSaved = false;
    public static boolean isSearching = false;
    public static List<SelectItem> pendingItems = new ArrayList();
    public static List<SelectItem> searchResults = new ArrayList();
    public static List<SelectItem> selectedItems = new ArrayList();

    /**
     * Detaches the current department's children before dropping it; the flag fields and
     * searchResults are left unchanged.
     */
    public static void clearAll() {
        if (currentDept != null) {
            currentDept.getChildren().clear();
            currentDept = null;
        }
        allItems.clear();
        selectedItems.clear();
        pendingItems.clear();
    }
}
