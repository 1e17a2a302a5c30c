/*
 * Holds XmlNode results in a public list. size, get and add treat a null list as empty, and get
 * returns null for an out-of-range index instead of throwing.
 */
package com.welmerex.gaea.client.printing.xml;

import java.util.ArrayList;

public class XmlNodeList {

	public ArrayList<XmlNode> items = null;

	public XmlNodeList() {
		items = new ArrayList<XmlNode>();
	}

	public int size() {
		if (this.items == null) {
			return 0;
		}
		return this.items.size();
	}

	public XmlNode get(int index) {
		if (items == null || index < 0 || index >= this.size()) {
			return null;
		}
		return items.get(index);

	}

	public void add(XmlNode item) {
		if (items != null) {
			items.add(item);
		}
	}

}
