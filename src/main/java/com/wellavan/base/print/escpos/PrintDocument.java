/*
 * Holds a print template: a copy count, six ordered PrintItem lists grouped by receipt section,
 * header and footer strings, a target printer name and a reprint flag.
 */
package com.wellavan.base.print.escpos;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 打印模板对象.
 * 
 */
public class PrintDocument implements Serializable {
	/** 打印的份数*/
	public int copies;
	
	/**
	 * Each section list starts empty rather than null, so callers can append items without
	 * creating the list first.
	 */
	public LinkedList<PrintItem> headerItems = new LinkedList<PrintItem>();
	
	public LinkedList<PrintItem> bodyItems = new LinkedList<PrintItem>();
	
	public LinkedList<PrintItem> footerItems = new LinkedList<PrintItem>();
	
	public LinkedList<PrintItem> signItems = new LinkedList<PrintItem>();
	
	public LinkedList<PrintItem> adItems = new LinkedList<PrintItem>();
	
	public LinkedList<PrintItem> extraItems = new LinkedList<PrintItem>();
	
	public String header;
	
	public String footer;
	
	public String printerName;
	
	public boolean reprint = false;
	
	
	
}
