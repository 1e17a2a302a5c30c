package com.wellavan.lightapp.kehu.share.model;

/**
 * The address-book order under the name the pickers use: see EmployeeComparator.
 */
public class EmployeeSorter extends EmployeeComparator {
}
