/*
 * Serializable base for tree nodes; leaf marks employee leaves apart from group branches.
 */
package com.wellavan.lightapp.deptmanager.model;

import java.io.Serializable;

public class TreeNode implements Serializable{
	public boolean leaf;
}
