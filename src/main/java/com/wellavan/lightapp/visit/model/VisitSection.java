/*
 * Serializable form section with a title and its fields, both starting empty.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitSection implements Serializable {

    public String	title	= "";

    public ArrayList<FormField>	items	= new ArrayList<FormField>(0);
}
