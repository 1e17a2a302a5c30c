/*
 * Holds one named section of label, type and value fields that the scan detail parser fills for
 * display as a table group.
 */
package com.wellavan.lightapp.scan.model;

import com.wellavan.lightapp.visit.model.FormField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询扫描详情结果显示表格单元
 *
 */
public class ScanGroup implements Serializable{
    public String groupName;
    public ArrayList<FormField> groupValue = new ArrayList<FormField>(0);
}
