/*
 * Node of a named, coded tree; children stays null until assigned.
 */
package com.wellavan.lightapp.kehu.model;

import java.util.ArrayList;

public class TreeNode {
	public String id;
	public String name;
	public String code;
	public ArrayList<TreeNode> children;
}
