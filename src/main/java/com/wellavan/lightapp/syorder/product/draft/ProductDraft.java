/*
 * Holds one product being drafted for an order: an optional spec, its order lines, display text
 * and UI state flags, all public so callers read and write them directly. copy() writes the whole
 * object graph through Java serialization and reads it back, giving a deep copy that includes the
 * spec and each order line.
 */
package com.wellavan.lightapp.syorder.product.draft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.syorder.model.OrderLine;

public class ProductDraft implements Serializable {

	public ProductSpec spec;
	/**
	 * Starts as an empty list rather than null, so callers can add lines at once.
	 */
	public List<OrderLine> items = new ArrayList<OrderLine>();
	public String name;
	public String unit = "";
	public String remark;
	
	public boolean selected = false;
	public boolean enabled  = true;

	public boolean checked = false;
	
	public boolean editable = true;
	public boolean deleted = false;
	public boolean locked = false;
	
	/**
	 * Deep copy through Java serialization; returns null if the copy fails.
	 */
	public ProductDraft copy() {
		ProductDraft d = null;
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			// Every reachable object, including the spec and each OrderLine, must be Serializable.
			// Otherwise writeObject throws NotSerializableException, which is an IOException, and
			// copy returns null.
			out.writeObject(this);
			// Closing flushes the buffered bytes, so it has to happen before toByteArray.
			out.close();

			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			d = (ProductDraft) in.readObject();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return d;
	}
	
}
