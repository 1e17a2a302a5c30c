package com.wellavan.base.login.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 菜单项：服务器下发的菜单（LoginConfig.parseMenuItem 填写），也用作首页快捷方式的格子。
 * url 为 "script:"/"h5:"/"ShortcutUrlAlert:" 动作，ops 为权限串，children 为子菜单。
 */
public class MenuItem implements Serializable {
	public String id = "";
	public String name = "";
	public String url = "";
	public String icon = "";
	public String locm;
	public String va;
	public String ops = "";
	public String minVer;
	public String maxVer;
	public String parentId = "";
	public String source;
	public String debugMode;
	// 子菜单
	public ArrayList<MenuItem> children = new ArrayList<MenuItem>();
	// 固定的快捷方式，不能删除
	public boolean force;
	// 格子类型：小于0为普通菜单，0为“添加”格，大于0为补位空格
	public int type = -1;
	// 在快捷设置列表中所属的组
	public int groupIndex;
}
