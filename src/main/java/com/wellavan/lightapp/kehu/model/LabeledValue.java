/*
 * Public mutable holder of a label, key, value, type and count.
 */
package com.wellavan.lightapp.kehu.model;

/**
 * 该对象用于标签，它就是一个简单的{label=value}二元组。
 * 
 */
public class LabeledValue {
	public String label;
	public String key;
	public int type = 6;
	public String value;
    public int count;
}
